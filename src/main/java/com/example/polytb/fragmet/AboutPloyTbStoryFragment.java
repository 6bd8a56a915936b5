/*
 * Shows a story web page in a progress-aware WebView with JavaScript enabled and UTF-8 as the
 * default text encoding, loaded once the activity is created. initLoad either posts a signed
 * request to the start endpoint or reuses the raw response cached in preferences under
 * A_JTB_S_KEY. The success callback caches the response, toasts its Msg field and passes it to
 * disposeResult. Request code 289 matches the post to its callbacks, and onDestroy removes the
 * cache.
 */
package com.example.polytb.fragmet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.R;
import com.example.polytb.loadview.ProgressWebView;
import com.example.polytb.network.HttpAsyncTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

@SuppressLint("SetJavaScriptEnabled")
public class AboutPloyTbStoryFragment extends BaseFragment {
	
	/**
	 * Stays null until initView runs from onActivityCreated; webviewLoad depends on it being set.
	 */
	private ProgressWebView webview;

	/**
	 * Preferences key for the last raw response; "1" is returned when it is missing.
	 */
	private static final String A_JTB_S_KEY = "a_jtb_s_key";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// No parent is passed, so the fragment manager attaches the view to the container.
		return inflater.inflate(R.layout.fragment_about_ploytb_story, null,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView() is only available after onCreateView, which is why setup waits until here.
		initView();
	}

	private void initView() {
		
		webview = (ProgressWebView) getView().findViewById(
				R.id.about_ploytb_story_webview);
		WebSettings settings = webview.getSettings();

		// 设置与Js交互的权限
		settings.setJavaScriptEnabled(true);

		// 设置编码格式
		settings.setDefaultTextEncodingName("utf-8");
		
		webviewLoad();
		
	}
	
	/**
	 * webview加载url
	 */
	protected void webviewLoad(){
		 webview.loadUrl("http://about-pages.example/gyjtb.aspx?from=app&t=2");
	}

	protected void initLoad() {
		// The network is used when nothing is cached or the stored value is exactly "1"; otherwise
		// the stored string is treated as the response.
		if (PreferencesUtils.getString(context, A_JTB_S_KEY,"1").equals("1")) {

			// 联网
			String acttype = "71005";
			String typevalue = "2";
			// Seconds, for example 1700000000123 ms / 1000 = 1700000000.
			String timestamp = (System.currentTimeMillis() / 1000 + "");
			// Keep in step with the body parameters: "act=71005&type=2&timestamp=1700000000".
			String signature_str = "act=" + acttype + "&type=" + typevalue
					+ "&timestamp=" + timestamp;

			RequestParams params = new RequestParams();
			params.addBodyParameter("act", acttype);
			params.addBodyParameter("type", typevalue);
			params.addBodyParameter("timestamp", timestamp);
			params.addBodyParameter("signature",
					SmallFunction.encryptionVooda(signature_str, "YOUR_SIGNATURE_KEY"));

			// This fragment receives the result, and 289 is the code checked in both callbacks.
			HttpAsyncTask.post(context, 289, params,
					"http://203.0.113.10:8009/Start.aspx", false, null, this);
			
		} else {
			disposeResult(PreferencesUtils.getString(context, A_JTB_S_KEY,"1"));
		}
	}

	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		if (289 == reqCode) {
			String re = result.result.toString();
			
			// Stored before disposeResult checks Code, so any successful reply is reused by later
			// initLoad calls.
			PreferencesUtils.putString(context, A_JTB_S_KEY, re);
			
			System.out.println(re);
			// Msg is toasted whatever the Code.
			showShortToast(SmallFunction.getHttpBackString(re, "Msg"));
			disposeResult(re);
		}
	}

	protected void disposeResult(String result) {
		// Both fresh and cached responses arrive here and pass the same Code == "1" check.
		if (SmallFunction.getHttpBackString(result, "Code").equals("1")) {
		}
	}

	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		if (289 == reqCode) {
			// Failure does not change the cache, so a later initLoad goes back to the network.
			showShortToast("网络不给力");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the key on destroy makes the next instance fetch again.
		PreferencesUtils.removeData(context, A_JTB_S_KEY);
	};
}
