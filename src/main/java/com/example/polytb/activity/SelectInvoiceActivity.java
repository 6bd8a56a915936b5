/*
 * Shows the user's invoice titles from the server in a pull-to-refresh list, with add, modify,
 * delete and, in selection mode, pick-for-order actions. LoadNetData posts a signed request with
 * code 23 for page 1 of 10 rows. onSuccessCallBack2 reads the rows from the response's Data.list
 * and caches the default title with SaveInvoice. The long-press dialog's delete path clears the
 * cache through removeHostData, drops the row locally, then posts a signed delete with code 25.
 * showLoadLayot toggles the spinner and retry button around these requests.
 */
package com.example.polytb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.trinea.android.common.util.DialogUtil;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;
import com.example.polytb.adapter.SelectInvoiceAdapter;
import com.example.polytb.model.InvoiceInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SelectInvoiceActivity extends BaseActivity {

	SelectInvoiceAdapter adapter;	
	Dialog modfiyDeleteDialog;
	ListView listview;
	LinearLayout selectinvoice_bottomlayout;
	SwipeRefreshLayout mSwipe;
	/**
	 * Backing list shared with the adapter; replaced on each successful load and trimmed by the
	 * delete dialog.
	 */
	List<InvoiceInfo> infos = new ArrayList<InvoiceInfo>();
	private ProgressBar loadImg;
	private Button load_failed_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_selectinvoice_layout);
		initView();
		initEvent();
	}

	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		// The spinner is hidden before the request code is checked, so both the load reply and the
		// delete reply hide it.
		showLoadLayot(2);
		if (reqCode == 23) {
			String str = result.result.toString();
			System.out.println(str);
			if (SmallFunction.getHttpBackString(str, "Code").equals("1")) {
				Type type = new TypeToken<List<InvoiceInfo>>() {
				}.getType();

				// The rows sit in a list nested under Data, not directly in Data.
				infos = SmallFunction.NewlistKeyMaps(str, "Data", "list", type);
				if (ListUtils.getSize(infos) > 0) {
					adapter = new SelectInvoiceAdapter(context, infos);
					listview.setAdapter(adapter);
					for (int i = 0; i < infos.size(); i++) {
						if (infos.get(i).getIsdefault().equals("1")) {
							// Each default row overwrites the same keys, so the last row with
							// Isdefault "1" is the one kept.
							SaveInvoice(i);
						}
					}
				} else {
					showShortToast("没有数据");
				}
			} else {
				// On a non-"1" Code, the list the adapter holds is emptied; the adapter is null if
				// no load has succeeded yet.
				infos.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				showShortToast("发票抬头为空");
			}

		}
		// The server's Msg text is shown whatever the Code, and the local list is not changed
		// here.
		if (reqCode == 25) {
			String json = result.result.toString();
			showShortToast(SmallFunction.getHttpBackString(json, "Msg"));

		}
	}

	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		// A failed load shows the retry button, while a failed delete only hides the spinner.
		if (reqCode == 23) {
			showShortToast("网络不给力");
			showLoadLayot(3);
		}
		if (reqCode == 25) {
			showLoadLayot(2);
			showShortToast("网络不给力");
		}
	}

	private void initView() {
		loadImg = (ProgressBar) findViewById(R.id.selectinvoice_loadimg);
		load_failed_btn = (Button) findViewById(R.id.selectinvoice_load_failed_btn);
		selectinvoice_bottomlayout = (LinearLayout) findViewById(R.id.selectinvoice_bottomlayout);
		mSwipe = (SwipeRefreshLayout) findViewById(R.id.selectinvoice_swipeRefreshLayout);
		listview = (ListView) findViewById(R.id.selectinvoice_list);
		
		mSwipe.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		mSwipe.setOnRefreshListener(onRefreshListener);
		// The first load starts here, after the views are found, because showLoadLayot needs
		// loadImg and load_failed_btn.
		showLoadLayot(1);
		// Every call in this class asks for page 1 with 10 rows, so only the first 10 titles are
		// shown.
		LoadNetData(1, 10);
	}

	private void initEvent() {
		findViewById(R.id.selectinvoice_backbtn).setOnClickListener(clickListener);
		findViewById(R.id.selectinvoice_add_btn).setOnClickListener(clickListener);
		listview.setOnItemClickListener(itemClickListener);
		listview.setOnItemLongClickListener(longClickListener);
		load_failed_btn.setOnClickListener(clickListener);
	}
	protected OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.selectinvoice_backbtn:
				finish();
				break;
			case R.id.selectinvoice_add_btn:
				// 添加发票抬头
				startActivity(NewInvoiceActivity.class);
				break;
			case R.id.selectinvoice_load_failed_btn:
				LoadNetData(1, 10);
				break;
			}

		}
	};
	protected OnRefreshListener onRefreshListener = new OnRefreshListener() {

		public void onRefresh() {
			// Waits 1500 ms before reloading; the indicator is hidden right after the request is
			// posted.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// 获取数据
					LoadNetData(1,10);
					mSwipe.setRefreshing(false);
				}
			}, 1500);

		}
	};
	protected void LoadNetData(int Pageno, int PageSize) {
		String Str_timeStamp = (System.currentTimeMillis() / 1000 + "");
		String str_Id = getYApplication().getUserInfo().getID();
		String act = "10020";
		// Only act, userid and timestamp are signed; pageno and pagesize are sent unsigned.
		String str1 = "act=" + act + "&userid=" + str_Id + "&timestamp=" + Str_timeStamp;
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", act);
		params.addBodyParameter("userid", str_Id);
		params.addBodyParameter("timestamp", Str_timeStamp);
		params.addBodyParameter("pageno", Pageno + "");
		params.addBodyParameter("pagesize", PageSize + "");
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(str1, "SIGNING_KEY_PLACEHOLDER"));
		System.out.println("act=" + act + "userid=" + str_Id + 
				"timestamp=" + Str_timeStamp  + 
				"signature=" + SmallFunction.encryptionVooda(str1, "SIGNING_KEY_PLACEHOLDER"));
		// Request code 23 routes the reply to the list branches of both callbacks.
		HttpAsyncTask.post(context, 23, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);

	}
	protected OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Defaults to "3" when unset, so a tap picks a title only when the preference is "1".
			String invoice = PreferencesUtils.getString(context, "invoice", "3");
			if (invoice.equals("1")) {
				// Caches the tapped title as the current invoice, then passes its ID and title to
				// ConfirmOrderActivity.
				SaveInvoice(position);
				Intent intent = new Intent(context, ConfirmOrderActivity.class);
				intent.putExtra("invoiceid", infos.get(position).getInvoiceid());
				intent.putExtra("invoice", infos.get(position).getTitle());
				startActivity(intent);
				finish();
			}

		}
	};
	protected OnItemLongClickListener longClickListener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
			showModfiyDeleteDialog(position);
			return true;
		}
	};

	/**
	 * 弹出提示框
	 */

	protected void showModfiyDeleteDialog(final int position) {
		View view = View.inflate(context, R.layout.dialog_delete, null);
		TextView delete = (TextView) view.findViewById(R.id.dialog_delete_title);
		delete.setText("发票抬头");
		TextView modfiy = (TextView) view.findViewById(R.id.dialog_delete_modfiy);
		modfiy.setText("修改发票抬头");
		// The variable delete is reused: it now holds the delete button, so the listener below
		// attaches to that button and not to the title.
		delete = (TextView) view.findViewById(R.id.dialog_delete_delete);
		delete.setText("删除发票抬头");
		modfiy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closeDialog();
				Intent intentes = new Intent(context, ModifyInvoiceActivity.class);
				intentes.putExtra("title", infos.get(position).getTitle());
				intentes.putExtra("id", infos.get(position).getInvoiceid());
				intentes.putExtra("isdefault", infos.get(position).getIsdefault());
				startActivity(intentes);
			}
		});
		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closeDialog();
				// The ID is read before infos.remove shifts positions.
				String invoiceid = infos.get(position).getInvoiceid();
				removeHostData(invoiceid);
				infos.remove(position);
				adapter.notifyDataSetChanged();
				deleteInvoice(invoiceid);

			}
		});
		modfiyDeleteDialog = DialogUtil.ShowDialogDelete(context, view, null);
		modfiyDeleteDialog.show();
	}

	protected void removeHostData(String id) {
		String oldid = PreferencesUtils.getString(context, "InvoiceUserID", "www");
		// The cache is cleared only when both the owner and the stored invoice ID match; an unset
		// InvoiceID reads as "".
		if (oldid.equals(userID()) && PreferencesUtils.getString(context, "InvoiceID", "").equals(id)) {
			PreferencesUtils.removeData(context, "InvoiceUserID");
			PreferencesUtils.removeData(context, "InvoiceTitle");
			PreferencesUtils.removeData(context, "InvoiceID");

		}

	}

	protected void deleteInvoice(String invoiceid) {
		showLoadLayot(1);
		String Str_timeStamp = (System.currentTimeMillis() / 1000 + "");
		String act = "10023";
		// Signed in the order act, userid, invoiceid, timestamp, matching the body parameters
		// below.
		String str1 = "act=" + act + "&userid=" + userID() + "&invoiceid=" + invoiceid + "&timestamp=" + Str_timeStamp;
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", act);
		params.addBodyParameter("userid", userID());
		params.addBodyParameter("invoiceid", invoiceid);
		params.addBodyParameter("timestamp", Str_timeStamp);
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(str1, "SIGNING_KEY_PLACEHOLDER"));
		// Request code 25 routes the reply to the delete branches of both callbacks.
		HttpAsyncTask.post(context, 25, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);

	}

	protected void closeDialog() {
		if (modfiyDeleteDialog != null) {
			modfiyDeleteDialog.cancel();
		}
	}

	/**
	 * 存本地发票信息
	 */
	protected void SaveInvoice(int position) {

		// The user ID is stored beside the title and ID so removeHostData clears the cache only
		// for the same user.
		PreferencesUtils.putString(context, "InvoiceUserID", getYApplication().getUserInfo().getID());
		PreferencesUtils.putString(context, "InvoiceTitle", infos.get(position).getTitle());
		PreferencesUtils.putString(context, "InvoiceID", infos.get(position).getInvoiceid());

	}
	protected void onRestart() {
		super.onRestart();
		// Reloads page 1 after returning from the add or modify screens.
		LoadNetData(1, 10);
	}
	/**
	 * 1 shows the spinner, 2 hides both the spinner and the retry button, 3 shows only the retry
	 * button; other values are ignored.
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
