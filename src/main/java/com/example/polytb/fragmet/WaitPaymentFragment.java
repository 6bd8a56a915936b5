/*
 * Shows the user's unpaid orders as a paged list and lets them open an order, contact customer
 * service about it, or see a cancelled order removed. On start it asks the server for its current
 * time (request 256), then loads page 1 of orders (request 112); each later page comes from the
 * list's load-more callback. Every request posts to the same endpoint and returns through
 * onSuccessCallBack2 or onFailureCallBack2, which dispatch on the request code. The callbacks
 * share isLoad, mCount, infos, adapter and serviceDate, and the item click uses serviceDate to
 * reject orders past their time window. A broadcast receiver, registered in onStart and removed in
 * onStop, tracks chat connection and workgroup status.
 */
package com.example.polytb.fragmet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.trinea.android.common.util.DateUtils;
import cn.trinea.android.common.util.FileUtils;
import cn.trinea.android.common.util.ImgBase64Tool;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.appkefu.lib.interfaces.KFAPIs;
import com.appkefu.lib.interfaces.KFCallBack;
import com.appkefu.lib.utils.KFLog;
import com.appkefu.smack.util.StringUtils;
import com.example.polytb.R;
import com.example.polytb.activity.MyOrderInfoActivity;
import com.example.polytb.adapter.MyOrdertAdapter;
import com.example.polytb.constant.TAConstant;
import com.example.polytb.model.MyOrderInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.example.polytb.pullrefresh.SingleLayoutListView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class WaitPaymentFragment extends BaseFragment {
	private SingleLayoutListView mList;
	/**
	 * Index of the last clicked row; onResume removes the item at this index when a cancellation
	 * flag is found.
	 */
	private int mposition;
	private List<MyOrderInfo> infos;
	private ProgressBar loadImg;
	private Button load_failed_btn;
	private MyOrdertAdapter adapter;
	/**
	 * Set from workgroup status broadcasts: false when the status is "online" and true otherwise.
	 */
	private boolean isOnLine = true;
	/**
	 * Index of the order being cancelled, or -1 when it was not found in the adapter; read when
	 * the cancel response arrives.
	 */
	private int position = 0;
	private static final String CANCEL_ORDER = "cancelorder";
	/**
	 * Server time string in "yyyy-MM-dd HH:mm:ss" form; while it is empty, clicks open orders
	 * without the expiry check.
	 */
	private String serviceDate = "";
	/**
	 * True while a load-more request is pending, so the order response is handled as an extra page
	 * rather than a fresh list.
	 */
	private boolean isLoad = false;// 判断是加载更多还是首次进入的页面
	/**
	 * Next page number to request. It starts at 2 because the first load always asks for page 1,
	 * and it is decremented when a page comes back empty or fails so the same page is retried.
	 */
	private int mCount = 2;// 请求下载数据的页数;
	private static final int LOAD_DATA_FINISH = 10;// 下载完毕
	/**
	 * Ends the list's load-more footer through the message queue rather than directly inside the
	 * response handler.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				mList.onLoadMoreComplete();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wait_payment_layout,
				null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Logs into the chat service as a visitor before any chat can be opened from an order row.
		KFAPIs.visitorLogin(context);
		initView();
		// Starts the request chain: the time response (or its failure) is what triggers the first
		// page of orders.
		initSystemTime();
	}

	private void initView() {
		loadImg = (ProgressBar) getView().findViewById(
				R.id.wait_payment_loadimg);
		load_failed_btn = (Button) getView().findViewById(
				R.id.wait_payment_load_failed_btn);
		mList = (SingleLayoutListView) getView().findViewById(
				R.id.wait_payment_list);
		load_failed_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry resets paging to its first-load state, so the page 1 response builds a new
				// adapter instead of appending.
				mCount = 2;
				isLoad = false;
				mList.setCanLoadMore(true);
				mList.setAutoLoadMore(true);
				initLoad(1, 10);
			}
		});
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id is used directly as an index into the adapter's list, so the two must
				// stay in the same order.
				mposition = (int) id;
				infos = adapter.mList;
				if (TextUtils.isEmpty(serviceDate))
					startInfoActivity((int) id);
				else {
					// Orders are checked against serviceDate; an expired one shows a toast instead
					// of opening.
					if (getLineStatue(infos.get((int) id).getCreatetime(),
							infos.get((int) id).getOrdertype())) {
						startInfoActivity((int) id);
					} else
						showShortToast("该订单已失效");
				}
			}
		});
		mList.setCanLoadMore(true);
		// 是否自动加载更多(false就是显示 "查看更多",true就是直接显示数据)
		mList.setAutoLoadMore(true);
		mList.setCanRefresh(false);
		// 刷新后是否移到第一行
		mList.setMoveToFirstItemAfterRefresh(false);
		// 正在被刷新时，如果调整其它UI，是否导致刷新结束
		mList.setDoRefreshOnUIChanged(false);
		mList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				loadData();
			}
		});
	}

	public void startInfoActivity(int id) {
		Intent intent = new Intent(context, MyOrderInfoActivity.class);
		// Passes the server time along so the detail screen can apply the same time check.
		intent.putExtra("judge", 1);
		intent.putExtra("date", serviceDate);
		Bundle extras = new Bundle();
		extras.putSerializable("info", infos.get(id));
		intent.putExtras(extras);
		startActivity(intent);
	}

	/**
	 * 加载下一页数据
	 */
	protected void loadData() {
		// Posts page mCount and then advances it, e.g. the first load-more requests page 2 and
		// leaves mCount at 3.
		isLoad = true;
		initLoad(mCount++, 10);
	}

	private void initSystemTime() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "999999");
		HttpAsyncTask.post(context, 256, params,
				"http://203.0.113.10:8009/Start.aspx", false, null, WaitPaymentFragment.this);
	}

	private void initLoad(int pageno, int pagesize) {
		showLoadLayot(1);
		// Unix time in seconds; the same value goes into the signed string and the timestamp
		// parameter.
		String timestamp = System.currentTimeMillis() / 1000 + "";
		// The signed string covers act, userid, ordertypeid and timestamp in this order but not
		// pageno or pagesize; changing the text or field order changes the signature.
		String stract = "act=11005&userid=" + getUserId()
				+ "&ordertypeid=0&timestamp=" + timestamp;
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "11005");
		params.addBodyParameter("userid", getUserId());
		params.addBodyParameter("ordertypeid", "0");
		params.addBodyParameter("pagesize", pagesize + "");
		params.addBodyParameter("pageno", pageno + "");
		params.addBodyParameter("timestamp", timestamp);
		params.addBodyParameter("signature",
				SmallFunction.encryptionVooda(stract, "YOUR_SIGN_KEY"));
		HttpAsyncTask.post(context, 112, params,
				"http://203.0.113.10:8009/Start.aspx", false, null, WaitPaymentFragment.this);
	}

	/** 取消订单的请求 **/
	protected void cancelOrderLoad(String orderid) {
		showLoadLayot(1);
		// Finds the order's row before the request so the response can remove it; with no adapter
		// or no match it stays -1 and nothing is removed.
		position = -1;
		for (int i = 0; adapter != null && i < ListUtils.getSize(adapter.mList); i++) {
			if (TextUtils.equals(orderid, adapter.mList.get(i).getOrderid())) {
				position = i;
				break;
			}
		}
		String timestamp = System.currentTimeMillis() / 1000 + "";
		String stract = "act=11006&userid=" + getUserId() + "&orderid="
				+ orderid + "&timestamp=" + timestamp;
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "11006");
		params.addBodyParameter("userid", getUserId());
		params.addBodyParameter("orderid", orderid);
		params.addBodyParameter("timestamp", timestamp);
		params.addBodyParameter("signature",
				SmallFunction.encryptionVooda(stract, "YOUR_SIGN_KEY"));
		HttpAsyncTask.post(context, 113, params,
				"http://203.0.113.10:8009/Start.aspx", false, null, WaitPaymentFragment.this);
	}

	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		if (reqCode == 112) {
			String str = result.result.toString();
			System.out.println(str);
			disposeGetOrderResult(str);
		} else if (reqCode == 113) {
			String cancel = result.result.toString();
			System.out.println(cancel);
			disposeCancelOrderResult(cancel);
		} else if (reqCode == 256) {
			String serviceTime = result.result.toString();
			System.out.println(serviceTime);
			disposeServiceTime(serviceTime);
		}
		// Runs after every success branch, including the one for request 256 that has just started
		// the order request.
		showLoadLayot(2);
	}

	private void disposeServiceTime(String serviceTime) {
		// A "Code" of "1" means success; on any other code serviceDate stays empty and the expiry
		// check is skipped.
		if (SmallFunction.getHttpBackString(serviceTime, "Code").equals("1")) {
			serviceDate = SmallFunction.getHttpBackString(serviceTime, "Data");
		}
		// The order list is loaded whether or not the time was obtained.
		initLoad(1, 10);
	}

	private void disposeGetOrderResult(String str) {
		if (SmallFunction.getHttpBackString(str, "Code").equals("1")) {
			Type type = new TypeToken<List<MyOrderInfo>>() {
			}.getType();
			infos = SmallFunction.<MyOrderInfo> NewlistKeyMaps(str, "Data",
					"list", type);
			if (null != infos && infos.size() > 0) {
				if (isLoad) {
					// A page shorter than 10 items is treated as the last one, e.g. a page of 4
					// turns load-more off.
					if (ListUtils.getSize(infos) < 10) {
						mList.setCanLoadMore(false);
					}
					// Extra pages go to the existing adapter, which must already exist from a
					// successful first load.
					adapter.setListALL(infos);
					adapter.notifyDataSetChanged();
					isLoad = false;
					mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
				} else {
					// On the first load fewer than 10 orders means a single page, so load-more is
					// disabled before the adapter is set.
					if (infos.size() < 10) {
						mList.setCancel();
						mList.setCanLoadMore(false);
						mList.setAutoLoadMore(false);
					}
					// A new adapter replaces any old one; its cancel callback reads the adapter's
					// own list so indices match what is on screen.
					adapter = new MyOrdertAdapter(context, infos, 1, userID(),
							serviceDate);
					adapter.setCancelOrderable(new MyOrdertAdapter.CancelOrderable() {

						@Override
						public void contactService(int num, String price) {
							MyOrderInfo info = adapter.mList.get(num);
							startECChat(info.getOrderid(), info.getPimg(),
									info.getPname(), price, info.getPid());
						}
					});
					mList.setAdapter(adapter);
				}
			} else {
				// An empty first page leaves the list untouched; an empty extra page undoes the
				// increment from loadData, e.g. mCount 4 goes back to 3.
				if (isLoad) {
					mCount--;
					isLoad = false;
					mList.setCanLoadMore(false);
					mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
				}
			}
		} else {
			// A non-success code on an extra page is handled like an empty page, then the server's
			// "Msg" is shown in both cases.
			if (isLoad) {
				mCount--;
				mList.setCanLoadMore(false);
				isLoad = false;
				mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
			}
			showShortToast(SmallFunction.getHttpBackString(str, "Msg"));
		}
	}

	private void disposeCancelOrderResult(String cancel) {
		// Removes the row only when the server reports success and the order was found locally;
		// the server message is shown either way.
		if (SmallFunction.getHttpBackString(cancel, "Code").equals("1") && position >= 0) {
			adapter.mList.remove(position);
			adapter.notifyDataSetChanged();
		}
		showShortToast(SmallFunction.getHttpBackString(cancel, "Msg"));
	}

	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		// If fetching the time fails, the orders are still loaded, with serviceDate left empty.
		if (reqCode == 256) {
			initLoad(1, 10);
			showLoadLayot(2);
		}
		if (reqCode == 112) {
			showShortToast("网络不给力");
			// A failed order load shows the retry button; for an extra page it also rolls back
			// mCount so the same page can be asked for again.
			showLoadLayot(3);
			if (isLoad) {
				mCount--;
				isLoad = false;
				mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
			}
		}
		if (reqCode == 113) {
			showLoadLayot(2);
			showShortToast("网络不给力");
		}
	}

	private String getUserId() {
		// Returns an empty string when no user is logged in, which then goes into the request and
		// the signed string.
		return getYApplication().getUserInfo() != null ? getYApplication()
				.getUserInfo().getID() : "";
	}

	Bitmap userAvatarBitmap = null;

	/**
	 * 开始客服聊天
	 * 
	 * @param orderId
	 * @param imgurl
	 * @param name
	 * @param price
	 * @param pid
	 */
	private void startECChat(String orderId, String imgurl, final String name,
			String price, String pid) {
		Bitmap sBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.appkefu_avatar);
		// The user's avatar comes from a per-user file under FileUtils.SDPATH, decoded to at most
		// 100x100 when present, or from a bundled drawable otherwise; it is kept in a field so
		// onDestroy can recycle it.
		File sfile = new File(FileUtils.SDPATH + userID()
				+ "jutongbao_succeed.png");
		if (sfile.exists()) {
			userAvatarBitmap = ImgBase64Tool.getBitmapFromFile(new File(
					FileUtils.SDPATH + userID() + "jutongbao_succeed.png"),
					100, 100);
		} else {
			userAvatarBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.user);
		}
		// The product page link and product image URL are built from the order's pid and imgurl,
		// and the price is the one passed in from the adapter.
		KFAPIs.startECChat(context, "zgzbtxxfk", "示例商城客服",
				"http://mall.example/spxq.aspx?id=" + pid
				+ "&from=app", true, 5, TAConstant.PTB_KEFU_URL,
				getYApplication().getUserAvatar(), false, true, "http://203.0.113.10:8009"
				+ imgurl, name, price, "http://appkefu.com/weburl", pid,
				"其他商品信息", false, new KFCallBack() {

					@Override
					public Boolean useTopRightBtnDefaultAction() {
						// 是否使用默认右上角按钮行为 ,true默认使用，false不使用
						return true;
					}

					@Override
					public void OnChatActivityTopRightButtonClicked() {
						Log.d("KFMainActivity", "右上角回调接口调用");
						Toast.makeText(getActivity(), "右上角回调接口调用",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void OnECGoodsImageViewClicked(String imageViewURL) {
						Log.d("KFMainActivity", "OnECGoodsImageViewClicked"
								+ imageViewURL);
					}

					@Override
					public void OnECGoodsTitleDetailClicked(
							String titleDetailString) {
						Log.d("KFMainActivity",
								"OnECGoodsIntroductionClicked"
										+ titleDetailString);
					}

					@Override
					public void OnECGoodsPriceClicked(String priceString) {
						Log.d("KFMainActivity", "OnECGoodsPriceClicked"
								+ priceString);
					}

					@Override
					public void OnEcGoodsInfoClicked(String callbackId) {
						Log.d("KFMainActivity", "OnEcGoodsInfoClicked"
								+ callbackId);
					}

					@Override
					public Boolean userSelfFaqAction() {
						// Returning false leaves FAQ handling to the chat library.
						return false;
					}

					@Override
					public void OnFaqButtonClicked() {
						Log.d("KFMainActivity", "OnFaqButtonClicked");
					}
				});
	}

	/**
	 * 注册接收连接状态、新消息和客服工作组在线状态的广播
	 */
	@Override
	public void onStart() {
		super.onStart();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED");
		intentFilter.addAction("com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED");
		// 添加工作组在线状态反馈 ，用于判断客服是否在线

		intentFilter.addAction("com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS");
		// Must pair with the unregister in onStop; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		context.registerReceiver(mXmppreceiver, intentFilter);

	}

	@Override
	public void onStop() {
		super.onStop();
		context.unregisterReceiver(mXmppreceiver);
	}

	private void updateStatus(int status) {

		// Connection states 1, 2, 4, 5 and 6 are ignored and state 3 starts an asynchronous online
		// check of one workgroup. Any other value throws, including 0, the default read when the
		// broadcast has no "new_state" extra.
		switch (status) {
		case 1:
		case 2:
		case 4:
		case 5:
		case 6:
			break;
		case 3:
			KFAPIs.checkKeFuIsOnlineAsync("zgzbtxxsk", context); // 异步检查某个工作组是否在线。

			break;
		default:
			throw new IllegalStateException();
		}
	}

	private BroadcastReceiver mXmppreceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (action
					.equals("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED")) // 这个broadcast
																	// action指示与xmpp
																	// server成功建立连接或连接断开。
			{
				// 通过intent 获得xmpp连接状态
				updateStatus(intent.getIntExtra("new_state", 0));

			} else if (action
					.equals("com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED")) // 这个broadcast
																	// action指示收到了新的消息。
			{
								String body = intent.getStringExtra("body"); 
								String from = StringUtils.parseName(intent.getStringExtra("from"));
								KFLog.d("消息来自于:" + from + " 消息内容:" + body); // 获得消息内容
			} else if (action
					.equals("com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS")) // 这个broadcast
																		// action指示某个客服工作组的在线状态
			{
				String fromWorkgroupName = intent.getStringExtra("from"); // 获得客服组名称
				String onlineStatus = intent.getStringExtra("onlinestatus"); // 获得客服工作组在线状态（online或者offline）
				System.out.println("客服工作组:" + fromWorkgroupName + " 在线状态:"
						+ onlineStatus);
				// The workgroup name is used without a null check, so a broadcast without a "from"
				// extra throws here.
				if (fromWorkgroupName.equalsIgnoreCase("zgzbtxxsk")) {
					if (onlineStatus.equals("online")) { // online 或 offline
						isOnLine = false;
						System.out.println("在线");
					} else {
						isOnLine = true;
						System.out.println("离线");
					}
				}

			}

		} // end of onReceive

	};

	/** 更新加载页 **/
	public void showLoadLayot(int num) {
		// State 1 shows the spinner, 2 hides both views and 3 shows the retry button; any other
		// value leaves them as they are.
		switch (num) {
		case 1:// 正在更新
			loadImg.setVisibility(View.VISIBLE);
			load_failed_btn.setVisibility(View.GONE);
			break;
		case 2:// 更新完成
			loadImg.setVisibility(View.GONE);
			load_failed_btn.setVisibility(View.GONE);
			break;
		case 3:// 更新失败
			loadImg.setVisibility(View.GONE);
			load_failed_btn.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 当用户取消订单，返回到此fragment
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Another screen stores "ok" under this key after cancelling an order; the default "1"
		// means no cancellation happened.
		String str = PreferencesUtils.getString(context, CANCEL_ORDER, "1");
		if (str.equals("ok")) {
			// The flag is cleared only when a list is loaded; the row at mposition is then removed
			// from infos and the adapter refreshed.
			if (ListUtils.getSize(infos) > 0) {
				PreferencesUtils.removeData(context, CANCEL_ORDER);
				infos.remove(mposition);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 判断该订单是否在当前规定时间内
	 * 
	 * @param aginTime
	 *            申请时间
	 * @param type
	 *            订单类型
	 * @return 当前时间之内，true
	 */
	public boolean getLineStatue(String aginTime, String type) {
		boolean isline = true;
		// a is serviceDate minus the order's creation time as returned by
		// DateUtils.formatStrToLong. Type "3" orders are compared against b = 864,000 and all
		// other types against c = 180. For example, with a = 200 a type "3" order stays valid,
		// while any other type is expired because 180 - 200 < 0.
		long a = DateUtils.formatStrToLong(serviceDate, "yyyy-MM-dd HH:mm:ss")
				- DateUtils.formatStrToLong(aginTime, "yyyy-MM-dd HH:mm:ss");
		long b = 10 * 24 * 60 * 60;
		long c = 180L;
		if (type.equals("3")) {
			if (b - a < 0) {
				isline = false;
			}
		} else {
			if (c - a < 0) {
				isline = false;
			}
		}
		return isline;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the avatar bitmap decoded in startECChat, if one was made.
		if (null != userAvatarBitmap) {
			userAvatarBitmap.recycle();
		}
	}
}
