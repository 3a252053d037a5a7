/*
 * Picasso transformation that shrinks a bitmap wider than the screen to exactly the screen width,
 * keeping its aspect ratio; narrower bitmaps pass through untouched.
 */
package com.welvivik.photoviewlibrary.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * 比屏幕宽的图片按屏幕宽度等比缩小
 */
public class PicassoScaleTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int targetWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        if (source.getWidth() <= targetWidth) {
            return source;
        }
        // The multiplication is done in long so large sizes cannot overflow int. For example, a
        // 2160x3840 source on a 1080-pixel screen gives 3840*1080/2160 = 1920.
        int targetHeight = (int) ((long) source.getHeight() * targetWidth / source.getWidth());
        // Clamped to 1 because a very wide, thin image can round down to 0, and createScaledBitmap
        // rejects a 0 height.
        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, Math.max(targetHeight, 1), true);
        // createScaledBitmap may hand back the source itself, which must then not be recycled.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "PicassoScaleTransformation";
    }
}
