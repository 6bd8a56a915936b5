/*
 * Loads and lists the vouchers the logged-in user can claim. initLoad posts request 101 only when
 * user info exists, showing the progress bar while it runs. disposeResult parses a Code "1" reply
 * from Data.voucherslist into GetCouponsInfo items for GetCouponsAdapter; any other reply shows
 * the empty image and a message. A network failure reveals a retry button, and tapping it calls
 * initLoad again. showLoadLayot switches between the loading, idle and failed states.
 */
package com.example.polytb.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;
import com.example.polytb.adapter.GetCouponsAdapter;
import com.example.polytb.model.GetCouponsInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 可领取抵用劵列表
 */
public class GetCouponsActivity extends BaseActivity {
	
	private ListView listView;
	private GetCouponsAdapter adapter;
	//加载布局
	private ProgressBar loadImg;
	private Button load_failed_btn;
	//没有抵用劵时显示的图
	private ImageView get_coupons_noimg;
	/**
	 * This list is replaced by each successful load.
	 */
	private List<GetCouponsInfo>infos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_get_coupons);
		initView();
		initEvent();
		initLoad();
	}

	private void initView() {
		loadImg=(ProgressBar)findViewById(R.id.get_coupons_loadimg);
		load_failed_btn=(Button)findViewById(R.id.get_coupons_load_failed_btn);
		listView=(ListView)findViewById(R.id.get_coupons_list);

		get_coupons_noimg=(ImageView)findViewById(R.id.get_coupons_noimg);
		load_failed_btn.setOnClickListener(clickListener);
		
	}

	private void initEvent() {
		findViewById(R.id.get_coupons_backbtn).setOnClickListener(clickListener);
	}

	protected View.OnClickListener clickListener= new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.get_coupons_backbtn:
				disposeBackListener();
				break;
			case R.id.get_coupons_load_failed_btn:
				initLoad();
				break;
			}
		}
	};
	protected void disposeBackListener() {
		finish();
	}

	
	String json="";
	
	
	//请求可领取抵用劵数据...
	private void initLoad() {
		// With no logged-in user nothing is requested and the layout stays as it is.
		if(getYApplication().getUserInfo()!=null){
			showLoadLayot(1);
			// This timestamp is in milliseconds, and the same string is both signed and sent.
			String time=System.currentTimeMillis()+"";
	    	// This local json hides the field above, and the signed text must list act, userid and
	    	// timestamp in the same order as the body fields.
	    	String json="act=23003&userid="+getYApplication().getUserInfo().getID()+"&timestamp="+time	+"";
	    	RequestParams params=new RequestParams();
	    	params.addBodyParameter("act","23003");
	    	params.addBodyParameter("userid",getYApplication().getUserInfo().getID());
	    	params.addBodyParameter("timestamp",time);
	    	params.addBodyParameter("signature",SmallFunction.encryptionVooda(json,"SIGNATURE_KEY_PLACEHOLDER"));
	    	
	    	// Request code 101 is how the callbacks route this reply.
	    	HttpAsyncTask.post(context,101, params,
	    			"http://203.0.113.10:8009/Start.aspx", false, null, this);
		}
	}
	// 请求数据成功回调...
	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		// The progress bar is hidden for every successful reply, whatever its request code.
		showLoadLayot(2);
		if(reqCode==101){
			String jsonString=result.result.toString();
			System.out.println(jsonString);
			disposeResult(jsonString);
		}
	}
	
	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		if(reqCode==101){
         showShortToast("网络不给力");
		 // The retry button shown here calls initLoad, which switches back to the loading state.
		 showLoadLayot(3);
		}
	}
	//处理返回的数据...
	private void disposeResult(String jsonString) {
		// An empty reply shows the no-voucher image instead of an empty list.
		if(!TextUtils.isEmpty(jsonString)&&!jsonString.equals("")){
			String code="";
			code=SmallFunction.getHttpBackString(jsonString, "Code");
			if(code.equals("1")){
				Type type=new TypeToken<List<GetCouponsInfo>>(){}.getType();
			    // The type token lets the voucherslist array inside Data be read as a typed list.
			    infos=SmallFunction.NewlistKeyMaps(jsonString,"Data", "voucherslist", type);
			    showListView(infos);
			}else{
			  get_coupons_noimg.setVisibility(View.VISIBLE);
			  showShortToast(SmallFunction.getHttpBackString(jsonString, "Msg"));
			}
		}else{
		  get_coupons_noimg.setVisibility(View.VISIBLE);
		  showShortToast("暂无可领取抵用劵");
		}
	}
    //显示抵用劵列表……
	private void showListView(List<GetCouponsInfo> list) {
      // An empty result shows the image instead of installing an adapter, so a list from an
      // earlier load stays on screen.
      if(ListUtils.getSize(list)>0){
    	get_coupons_noimg.setVisibility(View.GONE);
  		adapter=new GetCouponsAdapter(context,list,userID());
  		listView.setAdapter(adapter);
      }else{
        get_coupons_noimg.setVisibility(View.VISIBLE);
        showShortToast("暂无可领取抵用劵");
      }
	}
	
	 /**
	  * Mode 1 shows loading, mode 2 hides both views, mode 3 shows the retry button; any other
	  * value changes nothing.
	  */
	 public  void showLoadLayot(int i){
	    switch (i) {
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
		}
    }
}
