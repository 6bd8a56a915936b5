/*
 * Lists collected products, each with image, name, video badge, price and selection mark. A tap on
 * the image acts by the jump mode: mode 0 opens the product detail screen. Mode 1 removes the item
 * and reports its collection id through TextCallback. setIsSelect marks or unmarks every item
 * together.
 */
package com.example.polytb.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.polytb.R;
import com.example.polytb.activity.ProductDetailsActivity;
import com.example.polytb.model.MyCollectProductInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectProductAdapter extends BaseAdapter {
	private Context context;
	public List<MyCollectProductInfo> infos;
	private TextCallback textcallback;
	private int selectTotal=0;
	private int jump=0;
	/**
	 * Handed unchanged to the callback on each removal; nothing in this class adds to it.
	 */
	public Map<String, String> cancelIds = new HashMap<String, String>();
	ImageLoader imageLoader = ImageLoader.getInstance();
	public MyCollectProductAdapter(Context context, List<MyCollectProductInfo> infos) {
		this.context = context;
		this.infos = infos;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {

			convertView = View.inflate(context, R.layout.mall_newproduct_list_item,
							null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
							.findViewById(R.id.newproduct_list_img);
			holder.select=(ImageView) convertView
					.findViewById(R.id.newproduct_list_select);
			holder.name = (TextView) convertView
							.findViewById(R.id.newproduct_list_name);
			holder.price = (TextView) convertView
							.findViewById(R.id.newproduct_list_price);
			holder.videoImageView = (ImageView) convertView.findViewById(R.id.newproduct_video_img);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MyCollectProductInfo info=infos.get(position);
		// Image paths are relative and get the host prefix here.
		imageLoader.displayImage("http://img.jadeshop.example" + info.getPimg(), holder.imageView); 
		holder.name.setText(info.getPname());

		// The video badge shows only when IsVedioPath is exactly "1".
		if(info.IsVedioPath.equals("1")){
			holder.videoImageView.setVisibility(View.VISIBLE);			
		}else{
			holder.videoImageView.setVisibility(View.GONE);
		}
		// If isPrice is "1", no price is shown. Otherwise an empty category shows "¥" plus pprice.
		// Category "4" shows prosection, prefixed with "¥" unless it is exactly "高端藏品". Any other
		// category shows "¥" plus pprice. Example: category "4" with prosection "100-200" gives
		// "¥100-200".
		if(info.getIsPrice().equals("1")){
			holder.price.setText("");
		}else{
			String pprice = "¥" + info.getPprice();
			// Default text, which every branch below overwrites.
			holder.price.setText(pprice);
			if (TextUtils.isEmpty(info.getPcategory())){//商品类别如果为空，显示商城价格
				holder.price.setText("¥" + info.getPprice());
			}else{
				if (info.getPcategory().equals("4")){//商品类别为4则为高端藏品，显示价格区间
					if ("高端藏品".equals(info.getProsection())) {
						holder.price.setText(info.getProsection());
					}else {
						holder.price.setText("¥" + info.getProsection());
					}
					
				}else{
					holder.price.setText("¥" + info.getPprice());
				}
			}
		}
		
		
		// The mark is set on every bind so a recycled row never keeps a previous item's mark.
		if(info.isSelect){
			holder.select.setImageResource(R.drawable.xx);
		}else{
			holder.select.setImageResource(-1);
		}
		holder.imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// jump is read at click time, so setJump changes tap behavior even for
						// rows already on screen.
						switch (jump) {
						case 0:
							String pid;
							// Type "0" sends the pid under the extra key "id"; any other type
							// sends it under "spid".
							if (infos.get(position).getFtype().equals("0")) {
								pid="id";
							} else {
								pid="spid";
							}
							Intent intent=new Intent(context,ProductDetailsActivity.class);
							intent.putExtra(pid, info.getPid());
							context.startActivity(intent);
							break;
						case 1:
							// info was captured before the removal, so ccid still belongs to the
							// removed item. The notify rebinds rows, giving shifted rows listeners
							// with fresh positions. The callback must be set before mode 1 is
							// used.
							infos.remove(position);
							notifyDataSetChanged();
							textcallback.onListen(selectTotal, cancelIds,info.getCcid());
							break;

						default:
							break;
						}
					}

				});
		return convertView;
	}
	public void setTextCallback(TextCallback listener) {
		textcallback = listener;
	}
	
	public interface TextCallback {
		public void onListen(int count, Map<String, String> cancelIds, String giftsnum);
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	class ViewHolder {
		private ImageView imageView;
		private TextView name;
		private TextView price;
		private ImageView videoImageView;
		private ImageView select;
	}
	/**
	 * 0 opens details on tap and 1 removes the item on tap; any other value makes taps do nothing.
	 */
	public void setJump(int jump){
		this.jump=jump;
	}
	/**
	 * 控制选择框显示
	 * @param isSelect
	 */
	public void setIsSelect(boolean isSelect) {
		// Flags every item and redraws, so all marks change together.
		if (isSelect) {
			for (int i = 0; i < infos.size(); i++) {
				infos.get(i).setSelect(true);
			}
			notifyDataSetChanged();
		} else {
			for (int i = 0; i < infos.size(); i++) {
				infos.get(i).setSelect(false);
			}
			notifyDataSetChanged();
		}
	}
}
