/*
 * Binds each bank name string to the sifting_mall_common_item_name text view of the row layout the
 * caller passes in, while CommonAdapter handles inflation and recycling and calls convert for each
 * row.
 */
package com.example.polytb.adapter;

import android.content.Context;

import cn.devin.android.adapter.util.CommonAdapter;
import cn.devin.android.adapter.util.ViewHolder;

import com.example.polytb.R;

import java.util.List;

/**
 * 选择开户银行的名称列表
 */
public class SelectBankNameAdapter extends CommonAdapter<String> {
	public SelectBankNameAdapter(Context context, List<String> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, String item, int position) {
		helper.setText(R.id.sifting_mall_common_item_name, item);
	}
}
