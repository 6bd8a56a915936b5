/*
 * Fills each withdrawal-record row with bank name, amount, bank address, time, withdrawer name, a
 * status label and a bank logo. The amount is always shown with a leading minus sign and the time
 * is cut to part of the timestamp. The logo is chosen by exact match on the bank name.
 */
package com.example.polytb.adapter;

import android.content.Context;

import cn.devin.android.adapter.util.CommonAdapter;
import cn.devin.android.adapter.util.ViewHolder;

import com.example.polytb.R;
import com.example.polytb.model.WithdrawalRecordInfo;

import java.util.List;

public class WithdrawalRecordAdapter extends CommonAdapter<WithdrawalRecordInfo> {

	public WithdrawalRecordAdapter(Context context,
			List<WithdrawalRecordInfo> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, WithdrawalRecordInfo item,
			int position) {
		// The bank name is shown as given, and the same value later picks the logo.
		helper.setText(R.id.withdrawalrecord_list_bankname, item.getBbank());
		// The minus sign is added as text; the amount is not parsed, so its format is whatever
		// getMoney returns.
		helper.setText(R.id.withdrawalrecord_list_money, "-" + item.getMoney());
		helper.setText(R.id.withdrawalrecord_list_baddress, item.getBaddress());
		// Keeps characters 5 to 9 of the creation time, which for a "yyyy-MM-dd HH:mm:ss" value is
		// "MM-dd"; a string shorter than 10 characters makes substring throw.
		helper.setText(R.id.withdrawalrecord_list_time, item.getWcreatetime()
				.substring(5, 10));
		// The label prefix means withdrawer.
		helper.setText(R.id.withdrawalrecord_list_name, "提款人：" + item.getBusername());
		// Status "1" shows as under review and "2" as completed. Any other status clears the
		// text.
		if (item.getWstatu().equals("1")) {
			helper.setText(R.id.withdrawalrecord_list_status, "审核中");
		} else if (item.getWstatu().equals("2")) {
			helper.setText(R.id.withdrawalrecord_list_status, "已完成");
		} else {
			helper.setText(R.id.withdrawalrecord_list_status, "");
		}

		// Bank names must exactly match these Chinese strings. A name that matches none of them
		// clears the logo.
		if (item.getBbank().equals("中国银行")) {
			// Each recognised bank maps to its own drawable. The comparison uses String.equals, so
			// case, spacing and full name must all match, and a null bank name throws at the first
			// equals.
			helper.setImageResource(R.id.withdrawalrecord_list_bankimg,
					R.drawable.boc_img);
		} else if (item.getBbank().equals("中国邮政储蓄银行")) {
			helper.setImageResource(R.id.withdrawalrecord_list_bankimg,
					R.drawable.psbc_img);
		} else if (item.getBbank().equals("北京银行")) {
			helper.setImageResource(R.id.withdrawalrecord_list_bankimg,
					R.drawable.bobj_img);
		} else if (item.getBbank().equals("光大银行")) {
			helper.setImageResource(R.id.withdrawalrecord_list_bankimg,
					R.drawable.ceb_img);
		} else if (item.getBbank().equals("广东发展银行")) {
			helper.setImageResource(R.id.withdrawalrecord_list_bankimg,
					R.drawable.cgb_img);
		} else if (item.getBbank().equals("华夏银行")) {
			helper.setImageResource(R.id.withdrawalrecord_list_bankimg,
					R.drawable.hxb_img);
		} else if (item.getBbank().equals("建设银行")) {
			helper.setImageResource(R.id.withdrawalrecord_list_bankimg,
					R.drawable.ccb_img);
		} else if (item.getBbank().equals("交通银行")) {
			helper.setImageResource(R.id.withdrawalrecord_list_bankimg,
					R.drawable.bocom_img);
		} else if (item.getBbank().equals("民生银行")) {
			helper.setImageResource(R.id.withdrawalrecord_list_bankimg,
					R.drawable.cmbc_img);
		} else if (item.getBbank().equals("南京银行")) {
			helper.setImageResource(R.id.withdrawalrecord_list_bankimg,
					R.drawable.njcb_img);
		} else if (item.getBbank().equals("农业银行")) {
			helper.setImageResource(R.id.withdrawalrecord_list_bankimg,
					R.drawable.abc_img);
		} else if (item.getBbank().equals("平安银行")) {
			helper.setImageResource(R.id.withdrawalrecord_list_bankimg,
					R.drawable.szpab_img);
		} else if (item.getBbank().equals("浦发银行")) {
			helper.setImageResource(R.id.withdrawalrecord_list_bankimg,
					R.drawable.spdb_img);
		} else if (item.getBbank().equals("上海银行")) {
			helper.setImageResource(R.id.withdrawalrecord_list_bankimg,
					R.drawable.shanghai_img);
		} else if (item.getBbank().equals("兴业银行")) {
			helper.setImageResource(R.id.withdrawalrecord_list_bankimg,
					R.drawable.gib_img);
		} else if (item.getBbank().equals("招商银行")) {
			helper.setImageResource(R.id.withdrawalrecord_list_bankimg,
					R.drawable.cmb_img);
		} else if (item.getBbank().equals("中国工商银行")) {
			helper.setImageResource(R.id.withdrawalrecord_list_bankimg,
					R.drawable.icbc_img);
		} else if (item.getBbank().equals("中信银行")) {
			helper.setImageResource(R.id.withdrawalrecord_list_bankimg,
					R.drawable.citic_img);
		} else {
			helper.setImageResource(R.id.withdrawalrecord_list_bankimg, 0);
		}

	}

}
