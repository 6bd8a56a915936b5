/*
 * Fetches and lists the transaction codes of the order whose ID arrives in the "orderid" intent
 * extra. initLoad shows a spinner and posts a signed request 293. A success reply hides the
 * spinner and, when Code is "1" and the list is not empty, binds the items to the ListView. A
 * network failure shows a retry button that runs initLoad again. showLoadImg switches between the
 * spinner, nothing, and the retry button.
 */
package com.example.polytb.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;
import com.example.polytb.adapter.TransactionCodeAdapter;
import com.example.polytb.model.TransactionCodeInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 交易码
 */
public class TransactionCodeActivity extends BaseActivity {
  private String orderid;
  
  private ProgressBar load_img;
  private Button load_failed_btn;
  private ListView list;
  
  private List<TransactionCodeInfo> infos;
  private TransactionCodeAdapter adapter;
  
  /**
   * Values for showLoadImg: show is the spinner only, hide shows neither view, and show_btn is the
   * retry button only.
   */
  private final int show = 1;
  private final int hide = 2;
  private final int show_btn = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_transaction_layout);
		initView();
		initEvent();
		initLoad();
	}
	
	private void initView(){
		// May be null if the extra is missing; it is then sent as-is in the request.
		orderid = getIntent().getStringExtra("orderid");
		
		load_img = (ProgressBar)findViewById(R.id.transaction_loadimg);
		load_failed_btn = (Button)findViewById(R.id.transaction_load_failed_btn);
		
		list = (ListView)findViewById(R.id.transaction_list);
	}
	
	private void initEvent(){
		findViewById(R.id.transaction_backbtn).setOnClickListener(clickListener);
		load_failed_btn.setOnClickListener(clickListener);
		
	}
	
	 protected View.OnClickListener clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.transaction_backbtn:
					disposeBackBtListener();
					break;
				case R.id.transaction_load_failed_btn:
					disposeLoadFaildedBtListener();
					break;
				}
			}
		};
		
		protected void disposeBackBtListener(){
			finish();
		}
		
		/**
		 * Retry re-shows the spinner and repeats the whole request with a fresh timestamp.
		 */
		protected void disposeLoadFaildedBtListener(){
			initLoad();
		}
		
	private void initLoad(){
		showLoadImg(show);
        String time = new StringBuilder(String.valueOf(System.currentTimeMillis() / 1000L)).toString();
        // The signed string places pcordid before userid, which differs from the order in which
        // the body parameters are added.
        String str = "act=71008&pcordid="+orderid+"&userid="+userID()+"&timestamp="+time;
        RequestParams params = new RequestParams();
        params.addBodyParameter("act", "71008");
        params.addBodyParameter("userid", userID());
        params.addBodyParameter("pcordid", orderid);
        params.addBodyParameter("timestamp", time);
        params.addBodyParameter("signature",  SmallFunction.encryptionVooda(str, "SIGN_KEY"));
        // Request code 293 selects the matching branches in both callbacks.
        HttpAsyncTask.post(context,293, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);
	}
	
	 @Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		switch (reqCode) {
		case 293:
			// The spinner is hidden before parsing, so it also disappears when Code is not "1".
			showLoadImg(hide);
			String str = result.result.toString();
			System.out.println(str);
			String code = SmallFunction.getHttpBackString(str, "Code");
			if(code.equals("1")){
				   Type typeTransaction = new TypeToken<List<TransactionCodeInfo>>() {}.getType();
				   // Reads the "list" array from the reply's "Data" object into
				   // TransactionCodeInfo objects.
				   infos =SmallFunction.NewlistKeyMaps(str, "Data", "list", typeTransaction);
				   if(ListUtils.getSize(infos) > 0){
					   adapter = new TransactionCodeAdapter(context, infos, R.layout.activity_transaction_list);
					   list.setAdapter(adapter);
				   } else {
					   showShortToast("没有数据");
				   }
			}
			 // The server's Msg text is shown for every reply, whether it succeeded or not.
			 showShortToast(SmallFunction.getHttpBackString(str, "Msg"));
			break;
		}
	}
	 
	 @Override
	public void onFailureCallBack2(int errType, HttpException error, String msg) {
		super.onFailureCallBack2(errType, error, msg);
		switch (errType) {
		case 293:
			 showShortToast("网络不给力");
			 // Swaps the spinner for the retry button so the user can reload.
			 showLoadImg(show_btn);
			break;
		}
	}
	 /**
	  * Values other than 1, 2 or 3 leave both views unchanged.
	  */
	 protected void showLoadImg(int num){
		 switch (num) {
		case 1:
			load_img.setVisibility(View.VISIBLE);
			load_failed_btn.setVisibility(View.GONE);
			break;
		case 2:
			load_img.setVisibility(View.GONE);
			load_failed_btn.setVisibility(View.GONE);
			break;
		case 3:
			load_img.setVisibility(View.GONE);
			load_failed_btn.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	 }
	
}
