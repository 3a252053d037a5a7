/*
 * Loads an image URL into an ImageView through Picasso. It throws NullPointerException for a null
 * context or view, and does nothing for a null or empty URL.
 */
package com.welvivik.foundation.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 加载图片，统一使用Picasso
 */

public class ImageLoader {
    public static void showImage(Context context, ImageView iv, String url) {
        if (context == null) {
            throw new NullPointerException();
        }

        if (iv == null) {
            throw new NullPointerException();
        }

        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(url).into(iv);
        }
    }

}
