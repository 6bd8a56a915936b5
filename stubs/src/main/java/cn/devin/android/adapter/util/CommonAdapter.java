// Stand-in for the CommonAdapter of cn.devin.android.adapter.util, written from the app's callers.
package cn.devin.android.adapter.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** A list adapter over mDatas that inflates itemLayoutId once per row and lets convert fill it. */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	/** Public: screens read and replace it through the adapter. A null list shows no rows. */
	public List<T> mDatas;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder helper = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
		convert(helper, getItem(position), position);
		return helper.getConvertView();
	}

	/** Appends list to the rows (a page loaded more); the caller then calls notifyDataSetChanged. */
	public void setListALL(List<T> list) {
		mDatas.addAll(list);
	}

	public abstract void convert(ViewHolder helper, T item, int position);
}
