/*
 * Shows the user's collected products in a GridView. On creation it parses JSON handed in through
 * the arguments Bundle, with the same Code and Data.list parsing path that a response with request
 * code SELECTCOGEN2 takes. When the adapter reports a ccid to cancel, a signed POST is sent with
 * request code CANCELCOGEN2, and its Msg is shown as a toast. The adapter, infos and isCompile are
 * static, so the static MyCollectHandler can switch edit mode through isCompileFinish. A tap on an
 * item opens ProductDetailsActivity with an extra key chosen from the item's Ftype.
 */
package com.example.polytb.fragmet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.R;
import com.example.polytb.activity.ProductDetailsActivity;
import com.example.polytb.adapter.MyCollectProductAdapter;
import com.example.polytb.model.MyCollectProductInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/****
 * 我的-收藏-商品
 */
public class MyCollectProductFragment extends BaseFragment {

	// GirdView
	private GridView mGridview;
	// 空布局
	private TextView mycollectproduct_null;
	// 删除、完成
	private Button mCancel;
	// 已选择数
	private TextView mChooseNumber;
	// 编辑按钮及底部布局用到的文本
	private String[] strs = { "编辑", "完成", "已选择0件商品", "取消收藏", "已选择", "件商品" };
	// 底部布局 已选择0件商品 及 取消收藏的布局
	private RelativeLayout mBottomLayout;

	// 适配器
	static MyCollectProductAdapter adapter;
	static List<MyCollectProductInfo> infos = new ArrayList<MyCollectProductInfo>();

	// 判断是否点击编辑删除按钮
	private static boolean isCompile = false;
	// 显示和隐藏底部的两个布局显示
	private static final int SHOW = 1;
	private static final int HIDEEN = 2;

	// 记录已选择的个数
	private int chooseCount;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mycollectproduct_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		mycollectproduct_null = (TextView) getView().findViewById(R.id.mycollectproduct_null);
		// 商品网格
		mGridview = (GridView) getView().findViewById(R.id.mycollectproduct_gridview);
		// A transparent selector hides the grid's default highlight on pressed items.
		mGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mChooseNumber = (TextView) getView().findViewById(R.id.mycollectproduct_choose_number);
		mCancel = (Button) getView().findViewById(R.id.mycollectproduct_cancel);
		mBottomLayout = (RelativeLayout) getView().findViewById(R.id.mycollectproduct_bottomlayout);

	}

	private void initData() {
		// Needs an arguments Bundle from whoever creates the fragment. Without one, getArguments()
		// is null and this call throws.
		LoadNetData();

		// 底部已选择0件商品
		mChooseNumber.setText(strs[2]);
		// 底部取消收藏
		mCancel.setText(strs[3]);
	}

	private void initEvent() {
		mGridview.setOnItemClickListener(listener);
		// The click listener is set on the same cancel button held in mCancel.
		getView().findViewById(R.id.mycollectproduct_cancel).setOnClickListener(clickListener);
	}

	/**
	 * 编辑、完成 判断点击编辑（true）hi点击完成（false），实现代码的跳转
	 */
	public static void isCompileFinish() {
		// This behaves like the article fragment: it does nothing without an adapter or with an
		// empty list. Otherwise it flips isCompile and sets the adapter's jump to 1 or 0 and its
		// selection on or off to match.
		if (adapter != null) {
			// "完成"
			infos = adapter.infos;
			if (infos.size() > 0) {
				if (!isCompile) {
					isCompile = true;
					adapter.setJump(1);
					// 显示底部“已选择0件商品” 和 "取消收藏"
					adapter.setIsSelect(true);
				} else {
					isCompile = false;
					adapter.setJump(0);
					// 隐藏底部“已选择0件商品” 和 "取消收藏"
					adapter.setIsSelect(false);
				}
			}
		}
	}

	/**
	 * 布局的显示与隐藏
	 * 
	 * @param state
	 *            int型 1为显示，2为隐藏
	 */
	protected void showHiddenBottomLayout(int state) {
		switch (state) {
		case SHOW:
			mBottomLayout.setVisibility(View.VISIBLE);
			break;
		case HIDEEN:
			mBottomLayout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 取消收藏
	 */
	protected void disposeCancelCollect() {
		List<String> ids = new ArrayList<String>();
		ids.clear();
		// Only a positive chooseCount leads to the values of cancels being gathered. Otherwise a
		// toast says that nothing is selected.
		if (chooseCount > 0) {
			Iterator<Map.Entry<String, String>> iter = cancels.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				String ccid = entry.getValue();
				// 拼接id
				ids.add(ccid);
			}
		} else {
			showShortToast("当前未选取收藏的商品");
		}
	}

	/**
	 * 取消收藏网络数据
	 * 
	 * @param ids
	 */
	private void disposeCancelCollectNetData(String ids) {
		// 获取用户ID
		String id = getYApplication().getUserInfo().getID();
		// 时间戳
		String timestamp = System.currentTimeMillis() / 1000 + "";
		// 签名（act=10028&userid=3814&ccid={0}&timestamp={1}）
		String signature = "act=" + CANCELCOGEN + "&userid=" + id + "&ccid=" + ids + "&timestamp=" + timestamp;
		System.out.println(signature + "---------" + SmallFunction.encryptionVooda(signature, "YOUR_SIGN_KEY"));
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", CANCELCOGEN + "");
		params.addBodyParameter("userid", id);
		params.addBodyParameter("ccid", ids);
		params.addBodyParameter("timestamp", timestamp);
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(signature, "YOUR_SIGN_KEY"));
		// CANCELCOGEN2 tags the response so that onSuccessCallBack2 sends it to
		// disposeCancelResult.
		HttpAsyncTask.post(context, CANCELCOGEN2, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);
	}

	/**
	 * 传递的json数据，并在回调函数中调用
	 */
	protected void LoadNetData() {
		String json = getArguments().getString("json");
		disposeSelectResult(json);
	}

	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		// Requests are routed by code: SELECTCOGEN2 goes to list parsing and CANCELCOGEN2 to the
		// cancel result.
		if (reqCode == SELECTCOGEN2) {
			final String json = result.result.toString();
			System.out.println(json);
			disposeSelectResult(json);
		} else if (reqCode == CANCELCOGEN2) {
			final String json = result.result.toString();
			System.out.println(json);
			disposeCancelResult(json);
		}
		// The loading dialog is dismissed for any request code, known or not.
		dismissLoadingDialog();
	}

	/**
	 * 处理获取的json
	 * 
	 * @param json
	 */
	private void disposeSelectResult(String json) {
		// 获取是否成功的CODE
		String code = SmallFunction.getHttpBackString(json, "Code");
		if (code.equals("1")) {
			// 获取List<MyCollectProductInfo>；
			Type listType = new TypeToken<List<MyCollectProductInfo>>() {
			}.getType();
			infos = SmallFunction.NewlistKeyMaps(json, "Data", "list", listType);
			// A null parse result and an empty list both end in the empty layout below.
			if (infos != null && infos.size() > 0) {
				adapter = new MyCollectProductAdapter(context, infos);
				mGridview.setAdapter(adapter);
				adapter.setTextCallback(new MyCollectProductAdapter.TextCallback() {

					@Override
					public void onListen(int count, Map<String, String> cancelIds, String ccid) {
						// 取消网络数据
						disposeCancelCollectNetData(ccid);
						System.out.println(cancelIds.size() + "");
						// The list is read back from the adapter, and the empty text appears once
						// no items remain.
						infos = adapter.infos;

						if (infos.size() < 1) {
							mycollectproduct_null.setVisibility(View.VISIBLE);
						}
					}
				});
			} else {
				mycollectproduct_null.setVisibility(View.VISIBLE);
				mGridview.setVisibility(View.GONE);
			}
		} else {
			mycollectproduct_null.setVisibility(View.VISIBLE);
			mGridview.setVisibility(View.GONE);
		}
	}

	/**
	 * 处理取消收藏返回的数据
	 * 
	 * @param json
	 */
	private void disposeCancelResult(String json) {
		// 获取是否成功的Code（{"Code":"1","Msg":"操作成功！"}）
		String code = SmallFunction.getHttpBackString(json, "Code");

		// 删除弹出提示
		showShortToast(SmallFunction.getHttpBackString(json, "Msg"));

	}

	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		// Only a failed list load shows a toast. A failed cancel only dismisses the loading
		// dialog.
		if (reqCode == SELECTCOGEN2) {
			showShortToast("网络不给力");
		}
		dismissLoadingDialog();
	}

	public static class MyCollectHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what == 1 switches edit mode. Because the class is static, it reaches the
			// fragment's state through static members alone.
			if (msg.what == 1) {
				// 完成 编辑 按钮
				isCompileFinish();
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resets edit mode so that a later instance starts outside it.
		isCompile = false;
	}

	// 产品ID
	public Map<String, String> cancels = new HashMap<String, String>();
	/**
	 * 98 and 97 are request codes used to tell responses apart. 10028 is the act value sent in the
	 * cancel request and its signature.
	 */
	private static final int CANCELCOGEN2 = 98;
	private static final int SELECTCOGEN2 = 97;
	private static final int CANCELCOGEN = 10028;
	/**
	 * item点击
	 */
	@SuppressWarnings("rawtypes")
	protected AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String proid = "";
			// Ftype "0" sends the Pid under the key "id", and any other Ftype, e.g. "2", sends it
			// under "spid".
			if (infos.get(position).getFtype().equals("0")) {
				proid = "id";
			} else {
				proid = "spid";
			}
			Intent intent = new Intent(context, ProductDetailsActivity.class);
			intent.putExtra(proid, infos.get(position).getPid());
			context.startActivity(intent);
		}
	};

	/**
	 * 点击事件
	 */
	protected View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 取消收藏
			case R.id.mycollectproduct_cancel:
				disposeCancelCollect();
				break;
			}
		}
	};

}
