/*
 * Hosts the order pages in one container and swaps the page with radio tabs. The intent extra
 * MyOrderSwitch chooses the first page and tab. Each tab click replaces the container with a fresh
 * fragment. onResume checks two preference flags set elsewhere and jumps to the returns or
 * finished page, clearing each flag so the jump happens once.
 */
package com.example.polytb.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import cn.trinea.android.common.util.PreferencesUtils;

import com.example.polytb.BaseFragmentActivity;
import com.example.polytb.R;
import com.example.polytb.fragmet.AlreadyFinishFragment;
import com.example.polytb.fragmet.IntegralOrderFragment;
import com.example.polytb.fragmet.ReturnedGoodsFragment;
import com.example.polytb.fragmet.WaitPaymentFragment;
import com.example.polytb.fragmet.WaitReceivingFragment;

public class MyOrderActivity extends BaseFragmentActivity {
	/**
	 * Preference key that another screen sets to "ok" after a confirmed receipt. onResume reads it
	 * and then removes it.
	 */
	private static final String CONFIRM_RETURN_GOOD = "confirmReturnGood";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_order_layout);
		initView();
		initFragment();
		
	}
	private void initView() {
		findViewById(R.id.myorder_backbtn).setOnClickListener(clickListener);
		findViewById(R.id.myorder_wait_payment).setOnClickListener(clickListener);
		findViewById(R.id.myorder_wait_receiving).setOnClickListener(clickListener);
		findViewById(R.id.myorder_already_finish).setOnClickListener(clickListener);
		findViewById(R.id.myorder_returned_goods).setOnClickListener(clickListener);
		findViewById(R.id.myorder_integral_mall).setOnClickListener(clickListener);
	}
	private void initFragment() {
		Fragment fragment = null;
		// A missing extra defaults to 0, which opens the same page as 1 without touching the tabs.
		// For 2 to 4, every tab is unchecked first and then the matching one is checked. An
		// unknown code leaves fragment null, so the container stays empty.
		int switchCode = getIntent().getIntExtra("MyOrderSwitch", 0); 
		switch (switchCode) {
		case 0://按任何键进入我的订单
			fragment = new WaitPaymentFragment();
			break;
		case 1://选择代付款进入我的订单
			fragment = new WaitPaymentFragment();
			break;
		case 2://选择代收货进入我的订单
			setBtnBackground();
			((RadioButton) findViewById(R.id.myorder_wait_receiving)).setChecked(true);
			fragment = new WaitReceivingFragment();
			break;
		case 3://选择退货/售后进入我的订单
			setBtnBackground();
			((RadioButton) findViewById(R.id.myorder_returned_goods)).setChecked(true);
			fragment = new ReturnedGoodsFragment();
			break;
		case 4://选择已完成进入我的订单
			setBtnBackground();
			((RadioButton) findViewById(R.id.myorder_already_finish)).setChecked(true);
			fragment = new AlreadyFinishFragment();
			break;
		default:
			break;
		}
		switchFragment(fragment);
	}
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.myorder_list_contactcustomerservices:
				showShortToast("1");
				break;
			case R.id.myorder_backbtn:
				finish();
				break;
			case R.id.myorder_wait_payment:
				disposePayListener();
				break;
			case R.id.myorder_wait_receiving:
				disposePayListener2();
				break;
			case R.id.myorder_already_finish:
				disposePayListener3();
				break;
			case R.id.myorder_returned_goods:
				disposePayListener4();
				break;
			case R.id.myorder_integral_mall:
				// The integral tab has no helper method and builds its fragment inline.
				IntegralOrderFragment fragment = new IntegralOrderFragment();
				switchFragment(fragment);
			default:
				break;
			}
		}
	};
	private void setBtnBackground() {
		((RadioButton) findViewById(R.id.myorder_wait_payment)).setChecked(false);
		((RadioButton) findViewById(R.id.myorder_wait_receiving)).setChecked(false);
		((RadioButton) findViewById(R.id.myorder_already_finish)).setChecked(false);
		((RadioButton) findViewById(R.id.myorder_returned_goods)).setChecked(false);
		((RadioButton) findViewById(R.id.myorder_integral_mall)).setChecked(false);
	}
	public void switchFragment(Fragment fragment) {
    // Null is ignored. Each call replaces the container content without adding to the back stack,
    // so Back leaves the activity instead of returning to the previous tab.
    if (fragment != null) {
		  getSupportFragmentManager().beginTransaction().replace(R.id.myorder_context, fragment).commit();
    }
  }
	protected void disposePayListener() {
		WaitPaymentFragment fragment = new WaitPaymentFragment();
		switchFragment(fragment);
	}
	protected void disposePayListener2() {
		WaitReceivingFragment fragment = new WaitReceivingFragment();
		switchFragment(fragment);
	}
	protected void disposePayListener3() {
		AlreadyFinishFragment fragment = new AlreadyFinishFragment();
		switchFragment(fragment);
	}
	protected void disposePayListener4() {
		ReturnedGoodsFragment fragment = new ReturnedGoodsFragment();
		switchFragment(fragment);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each flag is removed as soon as it is seen, so each switch happens once per flag set. If
		// both flags are set, the returns page is committed first and then replaced by the
		// finished page.
		if(PreferencesUtils.getInt(context, "RefundGood", 0) == 1) {
			PreferencesUtils.removeData(context , "RefundGood");
			// 切换到退换货
			((RadioButton) findViewById(R.id.myorder_returned_goods)).setChecked(true);
			ReturnedGoodsFragment fragment = new ReturnedGoodsFragment();
			switchFragment(fragment);
		}
		// 判断是否确认收货
		if(PreferencesUtils.getString(context, CONFIRM_RETURN_GOOD, "1").equals("ok")) {
			PreferencesUtils.removeData(context , CONFIRM_RETURN_GOOD);
			// 切换到已完成
			AlreadyFinishFragment fragment = new AlreadyFinishFragment();
			switchFragment(fragment);
			((RadioButton) findViewById(R.id.myorder_already_finish)).setChecked(true);
		}
	}
	
}
