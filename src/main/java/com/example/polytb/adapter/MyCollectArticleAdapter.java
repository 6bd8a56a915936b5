/*
 * Lists saved articles in the headline row layout, each row with an optional selection box.
 * setIsSelect shows or hides every box at once. A click on a box is reported, with the row's
 * position, to the listener set through setTextCallback.
 */
package com.example.polytb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.polytb.R;
import com.example.polytb.model.MyCollectArticleInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyCollectArticleAdapter extends BaseAdapter{
	private Context mContext;
	public List<MyCollectArticleInfo> infos;
	private TextCallback textcallback;
	private int selectTotal=0;
	private int jump=0;
	ImageLoader imageLoader = ImageLoader.getInstance();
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
	public MyCollectArticleAdapter(Context context,List<MyCollectArticleInfo> infos){
		this.mContext=context;
		this.infos=infos;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			// The headline list layout must also contain the public_choose_box view, which this
			// adapter looks up.
			convertView=View.inflate(mContext, R.layout.fragment_headlines_list, null);
			holder=new ViewHolder();
			holder.img=(ImageView)convertView.findViewById(R.id.headlines_item_img);
			holder.title=(TextView)convertView.findViewById(R.id.headlines_item_title);
			holder.context=(TextView)convertView.findViewById(R.id.headlines_item_info);
			holder.number=(TextView)convertView.findViewById(R.id.headlines_item_readnumber);
			holder.box=(ImageView)convertView.findViewById(R.id.public_choose_box);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		final MyCollectArticleInfo info=infos.get(position);
		// Image paths are relative and get the host prefix here.
		imageLoader.displayImage("http://img.jadeshop.example" + info.getLogourl(), holder.img); 
		holder.title.setText(info.getTitle());
		// Characters 5 to 10 of a "yyyy-MM-dd HH:mm:ss" time are "MM-dd".
		holder.context.setText(info.getCreatetime().substring(5,10));
		// Visibility is set on every bind, because a recycled row may carry another row's state.
		if(info.isSelect){
			holder.box.setVisibility(View.VISIBLE);
		}else{
			holder.box.setVisibility(View.GONE);
		}
		holder.number.setText(info.getReadamount()+"阅读");
		// A fresh listener is attached on each bind so the captured position matches the row now
		// shown. The callback must be set before any box is clicked.
		holder.box.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						textcallback.onListen(position, null);
					}

				});
		return convertView;
	}
	class ViewHolder{
		ImageView img;
		TextView title;
		TextView context;
		TextView number;
		ImageView box;
	}
	/**
	 * Receives the clicked row's position as count; this adapter always passes null for
	 * selectedList.
	 */
	public interface TextCallback {
		public void onListen(int count, List<Integer> selectedList);
	}
	public void setTextCallback(TextCallback listener) {
		textcallback = listener;
	}
	public void setJump(int jump){
		this.jump=jump;
	}
	/**
	 * 控制选择框显示
	 * @param isSelect
	 */
	public void setIsSelect(boolean isSelect) {
		// Sets the flag on every item and then redraws, so all boxes appear or disappear together.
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
