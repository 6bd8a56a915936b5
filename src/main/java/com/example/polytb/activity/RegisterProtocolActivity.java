/*
 * Static screen that shows the registration agreement from its layout; its only behavior is a back
 * button that closes the screen.
 */
package com.example.polytb.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;

/**
 * 注册协议
 */
public class RegisterProtocolActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register_protocol_layout);
		findViewById(R.id.registerprotocol_backbtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
