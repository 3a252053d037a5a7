/*
 * ImageView that drops its drawable when detached, so the bitmap can be freed; the image must be
 * set again when the view is reused.
 */
package com.welvivik.photoviewlibrary.ui;

import android.content.Context;
import android.widget.ImageView;

/**
 * 离开窗口时放开图片，页面再次显示时重新加载
 */
public class RecyclableImageView extends ImageView {

    public RecyclableImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setImageDrawable(null);
    }
}
