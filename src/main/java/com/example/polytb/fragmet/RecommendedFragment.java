/*
 * Shows a paged list of recommendations under a header with two tappable entries, and opens
 * product details when an item is tapped. loadNet posts a signed request with code 49 for one
 * page; page 1 is requested from initView and further pages from the list's load-more listener.
 * The isLoad flag and the mCount page counter are shared between loadData and the callbacks,
 * telling a load-more reply from an initial one and rolling the page back on failure.
 * disposeResult either builds a new animated adapter or hands the page to the existing one, and
 * turns off load-more when a page has fewer than 10 items. If the arguments carry both "body" and
 * "goodsCallbackid", the first successful reply also opens the details screen once.
 */
package com.example.polytb.fragmet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.R;
import com.example.polytb.activity.ProductDetailsActivity;
import com.example.polytb.adapter.RecommendedAdapter;
import com.example.polytb.model.RecommendedInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.example.polytb.pullrefresh.SingleLayoutListView;
import com.google.gson.reflect.TypeToken;
import com.haarman.listviewanimations.itemmanipulation.OnDismissCallback;
import com.haarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 专家推荐
 * 
 */
public class RecommendedFragment extends BaseFragment implements
		OnDismissCallback {

	private View view;

	/**
	 * Holds the latest parsed page. The item click handler replaces it with the adapter's full
	 * list before indexing into it.
	 */
	private List<RecommendedInfo> infos = new ArrayList<RecommendedInfo>();

	// 上拉加载刷新
	private boolean isLoad = false;
	/**
	 * Next page to request on load-more; it starts at 2 because initView already asks for page 1.
	 */
	private int mCount = 2;
	private static final int LOAD_DATA_FINISH = 10;

	RecommendedAdapter adapter;

	private SingleLayoutListView recommended_list;

	private ImageView recommended_not_img;

	// 菊花框
	private ProgressBar loadImg;
	// 加载失败按钮
	private Button load_failed_btn;

	View.OnClickListener recommendedTopImgable;

	/**
	 * The listener is attached to both header entries; the no-argument constructor leaves it null,
	 * so those entries get no handler.
	 */
	public RecommendedFragment(View.OnClickListener topBottomId) {
		this.recommendedTopImgable = topBottomId;
	}

	public RecommendedFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so layout parameters from a container are not applied to
		// the root view.
		return inflater.inflate(R.layout.recommended_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initEvns();
	}

	/**
	 * Finishing the load-more state goes through a message, so onLoadMoreComplete runs on this
	 * Handler's thread after the current callback returns.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case LOAD_DATA_FINISH:
				recommended_list.onLoadMoreComplete();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Copied from the arguments in initView and cleared after the first successful reply, so the
	 * details screen opens only once.
	 */
	String body = "";
	String goodsCallbackid = "";
	/**
	 * 点击事件
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Retry always requests page 1 again.
			case R.id.recommended_load_failed_btn:
				loadNet(1, 10);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 列表的监听事件
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			infos = adapter.getAllList();

			final int k = (int) id;
			// Position 0 is the header added in initHeaderView, so it is skipped; the row id, not
			// the position, indexes the list.
			if (position != 0) {
				System.out.println(infos.get(k).getPid());
				Intent intent = new Intent(context,
						ProductDetailsActivity.class);
				intent.putExtra("id", infos.get(k).getPid());
				startActivity(intent);
			}
		}
	};

	/**
	 * 请求失败回调
	 */
	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String errMsg) {

		if (reqCode == 49) {
			// A failed load-more only hides the spinner (state 2), while a failed first load shows
			// the retry button (state 3).
			showLoadLayot(isLoad ? 2 : 3);

			showShortToast("网络不给力");

			if (isLoad) {
				// Undoes the increment done in loadData, so the next load-more requests the same
				// page again.
				mCount--;
				isLoad = false;
				recommended_list.setCancel();
				mHandler.sendEmptyMessage(LOAD_DATA_FINISH);

			} else {
				// On a failed first load the list still gets an adapter, built from the current
				// items or an empty list, so it is never left without one.
				if (ListUtils.getSize(infos) < 1) {
					infos = new ArrayList<RecommendedInfo>();
				}
				recommended_list.setCancel();

				adapter = new RecommendedAdapter(getActivity(), context, infos,
						SmallFunction.getItems(infos.size()));
				AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(
						adapter);
				alphaInAnimationAdapter.setAbsListView(recommended_list);
				recommended_list.setAdapter(alphaInAnimationAdapter);

			}

		}

	}

	/**
	 * 处理返回的结果
	 */
	@Override
	public <T> void onSuccessCallBack(int reqCode, ResponseInfo<T> result) {
		if (reqCode == 49) {
			showLoadLayot(2);
			String str = result.result.toString();
			System.out.println(str);
			disposeResult(str);

			// 获取参数来跳转界面
			if (!TextUtils.isEmpty(body) && !TextUtils.isEmpty(goodsCallbackid)) {

				Intent intent = new Intent(context,
						ProductDetailsActivity.class);
				intent.putExtra("goodsCallbackid",
						RecommendedFragment.this.getArguments().getString(
								"goodsCallbackid"));
				intent.putExtra("body", RecommendedFragment.this.getArguments()
						.getString("body"));

				body = "";
				goodsCallbackid = "";
				startActivity(intent);
			}
		}
	}

	/**
	 * 处理结果获取数据解析json
	 * 
	 * @param str
	 */
	private void disposeResult(String str) {
		String ret_code = SmallFunction.getHttpBackString(str, "Code");

		if (ret_code.equals("1")) {
			Type type = new TypeToken<List<RecommendedInfo>>() {
			}.getType();

			// The items are read from the list nested under Data.
			infos = SmallFunction.NewlistKeyMaps(str, "Data", "list", type);

			// An empty or missing page becomes an empty list so the adapter code below never sees
			// null; the no-data image appears only on a first load.
			if (ListUtils.getSize(infos) < 1) {
				infos = new ArrayList<RecommendedInfo>();

				if (!isLoad) {
					showNotImg(1);
				}

			}

			if (isLoad) {

				// A short page marks the end, so load-more is turned off: for example, 7 items is
				// less than the page size of 10.
				if (ListUtils.getSize(infos) < 10) {
					recommended_list.setCancel();
					recommended_list.setCanLoadMore(false);
				}

				isLoad = false;
				adapter.setListALL(infos);
				adapter.notifyDataSetChanged();
				mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
			} else {

				if (ListUtils.getSize(infos) < 10) {
					recommended_list.setCancel();
					recommended_list.setCanLoadMore(false);
				}

				// A first load replaces the adapter, wrapping it in AlphaInAnimationAdapter bound
				// to the list.
				adapter = new RecommendedAdapter(getActivity(), context, infos,
						SmallFunction.getItems(infos.size()));

				AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(
						adapter);
				alphaInAnimationAdapter.setAbsListView(recommended_list);
				recommended_list.setAdapter(alphaInAnimationAdapter);

			}

		} else {
			// A non-success code during load-more rolls the page back and stops further loading;
			// on a first load it shows the no-data image.
			if (isLoad) {
				mCount--;
				recommended_list.setCanLoadMore(false);

				isLoad = false;
				mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
			} else {
				showNotImg(1);
				recommended_list.setCancel();
				recommended_list.setCanLoadMore(false);
			}
		}
	}

	// 显示暂无消息图片
	void showNotImg(int num) {
		// Only 1 shows the image; any other value hides it.
		if (num == 1) {
			recommended_not_img.setVisibility(View.VISIBLE);
		} else {
			recommended_not_img.setVisibility(View.GONE);
		}

	}

	private void initView() {

		// 获取参数
		if (getArguments() != null) {

			body = getArguments().getString("body");
			goodsCallbackid = getArguments().getString("goodsCallbackid");
		}

		view = getView();

		// 初始化暂无消息图片
		recommended_not_img = (ImageView) view
				.findViewById(R.id.recommended_not_img);

		this.recommended_list = (SingleLayoutListView) view
				.findViewById(R.id.recommended_list);
		// 菊花框
		this.loadImg = (ProgressBar) view.findViewById(R.id.recommended_loadimg);
		// 加载失败按钮
		this.load_failed_btn = (Button) view
				.findViewById(R.id.recommended_load_failed_btn);

		// Pull-to-refresh is off and load-more is automatic, so scrolling to the end triggers
		// loadData through the listener below.
		recommended_list.setCanLoadMore(true);
		recommended_list.setCanRefresh(false);
		recommended_list.setAutoLoadMore(true);
		recommended_list.setMoveToFirstItemAfterRefresh(false);
		recommended_list.setDoRefreshOnUIChanged(false);

		recommended_list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadData();
			}
		});

		// 设置列表头部
		initHeaderView();

		// 初始化请求
		loadNet(1, 10);

	}

	/**
	 * Sets isLoad before posting so the callbacks treat the reply as an extra page. With mCount at
	 * 2, this requests page 2 and leaves mCount at 3.
	 */
	protected void loadData() {
		isLoad = true;
		loadNet(mCount++, 10);
	}

	/**
	 * 设置顶部数据
	 */
	private void initHeaderView() {

		// The header is added before the first adapter is set, which is why item positions start
		// at 1.
		View headerView = LayoutInflater.from(context).inflate(
				R.layout.recommended_header_layout, null);
		headerView.findViewById(R.id.recommended_learning_classroom)
				.setOnClickListener(recommendedTopImgable);

		headerView.findViewById(R.id.recommended_experts_treasure)
				.setOnClickListener(recommendedTopImgable);

		recommended_list.addHeaderView(headerView);

	}

	private void loadNet(int pageno, int pagesize) {

		showLoadLayot(1);
		long time = System.currentTimeMillis() / 1000;

		// The signed string covers only act and timestamp; the page number and size are sent
		// unsigned.
		String strAct = "act=" + "13104" + "&timestamp=" + time;

		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "13104");
		params.addBodyParameter("timestamp", time + "");
		params.addBodyParameter("signature",
				SmallFunction.encryptionVooda(strAct, "your-sign-key"));

		params.addBodyParameter("pageno", pageno + "");
		// Always sends 10, and every caller in this class passes 10, which matches the 10-item end
		// check in disposeResult.
		params.addBodyParameter("pagesize", 10 + "");

		// Request code 49 is what both callbacks check before handling a reply.
		HttpAsyncTask.post(context, 49, params,
				"http://203.0.113.22:8009/Start.aspx", false, null, this);
	}

	private void initEvns() {
		recommended_list.setOnItemClickListener(onItemClickListener);
		load_failed_btn.setOnClickListener(clickListener);

	}

	@Override
	public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {

		for (int position : reverseSortedPositions) {
		}

	}

	/**
	 * State 1 shows the spinner, 2 hides both the spinner and the retry button, and 3 shows the
	 * retry button; other values change nothing.
	 */
	public void showLoadLayot(int num) {
		switch (num) {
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

}
