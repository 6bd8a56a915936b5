/*
 * Lets the user withdraw part of their balance to a saved bank card. The card is read from a
 * comma-separated preference string under the key bankinfo, where the default "1" means no card.
 * initValue redraws the card area from that string on create and again on every resume, so a card
 * picked in MyBankCardActivity appears on return. The confirm button checks the amount and opens a
 * confirmation dialog, whose confirm button calls disposeConfirmListener to post a signed request
 * with request code 259. onSuccessCallBack2 matches that code, subtracts the amount from the
 * app-wide balance and closes the screen.
 */
package com.example.polytb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;

import cn.trinea.android.common.util.DialogUtil;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;
import com.example.polytb.network.HttpAsyncTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

public class WithdrawActivity extends BaseActivity {
	private TextView withdraw_bank_name;
	private ImageView withdraw_bank_img;
	private TextView withdraw_bank_account;
	private EditText withdraw_getmoney;
	/**
	 * Confirmation dialog; it stays null until disposeConfirmDialog first runs, which is why
	 * closeDialog checks it.
	 */
	private Dialog dialog;
	private TextView withdraw_money_text;
	private TextView withdraw_select_bank_hint;
	/**
	 * Preference key for the selected card; a stored value of "1", which is also the read default,
	 * is treated as no card selected.
	 */
	private static final String BANK_INFO = "bankinfo";
	private TextView withdraw_name;
	/**
	 * Bank id taken from field 0 of the stored card string and sent as bankid; it is set only when
	 * a card is stored.
	 */
	private String infoId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_withdraw_layout);
		initView();
		initEvent();
		initValue();
	}

	private void initValue() {
		String	bankInfo = PreferencesUtils.getString(context, BANK_INFO, "1");
		if (!bankInfo.equals("1")) {
			showHiddenBank(1);
			// The stored string must hold at least seven comma-separated fields: 0 is the bank id,
			// 1 the bank name, 2 the account and 6 the name shown in withdraw_name; fields 3 to 5
			// are not read here.
			String[] info = bankInfo.split(",");
			infoId = info[0];
			withdraw_bank_name.setText(info[1]);
			withdraw_bank_account.setText(info[2]);
			withdraw_name.setText(info[6]);
			// Matches the bank name exactly against a fixed list to pick its logo; a name not in
			// the list leaves whatever image the view already had.
			if (info[1].equals("中国银行")) {
				withdraw_bank_img.setImageResource(R.drawable.boc_img);
			}else if (info[1].equals("中国邮政储蓄银行")) {
				withdraw_bank_img.setImageResource(R.drawable.psbc_img);
			}else if (info[1].equals("北京银行")) {
				withdraw_bank_img.setImageResource(R.drawable.bobj_img);
			}else if (info[1].equals("光大银行")) {
				withdraw_bank_img.setImageResource(R.drawable.ceb_img);
			}else if (info[1].equals("广东发展银行")) {
				withdraw_bank_img.setImageResource(R.drawable.cgb_img);
			}else if (info[1].equals("华夏银行")) {
				withdraw_bank_img.setImageResource(R.drawable.hxb_img);
			}else if (info[1].equals("建设银行")) {
				withdraw_bank_img.setImageResource(R.drawable.ccb_img);
			}else if (info[1].equals("交通银行")) {
				withdraw_bank_img.setImageResource(R.drawable.bocom_img);
			}else if (info[1].equals("民生银行")) {
				withdraw_bank_img.setImageResource(R.drawable.cmbc_img);
			}else if (info[1].equals("南京银行")) {
				withdraw_bank_img.setImageResource(R.drawable.njcb_img);
			}else if (info[1].equals("农业银行")) {
				withdraw_bank_img.setImageResource(R.drawable.abc_img);
			}else if (info[1].equals("平安银行")) {
				withdraw_bank_img.setImageResource(R.drawable.szpab_img);
			}else if (info[1].equals("浦发银行")) {
				withdraw_bank_img.setImageResource(R.drawable.spdb_img);
			}else if (info[1].equals("上海银行")) {
				withdraw_bank_img.setImageResource(R.drawable.shanghai_img);
			}else if (info[1].equals("兴业银行")) {
				withdraw_bank_img.setImageResource(R.drawable.gib_img);
			}else if (info[1].equals("招商银行")) {
				withdraw_bank_img.setImageResource(R.drawable.cmb_img);
			}else if (info[1].equals("中国工商银行")) {
				withdraw_bank_img.setImageResource(R.drawable.icbc_img);
			}else if (info[1].equals("中信银行")) {
				withdraw_bank_img.setImageResource(R.drawable.citic_img);
			}
		}else{
			// No card stored: hide the card views, show the select-card hint and clear the name.
			showHiddenBank(2);
			withdraw_name.setText("");
		}
	}

	private void initView() {
		withdraw_money_text = (TextView) findViewById(R.id.withdraw_money_text);
		withdraw_bank_img = (ImageView) findViewById(R.id.withdraw_bank_img);
		withdraw_bank_name = (TextView) findViewById(R.id.withdraw_bank_name);
		withdraw_bank_account = (TextView) findViewById(R.id.withdraw_bank_account);
		withdraw_select_bank_hint = (TextView) findViewById(R.id.withdraw_select_bank_hint);
		withdraw_name = (TextView) findViewById(R.id.withdraw_name);
		withdraw_getmoney = (EditText) findViewById(R.id.withdraw_getmoney);
		// The balance comes from the application object, and the layout's text is kept when that
		// is null; this same text is later parsed as the balance in disposeConfirmListener and
		// onSuccessCallBack2.
		if (getYApplication().getMoeny() != null) {
			withdraw_money_text.setText(getYApplication().getMoeny());
		}
	}
	

	private void initEvent() {
		findViewById(R.id.withdraw_backbtn).setOnClickListener(clickListener);
		findViewById(R.id.withdraw_confirmbtn).setOnClickListener(clickListener);
		findViewById(R.id.withdraw_select_cardnum_layout).setOnClickListener(clickListener);
	}

	protected View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.withdraw_backbtn:
				finishActivity();
				break;
			case R.id.withdraw_select_cardnum_layout:
				disposeSelectCardnumListener();
				break;
			case R.id.withdraw_confirmbtn:
				// Checks run in order: input not blank, available balance at least 100, input
				// parses as a number, input at least 100. E.g. balance "250" with input "80"
				// passes the first three and stops with the below-100 toast; the dialog opens only
				// when all pass.
				if (!TextUtils.isEmpty(withdraw_getmoney.getText().toString().trim())) {
					if (getYApplication().getMoeny() != null && Double.valueOf(getYApplication().getMoeny()) >= 100) {
						double amount;
						try {
							amount = Double.valueOf(withdraw_getmoney.getText().toString().trim());
						} catch (NumberFormatException e) {
							showShortToast("提现金额格式错误");
							break;
						}
						if (amount >= 100) {
							disposeConfirmDialog();
						}else{
							showShortToast("本次提现小于100！");
						}
					}else{
						showShortToast("可用余额小于100！");
					}
				}else{
					showShortToast("输入金额为空！");
				}
				break;
			// The dialog's cancel button is wired to this listener, so this case closes the
			// confirmation dialog.
			case R.id.dialog_hint_contact:
				closeDialog();
				break;
			default:
				break;
			}
		}

	};

	protected void disposeSelectCardnumListener() {
		Intent intent = new Intent(WithdrawActivity.this,
				MyBankCardActivity.class);
		// Request code 1; no onActivityResult is overridden here, and the new card is picked up
		// when onResume re-reads the preference.
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
	}

	protected void disposeConfirmDialog() {
		View view = View.inflate(context, R.layout.dialog_sanp_hint, null);
		TextView textView = (TextView) view
				.findViewById(R.id.dialog_hint_context);
		textView.setText("本次提现金额："+withdraw_getmoney.getText().toString().trim()+"元");
		textView.setTextColor(getResources().getColor(R.color.mall_text_switch));
		textView.setGravity(Gravity.CENTER);
		Button btn1 = (Button) view.findViewById(R.id.dialog_hint_contact);
		Button btn2 = (Button) view.findViewById(R.id.dialog_hint_payment);
		btn1.setText("取消");
		btn2.setText("确认");
		// Confirm closes the dialog before validating and sending, so a failed check leaves only a
		// toast.
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeDialog();
				disposeConfirmListener();
			}
		});
		btn1.setOnClickListener(clickListener);
		dialog = DialogUtil.ShowDialog(context, view, null);
		dialog.show();
	}

	protected void disposeConfirmListener() {
		String getMoney = withdraw_getmoney.getText().toString().trim();
		String money = withdraw_money_text.getText().toString().trim();
		// At send time, re-checks that a card is stored, that the amount is non-empty and
		// positive, and that it does not exceed the shown balance.
		if (!PreferencesUtils.getString(
				context, BANK_INFO, "1").equals("1")) {
			if (!TextUtils.isEmpty(getMoney)) {
				if (Double.valueOf(getMoney) > 0) {
					if (isWithdrawMoney(money,getMoney)) {
						showLoadingDialog("确认提现中...");
						// Unix time in seconds; the signed string covers only act, userid and
						// timestamp, so those three must match the body parameters exactly.
						String timestamp = System.currentTimeMillis() / 1000 + "";
						String str = "act=31006" + "&userid=" + userID()
								+ "&timestamp=" + timestamp;
						RequestParams params = new RequestParams();
						params.addBodyParameter("act", "31006");
						params.addBodyParameter("userid", userID());
						params.addBodyParameter("bankid", infoId);
						params.addBodyParameter("money", getMoney);
						params.addBodyParameter("timestamp", timestamp);
						params.addBodyParameter("signature", SmallFunction
								.encryptionVooda(str, "YOUR_SIGN_KEY"));
						// 259 is the request code that routes the reply to the 259 cases in the
						// success and failure callbacks.
						HttpAsyncTask.post(context,
								259, params,
								"http://203.0.113.1:8009/Start.aspx", false, null,
								WithdrawActivity.this);
					}else{
						showShortToast("提现超出余额,重新输入");
					}
				}
				else {
					showShortToast("提现金额格式错误");
				}
			} else {
				showShortToast("请输入提取金额");
			}
		} else {
			showShortToast("请选择银行");
		}
	}

	/**
	 * Returns false only when the requested amount is greater than the balance, and equal amounts
	 * pass. E.g. balance 150 with request 150 gives m = 0 and true; request 200 gives m = 50 and
	 * false.
	 */
	protected boolean isWithdrawMoney(String money,
			String getMoney) {
		boolean isWithdraw = true;
		double m = Double.valueOf(getMoney) - Double.valueOf(money);
		System.out.println("m=="+m);
		if (m > 0) {
			isWithdraw = false;
		}
		return isWithdraw;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate's own initValue as well, so the card area is refreshed on first
		// display and on every return to this screen.
		initValue();
	}

	/**
	 * 1 shows the card details and hides the select hint; any other value does the reverse.
	 */
	private void showHiddenBank(int num) {
		if (num == 1) {
			withdraw_bank_account.setVisibility(View.VISIBLE);
			withdraw_bank_img.setVisibility(View.VISIBLE);
			withdraw_bank_name.setVisibility(View.VISIBLE);
			withdraw_select_bank_hint.setVisibility(View.GONE);
		}else{			
			withdraw_bank_account.setVisibility(View.GONE);
			withdraw_bank_img.setVisibility(View.GONE);
			withdraw_bank_name.setVisibility(View.GONE);
			withdraw_select_bank_hint.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		dismissLoadingDialog();
		switch (reqCode) {
		case 259:
			String responeString = result.result.toString();
			System.out.println(responeString);
			// Code "1" marks success: the new balance is computed from the on-screen texts and
			// stored in the application before closing.
			if (SmallFunction.getHttpBackString(responeString, "Code").equals(
					"1")) {
				String getMoney = withdraw_getmoney.getText().toString()
						.trim();
				String money = withdraw_money_text.getText().toString()
						.trim();
				// BigDecimal.valueOf keeps each double's shortest decimal form, so balance "150.3"
				// minus request "100.1" is stored as "50.2" rather than a binary rounding residue.
				BigDecimal result2 = BigDecimal.valueOf(Double.valueOf(money))
						.subtract(BigDecimal.valueOf(Double.valueOf(getMoney)));
				getYApplication().setMoeny(result2.toPlainString());
				finish();
			}
			// The server's Msg is toasted for both success and failure codes.
			showShortToast(SmallFunction.getHttpBackString(responeString,
					"Msg"));
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		dismissLoadingDialog();
		switch (reqCode) {
		case 259:
			// Network failure for the withdrawal request: the loading dialog is already dismissed
			// above, and the balance is left unchanged.
			showShortToast("网络异常");
			break;

		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Adds the back slide animation after the system back handling.
		finishActivity();
	}

	private void finishActivity() {
		finish();
		overridePendingTransition(R.anim.activity_back_in_right, R.anim.activity_back_to_left);
	}
	private void closeDialog(){
		if(dialog != null){
			dialog.cancel();
		}
	}

}
