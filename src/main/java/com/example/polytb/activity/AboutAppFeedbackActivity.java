/*
 * Lets a signed-in user type a feedback note, posts it to the server and reports the server's
 * reply. Clicks go through one listener to either back or send. Send checks the text, shows a
 * loading dialog and posts a signed form with request code 147. The base-class success or failure
 * callback then dismisses the dialog and, for that code, either handles the reply or shows a
 * network error. Touching the screen outside any view hides the soft keyboard.
 */
package com.example.polytb.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;
import com.example.polytb.network.HttpAsyncTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

// 关于应用---意见反馈
public class AboutAppFeedbackActivity extends BaseActivity {
	private EditText inputText;// 输入框
	protected View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.aboutappfeedback_backbtn:
				disposeBackListener();
				break;
			case R.id.aboutappfeedback_send:// 发送意见
				disposeSendListener();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, so it is the first call after super.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_aboutappfeedback_layout);
		// initView runs first so the input field exists before any click can reach
		// disposeSendListener.
		initView();
		initEvent();
	}

	/** 初始化View **/
	private void initView() {
		inputText = (EditText) findViewById(R.id.aboutappfeedback_input);
	}

	/** 初始化事件 **/
	private void initEvent() {
		findViewById(R.id.aboutappfeedback_backbtn).setOnClickListener(
				onClickListener);
		findViewById(R.id.aboutappfeedback_send).setOnClickListener(
				onClickListener);
	}

	/** 返回事件 **/
	protected void disposeBackListener() {
		finish();
	}

	/** 发送反馈意见事件 **/
	protected void disposeSendListener() {
		// Whitespace-only input counts as empty, so nothing is sent and no loading dialog appears.
		if (TextUtils.isEmpty(inputText.getText().toString().trim())) {
			showShortToast("输入不能为空！");
			return;
		}
		showLoadingDialog("提交数据中...");
		// Seconds since the epoch, as a string. The same value goes into both the signed text and
		// the timestamp field, so the two agree.
		String time = System.currentTimeMillis() / 1000 + "";
		// The signed text covers only act, userid and timestamp, not the remark itself.
		String shengcheng = "act=31003&userid=" + userID() + "&timestamp="
				+ time;
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "31003");
		params.addBodyParameter("userid", userID());
		params.addBodyParameter("remark", inputText.getText().toString().trim());
		params.addBodyParameter("timestamp", time);
		params.addBodyParameter("signature",
				SmallFunction.encryptionVooda(shengcheng, "SIGN_KEY_PLACEHOLDER"));
		// Request code 147 is how the callbacks below recognise this reply.
		HttpAsyncTask.post(context, 147, params,
				"http://203.0.113.10:8009/Start.aspx", false, null, this);
	}

	/** 网络操作成功回调 **/
	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		// The dialog is dismissed for every request code, before the 147 filter.
		dismissLoadingDialog();
		// 数据处理
		if (reqCode == 147) {
			String returnStr = result.result.toString();
			System.out.println(returnStr);
			disposeResult(returnStr);
		}
	}

	/** 处理反馈返回的消息 **/
	private void disposeResult(String returnStr) {
		String code = SmallFunction.getHttpBackString(returnStr, "Code");
		// A Code of 1 clears the box so the same note is not sent twice. The server's Msg is shown
		// whether or not it succeeded.
		if (code.equals("1")) {
			inputText.setText("");
		}
		showShortToast(SmallFunction.getHttpBackString(returnStr, "Msg"));
	}

	/** 网络操作失败回调 **/
	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		dismissLoadingDialog();
		// 数据处理
		if (reqCode == 147) {
			showShortToast("网络异常");
		}
	}

	/** 触摸界面时隐藏键盘 **/
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = this.getCurrentFocus();
		// Activity.onTouchEvent only sees touches that no view consumed. With nothing focused
		// there is no keyboard window to hide, so default handling applies.
		if (focus == null) {
			return super.onTouchEvent(event);
		}
		// Returns true only when the keyboard was actually hidden.
		return manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

}
