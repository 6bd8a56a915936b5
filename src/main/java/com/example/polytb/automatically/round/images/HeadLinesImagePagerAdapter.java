/*
 * Supplies one ImageView page per HeadLinesImg, loading each picture from a fixed base address
 * joined with the item's image path; with infinite loop on, the page count is Integer.MAX_VALUE
 * and positions wrap onto the list.
 */
package com.example.polytb.automatically.round.images;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.polytb.model.HeadLinesImg;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 学艺课堂各栏目顶部的广告图轮播（只传启用的图）。
 * setInfiniteLoop(true) 后页数无限，位置对图片数取余。
 */
public class HeadLinesImagePagerAdapter extends PagerAdapter {

	private Context context;
	private List<HeadLinesImg> imgs;
	private boolean isInfiniteLoop;

	public HeadLinesImagePagerAdapter(Context context, List<HeadLinesImg> imgs) {
		this.context = context;
		this.imgs = imgs;
	}

	public HeadLinesImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	@Override
	public int getCount() {
		if (imgs == null || imgs.isEmpty()) {
			return 0;
		}
		return isInfiniteLoop ? Integer.MAX_VALUE : imgs.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With 3 images, position 7 maps to 7 % 3 = 1, the second image. The list is never empty
		// here, since getCount returns 0 for an empty list.
		int index = isInfiniteLoop ? position % imgs.size() : position;
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage("http://img.jadeshop.example" + imgs.get(index).getImgUrl(),
				imageView);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Each page object is its ImageView, so removal casts it back and isViewFromObject
		// compares the two directly.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
