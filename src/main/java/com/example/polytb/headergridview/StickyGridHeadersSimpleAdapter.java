/*
 * Contract for a list adapter that maps each item position to a header id and builds the header
 * view for that position.
 */
package com.example.polytb.headergridview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersSimpleAdapter extends ListAdapter {
	public long getHeaderId(int position);

	public View getHeaderView(int position, View convertView, ViewGroup parent);
}
