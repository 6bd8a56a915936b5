/*
 * Coupon screen with three tabs (unused, used, expired) that share one container. Each tab press
 * replaces the container's content with a new fragment instance, and the unused tab is shown at
 * start. A separate button opens the coupon explanation screen.
 */
package com.example.polytb.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;

import com.example.polytb.BaseFragmentActivity;
import com.example.polytb.R;
import com.example.polytb.fragmet.AlreadyUseCouponsFragment;
import com.example.polytb.fragmet.LoseEfficacyCouponsFragment;
import com.example.polytb.fragmet.NotUseCouponsFragment;

/**
 * 我的红包
 */
public class MyCouponsActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_coupons_layout);
		initView();
	}

	private void initView() {
		findViewById(R.id.mycoupons_backbtn).setOnClickListener(clickListener);
		findViewById(R.id.mycoupons_explain).setOnClickListener(clickListener);
		findViewById(R.id.mycoupons_unusedbtn).setOnClickListener(clickListener);
		findViewById(R.id.mycoupons_has_been_usedbtn).setOnClickListener(clickListener);
		findViewById(R.id.mycoupons_invalidationbtn).setOnClickListener(clickListener);
		// Unused coupons are the default tab.
		switchFragment(new NotUseCouponsFragment());
	}
	
	/**
	 * Replaces whatever fragment is in the container without adding to the back stack; a null
	 * fragment is ignored.
	 */
	public void switchFragment(Fragment fragment) {
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.mycoupons_context, fragment).commit();
		}
	}
	
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mycoupons_backbtn:
				finish();
				break;
			case R.id.mycoupons_explain:
				startActivity(CouponsExplainActivity.class);
				break;
			case R.id.mycoupons_unusedbtn:
				// A fresh instance on each press, so a tab does not keep its earlier state.
				switchFragment(new NotUseCouponsFragment());
				break;
			case R.id.mycoupons_has_been_usedbtn:
				switchFragment(new AlreadyUseCouponsFragment());
				break;
			case R.id.mycoupons_invalidationbtn:
				switchFragment(new LoseEfficacyCouponsFragment());
				break;
			}
		}
	};

}
