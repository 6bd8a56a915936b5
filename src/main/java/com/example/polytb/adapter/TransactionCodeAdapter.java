/*
 * Fills each transaction-record row with labelled text: payment method, serial number, name and
 * time, each label prefixed to the item's value.
 */
package com.example.polytb.adapter;

import android.content.Context;

import cn.devin.android.adapter.util.CommonAdapter;
import cn.devin.android.adapter.util.ViewHolder;

import com.example.polytb.R;
import com.example.polytb.model.TransactionCodeInfo;

import java.util.List;

public class TransactionCodeAdapter extends CommonAdapter<TransactionCodeInfo> {

	public TransactionCodeAdapter(Context context,
			List<TransactionCodeInfo> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, TransactionCodeInfo item, int position) {
		// The labels are fixed Chinese prefixes, and the values are shown as returned, without
		// formatting.
		helper.setText(R.id.transaction_list_bank, "交易方式："+item.getBankname());
		helper.setText(R.id.transaction_list_code,"流水号："+ item.getPcpaycode());
		helper.setText(R.id.transaction_list_name, "姓名："+item.getPname());
		helper.setText(R.id.transaction_list_time, "时间："+item.getPcurtime());
	}

}
