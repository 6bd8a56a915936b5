/*
 * Shows a grid with sticky section headers. When its activity is created, it first toasts the "id"
 * argument, or a fixed text when no arguments were set. It then finds the grid and flips its
 * sticky-header setting.
 */
package com.example.polytb.fragmet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.polytb.R;
import com.example.polytb.headergridview.StickyGridHeadersGridView;

import java.util.ArrayList;

public class FamousTeacherNextFragment extends BaseFragment
{
	private StickyGridHeadersGridView	gridview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_famousteacher_next_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Arguments are read before the view lookup, and the toast does not depend on the grid.
		initCallValue();
		initView();
		initEvent();
	}

	private void initCallValue()
	{
		if (getArguments() != null)
		{
			showShortToast(getArguments().getString("id"));
		}
		else{
			showShortToast("空");
		}
	}

	private void initView()
	{
		gridview = (StickyGridHeadersGridView) this.getView().findViewById(R.id.famoudteacher_next_gridview);
		// This inverts whatever the grid currently reports instead of setting a fixed value, so
		// the result depends on the grid's default.
		gridview.setAreHeadersSticky(!gridview.areHeadersSticky());
	}

	private void initEvent()
	{

	}

	private ArrayList<Integer> getItems()
	{
		ArrayList<Integer> items = new ArrayList<Integer>();
		// Always returns the 50 indices 0 to 49, whatever the data.
		for (int i = 0; i < 50; i++)
		{
			items.add(i);
		}
		return items;
	}

	
	public static FamousTeacherNextFragment getInstance(Bundle b)
	{
		// The bundle set here is what initCallValue reads for the "id" toast.
		FamousTeacherNextFragment teacherFragment = new FamousTeacherNextFragment();
		teacherFragment.setArguments(b);
		return teacherFragment;
	}
}
