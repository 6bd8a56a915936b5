/*
 * Fills each row of a list of posts the user took part in with the article title and, when a user
 * name is present, that name and the article content. The name's label depends on whether the
 * item's ForginID matches the user id given to the constructor.
 */
package com.example.polytb.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.devin.android.adapter.util.CommonAdapter;
import cn.devin.android.adapter.util.ViewHolder;

import com.example.polytb.R;
import com.example.polytb.model.MyParticipatedInfo;

import java.util.List;

public class MyParticipatedAdapter extends CommonAdapter<MyParticipatedInfo>{
	
	
	String user = "";

	public MyParticipatedAdapter(Context context, List<MyParticipatedInfo> mDatas, int itemLayoutId,String userID) {
		super(context, mDatas, itemLayoutId);
		user = userID;
	}
	
	@Override
	public void convert(ViewHolder helper, MyParticipatedInfo item, int position) {
		helper.setText(R.id.fragment_my_participated_item_title, item.ArticleTitle);
		if(!TextUtils.isEmpty(item.UserName)){
			// A match marks the user's own entry, labelled by name alone; any other author's label
			// reads as a reply to the user.
			if (item.ForginID.equals(user)) {
				helper.setText(R.id.fragment_my_participated_item_name, item.UserName+"：");
				helper.setText(R.id.fragment_my_participated_item_context, item.ArticleContent);
			}else {
				helper.setText(R.id.fragment_my_participated_item_name, item.UserName+"回复我：");
				helper.setText(R.id.fragment_my_participated_item_context, item.ArticleContent);
			}
		}else{
			// With no user name, both name and content are cleared so a recycled row shows no old
			// text.
			helper.setText(R.id.fragment_my_participated_item_name, "");
			helper.setText(R.id.fragment_my_participated_item_context, "");
		}
	}
}
