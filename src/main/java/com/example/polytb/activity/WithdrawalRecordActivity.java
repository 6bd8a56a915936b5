/*
 * Shows withdrawal records in two tabs that share one container. Each tap creates a new fragment
 * and passes it a status argument, "1" for the audit tab and "2" for the finished tab. The new
 * fragment replaces whatever fragment is in the container, so only one list is live at a time, and
 * the audit tab is shown first.
 */
package com.example.polytb.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;

import com.example.polytb.BaseFragmentActivity;
import com.example.polytb.R;
import com.example.polytb.fragmet.WithdrawalRecordFragment;
import com.example.polytb.fragmet.WithdrawalRecordTwoFragment;

public class WithdrawalRecordActivity extends BaseFragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_withdrawalrecord_layout);
		initEvent();
	}

	private void initEvent() {
		// Initial tab, the same as tapping the audit button.
		switchFragment(new WithdrawalRecordFragment(), "1");
		findViewById(R.id.withdrawalrecord_backbtn).setOnClickListener(clickListener);
		findViewById(R.id.withdrawalrecord_audit).setOnClickListener(clickListener);
		findViewById(R.id.withdrawalrecord_finish).setOnClickListener(clickListener);
	}
	protected View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.withdrawalrecord_backbtn:
				finishActivity();
				break;
			case R.id.withdrawalrecord_audit:
				disposeAuditListener();
				break;
			case R.id.withdrawalrecord_finish:
				disposeFinishListener();
				break;
			default:
				break;
			}
		}

	};
	
	protected void disposeAuditListener() {
		switchFragment(new WithdrawalRecordFragment(), "1");
	}

	protected void disposeFinishListener() {
		switchFragment(new WithdrawalRecordTwoFragment(), "2");
	}

	/**
	 * Arguments must be set before the transaction commits, and a null fragment is ignored; commit
	 * is asynchronous, so the swap happens on a later main-thread pass.
	 */
	protected void switchFragment(Fragment fragment, String status) {
		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putString("status", status);
			fragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.withdrawalrecord_context,
					fragment);
			fragmentTransaction.commit();
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishActivity();
	}

	private void finishActivity(){
		finish();
		overridePendingTransition(R.anim.activity_back_in_right, R.anim.activity_back_to_left);
	}
}
