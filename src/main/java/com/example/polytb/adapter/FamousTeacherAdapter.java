/*
 * Shows famous teachers as list rows with a name, an introduction and an avatar, plus a button
 * that opens a detail screen. The row count comes from the inherited ArrayAdapter, because
 * getCount is not overridden here. getView looks each row up by position in the separate
 * FamousTeacherInfo list, so that list must have at least as many entries as the adapter reports.
 * Row views are recycled through a tag-stored holder.
 */
package com.example.polytb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.polytb.R;
import com.example.polytb.activity.FamousTeacherIntroduceActivity;
import com.example.polytb.model.FamousTeacherInfo;
import com.haarman.listviewanimations.ArrayAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FamousTeacherAdapter extends ArrayAdapter<Integer> {

	private Context context;
	private List<FamousTeacherInfo> mList;

	/**
	 * Only the context and teacher list are stored; the superclass is built with its no-argument
	 * constructor.
	 */
	public FamousTeacherAdapter(Context context, List<FamousTeacherInfo> infos) {
		this.context = context;
		this.mList = infos;
	}

	class ViewHolder {
		TextView name;
		TextView introduce;
		ImageView btn;
		ImageView imageView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A new row is inflated with no parent and its child views are cached in a holder; a
		// recycled row reuses the holder from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_famousteacher_list, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.famousteacher_list_name);
			holder.introduce = (TextView) convertView
					.findViewById(R.id.famousteacher_list_introduce);
			holder.btn = (ImageView) convertView
					.findViewById(R.id.famousteacher_list_btn);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.famousteacher_list_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final FamousTeacherInfo info = this.mList.get(position);
		holder.name.setText(info.getTname());
		holder.introduce.setText(info.gettIntroduction());

		// The avatar URL is the fixed server address plus the teacher's relative head path.
		ImageLoader.getInstance().displayImage(
				"http://203.0.113.10:8009" + info.getThead(), holder.imageView);

		// The listener is set again on every bind so that it captures this row's info; otherwise a
		// recycled row would open the previous teacher.
		holder.btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						FamousTeacherIntroduceActivity.class);
				// This extra carries the relative head path as stored, without the server address
				// that is prefixed for the avatar above.
				intent.putExtra("img", info.getThead());
				intent.putExtra("name", info.getTname());
				intent.putExtra("introduction", info.gettIntroduction());
				intent.putExtra("info", info.getTdetailedinfo());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

}
