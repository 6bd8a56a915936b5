/*
 * Entry screen that shows its layout and, after WELCOME_DELAY, opens the main screen and closes
 * itself. The delayed task is posted on a Handler and removed in onDestroy.
 */
package com.example.polytb.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.example.polytb.BaseActivity;
import com.example.polytb.MainActivity;
import com.example.polytb.R;

/**
 * 欢迎页：程序入口，停留片刻后进入首页
 */
public class WelcomeActivity extends BaseActivity {
	/** 欢迎页停留时间(毫秒) */
	private static final long WELCOME_DELAY = 2000;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome_layout);
		handler.postDelayed(enterMain, WELCOME_DELAY);
	}

	private Runnable enterMain = new Runnable() {

		@Override
		public void run() {
			startActivity(MainActivity.class);
			// Finishing keeps the welcome screen out of the back stack.
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		// 等待中按返回键离开时，不再打开首页
		handler.removeCallbacks(enterMain);
		super.onDestroy();
	}
}
