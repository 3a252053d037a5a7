/*
 * Keeps the latest device position in MyApplication and restarts positioning when fixes stop
 * arriving. Each start command tears down any existing LocationClient and starts a fresh one,
 * whose fixes reach onLocationChanged. Fixes from the "cell" provider are used as they are, and
 * all others are converted with GISUtils.getLocation02. A non-zero result is stored together with
 * its arrival time in initTime. A watchdog loop on a separate HandlerThread compares initTime with
 * the clock once per interval; when the last fix is too old, it zeroes the stored coordinates and
 * calls startService on itself to rebuild the client. onDestroy clears the volatile flag so that
 * the loop exits.
 */
package com.welvivik.hy.station.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.MyApplication;
import com.welvivik.hy.station.utils.GISUtils;
import com.ellaza.android.location.LocationClient;
import com.ellaza.android.location.LocationClientOption;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LocationService extends Service implements LocationListener {
    private static final String TAG = "LocationService";
    private LocationClient mLocationClient;
    private MyApplication myApplication;
    private Handler handler;
    /**
     * Starts at 0, so the first watchdog check always counts as stale unless a fix has already
     * arrived: after the first 60 s sleep, now - 0 is far above TIME.
     */
    private long initTime;
    //时间间隔，默认是60秒
    private static int TIME = 60 * 1000;
    private HandlerThread thread;
    /**
     * The flag is written by onDestroy on the main thread and read by the loop on the handler
     * thread, so it is volatile to make the change visible there.
     */
    private volatile boolean flag = true;


    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        myApplication = (MyApplication) getApplication();

        //启动一个新的线程，防止定位不成功，系统自动重启
        thread = new HandlerThread("HandlerThread");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The single message sent in onCreate keeps this loop running on the handler
                // thread. The thread never goes back to its looper while the flag is true.
                while (flag) {
                    SystemClock.sleep(TIME);
                    // The flag is checked again after the long sleep, so a service destroyed
                    // during the sleep does not trigger one more restart.
                    if (!flag) {
                        break;
                    }
                    long currentTime = System.currentTimeMillis();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    sdf.format(new Date(currentTime));
                    LogUtils.logd(TAG, "上次获取经纬度时间点：" + sdf.format(new Date(initTime)));
                    LogUtils.logd(TAG, "当前时间点：" + sdf.format(new Date(currentTime)));
                    LogUtils.logd(TAG, "两者时间差：" + (currentTime - initTime));
                    // Example: last fix at 10:00:00 and check at 10:01:05 gives 65000 >= 60000, so
                    // positioning is restarted. A fix must arrive within about one interval to
                    // avoid this.
                    if (currentTime - initTime >= TIME) {
                        Intent intent = new Intent(myApplication.getApplicationContext(), LocationService.class);
                        // Starting an already running service only delivers another
                        // onStartCommand, which rebuilds the location client.
                        startService(intent);//重新定位
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "---定位失败---");
                        // Zero is the value that onLocationChanged refuses to store, so 0,0 in the
                        // application marks that no fresh fix is known.
                        myApplication.setdLat(0);
                        myApplication.setdLon(0);
                    }
                }
            }
        };
        // One message is enough to start the endless watchdog loop.
        handler.sendEmptyMessage(0);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "---HandlerThread---");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // Every start command stops the previous LocationClient and creates a new one, so only one
        // client is ever running.
        initLocation();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient.removeAllListener();
            LogUtils.logd(TAG, LogUtils.getThreadName() + "---移除定位---");
        }
        // quit does not interrupt the sleep, so the loop ends only after its current sleep, when
        // it sees the flag as false.
        flag = false;
        thread.quit();
        if (handler != null) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + "---移除handler---");
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // The service is only started, never bound, so no binder is returned.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Stops and unhooks any previous client before building a new one, so callbacks from an old
     * client stop updating the position. Exceptions are only logged. Without fixes, the watchdog
     * will request another start at its next stale check.
     */
    private void initLocation() {
        try {
            if (mLocationClient != null) {
                mLocationClient.stop();
                mLocationClient.removeAllListener();
            }
            LocationClientOption option = new LocationClientOption();
            mLocationClient = new LocationClient(getApplicationContext(), option, "YOUR_MAPBAR_LICENSE_KEY", null);
            // 定位模式
            option.setPriority(17);
            // 设置GPS最小刷新的间隔时间为一秒
            option.setScanSpanGPS(1000);
            // GPS定位存活时间为五秒
            option.setGpsExpire(5000);
            // The values are set on the option after the constructor call, so the option is
            // applied again here.
            mLocationClient.setOption(option);
            // 注册监听
            mLocationClient.addListener(this);
            mLocationClient.start();
            LogUtils.logd(TAG, LogUtils.getThreadName() + "-----开始定位");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "-----收到定位反馈 -- " + location);
        if (location == null) {
            return;
        }
        Location location02;
        // The "cell" provider skips the conversion; "gps" and any other provider go through it.
        if ("gps".equalsIgnoreCase(location.getProvider())) {
            location02 = GISUtils.getLocation02(location);
        } else if ("cell".equalsIgnoreCase(location.getProvider())) {
            location02 = location;
        } else {
            location02 = GISUtils.getLocation02(location);
        }
        double dLat = location02.getLatitude();// 纬度
        double dLon = location02.getLongitude();// 经度

        // A fix with either coordinate exactly 0 is dropped and does not refresh initTime, so the
        // watchdog still treats it as a failure.
        if (dLat != 0 && dLon != 0) {
            //计算时间
            initTime = System.currentTimeMillis();
            myApplication.setdLat(dLat);
            myApplication.setdLon(dLon);
        }
        LogUtils.logd(TAG, LogUtils.getThreadName() + dLon + "-----" + dLat);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
