/*
 * Shows a full-width, content-height, focusable popup from dialog_backhome_layout. Its root
 * consumes every touch and dismisses the popup when a touch is released above
 * product_details_pop_top.
 */
package com.example.polytb.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.polytb.R;

public class ProductDetailsPopupMenu extends PopupWindow {

		private View menuView;
		private Context 		   mContext;

		public ProductDetailsPopupMenu(final Activity context,View.OnClickListener itemClick){
			mContext = context;
			menuView = View.inflate(context, R.layout.dialog_backhome_layout, null);
			this.setContentView(menuView);		
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			this.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(R.color.layout_background);
			
			// Returning true consumes all touches on the root. If product_details_pop_top's top is
			// 120, a release at y = 80 dismisses the popup.
			menuView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int height = menuView.findViewById(R.id.product_details_pop_top).getTop();  
					int y = (int) event.getY();
					if(event.getAction() == MotionEvent.ACTION_UP){
						if(y<height){
							dismiss();
						}
					}
					return true;
				}
			});
		}
		
		
		public View getPopupwindowView() {
			return menuView;
		}
		
		/**
		 * 动态设置PopupWindow宽度
		 * @Title: Width
		 * @param context
		 */
		@SuppressWarnings("deprecation")
		protected int Width(Activity context){
			// Subtracts 210 dp, converted to pixels with the display density, from the screen
			// width. On a 1080 px screen at density 3 that gives 1080 − 630 = 450.
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			float density = dm.density;
			int screenWidth = context.getWindowManager().getDefaultDisplay().getWidth();
			int width =(int) (screenWidth - 210 * density);
			return width;
		}


	}
