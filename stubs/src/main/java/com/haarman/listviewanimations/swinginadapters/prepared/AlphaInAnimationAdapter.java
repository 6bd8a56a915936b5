// Stand-in for com.haarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter: hands on to the served com.nhaarman one.
package com.haarman.listviewanimations.swinginadapters.prepared;

import android.widget.BaseAdapter;

public class AlphaInAnimationAdapter extends com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter {

	public AlphaInAnimationAdapter(BaseAdapter baseAdapter) {
		super(baseAdapter);
	}
}
