/*
 * Shows a list of RecommendedInfo products as rows with an image, a name, price text and a video
 * badge, and the mall type given at construction decides how the price is written. getCount reads
 * list rather than the Integer items handed to the base adapter, so the rows follow list. Callers
 * change the rows through removeItem, setAllList, setOneList or cancelData. Only cancelData
 * redraws; after the other three the caller must call notifyDataSetChanged.
 */
package com.example.polytb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.R;
import com.example.polytb.model.RecommendedInfo;
import com.example.polytb.pullrefresh.FooterView;
import com.haarman.listviewanimations.ArrayAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewProdcutAdapter extends ArrayAdapter<Integer> {

	private Context context;
	ImageLoader imageLoader = ImageLoader.getInstance();
	private View.OnClickListener clickListener;
	private FooterView footerView;
	private boolean footerViewEnable = false;
	public List<RecommendedInfo> list;
	String malltype;
	private final static String SOLD_PRODUCT_NUM = "6";

	public NewProdcutAdapter(Context context, List<RecommendedInfo> list,
			String malltype) {
		super(SmallFunction.getItems(list.size()));
		this.context = context;
		this.list = list;
		this.malltype = malltype;
		System.out.println(malltype);
		
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.mall_newproduct_list_item1, null);
			vh = new ViewHolder();
			vh.imageView = (ImageView) convertView
					.findViewById(R.id.newproduct_list_img1);
			vh.name = (TextView) convertView
					.findViewById(R.id.newproduct_list_name1);
			vh.price = (TextView) convertView
					.findViewById(R.id.newproduct_list_price1);
			vh.videoImageView = (ImageView) convertView
					.findViewById(R.id.newproduct_video_img1);
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		RecommendedInfo item = this.list.get(position);
		if (item != null) {
			// Any exception thrown while binding is caught here, and the reused row keeps what it
			// showed before.
			try {
				vh.name.setText(item.getPname());
				// The price rules are checked in order. Mall type "4" shows prosection, type "6"
				// shows nothing, an empty pcategory or any category other than "4" shows ¥ plus
				// pprice, and category "4" shows prosection. The fixed label compared here is
				// shown without the ¥ sign, and any other prosection gets it, so "980" becomes
				// ¥980.
				if ("4".equals(malltype)) {
					if ("高端藏品".equals(item.getProsection())) {
						vh.price.setText(item.getProsection());
					} else {
				vh.price.setText("¥" + item.getProsection());
				}
				} else if(SOLD_PRODUCT_NUM.equals(malltype)){
					vh.price.setText("");
				}else if (TextUtils.isEmpty(item.getPcategory() )) {
					vh.price.setText("¥" + item.getPprice());
				} else if (item.getPcategory().equals("4")) {
					if ("高端藏品".equals(item.getProsection())) {
						vh.price.setText(item.getProsection());
					} else {
						vh.price.setText("¥" + item.getProsection());
					}
				} else {
					vh.price.setText("¥" + item.getPprice());
				}
				// The image URL is the stored showimg path appended directly to a fixed host.
				imageLoader.displayImage("http://img.mall.example"
						+ item.getShowimg(), vh.imageView);
				// The badge shows only when the value is exactly "1". Null or any other value
				// hides it, and setting it either way resets a reused row.
				if ("1".equals(item.getIsVedioPath())) {
					vh.videoImageView.setVisibility(View.VISIBLE);
				} else {
					vh.videoImageView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				System.out.println("www");
			}

		}

		return convertView;
	}

	/**
	 * Drops the last entry. On an empty list this throws IndexOutOfBoundsException.
	 */
	public void removeItem() {
		list.remove(list.size()-1);

	}

	public void setAllList(List<RecommendedInfo> secondaryList) {
		list.addAll(secondaryList);

	}

	/**
	 * Appends an entry whose ten constructor arguments are all "1".
	 */
	public void setOneList() {
		list.add(new RecommendedInfo("1", "1", "1", "1", "1", "1", "1", "1",
				"1","1"));

	}

	/**
	 * Empties the list passed to the constructor and redraws, so anything else holding that same
	 * list also sees it empty.
	 */
	public void cancelData() {
		list.clear();
		notifyDataSetChanged();
	}

	class ViewHolder {
		private ImageView imageView;
		private TextView name;
		private ImageView videoImageView;

		private TextView price;
	}
}
