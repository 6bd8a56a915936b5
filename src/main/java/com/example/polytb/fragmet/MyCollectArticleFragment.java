/*
 * Loads the user's collected articles with a signed POST, shows them in a ListView, and lets the
 * user open an article or remove it from the collection. Responses come back through
 * onSuccessCallBack2 and onFailureCallBack2, told apart by request code: 272 for the list and 265
 * for a removal. The edit-mode flag, the adapter and the list are static. This lets the static
 * MyCollectArticleHandler switch edit mode through isCompileFinish without holding a fragment
 * instance, and onDestroy resets them. showLoadLayot switches between the progress bar, the retry
 * button and neither.
 */
package com.example.polytb.fragmet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.DialogUtil;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.R;
import com.example.polytb.activity.LearningClassInfoActivity;
import com.example.polytb.adapter.MyCollectArticleAdapter;
import com.example.polytb.model.MyCollectArticleInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 我的_收藏_文章
 * 
 */
public class MyCollectArticleFragment extends BaseFragment {

	// 加载数据的 三种布局，大图（loadImg）、重试按钮（load_failed_btn）、空白（mycollectarticle_null）
	private ProgressBar loadImg;
	private Button load_failed_btn;
	private TextView mycollectarticle_null;
	private ListView mListview;
	// 删除、完成
	private Button mCancel;
	// 已选择数
	private TextView mChooseNumber;
	// 编辑按钮及底部布局用到的文本
	private String[] strs = { "编辑", "完成", "已选择0件商品", "取消收藏", "已选择", "件商品" };
	// 底部布局 已选择0件商品 及 取消收藏的布局
	private RelativeLayout mBottomLayout;

	// 适配器
	private static MyCollectArticleAdapter adapter;
	private static List<MyCollectArticleInfo> infos;
	Dialog modfiyDeleteDialog;

	// 判断是否点击编辑删除按钮
	private static boolean isCompile = false;
	// 显示和隐藏底部的两个布局显示
	private static final int SHOW = 1;
	private static final int HIDEEN = 2;

	// 记录已选择的个数
	private int chooseCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated without a parent, so the root's layout params from XML are not
		// applied against the container.
		return inflater.inflate(R.layout.fragment_mycollectarticle_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views must be looked up before initEvent attaches listeners to them and before initData
		// sets their text.
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		loadImg = (ProgressBar) getView().findViewById(R.id.mycollectarticle_loadimg);
		load_failed_btn = (Button) getView().findViewById(R.id.mycollectarticle_load_failed_btn);
		mCancel = (Button) getView().findViewById(R.id.mycollectarticle_cancel);
		mycollectarticle_null = (TextView) getView().findViewById(R.id.mycollectarticle_null);
		mListview = (ListView) getView().findViewById(R.id.mycollectarticle_list);
		// 已选择0件商品
		mChooseNumber = (TextView) getView().findViewById(R.id.mycollectarticle_choose_number);
		// 底部显示(已选择0件商品/取消收藏)
		mBottomLayout = (RelativeLayout) getView().findViewById(R.id.mycollectarticle_bottomlayout);
	}

	private void initData() {
		// 底部已选择0件商品
		mChooseNumber.setText(strs[2]);
		// 底部取消收藏
		mCancel.setText(strs[3]);
		// Shows the progress bar for the request. A successful response hides it with
		// showLoadLayot(2), and a failure with code 272 replaces it with the retry button.
		showLoadLayot(1);
		// 获取当前时间戳
		String timestamp = System.currentTimeMillis() / 1000 + "";
		// 签名（act=61008&userid=3864&timestamp=000000000)
		String signature = "act=61008&userid=" + userID() + "&timestamp=" + timestamp;
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "61008");
		params.addBodyParameter("userid", userID());
		params.addBodyParameter("timestamp", timestamp);
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(signature, "YOUR_SIGN_KEY"));
		// Request code 272 is what onSuccessCallBack2 and onFailureCallBack2 check to treat this
		// response as the list load.
		HttpAsyncTask.post(context, 272, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);
	}

	private void initEvent() {
		// item点击事件
		mListview.setOnItemClickListener(listener);
		// 重试
		load_failed_btn.setOnClickListener(clickListener);
	}

	/**
	 * item点击
	 */
	@SuppressWarnings("rawtypes")
	protected AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// In edit mode a tap removes the tapped row at once, both locally and on the server.
			// Otherwise the tap opens the article.
			if (isCompile) {
				removeData(position);
			} else {
				Intent intent = new Intent(context, LearningClassInfoActivity.class);
				// The extras are read from infos at the tapped position, so infos has to be in the
				// same order as the rows the adapter shows.
				intent.putExtra("id", infos.get(position).getAid());
				intent.putExtra("text", infos.get(position).getTitle());
				intent.putExtra("url", infos.get(position).getLogourl());
				intent.putExtra("context", infos.get(position).getContext());
				startActivity(intent);
			}
		}
	};

	/**
	 * 点击事件
	 */
	protected View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 重试
			case R.id.mycollectarticle_load_failed_btn:
				// Retry repeats the whole load, including showing the progress bar again.
				initData();
				break;
			}
		}
	};

	/**
	 * 编辑、完成 判断点击编辑（true）hi点击完成（false），实现代码的跳转
	 */
	protected static void isCompileFinish() {
		// Nothing changes until a list response has created the adapter, and nothing changes while
		// the list is empty, so edit mode cannot be entered with no items. Each call flips
		// isCompile and passes the matching value to the adapter: jump 1 and selection on when
		// entering edit mode, jump 0 and selection off when leaving it.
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
		// SHOW (1) makes the bottom bar visible and HIDEEN (2) removes it from the layout. Any
		// other value is ignored.
		switch (state) {
		case SHOW:
			mBottomLayout.setVisibility(View.VISIBLE);
			break;
		case HIDEEN:
			mBottomLayout.setVisibility(View.GONE);
			break;
		}
	}

	/***
	 * 弹出修改删除 button 监听
	 *            删除
	 */
	protected void showModfiyDeleteDialog(final int position) {
		final View view = View.inflate(context, R.layout.dialog_delete, null);
		TextView title = (TextView) view.findViewById(R.id.dialog_delete_title);
		TextView modfiy = (TextView) view.findViewById(R.id.dialog_delete_modfiy);
		TextView delete = (TextView) view.findViewById(R.id.dialog_delete_delete);
		// 标题
		title.setText("课堂收藏");
		// 修改
		modfiy.setText("进入详情");
		// 删除
		delete.setText("取消收藏");
		// Both dialog buttons close the dialog before acting, so it does not stay open over the
		// next screen.
		view.findViewById(R.id.dialog_delete_modfiy).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialog();
				Intent intent = new Intent(context, LearningClassInfoActivity.class);
				intent.putExtra("id", infos.get(position).getAid());
				intent.putExtra("text", infos.get(position).getTitle());
				intent.putExtra("url", infos.get(position).getLogourl());
				intent.putExtra("context", infos.get(position).getContext());
				startActivity(intent);
			}
		});

		view.findViewById(R.id.dialog_delete_delete).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeDialog();
				// The aid is read before infos.remove shifts the indices. Reading it afterwards
				// would send the id of the following item.
				String id = infos.get(position).getAid();
				removeHostData(id);
				// 移除
				infos.remove(position);
				// 改变适配
				adapter.notifyDataSetChanged();
				// The list is read back from the adapter, and the empty text is shown once the
				// last item is gone.
				infos = adapter.infos;
				if (infos.size() < 1) {
					showNullLayout();
				}
			}
		});

		modfiyDeleteDialog = DialogUtil.ShowDialogDelete(context, view, null);
		modfiyDeleteDialog.show();
	}

	/**
	 * 删除服务器数据
	 */
	protected void removeHostData(String id) {
		// 删除的
		String act = "61007";
		// 265 has to match the removal request code checked in onSuccessCallBack2 and
		// onFailureCallBack2.
		final int MYCODE = 265;
		showLoadLayot(1);
		// 获取当前时间戳
		String timestamp = System.currentTimeMillis() / 1000 + "";
		// 签名（act=61007&userid=...&tid=...&timestamp=...）
		String signature = "act=" + act + "&userid=" + userID() + "&tid=" + id + "&timestamp=" + timestamp;
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", act);
		params.addBodyParameter("userid", userID());
		params.addBodyParameter("tid", id);
		params.addBodyParameter("timestamp", timestamp);
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(signature, "YOUR_SIGN_KEY"));
		HttpAsyncTask.post(context, MYCODE, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);
	}

	/**
	 * 关闭dialog
	 */
	protected void closeDialog() {
		if (modfiyDeleteDialog != null) {
			modfiyDeleteDialog.cancel();
		}
	}

	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		// Hides the loading views for every request code, the list load and a removal alike.
		showLoadLayot(2);
		// 收藏数据
		if (reqCode == 272) {
			String json = result.result.toString();
			System.out.println(json);
			// 获取是否成功的code {"Code":"1"/1,"Msg":"sds"}
			String code = SmallFunction.getHttpBackString(json, "Code");
			if (code.equals("1")) {
				// 获取List<MyCollectArticleInfo>；
				Type listType = new TypeToken<List<MyCollectArticleInfo>>() {
				}.getType();
				// Parses the array found under Data then list in the response into the item model.
				infos = SmallFunction.NewlistKeyMaps(json, "Data", "list", listType);
				if (ListUtils.getSize(infos) > 0) {
					// A new adapter is built on every successful load. Its callback passes the row
					// index on to removeData.
					adapter = new MyCollectArticleAdapter(context, infos);
					adapter.setTextCallback(new MyCollectArticleAdapter.TextCallback() {

						@SuppressWarnings("hiding")
						@Override
						public void onListen(int count, List<Integer> productIDs) {
							removeData(count);
						}
					});
					mListview.setAdapter(adapter);
					mListview.setVisibility(View.VISIBLE);
					mycollectarticle_null.setVisibility(View.GONE);
					// Reapplies the selection state when the list is reloaded during edit mode,
					// e.g. on onResume, so the new adapter does not drop it.
					if (isCompile) {
						adapter.setIsSelect(true);
					}
				} else {
					showNullLayout();
				}

			} else {
				showNullLayout();
			}

		}
		// 删除数据
		if (265 == reqCode) {
			final String json = result.result.toString();
			// 删除弹出提示
			showShortToast(SmallFunction.getHttpBackString(json, "Msg"));
		}
	}

	/**
	 * 移除收藏数据
	 * 
	 * @param count
	 */
	protected void removeData(int count) {
		// The id is taken before the row is removed, for the same reason as in the dialog. The row
		// leaves the local list before the server answers, and a failed removal only shows a
		// toast.
		String id = infos.get(count).getAid();
		removeHostData(id);
		// 移除
		infos.remove(count);
		// 改变适配
		adapter.notifyDataSetChanged();
		infos = adapter.infos;
		if (infos.size() < 1) {
			showNullLayout();
		}
	}

	/**
	 * 显示收藏的数据为null的布局
	 */
	private void showNullLayout() {
		mycollectarticle_null.setVisibility(View.VISIBLE);
		mListview.setVisibility(View.GONE);
	}

	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		if (reqCode == 272) {
			showShortToast("网络不给力");
			// A failed list load shows the retry button in place of the progress bar.
			showLoadLayot(3);
		}
		if (265 == reqCode) {
			showShortToast("网络不给力");
			// A failed removal only hides the progress bar. The row has already been removed
			// locally.
			showLoadLayot(2);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the list whenever the fragment resumes, in addition to the load in
		// onActivityCreated.
		initData();
	}

	public void showLoadLayot(int num) {
		// 1 shows the progress bar, 2 hides both views and 3 shows only the retry button. Any
		// other value changes nothing.
		switch (num) {
		// 显示大图
		case 1:
			loadImg.setVisibility(View.VISIBLE);
			load_failed_btn.setVisibility(View.GONE);
			break;
		// 隐藏全部
		case 2:
			loadImg.setVisibility(View.GONE);
			load_failed_btn.setVisibility(View.GONE);
			break;
		// 显示重试按钮
		case 3:
			loadImg.setVisibility(View.GONE);
			load_failed_btn.setVisibility(View.VISIBLE);
			break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The static state outlives this instance, so it is cleared here. A later instance then
		// starts outside edit mode, and the handler does nothing until a new adapter exists.
		isCompile = false;
		adapter = null;
	}

	/**
	 * 收到消息后切换编辑/完成状态
	 */
	public static class MyCollectArticleHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what == 1 switches edit mode, and every other message is ignored.
			if (msg.what == 1) {
				// 完成 编辑 按钮
				isCompileFinish();
			}
		}

	}

}
