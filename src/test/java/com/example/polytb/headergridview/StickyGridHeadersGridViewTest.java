/*
 * Checks how StickyGridHeadersGridView lays out a sectioned adapter in a two-column grid.
 * LetterAdapter gives items with the same first character the same header id. The test reads
 * grid.getAdapter(), which returns the grid's own row adapter with header and filler cells, not
 * LetterAdapter.
 */
package com.example.polytb.headergridview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickyGridHeadersGridViewTest {

	/** 首字母相同的条目同属一组 */
	static class LetterAdapter extends ArrayAdapter<String> implements StickyGridHeadersSimpleAdapter {
		LetterAdapter(Context context, String... items) {
			super(context, android.R.layout.simple_list_item_1, items);
		}

		@Override
		public long getHeaderId(int position) {
			// The id is the first character's code, so "a1", "a2" and "a3" all give 97 and "b1"
			// gives 98.
			return getItem(position).charAt(0);
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			// A new view is made on every call and convertView is ignored, which is enough here
			// since only the row adapter's items are checked.
			TextView view = new TextView(getContext());
			view.setText(getItem(position).substring(0, 1));
			return view;
		}
	}

	@Test
	public void eachGroupStartsARowAfterAFullWidthHeader() {
		StickyGridHeadersGridView grid = new StickyGridHeadersGridView(RuntimeEnvironment.getApplication());
		grid.setNumColumns(2);
		grid.setAdapter(new LetterAdapter(grid.getContext(), "a1", "a2", "a3", "b1"));
		ListAdapter rows = grid.getAdapter();
		// a 组：头部 补位 | a1 a2 | a3 补位；b 组：头部 补位 | b1 补位
		assertEquals(10, rows.getCount());
		// The a group's 3 items take 2 rows and b's 1 item takes 1 row, plus a header row for each
		// group: 5 rows of 2 cells make 10. Headers and fillers give null items, and filler cells
		// are disabled.
		assertNull(rows.getItem(0));
		assertFalse(rows.isEnabled(1));
		assertEquals("a1", rows.getItem(2));
		assertEquals("a3", rows.getItem(4));
		assertNull(rows.getItem(5));
		assertNull(rows.getItem(6));
		assertEquals("b1", rows.getItem(8));
		assertNull(rows.getItem(9));
	}
}
