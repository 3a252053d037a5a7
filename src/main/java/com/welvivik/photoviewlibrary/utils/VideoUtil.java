/*
 * Returns the sync frame closest to time zero of a remote or local video as a Bitmap, or null when
 * the source can't be opened or decoded.
 */
package com.welvivik.photoviewlibrary.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.HashMap;

public class VideoUtil {

    public static Bitmap getVideoFirstBitmap(String videoUrl) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (videoUrl.startsWith("http")) {
                retriever.setDataSource(videoUrl, new HashMap<String, String>());
            } else {
                String url = videoUrl;
                if (videoUrl.startsWith("file://") && videoUrl.length() > 7) {
                    url = videoUrl.substring(7);
                }
                retriever.setDataSource(url);
            }
            /* 取得视频第一帧 */
            bitmap = retriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // release sits in finally, so the retriever is freed on success and failure alike,
                // and its own exceptions are swallowed.
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }
}
