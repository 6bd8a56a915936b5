/*
 * Shows one product's details and drives the purchase, favourite, question, share, resale and
 * customer-chat actions that hang off it. onCreate runs initView and then init, which reads the
 * intent extras and calls initLoad to post the product request (code 48). Each result comes back
 * through onSuccessCallBack2, which routes it by request code: 48 fills info and the views and
 * then posts the parameter request (148), and 148 fills parameterInfos and, for a logged-in user,
 * posts the question-list request (146). The fields info, parameterInfos, specificationsInfo,
 * isCollect and the three resale price fields are shared state that later clicks read, so most
 * actions require info to be non-null first. Adding to the cart writes a row to a local SQLite
 * table and then posts the user's whole cart (34). Resale probes the first image, opens a price
 * dialog, then downloads every image in turn and hands them to a share screen.
 */
package com.example.polytb.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.trinea.android.common.util.AssetDatabaseOpenHelper;
import cn.trinea.android.common.util.DateUtils;
import cn.trinea.android.common.util.DensityUtil;
import cn.trinea.android.common.util.DialogUtil;
import cn.trinea.android.common.util.FileUtils;
import cn.trinea.android.common.util.ImgBase64Tool;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.appkefu.lib.interfaces.KFAPIs;
import com.appkefu.lib.interfaces.KFCallBack;
import com.appkefu.lib.utils.KFLog;
import com.appkefu.smack.util.StringUtils;
import com.example.polytb.BaseActivity;
import com.example.polytb.MainActivity;
import com.example.polytb.R;
import com.example.polytb.TAApplication;
import com.example.polytb.automatically.round.images.AutoScrollViewPager;
import com.example.polytb.automatically.round.images.ImagePagerAdapter;
import com.example.polytb.constant.HelpNetWorkUtils;
import com.example.polytb.constant.TAConstant;
import com.example.polytb.control.PhotoTextView;
import com.example.polytb.deletelistview.MessageItem;
import com.example.polytb.model.ImglistInfo;
import com.example.polytb.model.PdescInfo;
import com.example.polytb.model.ProductDetailsInfo;
import com.example.polytb.model.QuestionsInfo;
import com.example.polytb.model.SpecificationsInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Also acts as the page listener of the image pager, so onPageSelected keeps the "n/total" counter
 * and mCurrentItem in step with the auto-scrolling images.
 */
public class ProductDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * Mode strings passed to LoadNetData. initLoad picks IS_SCAN when ID is exactly 13 characters
	 * long, NOT_SCAN for any other non-empty ID, and the literal "sp" when only spid is present.
	 */
	public static final String NOT_SCAN = "notscan";
	public static final String IS_SCAN = "isscan";
	/**
	 * true means the product is shown as not collected, so the next tap sends the collect request
	 * (96). disposeShowCollect flips it to false after a successful collect, and while it is false
	 * collectProduct sends the cancel request (98).
	 */
	private boolean isCollect = true;
	/**
	 * init normalises a missing "id" extra to "" so this field is never null. A 13-character value
	 * is treated as a barcode everywhere: requests that need a product id use info.getPid()
	 * instead.
	 */
	private String ID = "";//商品ID
	private Dialog homeDialog;
	private Dialog logDialog;
	/**
	 * Read from the intent. "6" disables the cart button and hides the price, "4" shows
	 * info.getProsection(), and an empty value leaves the choice to info.getIsShow().
	 */
	String mallType = "";
	/**
	 * Intent extra. When it is non-empty, price display, chat price and the cart button all switch
	 * to the path that uses the "newprice" and "pprice" extras.
	 */
	private String sanp = "";
	
	private TextView questionsNum;

	private AutoScrollViewPager page;
	private ImageView fullScreen;
	public static final String IMAGE_POSITION = "position";
	public static final String IMAGE_PATH = "image_path";
	public static final String IMAGE_SIZE = "image_size";
	/**
	 * Index into imgs, not into the pager: onPageSelected reduces the pager position modulo the
	 * image count. The full-screen click passes it as the starting position.
	 */
	private int mCurrentItem;
	private PhotoTextView numAllImg;
	private int mTotal;
	/**
	 * Replaced in disposeImgList by info.getImglist(), so before request 48 succeeds it is the
	 * empty list it starts with.
	 */
	private List<ImglistInfo> imgs = new ArrayList<ImglistInfo>();
	ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageView product_details_shoppingcart,share;
	private ImageView collect;
	private TextView collectText;
	private boolean isOnLine = true;
	private String spid = "";//全球商品ID
	/**
	 * When this and body are both non-empty, init replaces ID with it, and after the product loads
	 * showCouponsDialog displays body.
	 */
	String goodsCallbackid = "";//客服消息回调的商品ID
	String body = "";//消息内容

	/**
	 * Null until request 48 returns Code "1" and parses. Most click paths check it before use.
	 */
	private ProductDetailsInfo info;//新的商品数据


	private Button dragBtn;//拖拽button
	private ImageView playImg,play;//播放视频
	private LinearLayout showQuestionLayout;//问答布局

	private Button load_failed_btn;
	private ProgressBar loadImg;
	/**
	 * Filled only by a successful request 148. The resale click requires it to be non-empty, and
	 * resale() reads its first element.
	 */
	private List<SpecificationsInfo> parameterInfos;
	/**
	 * Set only inside resale(), to parameterInfos.get(0). uploadImg reads it to build the share
	 * text, and showShare falls back to a fixed text while it is still null.
	 */
	SpecificationsInfo specificationsInfo;


	private List<List<QuestionsInfo>> questionsList;
	/**
	 * Holds the trimmed question from the ask dialog, so that disposeQuestionsResult can show it
	 * locally once request 145 succeeds.
	 */
	private String questionText;
	/**
	 * Intent extra. When it is non-null, the back key and the back button check TAApplication's
	 * activity field and open WelcomeActivity first if that field is null.
	 */
	private String type = "";
	/**
	 * Intent extra, default false. When it is true, the cart button only shows a toast instead of
	 * calling disposeAddCart.
	 */
	private boolean sanpBoolean = false;
	/**
	 * Raw response of request 48, kept so that disposeProductInfoParameterListener can forward it
	 * as the "json" extra.
	 */
	private String productJson = ""; 

	/**
	 * The visitor login runs before any chat use. The screen size is stored for the drag-button
	 * clamp, with 50 px taken off the height. initView must run before init, because init reaches
	 * LoadNetData and showLoadLayot, which touch the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_details_layout);
		KFLog.d("onCreate");

		//在线客服，设置访客身份
		KFAPIs.visitorLogin(this);
		//		获取当前屏幕的宽度
		screenWidth = DialogUtil.getScreenWidth(this);
		//		获取当前屏幕的高度
		screenHeight = DialogUtil.getScreenHeight(this) - 50;

		initView();
		init();
	}


	/**
	 * 显示客服回复弹出框
	 */
	Dialog couponsDialog;

	/**
	 * Shows the customer-service reply passed in through the intent. Cancel only closes the
	 * dialog; confirm closes it and calls disposeContact, which opens chat or asks the user to log
	 * in.
	 */
	public void showCouponsDialog(String body)
	{
		View couponsView  = View.inflate(context, R.layout.dialog_hint_layout, null);

		TextView contextView = ((TextView) couponsView.findViewById(R.id.hint_context));
		contextView.setText("客服回复信息：" + body);

		((TextView) couponsView.findViewById(R.id.hint_cancel)).setText("取消");
		((TextView) couponsView.findViewById(R.id.hint_confirm)).setText("确定");

		couponsView.findViewById(R.id.hint_cancel).setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if(couponsDialog != null)
					couponsDialog.cancel();
			}
		});

		couponsView.findViewById(R.id.hint_confirm).setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if(couponsDialog != null)
					couponsDialog.cancel();
				disposeContact();
			}
		});

		// The dialog is assigned only after both listeners are attached; the listeners read the
		// field when clicked, so they see this instance.
		couponsDialog = DialogUtil.ShowDialog(context, couponsView, null);
		couponsDialog.show();

	}

	/**
	 * Every request code is tested with its own if, and result.result is read as a string. The
	 * loading spinner is hidden at the end for every code, whatever the server's Code value.
	 */
	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result)
	{
		super.onSuccessCallBack2(reqCode, result);
		if (reqCode == 48)
		{

			/**
			 * 商品详情接口
			 */
			productJson = result.result.toString();
			System.out.println(productJson);
			disposeProductResult(productJson);
			// The reply dialog is shown only after the product response has been handled, so that
			// disposeContact can find info already set when the user confirms.
			if(!TextUtils.isEmpty(goodsCallbackid) && !TextUtils.isEmpty(body))
				showCouponsDialog(body);
		}
		if(reqCode == 34)
		{
			// A "Code" of "1" in the response is the success test used for every request in this
			// class.
			if(SmallFunction.getHttpBackString(result.result.toString(), "Code").equals("1"))
				System.out.println("购物车数据提交成功");
			else
				System.out.println("购物车数据提交失败");
		}
		if (reqCode == 96)
		{

			/**
			 * 接收服务器商品收藏结果
			 */
			String collect = result.result.toString();
			System.out.println(collect);
			disposeCollectResult(collect);
		}
		if (reqCode == 98)
		{

			/**
			 * 取消收藏结果
			 */
			String cancelCollect = result.result.toString();
			System.out.println(this.collect);
			disposeCancelCollectResult(cancelCollect);
		}
		if (reqCode == 145)
		{
			/**
			 * 提问接口
			 */
			String questionsResult = result.result.toString();
			System.out.println(questionsResult);
			disposeQuestionsResult(questionsResult);
		}
		if (reqCode == 146)
		{
			/**
			 * 问答列表接口
			 */
			String questionsInfoListResult = result.result.toString();
			System.out.println(questionsInfoListResult);
			disposeQuestionsInfoListResult(questionsInfoListResult);
		}
		if (reqCode == 148)
		{
			/**
			 * 商品参数接口
			 */
			String parameter = result.result.toString();
			// On success the list of parameter entries is parsed from "Data". The question list is
			// requested only now, because request 148 is posted only after the product response
			// has been handled.
			if(SmallFunction.getHttpBackString(parameter, "Code").equals("1"))
			{
				Type type = new TypeToken<List<SpecificationsInfo>>(){}.getType();
				parameterInfos = SmallFunction.listKeyMaps(parameter, "Data", type);
				if(JudgeIsLogin())
					loadQuestionsList();
			}
		}
		// Runs after each branch, so any successful request, including the cart or question posts,
		// also hides the spinner and the retry button.
		showLoadLayot(2);
	}

	/**
	 * On Code "1" it parses "Data" together with the two image-list keys into info, fills the
	 * views or shows an "empty data" toast, and then posts the parameter request in either case.
	 * Any other Code only shows the server's "Msg".
	 */
	protected void disposeProductResult(String json)
	{
		if (SmallFunction.getHttpBackString(json, "Code").equals("1"))
		{
			Type pdescType = new TypeToken<List<PdescInfo>>(){}.getType();
			Type imglistType = new TypeToken<List<ImglistInfo>>(){}.getType();
			info = SmallFunction.getProductInfos(json, "Data", "imglist", "DsImgList", pdescType, imglistType);

			if(info != null)
				showNetData();
			else 
				showShortToast("数据为空");
			initParameterLoad();
		} else
		{
			showShortToast(SmallFunction.getHttpBackString(json, "Msg"));
		}
	}

	/**
	 * On success the returned "Data" is stored as info's collect value, which collectProduct later
	 * sends as "ccid" to cancel. The display is then flipped. The server "Msg" is shown whether
	 * the request succeeded or not.
	 */
	private void disposeCollectResult(String collect)
	{
		if (SmallFunction.getHttpBackString(collect, "Code").equals("1"))
		{
			info.setIsCollect(SmallFunction.getHttpBackString(collect, "Data"));
			disposeShowCollect();
		}
		showShortToast(SmallFunction.getHttpBackString(collect, "Msg"));
	}

	/**
	 * A successful cancel only flips the display back; info's collect value is left as it was.
	 */
	private void disposeCancelCollectResult(String cancelCollect)
	{
		if (SmallFunction.getHttpBackString(cancelCollect, "Code").equals("1"))
		{
			disposeShowCollect();
		}
		showShortToast(SmallFunction.getHttpBackString(cancelCollect, "Msg"));
	}

	/**
	 * Count shown in the question header. showQuestionsListLayout sets it to the number of
	 * threads, and each successful ask adds one.
	 */
	private int questioNum = 0;
	/**
	 * Appends the new question on the spot instead of reloading the list: a title row stamped with
	 * the current time (passed as seconds), the asked text, and then a 1-px divider with a bottom
	 * margin of 10 × density, which is 20 px at density 2.
	 */
	private void disposeQuestionsResult(String questionsResult)
	{
		if(SmallFunction.getHttpBackString(questionsResult, "Code").equals("1"))
		{
			questioNum++;
			questionsNum.setText("("+questioNum+"条问答信息)");
			View view = LayoutInflater.from(context).inflate(R.layout.question_layout, showQuestionLayout, false);
			TextView questionTitle = (TextView) view.findViewById(R.id.question_layout_title);
			TextView questionTime = (TextView) view.findViewById(R.id.question_layout_time);
			questionTitle.setText("提问：");
			questionTime.setText(DateUtils.formatLong(System.currentTimeMillis() / 1000, "yyyy-MM-dd HH:mm:ss"));
			TextView huifutv = (TextView)LayoutInflater.from(context).inflate(R.layout.question_text, showQuestionLayout, false);
			huifutv.setText(questionText);
			showQuestionLayout.addView(view);
			showQuestionLayout.addView(huifutv);

			TextView questionlinesView = (TextView) LayoutInflater.from(context).inflate(R.layout.question_text,showQuestionLayout, false);
			questionlinesView.setBackgroundColor(getResources().getColor(R.color.view_line_color));
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
			layoutParams.setMargins(0, 0, 0, (int) (DensityUtil.getDensity(context) * 10));
			questionlinesView.setLayoutParams(layoutParams);
			showQuestionLayout.addView(questionlinesView);
		}
		else
			showShortToast(SmallFunction.getHttpBackString(questionsResult, "Msg"));
	}
	/**
	 * Removes the "login_details" preference first. onRestart re-runs init only while that
	 * preference equals 1, so clearing it here stops further reloads once the list has arrived.
	 * "Data.list" is parsed as a list of threads, each one a list of messages.
	 */
	private void disposeQuestionsInfoListResult(String questionsInfoListResult)
	{
		PreferencesUtils.removeData(context, "login_details");
		if(SmallFunction.getHttpBackString(questionsInfoListResult , "Code").equals("1"))
		{
			Type disposeQuestionsInfoListType = new TypeToken<List<List<QuestionsInfo>>>() {}.getType();
			questionsList = SmallFunction.NewlistKeyMaps(questionsInfoListResult, "Data", "list", disposeQuestionsInfoListType);
			showQuestionsListLayout(questionsList);
		}
	}


	/**
	 * 获取商品参数
	 */
	private void initParameterLoad()
	{
		// Uses pid when ID is non-empty and spid otherwise. The signature string lists act, the id
		// field and the timestamp in the same order and with the same values as the body
		// parameters, and is then encrypted with the fixed key. The timestamp is the current time
		// in seconds.
		String time = new StringBuilder(String.valueOf(System.currentTimeMillis() / 1000)).toString();
		RequestParams params = new RequestParams();
		String act = "";
		String signature = "";
		if(!TextUtils.isEmpty(ID))
		{
			act = "13002";
			signature = "act=" + act + "&pid=" + ID + "&timestamp=" + time;
			params.addBodyParameter("pid", ID);
		}
		else
		{
			act = "71010";
			signature = "act=" + act + "&spid=" + spid + "&timestamp=" + time;
			params.addBodyParameter("spid", spid);
		}
		params.addBodyParameter("act", act);
		params.addBodyParameter("timestamp", time);
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(signature, "SIGN_KEY_PLACEHOLDER"));
		System.out.println(signature + "---" + "signature=" + SmallFunction.encryptionVooda(signature, "SIGN_KEY_PLACEHOLDER"));
		HttpAsyncTask.post(context, 148, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);
	}


	/**
	 * 显示服务器问题列表
	 * @param questions
	 */
	private void showQuestionsListLayout(List<List<QuestionsInfo>> questions)
	{
		// Each inner list is one thread: element 0 is the question and the rest are replies. A
		// single-element thread gets question, text and divider. Longer threads get the question
		// and text at index 0, coloured reply rows in the middle, and a coloured last reply
		// followed by a divider. For example, a 3-element thread gives question, reply, then reply
		// plus divider. The old rows are removed first, so reloading does not duplicate them.
		removeQuestionsLayoutChildView();
		LayoutInflater mInflater = LayoutInflater.from(this);
		if(ListUtils.getSize(questions) > 0)
		{
			// Counts threads, not messages, so a question with two replies still counts as one.
			questioNum = questions.size();
			questionsNum.setText("("+questions.size() + "条问答信息)");
			for(int i = 0 ; i < questions.size(); i++)
			{
				List<QuestionsInfo> questionsListAll = questions.get(i);
				for (int j = 0; j < questionsListAll.size(); j++)
				{
					// For a longer thread, the two checks on j == 0 and the else-if chain below
					// are exclusive: at j == 0 the chain's j > 0 tests fail, so only this block
					// runs.
					if(j == 0 && questionsListAll.size() > 1)
					{
						TextView huifutv = (TextView)mInflater.inflate(R.layout.question_text, showQuestionLayout, false);

						View view = mInflater.inflate(R.layout.question_layout, showQuestionLayout, false);
						TextView questionTitle = (TextView) view.findViewById(R.id.question_layout_title);
						TextView questionTime = (TextView) view.findViewById(R.id.question_layout_time);
						questionTitle.setText("提问：");
						questionTime.setText(questionsListAll.get(j).getQtime());

						huifutv.setText(questionsListAll.get(j).getContent());

						showQuestionLayout.addView(view);
						showQuestionLayout.addView(huifutv);
					}
					if(j == 0 && questionsListAll.size() == 1)
					{
						View view = mInflater.inflate(R.layout.question_layout, showQuestionLayout, false);
						TextView questionTitle = (TextView) view.findViewById(R.id.question_layout_title);
						TextView questionTime = (TextView) view.findViewById(R.id.question_layout_time);
						questionTitle.setText("提问：");
						questionTime.setText(questionsListAll.get(j).getQtime());

						TextView huifutv = (TextView)mInflater.inflate(R.layout.question_text, showQuestionLayout, false);
						huifutv.setText(questionsListAll.get(j).getContent());

						showQuestionLayout.addView(view);
						showQuestionLayout.addView(huifutv);


						TextView questionlinesView = (TextView) mInflater.inflate(R.layout.question_text,showQuestionLayout, false);
						questionlinesView.setBackgroundColor(getResources().getColor(R.color.view_line_color));
						LayoutParams layoutParams = new LayoutParams(
								LayoutParams.MATCH_PARENT, 1);
						layoutParams.setMargins(
								0,0,
								0, (int) (DensityUtil.getDensity(context) * 10));
						questionlinesView.setLayoutParams(layoutParams);
						showQuestionLayout.addView(questionlinesView);
					}
					else 
						if(j < questionsListAll.size() - 1 && j > 0)
						{
							TextView huifutv = (TextView)mInflater.inflate(R.layout.question_text, showQuestionLayout, false);
							View view = mInflater.inflate(R.layout.question_layout, showQuestionLayout, false);
							TextView questionTitle = (TextView) view.findViewById(R.id.question_layout_title);
							TextView questionTime = (TextView) view.findViewById(R.id.question_layout_time);
							questionTitle.setText("回复：");
							questionTime.setText(questionsListAll.get(j).getQtime());

							huifutv.setText(questionsListAll.get(j).getContent());
							questionTitle.setTextColor(getResources().getColor(R.color.left_title_color));
							huifutv.setTextColor(getResources().getColor(R.color.left_title_color));
							showQuestionLayout.addView(view);
							showQuestionLayout.addView(huifutv);
						}
						else if(j == questionsListAll.size() - 1 && j > 0)
						{
							TextView huifutv = (TextView)mInflater.inflate(R.layout.question_text, showQuestionLayout, false);
							View view = mInflater.inflate(R.layout.question_layout, showQuestionLayout, false);
							TextView questionTitle = (TextView) view.findViewById(R.id.question_layout_title);
							TextView questionTime = (TextView) view.findViewById(R.id.question_layout_time);
							questionTitle.setText("回复：");
							questionTime.setText(questionsListAll.get(j).getQtime());

							huifutv.setText(questionsListAll.get(j).getContent());
							questionTitle.setTextColor(getResources().getColor(R.color.left_title_color));
							huifutv.setTextColor(getResources().getColor(R.color.left_title_color));
							showQuestionLayout.addView(view);
							showQuestionLayout.addView(huifutv);


							TextView questionlinesView = (TextView) mInflater.inflate(R.layout.question_text,showQuestionLayout, false);
							questionlinesView.setBackgroundColor(getResources().getColor(R.color.view_line_color));
							LayoutParams layoutParams = new LayoutParams(
									LayoutParams.MATCH_PARENT, 1);
							layoutParams.setMargins(
									0,0,
									0, (int) (DensityUtil.getDensity(context) * 10));
							questionlinesView.setLayoutParams(layoutParams);
							showQuestionLayout.addView(questionlinesView);
						}
				}
			}
		}
	}

	/**
	 * Clears the question rows so that a reload replaces the list instead of appending to it.
	 */
	protected void removeQuestionsLayoutChildView()
	{
		if(showQuestionLayout.getChildCount() > 0)
			showQuestionLayout.removeAllViews();
	}

	/**
	 * Only a failed product request (48) switches to the retry button; the other listed codes only
	 * show a toast. There is no branch for 148, so parameterInfos keeps whatever it held, and the
	 * resale click then reports a parameter failure.
	 */
	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg)
	{
		super.onFailureCallBack2(reqCode, error, msg);
		if (reqCode == 48)
		{
			showLoadLayot(3);
			showShortToast("网络不给力");
		}
		if(reqCode == 34)
		{
			showShortToast("网络不给力");
		}
		if (reqCode == 96)
		{
			showShortToast("网络不给力");
		}
		if (reqCode == 98)
		{
			showShortToast("网络不给力");
		}
		if (reqCode == 145)
		{
			showShortToast("网络不给力");
		}
		if (reqCode == 146)
		{
			showShortToast("网络不给力");
		}

	}



	/**
	 * Handles the back key on release, following the same rule as the back button. onBackPressed
	 * also calls defaultFinish.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				if(type != null)
				{
					if(TAApplication.getApplication().activity != null)
						finish();
					else 
					{
						startActivity(WelcomeActivity.class);
						finish();
					}
				}
				else 
					finish();
				break;
		}
		return super.onKeyUp(keyCode, event);
	}


	/**
	 * 初始化控件
	 */
	private void initView()
	{
		// Looks up every view used later. The shared clickListener serves the page buttons and the
		// dialog buttons alike. The retry button calls initLoad again, which re-shows the spinner
		// and reposts request 48.
		loadImg = (ProgressBar) findViewById(R.id.product_details_loadimg);
		load_failed_btn = (Button) findViewById(R.id.product_details_load_failed_btn);
		playImg = (ImageView) findViewById(R.id.product_details_play_img);
		play = (ImageView) findViewById(R.id.product_details_play);
		questionsNum = (TextView) findViewById(R.id.product_details_questionsnum);
		share = (ImageView) findViewById(R.id.product_details_share);
		collect = (ImageView) findViewById(R.id.product_details_collect_iv);
		collectText = (TextView) findViewById(R.id.product_details_collect_text);
		dragBtn = (Button) findViewById(R.id.product_details_homebtn);
		product_details_shoppingcart = (ImageView) findViewById(R.id.product_details_shoppingcart);
		page = (AutoScrollViewPager) findViewById(R.id.product_details_viewpager);
		page.setSlideBorderMode(2);
		page.setOnPageChangeListener(this);
		numAllImg = (PhotoTextView) findViewById(R.id.product_details_num_page);
		fullScreen = (ImageView) findViewById(R.id.product_details_full_screen);
		showQuestionLayout = (LinearLayout) findViewById(R.id.product_details_show_question);


		product_details_shoppingcart.setOnClickListener(clickListener);
		findViewById(R.id.product_details_contact).setOnClickListener(clickListener);
		findViewById(R.id.product_details_afterservice_layout).setOnClickListener(clickListener);
		findViewById(R.id.product_details_info_layout).setOnClickListener(clickListener);
		findViewById(R.id.product_details_parameter_layout).setOnClickListener(clickListener);
		findViewById(R.id.product_details_backbtn).setOnClickListener(clickListener);
		findViewById(R.id.product_details_questions_btn).setOnClickListener(clickListener);
		findViewById(R.id.product_details_resale).setOnClickListener(clickListener);
		play.setOnClickListener(clickListener);
		fullScreen.setOnClickListener(clickListener);

		share.setOnClickListener(clickListener);

		collect.setOnClickListener(clickListener);
		load_failed_btn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				initLoad();
			}
		});

	}

	/**
	 * Walks every installed package and stops at the first whose name matches the one in the loop,
	 * ignoring case. The result is false when none match.
	 */
	protected boolean isWeiXin()
	{
		final PackageManager packageManager = context.getPackageManager();
		final List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		boolean found = false;
		for (int i = 0; i < pinfo.size(); i++)
		{
			if (pinfo.get(i).packageName.equalsIgnoreCase("com.tencent.mm"))
			{
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * 点击转售事件
	 */
	Dialog resaleDialog;
	EditText et,resale_price_et;
	/**
	 * The cost side of the calculation comes from the "newprice" extra when present and from
	 * info's price otherwise. resalePrice keeps the display form with "¥", and profitPrice keeps
	 * the parsed number; Double.valueOf throws when that price is not numeric. The click handler
	 * has already checked that parameterInfos is not empty.
	 */
	protected void resale()
	{
		if(info == null)
		{
			showShortToast("参数为空");
			return;
		}

		if(!TextUtils.isEmpty(getIntent().getStringExtra("newprice")))
		{
			resalePrice = "¥"+getIntent().getStringExtra("newprice");
			profitPrice = Double.valueOf(getIntent().getStringExtra("newprice"));
		}
		else 
		{
			resalePrice = "¥"+info.getPrice();
			profitPrice = Double.valueOf(info.getPrice());
		}

		View view = View.inflate(context, R.layout.dialog_resale, null);
		final TextView resale_profit = (TextView) view.findViewById(R.id.resale_profit);
		resale_profit.setText(setColor("预计利润：未知-"+resalePrice+"=未知"));
		et = (EditText) view.findViewById(R.id.resale_et);
		resale_price_et = (EditText) view.findViewById(R.id.resale_price_et);
		// Each edit re-parses the whole field. For example, typing 150 with a cost of "120" shows
		// "预计利润：150.0-¥120=30.0", with the part after "=" in red. Empty or unparsable input resets
		// resultPrice to 0 and shows "未知".
		resale_price_et.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if(!TextUtils.isEmpty(s.toString()))
				{
					try
					{
						resultPrice = Double.valueOf(s.toString());
						resale_profit.setText(setColor("预计利润："+resultPrice+"-"+resalePrice+"="+(resultPrice-profitPrice)));
					} catch (NumberFormatException e)
					{
						resultPrice = 0;
						resale_profit.setText(setColor("预计利润：未知-"+resalePrice+"=未知"));
					}
				}
				else 
				{
					resultPrice = 0;
					resale_profit.setText(setColor("预计利润：未知-"+resalePrice+"=未知"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});
		// The first parameter entry is kept in the field, because uploadImg and showShare read it
		// after this dialog closes.
		specificationsInfo = parameterInfos.get(0);
		String desc = "";
		// Optional lines are added only when non-null and non-empty. Total length and ring size
		// also skip "0", "0.0" and "0.00". The video link is added only when a video path exists.
		desc += "货号：" + specificationsInfo.getNpgoodsno() + "\n商品名称：" + info.getName();
		if(specificationsInfo.getNpsize() != null && !specificationsInfo.getNpsize().equals(""))
			desc += "\n商品尺寸：" + specificationsInfo.getNpsize();
		if(specificationsInfo.getPmosaicsize() != null && !specificationsInfo.getPmosaicsize().equals(""))
			desc += "\n镶嵌尺寸：" + specificationsInfo.getPmosaicsize();
		if(specificationsInfo.getPbarestonesize() != null && !specificationsInfo.getPbarestonesize().equals(""))
			desc += "\n裸石尺寸：" + specificationsInfo.getPbarestonesize();
		if(specificationsInfo.getPtotallength() != null && !specificationsInfo.getPtotallength().equals("") && !specificationsInfo.getPtotallength().equals("0") && !specificationsInfo.getPtotallength().equals("0.00") && !specificationsInfo.getPtotallength().equals("0.0"))
			desc += "\n总长：" + specificationsInfo.getPtotallength();
		if(specificationsInfo.getPring() != null && !specificationsInfo.getPring().equals("") && !specificationsInfo.getPring().equals("0") && !specificationsInfo.getPring().equals("0.00") && !specificationsInfo.getPring().equals("0.0"))
			desc += "\n圈口：" + specificationsInfo.getPring();
		if(specificationsInfo.getApronnipsize() != null && !specificationsInfo.getApronnipsize().equals(""))
			desc += "\n圈口大小：" + specificationsInfo.getApronnipsize();
		if(!TextUtils.isEmpty(info.VedioPath))
			desc += "\n点击蓝字视频链接看商品：http://shop.example/video/read.aspx?vid="+info.Vid;

		et.setText(desc);

		view.findViewById(R.id.resale_cancel).setOnClickListener(clickListener);
		view.findViewById(R.id.resale_tv).setOnClickListener(clickListener);

		resaleDialog = DialogUtil.ShowDialog(context, view, null);
		resaleDialog.show();
	}

	/**
	 * 设置TextView颜色
	 * @param text
	 * @return
	 */
	public SpannableStringBuilder setColor(String text)
	{
		// Colours everything after the first "=" in red. For "a-b=30", result[0] is "a-b" of
		// length 3, so the span covers indices 4 to 6. With no "=", or with "=" only at the end,
		// split returns a single element and the text is left uncoloured.
		SpannableStringBuilder builder=new SpannableStringBuilder(text);


		String[] result = text.split("=");
		if(result.length >= 2)
		{
			ForegroundColorSpan redSpan=new ForegroundColorSpan(Color.RED);
			builder.setSpan(redSpan, result[0].length()+1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	public void closeResale()
	{
		if(resaleDialog != null)
			resaleDialog.cancel();
	}

	/**
	 * 判断是否将商品信息转售到微信朋友圈
	 */
	protected void startWexi()
	{
		// Confirmation dialog only. Its confirm button, handled in clickListener, checks for the
		// installed app and then starts the image downloads.
		View startWexiView  = View.inflate(context, R.layout.dialog_share_wx, null);

		startWexiView.findViewById(R.id.share_wx_cancel).setOnClickListener(clickListener);
		startWexiView.findViewById(R.id.share_wx_tv).setOnClickListener(clickListener);

		startWexiDialog = DialogUtil.ShowDialog(context, startWexiView, null);
		startWexiDialog.show();
	}

	Dialog startWexiDialog;
	public void closeStartWexiDialog()
	{
		if(startWexiDialog != null)
			startWexiDialog.cancel();
	}

	/**
	 * 弹出商品上传提示
	 */
	TextView uploadText;
	/**
	 * Progress dialog. uploadText must exist before uploadImgBoolean or uploadImg write to it,
	 * which is why both paths call this method first.
	 */
	protected void uploadHint()
	{
		View uploadHintView = View.inflate(context, R.layout.dialog_upload_hint, null);
		uploadText = (TextView) uploadHintView.findViewById(R.id.upload_hint_tv);

		uploadDialog = DialogUtil.ShowDialog(context, uploadHintView, null);
		uploadDialog.show();
	}

	Dialog uploadDialog;
	public void closeUploadDialog()
	{
		if(uploadDialog != null)
			uploadDialog.cancel();
	}

	/**
	 * 根据能否获取图片判断是否能够转售
	 */
	protected void uploadImgBoolean(String url)
	{
		// Downloads the first image only as a probe: if the fetch succeeds, resale is allowed and
		// the bytes are discarded. resale() is not called while its dialog is still showing, so a
		// second success does not stack a second dialog.
		uploadHint();
		uploadText.setText("正在获取资源中...");
		HelpNetWorkUtils.getImage(url, new BinaryHttpResponseHandler()
		{

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				closeUploadDialog();
				showShortToast("该商品不能转售");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				closeUploadDialog();
				if(resaleDialog != null)
				{
					if(!resaleDialog.isShowing())
						resale();
				}
				else 
					resale();
			}
		});
	}

	/**
	 * 1-based index of the next image file. uploadImg increments it after each save, so it is one
	 * ahead of the file just written.
	 */
	int uploadNum = 1;
	/**
	 * Message 1 scans the file that was just saved. The index is uploadNum - 1 because the
	 * increment has already happened: the first save writes file 1, uploadNum becomes 2, and this
	 * handler scans getSaveFile(1).
	 */
	@SuppressLint("HandlerLeak")
	Handler uploadHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if(msg.what == 1)
			{
				scanFile(getSaveFile(uploadNum - 1).getAbsolutePath());
			}
		};
	};

	/**
	 * 插入相册
	 * @param path
	 */
	private void scanFile(String path)
	{
		// Asks the platform media scanner to index the saved file so it appears in the gallery;
		// the completion callback only logs.
		MediaScannerConnection.scanFile(this, new String[] { path }, null,
				new MediaScannerConnection.OnScanCompletedListener()
		{

			@Override
			public void onScanCompleted(String path, Uri uri)
			{
				System.out.println("Finished scanning " + path);
			}
		});
	}


	/**
	 * 分享商品到微信朋友圈
	 */
	protected void uploadImg(String url)
	{
		// Works as a chain: each success saves the bytes, scans the file and then fetches the next
		// image while the list size is at least uploadNum. With 3 images: image 0 goes to file 1
		// (uploadNum 2), image 1 to file 2 (3), image 2 to file 3 (4); since 3 >= 4 is false, the
		// share starts. A failure at any step ends the chain with a toast.
		HelpNetWorkUtils.getImage(url, new BinaryHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				showShortToast("该商品不能转售");
				closeUploadDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				saveImage(getSaveFile(uploadNum++), responseBody);
				uploadHandler.sendEmptyMessage(1);

				System.out.println(getSaveFile(1).getAbsolutePath());
				uploadText.setText("已下载"+(uploadNum-1)+"图片");

				if(info != null)
				{
					if(ListUtils.getSize(info.getImglist()) >= uploadNum)
						uploadImg(getImgUrl(info.getImglist().get(uploadNum - 1).getPimg()));
					else 
					{
						if(ListUtils.getSize(info.getImglist()) > 0)
						{
							showShortToast(" 完成");
							uploadText.setText("启动微信中...");
							ArrayList<Uri> uriList =new ArrayList<Uri>();

							// Builds file URIs for indices 1 to the image count, matching the
							// numbering the chain used while saving.
							for(int i = 0; i < info.getImglist().size(); i++)
							{
								uriList.add(Uri.fromFile(getSaveFile(i + 1)));
							}

							String desc = "";
							// Includes resultPrice, the sale price typed in the resale dialog,
							// which the confirm click accepted only when it exceeded the cost.
							desc += "货号：" + specificationsInfo.getNpgoodsno() + "\n商品名称：" + info.getName() + "\n¥" + resultPrice;
							if(specificationsInfo.getNpsize() != null && !specificationsInfo.getNpsize().equals(""))
								desc += "\n商品尺寸：" + specificationsInfo.getNpsize();
							if(specificationsInfo.getPmosaicsize() != null && !specificationsInfo.getPmosaicsize().equals(""))
								desc += "\n镶嵌尺寸：" + specificationsInfo.getPmosaicsize();
							if(specificationsInfo.getPbarestonesize() != null && !specificationsInfo.getPbarestonesize().equals(""))
								desc += "\n裸石尺寸：" + specificationsInfo.getPbarestonesize();
							if(specificationsInfo.getPtotallength() != null && !specificationsInfo.getPtotallength().equals("") && !specificationsInfo.getPtotallength().equals("0") && !specificationsInfo.getPtotallength().equals("0.00") && !specificationsInfo.getPtotallength().equals("0.0"))
								desc += "\n总长：" + specificationsInfo.getPtotallength();
							if(specificationsInfo.getPring() != null && !specificationsInfo.getPring().equals("") && !specificationsInfo.getPring().equals("0") && !specificationsInfo.getPring().equals("0.00") && !specificationsInfo.getPring().equals("0.0"))
								desc += "\n圈口：" + specificationsInfo.getPring();
							if(specificationsInfo.getApronnipsize() != null && !specificationsInfo.getApronnipsize().equals(""))
								desc += "\n圈口大小：" + specificationsInfo.getApronnipsize();
							if(!TextUtils.isEmpty(info.VedioPath))
								desc += "\n点击蓝字视频链接看商品：http://shop.example/video/read.aspx?vid="+info.Vid;

							// Targets the named share screen directly through an explicit
							// component, sending several images and the text in the "Kdescription"
							// extra. The confirm click checked for the package beforehand.
							Intent intent = new Intent();  
							ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");  
							intent.setComponent(comp);  
							intent.setAction("android.intent.action.SEND_MULTIPLE");  
							intent.setType("image/*");  
							intent.putExtra("Kdescription", desc);
							intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);    
							startActivity(intent);
							closeUploadDialog();
						}
						else 
						{
							closeUploadDialog();
							showShortToast("没有找到图片资源");	
						}
					}
				}
			}
		});
	}


	/**
	 * Removes the first "_Watermark" marker by joining the first two pieces: "/a/b_Watermark.jpg"
	 * becomes "/a/b.jpg". Text after a second marker is dropped. A URL without the marker, or one
	 * ending in it (split drops the trailing empty piece), is returned unchanged.
	 */
	private String getImgUrl(String url)
	{
		String[] urlPath = url.split("_Watermark");
		if(urlPath != null && urlPath.length >= 2)
			return urlPath[0] + urlPath[1];
		return url;
	}

	public void saveImage(File file,byte[] bytes)
	{
		try
		{
			// mkdir creates only the last directory level. An existing file is deleted before
			// writing. The stream is closed in finally, and any IOException is printed and
			// swallowed, so the download chain carries on.
			File dir = new File(FileUtils.SDPATH_IMG);

			if (!dir.exists())//判断文件目录是否存在 
			{
				dir.mkdir();
			}

			if(file.exists())
				file.delete();

			FileOutputStream fos = new FileOutputStream(file);
			try
			{
				fos.write(bytes);
				fos.flush();
			} finally
			{
				fos.close();
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	File getSaveFile(int num)
	{
		// The file name is the ID and the index joined with no separator, e.g. ID "123" and index
		// 2 give "1232save.jpg". For spid products ID is "", so only the index remains.
		return new File(FileUtils.SDPATH_IMG + ID +num+ "save.jpg");
	}


	private void init()
	{
		// Also re-run by onRestart, so every field here is refreshed from the intent each time. ID
		// is never null after this line, but spid, mallType and the other extras may be.
		type = getIntent().getStringExtra("type");
		sanp = getIntent().getStringExtra("sanp");
		sanpBoolean = getIntent().getBooleanExtra("sanpBoolean", false);

		ID = TextUtils.isEmpty(getIntent().getStringExtra("id")) ? "" : getIntent().getStringExtra("id");
		spid = getIntent().getStringExtra("spid");
		mallType = getIntent().getStringExtra("mallType");
		goodsCallbackid = getIntent().getStringExtra("goodsCallbackid");
		body = getIntent().getStringExtra("body");

		if(!TextUtils.isEmpty(goodsCallbackid) && !TextUtils.isEmpty(body))
		{
			// The callback id overrides the normal id only when both callback extras are present.
			ID = goodsCallbackid;
		}

		initLoad();

	}

	private void initLoad()
	{
		// Barcode first, then pid, then spid. When both ID and spid are empty, nothing is
		// requested and the spinner is never shown.
		if (ID != null && !TextUtils.isEmpty(ID))
		{
			if (ID.length() == 13)
				LoadNetData(IS_SCAN);
			else
				LoadNetData(NOT_SCAN);
		}
		else if(spid != null && !TextUtils.isEmpty(spid))
		{
			LoadNetData("sp");
		}
	}

	/**
	 * 加载网络数据 
	 * @param scan
	 */
	protected void LoadNetData(String scan)
	{
		// userid is sent as "" when not logged in and is not part of the signature, which covers
		// only act, the single id field and the timestamp. A mode other than the three listed
		// leaves act and the signed string empty.
		showLoadLayot(1);
		long time = System.currentTimeMillis() / 1000;
		RequestParams params =  new RequestParams();
		String strAct = "";  
		String act = "";
		String userid = "";
		if(JudgeIsLogin())
			userid = getYApplication().getUserInfo().getID();
		//扫码加载参数
		if (scan.equals(IS_SCAN))
		{
			act = "13108";
			strAct = "act=" + act + "&barcode=" + ID + "&timestamp=" + time;
			params.addBodyParameter("barcode", ID);
		}
		//点击加载参数
		if (scan.equals(NOT_SCAN))
		{
			act = "13000";
			strAct = "act=" + act + "&pid=" + ID + "&timestamp=" + time;
			params.addBodyParameter("pid", ID);
		}
		//全球直邮数据参数
		if(scan.equals("sp"))
		{
			act = "71009";
			strAct = "act=" + act + "&spid=" + spid + "&timestamp=" + time;
			params.addBodyParameter("spid", spid);
		}
		params.addBodyParameter("timestamp", time + "");
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(strAct, "SIGN_KEY_PLACEHOLDER"));
		params.addBodyParameter("act", act);
		params.addBodyParameter("userid", userid);
		System.out.println("stract="+strAct + "----md5=" +SmallFunction.encryptionVooda(strAct, "SIGN_KEY_PLACEHOLDER"));
		HttpAsyncTask.post(context, 48, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);
	}

	/**
	 * 显示网络数据（网络加载成功之后数据显示）
	 */
	private void showNetData()
	{
		// initIdStr runs first because the chat and online-status checks use idStr. Price display
		// rules are tried in order: cart disabled, then range price, then the service price.
		// Afterwards the flash-sale block can override the price and stock. Any exception in the
		// block falls back to name, service price and normal stock.
		initIdStr();
		try
		{
			if(info != null)
			{
				if(!TextUtils.isEmpty(info.VedioImagePath))
				{
					System.out.println("http://files.example"+info.VedioPath);
					imageLoader.displayImage(TAConstant.PTB_VIDEO_URL+info.VedioImagePath, playImg);
					playImg.setVisibility(View.VISIBLE);
					play.setVisibility(View.VISIBLE);
				}
				else 
				{
					playImg.setVisibility(View.GONE);
					play.setVisibility(View.GONE);
				}
			}
			((TextView) this
					.findViewById(R.id.product_details_name)).setText(info
							.getName());
			//判断是否显示拿货按钮  
			if ((!TextUtils.isEmpty(mallType) && mallType.equals("6"))
					|| ID.length() == 13 ||  info.getIsShow().equals("6"))
			{
				product_details_shoppingcart
				.setImageResource(R.drawable.cart_not_img);
				product_details_shoppingcart.setClickable(false);
				((TextView) this
						.findViewById(R.id.product_details_num)).setVisibility(View.GONE);
				((TextView) this
						.findViewById(R.id.product_details_newprice)).setText("");
				((ImageView)findViewById(R.id.product_details_resale)).setVisibility(View.GONE);
				((TextView)findViewById(R.id.product_details_resale_tv)).setVisibility(View.GONE);
			}
			else if ((!TextUtils.isEmpty(mallType) && mallType.equals("4")) || info.getIsShow().equals("4"))
			{
				((TextView) this.findViewById(R.id.product_details_newprice))
				.setText(info.getProsection());
				((ImageView)findViewById(R.id.product_details_resale)).setVisibility(View.GONE);
				((TextView)findViewById(R.id.product_details_resale_tv)).setVisibility(View.GONE);
			}
			else if(TextUtils.isEmpty(sanp) || !info.getIsShow().equals("3"))
				((TextView) this
						.findViewById(R.id.product_details_newprice))
						.setText(getSerivcePrice());
			((TextView) this
					.findViewById(R.id.product_details_num)).setText("库存" + info.getPnum());
			//抢购商品显示抢购价、原价和抢购库存
			if( (TextUtils.isEmpty(spid) && info.getIsShow().equals("3")) || !TextUtils.isEmpty(sanp))
			{
				((ImageView)findViewById(R.id.product_details_resale)).setVisibility(View.GONE);
				((TextView)findViewById(R.id.product_details_resale_tv)).setVisibility(View.GONE);
				if(!TextUtils.isEmpty(getIntent().getStringExtra("newprice")))
					((TextView) this.findViewById(R.id.product_details_newprice))
					.setText("¥" + getIntent().getStringExtra("newprice"));
				else 
					((TextView) this.findViewById(R.id.product_details_newprice))
					.setText("¥" + info.getPrice());
				if(!TextUtils.isEmpty(getIntent().getStringExtra("pprice")))
					((TextView) this.findViewById(R.id.product_details_formerprice))
					.setText(
							setDeleteLine("¥" + getIntent().getStringExtra("pprice")));
				else 
					((TextView) this.findViewById(R.id.product_details_formerprice))
					.setText(
							setDeleteLine("¥" + info.getCostprice()));
				((TextView) this
						.findViewById(R.id.product_details_num)).setText("库存" + info.getQGnum());
			}

		} catch (Exception e)
		{
			((TextView) this
					.findViewById(R.id.product_details_name)).setText(info
							.getName());
			((TextView) this
					.findViewById(R.id.product_details_newprice))
					.setText(getSerivcePrice());
			((TextView) this
					.findViewById(R.id.product_details_num)).setText("库存" + info.getPnum());
		}

		((TextView) this
				.findViewById(R.id.product_details_brandname)).setText(info
						.getBrand());


		disposeCollectImgText();

		disposeImgList();

	}

	/**
	 * 判断isCollect
	 */
	protected void disposeCollectImgText()
	{
		// A collect value other than "0" means the user has already collected the product. Because
		// isCollect starts true, the single flip here shows "collected".
		if (JudgeIsLogin())
		{
			if (!info.getIsCollect().equals("0"))
			{
				disposeShowCollect();
			}
		}
	}

	/**
	 * 判断显示收藏效果
	 */
	protected void disposeShowCollect()
	{
		// Toggles both the flag and the display together, so each successful collect or cancel
		// response must call it exactly once to keep them in step.
		if (!isCollect)
		{
			isCollect = true;
			collect.setImageResource(R.drawable.product_details_collectbefore);
			collectText.setText("收藏");
		} else
		{
			isCollect = false;
			collect.setImageResource(R.drawable.product_details_collectafter);
			collectText.setText("已收藏");
		}
	}

	/**
	 * 处理图片集合
	 */
	protected void disposeImgList()
	{
		// An empty list leaves the pager without an adapter and the counter unchanged. With one
		// image, auto-scroll is stopped, since the infinite loop would only repeat that image; the
		// interval is 2000 ms.
		imgs = info.getImglist();

		if(ListUtils.getSize(imgs) > 0)
		{
			mTotal = imgs.size();
			if (imgs.size() > 0)
				numAllImg.setText(1 + "/" + mTotal);


			page.setAdapter(new ImagePagerAdapter(context, imgs)
			.setInfiniteLoop(true));

			page.setCurrentItem(0);
			page.setInterval(2000);
			if (mTotal <= 1)
			{
				page.stopAutoScroll();
			}
		}
	}

	/**
	 * 设置文字删除线格式
	 * @param text
	 * @return
	 */
	private SpannableString setDeleteLine(String text)
	{
		// The strike starts at index 1, leaving the leading "¥" plain: "¥99" strikes only "99".
		int length = text.length();
		SpannableString msp = new SpannableString(text);
		msp.setSpan(new StrikethroughSpan(), 1, length,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return msp;
	}


	/**
	 * Not logged in leads to the login prompt, and a null info does nothing. With no sanp and no
	 * spid, isShow "3" opens the order screen when flash-sale stock is above 0, and otherwise the
	 * normal stock decides cart versus sold-out. A spid product uses the cart path, and a sanp
	 * product uses the order path with the "newprice" extra. Only the first branch catches a stock
	 * value that is not a number.
	 */
	public void disposeAddCart()
	{
		if (JudgeIsLogin())
		{
			if (info != null)
			{
				if(TextUtils.isEmpty(sanp))
				{
					if(TextUtils.isEmpty(spid))
					{
						try
						{
							if(info.getIsShow().equals("3"))
							{
								if(Integer.valueOf(info.getQGnum()) > 0)
								{
									// Stores the flash-sale stock in the application-wide field
									// before opening the order screen, with quantity fixed at "1"
									// and the first image as the picture.
									TAApplication.repertoryNum = info.getQGnum();
									Intent order = new Intent(context, ConfirmOrderActivity.class);

									Bundle bundle = new Bundle();
									bundle.putString("id", "");
									bundle.putString("productid", ID);
									bundle.putString(
											"image",
											info.getImglist().get(0).getPimg());
									bundle.putString("productname", info.getName());
									bundle.putString("price", getSerivcePrice());
									bundle.putString("num", "1");
									bundle.putString("discountprice",
											TextUtils.isEmpty(getIntent().getStringExtra("newprice")) ? info.getPrice() : ("¥" + getIntent().getStringExtra("newprice")));
									bundle.putString("discount", info.getQGnum());
									bundle.putString("allprice", getSerivcePrice());
									order.putExtras(bundle);
									order.putExtra("cartnum", info.getIsShow());
									order.putExtra("ordertype", "1"); 
									startActivity(order);
								}
								else 
									showPunmDialog();
							}
							else 
							{
								if (Integer.valueOf(info.getPnum()) > 0)
								{
									//添加商品到购物车
									startActivity(new Intent(context, ShoppingCartActivity.class));
									DataStoredDatabase();
								} else
								{
									showPunmDialog();
								}
							}
						} catch (Exception e)
						{
							showShortToast("系统繁忙，暂时无法购买！");
						}
					}
					else
					{
						if (Integer.valueOf(info.getPnum()) > 0)
						{
							//添加商品到购物车
							startActivity(new Intent(context, ShoppingCartActivity.class));
							DataStoredDatabase();
						} else
						{
							showPunmDialog();
						}
					}
				}
				else 
				{
					if(Integer.valueOf(info.getQGnum()) > 0)
					{
						TAApplication.repertoryNum = info.getQGnum();
						Intent order = new Intent(context, ConfirmOrderActivity.class);

						Bundle bundle = new Bundle();
						bundle.putString("id", "");
						bundle.putString("productid", ID);
						bundle.putString(
								"image",
								info.getImglist().get(0).getPimg());
						bundle.putString("productname", info.getName());
						bundle.putString("price", getSerivcePrice());
						bundle.putString("num", "1");
						bundle.putString("discountprice",
								("¥" + getIntent().getStringExtra("newprice")));
						bundle.putString("discount", info.getQGnum());
						bundle.putString("allprice", getIntent().getStringExtra("newprice"));
						order.putExtras(bundle);
						order.putExtra("cartnum", info.getIsShow());
						order.putExtra("ordertype", "1"); 
						startActivity(order);
					}
					else 
						showPunmDialog();
				}
			}
		} else
		{
			DetermineWhetherTheLogin();
		}
	}
	/**
	 * Both buttons only close this dialog, through the pnumDialog cases in clickListener.
	 */
	protected void showPunmDialog()
	{
		View channelView = View.inflate(context, R.layout.dialog_sanp_hint, null);
		Button cancel = (Button) channelView.findViewById(R.id.dialog_hint_contact);
		Button confirm = (Button) channelView.findViewById(R.id.dialog_hint_payment);

		channelView.findViewById(R.id.dialog_hint_contact).setOnClickListener(clickListener);
		channelView.findViewById(R.id.dialog_hint_payment).setOnClickListener(clickListener);

		TextView textView2 = (TextView)channelView.findViewById(R.id.dialog_hint_context);
		textView2.setText("该商品已售请挑选其他商品");
		textView2.setGravity(Gravity.CENTER);
		cancel.setText("取消");
		confirm.setText("确定");

		pnumDialog = DialogUtil.ShowDialog(context, channelView, null);
		pnumDialog.show();
	}

	private Dialog pnumDialog;
	/**
	 * 在线联系 处理事件
	 */
	public void disposeContact()
	{
		// Chat needs a logged-in user and loaded product data; with no user, the login prompt is
		// shown instead.
		if (JudgeIsLogin())
		{
			if (info != null)
			{
				startECChat();
			}
		} else
		{
			DetermineWhetherTheLogin();
		}
	}

	//电商客服需要判断商品类型段
	String idStr = "zgzbtsc";

	//判断IDStr
	private void initIdStr()
	{
		// idStr keeps its initial value until product data arrives. Mall type "6" overrides info's
		// isShow, and any other non-empty mall type is ignored in favour of isShow.
		if (TextUtils.isEmpty(mallType))
			idStr = SmallFunction.getProductType(info.getIsShow());
		else if (mallType.equals("6"))
			idStr = SmallFunction.getProductType(mallType);
		else
			idStr = SmallFunction.getProductType(info.getIsShow());
	}

	//开启电商客服聊天界面
	Bitmap userAvatarBitmap = null;
	/**
	 * Both avatar bitmaps are decoded on each chat start and recycled in onDestroy.
	 */
	Bitmap kefuAvatarBitmap = null;
	private void startECChat()
	{
		// The product price is sent to chat: the service price normally, nothing for mall type
		// "6", and the "newprice" extra for a sanp product with isShow "3".
		String price = "";
		if(TextUtils.isEmpty(sanp))
		{
			if (TextUtils.isEmpty(mallType))
				price = getSerivcePrice();
			else if (!mallType.equals("6"))
				price = getSerivcePrice();
		}
		else 
		{
			if(info.getIsShow().equals("3"))
				price = getIntent().getStringExtra("newprice");
			else
				price = getSerivcePrice();
		}

		kefuAvatarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.appkefu_avatar);  

		// The user's avatar is read from a file named after the user id when it exists, scaled to
		// 100 × 100; otherwise the bundled default is used.
		if(new File(FileUtils.SDPATH+userID()+"jutongbao_succeed.png").exists())
			userAvatarBitmap =  ImgBase64Tool.getBitmapFromFile(new File(FileUtils.SDPATH+userID()+"jutongbao_succeed.png"), 100, 100);
		else 
			userAvatarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user);

		String title = "商城客服";
		// The product link uses ID, or spid when ID is empty, and for isShow "4" the real price is
		// appended after two tabs.
		String contextText = "http://shop.example/spxq.aspx?id="+(TextUtils.isEmpty(ID) ? spid : ID)+"&from=app" + (info.getIsShow().equals("4") ? "\t\t实价:"+info.getPrice():"");
		String imgUrl;
		if(ListUtils.getSize(imgs) > 0)
			imgUrl = "http://img.example" + imgs.get(0).getPimg();
		else 
			imgUrl = "http://img2.imgtn.bdimg.com/it/u=3508156766,2291789866&fm=21&gp=0.jpg";
		String productId;
		if(TextUtils.isEmpty(ID))
			productId = spid;
		else 
			productId = ID;
		String prodInfo = "http://shop.example/spxq.aspx?id="+(TextUtils.isEmpty(ID) ? spid : ID)+"&from=app" + (info.getIsShow().equals("4") ? "\t\t实价:"+info.getPrice():"");
		System.out.println(prodInfo);
		KFAPIs.startECChat(context, idStr, title, contextText, true, 5, TAConstant.PTB_KEFU_URL, getYApplication().getUserAvatar(), false, true, imgUrl, info.getName(), price, "http://appkefu.com/weburl", productId, "其他商品信",false,new KFCallBack()
		{

			// Returning true keeps the library's default top-right action; the remaining callbacks
			// only log.
			@Override
			public Boolean useTopRightBtnDefaultAction()
			{
				return true;
			}

			@Override
			public void OnChatActivityTopRightButtonClicked()
			{
				Log.d("KFMainActivity", "右上角回调接口调用");
				Toast.makeText(ProductDetailsActivity.this, "右上角回调接口调用", Toast.LENGTH_SHORT).show();
			}

			/*点击图片商品ImageView回调*/
			@Override
			public void OnECGoodsImageViewClicked(String imageViewURL)
			{
				Log.d("KFMainActivity", "OnECGoodsImageViewClicked" + imageViewURL);
			}

			/*点击图片商品title详情回调*/
			@Override
			public void OnECGoodsTitleDetailClicked(String titleDetailString)
			{
				Log.d("KFMainActivity", "OnECGoodsIntroductionClicked" + titleDetailString);
			}

			/*点击图片商品价格回调*/
			@Override
			public void OnECGoodsPriceClicked(String priceString)
			{
				Log.d("KFMainActivity", "OnECGoodsPriceClicked" + priceString);
			}

			@Override
			public void OnEcGoodsInfoClicked(String callbackId)
			{
				Log.d("KFMainActivity", "OnEcGoodsInfoClicked" + callbackId);
			}

			@Override
			public Boolean userSelfFaqAction()
			{
				return false;
			}

			@Override
			public void OnFaqButtonClicked()
			{
				Log.d("KFMainActivity", "OnFaqButtonClicked");
			}
		});
	}

	/**
	 * isShow "4" returns info.getProsection() as is; everything else, and any exception such as a
	 * null isShow, gives "¥" + price, e.g. "¥99".
	 */
	protected String getSerivcePrice()
	{
		String s;
		try
		{
			s = info.getIsShow().equals("4")
					? info.getProsection()
							: "¥" + info.getPrice();
		} catch (Exception e)
		{
			s = "¥" + info.getPrice();		
		}
		return s;
	}
	/**
	 * 商品参数点击事件处理
	 */
	protected void disposeProductInfoParameterListener(int index)
	{
		// The index selects which tab the next screen opens: 0 from the info row, 1 from the
		// parameter row. The raw product JSON is forwarded together with both ids.
		if (info != null)
		{
			Intent intent = new Intent(context,
					ProductInfoParameterActivity.class);
			intent.putExtra("json", productJson);
			intent.putExtra("switch", index);
			intent.putExtra("name", info.getName());
			intent.putExtra("pid", ID);
			intent.putExtra("spid", spid);
			startActivity(intent);
		}
	}

	/**
	 * 点击底部问答布局事件
	 */
	protected void disposeQuestionsListener() 
	{
		// The entered text is trimmed. An empty question only shows a toast; otherwise it is kept
		// in questionText and posted as request 145.
		if (JudgeIsLogin())
		{
			final View compileView = LayoutInflater.from(context).inflate(R.layout.dialog_modify_userinfo, null);
			((TextView)compileView.findViewById(R.id.modifyuserinfo_title)).setText("商品提问");  
			final EditText input = (EditText) compileView.findViewById(R.id.modifyuserinfo_input);
			ImageView emptyinput = (ImageView) compileView.findViewById(R.id.modifyuserinfo_emptyinput);
			final Dialog dialogCompile = DialogUtil.ShowDialog(
					context, compileView, null);
			dialogCompile.show();


			compileView.findViewById(R.id.modifyuserinfo_cancel).setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if(dialogCompile != null)
						dialogCompile.cancel();
				}
			});

			compileView.findViewById(R.id.modifyuserinfo_confirm).setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if(dialogCompile != null)
						dialogCompile.cancel();
					questionText = input.getText().toString().trim();
					if(!TextUtils.isEmpty(questionText))
						loadQuestions(input.getText().toString().trim());
					else 
						showShortToast("提问信息不可为空！");
				}
			});

			emptyinput.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					input.setText("");
				}
			});

		} else
		{
			DetermineWhetherTheLogin();
		}
	}

	/**
	 * 判断是否登陆
	 * 
	 * @return
	 */
	public boolean JudgeIsLogin()
	{
		// Logged in means the application holds a user-info object.
		return getYApplication().getUserInfo() != null;
	}

	/**
	 * 显示请登陆提示
	 */
	private void DetermineWhetherTheLogin()
	{
		// Both buttons go through clickListener: cancel closes the dialog, and OK also opens the
		// login screen with the "productdetails" direction.
		View channelView = View.inflate(this, R.layout.dialog_login_layout,
				null);
		channelView.findViewById(R.id.dialog_login_ok).setOnClickListener(
				clickListener);
		channelView.findViewById(R.id.dialog_login_cancel).setOnClickListener(
				clickListener);

		logDialog = DialogUtil.ShowDialog(this, channelView, null);
		logDialog.show();
	}

	/**
	 * One listener for the page views and every dialog, dispatched by view id. The dialogs are
	 * inflated anew each time, so their ids reach this switch.
	 */
	private OnClickListener clickListener = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{

			switch (v.getId())
			{

				case R.id.dialog_backhome_home:
					startActivity(MainActivity.class);
					finish();
					break;
				case R.id.dialog_backhome_cart:
					if (JudgeIsLogin())
					{
						startActivity(ShoppingCartActivity.class);
					} else
					{
						showShortToast("请先去登录");
					}
					break;
				case R.id.dialog_backhome_order:
					if (JudgeIsLogin())
					{
						startActivity(MyOrderActivity.class);
					} else
					{
						showShortToast("请先去登录");
					}
					break;
				case R.id.dialog_backhome_collect:
					if (JudgeIsLogin())
					{
						startActivity(MyCollectActivity.class);
					} else
					{
						showShortToast("请先去登录");
					}
					break;
				case R.id.dialog_login_cancel:
					closelogDialog();
					break;

				case R.id.dialog_login_ok:
					closelogDialog();
					Intent intentlog = new Intent(context, LoginActivty.class);
					intentlog.putExtra("direction", "productdetails");
					startActivity(intentlog);
					break;
				case R.id.resale_cancel:
					closeResale();
					break;
				// The typed price must be strictly above the cost. A cost of 120 with 120 typed
				// gives 0, which is rejected, as is an empty field, because resultPrice is then 0.
				case R.id.resale_tv:
					if(resultPrice - profitPrice > 0)
					{
						closeResale();
						startWexi();
					}
					else 
						showShortToast("您想出售的价格低于拿货价");
					break;

				case R.id.dialog_hint_contact:
					if(pnumDialog != null)
						pnumDialog.cancel();
					break;
				case R.id.dialog_hint_payment:
					if(pnumDialog != null)
						pnumDialog.cancel();
					break;
				case R.id.share_wx_cancel:
					closeStartWexiDialog();
					break;
				// uploadHint is shown before the chain starts, because uploadImg writes to
				// uploadText. With no images the dialog simply closes and nothing happens.
				case R.id.share_wx_tv:
					closeStartWexiDialog();
					if(isWeiXin())
					{
						if(info != null && ListUtils.getSize(info.getImglist()) > 0)
						{
							uploadHint();

							uploadImg(ProductDetailsActivity.this.getImgUrl(info.getImglist().get(0).getPimg()));
						}
					}
					else 
						showShortToast("未安装微信");
					break;
				case R.id.product_details_full_screen:

					Intent screen = new Intent(context, ImageBrowserActivity.class);
					// Passes the image URL and size arrays built from imgs, plus the page
					// currently shown, so the browser opens on the same image.
					screen.putExtra(IMAGE_PATH, SmallFunction.getListStringTestData(imgs, 1)); // 图片url地址数组
					screen.putExtra(IMAGE_SIZE, SmallFunction.getListStringTestData(imgs, 2));
					screen.putExtra(IMAGE_POSITION, mCurrentItem); // 当前图片位置
					startActivity(screen);
					overridePendingTransition(R.anim.zoom_enter, 0);
					break;
				case R.id.product_details_collect_iv:
					if (info != null)
					{
						collectProduct();
					}
					break;
				//分享
				case R.id.product_details_share:
					if (info != null)
					{
						showShare(false, null, false);
					}
					break;
				// Resale needs a login, product data, parameters and at least one image. The first
				// image, with its watermark marker removed, is fetched as a probe.
				case R.id.product_details_resale:
					if (JudgeIsLogin())
					{
						if (info != null)
						{
							if (ListUtils.getSize(parameterInfos) > 0)
							{
								if (ListUtils.getSize(info.getImglist()) > 0)
								{
									uploadImgBoolean(getImgUrl(info.getImglist().get(0).getPimg()));
								}
								else
								{
									showShortToast("图片资源获取失败");
								}
							}
							else
							{
								showShortToast("参数获取失败，请重试");
							}
						}
					} else
					{
						DetermineWhetherTheLogin();
					}
					break;
				case R.id.product_details_play:
					Intent intent = new Intent(context, VideoViewPaly.class);
					// The play button is visible only when showNetData found a video thumbnail.
					intent.putExtra("path", "http://files.example"+info.VedioPath);
					startActivity(intent);
					break;
				case R.id.product_details_contact:
					disposeContact();
					break;
				case R.id.product_details_shoppingcart:
					if(!sanpBoolean)
						disposeAddCart();
					else 
						showShortToast("抢购时间未到！");
					break;
				case R.id.product_details_info_layout:
					disposeProductInfoParameterListener(0);
					break;
				case R.id.product_details_parameter_layout:
					disposeProductInfoParameterListener(1);
					break;
				case R.id.product_details_afterservice_layout:
					startActivity(ProductSpecificationsActivity.class);
					break;
				case R.id.product_details_questions_btn:
					if (info != null)
						disposeQuestionsListener();
					break;
				case R.id.product_details_homebtn:
					showBackPop();
					break;
				case R.id.product_details_backbtn:
					if(type != null)
					{
						if(TAApplication.getApplication().activity != null)
							finish();
						else 
						{
							startActivity(WelcomeActivity.class);
							finish();
						}
					}
					else 
						finish();
					break;
			}
		}
	};



	/**
	 * 显示返回首页弹出框
	 */
	protected void showBackPop()
	{
		// Uses ShowDialogee instead of ShowDialog. The home dialog is also closed by
		// closelogDialog from the login-dialog buttons.
		View homeView  = View.inflate(this, R.layout.dialog_backhome_layout, null);

		homeView.findViewById(R.id.dialog_backhome_home).setOnClickListener(clickListener);
		homeView.findViewById(R.id.dialog_backhome_cart).setOnClickListener(clickListener);
		homeView.findViewById(R.id.dialog_backhome_order).setOnClickListener(clickListener);
		homeView.findViewById(R.id.dialog_backhome_collect).setOnClickListener(clickListener);


		homeDialog = DialogUtil.ShowDialogee(this, homeView, null);
		homeDialog.show();
	}

	/**
	 * 转售参数
	 */
	double resultPrice = 0;
	/**
	 * resultPrice is the typed sale price (0 when empty or invalid), profitPrice the parsed cost,
	 * and resalePrice the cost as displayed with "¥".
	 */
	double profitPrice = 0;
	String resalePrice = "";

	/**
	 * 购物车
	 */
	private AssetDatabaseOpenHelper mDB;
	/**
	 * mDB is created on first use in DataStoredDatabase and closed in onDestroy.
	 */
	private String DB_NAME = "db_weather.db";

	private String TABLE_NAME = "cartdata";
	/**
	 * Column order matters: queryAll and queryAlls read by index, with 0 _id, 6 num, 7 userid, 8
	 * productid and 9 type.
	 */
	private String createTableSql = "(_id integer primary key autoincrement, imgurl text,name  text,discount text,price text,discountprice text,num text,userid text,productid text,type text,pcategory text)";

	/**
	 * 数据库存储加入购物车的值
	 */
	public void DataStoredDatabase()
	{
		// The table is created only when missing. If creation fails, TableisExist stores nothing
		// and the cart is not submitted.
		if (mDB == null)
			mDB = new AssetDatabaseOpenHelper(context, DB_NAME);
		if (mDB.WhetherTheTable(TABLE_NAME))
		{
			UpdateData();
		} else
		{
			// 如果表不存在就创建
			TableisExist();
		}
	}

	/**
	 * 如果表不存在就创建这个表
	 */
	public void TableisExist()
	{
		if (mDB != null)
		{
			if (mDB.CreateTable(TABLE_NAME, createTableSql))
			{
				System.out.println("创建表成功");
				UpdateData();
			}
		}
	}

	/**
	 * 更新表和插入数据
	 */
	public void UpdateData()
	{
		// An existing row for this product and user has its count raised by one while it is below
		// the stock, e.g. "2" with stock "5" becomes "3"; at the stock limit it is left alone. A
		// new product gets a row with type "1" for spid products and "0" otherwise. Either way the
		// cart is then submitted.
		if (queryAll())
		{
			if (Integer.valueOf(item.num) < Integer.valueOf(info.getPnum()))
			{

				// 插入修改数据
				ContentValues values = new ContentValues();
				values.put("num", (Integer.valueOf(item.num) + 1) + "");

				// 修改条件
				String whereClause = "_id=?";
				// 修改添加参数
				String[] whereArgs =
				{ item.id };
				// 修改
				mDB.getWritableDatabase().update(TABLE_NAME, values,whereClause, whereArgs);
			}
		} else
		{
			// Bumps the badge count from a default of 1. SubmitCartData overwrites it with the
			// user's row count right after.
			PreferencesUtils.putInt(context, "BadgeView_Size",
					PreferencesUtils.getInt(
							context, "BadgeView_Size", 1) + 1);
			String imgUrl = null;


			if (ListUtils.getSize(info.getImglist()) > 0)
				imgUrl = info.getImglist().get(0).getPimg();

			// 插入数据
			ContentValues values = new ContentValues();
			values.put("imgurl", imgUrl); // 图片
			values.put("name", info.getName());
			values.put("discount", info.getPnum());
			values.put("price", getSerivcePrice());
			values.put("discountprice", info.getPrice());
			values.put("num", "1");
			values.put("userid", getYApplication().getUserInfo().getID());
			values.put("productid", TextUtils.isEmpty(ID) ? spid : ID);
			values.put("type", TextUtils.isEmpty(ID) ? "1" : "0");
			values.put("pcategory", info.getIsShow());
			mDB.getWritableDatabase().insert(TABLE_NAME, null, values);
		}

		judgeSqlData();
	}

	/**
	 * 判断数据库
	 */
	protected void judgeSqlData()
	{
		// Submits only when the current user has at least one row; queryAlls also refills Infos
		// for the submit.
		if (mDB.WhetherTheTable(TABLE_NAME))
		{
			if (queryAlls() > 0)
			{
				SubmitCartData();
			}
		}

	}

	/**
	 * 提交购物车数据
	 */
	protected void SubmitCartData()
	{

		// Rows of type "0" go into "cartinfo" and the rest into "scartinfo". An empty group is
		// sent as "". The signature covers only act, userid and timestamp, not the cart strings.
		PreferencesUtils.putInt(context, "BadgeView_Size",
				Infos.size());
		List<MessageItem> goodsinfo = new ArrayList<MessageItem>();
		List<MessageItem> scartinfo = new ArrayList<MessageItem>();
		for(MessageItem cartInfo : Infos)
		{
			if(cartInfo.type.equals("0"))
				goodsinfo.add(cartInfo);
			else 
				scartinfo.add(cartInfo);
		}

		String id = getYApplication().getUserInfo().getID();
		String time = new StringBuilder(String.valueOf(System
				.currentTimeMillis() / 1000)).toString();
		String sign = "act=11000&userid=" + id + "&timestamp=" + time;
		System.out.println(sign + "---"
				+ SmallFunction.encryptionVooda(sign, "SIGN_KEY_PLACEHOLDER"));
		RequestParams submitParams = new RequestParams();
		submitParams.addBodyParameter("act", "11000");
		submitParams.addBodyParameter("userid", id);
		submitParams.addBodyParameter("cartinfo", goodsinfo.size() < 1 ? "" : getSubmitCartStr(goodsinfo).toString());
		submitParams.addBodyParameter("scartinfo", scartinfo.size() < 1 ? "" : getSubmitCartStr(scartinfo).toString());
		submitParams.addBodyParameter("timestamp", time);
		submitParams.addBodyParameter("signature",  SmallFunction.encryptionVooda(sign, "SIGN_KEY_PLACEHOLDER"));
		HttpAsyncTask.post(context, 34, submitParams, "http://203.0.113.10:8009/Start.aspx", false, null, this);
	}

	protected StringBuilder getSubmitCartStr(List<MessageItem> goodsinfo)
	{
		// One "productid@num|" entry per row: rows (101, 2) and (205, 1) give "101@2|205@1|",
		// trailing bar included.
		StringBuilder goodsStr = new StringBuilder();
		for (int i = 0; i < goodsinfo.size(); i++)
		{
			goodsStr.append(new StringBuilder(String.valueOf((goodsinfo.get(i).productid+"@"+goodsinfo.get(i).num + "|"))));
		}
		return goodsStr;
	}

	/**
	 * 加载商品问题接口
	 */
	protected void loadQuestions(String remark)
	{
		// A barcode ID is replaced by info.getPid(), and "isdefault" is "2" for spid-only
		// products. The timestamp comes from TAConstant.TimeCommon.TIME rather than the current
		// time, and the signature uses the same value.
		String signature = "act=51004&userid=" + userID() + "&pid="
				+ (ID.length() == 13 ? info.getPid() : ID) + "&timestamp="
				+ TAConstant.TimeCommon.TIME;
		RequestParams paramsQuestions = new RequestParams();
		paramsQuestions.addBodyParameter("act", "51004");
		paramsQuestions.addBodyParameter("userid", userID());
		paramsQuestions.addBodyParameter("pid", (ID.length() == 13 ? info.getPid() : ID));
		paramsQuestions.addBodyParameter("remark", remark);
		paramsQuestions.addBodyParameter("nexus", "1");
		paramsQuestions.addBodyParameter("isdefault", TextUtils.isEmpty(ID) ? "2" : "1");
		paramsQuestions.addBodyParameter("timestamp",
				TAConstant.TimeCommon.TIME);
		paramsQuestions.addBodyParameter("signature",
				SmallFunction.encryptionVooda(signature, "SIGN_KEY_PLACEHOLDER"));
		HttpAsyncTask.post(context, 145, paramsQuestions, "http://203.0.113.10:8009/Start.aspx",
				false, null, this);
	}
	/**
	 * 加载问题列表接口
	 */
	protected void loadQuestionsList()
	{
		// Same pid rule as the ask request; the same "2"/"1" choice goes into "type" and into the
		// signed string.
		String signature = "act=51003&userid=" + userID() + "&pid=" + (ID.length() == 13 ? info.getPid() : ID) + "&type=" +(TextUtils.isEmpty(ID) ? "2" : "1") + "&timestamp=" + TAConstant.TimeCommon.TIME;
		RequestParams paramsQuestions = new RequestParams();
		paramsQuestions.addBodyParameter("act", "51003");
		paramsQuestions.addBodyParameter("userid", userID());
		paramsQuestions.addBodyParameter("type", TextUtils.isEmpty(ID) ? "2" : "1");
		paramsQuestions.addBodyParameter("pid",(ID.length() == 13 ? info.getPid() : ID));
		paramsQuestions.addBodyParameter("timestamp",TAConstant.TimeCommon.TIME);
		paramsQuestions.addBodyParameter("signature",SmallFunction.encryptionVooda(signature, "SIGN_KEY_PLACEHOLDER"));
		HttpAsyncTask.post(context, 146, paramsQuestions, "http://203.0.113.10:8009/Start.aspx",false, null, this);
	}

	/**
	 * 取数据库的数据叠加
	 */
	private List<MessageItem> Infos = new ArrayList<MessageItem>();
	/**
	 * Clears and refills Infos with the current user's rows and returns their number, 0 when none.
	 * Appending "" turns a null column into the text "null". The cursor is closed before
	 * returning.
	 */
	public int queryAlls()
	{
		int count = 0;
		Infos.clear();
		String sql = "select * from " + TABLE_NAME + " where userid=?";
		String date = getYApplication().getUserInfo().getID();

		Cursor cursor = mDB.getReadableDatabase().rawQuery(sql, new String[]
				{ date });
		if (cursor != null && cursor.getCount() >= 1)
		{
			count = cursor.getCount();

			if (cursor.moveToFirst())
			{
				Log.i("database", "查询结果: " + cursor.getCount());
				for (int i = 0; i < cursor.getCount(); i++)
				{
					cursor.moveToPosition(i);
					MessageItem info = new MessageItem();
					info.id = cursor.getInt(0) + "";
					info.imgurl = cursor.getString(1) + "";
					info.name = cursor.getString(2) + "";
					info.discount = cursor.getString(3) + "";
					info.price = cursor.getString(4) + "";
					info.discountprice = cursor.getString(5) + "";
					info.num = cursor.getString(6) + "";
					info.userid = cursor.getString(7) + "";
					info.productid = cursor.getString(8) + "";
					info.type = cursor.getString(9) + "";

					System.out.println("总数=" + count + "id=" + info.userid);
					Infos.add(info);
				}
			}

		} else
		{
			Log.i("database", "没查询数据");
		}
		if (cursor != null)
			cursor.close();
		return count;
	}


	@Override
	public void onBackPressed()
	{
		defaultFinish();
	}


	/**
	 * ViewPager的当前选中页
	 */
	@Override
	public void onPageScrollStateChanged(int state)
	{

	}
	/**
	 * The scroll callbacks are left empty; only page selection is handled.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels)
	{

	}

	/**
	 * The looping adapter yields positions past the image count, so the modulo maps them back:
	 * with 3 images, position 7 gives index 1 and the label "2/3".
	 */
	@Override
	public void onPageSelected(int position)
	{
		mCurrentItem = position % ListUtils.getSize(imgs);
		numAllImg.setText(((position % ListUtils.getSize(imgs)) + 1) + "/" + mTotal);
	}

	/**
	 * Closes the login dialog and the home dialog together, since the login buttons may have been
	 * reached from either.
	 */
	protected void closelogDialog()
	{
		if (logDialog != null)
			logDialog.cancel();
		if (homeDialog != null)
			homeDialog.cancel();
	}

	/**
	 * Walks every row, matching column 8 against ID (or spid when ID is empty) and column 7
	 * against the current user. The _id and count of a matching row go into item, and a later
	 * match overwrites an earlier one.
	 */
	public boolean queryAll()
	{

		boolean isProductID = false;

		Cursor cursor = mDB.getWritableDatabase().query(TABLE_NAME, null, null,
				null, null, null, "_id ASC", null);

		if (cursor != null && cursor.getCount() >= 1)
		{
			if (cursor.moveToFirst())
			{
				Log.i("database", "查询结果: " + cursor.getCount());
				for (int i = 0; i < cursor.getCount(); i++)
				{
					cursor.moveToPosition(i);
					if ((cursor.getString(8)).equals(TextUtils.isEmpty(ID) ? spid : ID)
							&& (cursor.getString(7)).equals(getYApplication().getUserInfo().getID()))
					{
						item = new MessageItem();
						item.id = cursor.getInt(0) + "";
						item.num = cursor.getString(6);
						isProductID = true;
					}
				}
			}
		} else
		{
			Log.i("database", "没查询数据");
			isProductID = false;
		}
		if (cursor != null)
			cursor.close();
		return isProductID;
	} 


	//取出数据库的商品数据
	private MessageItem item;


	/**
	 * Uses the server pid for barcode IDs. The share text is premark when parameters are loaded
	 * and premark is non-empty; otherwise it is a fixed text. Without captureView the first image
	 * is used when imgs is not empty.
	 */
	private void showShare(boolean silent, String platform,boolean captureView)
	{
		// The title link carries "&from=app" but the share URL below does not; a barcode ID is
		// again replaced by info.getPid().
		OnekeyShare oks = new OnekeyShare();
		// 标题
		oks.setTitle(info.getName());
		// 标题的网络链接
		oks.setTitleUrl("http://shop.example/spxq.aspx?id="+(ID.length() == 13 ? info.getPid() : ID)+"&from=app");
		// 分享文本
		if(this.specificationsInfo != null)
		{
			if(!TextUtils.isEmpty(specificationsInfo.getPremark()))
				oks.setText(specificationsInfo.getPremark());
			else 
				oks.setText("商品描述");
		}
		else 
			oks.setText("商品描述");
		// Capturing a view passes null; otherwise the first image's URL is attached when imgs is
		// not empty.
		if(captureView)
			oks.setViewToShare(null);
		else if(ListUtils.getSize(imgs) > 0)
			oks.setImageUrl("http://img.example" + imgs.get(0).getPimg());
		oks.setUrl("http://shop.example/spxq.aspx?id="+(ID.length() == 13 ? info.getPid() : ID));

		// 是否直接分享（true则直接分享）
		oks.setSilent(silent);
		// 指定分享平台，和slient一起使用可以直接分享到指定的平台
		if (platform != null)
		{
			oks.setPlatform(platform);
		}
		// 编辑页面显示为Dialog模式
		oks.setDialogMode();

		oks.disableSSOWhenAuthorize();

		oks.setInstallUrl("http://www.mob.com");

		oks.setExecuteUrl("kakaoTalkTest://starActivity");

		oks.show(context);
	}


	/**
	 * With isCollect true, act 10027 posts pid and type ("1" for spid products) as request 96.
	 * With it false, act 10028 posts the stored collect value as "ccid" as request 98. Each
	 * signature lists the same fields in the same order.
	 */
	protected void collectProduct()
	{
		if(JudgeIsLogin())
		{
			String time = new StringBuilder(String.valueOf(System.currentTimeMillis() / 1000)).toString();
			String strAct = "";  
			String act = "";
			int code = 0;
			if(isCollect)
			{
				strAct = "act=10027&userid=" + userID() + "&pid=" + (ID.length() == 13 ? info.getPid() : ID) + "&type="+ (TextUtils.isEmpty(ID) ? "1" : "0") + "&timestamp=" + time;
				act = "10027";
				code = 96;
			}
			else 
			{
				strAct = "act=10028&userid=" + userID() + "&ccid=" + info.getIsCollect() + "&timestamp=" +time; 
				act = "10028";
				code = 98;
			}
			RequestParams params =  new RequestParams();
			params.addBodyParameter("act", act);
			params.addBodyParameter("userid",userID());
			if(isCollect)
			{
				params.addBodyParameter("pid", (ID.length() == 13 ? info.getPid() : ID));
				params.addBodyParameter("type",TextUtils.isEmpty(ID) ? "1" : "0");
			}
			else
				params.addBodyParameter("ccid", info.getIsCollect());
			params.addBodyParameter("timestamp", new StringBuilder(String.valueOf(time)).toString());
			params.addBodyParameter("signature", SmallFunction.encryptionVooda(strAct, "SIGN_KEY_PLACEHOLDER"));
			HttpAsyncTask.post(context, code, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);
		}
		else 
			DetermineWhetherTheLogin();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Auto-scroll stops while the page is hidden, and onResume restarts it.
		page.stopAutoScroll();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// onResume also repeats the visitor login done in onCreate.
		page.startAutoScroll();
		KFLog.d("onResume");
		//在线客服，设置访客身份
		KFAPIs.visitorLogin(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Releases the cart database and the two avatar bitmaps created by startECChat.
		if(mDB != null)
			mDB.closeDb();

		if(userAvatarBitmap != null)
			userAvatarBitmap.recycle();

		if(kefuAvatarBitmap != null)
			kefuAvatarBitmap.recycle();

	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		if(JudgeIsLogin())
		{
			// Reloads the whole page when returning while logged in and the "login_details"
			// preference is 1; the question-list handler removes that preference.
			if(PreferencesUtils.getInt(context, "login_details", 0) == 1)
				init();
		}
	}

	/**
	 * 拖拽按钮的位置
	 */
	int dragLeft,dragRight,dragTop,dragBottom;
	/**
	 * screenWidth and screenHeight come from onCreate; lastX and lastY hold the previous raw touch
	 * point between move events.
	 */
	int screenWidth,screenHeight,lastX,lastY;


	/**
	 * Moves the button by the raw finger delta, clamped inside the screen size. On release it
	 * snaps to 15 × density from the left or 30 × density from the right, depending on which half
	 * the last x falls in. Density is cut to an int first, so 1.5 gives 15 px. Returning false
	 * lets the click still fire.
	 */
	protected OnTouchListener onTouchs = new OnTouchListener()
	{
		@SuppressWarnings("deprecation")
		public boolean onTouch(View v, MotionEvent event)
		{
			int ea = event.getAction();

			switch (ea)
			{

				case MotionEvent.ACTION_DOWN:
					lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
					lastY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					int dx = (int) event.getRawX() - lastX;
					int dy = (int) event.getRawY() - lastY;

					dragLeft = v.getLeft() + dx;
					dragBottom = v.getBottom() + dy;
					dragRight = v.getRight() + dx;
					dragTop = v.getTop() + dy;
					// 下面判断移动是否超出屏幕
					if (dragLeft < 0)
					{
						dragLeft = 0;
						dragRight = dragLeft + v.getWidth();
					}
					if (dragTop < 0)
					{
						dragTop = 0;
						dragBottom = dragTop + v.getHeight();
					}
					if (dragRight > screenWidth)
					{
						dragRight = screenWidth;
						dragLeft = dragRight - v.getWidth();
					}
					if (dragBottom > screenHeight)
					{
						dragBottom = screenHeight;
						dragTop = dragBottom - v.getHeight();
					}
					dragBtn.layout(dragLeft, dragTop, dragRight, dragBottom);
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					System.out.println("l=" + dragLeft + " t=" + dragTop + "r=" + dragRight + "b" + dragBottom + "lastX=" +lastX);
					dragBtn.postInvalidate();
					break;
				case MotionEvent.ACTION_UP:
					// Snapping is skipped when any edge is exactly 0, as when a move clamps the
					// button to the left or top edge.
					if (dragLeft != 0 && dragTop != 0 && dragRight != 0 && dragBottom != 0)
					{

						if (lastX < screenWidth / 2)
						{
							dragBtn.layout(15 * (int)DensityUtil.getDensity(context), dragTop, 15 * (int)DensityUtil.getDensity(context)
									+ dragBtn.getWidth(), dragBottom);
						} else
						{
							dragBtn.layout(screenWidth - dragBtn.getWidth() - 30
									* (int)DensityUtil.getDensity(context),
									dragTop, screenWidth - 30 * (int)DensityUtil.getDensity(context),
									dragBottom);
						}
						dragBtn.postInvalidate();
						break;
					}
			}
			return false;

		};
	};

	/**
	 * A connection change is passed to updateStatus, a message is only logged, and a workgroup
	 * status is compared against idStr ignoring case before isOnLine is set.
	 */
	private BroadcastReceiver mXmppreceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();

			// 连接状态变化通知广播
			if (action.equals("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED")) {
				updateStatus(intent.getIntExtra("new_state", 0));
			}
			// 消息通知广播
			else if(action.equals("com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED"))
			{
				String body = intent.getStringExtra("body");
				String from = intent.getStringExtra("from");
				from = StringUtils.parseName(from);
				KFLog.d("消息来自于:"+from+" 消息内容:"+body);
			}
			else if (action.equals("com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS")) {
				// 检查客服是否在线回调处理

				String fromWorkgroupName = intent.getStringExtra("from");
				String onlineStatus = intent.getStringExtra("onlinestatus");

				System.out.println("客服工作组:" + fromWorkgroupName + " 在线状态:"+ onlineStatus);
				if (fromWorkgroupName.equalsIgnoreCase(idStr)) {
					if(onlineStatus.equals("online"))
					{
						isOnLine = false;
						System.out.println("在线");
					}
					else
					{
						isOnLine = true;
						System.out.println("离线");
					}
				}
			}
		}

	};

	@Override
	protected void onStart()
	{
		super.onStart();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED");
		intentFilter.addAction("com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED");
		intentFilter.addAction("com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS"); // 客服工作组在线状态
		// Registered in onStart and unregistered in onStop, so broadcasts are received only while
		// the page is visible.
		registerReceiver(mXmppreceiver, intentFilter);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		KFLog.d("onStop");
		unregisterReceiver(mXmppreceiver);
	}

	/**
	 * 根据连接状态判断客服是否在线
	 * @param status
	 */
	private void updateStatus(int status)
	{
		// Only status 3 starts the online check for idStr. 1, 2, 4, 5 and 6 are ignored, and any
		// other value, including the 0 default for a missing extra, throws IllegalStateException.
		switch (status)
		{
			case 1:
			case 2:
			case 4:
			case 5:
			case 6:
				break;
			case 3:
				// 检查客服工作组是否在线
				KFAPIs.checkKeFuIsOnlineAsync(idStr, this);
				break;
			default:
				throw new IllegalStateException();
		}
	}

	/**
	 * 1 shows the spinner, 2 hides both, and 3 shows the retry button; any other value changes
	 * nothing.
	 */
	public void showLoadLayot(int num)
	{
		switch (num)
		{

			case 1:
				// 显示loading
				loadImg.setVisibility(View.VISIBLE);
				load_failed_btn.setVisibility(View.GONE);
				break;

			case 2:
				// 显示完成
				loadImg.setVisibility(View.GONE);
				load_failed_btn.setVisibility(View.GONE);

				break;

			case 3:
				// 显示网络链接失败页面
				loadImg.setVisibility(View.GONE);
				load_failed_btn.setVisibility(View.VISIBLE);

				break;
		}
	}

}
