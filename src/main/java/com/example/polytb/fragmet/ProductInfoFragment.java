/*
 * Shows a product's image-and-text details: it reads a JSON string from the arguments, extracts
 * the DsImgList entries and stacks, for each entry, an image sized from its psize followed by a
 * white spacer. A toast is shown when there is no JSON or no entries.
 */
package com.example.polytb.fragmet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.DialogUtil;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.SmallFunction;
import cn.trinea.android.common.util.ToastUtils;

import com.example.polytb.R;
import com.example.polytb.model.PdescInfo;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.List;

public class ProductInfoFragment extends Fragment {
	
	/**
	 * Defaults to an empty string; initView overwrites it from the "json" argument.
	 */
	private String json="";
	private LinearLayout maxLayout;
	private List<PdescInfo> pdesc;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		return inflater.inflate(R.layout.fragment_product_info, container, false);
	}
	
	
	@Override
	public  void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		initView();
		initData();

	}


	private void initView() {
		json = getArguments().getString("json");
		maxLayout = (LinearLayout) getView().findViewById(R.id.product_info_layout);
	}


	private void initData() {
		// The JSON is parsed only when the argument is non-empty.
		if(!TextUtils.isEmpty(json)){
		Type type=new TypeToken<List<PdescInfo>>(){}.getType();
		pdesc = SmallFunction.NewlistKeyMaps(json, "Data", "DsImgList", type);
		showData(pdesc);	
		}else{
			ToastUtils.show(getActivity().getApplicationContext(), "当前商品没有图文详情one");
		}
	}


	private void showData(List<PdescInfo> pdesc) {
		if(ListUtils.getSize(pdesc)>0){
			for (int i = 0; i < pdesc.size(); i++) {
				// Example: a psize of width 750 and height 1000 on a 1080-pixel screen gives a
				// scale of 1.44, so the view is 1080 by 1440 pixels and keeps the image's aspect
				// ratio.
				float displayMetricsWidth = DialogUtil.getScreenWidth(getActivity().getApplicationContext());
				float productw=displayMetricsWidth/ Integer.valueOf(SmallFunction
						.getProductImageInfoWidthHegith(pdesc.get(i).getPsize(), 1));
				float producth = productw * Integer.valueOf(SmallFunction
						.getProductImageInfoWidthHegith(pdesc.get(i).getPsize(), 2));
				float productwidth=productw * Integer.valueOf(SmallFunction
						.getProductImageInfoWidthHegith(pdesc.get(i).getPsize(), 1));
				LinearLayout.LayoutParams imageParams=new LinearLayout.LayoutParams((int)productwidth, (int)producth);
				ImageView productImageView=new ImageView(getActivity().getApplicationContext());
				productImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				productImageView.setLayoutParams(imageParams);
				// The stored image path is relative, so the shop image host is prefixed to it.
				ImageLoader.getInstance().displayImage("http://img.shop.example"+pdesc.get(i).getPimg(), productImageView);
				maxLayout.addView(productImageView);
				
				// The spacer height comes from the y4 dimension resource and separates consecutive
				// images.
				LinearLayout.LayoutParams textParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.y4));
				TextView textView=new TextView(getActivity().getApplicationContext());
				textView.setBackgroundResource(R.color.white);
				textView.setLayoutParams(textParams);
				maxLayout.addView(textView);
				}
			
		}else{
		ToastUtils.show(getActivity().getApplicationContext(), "当前商品没有图文详情two");
		}
	}
}
