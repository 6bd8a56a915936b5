/*
 * Shows a full-screen, centred loading dialog with a progress bar and a message, which the back
 * key or an outside touch can cancel. init runs from the constructor, so the text view exists
 * before setText can be called. dismiss checks isShowing first, so calling it when the dialog is
 * not on screen does nothing.
 */
package com.example.polytb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;

import com.example.polytb.R;
import com.example.polytb.control.HandyTextView;

public class FlippingLoadingDialog extends Dialog {

	private Context context;

	private ProgressBar mFivIcon;
	private HandyTextView mHtvText;
	private String mText;

	public FlippingLoadingDialog(Context context, String text) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		this.context = context;
		this.mText = text;
		init();
	}

	private void init() {
		setContentView(R.layout.diloag_flipping_loading);
		mFivIcon = (ProgressBar) findViewById(R.id.loadingdialog_loadimg);
		mHtvText = (HandyTextView) findViewById(R.id.loadingdialog_htv_text);
		
		mHtvText.setText(mText);
		getWindow().setGravity(Gravity.CENTER);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setCancelable(true);
		setCanceledOnTouchOutside(true);		
	}

	public void setText(String mText) {
		this.mText = mText;
		mHtvText.setText(mText);
	}

	@Override
	public void dismiss() {
		if (isShowing()) {
			super.dismiss();
		}
	}
}
