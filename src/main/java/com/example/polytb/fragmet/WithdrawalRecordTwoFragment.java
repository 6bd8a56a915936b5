/*
 * Loads the user's withdrawal records with a single signed POST (act 31009, page 1, size 10). It
 * lists only the records whose wstatu equals the "status" argument, and only when that argument is
 * "2". A reply passes from onSuccessCallBack2 through disposeResult and showlistview to
 * setListData, which builds mInfos, and then to setListViewData, which binds mInfos to the list.
 * The item-click listener reads the same mInfos by row position to open the detail screen.
 * Failures show a retry button that sends the request again.
 */
package com.example.polytb.fragmet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.R;
import com.example.polytb.activity.WithdrawalRecordInfoActivity;
import com.example.polytb.adapter.WithdrawalRecordAdapter;
import com.example.polytb.model.WithdrawalRecordInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WithdrawalRecordTwoFragment extends BaseFragment {
	private ListView listview;
	/**
	 * Taken from the fragment arguments and matched against each record's wstatu.
	 */
	String status;
	// data
	private WithdrawalRecordAdapter adapter;
	/**
	 * The full parsed Data.list; it may be null when the reply carries no list.
	 */
	private List<WithdrawalRecordInfo> mList;
	/**
	 * The filtered subset that feeds both the adapter and the click lookup.
	 */
	private List<WithdrawalRecordInfo> mInfos;
	private ProgressBar loadImg;
	private Button load_failed_btn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_withdrawalrecordtwo_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initLoad();
	}

	private void initView() {
		// Requires arguments that carry a "status" string; a missing value would throw later at
		// status.equals in showlistview.
		status = getArguments().getString("status");
		listview = (ListView) getView().findViewById(
				R.id.withdrawalrecordtwo_list);
		listview.setOnItemClickListener(clickListener);
		loadImg = (ProgressBar) getView().findViewById(R.id.withdrawalrecordtwo_loadimg);
		load_failed_btn = (Button) getView().findViewById(R.id.withdrawalrecordtwo_load_failed_btn);
		load_failed_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initLoad();
				
			}
		});
	}
	/**
	 * 请求接口
	 */
	private void initLoad(){
		showLoadLayot(1);
		String time = (System.currentTimeMillis() / 1000) + "";
		// The signed string covers act, userid and timestamp in that order; the paging fields are
		// posted outside it.
		String signature = "act=31009&userid="
				+ userID() + "&timestamp=" + time;
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "31009");
		params.addBodyParameter("userid", userID());
		// Only page 1 with size 10 is requested, so at most 10 records are ever filtered.
		params.addBodyParameter("pageno", 1 + "");
		params.addBodyParameter("pagesize",10+"");
		params.addBodyParameter("timestamp", time);
		params.addBodyParameter("signature",
				SmallFunction.encryptionVooda(signature, "SIGN_KEY_PLACEHOLDER"));

		// Asynchronous; the reply is delivered to this fragment with request code 261.
		HttpAsyncTask.post(context, 261,
				params, "http://203.0.113.10:8009/Start.aspx", false, null, this);
		
	}

	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		// The spinner is hidden before the code is checked, so it also disappears on a server
		// error.
		showLoadLayot(2);
		if (reqCode == 261) {
			String responseText = result.result.toString();
			System.out.println(responseText);
			disposeResult(responseText);
		}

	}

	/**
	 * 解析主返回信息
	 * @param responseText
	 */
	private void disposeResult(String responseText) {
		String code = SmallFunction.getHttpBackString(responseText, "Code");
		// A non-"1" code only shows the server's Msg and leaves the displayed list unchanged.
		if (code.equals("1")) {
			Type type = new TypeToken<List<WithdrawalRecordInfo>>() {
			}.getType();
			mList = SmallFunction.NewlistKeyMaps(responseText, "Data",
					"list", type);
			// ListUtils.getSize counts a null list as 0, so a reply without a list ends in the "no
			// records" toast.
			showlistview(mList);
		} else {
			String msg = SmallFunction.getHttpBackString(responseText, "Msg");
			showShortToast(msg);
		}
	}

	/**
	 * 显示
	 * @param mList2
	 */
	private void showlistview(List<WithdrawalRecordInfo> mList2) {
		if (ListUtils.getSize(mList2) > 0) {// 判断获取到的信息显示
			setListData(mList2);// 将 wstatu 与 status 相同的记录存到新的List数组
			// Any status other than "2" still builds mInfos but binds nothing and shows no toast.
			if (status.equals("2")) {// 出现已完成
				if (ListUtils.getSize(mInfos) > 0) {
					setListViewData(mInfos);
				} else {
					showShortToast("没有已完成记录");
				}
			} 
		} else {
			showShortToast("没有提款记录");
		}
	}

	/**
	 * 显示数据列表
	 * 
	 * @param list
	 */
	private void setListViewData(List<WithdrawalRecordInfo> list) {
		adapter = new WithdrawalRecordAdapter(context, list, R.layout.fragment_withdrawalrecord_item);
		listview.setAdapter(adapter);

	}
	
	/**
	 * 将List<WithdrawalRecordInfo>里面 wstatu 与 status 相同的记录存到新的List数组
	 * 
	 * @param mlist
	 */
	private void setListData(List<WithdrawalRecordInfo> mlist) {
		// Rebuilt on every reply, so retries do not pile up repeated records.
		mInfos = new ArrayList<WithdrawalRecordInfo>();

		for (WithdrawalRecordInfo withdrawalrecordinfo : mlist) {
			// Every record must carry a non-null wstatu. Example: with status "2", records with
			// wstatu values "1", "2", "2" keep the last two.
			if (withdrawalrecordinfo.getWstatu().equals(status)) {
				mInfos.add(withdrawalrecordinfo);
			}
		}
	}

	/**
	 * 点击进入列表查看信息
	 */
	private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(context,WithdrawalRecordInfoActivity.class);
			Bundle bundle = new Bundle();
			// Because the adapter was built from mInfos, the clicked position indexes it directly.
			bundle.putSerializable("info", (Serializable) mInfos.get(position));
			intent.putExtras(bundle);
			startActivity(intent);

		}
	};
	
	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		// Only request 261 is handled here; the user resends it with the retry button.
		if (reqCode == 261) {
			showShortToast("网络不给力");
			showLoadLayot(3);
		}
	}
	
	/**
	 * 1 shows the spinner, 2 hides both views, and 3 shows only the retry button; any other value
	 * leaves both views unchanged.
	 */
	public void showLoadLayot(int num){
		switch (num) {
//		展示界面	加载界面时
		case 1:
			loadImg.setVisibility(View.VISIBLE);
			load_failed_btn.setVisibility(View.GONE);
			break;
//		完成加载界面
		case 2:
			loadImg.setVisibility(View.GONE);
			load_failed_btn.setVisibility(View.GONE);
			break;
//		展示加载失败界面
		case 3:
			loadImg.setVisibility(View.GONE);
			load_failed_btn.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
