/*
 * Fetches the list of snap-up sale items from the server, sorts them against the server's own
 * clock into running, upcoming and ended sales, and drives a header countdown that reloads the
 * list when it runs out. onActivityCreated wires the views and posts the request; a reply comes
 * back through onSuccessCallBack2 into disposeResult, and a non-empty list goes to
 * judgeWhetherToSnapUpTime, which fills sanpList and starts at most one MyCount timer per run.
 * MyCount writes hour, minute and second digits into the header buttons on each tick, and on
 * finish clears the counter and calls initLoad again. The isCountDownTime counter, shared by these
 * paths, picks which item's time the countdown uses and must be back at zero before a later load
 * can start a new timer.
 */
package com.example.polytb.fragmet;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.trinea.android.common.util.DateUtils;
import cn.trinea.android.common.util.DialogUtil;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.R;
import com.example.polytb.activity.ProductDetailsActivity;
import com.example.polytb.adapter.SanpProdcutAdapter;
import com.example.polytb.model.SanpInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.haarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * InflateParams is suppressed because every layout in this class (the fragment, the list header
 * and the dialog) is inflated with a null parent.
 */
@SuppressLint("InflateParams")
public class ToSanpUpFragment extends BaseFragment {
	private ListView listView;                         //显示数据的ListView组件对象
	private View headerView;                           // listView的ListHead  
	/**
	 * The six buttons form three pairs, each showing one value as two digits: the plain button
	 * gets the tens part and the _1 button the ones part, both written by MyCount.onTick.
	 */
	private Button tosanpup_hour;
	private Button tosanpup_minute;
	private Button tosanpup_second;	
	private Button tosanpup_hour_1;
	private Button tosanpup_minute_1;
	private Button tosanpup_second_1;	
	private Button load_failed_btn;           //当加载失败时显示的启动按钮           

	private List<SanpInfo> infos;
	private ProgressBar loadImg;                       //加载按钮的ProgressBar组件  
	private ImageView tosanpup_not_img;  //用于提示错误信息的图片
	
	private LinearLayout timeRightLayout;              //时间的布局
	/**
	 * Hours, minutes and seconds left, recomputed from the remaining milliseconds on every tick.
	 */
	private int hoursInt;
	private int minutesInt;
	private int secondsInt;
	
	private static final int BEGIN_TIME_NUMBER=1;
	private static final int END_TIME_NUMBER=2; 
	
	/**
	 * The countdown timer; showCountDownTime assigns a new one and onDestroyView cancels and drops
	 * it.
	 */
	private MyCount myCount;
	private String serviceTime = "";                 //服务器当前时间
	
	private String beginTime = "";                //抢购开始时间
	private String endTime = "";                 //抢购结束时间

	private long countDownTime = 0;                  // 时间相减数值
	
	private ImageView toSanpUpHint;
	private TextView toSanpUpTimeHint;
	
	private List<SanpInfo> sanpList = new ArrayList<SanpInfo>();          //抢购数据集合
	
	/**
	 * Sent to the details screen as sanpBoolean; a running sale anywhere in a load leaves it
	 * false, and it is set true only when an upcoming sale starts the countdown.
	 */
	private boolean isEnable = true;
	
	LinearLayout tosanpup_hint_layout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tosanpup_layout, null);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Clears the stored "snapping" preference each time the view is created, before anything
		// is loaded.
		PreferencesUtils.removeData(context, "snapping");
		initView();
		initHeadView();
		initEvent();
		initLoad(1,10);
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelling stops a running timer from reaching onFinish and starting a new load after
		// the view is gone.
		if (myCount != null) {
			myCount.cancel();
			myCount = null;
		}
		// Lets the load in onActivityCreated start a new timer when the view is created again.
		isCountDownTime=0;
	}

	// 初始化ListView、提示图片、和启动按钮
	private void initView() {
		listView = (ListView) getView().findViewById(R.id.tosanpup_list);
		loadImg = (ProgressBar)getView().findViewById(R.id.tosanpup_loadimg);
		load_failed_btn = (Button)getView().findViewById(R.id.tosanpup_load_failed_btn);
		tosanpup_not_img = (ImageView) getView().findViewById(R.id.tosanpup_not_img);
	}

	/**
	 * 初始化LISTVIEW头文件布局
	 */
	private void initHeadView() {
		headerView = View.inflate(context,
				R.layout.tosanpup_header_layout, null);
		tosanpup_hour = (Button) headerView.findViewById(R.id.tosanpup_hour);
		tosanpup_minute = (Button) headerView.findViewById(R.id.tosanpup_minute);
		tosanpup_second = (Button) headerView.findViewById(R.id.tosanpup_second);
		tosanpup_hour_1 = (Button) headerView.findViewById(R.id.tosanpup_hour_1);
		tosanpup_minute_1 = (Button) headerView.findViewById(R.id.tosanpup_minute_1);
		tosanpup_second_1 = (Button) headerView.findViewById(R.id.tosanpup_second_1);
		timeRightLayout =(LinearLayout) headerView.findViewById(R.id.tosanpup_header_rightlayout);
		toSanpUpHint =(ImageView) headerView.findViewById(R.id.tosanpup_header_hint);
		toSanpUpTimeHint =(TextView) headerView.findViewById(R.id.tosanpup_header_timehint);
		// The header becomes row 0 of the list, which is why the click listener ignores position
		// 0; it is added here, before any adapter is set by showListViewData.
		listView.addHeaderView(headerView); // 将标题内容添加到ListView中
		// Unlike the other views set up in this method, the hint layout comes from the fragment's
		// own view, not from the header.
		tosanpup_hint_layout = (LinearLayout)getView().findViewById(R.id.tosanpup_hint_layout);
	}

	// 初始化监听器
	private void initEvent() {
		listView.setOnItemClickListener(clickListener);
		// The retry button repeats the same request as the first load.
		load_failed_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initLoad(1,10);
			}
		});
	}
	/**
	 * Shows the spinner, then posts request code 51 with this fragment as the callback target; the
	 * reply lands in onSuccessCallBack2 or onFailureCallBack2, which both ignore other request
	 * codes.
	 */
	private void initLoad(int i, int j) {
		showLoadLayot(1);
		// The timestamp is in seconds and is signed together with act in the same
		// "act=...&timestamp=..." form that is sent in the body.
		String timeStamp=(System.currentTimeMillis()/1000)+"";
		String sign = "act=13105&timestamp="+timeStamp;
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "13105");
		params.addBodyParameter("timestamp", timeStamp);
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(sign, "SIGN_KEY_PLACEHOLDER"));
		HttpAsyncTask.post(context, 51, params, "http://203.0.113.22:8009/Start.aspx",false, null, this);
	}
	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		if (reqCode == 51) {
			// Hides both the spinner and the retry button before the body is parsed.
			showLoadLayot(2);
			String response = result.result.toString();
			System.out.println(response);
			disposeResult(response);
		}
	}
	
	/**
	 * Reads Code and Msg from the reply; only Code "1" with a non-empty Data.list goes on to time
	 * sorting, every other case shows the no-data image and the "no sale now" dialog.
	 */
	private void disposeResult(String response) {
		String code = SmallFunction.getHttpBackString(response, "Code");
		String msg = SmallFunction.getHttpBackString(response, "Msg");
		if (code.equals("1")) {
			Type type = new TypeToken<List<SanpInfo>>() {}.getType();
			// Parses the array under Data.list into SanpInfo objects using the Gson type token;
			// the result may be null, which sanpDataSize treats as empty.
			infos = SmallFunction.NewlistKeyMaps(response, "Data", "list", type);
			if (sanpDataSize(infos)) {
				judgeWhetherToSnapUpTime(response,infos);
			}else{
				showNotImg(BEGIN_TIME_NUMBER);
				// An empty begin time makes the dialog show the "no sale now" text instead of a
				// date.
				showSanpActivityTimeDialog("");
				if (infos==null) {
					infos=new ArrayList<SanpInfo>();     // 始终为适配器传递数据
				}
				showListViewData(infos);
			}
		}else {
			showNotImg(BEGIN_TIME_NUMBER);
			if (infos==null) {
				infos=new ArrayList<SanpInfo>();     // 始终为适配器传递数据
			}
			showSanpActivityTimeDialog("");
			// Shows sanpList as left by the last judgeWhetherToSnapUpTime run, which is empty if
			// none has run yet.
			showListViewData(sanpList);
			showShortToast(msg);
		}
		
	}
	/**
	 * 显示或隐藏无数据提示图片
	 * @param num 1－－显示，其他－－隐藏
	 */
	void showNotImg(int num){
		// Any value other than 1 hides the image.
		if (num==1) {
			tosanpup_not_img.setVisibility(View.VISIBLE);
		}else {
			tosanpup_not_img.setVisibility(View.GONE);
		}
	}
	/**
	 * 判断返回数据是否有数据
	 * @param infos2
	 * @return
	 */
	private boolean sanpDataSize(List<SanpInfo> infos2) {
		return infos2 != null && infos2.size() > 0;
	}
	/**
	 * 
	 * 显示符合抢购时间的数据集合，以提供给ListView使用
	 * 
	 */
	private void showListViewData(List<SanpInfo> Infos) {
		// The no-data image follows the list: hidden when there are rows, shown when it is empty
		// or null.
		if (sanpDataSize(Infos)) {  
			showNotImg(2);
		}else{
			showNotImg(BEGIN_TIME_NUMBER);
		}
		// A new adapter is built on each call, replacing whatever the list showed before.
		AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(
				new SanpProdcutAdapter(context, Infos)); // 填充数据，添加动画
		alphaInAnimationAdapter.setAbsListView(listView); // 设置动画显示方法
		listView.setAdapter(alphaInAnimationAdapter);
	}

	// 判断是否抢购时间
	// 返回抢购时间数据
	private int isCountDownTime = 0;
	
	/**
	 * Walks the items in server order, keeping those running now, plus the upcoming ones that
	 * share the begin time of the first upcoming item. The first item that reaches a countdown
	 * branch raises isCountDownTime to 1 and so is the only one whose time starts the timer.
	 */
	private void judgeWhetherToSnapUpTime(String response,List<SanpInfo> infos) {
		sanpList.clear();
		// All comparisons below are against the server's time from Data.CurDateTime, not the
		// device clock.
		serviceTime = SmallFunction.getSecondHttpBackString(response, "Data", "CurDateTime");
		for (SanpInfo sanpInfo : infos) {
			// Plain string comparison orders these times correctly only because they share the
			// fixed-width "yyyy-MM-dd HH:mm:ss" form used for parsing below.
			if (serviceTime.compareTo(sanpInfo.getBegintime()) >= 0
					&& serviceTime.compareTo(sanpInfo.getEndtime()) < 0) {
				// A running sale: the countdown targets its end time, and the hint layout is
				// hidden.
				isEnable = false;
				showTosanpupHintLayout(2);
				sanpList.add(sanpInfo);
				endTime =sanpInfo.getEndtime();
				showTopLayout(2);
				isCountDownTime ++;
				showCountDownTime(serviceTime,endTime,END_TIME_NUMBER);
				System.out.println("抢购时间到了");
			}else if (serviceTime.compareTo(sanpInfo
					.getBegintime()) < 0) {
				// Only the first upcoming item, seen before any running one, sets beginTime, shows
				// the session dialog and starts the countdown to its start.
				if (isCountDownTime==0) {
					isEnable = true;
					beginTime = sanpInfo.getBegintime();
					isCountDownTime ++;
					showSanpActivityTimeDialog(beginTime);
					showTopLayout(1);
					showCountDownTime(serviceTime,beginTime,BEGIN_TIME_NUMBER);
				}
				// Once beginTime is set, only upcoming items starting at that same moment join the
				// list; later sessions are left out.
				if (beginTime.equals(sanpInfo.getBegintime())) {
					sanpList.add(sanpInfo);
				}
				System.out.println("抢购时间未到");
			}else if (serviceTime.compareTo(sanpInfo.getBegintime())> 0
					&& serviceTime.compareTo(sanpInfo.getEndtime()) >= 0) {
				System.out.println("抢购时间已过");
				// The "ended" header shows only when no countdown has been started earlier in this
				// run.
				if (isCountDownTime==0) {
					showTopLayout(0);
				}
			}		
		}
		// 创建适配器数据
		showListViewData(sanpList);
	}
	/**
	 * 显示隐藏 TOP头文件布局以及抢购结束图片提示
	 * @param num
	 */
    protected void showTopLayout(int num) {
    	// 0 shows the ended image and hides the clock, 1 labels the clock as time until the next
    	// session, 2 as time until this session ends; other values change nothing.
    	switch (num) {
		case 0:
			showTosanpupHintLayout(1);
			toSanpUpHint.setImageResource(R.drawable.sanp_status_end_img);
			timeRightLayout.setVisibility(View.GONE);
			break;
		case 1:
			toSanpUpHint.setImageResource(R.drawable.sanp_status_prepare_img);
			toSanpUpTimeHint.setText("距离下场开始");
			timeRightLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			toSanpUpHint.setImageResource(R.drawable.sanp_status_begin_img);
			toSanpUpTimeHint.setText("距离本场结束");
			timeRightLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	/**
	 * 设置倒计时的时间
	 * @param serviceTime  服务当前时间
	 * @param beginEndTime 开始或者结束时间
	 * @param num 标识是结束时间还是开始时间，   1－－开始时间，2－－结束时间
	 */
	protected void showCountDownTime(String serviceTime, String beginEndTime,int num) {
		// Both cases compute target minus server time. The result is treated as seconds: it is
		// multiplied by 1000 for the timer, and 360000 seconds is the 100 hours named in the
		// toast.
		switch (num) {
		case 1:
			countDownTime = DateUtils.formatStrToLong(beginEndTime,
					"yyyy-MM-dd HH:mm:ss")
					- DateUtils.formatStrToLong(serviceTime,"yyyy-MM-dd HH:mm:ss");
			break;
		case 2:
			countDownTime = DateUtils.formatStrToLong(beginEndTime,
					"yyyy-MM-dd HH:mm:ss")
					- DateUtils.formatStrToLong(serviceTime,"yyyy-MM-dd HH:mm:ss");
		default:
			break;
		}
		System.out.println(countDownTime+"");
		// Only the first countdown request of a run starts a timer; later calls in the same run
		// just overwrite countDownTime. For example, a difference of 1800 starts a 1,800,000 ms
		// timer ticking each second.
		if (isCountDownTime==1) {
			if (countDownTime>360000) {
				showShortToast("抢购未到时间大于100小时");
				timeRightLayout.setVisibility(View.GONE);
			}else {
				myCount = new MyCount(countDownTime * 1000, 1000);
				myCount.start();
			}
		}
	}
	/**
	 * 显示影藏抢购顶部活动提示布局
	 * @param i
	 */
    private void showTosanpupHintLayout(int i) {
    	// Values other than 1 and 2 leave the layout as it is.
    	if (i==1) {
			tosanpup_hint_layout.setVisibility(View.VISIBLE);
		}else if(i==2){
			tosanpup_hint_layout.setVisibility(View.GONE);
		}
	}
	// 显示抢购场次提示
	private void showSanpActivityTimeDialog(String beginTime) {
		Dialog shapDialog;
		View showSanpActivityTimeView = View.inflate(
				context, R.layout.dialog_tosanp_layout,
				null);
		TextView title = (TextView) showSanpActivityTimeView
				.findViewById(R.id.dialog_tosanp_title);
		TextView month = (TextView) showSanpActivityTimeView
				.findViewById(R.id.dialog_tosanp_month);
		TextView time = (TextView) showSanpActivityTimeView
				.findViewById(R.id.dialog_tosanp_time);
		// Characters 5–7 and 8–10 of the "yyyy-MM-dd HH:mm:ss" string are the month and day; the
		// time line keeps only HH:mm.
		if (beginTime!=null && !beginTime.equals("")) {
			month.setText(beginTime
					.substring(5, 7)
					+ "月"
					+ beginTime.substring(
							8, 10) + "日");
			time.setText(DateUtils
					.formatDate(
							beginTime,
							"yyyy-MM-dd HH:mm:ss",
							"HH:mm")
					+ "开始");
		}else{
			month.setText("现在暂无抢购活动");
			title.setText("");
			time.setText("");
		}
		// A new dialog is built and shown on every call, so each empty load or new upcoming
		// countdown pops one up.
		shapDialog = DialogUtil
				.ShowDialog(
						context,
						showSanpActivityTimeView,
						null);
		shapDialog.show();
	}
	/**
	 * 拦截请求失败方法
	 */
	@Override
	public void onFailureCallBack2(int reqCode, HttpException error,
			String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		if (reqCode == 51) {			
			showShortToast("网络不给力");
			// Swaps the spinner for the retry button.
			showLoadLayot(3);
		}
	}
	/**
	 * 取出倒计时的“时”“分”“秒”
	 * @param time
	 * @param num
	 * @return
	 */
	private String tosanpupTime(int time,int num){
		// Splits a value into the digit text for one button. Odd num gives the tens part and even
		// num the ones part, for hours (1,2), minutes (3,4) and seconds (5,6). Hours 42 give "4"
		// and "2", hours 7 give "0" and "7", and hours 123 give "12" and "3".
		String beginTime = time+"";
		String returnTime = "";
		if (num==1) {
			if ((time > 9 && time < 100)) {
				returnTime=beginTime.substring(0, 1);
			}else if (time >= 100) {
				returnTime = beginTime.substring(0, 2);
			}else if (time<10) {
				returnTime="0";
			}
		}else if (num==2) {
			if ((time > 9 && time < 100)) {
				returnTime=beginTime.substring(1, 2);
			}else if (time >= 100) {
				returnTime=beginTime.substring(2,beginTime.length());
			}else if (time<=0) {
				returnTime = "0";
			}else{
				returnTime = beginTime;
			}
		}else if (num==3) {
			if ((time > 9 && time < 60)) {
				returnTime = beginTime.substring(0, 1);
			} else if (time < 10){
				returnTime = "0";
			}
		}else if (num==4) {
			if ((time > 9 && time < 60)) {
				returnTime =beginTime.substring(1, 2);
			} else if (time<=0){
				returnTime = "0";
			}else {
				returnTime = beginTime;
			}
		}else if (num==5) {
			if ((time > 9 && time < 60)) {
				returnTime =beginTime.substring(0, 1);
			} else if (time < 10){
				returnTime = "0";
			}
		}else if (num==6) {
			if ((time > 9 && time < 60)) {
				returnTime = beginTime.substring(1, 2);
			} else if (time<0){
				returnTime = "0";
			}else {
				returnTime = beginTime;
			}
		}
		return returnTime;
	}
	// 抢购活动列表点击监听器
	private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 is the header row, so only item rows open the details screen.
			if (position != 0) {
				Intent intent = new Intent(context,
						ProductDetailsActivity.class);
				// The row id reported by the adapter, not the position, is used as the sanpList
				// index.
				intent.putExtra("id", sanpList.get((int) id).getPid());
				intent.putExtra("sanp", "sanp");
				intent.putExtra("sanpBoolean", isEnable);
				intent.putExtra("punm", sanpList.get((int) id).getPnum());
				intent.putExtra("pprice", sanpList.get((int) id).getPprice());
				intent.putExtra("newprice", sanpList.get((int) id).getNewprice());
				startActivity(intent);
			}
		}
	};
	/**
	 * 显示 加载中（加载成功）和加载失败按钮
	 * @param loadType 1－－加载中，2－－加载成功，3－－加载失败
	 */
	public void showLoadLayot(int loadType){
		// Any other value leaves both views unchanged.
		switch (loadType) {
		case 1:
			loadImg.setVisibility(View.VISIBLE);
			load_failed_btn.setVisibility(View.GONE);
			break;
		case 2:
			loadImg.setVisibility(View.GONE);
			load_failed_btn.setVisibility(View.GONE);
			break;
		case 3:
			loadImg.setVisibility(View.GONE);
			load_failed_btn.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
	/* 定义一个倒计时的内部类 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Resetting the counter first lets the reload's judgeWhetherToSnapUpTime start a new
			// timer.
			isCountDownTime=0;
			initLoad(1,10);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole hours, minutes and seconds by integer division: 3,725,000 ms left gives 1
			// hour, 2 minutes and 5 seconds.
			hoursInt = (int) (millisUntilFinished / (1000 * 60 * 60));
			minutesInt = (int) ((millisUntilFinished - hoursInt * (1000 * 60 * 60)) / (1000 * 60));
			secondsInt = (int) ((millisUntilFinished - hoursInt * (1000 * 60 * 60) - minutesInt
					* (1000 * 60)) / (1000));
			tosanpup_second.setText(tosanpupTime(secondsInt,5));
			tosanpup_minute.setText(tosanpupTime(minutesInt,3));
			tosanpup_hour.setText(tosanpupTime(hoursInt,1));
			tosanpup_second_1.setText(tosanpupTime(secondsInt,6));
			tosanpup_minute_1.setText(tosanpupTime(minutesInt,4));
			tosanpup_hour_1.setText(tosanpupTime(hoursInt,2));
		}
	}
}
