/*
 * Collects a card holder's name, card number, bank and branch, checks them locally and posts the
 * card to the server. The bank is picked from a fixed in-memory list shown in a dialog, and a tap
 * writes the chosen name into the bank field and closes the dialog. Saving checks the fields in
 * order and runs a check-digit test on the card number. It then sends a signed form under request
 * code 257, and a Code 1 reply closes the screen.
 */
package com.example.polytb.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.DialogUtil;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;
import com.example.polytb.adapter.SelectBankNameAdapter;
import com.example.polytb.network.HttpAsyncTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.renmetec.view.BankEditText;

import java.util.ArrayList;
import java.util.List;

// 添加银行卡
public class AddBankCardActivity extends BaseActivity {
	/**
	 * Fixed bank names, filled once by buildData and shared with the adapter, so a list position
	 * indexes straight into it.
	 */
	private List<String> mList;
	/**
	 * Replaced by a new dialog each time the picker opens; closeDialog acts on the latest one.
	 */
	private Dialog selectDialog;
	private SelectBankNameAdapter adapter;

	private EditText addbankcard_name;
	private BankEditText addbankcard_account;
	private EditText addbankcard_branch_bank;
	private TextView addbankcard_bankname;

	protected View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.addbankcard_backbtn:
				finishActivity();
				break;
			case R.id.addbankcard_save:
				dispsoeSaveListener();
				break;
			case R.id.addbankcard_select_bankname_layout:
				disposeSelectBankNameListener();
				break;
			default:
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes mList because the adapter was built on that same list.
			closeDialog();
			addbankcard_bankname.setText(mList.get(position));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addbankcard_layout);
		// buildData must run before any click can open the picker, which reads mList.
		buildData();
		initView();
		initEvent();
	}

	/** 构造银行名称列表 **/
	private void buildData() {
		mList = new ArrayList<String>();
		mList.add("中国银行");
		mList.add("中国邮政储蓄银行");
		mList.add("北京银行");
		mList.add("光大银行");
		mList.add("广东发展银行");
		mList.add("华夏银行");
		mList.add("建设银行");
		mList.add("交通银行");
		mList.add("民生银行");
		mList.add("南京银行");
		mList.add("农业银行");
		mList.add("平安银行");
		mList.add("浦发银行");
		mList.add("上海银行");
		mList.add("兴业银行");
		mList.add("招商银行");
		mList.add("中国工商银行");
		mList.add("中信银行");
	}

	/** 初始化界面控件 **/
	private void initView() {
		addbankcard_name = (EditText) findViewById(R.id.addbankcard_name);
		addbankcard_account = (BankEditText) findViewById(R.id.addbankcard_account);
		addbankcard_branch_bank = (EditText) findViewById(R.id.addbankcard_branch_bank);
		addbankcard_bankname = (TextView) findViewById(R.id.addbankcard_bankname);
	}

	/** 初始化事件 **/
	private void initEvent() {
		findViewById(R.id.addbankcard_backbtn).setOnClickListener(
				clickListener);
		findViewById(R.id.addbankcard_select_bankname_layout).setOnClickListener(clickListener);
		findViewById(R.id.addbankcard_save).setOnClickListener(clickListener);
	}

	/** 选择银行名称 **/
	protected void disposeSelectBankNameListener() {
		// The view, adapter and dialog are rebuilt on every open.
		View view = View.inflate(context, R.layout.dialog_list_layout, null);
		ListView list = (ListView) view.findViewById(R.id.dialog_list_lsit);
		list.setOnItemClickListener(itemClickListener);
		adapter = new SelectBankNameAdapter(context, mList,
				R.layout.fragment_sifting_mall_common_item);
		list.setAdapter(adapter);

		selectDialog = DialogUtil.ShowDialog(context, view, null);
		selectDialog.show();
	}
	
	/** 保存 **/
	protected void dispsoeSaveListener() {
		String name=addbankcard_name.getText().toString();
		// Only the card number is trimmed. Name and branch are checked as typed, so whitespace
		// alone counts as filled in.
		String account=addbankcard_account.getInputText().toString().trim();
		String bankname=addbankcard_bankname.getText().toString();
		String branchBank=addbankcard_branch_bank.getText().toString();
		if(TextUtils.isEmpty(name)){
			showShortToast("请填写姓名");
			return;
		}
		// This check must come before checkBankCard, which takes substring(0, length - 1) and
		// would throw on an empty string.
		if(TextUtils.isEmpty(account)){
			showShortToast("请填卡号");
			return;
		}
		// Non-digit input also fails here, since the check code comes back as N.
		if(!checkBankCard(account)){
			showShortToast("银行卡号验证失败");
			return;
		}
		if(TextUtils.isEmpty(bankname)){
			showShortToast("请选择银行");
			return;
		}
		if(TextUtils.isEmpty(branchBank)){
			showShortToast("请请输入支行");
			return;
		}
		saveBank(name,account,bankname,branchBank);
	}

	/** 关闭Dialog **/
	private void closeDialog() {
		if (selectDialog == null) {
			return;
		}
		selectDialog.cancel();
	}
	
	/** 保存银行卡 **/
	private void saveBank(String name, String account, String bankname,String branchBank) {
		showLoadingDialog("保存中...");
		String time= System.currentTimeMillis()/1000+"";
		// The signed text covers act, userid and timestamp only; the card fields are not part of
		// it.
		String shengcheng = "act=31007&userid="+userID()+"&timestamp="+time;
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "31007");
		params.addBodyParameter("userid",userID());
		params.addBodyParameter("bankname", bankname);
		params.addBodyParameter("bankcode", account);
		// Every card is saved with isdefault 2.
		params.addBodyParameter("isdefault", "2");
		params.addBodyParameter("subbranch", branchBank);
		params.addBodyParameter("username", name);
		params.addBodyParameter("timestamp", time);
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(shengcheng, "SIGN_KEY_PLACEHOLDER"));
		HttpAsyncTask.post(context, 257, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);
	}
	
	/**
	 * 银行卡号校验
	 * 
	 * @param cardId 含校验位的银行卡号
	 * @return 校验位是否正确
	 */
	public static boolean checkBankCard(String cardId) {
		// Splits off the last character as the check digit and recomputes it from the rest.
		// Example: 1230 gives 123, whose code is 0, so it passes, while 1234 fails.
		char bit = getBankCardCheckCode(cardId.substring(0, cardId.length() - 1));
		if (bit == 'N') {
			return false;
		}
		return cardId.charAt(cardId.length() - 1) == bit;
	}

	/**
	 * 从不含校验位的银行卡卡号采用 Luhm 校验算法获得校验位
	 * 
	 * @param nonCheckCodeCardId 不含校验位的银行卡号
	 * @return 校验位，输入无效时返回'N'
	 */
	public static char getBankCardCheckCode(String nonCheckCodeCardId) {
		// A null or blank input, or any non-digit character, yields N.
		if (nonCheckCodeCardId == null
				|| nonCheckCodeCardId.trim().length() == 0
				|| !nonCheckCodeCardId.matches("\\d+")) {
			// 如果传的不是数字返回N
			return 'N';
		}
		char[] chs = nonCheckCodeCardId.trim().toCharArray();
		int luhmSum = 0;
		// j counts positions from the right. The rightmost digit of the non-check part (j = 0) and
		// every second digit after it are doubled, because the check digit will sit to their
		// right.
		for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
			int k = chs[i] - '0';
			if (j % 2 == 0) {
				k *= 2;
				// Adds the two digits of a doubled value: 8 becomes 16, then 1 + 6 = 7. Values
				// under 10 stay as they are.
				k = k / 10 + k % 10;
			}
			luhmSum += k;
		}
		// Picks the digit that brings the sum to a multiple of 10. A sum of 67 gives 10 - 7 = 3,
		// and a sum already ending in 0 gives 0 rather than 10.
		return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
	}
	
	/** 网络操作成功回调 **/
	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		// Dismissed for every request code, before filtering on 257.
		dismissLoadingDialog();
		// 数据处理
		if (257==reqCode) {
			String returnStr = result.result.toString();
			System.out.println(returnStr);
			disposeResult(returnStr);
		}
	}
	
	/** 处理保存返回的消息 **/
	private void disposeResult(String returnStr) {
		String code = SmallFunction.getHttpBackString(returnStr, "Code");
		// On success the activity finishes first; the server's Msg toast is shown whatever the
		// outcome.
		if (code.equals("1")) {
			finish();
		}
		showShortToast(SmallFunction.getHttpBackString(returnStr, "Msg"));
	}
	
	/** 网络操作失败回调 **/
	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		dismissLoadingDialog();
		// 数据处理
		if (257==reqCode) {
			showShortToast("网络异常");
		}
	}
	
	/** 返回键事件 **/
	@Override
	public void onBackPressed() {
		// Default back handling runs first, then finishActivity applies the slide-back animation.
		super.onBackPressed();
		finishActivity();
	}

	/** 关闭Activity **/
	private void finishActivity() {
		finish();
		// Must follow finish so it replaces the default exit transition.
		overridePendingTransition(R.anim.activity_back_in_right, R.anim.activity_back_to_left);
	}
}
