/*
 * Collects a new delivery address, checks it, and posts it to the server with request code 17. The
 * city picker fills the city label and the Province, City and Couny fields that the request sends,
 * and the checkbox decides whether the address becomes the default. Save runs JudgeNull, which
 * checks the fields in a fixed order and stops at the first failure with a toast. Only when all
 * checks pass does LoadNetData show the spinner and post. The reply callbacks hide the spinner; on
 * Code "1" they open SelectAddressActivity and close this screen.
 */
package com.example.polytb.activity;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.TextView;

import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;
import com.example.polytb.choosecity.CityPicker;
import com.example.polytb.choosecity.CityPicker.OnSelectingListener;
import com.example.polytb.network.HttpAsyncTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

/** 
* @explain 新加地址页面
* 
* 
*/
public class NewAddressActivity extends BaseActivity {

	private EditText mName;
	private EditText mPhone;
	private EditText mZipcode;
	private EditText mDetailsAddress;
	private CheckBox mSet;
	private TextView mCityText;
	private CityPicker mCityPicker;

	/**
	 * Set only when the picker reports a selection; until then they stay null.
	 */
	private String Province;
	private String City;
	private String Couny;

	/**
	 * Starts false, so the first call to showHiddenCityChoose hides the picker and sets it to
	 * true; the next call shows the picker again.
	 */
	private boolean isCity;

	private ProgressBar newaddress_loadimg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_newaddress_layout);
		initView();
		initEvent();
	}

	// 成功返回监听
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		// 请求成功
		switch (reqCode) {
		// Matches the request code used in LoadNetData.
		case 17:
			String str = result.result.toString();
			System.out.println(str);
			if (SmallFunction.getHttpBackString(str, "Code").equals("1")) {
				showShortToast("添加收货地址成功");
				// finish() after starting the address list means pressing back from that list does
				// not return to this filled form.
				startActivity(new Intent(context,
						SelectAddressActivity.class));
				finish();
			} else {
				showShortToast("添加收货地址失败");
			}
			break;
		}
		// The spinner is hidden after any reply, whatever its request code.
		newaddress_loadimg.setVisibility(View.GONE);
	}

	// 失败的监听
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		switch (reqCode) {
		case 17:
			showShortToast("网络不给力");
			break;

		}
		newaddress_loadimg.setVisibility(View.GONE);
	}

	// 控件渲染
	private void initView() {
		newaddress_loadimg = (ProgressBar) findViewById(R.id.newaddress_loadimg);
		mCityText = (TextView) findViewById(R.id.newaddress_city);
		mName = (EditText) findViewById(R.id.newaddress_name);
		mPhone = (EditText) findViewById(R.id.newaddress_phone);
		mZipcode = (EditText) findViewById(R.id.newaddress_zipcode);
		mDetailsAddress = (EditText) findViewById(R.id.newaddress_details);
		mSet = (CheckBox) findViewById(R.id.newaddress_set);
		mCityPicker = (CityPicker) findViewById(R.id.newaddress_citypicker);
	}

	// 事件处理
	private void initEvent() {
		findViewById(R.id.newaddress_backbtn).setOnClickListener(clickListener);
		findViewById(R.id.newaddress_save).setOnClickListener(clickListener);
		// Copies the picker's values only when selected is true, so an unfinished choice leaves
		// the label and fields unchanged.
		mCityPicker.setOnSelectingListener(new OnSelectingListener() {

			@Override
			public void selected(boolean selected) {
				if (selected == true) {
					mCityText.setText(mCityPicker.getCity_string());
				    Province = mCityPicker.getProvince();
					City = mCityPicker.getCity();
					Couny=mCityPicker.getCouny();
				}
			}
		});

		// The checkbox draws its state through background images, swapped on every change.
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

	// 点击事件监听
	public View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.newaddress_backbtn:
				finish();
				break;
			case R.id.newaddress_save:
				JudgeNull();
				break;

			}
		}
	};

	// 判断输入
	protected void JudgeNull() {
		// 获取个输入内容
		String city = mCityText.getText().toString();
		String name = mName.getText().toString();
		String phone = mPhone.getText().toString();
		String zipcode = mZipcode.getText().toString();
		String details = mDetailsAddress.getText().toString();
		// Checks run in order: name, phone (non-empty and accepted by isMobileNO), city label,
		// then detail address; zipcode is not checked and may be empty. E.g. an empty name with a
		// bad phone shows only the name message.
		if (!TextUtils.isEmpty(name)) {
			if ((!TextUtils.isEmpty(phone)) && SmallFunction.isMobileNO(phone)) {
				if (!TextUtils.isEmpty(city) && city != null) {
					if (!TextUtils.isEmpty(details)) {
						LoadNetData(city, name, phone, zipcode, details);
					} else {
						showShortToast("详细地址不能为空");
					}
				} else {
					showShortToast("所在城市不能为空");
				}
			} else {
				showShortToast("联系电话不能为空/格式错误");
			}
		} else {
			showShortToast("收货人不能为空");
		}
	}

	// 加载数据
	private void LoadNetData(String city, String name, String phone,
			String zipcode, String details) {
		// The spinner stays visible until one of the callbacks hides it.
		newaddress_loadimg.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "10011");
		// Requires a logged-in user: getUserInfo() is dereferenced without a check.
		params.addBodyParameter("userid", getYApplication().getUserInfo()
				.getID());
		params.addBodyParameter("receiver", name);//收件人
		params.addBodyParameter("phonenum", phone);//手机号码
		params.addBodyParameter("zipCode", zipcode);//邮编
		// Province, city and region come from the fields set by the picker listener, not from the
		// label text passed in as city.
		params.addBodyParameter("province", Province);//省
		params.addBodyParameter("city", City);//城市
		params.addBodyParameter("region", Couny);//区域
		params.addBodyParameter("detailaddress", details);//详细地址
		// Sent as "1" for a default address and "0" otherwise.
		params.addBodyParameter("isdefault", getSetDefault() + "");//是否默认
		params.addBodyParameter("remark", "备注");//备注
		System.out.println("act=10011" + "userid="
				+ getYApplication().getUserInfo().getID() + "receiver="
				+ name + "phonenum=" + phone + "zipCode=" + zipcode + "province="
				+ Province + "city=" + City + "region=" + Couny + "detailaddress="
				+ details + "isdefault=" + getSetDefault() + "remark=" + "备注");
		// Code 17 sends the reply to the case 17 branches of both callbacks.
		HttpAsyncTask.post(context, 17, params, "http://203.0.113.22:8009/Start.aspx", false, null,
				this);
	}

	// 获取是否默认
	protected int getSetDefault() {
		// Returns 1 when the checkbox is checked, else 0.
		int i = 0;// 0为非默认
		if (mSet.isChecked()) {
			i = 1;
		}
		return i;
	}

	// 显示隐藏城市选择控件
	protected void showHiddenCityChoose() {
		// Flips the picker between gone and visible on each call, tracked by isCity.
		if (!isCity) {
			mCityPicker.setVisibility(View.GONE);
			isCity = true;
		} else {
			mCityPicker.setVisibility(View.VISIBLE);
			isCity = false;
		}
	}

	// 关于点击帮助外部触点触控事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 获取InputMethodManager，隐藏软键盘
		InputMethodManager manager = ((InputMethodManager) this
				.getSystemService(Activity.INPUT_METHOD_SERVICE));
		// onTouchEvent receives only touches that no child view handled, such as taps outside the
		// inputs; the touch counts as handled only when a soft keyboard was actually hidden.
		View focus = getCurrentFocus();
		if (focus != null && manager.hideSoftInputFromWindow(focus
				.getWindowToken(), 0))
			return true;
		return false;
	}

}
