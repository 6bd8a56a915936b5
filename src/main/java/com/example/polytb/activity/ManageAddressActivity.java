/*
 * Shows the saved delivery addresses in a pull-to-refresh list and opens screens to add or edit
 * one. LoadNetData fills infos from a JSON string kept in preferences under "json", not from a
 * request, and both the first load and each refresh go through it. The item click reads infos by
 * position, so infos must stay the list the adapter was built from.
 */
package com.example.polytb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;
import com.example.polytb.adapter.SelectAddressAdapter;
import com.example.polytb.model.AddressInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址管理界面
 */
public class ManageAddressActivity extends BaseActivity {

	private ListView listview;
	private SwipeRefreshLayout mSwipe;
	private SelectAddressAdapter adapter;
	private List<AddressInfo> infos = new ArrayList<AddressInfo>();
	/**
	 * Last string read from preferences. Empty counts as no data.
	 */
	String json = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_manageaddress_layout);
		initViw();
		initEvent();

	}

	private void initViw() {
		mSwipe = (SwipeRefreshLayout) findViewById(R.id.manageaddress_swipeRefreshLayout);
		listview = (ListView) findViewById(R.id.manageaddress_list);
		mSwipe.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		mSwipe.setOnRefreshListener(onRefreshListener);

		LoadNetData();
	}

	private void initEvent() {
		this.findViewById(R.id.manageaddress_backbtn).setOnClickListener(
				clickListener);
		this.findViewById(R.id.manageaddress_add_btn).setOnClickListener(
				clickListener);
		listview.setOnItemClickListener(itemClickListener);
	}

	public View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.manageaddress_backbtn:
				defaultFinish();
				break;
			case R.id.manageaddress_add_btn:
				startActivity(NewAddressActivity.class);
				break;
			}
		}
	};

	protected void LoadNetData() {

		json = PreferencesUtils.getString(context, "json");
		// The list is rebuilt only for a non-empty string whose Code is "1". Otherwise infos and
		// the adapter stay as they were, so on first load the list stays empty.
		if (!TextUtils.isEmpty(json)
				&& SmallFunction.getHttpBackString(json, "Code").equals("1")) {

			Type type = new TypeToken<List<AddressInfo>>() {
			}.getType();

			// infos is replaced and a fresh adapter is built on it, so the rows shown and the
			// click positions stay in step.
			infos = SmallFunction.listKeyMaps(json, "Data", type);
			adapter = new SelectAddressAdapter(context, infos);
			listview.setAdapter(adapter);
		}
	}

	protected AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Copies nine fields of the tapped address into extras for the edit screen.
			Intent modify = new Intent(context, ModifyAddressActivity.class);
			modify.putExtra("name", infos.get(position).getReceiver());
			modify.putExtra("phone", infos.get(position).getPhoneNum());
			modify.putExtra("zipcode", infos.get(position).getZipCode());
			modify.putExtra("province", infos.get(position).getProvince());
			modify.putExtra("city", infos.get(position).getCity());
			modify.putExtra("region", infos.get(position).getRegion());
			modify.putExtra("details", infos.get(position).getDetailAddress());
			modify.putExtra("addressid", infos.get(position).getID());
			modify.putExtra("isdefault", infos.get(position).getIsDefault());

			startActivity(modify);
		}

	};

	protected SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// After 1.5 seconds the stored list is read again and the spinner stops. The Handler
			// is created on the main thread, so both steps run there.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					LoadNetData();
					mSwipe.setRefreshing(false);
				}
			}, 1500);
		}
	};
}
