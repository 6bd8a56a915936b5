/*
 * Lists the user's bank cards from the server. A tap stores the chosen card in preferences and
 * closes the screen, and a long press deletes a card after a confirmation dialog. Requests go
 * through HttpAsyncTask with this activity as the callback, and onSuccessCallBack2 routes each
 * result by request code: 258 for the list, 262 for a delete. The list is fetched in onCreate and
 * again in every onRestart, so a card added in AddBankCardActivity appears when the user returns.
 * The infos list is shared by the adapter and the delete path, and deletingInfo carries the card
 * from the delete request to its response.
 */
package com.example.polytb.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.DialogUtil;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;
import com.example.polytb.adapter.MyBankCardAdapter;
import com.example.polytb.model.MyBankCardInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;
import java.util.List;

public class MyBankCardActivity extends BaseActivity {
	private ListView listView;
	private MyBankCardAdapter adapter;
	/**
	 * Filled by disposeResult from the list response and handed to the adapter, so removing from
	 * it and calling notifyDataSetChanged updates the rows; null until the first successful load.
	 */
	private List<MyBankCardInfo> infos;
	private Dialog deleteDialog;
	/**
	 * Card whose delete request is in flight; set in disposeDeleteBankListener and cleared in
	 * disposeDeleteResult after a successful delete.
	 */
	private MyBankCardInfo deletingInfo;
	/**
	 * Preferences key under which the selected card is stored as one comma-joined string whose
	 * first field is the card id.
	 */
	private static final String BANK_INFO = "bankinfo";
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
			// position indexes infos directly, which matches the rows because the adapter was
			// built from this same list.
			saveBankInfo(infos.get(position));
			finish();
		}
	};

	private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
			showDeleteDialog(position);
			// Returning true consumes the long press so the ordinary item click does not also fire
			// and close the screen.
			return true;
		}

	};
	
	protected View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.mybankcard_backbtn:
				finishActivity();
				break;
			case R.id.mybankcard_add:
				disposeAddListener();
				break;
			// The cancel button of the delete dialog shares this listener, so cancelling just
			// closes the dialog.
			case R.id.dialog_hint_contact:
				closeDialog();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mybankcard_layout);
		initView();
		initEvent();
		// Requests page 1 with 10 cards per page; no later page is requested here.
		initLoda(1,10);
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.mybankcard_list);
	}

	private void initEvent() {
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(onItemLongClickListener);
		findViewById(R.id.mybankcard_backbtn).setOnClickListener(clickListener);
		findViewById(R.id.mybankcard_add).setOnClickListener(clickListener);
	}

	protected void disposeAddListener() {
		startActivity(AddBankCardActivity.class);
		overridePendingTransition(R.anim.activity_in_from_right,
				R.anim.activity_out_to_left);
	}

	/**
	 * Closes the confirmation dialog, then posts a delete for the card at position. The signed
	 * string joins act, userid, bcid and timestamp in that order, and the same values go out as
	 * body parameters next to the signature.
	 */
	protected void disposeDeleteBankListener(int position) {
		closeDialog();
		deletingInfo = infos.get(position);
		String mybcarid = deletingInfo.getBcid();
		// Seconds since the epoch by integer division, e.g. 1234567 ms becomes "1234".
		String timestamp = System.currentTimeMillis()/1000+"";
		StringBuilder builder = new StringBuilder();
		builder.append("act=").append("31010").append("&userid=").append(userID()).append("&bcid=").append(mybcarid).append("&timestamp=").append(timestamp);
		String signature = builder.toString();
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "31010");
		params.addBodyParameter("userid", userID());
		params.addBodyParameter("bcid", mybcarid);
		params.addBodyParameter("timestamp", timestamp);
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(signature, "SIGN_KEY_PLACEHOLDER"));
		// Request code 262 routes the response to disposeDeleteResult.
		HttpAsyncTask.post(context, 262, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);
	}
	
	/**
	 * Clears the stored selection only when its first comma field equals the deleted card's id, so
	 * a stored selection of another card survives. When nothing is stored, the default string is
	 * split instead and its first field is compared.
	 */
	private void removeHostData(String mybcarid){
		String info = PreferencesUtils.getString(context, BANK_INFO, "shi,ho");
		String[] infos = info.split(",");
		if(infos[0].equals(mybcarid)){
			PreferencesUtils.removeData(context, BANK_INFO);
		}
	}

	/**
	 * The dialog shows the card's bank name. The second button deletes the card at position, and
	 * the first goes to clickListener, which closes the dialog. deleteDialog keeps the reference
	 * so closeDialog can cancel it.
	 */
	protected void showDeleteDialog(final int position) {
		View serviceView = View.inflate(context, R.layout.dialog_sanp_hint, null);
		TextView textView2 = (TextView) serviceView.findViewById(R.id.dialog_hint_context);
		Button btn1 = (Button) serviceView.findViewById(R.id.dialog_hint_contact);
		Button btn2 = (Button) serviceView.findViewById(R.id.dialog_hint_payment);
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				disposeDeleteBankListener(position);
			}
		});
		textView2.setText(infos.get(position).getBbank());
		textView2.setGravity(Gravity.CENTER);
		btn1.setText("取消");
		btn2.setText("删除");
		btn1.setOnClickListener(clickListener);
		deleteDialog = DialogUtil.ShowDialog(context, serviceView, null);
		deleteDialog.show();
	}

	/**
	 * Shows a loading dialog that either callback dismisses. The signed string covers act, userid
	 * and timestamp but not pageno or pagesize.
	 */
	private void initLoda(int pg,int size) {
		showLoadingDialog("正在请求数据中...");
		String timestamp = System.currentTimeMillis()/1000+"";
		StringBuilder builder = new StringBuilder();
		builder.append("act=").append("31008").append("&userid=").append(userID()).append("&timestamp=").append(timestamp);
		String signature = builder.toString();
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "31008");
		params.addBodyParameter("userid", userID());
		params.addBodyParameter("pageno", pg+"");
		params.addBodyParameter("pagesize", size+"");
		params.addBodyParameter("timestamp", timestamp);
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(signature, "SIGN_KEY_PLACEHOLDER"));
		// Request code 258 routes the response to disposeResult.
		HttpAsyncTask.post(context, 258, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);
	}
	
	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		// Also runs after a delete response, although the delete path shows no loading dialog.
		dismissLoadingDialog();
		if(258 == reqCode){
			String res = result.result.toString();
			System.out.println(res);
			disposeResult(res);
		}
		if(262 == reqCode){
			String deleteRes = result.result.toString();
			System.out.println(deleteRes);
			disposeDeleteResult(deleteRes);
		}
	}
	
	/**
	 * Code "1" means success: the "list" array under "Data" is parsed into MyBankCardInfo objects
	 * through the TypeToken and shown. Any other code toasts the server's Msg.
	 */
	private void disposeResult(String res){
		String code = SmallFunction.getHttpBackString(res, "Code");
		if(code.equals("1")){
			Type type = new TypeToken<List<MyBankCardInfo>>() {}.getType();
			infos = SmallFunction.NewlistKeyMaps(res, "Data", "list", type);
			showListView(infos);
		}else{
			showShortToast(SmallFunction.getHttpBackString(res, "Msg"));
		}
	}
	
	/**
	 * Builds a new adapter on each load. For a null or empty list the list view is left as it was
	 * and a hint is toasted instead.
	 */
	private void showListView(List<MyBankCardInfo> infos){
		if(ListUtils.getSize(infos)>0){
			adapter = new MyBankCardAdapter(context, infos, R.layout.activity_mybankcard_list);
			listView.setAdapter(adapter);
		}else{
			showShortToast("没有我的银行卡，请去添加。");
		}
	}
	
	/**
	 * On success, removes the stored selection if it was this card, drops the card from infos and
	 * refreshes the rows. The server's Msg is toasted on success and failure alike.
	 */
	private void disposeDeleteResult(String res){
		String code = SmallFunction.getHttpBackString(res, "Code");
		if(code.equals("1")){
			//删除成功
			if (deletingInfo != null) {
				removeHostData(deletingInfo.getBcid());
				// Removes by equality; deletingInfo was taken from infos, so that object is in the
				// list.
				infos.remove(deletingInfo);
				adapter.notifyDataSetChanged();
				deletingInfo = null;
			}
		}
		showShortToast(SmallFunction.getHttpBackString(res, "Msg"));
	}

	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		dismissLoadingDialog();
		if(258 == reqCode){
			showShortToast("网络异常");
		}
		if(262 == reqCode){
			showShortToast("网络异常");
		}
	}

	/**
	 * Joins seven fields with commas in fixed order: bcid, bbank, bbankcode, bstatu, baddress,
	 * bcreatetime, busername. removeHostData reads the first field as the id. A null card stores
	 * nothing.
	 */
	private void saveBankInfo(MyBankCardInfo bankCardInfo) {
		if (bankCardInfo != null) {
			StringBuilder builder = new StringBuilder();
			builder.append(bankCardInfo.getBcid()).append(",");
			builder.append(bankCardInfo.getBbank()).append(",");
			builder.append(bankCardInfo.getBbankcode()).append(",");
			builder.append(bankCardInfo.getBstatu()).append(",");
			builder.append(bankCardInfo.getBaddress()).append(",");
			builder.append(bankCardInfo.getBcreatetime()).append(",");
			builder.append(bankCardInfo.getBusername());
			PreferencesUtils.putString(context, BANK_INFO, builder.toString());
		}
	}

	/**
	 * Does nothing when no dialog has been shown yet.
	 */
	private void closeDialog() {
		if (deleteDialog != null) {
			deleteDialog.cancel();
		}
	}
	
	@Override
	protected void onRestart() {
		// Reloads the list whenever the activity comes back to the front, for example after adding
		// a card.
		super.onRestart();
		initLoda(1,10);
	}
	
	@Override
	public void onBackPressed() {
		// After the default back handling, finishActivity applies the custom back transition.
		super.onBackPressed();
		finishActivity();
	}

	/**
	 * Finishes and replaces the default exit animation with the back transition pair.
	 */
	private void finishActivity() {
		finish();
		overridePendingTransition(R.anim.activity_back_in_right,
				R.anim.activity_back_to_left);
	}
}
