/*
 * Lets the user enter an invoice title, optionally mark it as default, and submit it with request
 * code 22. Save calls AddInvoice, which rejects an empty title and otherwise shows the spinner and
 * calls LoadNetData to build a signed, timestamped request. Both callbacks hide the spinner first.
 * A reply with Code "1" opens SelectInvoiceActivity and closes this screen; any other code shows
 * the server's Msg.
 */
package com.example.polytb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ProgressBar;

import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;
import com.example.polytb.network.HttpAsyncTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

public class NewInvoiceActivity extends BaseActivity {
	EditText mInvoiceText;
	CheckBox mSet;
	ProgressBar newinvoice_loadimg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_newinvoice_layout);
		initView();
		initEvent();
	}

	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		// Hidden before the switch, so every reply clears the spinner whatever its request code.
		newinvoice_loadimg.setVisibility(View.GONE);
		switch (reqCode) {
		// Matches the request code used in LoadNetData.
		case 22:
			String str = result.result.toString();
			System.out.println(str);
			if (SmallFunction.getHttpBackString(str, "Code").equals("1")) {
				showShortToast("提交成功");
				startActivity(SelectInvoiceActivity.class);
				finish();
			} else {
				showShortToast(SmallFunction.getHttpBackString(str, "Msg"));
			}
			break;
		}
	}

	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		newinvoice_loadimg.setVisibility(View.GONE);
		switch (reqCode) {
		case 22:
			showShortToast("提交失败");
			break;
		}
	}

	// 控件渲染
	private void initView() {
		newinvoice_loadimg = (ProgressBar) findViewById(R.id.newinvoice_loadimg);
		mInvoiceText = (EditText) findViewById(R.id.newinvoice_text);
		mSet = (CheckBox) findViewById(R.id.newinvoice_set);
	}

	// 事件注册
	private void initEvent() {
		findViewById(R.id.newinvoice_backbtn).setOnClickListener(clickListener);
		findViewById(R.id.newinvoice_save).setOnClickListener(clickListener);
		mSet.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mSet.setBackgroundResource(R.drawable.cb_checked);
				} else {
					mSet.setBackgroundResource(R.drawable.cb_uncheck);
				}
			}
		});
	}

	protected View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.newinvoice_backbtn:
				finish();
				break;
			case R.id.newinvoice_save:
				AddInvoice();
				break;
			}
		}

	};

	// 添加发票
	protected void AddInvoice() {
		String mStr = mInvoiceText.getText().toString();
		// Only a zero-length title is rejected; a title of just spaces passes, because
		// TextUtils.isEmpty checks length only.
		if (!TextUtils.isEmpty(mStr)) {
			newinvoice_loadimg.setVisibility(View.VISIBLE);
			LoadNetData(mStr);
		} else {
			showShortToast("请输入发票抬头");
		}
	}

	protected void LoadNetData(String mStr) {
		String id = (getYApplication().getUserInfo().getID());
		// Unix time in whole seconds, shared by the signed string and the timestamp field so both
		// carry the same value.
		String time = new StringBuilder(String.valueOf(System
				.currentTimeMillis() / 1000)).toString();
		// The signed text covers act, userid, isdefault, typeid and timestamp but not the title,
		// e.g. user "7" with the box checked gives
		// "act=10021&userid=7&isdefault=1&typeid=1&timestamp=12345".
		String strAct = "act=" + "10021" + "&userid=" + id + "&isdefault="
				+ getSetDefault() + "&typeid=1" + "&timestamp=" + time;

		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "10021");
		params.addBodyParameter("userid", id);
		params.addBodyParameter("title", mStr);
		params.addBodyParameter("isdefault", getSetDefault() + "");
		params.addBodyParameter("typeid", "1");
		params.addBodyParameter("timestamp", time);
		// The signature is encryptionVooda applied to strAct with the fixed key string.
		params.addBodyParameter("signature",
				SmallFunction.encryptionVooda(strAct, "SIGNING_KEY_PLACEHOLDER"));
		// Code 22 sends the reply to the case 22 branches of both callbacks.
		HttpAsyncTask.post(context, 22, params, "http://203.0.113.22:8009/Start.aspx", false, null,
				this);
	}

	// 获取是否默认
	protected int getSetDefault() {
		// Returns 1 when the checkbox is checked, else 0; read twice in LoadNetData, so both reads
		// see the same state.
		int i = 0;// 0为非默认
		if (mSet.isChecked()) {
			i = 1;
		}
		return i;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 获取InputMethodManager，隐藏软键盘
		InputMethodManager manager = ((InputMethodManager) this
				.getSystemService(Activity.INPUT_METHOD_SERVICE));
		View focus = getCurrentFocus();
		// As in the address screen, a touch outside the inputs hides the keyboard and counts as
		// handled only if one was hidden.
		if (focus != null
				&& manager.hideSoftInputFromWindow(focus.getWindowToken(), 0))
			return true;
		return false;
	}
}
