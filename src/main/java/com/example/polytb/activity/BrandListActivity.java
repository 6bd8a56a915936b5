/*
 * Loads the product list of one brand and shows it in a grid with sticky section headers. onCreate
 * sends a single signed request for page 1 of 10 items using the brand id from the intent. On a
 * response with Code "1", it parses the product list from Data.plist and the brand details from
 * Data.blist and sets both on a new adapter. The loading dialog opened before the request is
 * closed in both the success and the failure callback.
 */
package com.example.polytb.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;
import com.example.polytb.adapter.BrandListAdapter;
import com.example.polytb.headergridview.StickyGridHeadersGridView;
import com.example.polytb.model.BrandListDetails;
import com.example.polytb.model.BrandListInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;
import java.util.List;

public class BrandListActivity extends BaseActivity {
	
	private StickyGridHeadersGridView gridview;
	/**
	 * Brand id from the "ID" extra; set in initData and sent as bid.
	 */
	private int  id;
	private List<BrandListInfo>  infos;
	private BrandListAdapter  adapter;
	private BrandListDetails  details;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_brandlist_layout);
		initView();
		// Only one page is ever requested: page 1 with 10 items.
		initData(1, 10);
		initEvent();
	}
    
	private void initView() {

		gridview=(StickyGridHeadersGridView) findViewById(R.id.brandlist_gridview);
		// Flips whatever sticky-header setting the grid starts with.
		gridview.setAreHeadersSticky(!gridview.areHeadersSticky());

	}
	private void initEvent() {
		findViewById(R.id.brandlist_backbtn).setOnClickListener(clickListener);
		
	}
	
	protected View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.brandlist_backbtn:
				finish();
				break;
			}

		}
	};
	private void initData(int pagestart, int pagesize) {
	       
        	showLoadingDialog("请求中...");
        	// A missing "ID" extra falls back to brand 1.
        	id=getIntent().getIntExtra("ID",1);
        	// Unix seconds; the same value must go into both the signed string and the timestamp
        	// field, or the signature will not match.
        	long timestamp = System.currentTimeMillis() / 1000;
    		// The signature covers only act, timestamp and bid, in this order. Paging fields are
    		// sent unsigned. For example, bid 5 signs "act=13006&timestamp=<seconds>&bid=5".
    		String strAct = "act=13006&timestamp=" + timestamp + "&bid=" + id ;
    		String temp = null;
    		RequestParams params = new RequestParams();
    		params.addBodyParameter("act", "13006");
    		params.addBodyParameter("bid",String.valueOf(id));
    		params.addBodyParameter("timestamp", String.valueOf(timestamp));
    		
    		params.addBodyParameter("pageno", String.valueOf(pagestart));
    		params.addBodyParameter("pagesize",String.valueOf(pagesize));

    		// 请求签名
    		temp = SmallFunction.encryptionVooda(strAct, "YOUR_SIGN_KEY");
    		params.addBodyParameter("signature", temp);
    		// Request code 53 ties the response to the callbacks below.
    		HttpAsyncTask.post(context,
    				53, params, "http://203.0.113.22:8009/Start.aspx", false, null,this);
        }
		
	@Override
	public <T> void onSuccessCallBack2(int reqCode,
			ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		if (reqCode == 53) {
			String reStr = result.result.toString();
			
			System.out.println(reStr);
			String res = SmallFunction.getHttpBackString(reStr, "Code");
			// Any Code other than "1" leaves the grid empty without a message.
			if (res.equals("1")) {
				Type	infotype=new TypeToken<List<BrandListInfo>>() {}.getType();
			    Type	detailstype=new TypeToken<BrandListDetails>() {}.getType();
			    // The product list is read from Data.plist and the brand details from Data.blist
			    // of the same response.
			    infos=SmallFunction.NewlistKeyMaps(reStr, "Data", "plist", infotype);
			    details = SmallFunction.getBrandListDetails(reStr, "Data", "blist", detailstype);
			    adapter=new BrandListAdapter(context, details, infos);
			    gridview.setAdapter(adapter);
			    
			}
			
		}
		// Dismissed outside the code check, so any successful request closes the dialog.
		dismissLoadingDialog();
	}
	
	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		if (reqCode == 53) {
			// The toast includes the HTTP exception code and the message, for example
			// "请求错误:404:...".
			showShortToast("请求错误:" + error.getExceptionCode() + ":" + msg);
		}
		dismissLoadingDialog();
		
	}
	
	

}
