/*
 * Inflates the story layout into its container without attaching it, and does no further setup
 * when the activity is created.
 */
package com.example.polytb.fragmet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.polytb.R;

public class IntegralOrderFragment extends BaseFragment {
	public IntegralOrderFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_about_ploytb_story, container,
				false);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
