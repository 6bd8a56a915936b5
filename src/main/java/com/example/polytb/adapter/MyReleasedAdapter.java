/*
 * Fills each row of the user's released articles with a title, content, an optional image and a
 * comment-count badge drawn over the badge view; the CommonAdapter base calls convert for each
 * row.
 */
package com.example.polytb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.devin.android.adapter.util.CommonAdapter;
import cn.devin.android.adapter.util.ViewHolder;
import cn.trinea.android.common.util.BadgeView;

import com.example.polytb.R;
import com.example.polytb.model.MyReleasedInfo;

import java.util.List;

public class MyReleasedAdapter extends CommonAdapter<MyReleasedInfo>{

	public MyReleasedAdapter(Context context, List<MyReleasedInfo> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, MyReleasedInfo item,int position) {
		// A new BadgeView is attached on every bind, so both branches below set its text and
		// visibility.
		BadgeView badgeView1 = new BadgeView(mContext, helper.getView(R.id.fragment_my_released_item_badge));
		badgeView1.setTextSize((int) mContext.getResources().getDimension(R.dimen.y10));
		badgeView1.setBadgePosition(9);
		//评论数量
		if(Integer.valueOf(item.ArticleCount).intValue()>0){
		 	helper.getView(R.id.fragment_my_released_item_badge_layout).setVisibility(View.VISIBLE);
			badgeView1.setText(item.ArticleCount);
		 	badgeView1.show();
		}else{
		 	helper.getView(R.id.fragment_my_released_item_badge_layout).setVisibility(View.GONE);
		 	badgeView1.setText("");
		 	badgeView1.hide();
		}
		// ArticleDescription holds the image address here; when it is empty, resource id 0 is
		// passed instead of a URL.
		if(!TextUtils.isEmpty(item.ArticleDescription)){
			helper.setImageByUrltWO(R.id.fragment_my_released_item_img,item.ArticleDescription);
		}else{
			helper.setImageResource(R.id.fragment_my_released_item_img, 0);
		}
		
		helper.setText(R.id.fragment_my_released_item_title, item.ArticleTitle);
		helper.setText(R.id.fragment_my_released_item_context, item.ArticleContent);

	}

}
