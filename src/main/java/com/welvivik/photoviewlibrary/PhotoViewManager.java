/*
 * Keeps one shared manager that owns a static HttpProxyCacheServer for caching remote videos, and
 * opens PhotoViewActivity with a URL array, a start index and a save flag passed as intent extras.
 * Call init once before getProxyUrl. Until then getProxyUrl hands every URL back unchanged.
 * shutdown calls into the server that init built.
 */
package com.welvivik.photoviewlibrary;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.danikula.videocache.HttpProxyCacheServer;

public class PhotoViewManager {
    public static final String KEY_IMAGEURLS = "imageUrls";
    public static final String KEY_CURRENTPOSITION = "currentPosition";
    public static final String KEY_SAVEIMGTOLOCAL = "isSaveImgToLocal";

    private static PhotoViewManager PhotoViewManager;
    private static HttpProxyCacheServer httpProxyCacheServer;

    public static int DEFAULT_MAX_FILE_COUNT = 50; //最多缓存50个视频
    /**
     * 600 * 1024 * 1024 = 629,145,600 bytes, which fits in an int before being widened to long.
     */
    private static final long DEFAULT_MAX_SIZE = 600 * 1024 * 1024; //最大600m

    public static boolean isUseCache = true;//是否使用缓存

    private PhotoViewManager() {
    }

    /**
     * The instance is built on the first call and reused by every later call.
     */
    public static PhotoViewManager getInstance() {
        if (PhotoViewManager == null) {
            synchronized (PhotoViewManager.class) {
                PhotoViewManager = new PhotoViewManager();
            }
        }
        return PhotoViewManager;
    }

    public void init(Context context) {
        httpProxyCacheServer = new HttpProxyCacheServer.Builder(context)
                .maxCacheSize(DEFAULT_MAX_SIZE)
                .maxCacheFilesCount(DEFAULT_MAX_FILE_COUNT)
                .build();
    }

    public String getProxyUrl(String url) {
        // Only URLs starting with "http" are rewritten, and only while isUseCache is true and init
        // has run. Empty, null or local-path URLs pass through as given, and a failing proxy call
        // also leaves the original URL.
        if (!TextUtils.isEmpty(url) && url.startsWith("http") && isUseCache && httpProxyCacheServer != null) {
            try {
                url = httpProxyCacheServer.getProxyUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    public void shutdown() {
        httpProxyCacheServer.shutdown();
    }


    /**
     * The KEY_ constants are used as the extra names.
     */
    public void startPhotoView(Context context, String[] imageUrls, int currentPosition, boolean isSaveImgToLocal) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra(KEY_SAVEIMGTOLOCAL, isSaveImgToLocal);
        intent.putExtra(KEY_IMAGEURLS, imageUrls);
        intent.putExtra(KEY_CURRENTPOSITION, currentPosition);
        context.startActivity(intent);
    }

}
