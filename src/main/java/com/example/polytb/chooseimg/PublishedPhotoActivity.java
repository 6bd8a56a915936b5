/*
 * Pages through the bitmaps in Bimp.bmp and lets the user delete the one on screen; a deletion
 * updates the shared Bimp lists and a preference so the calling screen can drop the same entries.
 * The adapter reads Bimp.bmp directly, so its page count follows the shared list.
 */
package com.example.polytb.chooseimg;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.example.polytb.R;

/**
 * 已选图片预览：左右滑动查看 Bimp.bmp 中的图片，可删除当前图片；ID 为打开时的图片位置
 */
public class PublishedPhotoActivity extends Activity {
	private ViewPager pager;
	private PagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_publishedphoto_layout);
		findViewById(R.id.publishedphoto_bt_cancel).setOnClickListener(clickListener);
		findViewById(R.id.publishedphoto_bt_del).setOnClickListener(clickListener);
		pager = (ViewPager) findViewById(R.id.publishedphoto_viewpager);
		adapter = new PhotoAdapter();
		pager.setAdapter(adapter);
		// ViewPager clamps an index outside the page range to the nearest page.
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
	}

	/**
	 * 删除当前图片。删除的位置按先后记在"photoCount"中(以逗号相连)，发帖页据此依次移除已上传的图片
	 */
	private void deleteCurrent() {
		int position = pager.getCurrentItem();
		// Returns without change when the current index has no bitmap, as with an empty list.
		if (position >= Bimp.bmp.size()) {
			return;
		}
		Bimp.bmp.remove(position);
		// Removing the same index from both lists keeps paths and bitmaps paired, and max drops by
		// one to match.
		Bimp.drr.remove(position);
		Bimp.max--;
		String deleted = PreferencesUtils.getString(this, "photoCount");
		PreferencesUtils.putString(this, "photoCount",
				TextUtils.isEmpty(deleted) ? position + "" : deleted + "," + position);
		if (Bimp.bmp.isEmpty()) {
			// Closes once nothing is left rather than showing an empty pager.
			finish();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.publishedphoto_bt_cancel:
				finish();
				break;
			case R.id.publishedphoto_bt_del:
				deleteCurrent();
				break;
			}
		}
	};

	private class PhotoAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Bimp.bmp.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView img = new ImageView(container.getContext());
			img.setImageBitmap(Bimp.bmp.get(position));
			container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * Without this, ViewPager would keep the existing pages, so those after a removed one
		 * would still show the old bitmaps.
		 */
		@Override
		public int getItemPosition(Object object) {
			// 删除后重建全部页面
			return POSITION_NONE;
		}
	}
}
