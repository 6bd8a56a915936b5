// Stand-in for com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter: hands on to the served com.nhaarman one.
package com.haarman.listviewanimations.swinginadapters.prepared;

import android.widget.BaseAdapter;

public class SwingBottomInAnimationAdapter extends com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter {

	public SwingBottomInAnimationAdapter(BaseAdapter baseAdapter) {
		super(baseAdapter);
	}
}
