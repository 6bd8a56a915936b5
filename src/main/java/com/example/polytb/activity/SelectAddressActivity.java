/*
 * Shows the signed-in user's shipping addresses, fetched from the server, in a pull-to-refresh
 * list, and lets the user add, modify or delete an address. When selection mode is on, the user
 * can also pick an address for order confirmation. LoadNetData posts request code 16.
 * onSuccessCallBack2 then rebuilds the adapter from the response and copies the default address
 * into preferences through SaveAddress. A long press opens a dialog; its delete path clears that
 * cache through removeHostData, drops the row locally, then posts request code 18. The list
 * reloads on create, on pull-to-refresh, on the retry button and on onRestart.
 */
package com.example.polytb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.trinea.android.common.util.DialogUtil;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;
import com.example.polytb.adapter.SelectAddressAdapter;
import com.example.polytb.model.AddressInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择收货地址
 * 
 */
public class SelectAddressActivity extends BaseActivity {
	/**
	 * Backing list shared with the adapter; onSuccessCallBack2 replaces it on each successful
	 * load, and the delete dialog removes rows from it.
	 */
	private List<AddressInfo> infos = new ArrayList<AddressInfo>();
	private SelectAddressAdapter adapter;
	private String json;
	/**
	 * Kept so closeDialog can cancel the dialog from either of its buttons; null until the first
	 * long press.
	 */
	Dialog modfiyDeleteDialog;
	private ListView listview;
	private ProgressBar loadImg;
	private Button load_failed_btn;
	private SwipeRefreshLayout mSwipe;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_selectaddress_layout);
		initView();
		initEvent();
		// Shows the spinner before the first request so the screen is not blank while it runs.
		showLoadLayot(1);
		LoadNetData();

	}
	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		// Request code 16 is the address-list load sent by LoadNetData.
		if (reqCode == 16) {
			showLoadLayot(2);
			json = result.result.toString();
			System.out.println(json);
			// Only a Code field of "1" counts as success; any other value empties the list.
			if (SmallFunction.getHttpBackString(json, "Code").equals("1")) {
				// Caches the raw response under the key "json".
				PreferencesUtils.putString(context, "json", json);// 保存在配置文件
				Type type = new TypeToken<List<AddressInfo>>() {
				}.getType();
				infos = SmallFunction.listKeyMaps(json, "Data", type);
				// A null or empty parse result leaves the list view's current adapter in place and
				// shows no message.
				if (ListUtils.getSize(infos) > 0) {
					adapter = new SelectAddressAdapter(context, infos);
					listview.setAdapter(adapter);
					// SaveAddress writes the same preference keys on each call, so if two rows
					// have IsDefault "1", the later row's values are the ones kept.
					for (int i = 0; i < infos.size(); i++) {
						if (infos.get(i).getIsDefault().equals("1")) {
							SaveAddress(i);
						}
					}
				}
			} else {
				// Clears the list the adapter already holds so the view empties; on a first load
				// the adapter is still null, hence the check.
				infos.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				showShortToast("收货地址为空");
			}
		}
		// 删除收货地址
		if (reqCode == 18) {
			showLoadLayot(2);
			String str = result.result.toString();
			System.out.println(str);
			if (SmallFunction.getHttpBackString(str, "Code").equals("1")) {
				showShortToast("删除成功");
			} else {
				showShortToast("删除失败");
			}
		}

	}
	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		// A failed list load shows the retry button, while a failed delete only hides the spinner.
		if (reqCode == 16) {
			showShortToast("网络不给力");
			showLoadLayot(3);
		}
		if (reqCode == 18) {
			showShortToast("网络不给力");
			showLoadLayot(2);
		}
	}

	private void initView() {
		loadImg = (ProgressBar) findViewById(R.id.selectaddress_loadimg);
		load_failed_btn = (Button) findViewById(R.id.selectaddress_load_failed_btn);
		listview = (ListView) findViewById(R.id.selectaddress_list);
		mSwipe = (SwipeRefreshLayout) findViewById(R.id.selectaddress_swipeRefreshLayout);
		// 设置下拉刷新的按钮的颜色
		mSwipe.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		mSwipe.setOnRefreshListener(onRefreshListener);
	}

	private void initEvent() {
		findViewById(R.id.selectaddress_backbtn).setOnClickListener(clickListener);
		findViewById(R.id.selectaddress_add).setOnClickListener(clickListener);
		load_failed_btn.setOnClickListener(clickListener);
		listview.setOnItemClickListener(itemClickListener);
		listview.setOnItemLongClickListener(itemLongClickListener);
	}

	public OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.selectaddress_backbtn:
				defaultFinish();
				break;
			case R.id.selectaddress_load_failed_btn:
				LoadNetData();
				break;
			case R.id.selectaddress_add:
				disposeAddListener();
				break;
			}

		}
	};

	private void disposeAddListener() {
		startActivity(NewAddressActivity.class);

	}

	protected OnRefreshListener onRefreshListener = new OnRefreshListener() {

		public void onRefresh() {
			// Waits 1500 ms before reloading; the refresh indicator is hidden as soon as the
			// request is posted, not when the response arrives.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// 获取数据
					LoadNetData();
					mSwipe.setRefreshing(false);
				}
			}, 1500);

		}
	};

	protected void LoadNetData() {
		// Unix time in seconds, e.g. 12345678 ms / 1000 gives "12345".
		String Str_timeStamp = (System.currentTimeMillis() / 1000 + "");
		String str_Id = getYApplication().getUserInfo().getID();
		String act = "10010";
		// The signed string joins act, userid and timestamp in this order, and the same values are
		// sent as body parameters beside the signature.
		String str1 = "act=" + act + "&userid=" + str_Id + "&timestamp=" + Str_timeStamp;
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", act);
		params.addBodyParameter("userid", str_Id);
		params.addBodyParameter("timestamp", Str_timeStamp);
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(str1, "SIGNING_KEY_PLACEHOLDER"));
		// Request code 16 routes the reply to the list branches of both callbacks.
		HttpAsyncTask.post(context, 16, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);

	}

	protected OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String flg = PreferencesUtils.getString(context, "address");
			// Selection only happens when the "address" preference is "1"; otherwise a tap does
			// nothing.
			if (flg.equals("1")) {
				AddressInfo info = infos.get(position);
				// Stores ID, receiver and phone separated by commas, followed by province, city,
				// region and detail joined with no separator.
				PreferencesUtils.putString(context, "AddressLin", info.getID() + "," + info.getReceiver() + ","
						+ info.getPhoneNum() + "," + info.getProvince() + info.getCity() + info.getRegion()
						+ info.getDetailAddress());
				Intent intent = new Intent(context, ConfirmOrderActivity.class);
				startActivity(intent);
				finish();

			}
		}
	};
	protected OnItemLongClickListener itemLongClickListener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			showModfiyDeleteDialog(position);
			// Returning true consumes the long press so the item-click listener does not also run.
			return true;
		}
	};

	protected void deleteAddress(String mAddressID) {
		// The spinner is shown before the ID check, so an empty or null ID leaves it visible with
		// no request sent.
		showLoadLayot(1);
		if (mAddressID != null && !TextUtils.isEmpty(mAddressID)) {
			String UserId = getYApplication().getUserInfo().getID();
			RequestParams params = new RequestParams();
			params.addBodyParameter("act", "10013");
			params.addBodyParameter("userid", UserId);
			params.addBodyParameter("addressid", mAddressID);
			HttpAsyncTask.post(context, 18, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);

		}

	}

	protected void disposeManage() {
		startActivity(ManageAddressActivity.class);
	}

	protected void SaveAddress(int i) {

		// The owner's user ID is stored with the address so removeHostData clears the cache only
		// for the same user.
		PreferencesUtils.putString(context, "AddressUserID", getYApplication().getUserInfo().getID());
		PreferencesUtils.putString(context, "AddressName", infos.get(i).getReceiver());
		PreferencesUtils.putString(context, "AddressPhone", infos.get(i).getPhoneNum());
		PreferencesUtils.putString(context, "AddressDetails", infos.get(i).getProvince() + infos.get(i).getCity()
				+ infos.get(i).getRegion() + infos.get(i).getDetailAddress());
		PreferencesUtils.putString(context, "AddressID", infos.get(i).getID());

	}

	protected void showModfiyDeleteDialog(final int position) {
		View view = View.inflate(context, R.layout.dialog_delete, null);
		TextView delete = (TextView) view.findViewById(R.id.dialog_delete_title);
		delete.setText("收货地址");
		view.findViewById(R.id.dialog_delete_modfiy).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closeDialog();
				// Passes every field of the tapped row as extras; onRestart reloads the list when
				// the user comes back.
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
		});
		view.findViewById(R.id.dialog_delete_delete).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closeDialog();
				// The ID is read before infos.remove shifts later rows down to the same position.
				String mAddressID = infos.get(position).getID();
				removeHostData(mAddressID);
				infos.remove(position);
				// The list updates on screen before the server confirms the delete.
				adapter.notifyDataSetChanged();
				deleteAddress(mAddressID);
			}
		});
		modfiyDeleteDialog = DialogUtil.ShowDialogDelete(context, view, null);
		modfiyDeleteDialog.show();
	}

	protected void removeHostData(String id) {
		// "www" is returned when no cached address exists for that key.
		String userid = PreferencesUtils.getString(context, "AddressUserID", "www");
		String addressid = PreferencesUtils.getString(context, "AddressID", "www");
		// The cached default is removed only when both the owner and the address ID match the
		// deleted row.
		if (userid.equals(userID())) {
			if (addressid.equals(id)) {
				PreferencesUtils.removeData(context, "AddressUserID");
				PreferencesUtils.removeData(context, "AddressName");
				PreferencesUtils.removeData(context, "AddressPhone");
				PreferencesUtils.removeData(context, "AddressDetails");
				PreferencesUtils.removeData(context, "AddressID");

			}
		}

	}

	protected void closeDialog() {
		if (modfiyDeleteDialog != null) {
			modfiyDeleteDialog.cancel();
		}
	}

	/**
	 * Reloads after returning from the add or modify screens so their changes show.
	 */
	protected void onRestart() {
		super.onRestart();
		LoadNetData();
	}

	/**
	 * 1 shows the spinner, 2 hides both the spinner and the retry button, 3 shows the retry
	 * button; other values change nothing, and the list view itself is never hidden here.
	 */
	public void showLoadLayot(int num) {
		switch (num) {
		case 1:
			loadImg.setVisibility(View.VISIBLE);
			load_failed_btn.setVisibility(View.GONE);
			break;
		case 2:
			loadImg.setVisibility(View.GONE);
			load_failed_btn.setVisibility(View.GONE);
			break;
		case 3:
			loadImg.setVisibility(View.GONE);
			load_failed_btn.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

	}

}
