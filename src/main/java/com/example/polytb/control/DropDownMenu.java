/*
 * Builds a full-height popup of six radio options, all of whose clicks go to the caller's
 * listener, and stores the checked option in preferences under "num" as "1" to "6" so a later
 * instance checks it again. The constructor inflates the layout and finds the buttons. It attaches
 * the listeners and shows or hides a badge image based on mallCount and the "mall_hint"
 * preference. It also starts a thread that loads a typeface from assets. That thread passes the
 * typeface to mHandler, which sets it on the six buttons on the thread that built the menu.
 * Releasing a touch above the set_pop view dismisses the popup.
 */
package com.example.polytb.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.trinea.android.common.util.DialogUtil;
import cn.trinea.android.common.util.PreferencesUtils;

import com.example.polytb.R;

/**
 * 商城首页下拉
 */
public class DropDownMenu extends PopupWindow{

	/**
	 * Inflated root of the popup, kept so the touch listener can measure child positions and so
	 * callers can reach it through getPopupwindowView.
	 */
	private View menuView;
	/**
	 * Preference values: new is "1", good "2", brand "3", mall "4", integral "5", appreciate "6".
	 * The declaration order here differs from that numbering.
	 */
	private RadioButton mall_new_product,mall_good_product,mall_brand_product,mall_mall_product,mall_appreciate_product,mall_integral_product;
	private Context mContext;
	/**
	 * Badge shown next to the new-product option while there is a mall count and the "mall_hint"
	 * flag is still unset.
	 */
	private ImageView mall_new_iv;
	public View getPopupwindowView() {
		return menuView;
	}

	/**
	 * Field initializers run before this body, so runnable and mHandler already exist when the
	 * loader thread starts below.
	 */
	@SuppressWarnings("deprecation")
	public DropDownMenu(final Activity context,View.OnClickListener itemClick,int mallCount){
		mContext = context;
		menuView = LayoutInflater.from(context).inflate(R.layout.mall_popupwindow_layout,null);
		this.setContentView(menuView);		
		// Width is the screen width minus the x400 dimension; for example, a 1080 px screen with
		// x400 resolving to 400 px gives a 680 px popup.
		this.setWidth(Width(context));
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.mystyle);
		// Fully transparent background, so whatever lies under the popup's empty area stays
		// visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);	

        mall_new_product = (RadioButton) menuView.findViewById(R.id.mall_new_product);
        mall_good_product = (RadioButton) menuView.findViewById(R.id.mall_good_product);
        mall_brand_product = (RadioButton) menuView.findViewById(R.id.mall_brand_product);
        mall_mall_product = (RadioButton) menuView.findViewById(R.id.mall_mall_product);
        mall_integral_product = (RadioButton) menuView.findViewById(R.id.mall_integral_product);
        mall_appreciate_product = (RadioButton) menuView.findViewById(R.id.mall_appreciate_product);
        mall_new_iv = (ImageView) menuView.findViewById(R.id.mall_new_iv);

        // All six buttons share one listener, so the caller has to tell them apart by view id.
        mall_new_product.setOnClickListener(itemClick);
        mall_good_product.setOnClickListener(itemClick);
        mall_brand_product.setOnClickListener(itemClick);
        mall_mall_product.setOnClickListener(itemClick);
        mall_appreciate_product.setOnClickListener(itemClick);
        mall_integral_product.setOnClickListener(itemClick);

        // Badge rule: visible only when mallCount > 0 and "mall_hint" is false, with false used
        // when the key is missing. With mallCount 3 and no stored flag it shows; with mallCount 0
        // it stays hidden whatever the flag says.
        if (mallCount>0){
        	if (!PreferencesUtils.getBoolean(context, "mall_hint",false))
        		mall_new_iv.setVisibility(View.VISIBLE);
        	else mall_new_iv.setVisibility(View.GONE);
        }else mall_new_iv.setVisibility(View.GONE);

        // Started only after the six buttons are assigned, because handleMessage sets the typeface
        // on each of them.
        new Thread(runnable).start();
        
        // An absent or empty value checks nothing, so the layout's default state stays. A stored
        // "4", for example, checks mall_mall_product.
        String str = PreferencesUtils.getString(context, "num");
        if (!TextUtils.isEmpty(str)) {
			if ((PreferencesUtils.getString(context, "num")).equals("1")) {
				mall_new_product.setChecked(true);
			}
			if ((PreferencesUtils.getString(context, "num")).equals("2")) {
				mall_good_product.setChecked(true);
			}
			if ((PreferencesUtils.getString(context, "num")).equals("3")) {
				mall_brand_product.setChecked(true);
			}
			if ((PreferencesUtils.getString(context, "num")).equals("4")) {
				mall_mall_product.setChecked(true);
			}
			if ((PreferencesUtils.getString(context, "num")).equals("5")) {
				mall_integral_product.setChecked(true);
			}
			if ((PreferencesUtils.getString(context, "num")).equals("6")) {
				mall_appreciate_product.setChecked(true);
			}
		}
        
        // The change listener is attached only after the restore above, so restoring the saved
        // choice does not write "num" back.
        RadioGroup radioGroup = (RadioGroup) menuView.findViewById(R.id.mall_group);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each branch needs both the matching id and a checked state before it
						// writes the option's number into "num".
						if (checkedId == mall_new_product.getId()
								&& mall_new_product.isChecked()) {
							
							PreferencesUtils.putString(context, "num", "1");
						}
						if (checkedId == mall_good_product.getId()
								&& mall_good_product.isChecked()) {
							PreferencesUtils.putString(context, "num", "2");
						}
						if (checkedId == mall_brand_product.getId()
								&& mall_brand_product.isChecked()) {
							PreferencesUtils.putString(context, "num", "3");
						}
						if (checkedId == mall_mall_product.getId()
								&& mall_mall_product.isChecked()) {
							PreferencesUtils.putString(context, "num", "4");
						}
						if (checkedId == mall_integral_product.getId()
								&& mall_integral_product.isChecked()) {
							PreferencesUtils.putString(context, "num", "5");
						}
					if (checkedId == mall_appreciate_product.getId()
									&& mall_appreciate_product.isChecked()) {
								PreferencesUtils
										.putString(context, "num", "6");
							}

					}
				});
        
        
		// The listener returns true, so it consumes every touch on the root and nothing passes to
		// views behind it. Only ACTION_UP is checked. If set_pop's top is 200, a release at y =
		// 150 dismisses the popup and one at y = 250 does nothing.
		menuView.setOnTouchListener(new View.OnTouchListener() {
		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = menuView.findViewById(R.id.set_pop).getTop();  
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

	
	/**
	 * Subtracts the x400 dimension, converted to pixels, from the screen width and truncates the
	 * result to an int.
	 */
	private int Width(Activity context) {
		int width = (int)(DialogUtil.getScreenWidth(context) - context.getResources().getDimension(R.dimen.x400));
		return width;
	}
	/**
	 * 后台线程加载字体
	 */
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			 // Creating the typeface from assets runs off the calling thread. The result is handed
			 // over as a message with what = 1, and the typeface in obj.
			 String font = "fonts/STHEITI-LIGHT_1.TTC"; 
			 Typeface tf = Typeface.createFromAsset(mContext.getAssets(),font); 
			 Message message = mHandler.obtainMessage();
			 message.what =1;
			 message.obj = tf;
			 mHandler.sendMessage(message);
		}
	};
	/**
	 * Handler() with no arguments binds to the Looper of the thread that constructs the menu, so
	 * handleMessage runs there rather than on the loader thread.
	 */
	@SuppressLint("HandlerLeak") 
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what = 1 carries a typeface. Any other code is ignored.
			switch (msg.what) {
			case 1:
				Typeface mTF = (Typeface)msg.obj;
				mall_new_product.setTypeface(mTF);
				mall_good_product.setTypeface(mTF);
				mall_brand_product.setTypeface(mTF);
				mall_mall_product.setTypeface(mTF);
				mall_integral_product.setTypeface(mTF);
				mall_appreciate_product.setTypeface(mTF);
				
				break;

			default:
				break;
			}
		}
		
	};


}
