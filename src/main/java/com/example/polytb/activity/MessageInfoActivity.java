/*
 * Loads one page of messages of a kind the caller chooses and shows it in a list. onCreate must
 * call initView before initData, which fills the title view. It must call initData before
 * initLoad, because initLoad sends act as the request type. The signed post uses request code 276,
 * and its reply goes through onSuccessCallBack2 to disposeResult, which builds the adapter.
 */
package com.example.polytb.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;
import com.example.polytb.adapter.MyMessageAdapter;
import com.example.polytb.model.MyMessageInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;
import java.util.List;

public class MessageInfoActivity extends BaseActivity {

	private SwipeRefreshLayout messageinfo_refreshlayout;
	private ListView messageinfo_list;
	private List<MyMessageInfo> mInfos;
	private TextView messageinfo_title;
	/**
	 * Request type from the caller's "act" extra. It is both sent and signed.
	 */
	private String act;
	private MyMessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_messageinfo_layout);
		initView();
		initEvent();
		initData();
		// Only the first page of ten is requested. Refreshing does not load more.
		initLoad(1, 10);
	}

	private void initData() {
		messageinfo_title.setText(getIntent().getStringExtra("title"));
		act = getIntent().getStringExtra("act");
	}

	private void initView() {
		messageinfo_title = (TextView) findViewById(R.id.messageinfo_title);
		messageinfo_list = (ListView) findViewById(R.id.messageinfo_list);
		messageinfo_refreshlayout = (SwipeRefreshLayout) findViewById(R.id.messageinfo_refreshlayout);
		messageinfo_refreshlayout.setColorSchemeResources(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
	}

	private void initEvent() {
		messageinfo_refreshlayout.setOnRefreshListener(onRefreshListener);
		findViewById(R.id.messageinfo_backbtn).setOnClickListener(clickListener);
	}

	protected View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.messageinfo_backbtn:
				finish();
				break;
			}
		}
	};

	protected SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// Refresh only hides the spinner after one second. It does not call initLoad, so the
			// list does not change.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					messageinfo_refreshlayout.setRefreshing(false);
				}
			}, 1000);
		}
	};

	private void initLoad(int pageNo, int pageSize) {
		
		// The time is read once so the signed text and the timestamp parameter match. The
		// signature covers act, userid and timestamp but not the page values, e.g.
		// act=<act>&userid=<id>&timestamp=<seconds>.
		String time = time();
		String signature = "act=" + act + "&userid="+userID()+"&timestamp="+time;

		RequestParams params = new RequestParams();
		params.addBodyParameter("act", act);
		params.addBodyParameter("userid", userID());
		params.addBodyParameter("pageno", pageNo + "");
		params.addBodyParameter("pagesize", pageSize + "");
		params.addBodyParameter("timestamp", time);
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(signature, "YOUR_SIGNATURE_KEY"));

		System.out.println(signature + "signature="+ SmallFunction.encryptionVooda(signature, "YOUR_SIGNATURE_KEY"));

		HttpAsyncTask.post(context, 276, params, "http://203.0.113.10:8009/Start.aspx",
				false, null, this);
	}

	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);

		if (reqCode == 276) {
			String response = result.result.toString();
			System.out.println(response);
			disposeResult(response);
		}
	}

	private void disposeResult(String Responsestring) {
		if (SmallFunction.getHttpBackString(Responsestring, "Code").equals("1")) {

			Type type = new TypeToken<List<MyMessageInfo>>() {
			}.getType();
			mInfos = SmallFunction.NewlistKeyMaps(Responsestring, "Data",
					"list", type);

			// With Code 1 and an empty or missing list, any earlier adapter stays and no toast is
			// shown. Only a code other than 1 shows Msg.
			if (ListUtils.getSize(mInfos) > 0) {
				adapter = new MyMessageAdapter(context, mInfos,R.layout.activity_messageinfo_list);
				messageinfo_list.setAdapter(adapter);

			}
		} else {
			showShortToast(SmallFunction.getHttpBackString(Responsestring,
					"Msg"));
		}
	}

	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		// Only the message request shows the network-failure toast.
		if (reqCode == 276) {
			showShortToast("网络不给力");
		}
	}
}
