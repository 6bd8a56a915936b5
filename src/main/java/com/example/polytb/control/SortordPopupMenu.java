/*
 * Shows a full-height popup three quarters of the screen wide, with a transparent background and
 * the sortordstyle animation. Its cancel view switches the visible content between two layouts,
 * and the listener holds the current state.
 */
package com.example.polytb.control;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.trinea.android.common.util.DialogUtil;

import com.example.polytb.R;

public class SortordPopupMenu extends PopupWindow{
	private View sortordView;
	private LinearLayout sortord_popup_layout1,sortord_popup_layout2;
	private TextView textTitle2;
	public SortordPopupMenu(Activity context) {
		sortordView = LayoutInflater.from(context).inflate(R.layout.mall_sortord_popup_layout, null);
		int w = DialogUtil.getScreenWidth(context);
		this.setContentView(sortordView);
        // Integer arithmetic: a 1080 px screen gives an 810 px popup.
        this.setWidth(w*3/4);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.sortordstyle);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        
        sortordView.findViewById(R.id.sortord_popup_cancel).setOnClickListener(clickListener);
        sortord_popup_layout1 =(LinearLayout) sortordView.findViewById(R.id.sortord_popup_layout1);
        sortord_popup_layout2 =(LinearLayout) sortordView.findViewById(R.id.sortord_popup_layout2);
        textTitle2 = (TextView) sortordView.findViewById(R.id.sortord_popup_title1);
        
        
        
	}
	
	/**
	 * isVisible lives inside this listener and starts false. The first tap on sortord_popup_cancel
	 * shows layout2 and the title view and hides layout1. The next tap reverses that, and the two
	 * states keep alternating. Clicks from any other view id fall through to default and change
	 * nothing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		private boolean isVisible ;
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sortord_popup_cancel:
				if (!isVisible) {
					textTitle2.setVisibility(View.VISIBLE);
					sortord_popup_layout2.setVisibility(View.VISIBLE);
					sortord_popup_layout1.setVisibility(View.GONE);
					isVisible = true;
				}else {
					textTitle2.setVisibility(View.GONE);
					sortord_popup_layout2.setVisibility(View.GONE);
					sortord_popup_layout1.setVisibility(View.VISIBLE);
					isVisible = false;
				}
				break;

			default:
				break;
			}
		}
	};
}
