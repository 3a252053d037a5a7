/*
 * Shrinks a photo before upload in two decode passes. The first reads only the size to pick a
 * power-of-two sample factor, and the second decodes at that reduced size and re-encodes the
 * result into the cache folder. Any failure returns the untouched source.
 */
package com.welvivik.hy.station.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.miriza.common.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩: photos are made smaller before they are uploaded.
 */
public class BitmapUtils {

    private static final String TAG = "BitmapUtils";
    private static final int MAX_SIDE = 1280;

    /**
     * Decodes the photo at path scaled down by a power of two until its longer side is at most
     * 1280 px and writes it as JPEG (quality 80) into the cache folder. A file that can't be
     * decoded or written is returned as it is.
     */
    public static File compressPicture(Context context, String path) {
        File source = new File(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Example: for 4000x3000 the loop tests 4000, then 2000, then 1000, so sampleSize is 4 and
        // the bitmap comes out about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return source;
        }
        // The same source name always maps to the same target, so a later compression overwrites
        // the earlier copy.
        File target = new File(context.getCacheDir(), "compress_" + source.getName());
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return target;
        } catch (IOException e) {
            LogUtils.loge(TAG, LogUtils.getThreadName() + path, e);
            return source;
        } finally {
            // Frees the pixels on every path.
            bitmap.recycle();
        }
    }
}
