// Plain stand-in for the Baidu face SDK's image saver: really writes the bitmap as a JPEG file in
// the app's files folder and hands that file back.
package com.baidu.idl.face.platform.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaveUtil {

    /** Returns the saved file, or null if it could not be written. */
    public static File saveCameraBitmap(Context context, Bitmap bitmap, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (IOException e) {
            Log.e("ImageSaveUtil", "saveCameraBitmap " + file, e);
            return null;
        }
    }
}
