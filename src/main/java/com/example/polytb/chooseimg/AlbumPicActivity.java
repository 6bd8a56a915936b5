/*
 * Lets the user tick device images in a grid and adds the ticked paths to Bimp.drr when Finish is
 * pressed. Paths come from one MediaStore query in onCreate; selected holds the ticked paths in
 * tap order, and the grid checks it on every refresh to show or hide each tick. Cancel closes
 * without touching Bimp, so nothing is added.
 */
package com.example.polytb.chooseimg;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.PreferencesUtils;

import com.example.polytb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图：从设备图片中选择图片，完成后加入 Bimp.drr
 */
public class AlbumPicActivity extends Activity {
	/** 最多可选的图片数(包括已选的) */
	private static final int MAX_NUM = 9;
	/**
	 * Absolute file paths from the DATA column, in the grid's order.
	 */
	private List<String> paths = new ArrayList<String>();
	private List<String> selected = new ArrayList<String>();
	private TextView finishBtn;
	private AlbumAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_albumpic_layout);
		initView();
		// initView has to run first, because loadImagePaths notifies the adapter it creates.
		loadImagePaths();
	}

	private void initView() {
		finishBtn = (TextView) findViewById(R.id.albumpic_finish);
		findViewById(R.id.albumpic_cancel).setOnClickListener(clickListener);
		finishBtn.setOnClickListener(clickListener);
		GridView gridView = (GridView) findViewById(R.id.albumpic_gridview);
		adapter = new AlbumAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(paths.get(position));
			}
		});
	}

	/** 查询设备中的全部图片，新的在前 */
	private void loadImagePaths() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column 0 is DATA, the only column asked for.
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		if (paths.isEmpty()) {
			Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
		}
		adapter.notifyDataSetChanged();
	}

	private void choose(String path) {
		// Tapping a ticked image always unticks it. The limit counts images already in Bimp.drr:
		// with 7 there and 2 ticked, 7 + 2 = 9 reaches 9, so a third tick is refused.
		if (selected.contains(path)) {
			selected.remove(path);
		} else if (Bimp.drr.size() + selected.size() >= MAX_NUM) {
			Toast.makeText(this, "最多只能选择" + MAX_NUM + "张图片", Toast.LENGTH_SHORT).show();
			return;
		} else {
			selected.add(path);
		}
		finishBtn.setText("完成(" + selected.size() + ")");
		adapter.notifyDataSetChanged();
	}

	/** 选好的图片交给调用页；发帖页(chooseImg为1)还要知道新增了几张 */
	private void finishChoose() {
		// Appends instead of replacing, so earlier picks stay; ImgCount is only written when the
		// chooseImg preference is 1 and at least one image was ticked.
		Bimp.drr.addAll(selected);
		if (PreferencesUtils.getInt(this, "chooseImg", 0) == 1 && selected.size() > 0) {
			PreferencesUtils.putInt(this, "ImgCount", selected.size());
		}
		finish();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.albumpic_cancel:
				finish();
				break;
			case R.id.albumpic_finish:
				finishChoose();
				break;
			}
		}
	};

	private class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflates only when there is no row to reuse; the two child views are looked up
				// again on every call.
				convertView = View.inflate(AlbumPicActivity.this, R.layout.activity_albumpic_item, null);
			}
			ImageView img = (ImageView) convertView.findViewById(R.id.albumpic_item_img);
			TextView check = (TextView) convertView.findViewById(R.id.albumpic_item_check);
			String path = paths.get(position);
			ImageLoader.getInstance().displayImage("file://" + path, img);
			check.setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
