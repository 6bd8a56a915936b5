/*
 * Edits one invoice title. The title, id and default flag passed by the previous screen prefill
 * the form, and Save posts the edited title as a signed request under request code 24. The Save
 * click shows the spinner, and whichever callback answers hides it. A reply with Code "1" opens
 * the invoice list and finishes this screen; any other Code, or a network error, only shows a
 * toast.
 */
package com.example.polytb.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

public class ModifyInvoiceActivity extends BaseActivity {
	
	private ProgressBar modifyinvoice_loadimg; // 菊花
	private EditText mModifyText; // 编辑修改
	private CheckBox mSet; // 是否设置为默认的发票抬头
	private String mTextStr, mIDStr; // 从上个页面传过来的内容，发票id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_modifyinvoice_layout);
		initView();
		initData();
		initEvent();
	}
	
	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		// The spinner is hidden before the switch, so any successful reply clears it, whatever its
		// request code.
		modifyinvoice_loadimg.setVisibility(View.GONE);
		switch (reqCode) {
		case 24: // 修改发票抬头回调
			String str = result.result.toString();
			System.out.println(str);
			if (SmallFunction.getHttpBackString(str, "Code").equals("1")) {
				showShortToast("提交成功");
				startActivity(SelectInvoiceActivity.class);
				finish();
			}
			else {
				showShortToast("提交失败");
			}
			break;
		}
	}
	
	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		switch (reqCode) {
		case 24: // 修改发票抬头报错
			showShortToast("网络不给力");
			
			break;
		}
		// Placed after the switch so the spinner is cleared for every failed request, not just
		// code 24.
		modifyinvoice_loadimg.setVisibility(View.GONE);
	}

	// 拿到控件
	private void initView() {
		modifyinvoice_loadimg = (ProgressBar) findViewById(R.id.modifyinvoice_loadimg);
		mModifyText = (EditText) findViewById(R.id.modifyinvoice_text);
		mSet = (CheckBox) findViewById(R.id.modifyinvoice_set);
	}
	
	private void initData() {
		mTextStr = getIntent().getStringExtra("title");
		mIDStr = getIntent().getStringExtra("id");
		// The old title is shown only when both the title and the id extras are non-empty;
		// otherwise the field keeps the layout's text.
		if (TextUtils.isEmpty(mTextStr) == false && TextUtils.isEmpty(mIDStr) == false) {
			mModifyText.setText(mTextStr);
		}
	}
	
	// 绑定监听事件
	private void initEvent() {
		findViewById(R.id.modifyinvoice_backbtn).setOnClickListener(clickListener);
		findViewById(R.id.modifyinvoice_save).setOnClickListener(clickListener);
		// The background is switched in this listener. CompoundButton fires it only on a real
		// state change, so the setChecked call below updates the image only when the invoice
		// arrives as default ("1") and the box starts checked.
		mSet.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mSet.setBackgroundResource(R.drawable.cb_checked);
				}else {
					mSet.setBackgroundResource(R.drawable.cb_uncheck);
				}
			}
		});
		// 默认发票抬头修改时保持勾选
		mSet.setChecked("1".equals(getIntent().getStringExtra("isdefault")));
	}
	
	protected OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.modifyinvoice_backbtn: // 返回
				finish();
				break;
			case R.id.modifyinvoice_save: // 保存并提交
				// The spinner is shown before modifyInvoice builds and posts the request; the
				// code-24 callbacks hide it again.
				modifyinvoice_loadimg.setVisibility(View.VISIBLE);
				modifyInvoice();
				break;
			}
		}
	};
	
	/** 
	 * 方法名:getSetDefault<br>
	 * 详述:设为默认发票抬头<br>
	 * IsDefault:是否为默认发票抬头，1为默认，0为非默认
	 * @return 
	 */
	protected int getSetDefault() {
		// Maps the checkbox to the 1 (default) or 0 (not default) flag that appears both in the
		// signed string and in the isdefault field.
		int num = 0;
		if (mSet.isChecked()) {
			num = 1;
		}
		return num;
	}
	
	/** 
	 * 方法名:modifyInvoice<br>
	 * 详述:修改发票抬头 <br>
	 */
	protected void modifyInvoice() {
		String modifyid = getYApplication().getUserInfo().getID();
		// Whole seconds since the epoch, computed once so the signed string and the timestamp
		// field carry exactly the same value.
		String modifytime = (System.currentTimeMillis() /1000) + "";
		// The signature input lists act, userid, isdefault, typeid, timestamp and invoiceid in
		// this fixed order. The title field is posted but is not part of this string.
		String modifystr = "act=10022"
				+ "&userid=" + modifyid + "&isdefault=" + getSetDefault() + "&typeid=1" 
				+ "&timestamp=" + modifytime + "&invoiceid=" + mIDStr;
		RequestParams modifyparams = new RequestParams();
		modifyparams.addBodyParameter("act", "10022");
		modifyparams.addBodyParameter("invoiceid", mIDStr);
		modifyparams.addBodyParameter("userid", modifyid);
		modifyparams.addBodyParameter("title", mModifyText.getText().toString());
		modifyparams.addBodyParameter("isdefault", getSetDefault() + "");
		modifyparams.addBodyParameter("typeid", "1");
		modifyparams.addBodyParameter("timestamp", modifytime);
		// The signature is computed by SmallFunction.encryptionVooda from the query string above
		// and the key argument.
		modifyparams.addBodyParameter("signature", SmallFunction.encryptionVooda(modifystr, "YOUR_SIGN_KEY"));
		HttpAsyncTask.post(context, 24, 
				modifyparams, "http://203.0.113.10:8009/Start.aspx", false, null, this);
	}
	
	 // 触摸空白处键盘收起
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Handles only touches no view consumed: it hides the keyboard from the focused view, or
		// falls back to the default handling when nothing has focus.
		InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = ModifyInvoiceActivity.this.getCurrentFocus();
		if (focus == null) {
			return super.onTouchEvent(event);
		}
		return manager.hideSoftInputFromWindow
				(focus.getWindowToken(), 0);
	}
}
