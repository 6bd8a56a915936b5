package com.example.polytb.control;

import android.content.Context;
import android.graphics.Bitmap;

import uk.co.senab.photoview.PhotoView;

/**
 * @ClassName: MyPhotoView
 */
public class MyPhotoView extends PhotoView {

    /**
     * @title MyPhotoView的构造函数
     */
    public MyPhotoView(Context context) {
        super(context);
    }

    /**
     * Refreshes the attacher so zoom and bounds match the new bitmap; the attacher may be null.
     */
    public void setImage(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        if (null != mAttacher) {
            mAttacher.update();
        }
    }
}
