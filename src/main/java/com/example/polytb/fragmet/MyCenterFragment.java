/*
 * Builds the signed-in user's personal center screen: name, grade, points, avatar, order and
 * message badges, a points badge, and a cache size that can be cleared. On creation it scans two
 * cache folders, binds views and one shared click listener, fills in user data, and, when logged
 * in, starts a chain of signed POST requests: the reply to 328 triggers 329, and the reply to 329
 * triggers 513. Each request updates its own badges. The preference flags "order" and "message"
 * are cleared in initView and set when those pages are opened, so onResume reloads the counts
 * after the user comes back. The avatar is read from a local file first; otherwise it is shown
 * from its URL, and a background thread downloads a 100x100 copy that the handler saves under the
 * name the local lookup reads.
 */
package com.example.polytb.fragmet;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.BadgeView;
import cn.trinea.android.common.util.DialogUtil;
import cn.trinea.android.common.util.FileUtils;
import cn.trinea.android.common.util.ImgBase64Tool;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.R;
import com.example.polytb.TAApplication;
import com.example.polytb.activity.AboutApplicationActivity;
import com.example.polytb.activity.AboutPolyTbActivity;
import com.example.polytb.activity.AgentActivity;
import com.example.polytb.activity.GetCouponsActivity;
import com.example.polytb.activity.LoginActivty;
import com.example.polytb.activity.MyCollectActivity;
import com.example.polytb.activity.MyCouponsActivity;
import com.example.polytb.activity.MyInformationActivity;
import com.example.polytb.activity.MyKamPoActivity;
import com.example.polytb.activity.MyMessageActivity;
import com.example.polytb.activity.MyOrderActivity;
import com.example.polytb.activity.MyWallet;
import com.example.polytb.activity.RemainingBalanceActivity;
import com.example.polytb.cache.CodeAnalyseService;
import com.example.polytb.cache.FileResult;
import com.example.polytb.cache.FilesResult;
import com.example.polytb.constant.XUtilsHelper;
import com.example.polytb.control.CircleImageView;
import com.example.polytb.model.MessageCount;
import com.example.polytb.model.OrderCount;
import com.example.polytb.network.HttpAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 *         我的Fragment界面
 */

public class MyCenterFragment extends BaseFragment
{

	private CircleImageView avatarImg;
	private TextView mName, mGrade, mIntegral, mycenter_cache_number_text;
	private ImageView mycenter_kam_po_iv;
	private LinearLayout my_center_loginlayout;
	private ImageView my_center_unlogin;
	private Dialog serviceDialog;
	private Dialog logDialog;
	/**
	 * Only use is as the "json" extra when GetCouponsActivity is opened.
	 */
	private String json = "";
	/**
	 * Holds the bitmap decoded from the local avatar file on the latest initValuation run; it is
	 * null when that file could not be decoded.
	 */
	private Bitmap avatarBmp = null;
	/**
	 * Total bytes found by the two creation-time scans. The cache row click checks it, and
	 * deleteCache sets it back to 0.
	 */
	long allSize;
	private LinearLayout imageView4, imageView5, imageView6, imageView7;
	private ImageView viewBage;
	/**
	 * badgeView1 to badgeView4 sit on the four order-entry layouts and are driven by reply 329.
	 * badgeView5 sits on mycenter_kam_po_iv and is driven by reply 513.
	 */
	BadgeView badgeView5, badgeView1, badgeView2, badgeView3, badgeView4;
	/**
	 * Both lists are replaced by each successful 328 or 329 reply. disposeMessageListener reads
	 * messageCounts to fill the extras for the message page.
	 */
	private List<MessageCount> messageCounts = new ArrayList<>();
	private List<OrderCount> orderCounts = new ArrayList<>();
	BitmapUtils mb;
	/**
	 * imgUrl is set in initValuation before the download thread starts, and the runnable reads it
	 * to decide whether to add the server prefix. saveImgUrl is the URL that thread finally
	 * downloads.
	 */
	String imgUrl = "";
	String saveImgUrl = "";
	CodeAnalyseService codeAnalyseService;
	/**
	 * Scan results for FileUtils.SDPATH and FileUtils.SDPATH_IMG, taken once in onActivityCreated.
	 * deleteCache removes exactly the files listed here.
	 */
	FilesResult mFilesResult, mFilesResult2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated with no parent; the fragment machinery attaches the returned view to the
		// container.
		View view = inflater.inflate(R.layout.fragment_mycenter_layout, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// Order matters here. The scans must run before initView, which reads them to show the
		// cache size. initView must run before initValuation, which writes into the views it
		// finds. The count chain starts only for a logged-in user.
		super.onActivityCreated(savedInstanceState);
		mb = XUtilsHelper.getBitmapUtils(context);
		codeAnalyseService = new CodeAnalyseService();
		mFilesResult = codeAnalyseService.analyseFile(FileUtils.SDPATH);
		mFilesResult2 = codeAnalyseService.analyseFile(FileUtils.SDPATH_IMG);
		initView();
		initValuation();
		if (isLogin())
		{
			initLoad();
		}
	}

	/**
	 * 加载首页消息个数
	 */
	private void initLoad()
	{

		// Unix time in whole seconds as a string, for example 1700000000123 ms gives "1700000000".
		String reqtimestamp = System.currentTimeMillis() / 1000 + "";
		// The plain signature string repeats the three body values in a fixed order, act, userid,
		// timestamp. It is passed with a key through SmallFunction.encryptionVooda, and the result
		// is sent as "signature".
		String signature = "act=71020&userid=" + userID() + "&timestamp=" + reqtimestamp;
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "71020");
		params.addBodyParameter("userid", userID());
		params.addBodyParameter("timestamp", reqtimestamp);
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(signature, "SIGN_KEY_PLACEHOLDER"));
		// Request code 328 routes the reply to the 328 branch of onSuccessCallBack2 or
		// onFailureCallBack2, with this fragment as the callback target.
		HttpAsyncTask.post(context, 328, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);
	}

	/**
	 * Second link of the chain, called only after a successful 328 reply. It uses the same signing
	 * scheme with act 71023 and sends request code 329, which updates the four order badges.
	 */
	private void initLoadNum()
	{
		if (isLogin())
		{

			String reqtimestamp = System.currentTimeMillis() / 1000 + "";
			String signature = "act=71023&userid=" + userID() + "&timestamp=" + reqtimestamp;
			RequestParams params = new RequestParams();
			params.addBodyParameter("act", "71023");
			params.addBodyParameter("userid", userID());
			params.addBodyParameter("timestamp", reqtimestamp);
			params.addBodyParameter("signature", SmallFunction.encryptionVooda(signature, "SIGN_KEY_PLACEHOLDER"));
			HttpAsyncTask.post(context, 329, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);
		}
	}

	/**
	 * Third link of the chain, called after a successful 329 reply. It uses act 71027 and request
	 * code 513, whose reply drives badgeView5.
	 */
	private void initKamPoNum()
	{
		if (isLogin())
		{
			String reqtimestamp = System.currentTimeMillis() / 1000 + "";
			String signature = "act=71027&userid=" + userID() + "&timestamp=" + reqtimestamp;
			RequestParams params = new RequestParams();
			params.addBodyParameter("act", "71027");
			params.addBodyParameter("userid", userID());
			params.addBodyParameter("timestamp", reqtimestamp);
			params.addBodyParameter("signature", SmallFunction.encryptionVooda(signature, "SIGN_KEY_PLACEHOLDER"));
			HttpAsyncTask.post(context, 513, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);
		}
	}

	/**
	 * Both thresholds use strict greater-than. For example, 1536 gives "1.50 KB", 1048576 is not
	 * above 1024*1024 and gives "1024.00 KB", 3145728 gives "3.00 MB", and 1024 gives "1024 byte".
	 */
	public String getCacheSize(long size)
	{
		String fileSize;

		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		if (size > 1024 * 1024)
		{
			fileSize = decimalFormat.format((size / (1024 * 1024.0))) + " MB";
		}
		else if (size > 1024)
		{
			fileSize = decimalFormat.format((size / (1024.0))) + " KB";
		}
		else
		{
			fileSize = size + " byte";
		}
		return fileSize;
	}

	/**
	 * Deletes only the files listed by the creation-time scans; nothing is rescanned. It then
	 * shows "0M" and zeroes allSize, so a second click takes the "no cache" toast branch instead
	 * of deleting again.
	 */
	protected void deleteCache()
	{
		if (mFilesResult != null)
		{
			List<FileResult> mFileResults = mFilesResult.getFileLists();
			if (ListUtils.getSize(mFileResults) > 0)
			{
				for (FileResult fileResult : mFileResults)
					FileUtils.deleteFile(fileResult.getFilePath());

			}
		}
		if (mFilesResult2 != null)
		{
			List<FileResult> mFileResults2 = mFilesResult2.getFileLists();
			if (ListUtils.getSize(mFileResults2) > 0)
			{
				for (FileResult fileResult : mFileResults2)
					FileUtils.deleteFile(fileResult.getFilePath());

			}
		}
		mycenter_cache_number_text.setText("0M");
		allSize = 0;
		showShortToast("清除缓存成功");

	}

	/**
	 * 初始化控件
	 */
	@SuppressWarnings("deprecation")
	private void initView()
	{
		// Clears both reload flags, so onResume reloads counts only after the user has opened the
		// order or message page.
		PreferencesUtils.putBoolean(context, "order", false);
		PreferencesUtils.putBoolean(context, "message", false);
		View view = getView();
		mycenter_cache_number_text = (TextView) view.findViewById(R.id.mycenter_cache_number_text);
		// allSize is a field and is reset here, so it holds the sum of both scans.
		allSize = 0;
		if (mFilesResult != null)
			allSize = allSize + mFilesResult.getTotalFileSizeOne();
		if (mFilesResult2 != null)
			allSize = allSize + mFilesResult2.getTotalFileSizeOne();
		// Shows "0M" when the total is zero; otherwise the size is formatted by getCacheSize.
		mycenter_cache_number_text.setText(allSize > 0 ? getCacheSize(allSize) : "0M");

		mName = (TextView) view.findViewById(R.id.my_center_name);
		mGrade = (TextView) view.findViewById(R.id.my_center_grade);
		mIntegral = (TextView) view.findViewById(R.id.my_center_integral);
		avatarImg = (CircleImageView) view.findViewById(R.id.my_center_avatar);
		mycenter_kam_po_iv = (ImageView) getView().findViewById(R.id.mycenter_kam_po_iv);

		// The points badge uses position 1, while the four order badges below use position 8.
		badgeView5 = new BadgeView(context, mycenter_kam_po_iv);
		badgeView5.setTextSize(10F); // 字体大小
		badgeView5.setBadgePosition(1); // 位置

		// 首页右上角角标
		viewBage = (ImageView) getView().findViewById(R.id.mycenter_badgeview);

		imageView4 = (LinearLayout) getView().findViewById(R.id.mycenter_allorder_badge1);
		imageView5 = (LinearLayout) getView().findViewById(R.id.mycenter_allorder_badge2);
		imageView6 = (LinearLayout) getView().findViewById(R.id.mycenter_allorder_badge3);
		imageView7 = (LinearLayout) getView().findViewById(R.id.mycenter_allorder_badge4);

		badgeView1 = new BadgeView(context, imageView4);
		badgeView1.setTextSize(10F); // 字体大小
		badgeView1.setBadgePosition(8); // 位置

		badgeView2 = new BadgeView(context, imageView5);
		badgeView2.setTextSize(10F); // 字体大小
		badgeView2.setBadgePosition(8); // 位置

		badgeView3 = new BadgeView(context, imageView6);
		badgeView3.setTextSize(10F); // 字体大小
		badgeView3.setBadgePosition(8); // 位置

		badgeView4 = new BadgeView(context, imageView7);
		badgeView4.setTextSize(10F); // 字体大小
		badgeView4.setBadgePosition(8); // 位置
		my_center_unlogin = (ImageView) view.findViewById(R.id.my_center_unlogin);
		my_center_loginlayout = (LinearLayout) view.findViewById(R.id.my_center_loginlayout);

		// Every clickable row, and the not-logged-in image, shares clickListener, which dispatches
		// on the view id.
		view.findViewById(R.id.my_center_loginlayout).setOnClickListener(clickListener);

		view.findViewById(R.id.mycenter_allorder_layout).setOnClickListener(clickListener);
		view.findViewById(R.id.mycenter_allorder_layout1).setOnClickListener(clickListener);
		view.findViewById(R.id.mycenter_allorder_layout2).setOnClickListener(clickListener);
		view.findViewById(R.id.mycenter_allorder_layout3).setOnClickListener(clickListener);
		view.findViewById(R.id.mycenter_allorder_layout4).setOnClickListener(clickListener);

		view.findViewById(R.id.mycenter_wallet_layout).setOnClickListener(clickListener);
		view.findViewById(R.id.mycenter_wallet_layout1).setOnClickListener(clickListener);
		view.findViewById(R.id.mycenter_wallet_layout2).setOnClickListener(clickListener);
		view.findViewById(R.id.mycenter_wallet_layout3).setOnClickListener(clickListener);
		view.findViewById(R.id.mycenter_wallet_layout4).setOnClickListener(clickListener);

		view.findViewById(R.id.mycenter_agent_layout).setOnClickListener(clickListener);
		view.findViewById(R.id.mycenter_collect_layout).setOnClickListener(clickListener);
		view.findViewById(R.id.mycenter_message_layout).setOnClickListener(clickListener);
		view.findViewById(R.id.mycenter_contact_us_layout).setOnClickListener(clickListener);
		view.findViewById(R.id.mycenter_aboutpolytb_layout).setOnClickListener(clickListener);
		view.findViewById(R.id.mycenter_about_application_layout).setOnClickListener(clickListener);
		view.findViewById(R.id.mycenter_kam_po_layout).setOnClickListener(clickListener);
		view.findViewById(R.id.mycenter_cache_layout).setOnClickListener(clickListener);
		my_center_unlogin.setOnClickListener(clickListener);

	}

	/**
	 * 初始化数据
	 */
	@SuppressWarnings("deprecation")
	private void initValuation()
	{
		// Runs from onActivityCreated and again on every onResume, so user info appears after
		// returning from login.
		if (isLogin())
		{
			setShowUnLogin(2);
			try
			{
				mName.setText(getYApplication().getUserInfo().getUsername());
				// Discount is parsed as a float. A value of 10 shows only the grade name, while
				// for example "9.5" shows the grade name plus "/尊享9.5折". A null or non-numeric
				// value throws and lands in the catch, which shows a toast.
				if (Float.valueOf(getYApplication().getUserLevelIntegralInfo().getDiscount()) == 10)
					mGrade.setText((getYApplication().getUserLevelIntegralInfo().getGradename()));
				else
					mGrade.setText((getYApplication().getUserLevelIntegralInfo().getGradename() + "/尊享" + getYApplication().getUserLevelIntegralInfo().getDiscount() + "折"));
				// Points are read from the "LevelIntegralInfo" preference as a decimal string and
				// truncated, for example "123.8" becomes "积分：123分".
				mIntegral.setText(("积分：" + Float.valueOf(PreferencesUtils.getString(context, "LevelIntegralInfo")).intValue() + "分"));

				// The local file, named by user id, is tried first; a URL is used only when it is
				// missing or unreadable.
				avatarBmp = BitmapFactory.decodeFile(FileUtils.SDPATH + userID() + "jutongbao_succeed.png"); // 获取图片
				if (avatarBmp != null)
				{
					avatarImg.setImageBitmap(avatarBmp);
				}
				else
				{
					imgUrl = getYApplication().getUserInfo().getHeadUrl();
					if (!TextUtils.isEmpty(imgUrl))
					{
						if (getYApplication().getUserInfo().getRegType().equals("0"))
						{
							ImageLoader.getInstance().displayImage("http://203.0.113.10:8009" + imgUrl, avatarImg);
						}
						else
						{
							if (imgUrl.split("http").length > 1)
							{
								ImageLoader.getInstance().displayImage(imgUrl, avatarImg);
							}
							else
							{
								ImageLoader.getInstance().displayImage("http://203.0.113.10:8009" + imgUrl, avatarImg);
							}
						}
						// Starts a background download so the avatar can be read from the local
						// file on a later run.
						new Thread(runnable).start();
					}
					else
					{
						avatarImg.setImageResource(R.drawable.load_default_img);
					}
				}
			}
			catch (Exception e)
			{
				showShortToast("系统错误");
			}
		}
		else
		{
			// Logged out: only the four order badges are hidden here; viewBage and badgeView5 keep
			// their last state.
			setShowUnLogin(1);
			badgeView1.hide();
			badgeView2.hide();
			badgeView3.hide();
			badgeView4.hide();
		}
	}

	/**
	 * 设置是否未登录
	 * 
	 * @param num
	 */
	private void setShowUnLogin(int num)
	{
		// 1 means logged out and 2 means logged in; any other value leaves both views as they are.
		if (num == 1)
		{
			my_center_unlogin.setVisibility(View.VISIBLE);
			my_center_loginlayout.setVisibility(View.GONE);
		}
		else if (num == 2)
		{
			my_center_unlogin.setVisibility(View.GONE);
			my_center_loginlayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 处理个人信息的事件
	 */
	protected void disposeInformationListener()
	{
		try
		{
			// Reading getRegType throws when getUserInfo returns null, and the catch then blocks
			// navigation with a toast.
			System.out.println(getYApplication().getUserInfo().getRegType());
			context.startActivity(new Intent(context, MyInformationActivity.class));

		}
		catch (Exception e)
		{
			showShortToast("后台数据错乱，无法进入下个界面！");
		}
	}

	/**
	 * 处理全部订单的事件
	 */
	protected void disposeAllOrderListener(int allOrder)
	{
		// Sets the "order" flag so onResume reloads the counts when the user comes back.
		PreferencesUtils.putBoolean(context, "order", true);
		Intent myOrder = new Intent(context, MyOrderActivity.class);
		// The switch value comes from clickListener: 0, 1, 2, 4, 3 for the five order layouts in
		// layout order.
		myOrder.putExtra("MyOrderSwitch", allOrder);
		context.startActivity(myOrder);
	}

	/**
	 * 处理钱包的事件
	 */
	protected void disposeWalletListener(int i)
	{
		// Values 1 and 3 both open MyWallet, and 2 opens the balance page. The slide transition is
		// applied for any value, even one that starts nothing.
		if (i == 1)
		{
			startActivity(new Intent(context, MyWallet.class));
		}
		else if (i == 2)
		{
			startActivity(new Intent(context, RemainingBalanceActivity.class));
		}
		else if (i == 3)
		{
			startActivity(new Intent(context, MyWallet.class));
		}
		mActivity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
	}

	/**
	 * 处理优惠券的事件
	 */
	protected void disposeCouponsListener()
	{
		context.startActivity(new Intent(context, MyCouponsActivity.class));
	}

	/**
	 * 领取优惠券
	 */
	protected void disposeGetCouponsListener()
	{
		Intent getCoupons = new Intent(context, GetCouponsActivity.class);
		getCoupons.putExtra("json", json);
		context.startActivity(getCoupons);
	}

	// 设置
	protected void disposeAboutApplicationListener()
	{
		context.startActivity(new Intent(context, AboutApplicationActivity.class));
	}

	// 关于聚通宝
	protected void disposeAboutPolytbListener()
	{
		context.startActivity(new Intent(context, AboutPolyTbActivity.class));
	}

	/**
	 * 处理联系我们
	 */
	protected void disposeContactUsListener()
	{
		// A new dialog view is inflated on each call; its buttons use the shared clickListener,
		// which handles the call choices and the cancel button.
		View serviceView = View.inflate(context, R.layout.dialog_service_layout, null);
		serviceView.findViewById(R.id.dialog_service_1).setOnClickListener(clickListener);
		serviceView.findViewById(R.id.dialog_service_2).setOnClickListener(clickListener);
		serviceView.findViewById(R.id.dialog_service_cancel).setOnClickListener(clickListener);
		serviceDialog = DialogUtil.ShowDialogDelete(context, serviceView, null);
		serviceDialog.show();

	}

	/**
	 * 处理消息的事件
	 */
	protected void disposeMessageListener()
	{
		Intent message = new Intent(context, MyMessageActivity.class);
		// Reads indexes 0 to 3, so a non-empty list must hold at least four entries.
		if (ListUtils.getSize(messageCounts) > 0)
		{
			message.putExtra("message1", messageCounts.get(0).getMessageCount());
			message.putExtra("message2", messageCounts.get(1).getMessageCount());
			message.putExtra("message3", messageCounts.get(2).getMessageCount());
			message.putExtra("message4", messageCounts.get(3).getMessageCount());
		}
		else
		{
			// Without a count reply yet, or with an empty list, every message count is sent as
			// "0".
			message.putExtra("message1", "0");
			message.putExtra("message2", "0");
			message.putExtra("message3", "0");
			message.putExtra("message4", "0");
		}
		startActivity(message);
	}

	/**
	 * 处理收藏的事件
	 */
	protected void disposeCollectListener()
	{
		context.startActivity(new Intent(context, MyCollectActivity.class));
	}

	/**
	 * 处理代理的事件
	 */
	protected void disposeAgentListener()
	{
		context.startActivity(new Intent(context, AgentActivity.class));
	}

	/**
	 * 处理拔打电话
	 * 
	 * @param i
	 */
	protected void disposeCallupLisetener(int i)
	{
		// Closes the contact dialog first. Values 1 and 2 pick a fixed number; any other value
		// leaves the number empty. ACTION_CALL dials directly and needs the CALL_PHONE permission.
		closeDialog();
		String tel = "";
		switch (i)
		{
		case 1:
			tel = "4000123456";
			break;
		case 2:
			tel = "13900000000";
			break;
		default:
			break;
		}
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
		startActivity(intent);

	}

	/**
	 * 处理登陆的事件
	 */
	protected void disposeLogListener()
	{
		Intent login = new Intent(context, LoginActivty.class);
		login.putExtra("direction", "person");
		startActivity(login);

	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The flags are cleared only in initView, so once either is set, every later resume
		// reloads the counts until the fragment is created again.
		if ((PreferencesUtils.getBoolean(context, "message", false)) || (PreferencesUtils.getBoolean(context, "order", false)))
		{
			initLoad();
		}

		// Refreshes name, grade, points and avatar on each resume, for example after login.
		initValuation();
		if (!TAApplication.isCart)
		{
			TAApplication.isCart = true;
		}

	}

	/**
	 * 判断是否登陆
	 * 
	 */
	private void DetermineWhetherTheLogin()
	{
		// A new view is inflated each time, but it is attached only when the dialog is first
		// created. Later calls reshow the existing dialog with its first view.
		View logView = View.inflate(context, R.layout.dialog_login_layout, null);
		logView.findViewById(R.id.dialog_login_ok).setOnClickListener(clickListener);
		logView.findViewById(R.id.dialog_login_cancel).setOnClickListener(clickListener);
		if (logDialog == null)
		{
			logDialog = DialogUtil.ShowDialog(context, logView, null);
			logDialog.show();
		}
		else
		{
			logDialog.show();
		}
	}

	protected void colselogDialog()
	{
		if (logDialog != null)
			logDialog.cancel();
	}

	/**
	 * 取消拔打电话
	 */
	protected void closeDialog()
	{
		if (serviceDialog != null)
			serviceDialog.cancel();
	}

	/**
	 * 判断是否登陆
	 * 
	 */
	protected boolean isLogin()
	{
		// A user counts as logged in only when both the user info and the level and points info
		// exist on the application object.
		return (getYApplication().getUserInfo() != null) && (getYApplication().getUserLevelIntegralInfo() != null);
	}

	/**
	 * 对外点击事件
	 */
	public View.OnClickListener clickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Most rows check isLogin first and otherwise show the login dialog. The agent,
			// contact, about and cache rows skip that check.
			switch (v.getId())
			{
			case R.id.dialog_login_cancel:
				colselogDialog();
				break;
			case R.id.dialog_login_ok:
				colselogDialog();
				disposeLogListener();
				break;
			case R.id.dialog_service_1:
				disposeCallupLisetener(1);
				break;
			case R.id.dialog_service_2:
				disposeCallupLisetener(2);
				break;
			case R.id.dialog_service_cancel:
				closeDialog();
				break;
			case R.id.my_center_unlogin:
				disposeLogListener();
				break;
			case R.id.my_center_loginlayout:
				if (isLogin())
				{
					disposeInformationListener();
				}
				else
				{
					DetermineWhetherTheLogin();
				}
				break;
			case R.id.mycenter_allorder_layout:
				if (isLogin())
				{
					disposeAllOrderListener(0);
				}
				else
				{
					DetermineWhetherTheLogin();
				}
				break;
			case R.id.mycenter_allorder_layout1:
				if (isLogin())
				{
					disposeAllOrderListener(1);
				}
				else
				{
					DetermineWhetherTheLogin();
				}
				break;
			case R.id.mycenter_allorder_layout2:
				if (isLogin())
				{
					disposeAllOrderListener(2);
				}
				else
				{
					DetermineWhetherTheLogin();
				}
				break;
			case R.id.mycenter_allorder_layout3:
				if (isLogin())
				{
					// Layout 3 passes 4 and layout 4 passes 3, so the switch value does not follow
					// the layout order here.
					disposeAllOrderListener(4);
				}
				else
				{
					DetermineWhetherTheLogin();
				}
				break;
			case R.id.mycenter_allorder_layout4:
				if (isLogin())
				{
					disposeAllOrderListener(3);
				}
				else
				{
					DetermineWhetherTheLogin();
				}
				break;
			case R.id.mycenter_wallet_layout:
				if (isLogin())
				{
					disposeWalletListener(1);
				}
				else
				{
					DetermineWhetherTheLogin();
				}
				break;
			case R.id.mycenter_wallet_layout1:
				if (isLogin())
				{
					disposeWalletListener(2);
				}
				else
				{
					DetermineWhetherTheLogin();
				}
				break;
			case R.id.mycenter_wallet_layout2:
				if (isLogin())
				{
					disposeCouponsListener();
				}
				else
				{
					DetermineWhetherTheLogin();
				}
				break;
			case R.id.mycenter_wallet_layout3:
				if (isLogin())
				{
					disposeGetCouponsListener();
				}
				else
				{
					DetermineWhetherTheLogin();
				}
				break;
			case R.id.mycenter_wallet_layout4:
				if (isLogin())
				{
					disposeWalletListener(3);
				}
				else
				{
					DetermineWhetherTheLogin();
				}
				break;
			case R.id.mycenter_kam_po_layout:
				if (isLogin())
				{
					startActivity(new Intent(context, MyKamPoActivity.class));
					badgeView5.hide();
				}
				else
				{
					DetermineWhetherTheLogin();
				}
				break;
			case R.id.mycenter_agent_layout:
				disposeAgentListener();
				break;
			case R.id.mycenter_collect_layout:
				if (isLogin())
				{
					disposeCollectListener();
				}
				else
				{
					DetermineWhetherTheLogin();
				}
				break;
			case R.id.mycenter_message_layout:
				if (isLogin())
				{
					// Sets the "message" flag so onResume reloads the counts after the message
					// page closes.
					PreferencesUtils.putBoolean(context, "message", true);
					disposeMessageListener();
				}
				else
				{
					DetermineWhetherTheLogin();
				}
				break;
			case R.id.mycenter_cache_layout:
				// allSize comes from the scan at creation time; deleteCache sets it back to 0.
				if (allSize > 0)
					deleteCache();
				else
					showShortToast("已没有缓存");
				break;
			case R.id.mycenter_contact_us_layout:
				disposeContactUsListener();
				break;
			case R.id.mycenter_aboutpolytb_layout:
				disposeAboutPolytbListener();
				break;
			case R.id.mycenter_about_application_layout:
				disposeAboutApplicationListener();
				break;
			}
		}
	};

	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result)
	{
		super.onSuccessCallBack2(reqCode, result);
		// Reply to 328: message counts parsed from Data.list.
		if (reqCode == 328)
		{
			String message = result.result.toString();
			System.out.println(message);
			Type messagetype = new TypeToken<List<MessageCount>>()
			{
			}.getType();
			// The reply for code 328 is parsed from Data.list. If any count is not "0", the badge
			// at the top corner is shown, else it is hidden.
			messageCounts = SmallFunction.NewlistKeyMaps(message, "Data", "list", messagetype);
			// The corner badge is hidden first and shown again only if some count differs from
			// "0". An empty or missing list leaves it hidden.
			viewBage.setVisibility(View.GONE);
			if (ListUtils.getSize(messageCounts) > 0)
			{
				for (MessageCount messageCount : messageCounts)
				{
					if (!messageCount.getMessageCount().equals("0"))
					{
						viewBage.setVisibility(View.VISIBLE);
						break;
					}
				}
			}
			// Chains to the order-count request only after this reply has been handled.
			initLoadNum();
		}
		if (reqCode == 329)
		{
			String num = result.result.toString();
			System.out.println(num);
			Type numtype = new TypeToken<List<OrderCount>>()
			{
			}.getType();
			orderCounts = SmallFunction.NewlistKeyMaps(num, "Data", "list", numtype);
			if (ListUtils.getSize(orderCounts) > 0)
			{
				// Each of the first four counts is handled the same way: "0" hides its badge, a
				// value above 9 shows "9+", and any other value is shown as is, for example "12"
				// shows "9+" and "3" shows "3".
				if (orderCounts.get(0).getOrderCount().equals("0"))
				{
					badgeView1.hide();
				}
				else
				{
					if (Integer.valueOf(orderCounts.get(0).getOrderCount()) > 9)
						badgeView1.setText("9+");
					else
						badgeView1.setText(orderCounts.get(0).getOrderCount());
					badgeView1.show();
				}

				if (orderCounts.get(1).getOrderCount().equals("0"))
				{
					badgeView2.hide();
				}
				else
				{
					if (Integer.valueOf(orderCounts.get(1).getOrderCount()) > 9)
						badgeView2.setText("9+");
					else
						badgeView2.setText(orderCounts.get(1).getOrderCount());
					badgeView2.show();
				}

				if (orderCounts.get(2).getOrderCount().equals("0"))
				{
					badgeView3.hide();
				}
				else
				{
					if (Integer.valueOf(orderCounts.get(2).getOrderCount()) > 9)
						badgeView3.setText("9+");
					else
						badgeView3.setText(orderCounts.get(2).getOrderCount());
					badgeView3.show();
				}

				if (orderCounts.get(3).getOrderCount().equals("0"))
				{
					badgeView4.hide();
				}
				else
				{
					if (Integer.valueOf(orderCounts.get(3).getOrderCount()) > 9)
						badgeView4.setText("9+");
					else
						badgeView4.setText(orderCounts.get(3).getOrderCount());
					badgeView4.show();
				}

			}
			// Chains to the points-count request; this happens even when the order list was empty.
			initKamPoNum();

		}
		if(reqCode == 513)
		{
			String kam = result.result.toString();
			System.out.println(kam);
			// The badge changes only when Code is "1". Data is parsed as an integer: a positive
			// value is shown, and zero or a negative value hides the badge.
			if (SmallFunction.getHttpBackString(kam, "Code").equals("1"))
			{
				if(Integer.valueOf(SmallFunction.getHttpBackString(kam, "Data"))>0)
				{
					badgeView5.setText(SmallFunction.getHttpBackString(kam, "Data"));
					badgeView5.show();
				}
				else
				{
					badgeView5.hide();
				}
				
			}
		}
	}

	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg)
	{
		super.onFailureCallBack2(reqCode, error, msg);
		// Only 328 and 329 failures show a toast. A failed request also stops the chain, because
		// each next request is sent only from a success branch.
		if (reqCode == 328)
		{
			showShortToast("网络不给力");
		}
		else if (reqCode == 329)
		{
			showShortToast("网络不给力");
		}
	}

	/**
	 * Runs on the thread started in initValuation. It builds saveImgUrl with the same prefix rule
	 * as the display code, but it tests the imgUrl field for "http".
	 */
	protected Runnable runnable = new Runnable()
	{
		@Override
		public void run()
		{
			String str = getYApplication().getUserInfo().getHeadUrl() + "";
			if (!TextUtils.isEmpty(str))
			{
				if (getYApplication().getUserInfo().getRegType().equals("0"))
				{
					saveImgUrl = "http://203.0.113.10:8009" + str;
				}
				else
				{
					if (imgUrl.split("http").length > 1)
					{
						saveImgUrl = str;
					}
					else
					{
						saveImgUrl = "http://203.0.113.10:8009" + str;
					}

				}

			}
			try
			{
				System.out.println("saveImgUrl=" + saveImgUrl);
				// An empty URL sends message 2, which the handler ignores, since it acts only on
				// message 1.
				if (!TextUtils.isEmpty(saveImgUrl))
				{
					InputStream inputStream = SmallFunction.getImage(saveImgUrl);
					System.out.println(inputStream);
					Bitmap bitmap;
					try
					{
						// The stream is decoded, then scaled to 100x100 by PicZoom. The finally
						// block closes the stream even when decoding throws.
						bitmap = ImgBase64Tool.PicZoom(BitmapFactory.decodeStream(inputStream), 100, 100);
					}
					finally
					{
						if (inputStream != null)
							inputStream.close();
					}

					// Hands the bitmap to the handler, so saving runs on the handler's thread, not
					// on this worker thread.
					Message message = handler.obtainMessage();
					message.obj = bitmap;
					message.what = 1;
					handler.sendMessage(message);
				}
				else
				{
					handler.sendEmptyMessage(2);
				}
			}
			catch (Exception e)
			{
			}
		}
	};

	/**
	 * Bound to the thread that created the fragment. Message 1 with a non-null bitmap saves the
	 * avatar; every other message does nothing.
	 */
	protected Handler handler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			if (msg.what == 1)
			{
				Bitmap bitmap = (Bitmap) msg.obj;
				if (bitmap != null)
				{
					// Saved under the same user-id file name that initValuation tries to decode
					// first, so later visits use the local copy.
					FileUtils.saveBitmap(bitmap, userID() + "jutongbao_succeed.png");
				}
			}
		};
	};
}
