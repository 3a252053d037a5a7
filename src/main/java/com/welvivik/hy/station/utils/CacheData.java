/*
 * Reads a package's storage use through PackageManager's getPackageSizeInfo, found by reflection,
 * and shows the formatted cache size in a TextView. setCache stores the view and starts the query,
 * and the result arrives later in MyStatsObserver, which logs cache, data and code sizes and posts
 * the text to the UI thread.
 */
package com.welvivik.hy.station.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.RemoteException;
import android.text.format.Formatter;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;

import java.lang.reflect.Method;

public class CacheData {

    private final static String TAG = CacheData.class.getSimpleName();

    private Context context;
    private String packName;
    private TextView cacheView;


    public CacheData(Context context, String packName) {
        this.context = context;
        this.packName = packName;
    }

    public void setCache(TextView tv) {
        // The view must be stored before the query starts, because the observer writes to
        // cacheView when the result comes back.
        cacheView = tv;
        getSize();
    }

    private void getSize() {
        try {
            PackageManager pm = context.getPackageManager();
            Method mGetPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            mGetPackageSizeInfo.invoke(pm, packName, new MyStatsObserver());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class MyStatsObserver extends IPackageStatsObserver.Stub {

        @Override
        public void onGetStatsCompleted(final PackageStats pStats, boolean succeeded) throws RemoteException {
            // formatFileSize turns each byte count into short text with a size unit.
            final String cacheSize = Formatter.formatFileSize(context,pStats.cacheSize);
            String dataSize = Formatter.formatFileSize(context,pStats.dataSize);
            String codeSize = Formatter.formatFileSize(context,pStats.codeSize);
            LogUtils.logd(TAG,String.format("缓存大小：%s",cacheSize));
            LogUtils.logd(TAG,String.format("数据大小：%s",dataSize));
            LogUtils.logd(TAG,String.format("应用大小：%s",codeSize));
            // Requires the context to be an Activity; the callback comes through a binder stub,
            // not on the main thread, so the view update is posted with runOnUiThread.
            final Activity activity = (Activity) context;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cacheView.setText(cacheSize);
                }
            });
        }
    }
}
