/*
 * Shows an introduction web page in a progress-aware WebView with JavaScript on and UTF-8 as the
 * default encoding, and also holds the introduction text as three static strings. initLoad posts a
 * signed request with type 1 to the start endpoint, or reuses the raw response cached in
 * preferences under A_JTB_I_KEY. The success callback caches the response, toasts its Msg field
 * and sends it to disposeResult, which copies the Data field into text when Code is "1". Request
 * code 289 links the post to its callbacks, and onDestroy clears the cache.
 */
package com.example.polytb.fragmet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.R;
import com.example.polytb.loadview.ProgressWebView;
import com.example.polytb.network.HttpAsyncTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

@SuppressLint("SetJavaScriptEnabled")
public class AboutPloyTbIntroduceFragment extends BaseFragment {

	/**
	 * Target for the server's Data field; disposeResult checks it for null before writing to it.
	 */
	private TextView text;
	/**
	 * Null until onActivityCreated, so webviewLoad must not run before that.
	 */
	private ProgressWebView webview;

	/**
	 * Paragraphs are laid out with literal tabs for indentation and "\n\n" for blank lines between
	 * them.
	 */
	public static final String INTRODUCE_ONE = "\t\t珍宝汇是由珍宝汇科技有限公司开发，专业为"
			+ "珠宝网络电商商家提拱资源整合的平台。\n\n \t\t"
			+ "珍宝汇的事业观：提供珠宝商的货源平台，推动互联网珠宝销售渠道\n\n"
			+ "珍宝汇的愿景：最诚信的互联网珠宝企业\n\n"
			+ "珍宝汇的使命：打造中国第一的珠宝网络无假货平台\n\n" + "前言：\n\n"
			+ "\t\t一个伟大的组织能够长期生存下来，最主要的条件并非结构或管理技巧，"
			+ "而是我们称之为信念的精神力量，也就是所谓的企业核心价值观。\n\n"
			+ "珍宝汇的核心价值观\n\n";

	/**
	 * The quote marks sit in separate non-final statics, and INTRODUCE_TWO refers to them by
	 * simple name, so they must stay above it; a forward reference there is a compile error.
	 */
	static String chL = "“";
	static String chR = "”";

	public static final String INTRODUCE_TWO = "\t\t一切以客户及珠宝商家的需求为导向的平台\n\n"
			+ "先卖信誉，后卖产品\n\n" + "忠诚正直，专业进取\n\n" + "\t\t" + chL
			+ "先卖信誉，后卖产品" + chR + "是我们作为一个珠宝商提供给顾客的最核心的价值。"
			+ "作为珍宝汇，珠宝只是载体，如果单纯为了追求利润，完全可以通过降低成本达到目的，"
			+ "但我们认为只有完美的品质，才是我们值得骄傲的！"
			+ "我不能给您最低的价格，但我能给您最高的品质；\n\n" + "\t\t" + chL
			+ "一切以客户的需求为导向！" + chR + "珍宝汇始终致力于将线下商家及顾客当作为亲密的朋友，"
			+ "例如一些细节的设置，从最简单的给每位顾客提供饮品到提供一对一的专业服务，"
			+ "再到每年的返礼活动，定期举办VIP酒会活动，"
			+ "您可以看到珍宝汇珠宝全心全意为客人着想，塔建顶级服务的专业理念。\n\n" + "\t\t" + chL + "忠诚正直，专业进取"
			+ chR;

	public static final String INTRODUCE_THREE = "一个企业若想要持续发展。珍宝汇也在创造一种开明、阳光、公正的体制氛围，"
			+ "无论是在外界还是公司内部看来，都是专业进取积极向上的，"
			+ "污浊与瑕疵是无法在公司滋生成长的。也只有这样，珍宝汇才能保持长盛不衰，时刻立于风云变幻的市场经济浪潮中。\n";

	/**
	 * Preferences key for the cached raw response; when it is absent, reads return "1".
	 */
	private static final String A_JTB_I_KEY = "a_jtb_i_key";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no root, so the fragment manager attaches the returned view to the
		// container.
		return View.inflate(context, R.layout.fragment_about_ploytb_introduce,
				null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Set up here rather than in onCreateView because getView() returns the inflated view only
		// after onCreateView has returned.
		webview = (ProgressWebView) getView().findViewById(
				R.id.about_ploytb_introduce_webview);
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
		 webview.loadUrl("http://about-pages.example/gyjtb.aspx?from=app&t=1");
	}

	protected void initLoad() {
		// A missing key and a stored "1" both mean "fetch"; any other stored string is reused as
		// the response.
		if (PreferencesUtils.getString(context, A_JTB_I_KEY, "1").equals("1")) {

			// 联网
			String acttype = "71005";
			String typevalue = "1";
			// Seconds since the epoch, for example 1700000000123 ms / 1000 = 1700000000.
			String timestamp = (System.currentTimeMillis() / 1000 + "");
			// Must match the body parameters in values and order, e.g.
			// "act=71005&type=1&timestamp=1700000000".
			String signature_str = "act=" + acttype + "&type=" + typevalue
					+ "&timestamp=" + timestamp;

			RequestParams params = new RequestParams();
			params.addBodyParameter("act", acttype);
			params.addBodyParameter("type", typevalue);
			params.addBodyParameter("timestamp", timestamp);
			params.addBodyParameter("signature",
					SmallFunction.encryptionVooda(signature_str, "YOUR_SIGNATURE_KEY"));

			// Code 289 returns in the callbacks below, with this fragment as the receiver.
			HttpAsyncTask.post(context, 289, params,
					"http://203.0.113.10:8009/Start.aspx", false, null, this);

		} else {
			disposeResult(PreferencesUtils.getString(context, A_JTB_I_KEY, "1"));
		}
	}

	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		if (289 == reqCode) {
			String re = result.result.toString();

			// Cached before the Code check, so later initLoad calls reuse the response even when
			// Code is not "1".
			PreferencesUtils.putString(context, A_JTB_I_KEY, re);

			System.out.println(re);
			// The Msg field is toasted on every success with code 289, whatever the Code.
			showShortToast(SmallFunction.getHttpBackString(re, "Msg"));
			disposeResult(re);
		}
	}

	protected void disposeResult(String result) {
		// Both the network path and the cache path end here; text is only updated when it is set
		// and Code is "1", and Data then replaces its whole content.
		if (text != null && SmallFunction.getHttpBackString(result, "Code").equals("1")) {
			text.setText(SmallFunction.getHttpBackString(result, "Data"));

		}
	}

	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		// Only the 289 request shows the failure toast; the cache stays as it was, so a later
		// initLoad retries.
		if (289 == reqCode) {
			showShortToast("网络不给力");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping the key means a recreated fragment starts again with the "1" default and
		// fetches.
		PreferencesUtils.removeData(context, A_JTB_I_KEY);
	};
}
