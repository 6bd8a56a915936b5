/*
 * Shows a full-screen, centred prompt with a message, a cancel button that closes it, and a
 * confirm button whose action the caller supplies. The constructor's text is stored but appears
 * only after setText, because init never writes it to the view. dismiss does nothing unless the
 * dialog is showing.
 */
package com.example.polytb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.example.polytb.R;

public class HintDialog extends Dialog {

	private Context context;
	private TextView hint_confirm;
	private TextView mHtvText;
	private String mText;

	public HintDialog(Context context, String text) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		this.context = context;
		this.mText = text;
		init();
	}

	private void init() {
		setContentView(R.layout.dialog_hint_layout);
		mHtvText = (TextView) findViewById(R.id.hint_context);
		hint_confirm = (TextView) findViewById(R.id.hint_confirm);
		 findViewById(R.id.hint_cancel).setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		getWindow().setGravity(Gravity.CENTER);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setCancelable(true);
		setCanceledOnTouchOutside(true);		
	}

	public void setText(String mText) {
		this.mText = mText;
		mHtvText.setText(mText);
	}
	/**
	 * Confirm does not close the dialog by itself; the given listener has to call dismiss.
	 */
	public void setOnclickListener(View.OnClickListener onClickListener){
		hint_confirm.setOnClickListener(onClickListener);
	}
	@Override
	public void dismiss() {
		if (isShowing()) {
			super.dismiss();
		}
	}
}
