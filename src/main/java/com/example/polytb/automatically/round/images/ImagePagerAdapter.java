/*
 * Creates one fitted ImageView page per ImglistInfo, loading its picture from a fixed base address
 * plus the item's path, and makes each page open ImageBrowserActivity with extras built from the
 * whole list and the tapped image's index.
 */
package com.example.polytb.automatically.round.images;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.activity.ImageBrowserActivity;
import com.example.polytb.activity.ProductDetailsActivity;
import com.example.polytb.model.ImglistInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商品详情的图片轮播。点图片打开大图浏览（与“全屏”按钮传同样的参数）。
 * setInfiniteLoop(true) 后页数无限，位置对图片数取余。
 */
public class ImagePagerAdapter extends PagerAdapter {

	private Context context;
	private List<ImglistInfo> imgs;
	private boolean isInfiniteLoop;

	public ImagePagerAdapter(Context context, List<ImglistInfo> imgs) {
		this.context = context;
		this.imgs = imgs;
	}

	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	private int getPosition(int position) {
		// With infinite loop, position 10 over 4 images maps to 10 % 4 = 2; a list with images is
		// needed, and getCount returns 0 for an empty one, so no page is asked for.
		return isInfiniteLoop ? position % imgs.size() : position;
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
		// index is final so the click listener can capture it; it is the wrapped list position,
		// not the pager position, so the browser opens on the tapped image.
		final int index = getPosition(position);
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageLoader.getInstance().displayImage("http://img.example" + imgs.get(index).getPimg(), imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ImageBrowserActivity.class);
				// The extras are built from the current list each time a page is tapped, not when
				// the page is created.
				intent.putExtra(ProductDetailsActivity.IMAGE_PATH, SmallFunction.getListStringTestData(imgs, 1));
				intent.putExtra(ProductDetailsActivity.IMAGE_SIZE, SmallFunction.getListStringTestData(imgs, 2));
				intent.putExtra(ProductDetailsActivity.IMAGE_POSITION, index);
				context.startActivity(intent);
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
