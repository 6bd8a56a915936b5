/*
 * Pages through a list of bitmaps, showing each in a new MyPhotoView. The view is added to the
 * pager in instantiateItem and removed in destroyItem. The page object handed to the pager is the
 * view itself, which is why isViewFromObject compares by identity.
 */
package com.example.polytb.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.control.MyPhotoView;
import com.example.polytb.model.ProductImageInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/*************************************** 
 * 
 * 图片浏览的adapter 
 * 
 ***************************************/  
public class ImageBrowserAdapter extends PagerAdapter {
    private List<Bitmap> bmpS = new ArrayList<Bitmap>();  
    private String mPath;
    private Context mApplication;
    private List<ProductImageInfo> infos = new ArrayList<ProductImageInfo>();
    ImageLoader imageLoader = ImageLoader.getInstance();
    private ViewTreeObserver viewTreeObserver;
    private int state_height = 0;
  
    public ImageBrowserAdapter(Context application,List<Bitmap> bmpS, String path,String size) {  
        this.mApplication = application;  
        // A null argument keeps the empty default list, so the pager then has no pages.
        if (bmpS != null)
            this.bmpS = bmpS;  
        this.mPath = path;
        // Product image sizes derived from the size string by SmallFunction.getProductImageWH.
        infos = SmallFunction.getProductImageWH(size);
    }  
  
    @Override  
    public int getCount() {

       return bmpS.size();
    }  
  
    @Override  
    public boolean isViewFromObject(View view, Object o) {  
        return view == o;  
    }  
  
    @Override  
    public View instantiateItem(ViewGroup container, int position) {

        MyPhotoView pView = new MyPhotoView(container.getContext());
        // Wraps the index into the list's range; for example, position 5 with 3 bitmaps shows
        // bitmap 2.
        position = position % bmpS.size();
        pView.setImage(bmpS.get(position ));
        container.addView(pView);  
        return pView;  
    }  
  
    @Override  
    public void destroyItem(ViewGroup container, int position, Object object) {  
        container.removeView((View) object);  
    }  
  
}
