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
     * Refreshes the attacher so zoom and bounds match the new bitmap: PhotoView's setImageDrawable,
     * which setImageBitmap reaches, updates its (private) attacher.
     */
    public void setImage(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
    }
}
