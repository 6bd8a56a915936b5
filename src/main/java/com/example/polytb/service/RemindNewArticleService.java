/*
 * Background service that polls the server for reminder counts. Each start stores the latest sid
 * and restarts a single Handler loop. The loop sends a signed POST at once and then every
 * REMIND_INTERVAL, and broadcasts the raw reply text only within this package. The loop runs on
 * the handler until the service is destroyed; failed requests are dropped and the next tick tries
 * again.
 */
package com.example.polytb.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.TAApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 定时向后台查询提醒个数（学习课堂新文章、抢拍、新品），<br/>
 * 把返回的原文以广播 badge_count（extra "badge_count"）交给主界面。<br/>
 * 请求不走 HttpAsyncTask：它只有一个共用的回调，会抢走当前界面的请求结果。
 */
public class RemindNewArticleService extends Service {

	/** 查询间隔 */
	public static final long REMIND_INTERVAL = 60 * 1000;

	private static final String URL = "http://203.0.113.10:8009/Start.aspx";

	private final Handler handler = new Handler();
	/** 主界面传来的最新文章标识 */
	private String sid = "";

	private final Runnable remindTask = new Runnable() {
		@Override
		public void run() {
			loadBadgeCount();
			// Reschedules after queuing the request, so ticks come every 60 seconds whether or not
			// the previous reply has arrived.
			handler.postDelayed(this, REMIND_INTERVAL);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start without a sid extra keeps the previously stored sid.
		if (intent != null && intent.getStringExtra("sid") != null) {
			sid = intent.getStringExtra("sid");
		}
		// 重复启动时只保留一个查询循环
		handler.removeCallbacks(remindTask);
		// Posted rather than called, so the first request runs after onStartCommand returns.
		handler.post(remindTask);
		// The system does not restart the service if it is killed; polling resumes only with a new
		// start.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(remindTask);
		super.onDestroy();
	}

	/**
	 * 首页提醒个数（act 71020），签名与我的界面的同一请求相同
	 */
	protected void loadBadgeCount() {
		// Uses the logged-in user's ID; otherwise it falls back to the stored user_id preference,
		// and then to "3".
		String userid = TAApplication.getApplication().getUserInfo() != null ? TAApplication
				.getApplication().getUserInfo().getID() : PreferencesUtils.getString(this, "user_id", "3");
		// Seconds since the epoch, as the text sent in the timestamp field.
		String timestamp = System.currentTimeMillis() / 1000 + "";
		// The signature covers act, userid and timestamp in this order; sid is sent but not
		// signed.
		String signature = "act=71020&userid=" + userid + "&timestamp=" + timestamp;
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "71020");
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("sid", sid);
		params.addBodyParameter("timestamp", timestamp);
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(signature, "SIGN_KEY_PLACEHOLDER"));
		new HttpUtils().send(HttpRequest.HttpMethod.POST, URL, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Intent intent = new Intent(TAApplication.BADGE_COUNT);
				// Limiting the broadcast to this package keeps the count from reaching other apps.
				intent.setPackage(getPackageName());
				intent.putExtra(TAApplication.BADGE_COUNT, responseInfo.result);
				sendBroadcast(intent);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// 等下一次查询
			}

			@Override
			public void onCancelled() {
			}
		});
	}
}
