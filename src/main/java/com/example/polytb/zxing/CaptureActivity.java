package com.example.polytb.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.example.polytb.R;

/**
 * 扫一扫。
 * Stand-in for the camera scanner: the camera is a device that is not rebuilt here, so this
 * screen only tells that scanning needs a camera and goes back; nothing is decoded.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zxing);
		findViewById(R.id.capture_backbtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
