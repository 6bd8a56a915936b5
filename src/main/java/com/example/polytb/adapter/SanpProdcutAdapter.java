/*
 * Lists SanpInfo products as rows with an image, a name, a market price, a new price, a stock
 * marker and a video badge. getCount is not overridden, so the row count comes from the items
 * given to the base adapter at construction, built from list's size at that time. getView reads
 * list by position, and setDeleteLine builds the struck-through market price text.
 */
package com.example.polytb.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.R;
import com.example.polytb.model.SanpInfo;
import com.haarman.listviewanimations.ArrayAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SanpProdcutAdapter extends ArrayAdapter<Integer> {

	private List<SanpInfo> list;
	private Context context;
	ImageLoader imageLoader = ImageLoader.getInstance();

	public SanpProdcutAdapter(Context context, List<SanpInfo> list) {
		super(SmallFunction.getItems(list.size()));
		this.list = list;
		this.context = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {

			convertView = View.inflate(context, R.layout.tosanpup_list_layout,
					null);
			vHolder = new ViewHolder();
			vHolder.sanp_list_video_img = (ImageView) convertView
					.findViewById(R.id.sanp_list_video_img);
			vHolder.imageView = (ImageView) convertView
					.findViewById(R.id.sanp_list_img);
			vHolder.name = (TextView) convertView
					.findViewById(R.id.sanp_list_name);
			vHolder.price = (TextView) convertView
					.findViewById(R.id.sanp_list_price);
			vHolder.newprice = (TextView) convertView
					.findViewById(R.id.sanp_list_newprice);
			vHolder.notImageView = (ImageView) convertView
					.findViewById(R.id.sanp_list_not_product_num_img);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		SanpInfo item = list.get(position);

		vHolder.price.setText("市场价："+setDeleteLine("¥" + item.getPprice()));
		vHolder.name.setText(item.getPname());
		vHolder.newprice.setText("¥" + item.getNewprice());
		imageLoader.displayImage(
				"http://img.mall.example" + item.getShowimg(),
				vHolder.imageView);
		// The marker image is set only when pnum is exactly "0". Otherwise resource id -1 is set
		// in its place. A null pnum throws.
		if (item.getPnum().equals("0")) {
			vHolder.notImageView.setImageResource(R.drawable.sanp_not_product_num_img);
		} else {
			vHolder.notImageView.setImageResource(-1);
		}
		// Null, empty or any value other than "1" hides the video badge.
		if(!TextUtils.isEmpty(item.IsVedioPath)){
			if (item.IsVedioPath.equals("1")) {
				vHolder.sanp_list_video_img.setVisibility(View.VISIBLE);
			} else {
				vHolder.sanp_list_video_img.setVisibility(View.GONE);
			}}else{
			vHolder.sanp_list_video_img.setVisibility(View.GONE);
			}
		return convertView;
	}

	// Strikes through everything after the leading currency sign
	private SpannableString setDeleteLine(String data) {
		// For "¥120" the length is 4, so the span covers indices 1 to 4, which are the digits 120,
		// and the sign is not struck through. The caller always prepends the sign, so the length
		// is at least 1 and the span is never reversed.
		int length = data.length();
		SpannableString msp = new SpannableString(data);
		msp.setSpan(new StrikethroughSpan(), 1, length,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return msp;
	}

	class ViewHolder {
		private ImageView imageView,notImageView;
		private ImageView sanp_list_video_img;
		private TextView name;
		private TextView price;
		private TextView newprice;
	}
}
