/*
 * Fills each bank card row with the bank name, the account number, and an icon chosen for that
 * bank. CommonAdapter inflates the row, finds the views, and calls convert once per item with a
 * ViewHolder helper.
 */
package com.example.polytb.adapter;

import android.content.Context;

import cn.devin.android.adapter.util.CommonAdapter;
import cn.devin.android.adapter.util.ViewHolder;

import com.example.polytb.R;
import com.example.polytb.model.MyBankCardInfo;

import java.util.List;

public class MyBankCardAdapter extends CommonAdapter<MyBankCardInfo> {
	public MyBankCardAdapter(Context context, List<MyBankCardInfo> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, MyBankCardInfo item, int position) {
		helper.setText(R.id.withdraw_bank_name, item.getBbank());
		// Name and account number are shown exactly as stored in the item.
		helper.setText(R.id.withdraw_bank_account, item.getBbankcode());
		// 根据银行名称显示对应图标
		if (item.getBbank().equals("中国银行")) {
			helper.setImageResource(R.id.withdraw_bank_img, R.drawable.boc_img);
		}else if (item.getBbank().equals("中国邮政储蓄银行")) {
			helper.setImageResource(R.id.withdraw_bank_img, R.drawable.psbc_img);
		}
		else if (item.getBbank().equals("北京银行")) {
			helper.setImageResource(R.id.withdraw_bank_img, R.drawable.bobj_img);
		}else if (item.getBbank().equals("光大银行")) {
			helper.setImageResource(R.id.withdraw_bank_img, R.drawable.ceb_img);
		}
		else if (item.getBbank().equals("广东发展银行")) {
			helper.setImageResource(R.id.withdraw_bank_img, R.drawable.cgb_img);
		}
		else if (item.getBbank().equals("华夏银行")) {
			helper.setImageResource(R.id.withdraw_bank_img, R.drawable.hxb_img);
		}
		else if (item.getBbank().equals("建设银行")) {
			helper.setImageResource(R.id.withdraw_bank_img, R.drawable.ccb_img);
		}
		else if (item.getBbank().equals("交通银行")) {
			helper.setImageResource(R.id.withdraw_bank_img, R.drawable.bocom_img);
		}
		else if (item.getBbank().equals("民生银行")) {
			helper.setImageResource(R.id.withdraw_bank_img, R.drawable.cmbc_img);
		}
		else if (item.getBbank().equals("南京银行")) {
			helper.setImageResource(R.id.withdraw_bank_img, R.drawable.njcb_img);
		}
		else if (item.getBbank().equals("农业银行")) {
			
			helper.setImageResource(R.id.withdraw_bank_img, R.drawable.abc_img);
		}
		else if (item.getBbank().equals("平安银行")) {
			helper.setImageResource(R.id.withdraw_bank_img, R.drawable.szpab_img);
		}
		else if (item.getBbank().equals("浦发银行")) {
			helper.setImageResource(R.id.withdraw_bank_img, R.drawable.spdb_img);
		}
		else if (item.getBbank().equals("上海银行")) {
			helper.setImageResource(R.id.withdraw_bank_img, R.drawable.shanghai_img);
		}
		else if (item.getBbank().equals("兴业银行")) {
			helper.setImageResource(R.id.withdraw_bank_img, R.drawable.gib_img);
		}
		else if (item.getBbank().equals("招商银行")) {
			helper.setImageResource(R.id.withdraw_bank_img, R.drawable.cmb_img);
		}
		else if (item.getBbank().equals("中国工商银行")) {
			helper.setImageResource(R.id.withdraw_bank_img, R.drawable.icbc_img);
		}
		else if (item.getBbank().equals("中信银行")) {
			helper.setImageResource(R.id.withdraw_bank_img, R.drawable.citic_img);
		}
		else {
			// Any unlisted name falls through to resource id 0, rather than leaving whatever icon
			// a recycled row showed before.
			helper.setImageResource(R.id.withdraw_bank_img, 0);
		}
	}
}
