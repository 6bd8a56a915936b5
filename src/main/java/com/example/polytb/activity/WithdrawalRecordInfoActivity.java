/*
 * Shows the details of one withdrawal record passed in the launching intent under the extra key
 * info. initView binds all views before initValue fills them, and nothing is filled if the extra
 * is null. The back button just finishes the screen.
 */
package com.example.polytb.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;
import com.example.polytb.model.WithdrawalRecordInfo;

public class WithdrawalRecordInfoActivity extends BaseActivity{
	private ImageView withdrawalrecordinfo_img;
	private TextView withdrawalrecordinfo_baddress;
	private TextView withdrawalrecordinfo_bankname;
	private TextView withdrawalrecordinfo_account;
	private TextView withdrawalrecordinfo_money;
	private TextView withdrawalrecordinfo_time;
	private TextView withdrawalrecordinfo_trade_code;
	private ImageView withdrawalrecordinfo_trade;
	private TextView withdrawalrecordinfo_trade_text;
	
	/**
	 * Record being displayed; assigned once in initValue.
	 */
	private WithdrawalRecordInfo info = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_withdrawalrecordinfo);
		initView();
		initEvent();
		initValue();
	}

	private void initValue() {
		// The intent must carry extras, and the info value must be a WithdrawalRecordInfo or the
		// cast fails; a missing info key yields null and leaves the layout as inflated.
		info = (WithdrawalRecordInfo) this.getIntent().getExtras().get("info");
		if (info != null) {
			withdrawalrecordinfo_bankname.setText(info.getBbank());
			withdrawalrecordinfo_baddress.setText(info.getBaddress());
			withdrawalrecordinfo_account.setText("银行卡号："+info.getBbankcode());
			// The amount is shown with a leading minus sign because it left the balance, e.g.
			// money "200" shows as "-200".
			withdrawalrecordinfo_money.setText("-"+info.getMoney());
			withdrawalrecordinfo_time.setText("创建时间："+info.getWcreatetime());
			// Status "1" means still under review and shows the verifying image; every other
			// status, including empty, is shown as a completed trade. The status must not be null.
			if (info.getWstatu().equals("1")) {
				withdrawalrecordinfo_trade.setImageResource(R.drawable.verifying_img);
				withdrawalrecordinfo_trade_text.setText("审核中");
			}else{
				withdrawalrecordinfo_trade_text.setText("交易成功");
				withdrawalrecordinfo_trade.setImageResource(R.drawable.successful_img);
			}
			// Same exact-name bank-to-logo mapping as the withdraw screen; unknown names keep the
			// layout's image, and the bank name must not be null.
			if (info.getBbank().equals("中国银行")) {
				withdrawalrecordinfo_img.setImageResource(R.drawable.boc_img);
			}else if (info.getBbank().equals("中国邮政储蓄银行")) {
				withdrawalrecordinfo_img.setImageResource(R.drawable.psbc_img);
			}else if (info.getBbank().equals("北京银行")) {
				withdrawalrecordinfo_img.setImageResource(R.drawable.bobj_img);
			}else if (info.getBbank().equals("光大银行")) {
				withdrawalrecordinfo_img.setImageResource(R.drawable.ceb_img);
			}else if (info.getBbank().equals("广东发展银行")) {
				withdrawalrecordinfo_img.setImageResource(R.drawable.cgb_img);
			}else if (info.getBbank().equals("华夏银行")) {
				withdrawalrecordinfo_img.setImageResource(R.drawable.hxb_img);
			}else if (info.getBbank().equals("建设银行")) {
				withdrawalrecordinfo_img.setImageResource(R.drawable.ccb_img);
			}else if (info.getBbank().equals("交通银行")) {
				withdrawalrecordinfo_img.setImageResource(R.drawable.bocom_img);
			}else if (info.getBbank().equals("民生银行")) {
				withdrawalrecordinfo_img.setImageResource(R.drawable.cmbc_img);
			}else if (info.getBbank().equals("南京银行")) {
				withdrawalrecordinfo_img.setImageResource(R.drawable.njcb_img);
			}else if (info.getBbank().equals("农业银行")) {
				withdrawalrecordinfo_img.setImageResource(R.drawable.abc_img);
			}else if (info.getBbank().equals("平安银行")) {
				withdrawalrecordinfo_img.setImageResource(R.drawable.szpab_img);
			}else if (info.getBbank().equals("浦发银行")) {
				withdrawalrecordinfo_img.setImageResource(R.drawable.spdb_img);
			}else if (info.getBbank().equals("上海银行")) {
				withdrawalrecordinfo_img.setImageResource(R.drawable.shanghai_img);
			}else if (info.getBbank().equals("兴业银行")) {
				withdrawalrecordinfo_img.setImageResource(R.drawable.gib_img);
			}else if (info.getBbank().equals("招商银行")) {
				withdrawalrecordinfo_img.setImageResource(R.drawable.cmb_img);
			}else if (info.getBbank().equals("中国工商银行")) {
				withdrawalrecordinfo_img.setImageResource(R.drawable.icbc_img);
			}else if (info.getBbank().equals("中信银行")) {
				withdrawalrecordinfo_img.setImageResource(R.drawable.citic_img);
			}
		}
	}

	/**
	 * Only binds views; values are filled later in initValue, which relies on these fields being
	 * set first.
	 */
	private void initView() {
		withdrawalrecordinfo_img = (ImageView) findViewById(R.id.withdrawalrecordinfo_img);
		withdrawalrecordinfo_bankname = (TextView) findViewById(R.id.withdrawalrecordinfo_bankname);
		withdrawalrecordinfo_baddress = (TextView) findViewById(R.id.withdrawalrecordinfo_baddress);
		withdrawalrecordinfo_account = (TextView) findViewById(R.id.withdrawalrecordinfo_account);
		withdrawalrecordinfo_money = (TextView) findViewById(R.id.withdrawalrecordinfo_money);
		withdrawalrecordinfo_time = (TextView) findViewById(R.id.withdrawalrecordinfo_time);
		withdrawalrecordinfo_trade_code = (TextView) findViewById(R.id.withdrawalrecordinfo_trade_code);
		withdrawalrecordinfo_trade = (ImageView) findViewById(R.id.withdrawalrecordinfo_trade);
		withdrawalrecordinfo_trade_text = (TextView) findViewById(R.id.withdrawalrecordinfo_trade_text);
	}

	private void initEvent() {
		findViewById(R.id.withdrawalrecordinfo_backbtn).setOnClickListener(clickListener);
	}
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.withdrawalrecordinfo_backbtn:
				// Plain finish with no custom transition, unlike the other withdrawal screens.
				finish();
				break;

			default:
				break;
			}
		}
	};
	
}
