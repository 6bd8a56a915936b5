package com.example.polytb.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.example.polytb.R;
import com.example.polytb.activity.ProductDetailsActivity;

/**
 * 扫一扫。
 * Stand-in for the camera scanner: the camera is a device that is not rebuilt here, so the user
 * types the code that the camera would read, and it is handed on as a scanned code is: the
 * product details with the code as its "id" (a 13-character code is looked up as a barcode).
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
		findViewById(R.id.capture_confirm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String code = ((EditText) findViewById(R.id.capture_code)).getText().toString().trim();
				if (code.length() > 0) {
					Intent intent = new Intent(CaptureActivity.this, ProductDetailsActivity.class);
					intent.putExtra("id", code);
					startActivity(intent);
					finish();
				}
			}
		});
	}
}
