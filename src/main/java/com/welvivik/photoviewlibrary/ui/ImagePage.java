/*
 * Shows one image page: initView builds a RecyclableImageView only once but reloads the image
 * through Picasso on every call. URLs starting with "http" are loaded from the network, and any
 * other non-empty value is treated as a file path. The data and lifecycle methods only log.
 */
package com.welvivik.photoviewlibrary.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.welvivik.photoviewlibrary.R;
import com.welvivik.photoviewlibrary.common.BasePage;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * 类描述：图片视图的足迹页面
 */
public class ImagePage extends BasePage {

    private final static String TAG = "SSSS";
    private RecyclableImageView photoView;

    public ImagePage(String imageUrl, Activity context) {
        super(imageUrl, context, TYPE_IMAGE);
    }

    @Override
    public View initView() {
        // The view is reused across calls, but showImage still runs each time, so the image is
        // fetched again.
        if(photoView==null) {
            photoView = new RecyclableImageView(context);
        }
        showImage();
        return photoView;
    }

    private void showImage() {
        // An empty or null URL leaves the view blank and starts no request.
        if (TextUtils.isEmpty(this.url)) {
            return;
        }
        Picasso mPicasso = Picasso.with(context);
        RequestCreator creator;
        if (this.url.startsWith("http")) {
            creator = mPicasso.load(this.url);
        } else {
            creator = mPicasso.load(new File(this.url));
        }
        // RGB_565 uses 2 bytes per pixel instead of 4 with ARGB_8888. NO_CACHE and NO_STORE skip
        // reading and writing Picasso's memory cache, so each load goes back to the source. The
        // error drawable replaces a failed load.
        creator.config(Bitmap.Config.RGB_565)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .error(R.drawable.photoview_img_error)
                .transform(new PicassoScaleTransformation())
                .into(photoView);
    }

    @Override
    public void initData() {
        Log.d(TAG, "加载image数据:::" + this.url);
    }

    @Override
    public void onStart() {
        Log.d(TAG, "image onStart");
    }

    @Override
    public void recycle() {
        Log.d(TAG, "回收image数据:::" + this.url);
    }
}
