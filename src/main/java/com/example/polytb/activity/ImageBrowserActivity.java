/*
 * Full-screen pager over a product's images. Every path from the intent is requested at once, and
 * each result is stored at its own index. Only when every request has reported back, successful or
 * not, does showImages build the pager from the images that loaded. Failed images are dropped, and
 * the opening position and the size list are shifted to match.
 */
package com.example.polytb.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;
import com.example.polytb.adapter.ImageBrowserAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品图片全屏浏览：image_path 为以逗号相连的图片路径，image_size 为对应的尺寸，position 为打开时的图片位置
 */
public class ImageBrowserActivity extends BaseActivity {
	private ViewPager mViewPager;
	private TextView mNum;
	private ProgressBar loadImg;
	private String mPath;
	private String mSize;
	private int mPosition;
	private String[] paths;
	private Bitmap[] bitmaps;
	/**
	 * Counts finished requests whatever their result; showImages runs when it reaches the number
	 * of paths.
	 */
	private int loadedCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_imagebrowser);
		initView();
		loadImages();
	}

	private void initView() {
		mPath = getIntent().getStringExtra(ProductDetailsActivity.IMAGE_PATH);
		mSize = getIntent().getStringExtra(ProductDetailsActivity.IMAGE_SIZE);
		mPosition = getIntent().getIntExtra(ProductDetailsActivity.IMAGE_POSITION, 0);
		mViewPager = (ViewPager) findViewById(R.id.imagebrowser_viewpager);
		mNum = (TextView) findViewById(R.id.imagebrowser_num);
		loadImg = (ProgressBar) findViewById(R.id.imagebrowser_loadimg);
		findViewById(R.id.imagebrowser_backbtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 依次加载全部图片，全部返回后再显示 */
	private void loadImages() {
		// The empty check matters because splitting an empty string gives one empty path, not
		// none.
		paths = TextUtils.isEmpty(mPath) ? new String[0] : mPath.split(",");
		bitmaps = new Bitmap[paths.length];
		// With nothing to load no callback would arrive, so the pager is set up at once and
		// reports that there are no images.
		if (paths.length == 0) {
			showImages();
			return;
		}
		for (int i = 0; i < paths.length; i++) {
			final int index = i;
			ImageLoader.getInstance().loadImage("http://img.example" + paths[i], new SimpleImageLoadingListener() {

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Each callback writes its own slot, so the pager keeps the original order
					// however the loads finish.
					bitmaps[index] = loadedImage;
					onImageReturned();
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// Failures and cancellations still count; otherwise one bad image would hold
					// the pager back forever.
					onImageReturned();
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					onImageReturned();
				}
			});
		}
	}

	private void onImageReturned() {
		loadedCount++;
		if (loadedCount == bitmaps.length) {
			showImages();
		}
	}

	private void showImages() {
		loadImg.setVisibility(View.GONE);
		final List<Bitmap> bmps = new ArrayList<Bitmap>();
		String[] sizes = TextUtils.isEmpty(mSize) ? new String[0] : mSize.split(",");
		// Sizes are filtered along with the images only when there is exactly one size per path;
		// otherwise the original size string is passed on unchanged.
		boolean sizesMatch = sizes.length == paths.length;
		List<String> keptPaths = new ArrayList<String>();
		List<String> keptSizes = new ArrayList<String>();
		int current = 0;
		for (int i = 0; i < bitmaps.length; i++) {
			if (bitmaps[i] != null) {
				bmps.add(bitmaps[i]);
				keptPaths.add(paths[i]);
				if (sizesMatch) {
					keptSizes.add(sizes[i]);
				}
				// current counts the surviving images before the opening position. With paths
				// a,b,c,d, position 2 and b failed, current is 1 and still points at c; if c
				// itself failed, current is 2 and d opens.
				if (i < mPosition) {
					current++;
				}
			}
		}
		if (bmps.isEmpty()) {
			mNum.setText("0/0");
			showShortToast("图片加载失败");
			return;
		}
		mViewPager.setAdapter(new ImageBrowserAdapter(context, bmps, TextUtils.join(",", keptPaths),
				sizesMatch ? TextUtils.join(",", keptSizes) : mSize));
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mNum.setText((position + 1) + "/" + bmps.size());
			}
		});
		// Clamps an opening position that is out of range: position 5 with three images left gives
		// 3, which is clamped to 2, the last image.
		current = Math.min(current, bmps.size() - 1);
		mViewPager.setCurrentItem(current);
		// Writes the opening page's label, such as "2/3", directly instead of relying on the page
		// listener.
		mNum.setText((current + 1) + "/" + bmps.size());
	}
}
