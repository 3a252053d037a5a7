/*
 * Shrinks a photo file to about the screen width, draws it with time, address and IMEI text
 * through an inflated layout into a new bitmap, and writes that bitmap back over the same file as
 * JPEG. photoMark sets the order: sizeCompres decodes, getBitmap renders the marked view, and
 * saveBitmap writes through a temporary file before renaming it. A failed compress or rename
 * leaves the original file in place. Each intermediate bitmap is recycled as soon as the next step
 * has used it.
 */
package com.alex.photopicker.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.photopicker.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoMarkUtil {
    private static String TAG = "PhotoMarkUtil";

    /**
     * 按屏幕宽度缩放图片，加上水印后覆盖原文件
     */
    public static void photoMark(Activity activity, File mFile, MarkBean markBean) {
        // A null, missing or empty file or a null activity makes the call do nothing; markBean
        // must be non-null because its getters are called without a guard.
        if (mFile != null && mFile.exists() && mFile.length() > 0 && activity != null) {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            int w_screen = dm.widthPixels;
            Bitmap bitmap = sizeCompres(mFile.getAbsolutePath(), w_screen);
            if (bitmap != null) {
                Bitmap img = getBitmap(markBean.getTime(), markBean.getLocationAddr(), markBean.getImei(), bitmap, activity);
                // The source bitmap is recycled only after getBitmap has drawn it onto the new
                // canvas, so its pixels already live in img.
                bitmap.recycle();
                saveBitmap(img, mFile);
                img.recycle();
            }
        }
    }

    private static Bitmap sizeCompres(String path, int rqsW) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the header, which gives the width without allocating pixels;
        // the flag is cleared before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int bitwidth = options.outWidth;
        options.inJustDecodeBounds = false;

        Log.e(TAG, "bitwidth:" + bitwidth);
        int i = 1;
        if (bitwidth > rqsW) {
            // Example: a 4000-pixel-wide photo on a 1080-pixel screen gives round(3.70) = 4, so
            // the decode comes out about 1000 wide; a photo no wider than the screen keeps sample
            // size 1.
            i = Math.round((float) bitwidth / (float) rqsW);
        }
        options.inSampleSize = i;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap getBitmap(String time, String addr, String imei, Bitmap bit, Activity activity) {
        View markView = null;
        ViewHolder viewHolder;
        if (markView == null) {
            markView = View.inflate(activity, R.layout.view_photo_marker, null);
            viewHolder = new ViewHolder();
            viewHolder.timeTv = (TextView) markView.findViewById(R.id.time);
            viewHolder.addrTv = (TextView) markView.findViewById(R.id.addr);
            viewHolder.imeiTv = (TextView) markView.findViewById(R.id.tv_imei);
            viewHolder.picIv = (ImageView) markView.findViewById(R.id.view_pic);
            markView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) markView.getTag();
        }
        viewHolder.timeTv.setText(time);
        viewHolder.addrTv.setText(addr);
        viewHolder.imeiTv.setText(imei + ", ");
        viewHolder.picIv.setImageBitmap(bit);
        // UNSPECIFIED lets the layout take its natural size from the image and text, and layout
        // then fixes those bounds so getWidth and getHeight return the measured size for
        // createBitmap.
        markView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        markView.layout(0, 0, markView.getMeasuredWidth(), markView.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(markView.getWidth(), markView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawing the laid-out view renders picture and text into the returned ARGB_8888 bitmap,
        // which the caller owns and must recycle.
        markView.draw(canvas);
        return bitmap;
    }

    public static void saveBitmap(Bitmap bm, File mFile) {
        // Writes go to a sibling ".tmp" file first, and mFile is replaced only by a successful
        // JPEG compress at quality 80 followed by a rename.
        File tmp = new File(mFile.getPath() + ".tmp");
        if (tmp.exists()) {
            // A leftover temp file is deleted first so the stream writes into a fresh file.
            tmp.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(tmp);
            boolean ok = bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
            // A false compress result or a failed rename deletes the temp file and leaves mFile
            // untouched.
            if (!ok || !tmp.renameTo(mFile)) {
                Log.e(TAG, "saveBitmap failed, original kept: " + mFile.getPath());
                tmp.delete();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            tmp.delete();
        }
    }

    private static class ViewHolder {
        public TextView timeTv, addrTv, imeiTv;
        public ImageView picIv;
    }

}
