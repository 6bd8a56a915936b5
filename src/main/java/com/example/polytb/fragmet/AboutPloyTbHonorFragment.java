/*
 * Shows a web page in a progress-aware WebView, with JavaScript enabled and UTF-8 as the default
 * text encoding, once the host activity exists. Separately, initLoad either posts a signed request
 * to the start endpoint or reuses the response cached in preferences under A_JTB_H_KEY. The
 * success callback caches the raw response, toasts its Msg field and hands it to disposeResult.
 * Request code 289 ties the post to its callbacks, and onDestroy deletes the cache so that a new
 * instance fetches again.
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
public class AboutPloyTbHonorFragment extends BaseFragment {

	/**
	 * Assigned in initView, so it stays null until onActivityCreated has run, and calling
	 * webviewLoad earlier would throw a NullPointerException.
	 */
	private ProgressWebView webview;
	
	/**
	 * Preferences key holding the last raw server response; when the key is missing, reads fall
	 * back to "1".
	 */
	private static final String A_JTB_H_KEY = "a_jtb_h_key";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent and not attached, because the fragment manager adds the
		// returned view to the container itself.
		return inflater.inflate(R.layout.fragment_about_ploytb_honor, null,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView() is only non-null after onCreateView has returned, so the view lookup is done
		// here.
		initView();
	}

	private void initView() {
		
		webview = (ProgressWebView) getView().findViewById(
				R.id.about_ploytb_honor_webview);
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
		 webview.loadUrl("http://about-pages.example/gyjtb.aspx?from=app&t=5");
	}

	protected void initLoad() {
		// "1" works both as the default and as the refetch marker: a missing key, or a stored
		// value of exactly "1", goes to the network, and any other value is treated as a cached
		// response.
		if (PreferencesUtils.getString(context, A_JTB_H_KEY,"1").equals("1")) {

			// 联网
			String acttype = "71005";
			String typevalue = "2";
			// Unix time in seconds, for example 1700000000123 ms / 1000 = 1700000000.
			String timestamp = (System.currentTimeMillis() / 1000 + "");
			// Must list the same values in the same order as the body parameters, e.g.
			// "act=71005&type=2&timestamp=1700000000".
			String signature_str = "act=" + acttype + "&type=" + typevalue
					+ "&timestamp=" + timestamp;

			RequestParams params = new RequestParams();
			params.addBodyParameter("act", acttype);
			params.addBodyParameter("type", typevalue);
			params.addBodyParameter("timestamp", timestamp);
			// The signature is computed from signature_str alone, so a body value changed without
			// the same change to that string no longer matches it.
			params.addBodyParameter("signature",
					SmallFunction.encryptionVooda(signature_str, "YOUR_SIGNATURE_KEY"));

			// This fragment is the callback target, and code 289 comes back in onSuccessCallBack2
			// or onFailureCallBack2.
			HttpAsyncTask.post(context, 289, params,
					"http://203.0.113.10:8009/Start.aspx", false, null, this);
			
		} else {
			disposeResult(PreferencesUtils.getString(context, A_JTB_H_KEY,"1"));
		}
	}

	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		// Only the 289 request is handled here; other codes get just the superclass handling.
		if (289 == reqCode) {
			String re = result.result.toString();
			
			// The response is cached before its Code is checked, so the next initLoad reuses even
			// a response whose Code is not "1" instead of refetching.
			PreferencesUtils.putString(context, A_JTB_H_KEY, re);
			
			System.out.println(re);
			// The server's Msg field is toasted whatever the Code.
			showShortToast(SmallFunction.getHttpBackString(re, "Msg"));
			disposeResult(re);
		}
	}

	/**
	 * Called with either a fresh response or the cached one, so both paths pass through the same
	 * Code == "1" check.
	 */
	protected void disposeResult(String result) {
		if (SmallFunction.getHttpBackString(result, "Code").equals("1")) {
		}
	}

	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		if (289 == reqCode) {
			// A failure leaves the cache untouched, so the next initLoad tries the network again.
			showShortToast("网络不给力");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the key limits the cached response to this fragment instance.
		PreferencesUtils.removeData(context, A_JTB_H_KEY);
	};
}
