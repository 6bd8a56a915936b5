/*
 * Contract for a list adapter that also builds section header views and reports, for each header
 * index, how many items fall under it.
 */
package com.example.polytb.headergridview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersBaseAdapter extends ListAdapter {

	public View getHeaderView(int section, View convertView, ViewGroup parent);

	public int getNumHeaders();

	public int getCountForHeader(int header);
}
