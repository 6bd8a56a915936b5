/*
 * Hosts the app's main screen: a left drawer with bottom buttons that swap fragments into
 * content_frame, three red-dot badges, and a cart badge. onCreate runs initView first, which sets
 * up push, badges, the reminder service and the broadcast receiver. It then runs initCartData,
 * which either fetches the cart for a logged-in user or goes straight to setFragment. Badge counts
 * come from the new_sid and last_sid preferences and from "badge_count" broadcasts, and each click
 * that clears a red dot writes a hint flag that hides it. The fetched cart is copied into a local
 * SQLite table, and onResume counts that table's rows again to redraw the cart badge.
 */
package com.example.polytb;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.AppUtils;
import cn.trinea.android.common.util.AssetDatabaseOpenHelper;
import cn.trinea.android.common.util.BadgeView;
import cn.trinea.android.common.util.DialogUtil;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.SmallFunction;
import cn.trinea.android.common.util.TAAppManager;

import com.alibaba.fastjson.JSON;
import com.example.polytb.activity.LoginActivty;
import com.example.polytb.activity.SearchActivity;
import com.example.polytb.activity.ShoppingCartActivity;
import com.example.polytb.animation.SpringAnimation;
import com.example.polytb.animation.ZoomAnimation;
import com.example.polytb.constant.BadgeUtil;
import com.example.polytb.control.DropDownMenu;
import com.example.polytb.control.ImageButtonExtend;
import com.example.polytb.fragmet.BrandFragment;
import com.example.polytb.fragmet.FamousTeacherFragment;
import com.example.polytb.fragmet.FamousTeacherNextFragment;
import com.example.polytb.fragmet.LearningClassFragmt;
import com.example.polytb.fragmet.MallProductFragment;
import com.example.polytb.fragmet.MyCenterFragment;
import com.example.polytb.fragmet.NewBBSFragment;
import com.example.polytb.fragmet.RecommendedFragment;
import com.example.polytb.fragmet.ToSanpUpFragment;
import com.example.polytb.model.BageCount;
import com.example.polytb.model.CartInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.example.polytb.service.RemindNewArticleService;
import com.example.polytb.zxing.CaptureActivity;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseFragmentActivity implements
		FamousTeacherFragment.CallbackIds {
	/**
	 * Its open and close callbacks are the only writers of isOpen.
	 */
	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	/**
	 * main_pop reads this to choose whether to open or close the drawer.
	 */
	private boolean isOpen;
	private ViewGroup menusWrapper;
	/**
	 * Created during field setup on the thread that builds the activity; CallbackReceiver posts
	 * the registration-id logging to it.
	 */
	public Handler handler = new Handler();
	private ImageButtonExtend recommended_btn;
	private ImageButtonExtend tosnapup_btn;
	private ImageButtonExtend enterthemall_btn;
	private ImageButtonExtend famousteacher_btn;
	private ImageButtonExtend Learning_classroom_btn;
	private ImageButtonExtend experts_btn;
	private ImageButtonExtend mycenter_btn;
	/**
	 * Badge on remindnew_text that shows unread articles, computed as new_sid minus last_sid.
	 */
	private static BadgeView badge;
	private ImageView main_pop,main_mall_iv;
	private static TextView remindNewArticleTextview;
	/**
	 * Badge on main_bbsView: unread articles plus snap-up count while the snap-up hint flag is
	 * unset.
	 */
	private BadgeView totalBadge;
	/**
	 * Badge on the shopping-cart icon that shows how many cart entries the user has.
	 */
	BadgeView mBadgeView;
	/**
	 * Badge on sanp_text for the snap-up count.
	 */
	private BadgeView sanpBadge;
	/**
	 * One listener serves the bottom buttons, the top icons, the drop-down mall menu, the login
	 * dialog and RecommendedFragment, which receives it in its constructor, so every click is
	 * routed through this switch.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			Intent intent;
			switch (view.getId()) {
			case R.id.main_pop:
				// Opening also runs a spring animation on menusWrapper, using the device width and
				// height that initView stored in size.
				if (!isOpen) {
					mDrawerLayout.openDrawer(Gravity.START);
					SpringAnimation.startAnimations(menusWrapper,
							ZoomAnimation.Direction.SHOW, size);
				} else {
					mDrawerLayout.closeDrawer(Gravity.START);
				}
				break;
			case R.id.main_search:
				startActivity(SearchActivity.class);
				break;
			case R.id.main_shoppingcart:
				// The cart needs a logged-in user; otherwise "cart" is remembered so the login
				// screen receives it as its "direction" extra.
				if (getYApplication().getUserInfo() != null) {
					intent = new Intent(context, ShoppingCartActivity.class);
					startActivity(intent);
				} else {
					mDirection = "cart";
					DetermineWhetherTheLogin();
				}

				break;
			case R.id.main_quickmark:
				startActivity(new Intent(context, CaptureActivity.class));
				break;
			case R.id.dialog_login_cancel:
				colselogDialog();
				break;
			// Closes the dialog and the drawer first, then opens login carrying mDirection.
			case R.id.dialog_login_ok:
				colselogDialog();
				mDrawerLayout.closeDrawer(Gravity.START);
				intent = new Intent(context, LoginActivty.class);
				intent.putExtra("direction", mDirection);
				startActivity(intent);
				break;
			// 底部按钮点击事件
			case R.id.main_recommended_btn:
				ResetImage();
				recommended_btn.setImageResource(R.drawable.ptb_img1);
				DelayTheMenuBarClosed(new RecommendedFragment(onClickListener));
				break;
			case R.id.main_tosnapup_btn:
				// 存储抢购红点消失标识
				if (getSanp() > 0) {
					PreferencesUtils.putBoolean(context, "sanp_hint", true);
					disposeSanpBageCount(0);
					disposeTotalBageCount(newsid() - lastsid(), 0, getMall());
					disposeDesktopBageCount(newsid() - lastsid(), 0, getMall());
				}
				ResetImage();
				tosnapup_btn.setImageResource(R.drawable.ptb_img2);
				DelayTheMenuBarClosed(new ToSanpUpFragment());
				break;
			case R.id.main_enterthemall_btn:
				ResetImage();
				enterthemall_btn.setImageResource(R.drawable.ptb_img3);
				// Opens a drop-down menu instead of a fragment; its items come back through this
				// listener as the mall_* cases.
				OpenPop();
				break;
			case R.id.main_famousteacher_btn:
				ResetImage();
				famousteacher_btn.setImageResource(R.drawable.ptb_img4);
				DelayTheMenuBarClosed(new FamousTeacherFragment());
				break;
			case R.id.main_Learning_classroom_btn:
				// 有消息的时候 进入学习课堂 则 清除未读消息数量
				cancelRemindCount();
				ResetImage();
				Learning_classroom_btn.setImageResource(R.drawable.ptb_img5);
				DelayTheMenuBarClosed(new LearningClassFragmt());
				break;
			case R.id.main_experts_btn:
				ResetImage();
				experts_btn.setImageResource(R.drawable.ptb_img6);
				DelayTheMenuBarClosed(new NewBBSFragment());
				break;
			case R.id.main_mycenter_btn:
				ResetImage();
				mycenter_btn.setImageResource(R.drawable.ptb_img7);
				DelayTheMenuBarClosed(new MyCenterFragment());
				break;
			// 入场
			// 新品
			case R.id.mall_new_product:
				// 存储新品红点消失标识
				if (getMall() > 0) {
					PreferencesUtils.putBoolean(context, "mall_hint", true);
					disposeMallBageCount(0);
					disposeTotalBageCount(newsid() - lastsid(), getSanp(), 0);
					disposeDesktopBageCount(newsid() - lastsid(), getSanp(), 0);
				}
				// Each MallProductFragment item passes its own "type" string through
				// closeMenuPop's bundle ("1", "4", "5" or "6").
				closeMenuPop(new MallProductFragment(), "1");
				break;
			// 热销
			case R.id.mall_good_product:
				closeMenuPop(new MallProductFragment(), "4");
				break;
			// 品牌精选
			case R.id.mall_brand_product:
				// BrandFragment is a support fragment, so it goes through CloseMenuPop and
				// switchFragment, not closeMenuPop.
				CloseMenuPop(new BrandFragment());
				break;
			// 商城
			case R.id.mall_mall_product:
				closeMenuPop(new MallProductFragment(), "5");
				break;
			// 积分商城
			case R.id.mall_integral_product:
				// Only dismisses the menu and closes the drawer; the content is not changed.
				disposeIntegralMallListener();
				break;
			// 名人赏画
			case R.id.mall_appreciate_product:
				closeMenuPop(new MallProductFragment(), "6");
				break;

			// 快速通道
			case R.id.recommended_learning_classroom:
				// 有消息的时候 进入学习课堂 则 清除未读消息数量
				cancelRemindCount();
				ResetImage();
				Learning_classroom_btn.setImageResource(R.drawable.ptb_img5);
				DelayTheMenuBarClosed(new LearningClassFragmt());
				break;
			case R.id.recommended_experts_treasure:
				ResetImage();
				experts_btn.setImageResource(R.drawable.ptb_img6);
				DelayTheMenuBarClosed(new NewBBSFragment());
				break;
			}

		}
	};
	/**
	 * Set to "cart" before the login dialog opens and passed to the login screen as "direction".
	 */
	private String mDirection;
	public LinearLayout main_shoppingcart_layout;
	public ImageView main_quickmark,main_shoppingcart;
	private int remindNewArticleNum;
	/**
	 * Created lazily by TableisExist, deleteTable and queryAll, and closed in onDestroy.
	 */
	private AssetDatabaseOpenHelper mDB;
	private Dialog logDialog;
	private DropDownMenu mDropDownMenu;
	private TextView main_bbsView;
	private CallbackReceiver callbackReceiver;
	private PushAgent mPushAgent;
	private Intent remindNewArticleServiceIntent;
	/**
	 * Last badge data parsed from a broadcast; getSanp and getMall return 0 while it is null.
	 */
	BageCount bageCount;
	/**
	 * Device width and height taken in initView and handed to the drawer's spring animation.
	 */
	private int[] size;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it applies to the window. requestWindowFeature
		// must come before setContentView, or Android throws.
		setTheme(R.style.PolyTheme);
		super.onCreate(savedInstanceState);
		getYApplication().activity = this;
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.main_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.activity_main);
		// Views must exist before initCartData, since setFragment and the badge updates touch
		// them.
		initView();
		initCartData();

	}

	private void initView() {
		// Starts push tracking and enables push with the application's registration callback.
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		mPushAgent.enable(TAApplication.mRegisterCallback);
		size = DialogUtil.getDeviceWH(context);
		
		menusWrapper = (ViewGroup) findViewById(R.id.menusWrapper);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				Gravity.START);

		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {

			public void onDrawerClosed(View view) {
				isOpen = false;
			}

			public void onDrawerOpened(View drawerView) {
				isOpen = true;
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		main_pop = (ImageView) findViewById(R.id.main_pop);
		
		// Total and snap-up badges are created hidden; only the dispose* methods show them.
		totalBadge = new BadgeView(this, findViewById(R.id.main_bbsView));
		totalBadge.setTextSize(12);
		totalBadge.setBadgePosition(1);
		
		sanpBadge = new BadgeView(this, findViewById(R.id.sanp_text));
		sanpBadge.setTextSize(12);
		sanpBadge.setBadgePosition(5);
		
		main_mall_iv = (ImageView) findViewById(R.id.main_mall_iv);
		
		main_quickmark = (ImageView) findViewById(R.id.main_quickmark);
		main_shoppingcart = (ImageView) findViewById(R.id.main_shoppingcart);
		main_shoppingcart_layout = (LinearLayout) findViewById(R.id.main_shoppingcart_layout);
		recommended_btn = (ImageButtonExtend) findViewById(R.id.main_recommended_btn);
		tosnapup_btn = (ImageButtonExtend) findViewById(R.id.main_tosnapup_btn);
		enterthemall_btn = (ImageButtonExtend) findViewById(R.id.main_enterthemall_btn);
		famousteacher_btn = (ImageButtonExtend) findViewById(R.id.main_famousteacher_btn);
		Learning_classroom_btn = (ImageButtonExtend) findViewById(R.id.main_Learning_classroom_btn);
		experts_btn = (ImageButtonExtend) findViewById(R.id.main_experts_btn);
		mycenter_btn = (ImageButtonExtend) findViewById(R.id.main_mycenter_btn);
		// The cart badge is shown at once, and the cart load or onResume later sets its text or
		// hides it.
		mBadgeView = new BadgeView(this, main_shoppingcart);
		mBadgeView.setTextSize(12);
		mBadgeView.setGravity(Gravity.CENTER);
		mBadgeView.setBadgeMargin(
				(int) getResources().getDimension(R.dimen.x30),
				(int) getResources().getDimension(R.dimen.y22));
		mBadgeView.show();
		remindNewArticleTextview = (TextView) findViewById(R.id.remindnew_text);
		badge = new BadgeView(context, remindNewArticleTextview);
		badge.setGravity(Gravity.CENTER);
		badge.setBadgePosition(1);
		badge.setTextSize(12);
		badge.show();

		// Example: new_sid 130 and last_sid 20 give 110, shown as "99+"; equal values give 0,
		// which hides the badge.
		remindNewArticleNum = PreferencesUtils.getInt(this, "new_sid")
				- PreferencesUtils.getInt(this, "last_sid");
		if (remindNewArticleNum < 1) {
			badge.hide();
		} else {
			badge.show();
			if (remindNewArticleNum > 99) {
				badge.setText("99+");
			} else {
				badge.setText("" + remindNewArticleNum);
			}
		}

		main_bbsView = (TextView) findViewById(R.id.main_bbsView);
		recommended_btn.setOnClickListener(onClickListener);
		tosnapup_btn.setOnClickListener(onClickListener);
		enterthemall_btn.setOnClickListener(onClickListener);
		famousteacher_btn.setOnClickListener(onClickListener);
		Learning_classroom_btn.setOnClickListener(onClickListener);
		experts_btn.setOnClickListener(onClickListener);
		mycenter_btn.setOnClickListener(onClickListener);
		main_shoppingcart.setOnClickListener(onClickListener);
		main_pop.setOnClickListener(onClickListener);
		findViewById(R.id.main_quickmark).setOnClickListener(onClickListener);
		findViewById(R.id.main_search).setOnClickListener(onClickListener);

		// The current new_sid goes to the service as the string extra "sid". The intent is kept so
		// onStop, onRestart and onDestroy can stop and restart the same service.
		remindNewArticleServiceIntent = new Intent(context,
				RemindNewArticleService.class);
		remindNewArticleServiceIntent.putExtra("sid",
				PreferencesUtils.getInt(this, "new_sid") + "");
		startService(remindNewArticleServiceIntent);

		// The receiver must exist before initGetDevieToken registers it.
		callbackReceiver = new CallbackReceiver();
		initGetDevieToken();
		initPushAddAlias();
	}
	private void initPushAddAlias() {
		
		// An alias is added only for a non-empty user id and a registered push agent.
		// "".equals(null) is false, so the check order cannot throw.
		if(!"".equals(userID()) && null != userID()){
			if(!mPushAgent.isRegistered()){
				System.out.println("推送未注册");
			}else{
				new AddAliasTask(userID(), "QQ").execute();
			}
		}
		
		System.out.println(AppUtils.getDeviceInfo(this));
	}

	
	/**
	 * Runs addAlias in doInBackground, off the UI thread, and reports the result and the
	 * registration id on the UI thread.
	 */
	class AddAliasTask extends AsyncTask<Void, Void, Boolean> {

		String alias;
		String aliasType;

		public AddAliasTask(String aliasString, String aliasTypeString) {
			alias = aliasString;
			aliasType = aliasTypeString;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean success;
			try {
				// Any exception from addAlias counts as failure.
				success = mPushAgent.addAlias(alias, aliasType);
			} catch (Exception e) {
				e.printStackTrace();
				success = false;
			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Boolean.TRUE.equals also copes with a null result.
			if (Boolean.TRUE.equals(result)) {
				System.out.println("alias was set successfully.");
			}
			String deviceTokens = mPushAgent
					.getRegistrationId();
			System.out.println(deviceTokens);
		}
	}

	/**
	 * Listens for both actions handled by CallbackReceiver; onDestroy unregisters it.
	 */
	private void initGetDevieToken() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("callback_receiver_action");
		filter.addAction("badge_count");
		registerReceiver(callbackReceiver, filter);
	}

	/**
	 * Handles the two registered actions: logging the push registration id, and applying badge
	 * counts sent as a JSON string with Code and Data fields.
	 */
	class CallbackReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("callback_receiver_action")) {
				// Logging is posted to the activity's handler, not run inside onReceive.
				handler.post(new Runnable() {
					public void run() {
						String deviceToken = mPushAgent
								.getRegistrationId();
						System.out.println(deviceToken);
					}
				});
			}else if (intent.getAction().equals("badge_count")) {
				String result = intent.getStringExtra("badge_count");
				System.out.println(result);
				// Only Code "1" is parsed; any other code shows a failure toast.
				if(SmallFunction.getHttpBackString(result, "Code").equals("1")){
					bageCount =JSON.parseObject(SmallFunction.getHttpBackString(result, "Data"), BageCount.class);
					// ArticleCount becomes the new new_sid, the upper end of the unread-article
					// difference.
					if(null!=bageCount&&!TextUtils.isEmpty(bageCount.ArticleCount)){
						PreferencesUtils.putInt(
								getApplicationContext(), "new_sid", Integer.valueOf(bageCount.ArticleCount));
					}
					System.out.println(newsid() + "");
					// The first broadcast only sets the baseline: last_sid becomes new_sid and
					// HIDE_NUMBER is set, so nothing is counted yet. Example: first ArticleCount
					// 50 sets last_sid 50; a later 53 shows 3.
					if(PreferencesUtils.getBoolean(context, "HIDE_NUMBER")){
						disposeBageCount(newsid() - lastsid());
						// Integer.valueOf throws NumberFormatException if a count is not numeric.
						int sanp = Integer.valueOf(bageCount.SnappingCount);
						int mall = Integer.valueOf(bageCount.NewProductCount);
						// The first ten characters of CurrentTime go to disposeTime before
						// redrawing, so expired hint flags are cleared before the badges read
						// them. substring throws if the string is shorter.
						disposeTime(bageCount.CurrentTime.substring(0,10));
						disposeTotalBageCount(newsid() - lastsid(),sanp,mall);
						disposeSanpBageCount(sanp);
						disposeMallBageCount(mall);
						disposeDesktopBageCount(newsid() - lastsid(), sanp, mall);
					}else{
						PreferencesUtils.putBoolean(context, "HIDE_NUMBER", true);
						PreferencesUtils.putInt(context, "last_sid", PreferencesUtils.getInt(
								getApplicationContext(), "new_sid"));
					}
				}else{
					showShortToast("获取提醒消息数量失败");
				}
				
			}
		}
	}

	/**
	 * Snap-up count from the last broadcast, or 0 before any has arrived.
	 */
	int getSanp(){
		return bageCount!=null?Integer.valueOf(bageCount.SnappingCount):0;
	}
	int getMall(){
		return bageCount!=null?Integer.valueOf(bageCount.NewProductCount):0;
	}
	
	/**
	 * newsid and lastsid default to 0; their difference is the unread-article count.
	 */
	public int newsid(){
		return PreferencesUtils.getInt(this, "new_sid", 0);
	}
	public int lastsid(){
		return PreferencesUtils.getInt(this, "last_sid", 0);
	}
	// 通过 背景 标识 设置 提醒条框 未读数量 的 方法
	public void disposeBageCount(int bageCount ) {
		if (bageCount > 0 ) {
			badge.show();
			badge.setText(Math.max(0, Math.min(bageCount, 99 )) + "");
		} else {
			badge.hide();
		}
	}

	// 抢购红点未消失时 计入抢购数量
	public void disposeTotalBageCount(int bageCount, int sanp, int mall){
		if(PreferencesUtils.getBoolean(context, "sanp_hint", false)){
		}else{
			bageCount += sanp;
		}
		if (bageCount > 0) {
			totalBadge.show();
			totalBadge.setText(Math.max(0, Math.min(bageCount, 99)) + "");
		} else {
			totalBadge.hide();
		}
		
	}
	//时间 以 （抢购或新品）红点显示 之后
	void disposeTime(String time){
		if(PreferencesUtils.getBoolean(context, "sanp_hint")){
			int state = BadgeUtil.judgeDayStatus(PreferencesUtils.getString(context, "time_hint", ""), time);
			if(state>0){
				PreferencesUtils.putBoolean(context, "sanp_hint", false);
			}
		}
		if(PreferencesUtils.getBoolean(context, "mall_hint")){
			int mall = BadgeUtil.judgeDayStatus(PreferencesUtils.getString(context, "time_hint", ""), time);
			if(mall>0){
				PreferencesUtils.putBoolean(context, "mall_hint", false);
			}
		}
		PreferencesUtils.putString(context, "time_hint", time);
	}
	// 删除 抢购 红点
	public void disposeSanpBageCount(int bageCount){
		if (bageCount > 0&& !PreferencesUtils.getBoolean(context, "sanp_hint",false)) {
			sanpBadge.show();
			sanpBadge.setText(Math.max(0, Math.min(bageCount, 99))+"");
		} else {
			sanpBadge.hide();
		}
	}
	// 删除 新品 红点
	public void disposeMallBageCount(int bageCount){
		if (bageCount > 0&& !PreferencesUtils.getBoolean(context, "mall_hint",false)) {
			main_mall_iv.setVisibility(View.VISIBLE);
		}  else {
			main_mall_iv.setVisibility(View.GONE);
		}
	}
	/**
	 * Sends the same sum as the total badge (articles plus snap-ups unless hinted) to the launcher
	 * icon through BadgeUtil.
	 */
	public	void disposeDesktopBageCount(int bageCount, int sanp, int mall){
		if(PreferencesUtils.getBoolean(context, "sanp_hint", false)){
		}else{
			bageCount +=sanp ;
		}
		BadgeUtil.setBadgeCount(context, bageCount);
	}
	
	// 进入学习课堂 则 清除未读消息数量 的方法
	protected void cancelRemindCount() {
		PreferencesUtils.putInt(context, "last_sid", PreferencesUtils.getInt(
				this, "new_sid"));
		disposeTotalBageCount(newsid() - lastsid(),getSanp(),0);
		disposeDesktopBageCount(newsid() - lastsid(),getSanp(),0);
		badge.hide();
	}

	/**
	 * Closes the drawer and swaps the fragment at once.
	 */
	public void DelayTheMenuBarClosed(Fragment fragment) {
		mDrawerLayout.closeDrawer(Gravity.START);
		switchFragment(fragment);
	}

	/**
	 * content_frame can hold a platform fragment added by closeMenuPop or a support fragment. Any
	 * platform one is removed first, then the support manager replaces the content. A null
	 * fragment does nothing.
	 */
	public void switchFragment(Fragment fragment) {
		if (fragment != null) {
			android.app.Fragment platformFragment = getFragmentManager()
					.findFragmentById(R.id.content_frame);
			if (platformFragment != null) {
				getFragmentManager().beginTransaction()
						.remove(platformFragment).commit();
			}
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, fragment).commit();
		}

	}

	/**
	 * Puts every bottom button back to its unselected image before the caller highlights one.
	 */
	public void ResetImage() {
		recommended_btn.setImageResource(R.drawable.ptb_menu_img1);
		tosnapup_btn.setImageResource(R.drawable.ptb_menu_img2);
		enterthemall_btn.setImageResource(R.drawable.ptb_menu_img3);
		famousteacher_btn.setImageResource(R.drawable.ptb_menu_img4);
		Learning_classroom_btn.setImageResource(R.drawable.ptb_menu_img5);
		experts_btn.setImageResource(R.drawable.ptb_menu_img6);
		mycenter_btn.setImageResource(R.drawable.ptb_menu_img7);
	}

	/**
	 * A new menu is built on each open with the current new-product count, and is kept so the
	 * click handlers can dismiss it.
	 */
	protected void OpenPop() {
		mDropDownMenu = new DropDownMenu(this, onClickListener,getMall());
		mDropDownMenu.showAsDropDown(findViewById(R.id.main_quickmark));
	}

	/**
	 * Expects mDropDownMenu to be set, as it is when the click came from that menu.
	 */
	private void CloseMenuPop(Fragment fragment) {
		mDropDownMenu.dismiss();
		mDrawerLayout.closeDrawer(Gravity.START);
		switchFragment(fragment);

	}

	/**
	 * Used for the platform-fragment menu items. An empty or null type still closes the menu and
	 * drawer but leaves the content as it is.
	 */
	protected void closeMenuPop(android.app.Fragment fragment, String type) {
		if (null != mDropDownMenu) {
			mDropDownMenu.dismiss();
		}
		mDrawerLayout.closeDrawer(Gravity.START);

		if (type == null || type.equals("")) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		fragment.setArguments(bundle);
		if (fragment != null) {
			getFragmentManager().beginTransaction()
					.replace(R.id.content_frame, fragment).commit();
		}
	}

	/**
	 * The points-mall item only closes the menu and the drawer.
	 */
	protected void disposeIntegralMallListener() {
		mDropDownMenu.dismiss();
		mDrawerLayout.closeDrawer(Gravity.START);
	}


	/**
	 * The dialog is built once and reused on later calls; its OK and cancel buttons route to
	 * onClickListener.
	 */
	private void DetermineWhetherTheLogin() {
		View logView = View.inflate(context, R.layout.dialog_login_layout, null);
		logView.findViewById(R.id.dialog_login_ok).setOnClickListener(onClickListener);
		logView.findViewById(R.id.dialog_login_cancel).setOnClickListener(onClickListener);
		if(logDialog == null){
			logDialog = DialogUtil.ShowDialog(this, logView, null);
			logDialog.show();
		}else{
			logDialog.show();
		}
		
	}
	/**
	 * Safe to call when the dialog was never built.
	 */
	protected void colselogDialog() {
		if(logDialog!=null){
			logDialog.cancel();
		}
		
	}
	/**
	 * Time in milliseconds of the last back press that showed the exit toast.
	 */
	private long firstTime = 0;
	// 能提醒加载teacher页面
	@Override
	public void onItemSelected(String id) {
		Bundle nBundle = new Bundle();
		nBundle.putString("id", id);
		FamousTeacherNextFragment teacherFragment = FamousTeacherNextFragment
				.getInstance(nBundle);
		switchFragment(teacherFragment);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 2000) {
				showShortToast("2秒内再按一次退出程序");
				firstTime = secondTime;// 更新firstTime
				return true;
			} else {
				PreferencesUtils.removeData(context, "BadgeView_Size");
				ImageLoader.getInstance().clearMemoryCache();
				ImageLoader.getInstance().clearDiskCache();
				TAAppManager.getAppManager().AppExit(this, false);
			}
			break;
		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

	
	/**
	 * 获取数据库购物车信息
	 */
	protected void initCartData() {
		if(getYApplication().getUserInfo() != null){
		GainCartData();
		}else if(getYApplication().getUserInfo() == null){
			setFragment();
		}
	}
	/**
	 * Chooses ToSanpUpFragment if "snapping" is set, else RecommendedFragment if isCart, else
	 * MyCenterFragment. Stored goodsCallbackid and body become arguments only when both are
	 * non-empty, and are then removed so they are used once.
	 */
	private void setFragment(){
		Fragment fragment;
		if(PreferencesUtils.getBoolean(context, "snapping")){
			ResetImage();
			tosnapup_btn.setImageResource(R.drawable.ptb_img2);
			fragment =  new ToSanpUpFragment();
		}else if(TAApplication.isCart){
			fragment = new RecommendedFragment(onClickListener);
		}else{
			fragment = new MyCenterFragment();
		}
		if(!TextUtils.isEmpty(PreferencesUtils.getString(context, "goodsCallbackid")) && !TextUtils.isEmpty(PreferencesUtils.getString(context, "body"))){
				Bundle bundle = new Bundle();
				bundle.putString("goodsCallbackid", PreferencesUtils.getString(context, "goodsCallbackid"));
				bundle.putString("body", PreferencesUtils.getString(context, "body"));
				fragment.setArguments(bundle);
		}
		switchFragment(fragment);
		removeCallback();
	}
	/**
	 * 获取数据库购物车信息
	 */
	protected void GainCartData() {
		String userID = getYApplication().getUserInfo().getID();

		String timestamp = System.currentTimeMillis() / 1000L + "";
		String beforeString = "act=11001" + "&userid=" + userID
				+ "&timestamp=" + timestamp;

		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "11001");
		params.addBodyParameter("userid", userID);
		params.addBodyParameter("timestamp", timestamp);
		params.addBodyParameter("signature",
				SmallFunction.encryptionVooda(beforeString, "SIGN_KEY_PLACEHOLDER"));
		// Request code 0x21 tags this request so the callbacks below can tell its result apart.
		HttpAsyncTask.post(context, 0x21, params, "http://203.0.113.22:8009/Start.aspx", false, null, this);
	}

	@Override
	public <T> void onSuccessCallBack(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack(reqCode, result);
		if(reqCode == 0x21){
			String str = result.result.toString();
			System.out.println(str);
			setFragment();
			// Code "1" copies the cart locally; any other code drops the local table and hides the
			// badge.
			if(SmallFunction.getHttpBackString(str, "Code").equals("1")){
				disposeResult(str);
			}else{
				deleteTable();
				mBadgeView.hide();
			}
		}
	}

	@Override
	public void onFailureCallBack2(int reqCode, HttpException error,
			String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		if(reqCode == 0x21){
			setFragment();
			deleteTable();
			showShortToast("网络不给力,获取购物车失败");
			mBadgeView.hide();
		}
	}

	/**
	 * 获取购物车列表并与本地数据库对比 决定是否需要手动添加数据库
	 * 
	 * @param str
	 */
	protected void disposeResult(String str) {
		System.out.println(str);
		Type carType = new TypeToken<List<CartInfo>>() {
		}.getType();// 数据类型
		mCarts = SmallFunction.NewlistKeyMaps(str, "Data", "list", carType);
		if(ListUtils.getSize(mCarts) > 0){
			PreferencesUtils.putInt(context, "BadgeView_Size", mCarts.size());
			TableisExist();
		}else{
			deleteTable();
			mBadgeView.hide();
		}

	}
	/**
	 * 判断表是否存在
	 */
	public void TableisExist() {
		if (mDB == null) {
			mDB = new AssetDatabaseOpenHelper(context, DB_NAME);
		}
		if (mDB != null) {
			if (mDB.WhetherTheTable(TABLE_NAME)) {
				mDB.executeSql(deleteSql);
				if(ListUtils.getSize(mCarts) > 0){
				CreateTable();
				}
			} else {
				if(ListUtils.getSize(mCarts) > 0){
				CreateTable();
				}
			}
		}
	}

	private List<CartInfo> mCarts = new ArrayList<CartInfo>();
	private String DB_NAME = "db_weather.db";
	private String TABLE_NAME = "cartdata";
	/**
	 * Column list only; CreateTable joins it with TABLE_NAME.
	 */
	private String createTableSql = "(_id integer primary key autoincrement, imgurl text,"
			+ "name  text,"
			+ "discount text,"
			+ "price text,"
			+ "discountprice text,"
			+ "num text,"
			+ "userid text,"
			+ "productid text,"
			+ "type text,"
			+ "pcategory text)";

	/**
	 * Built during field setup; TABLE_NAME is declared above, so it is already set.
	 */
	String deleteSql = "drop table " + TABLE_NAME;// 删除语句

	private void deleteTable() {
		if (mDB == null) {
			mDB = new AssetDatabaseOpenHelper(context, DB_NAME);
		}
		if (mDB.WhetherTheTable(TABLE_NAME)) {
			mDB.executeSql(deleteSql);
		}
	}

	/**
	 * Rows are inserted only if the table was created.
	 */
	private void CreateTable() {
		boolean isSucess = mDB.CreateTable(TABLE_NAME, createTableSql);
		if (isSucess) {
			System.out.println("创建表成功");
			insertData();
		}
	}

	/**
	 * Writes one row per cart entry, using the first element of each image list. Repertory is
	 * stored as discount, strprosection as price, and price as discountprice. The cart badge is
	 * updated afterwards.
	 */
	private void insertData() {
		if(getYApplication()!=null&& !TextUtils.isEmpty(getYApplication().getUserInfo()
				.getID())){
			for (int i = 0; i < mCarts.size(); i++) {
				ContentValues values = new ContentValues();
				values.put("imgurl",
						(String) SmallFunction.getListData(mCarts.get(i).getImgurl())
								.get(0));
				values.put("name", mCarts.get(i).getPname());
				values.put("discount", mCarts.get(i).getRepertory());
				values.put("price", mCarts.get(i).getStrprosection());
				values.put("discountprice", mCarts.get(i).getPrice());
				values.put("num", mCarts.get(i).getCount());
				values.put("userid", getYApplication().getUserInfo().getID());
				values.put("productid", mCarts.get(i).getPid());
				values.put("type", mCarts.get(i).getStype());
				values.put("pcategory", mCarts.get(i).getPcategory());
				mDB.getWritableDatabase().insert(TABLE_NAME, null, values);
			}
			showBadgeViewData();
		}
	}
	/**
	 * The count shown is the size of mCarts, not a database query.
	 */
	private void showBadgeViewData() {
		if(getYApplication().getUserInfo() != null){
		if (ListUtils.getSize(mCarts) > 0) {
			mBadgeView.show();
			mBadgeView.setText(mCarts.size() + "");
		} else {
			mBadgeView.hide();
		} 
		}else{
			mBadgeView.hide();
		}
	}

	/**
	 * Counts rows for the current user. It returns 0 when the table is missing, there are no rows,
	 * or the query throws. The cursor is closed in finally.
	 */
	public int queryAll() {
		String sql = null;
		String date = null;
		Cursor cursor = null;
		int size = 0;
		if (mDB == null) {
			mDB = new AssetDatabaseOpenHelper(context, DB_NAME);
		}
		if (mDB.WhetherTheTable(TABLE_NAME)) {
			try {
				sql = "select * from " + TABLE_NAME + " where userid=?";
				date = getYApplication().getUserInfo().getID();
				// 查询当前用户的购物车记录
				cursor = mDB.getReadableDatabase().rawQuery(sql,
						new String[] { date });

				if (cursor != null && cursor.getCount() >= 1) {
					size = cursor.getCount();
				} else {
					Log.i("database", "没查询数据");
				}

			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return size;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDB != null) {
			mDB.closeDb();
		}
		if (null != remindNewArticleServiceIntent) {
			stopService(remindNewArticleServiceIntent);
			remindNewArticleServiceIntent = null;
		}
		removeCallback();
		unregisterReceiver(callbackReceiver);
	}
	/**
	 * 删除标识
	 */
	void removeCallback() {
		PreferencesUtils.removeData(context, "goodsCallbackid");
		PreferencesUtils.removeData(context, "body");
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(getYApplication().getUserInfo() != null){
		    if(TAApplication.isLoadCart){
		    	mBadgeView.hide();
			    TAApplication.isLoadCart = false;
			    GainCartData();
		    }else{
		        System.out.println(queryAll() + "----------");
		    	// The first resume of the logged-in branch sets isCart and chooses the fragment;
		    	// later resumes re-choose only if callback data is pending.
		    	if(!TAApplication.isCart){
		    		TAApplication.isCart =true;
		    		setFragment();
		    	}else{
		    		if(!TextUtils.isEmpty(PreferencesUtils.getString(context, "goodsCallbackid")) && !TextUtils.isEmpty(PreferencesUtils.getString(context, "body"))){
	        			setFragment();
	        		}else{
	        			setTo();
	        		}
		    	}
		    	if (queryAll() > 0) {
					mBadgeView.show();
					mBadgeView.setText(queryAll()+"");
				}else{
					mBadgeView.hide();
				}
		    }
		    }else{
		    	setTo();
		    	if(!TAApplication.isCart){
		    		TAApplication.isCart =true;
				}
		    	if(TAApplication.isLoadCart){
		    		TAApplication.isCart = false;
		    	}
		    	mBadgeView.hide();
		    }
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		if (null != remindNewArticleServiceIntent) {
			startService(remindNewArticleServiceIntent);
		}
	}
	/**
	 * Acts only when the "snapping" preference is set, showing the snap-up fragment and
	 * highlighting its button.
	 */
	public void setTo(){
		System.out.println("TAApplication.getApplication().isSanp=" + PreferencesUtils.getBoolean(context, "snapping"));
		if(PreferencesUtils.getBoolean(context, "snapping")){
			ResetImage();
			tosnapup_btn.setImageResource(R.drawable.ptb_img2);
			switchFragment(new ToSanpUpFragment());
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		if (null != remindNewArticleServiceIntent) {
			stopService(remindNewArticleServiceIntent);
		}
	}
	/**
	 * Message code 1 is matched but does nothing.
	 */
	public static class RemindHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:

				break;
			}
		}
	}

}
