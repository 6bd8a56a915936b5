/*
 * Fills each message row through CommonAdapter with a fixed reminder title, followed by the item's
 * message text and time string as stored.
 */
package com.example.polytb.adapter;

import android.content.Context;

import cn.devin.android.adapter.util.CommonAdapter;
import cn.devin.android.adapter.util.ViewHolder;

import com.example.polytb.R;
import com.example.polytb.model.MyMessageInfo;

import java.util.List;

public class MyMessageAdapter extends CommonAdapter<MyMessageInfo> {
	public MyMessageAdapter(Context context, List<MyMessageInfo> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }
    @Override
    public void convert(ViewHolder helper, MyMessageInfo item, int position) {
    	// Every row gets the same title, whatever its message says.
    	helper.setText(R.id.messageinfo_list_title, "提醒");
        helper.setText(R.id.messageinfo_list_context, item.getMessage());
        helper.setText(R.id.messageinfo_list_time, item.getTime());
    }
}
