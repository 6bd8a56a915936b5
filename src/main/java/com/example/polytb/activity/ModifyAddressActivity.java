/*
 * Edits an existing delivery address. The previous screen's extras prefill the form, the embedded
 * city picker can replace the province, city and region, and Save validates the form and then
 * posts the whole address under request code 19. onCreate must find the views before reading the
 * intent, because reading the intent writes into those views. Province, City and Couny are filled
 * either from the intent or from the picker, and the request sends them. Validation only checks
 * the displayed city text. The reply arrives in onSuccessCallBack2 or onFailureCallBack2, which
 * hide the spinner and toast the outcome.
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

public class ModifyAddressActivity extends BaseActivity {

	private TextView mCityText; // 地址显示
	private ProgressBar modifyaddress_loadimg; // 菊花
	private EditText mName, mPhone, mZipcode, mDetailsAddress; // 姓名，电话，邮编，详细信息
	private boolean isCity = false; // 判断选择城市框
	private CheckBox mSet; // 设为默认地址
	private CityPicker mCityPicker; // 自定义城市选择器
	/**
	 * The save path refuses to send a request while this is empty, so an address can only be
	 * edited when the previous screen passed "addressid".
	 */
	private String mAddressID; // 传过来的地址ID
	/**
	 * These are set by initGetIntent and overwritten by the picker's listener whenever a selection
	 * is made; LoadNetData posts whatever they hold at save time, which may be null if neither
	 * source supplied them.
	 */
	private String Province, City, Couny; // 省市县
	private String mNameStr, mPhoneStr,mZipcodeStr, mDetailsStr; //传过来的姓名，电话，邮编，详细信息
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_modifyaddress_layout);
		// initView must run before initGetIntent, because initGetIntent calls setText and
		// setChecked on views that initView looks up; initEvent only needs the buttons from the
		// layout.
		initView();
		initGetIntent();
		initEvent();
	}
	
	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		switch (reqCode) {
		// Request code 19 is the one LoadNetData passes to HttpAsyncTask.post, so only the
		// address-update reply is handled here.
		case 19: // 修改收货地址回调
			modifyaddress_loadimg.setVisibility(View.GONE);
			String strModify = result.result.toString();
			System.out.println(strModify);
			// The reply is read as a Code field, and only the value "1" counts as success; any
			// other Code toasts the failure message and stays on the form.
			if (SmallFunction.getHttpBackString(strModify, "Code").equals("1")) {
				showShortToast("修改成功");
				startActivity(SelectAddressActivity.class);
			}
			else {
				showShortToast("修改失败");
			}
			break;
		}
	}
	
	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		switch (reqCode) {
		case 19: // 修改收货地址回调报错
			showShortToast("修改失败");
			modifyaddress_loadimg.setVisibility(View.GONE);
			break;
		}
	}

	// 从上个页面获取数据并填写
	private void initGetIntent() {
		// Each extra may be absent; the checks below leave the layout's own text in place for any
		// missing or empty value rather than writing an empty string.
		mNameStr =  getIntent().getStringExtra("name");
		mPhoneStr = getIntent().getStringExtra("phone");
		mZipcodeStr = getIntent().getStringExtra("zipcode");
		Province = getIntent().getStringExtra("province");
		City = getIntent().getStringExtra("city");
		Couny = getIntent().getStringExtra("region");
		mDetailsStr = getIntent().getStringExtra("details");
		mAddressID = getIntent().getStringExtra("addressid");
		// 默认地址修改时保持勾选
		mSet.setChecked("1".equals(getIntent().getStringExtra("isdefault")));
		// 姓名
		if (mNameStr != null && !TextUtils.isEmpty(mNameStr)) {
			mName.setText(mNameStr);
		}
		// 电话
		if (mPhoneStr != null && !TextUtils.isEmpty(mPhoneStr)) {
			mPhone.setText(mPhoneStr);
		}
		// 邮编
		if (mZipcodeStr != null && !TextUtils.isEmpty(mZipcodeStr)) {
			mZipcode.setText(mZipcodeStr);
		}
		// 地址
		if (Province != null && !TextUtils.isEmpty(Province) && City != null
				&& !TextUtils.isEmpty(City) && Couny != null && !TextUtils.isEmpty(Couny)) {
			// The city label is only filled when all three parts are present; they are joined by
			// two tabs each, e.g. "A", "B", "C" shows as "A\t\tB\t\tC".
			mCityText.setText(Province + "\t\t" +City + "\t\t" + Couny);
		}
		// 详细信息
		if (mDetailsStr != null && !TextUtils.isEmpty(mDetailsStr)) {
			mDetailsAddress.setText(mDetailsStr);
		}
	}

	// 拿到控件
	private void initView() {
		modifyaddress_loadimg = (ProgressBar) findViewById(R.id.modifyaddress_loadimg);
		mName = (EditText) findViewById(R.id.modifyaddress_name);
		mPhone = (EditText) findViewById(R.id.modifyaddress_phone);
		mZipcode = (EditText) findViewById(R.id.modifyaddress_zipcode);
		mDetailsAddress = (EditText) findViewById(R.id.modifyaddress_details);
		mCityText = (TextView) findViewById(R.id.modifyaddress_city);
		mSet = (CheckBox) findViewById(R.id.modifyaddress_set);
		mCityPicker = (CityPicker) findViewById(R.id.modify_address_citypicker);
		// The picker only reports through this listener; a false selection leaves the label and
		// the three fields untouched, and a true one replaces all of them together.
		mCityPicker.setOnSelectingListener(new OnSelectingListener() {

			@Override
			public void selected(boolean selected) {
				if (selected == true) {
					mCityText.setText(mCityPicker.getCity_string());
					Province = mCityPicker.getProvince();
					City =  mCityPicker.getCity();
					Couny = mCityPicker.getCouny();
				}
			}
		});
		
		// The drawable is swapped by hand to mirror the checked state. Registering it here, before
		// initGetIntent calls setChecked, lets a default address start with the checked image.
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
	}

	// 绑定监听事件
	private void initEvent() {
		findViewById(R.id.modifyaddress_backbtn).setOnClickListener(onListener);
		findViewById(R.id.modifyaddress_save).setOnClickListener(onListener);
	}

	// 子控件监听事件
	protected OnClickListener onListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the back and save buttons are bound to this listener in initEvent; any other id
			// falls through and does nothing.
			switch (v.getId()) {
			case R.id.modifyaddress_backbtn: // 返回按钮
				finish();
				break;
			case R.id.modifyaddress_save: // 保存按钮
				modifyAddress();
				break;
			}
		}
	};

	/**
	 * 方法名:modifyAddress<br>
	 * 详述:修改收货地址，逻辑判断函数<br>
	 * 1.收货人，联系电话不能为空<br>
	 * 2.所在城市不能为空<br>
	 * 3.详细地址不能为空<br>
	 */
	protected void modifyAddress() {
		// Zipcode is read but never checked, so it may be sent empty.
		String name = mName.getText().toString(); // 收货人
		String phone = mPhone.getText().toString(); // 联系电话
		String zipcode = mZipcode.getText().toString(); // 邮编
		String city = mCityText.getText().toString(); // 所在城市
		String details = mDetailsAddress.getText().toString(); // 详细地址

		// The checks run in this order: receiver, phone, city label, details, then address id. The
		// first empty value toasts its message and stops, so only one problem is reported per tap.
		if (TextUtils.isEmpty(name) == false) {
			if(TextUtils.isEmpty(phone) == false) {
				if (TextUtils.isEmpty(city) == false) {
					if(TextUtils.isEmpty(details) == false) {
						if (TextUtils.isEmpty(mAddressID) == false) {
							LoadNetData(city, name, phone, zipcode, details);
						}
						else {
							showShortToast("mAddressID为空");
						}
					}
					else {
						showShortToast("详细地址不能为空");
					}
				}
				else {
					showShortToast("所在城市不能为空");
				}
			}
			else {
				showShortToast("联系电话不能为空");
			}
		}
		else {
			showShortToast("收货人不能为空");
		}
	}

	/** 
	 * 方法名:LoadNetData<br>
	 * 详述:修改收货地址传参<br>
	 */
	private void LoadNetData(String city, String name, String phone, String zipcode, String details) {
		// The spinner stays visible until one of the code-19 callbacks hides it.
		modifyaddress_loadimg.setVisibility(View.VISIBLE); // 显示菊花
		// 获取用户ID 
		String id = getYApplication().getUserInfo().getID();

		// 设置传参
		RequestParams params = new RequestParams();
		// Every value is posted as a form body field. Province, city and region come from the
		// shared fields rather than from the displayed label passed in as city.
		params.addBodyParameter("act", "10012");
		params.addBodyParameter("userid", id);
		params.addBodyParameter("addressid", mAddressID);
		params.addBodyParameter("receiver", name);
		params.addBodyParameter("phonenum", phone);
		params.addBodyParameter("zipCode", zipcode);
		params.addBodyParameter("province", Province);
		params.addBodyParameter("city", City);
		params.addBodyParameter("region", Couny);
		params.addBodyParameter("detailaddress", details);
		// getSetDefault returns 1 or 0, so the string concatenation sends "1" or "0".
		params.addBodyParameter("isdefault", getSetDefault()+"");
		HttpAsyncTask.post(context, 19, params,
				"http://203.0.113.10:8009/Start.aspx", false, null, this);
	}

	/** 
	 * 方法名:getSetDefault<br>
	 * 详述:设为默认地址<br>
	 * IsDefault:是否为默认地址，1为默认，0为非默认
	 * @return 
	 */
	protected int getSetDefault() {
		// Returns 1 when the default box is checked and 0 otherwise; the request sends it as the
		// isdefault flag.
		int num = 0;
		if (mSet.isChecked()) {
			num = 1;
		}
		return num;
	}

	/** 
	 * 方法名:showHiddenCityChoose<br>
	 * 详述:显示与隐藏自定义城市选择类控件<br>
	 */
	protected void showHiddenCityChoose() {
		if (isCity == false) {
			mCityPicker.setVisibility(View.GONE);
			isCity = true;
		}
		else {
			mCityPicker.setVisibility(View.VISIBLE);
			isCity = false;
		}
	}

	// 触摸空白处键盘收起
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only receives touches no view consumed, so this runs for taps on
		// blank space. It hides the keyboard from the focused view's window and returns whether it
		// was hidden, and with nothing focused it defers to the default handling.
		InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = ModifyAddressActivity.this.getCurrentFocus();
		if (focus == null) {
			return super.onTouchEvent(event);
		}
		return manager.hideSoftInputFromWindow
				(focus.getWindowToken(), 0);
	}
}
