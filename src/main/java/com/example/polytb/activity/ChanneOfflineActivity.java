/*
 * Submits an offline payment record for an order. On start it requests the list of banks, and its
 * callback fills the spinner with their names. The user picks a bank and enters a serial number
 * and a name; confirm sends a signed request with these details, the order id from the intent and
 * a price of "0". If the returned Code is "1" the screen closes, and the server's Msg is shown as
 * a toast in any case. A touch that no view handles hides the soft keyboard.
 */
package com.example.polytb.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;
import com.example.polytb.constant.RequestUtil;
import com.example.polytb.model.DialogOffline;
import com.example.polytb.network.HttpAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;
import java.util.List;

public class ChanneOfflineActivity extends BaseActivity {

	private EditText channeoffline_code, channeoffline_name;
	private ProgressBar channeoffline_loadimg;
	private String orderid;
	Spinner spinner;
	/**
	 * Bank names in the same order as list, so a spinner position is also an index into list.
	 */
	String[] causes;
	List<DialogOffline> list;
	/**
	 * Spinner position, not a bank id; 0 matches the first item the spinner selects by default.
	 */
	int bid = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_channeoffline_layout);
		initView();
		initEvent();
		// Runs after initView so the spinner exists when the callback fills it.
		initLoad();
	}

	private void initLoad() {
		RequestUtil.channeOffline(userID(), context, this);
	}

	private void initView() {
		orderid = getIntent().getStringExtra("orderid");
		spinner = (Spinner) findViewById(R.id.channeoffline_spinner);
		channeoffline_code = (EditText) findViewById(R.id.channeoffline_code);
		channeoffline_name = (EditText) findViewById(R.id.channeoffline_name);
		channeoffline_loadimg = (ProgressBar) findViewById(R.id.channeoffline_loadimg);

	}

	private void initEvent() {
		findViewById(R.id.channeoffline_backbtn)
				.setOnClickListener(clickListener);
		findViewById(R.id.channeoffline_confirm)
				.setOnClickListener(clickListener);
		spinner.setOnItemSelectedListener(itemSelectedListener);

	}

	AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// 记录选中的银行序号
			bid = position;

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
	protected View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.channeoffline_backbtn:
				finish();
				break;
			case R.id.channeoffline_confirm:
				Load();
				break;
			}

		}
	};

	protected void Load() {
		String code = channeoffline_code.getText().toString();
		if (TextUtils.isEmpty(code)) {
			showShortToast("请输入流水号");
			return;
		}
		// Stops submission while the bank list is missing or empty, for example when request 336
		// failed, so list.get(bid) below always has an entry.
		if (ListUtils.getSize(list) <= 0
				|| TextUtils.isEmpty(channeoffline_name.getText().toString())) {
			showShortToast("选择银行或输入姓名为空");
			return;
		}
		// The progress bar is hidden again in both the 292 success and failure callbacks.
		channeoffline_loadimg.setVisibility(View.VISIBLE);
		String time = System.currentTimeMillis() / 1000 + "";
		// Only act, pcordid, userid and timestamp are signed, in this order; for order 88 and user
		// 7 the string is "act=71007&pcordid=88&userid=7&timestamp=<seconds>". The bank, code,
		// name and price are sent unsigned.
		String strAct = "act=71007&pcordid=" + orderid + "&userid=" + userID()
				+ "&timestamp=" + time;
		String signature = null;
		RequestParams reParams = new RequestParams();
		// 请求签名
		signature = SmallFunction.encryptionVooda(strAct, "YOUR_SIGN_KEY");
		reParams.addBodyParameter("act", "71007");
		reParams.addBodyParameter("userid", userID());
		// The bank id and bank name sent are those of the entry selected in the spinner.
		reParams.addBodyParameter("pcpaytype", list.get(bid).getBid());
		reParams.addBodyParameter("pcordid", orderid);
		reParams.addBodyParameter("pcpayname", list.get(bid).getJtbname());
		reParams.addBodyParameter("pcpaycode", code);
		reParams.addBodyParameter("pcprice", "0");
		reParams.addBodyParameter("username", channeoffline_name.getText()
				.toString());
		reParams.addBodyParameter("timestamp", time);
		reParams.addBodyParameter("signature", signature);

		HttpAsyncTask.post(context, 292, reParams,
				"http://203.0.113.22:8009/Start.aspx", false, null, this);
	}

	@Override
	public <T> void onSuccessCallBack2(int reqCode,
			ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);

		if (reqCode == 292) {
			channeoffline_loadimg.setVisibility(View.GONE);
			String reStr = result.result.toString();

			System.out.println(reStr);
			String res = SmallFunction.getHttpBackString(reStr, "Code");
			
			// On Code "1" the screen closes; the server's Msg is shown as a toast whether or not
			// it succeeded.
			if (res.equals("1")) {
				finish();
			}
			showShortToast(SmallFunction.getHttpBackString(reStr, "Msg"));
		}
		if (reqCode == 336) {
			String reStr = result.result.toString();
			String res = SmallFunction.getHttpBackString(reStr, "Code");
			if (res.equals("1")) {
				Type type = new TypeToken<List<DialogOffline>>() {
				}.getType();
				// Banks are read from Data.list; each entry's bank name becomes one spinner label
				// at the same index.
				list = SmallFunction.NewlistKeyMaps(reStr, "Data", "list", type);
				// If the list is empty the spinner gets no adapter, and Load() refuses to submit.
				if (ListUtils.getSize(list) > 0) {
					causes =new String[list.size()];
					    for (int i = 0; i < list.size(); i++) {
					    	causes[i] =list.get(i).getJtbbankname();
					    	}
					    ArrayAdapter<String> causeAdapter = new ArrayAdapter<String>(
					    	context,
			    			android.R.layout.simple_spinner_item,causes);
			    		spinner.setAdapter(causeAdapter);
					
				}
			} else {
				showShortToast(SmallFunction.getHttpBackString(reStr, "Msg"));

			}

		}

	}

	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		if (reqCode == 292) {

			showShortToast("网络不给力");
			channeoffline_loadimg.setVisibility(View.GONE);
		}
		if (reqCode == 336) {
			showShortToast("网络不给力");

		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = this.getCurrentFocus();
		if (focus == null) {
			return super.onTouchEvent(event);
		}
		return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}
}
