/*
 * Uploads the device position for a changing set of work orders keyed by woCode until every order
 * is done, the session expires, or logout completes. The static helpers send add, delete and
 * logout actions as start intents, and onStartCommand applies them to outHelpPosMap. The first add
 * starts the location client and schedules a 40-second Timer. Each tick stamps every entry with
 * the latest coordinates, device id and time, then posts the batch to SaveAppLocationPicImpl on
 * the main thread through a placeholder AppBaseActivity. The presenter answers through
 * uploadSuccess, uploadFail or uploadCookieExpired. uploadSuccess drops finished orders, rolls the
 * sent values into the "last" fields, and runs the two-step logout before stopping the service.
 */
package com.welvivik.hy.station.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.MyApplication;
import com.welvivik.hy.station.utils.GISUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.ellaza.android.location.LocationClient;
import com.ellaza.android.location.LocationClientOption;
import com.telbelix.entity.OuthelpData;
import com.telbelix.entity.OuthelpInfo;
import com.telbelix.entity.OuthelpPosInfo;
import com.telbelix.entity.UserInfo;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.SaveAppLocationPicImpl;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 上报位置信息服务
 */
public class PositionUploadService extends Service implements LocationListener, SaveAppLocationPicImpl.CallBack {

    private static final String TAG = "PositionUploadService";
    private static final String ACTION_ADD_WORKID = "com.welvivik.hy.station.action.ADD_WORKID";
    private static final String ACTION_DELETE_WORKID = "com.welvivik.hy.station.action.DELETE_WORKID";
    private static final String ACTION_LOGOUT = "com.welvivik.hy.station.action.LOGOUT";
    /**
     * Intent extra key that carries the work order code for the add and delete actions.
     */
    private static final String WOCODE = "woCode";


    private LocationClient mLocationClient;
    private MyApplication myApplication;
    private BasePresenter.SaveAppLocationPresenter saveAppLocationPresenter;
    private AppBaseActivity appBaseActivity;
    /**
     * Stays 0 until the first fix arrives, and the upload task skips every tick while either
     * coordinate is 0.
     */
    private double dLat;
    private double dLon;
    private Timer timer;
    //key是woCode
    private HashMap<String, OuthelpPosInfo> outHelpPosMap = new HashMap<>();
    //是否退出标志
    private boolean isLogout;
    //是否已经发出退出标志
    private boolean isDestroy;
    //保存添加workid索引
    private int addWorkIndex;

    /**
     * 服务启动，添加workid,逻辑：每添加一个开始定位，40秒轮询一次，上报所有item，如果一个item停止，删除一个item，当item等于0停止服务
     */
    public static void addWorkOrder(Context context, String woCode) {
        // startService creates the service if it is not running, and then delivers the action to
        // onStartCommand.
        Intent intent = new Intent(context, PositionUploadService.class);
        intent.setAction(ACTION_ADD_WORKID);
        intent.putExtra(WOCODE, woCode);
        context.startService(intent);
    }

    /**
     * 删除workid，逻辑：每删除一个，如果为0，关闭服务
     */
    public static void deleteWorkOrder(Context context, String woCode) {
        Intent intent = new Intent(context, PositionUploadService.class);
        intent.setAction(ACTION_DELETE_WORKID);
        intent.putExtra(WOCODE, woCode);
        context.startService(intent);
    }

    /**
     * 发出退出标志，退出服务
     */
    public static void logout(Context context) {
        Intent intent = new Intent(context, PositionUploadService.class);
        intent.setAction(ACTION_LOGOUT);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //presenter需要的Activity实例
        appBaseActivity = new AppBaseActivity() {
            @Override
            protected void initVariables() {

            }

            @Override
            protected void initViews(Bundle savedInstanceState) {

            }

            @Override
            protected void loadData() {

            }
        };
        saveAppLocationPresenter = new SaveAppLocationPicImpl(appBaseActivity, this);
        myApplication = (MyApplication) getApplication();
        // The client is configured here but not started; the first add action starts it.
        initLocation();
        // The timer is created here but gets no task until the first add.
        timer = new Timer();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.log(TAG, LogUtils.getThreadName());
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_ADD_WORKID.equals(action)) {
                //添加状态复位
                isLogout = false;
                String woCode = intent.getStringExtra(WOCODE);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "add work:" + woCode);
                OuthelpPosInfo outhelpPosInfo = new OuthelpPosInfo();
                outhelpPosInfo.setWoCode(woCode);
                // Adding a woCode that is already present replaces its entry with a fresh one,
                // which resets its index and last values.
                outHelpPosMap.put(woCode, outhelpPosInfo);
                if (mLocationClient != null && !mLocationClient.isStarted()) {
                    mLocationClient.start();
                }
                addWorkIndex++;
                // Scheduling again on later adds would stack more upload tasks on the same timer,
                // so only the first add schedules.
                if (addWorkIndex == 1) {
                    saveAppLocation();
                }

            }
            if (ACTION_DELETE_WORKID.equals(action)) {
                //添加状态复位
                isLogout = false;
                String woCode = intent.getStringExtra(WOCODE);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "delete work:" + woCode);
                // Deleting an unknown woCode changes nothing, but the service still stops below if
                // the map is empty.
                if (outHelpPosMap.size() > 0 && outHelpPosMap.containsKey(woCode)) {
                    outHelpPosMap.remove(woCode);
                }
                if (outHelpPosMap.size() == 0) {
                    stopSelf();
                }
            }
            if (ACTION_LOGOUT.equals(action)) {
                // Logout only sets the flag. The actual stop happens in uploadSuccess after a
                // batch carrying the logout marker has been sent.
                isLogout = true;
            }
        }
        // The Service default return restarts the service with a null intent, which the null check
        // above allows for.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient.removeAllListener();
        }
        if (timer != null) {
            // Cancelling the timer stops further ticks once the service is stopped by an empty
            // map, logout, or session expiry.
            timer.cancel();
        }
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 保存安卓app位置信息到服务器，40秒上报一次
     */
    private void saveAppLocation() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        final Runnable uploadTask = new Runnable() {
            @Override
            public void run() {
                // Each tick uploads a copy of the map on the main thread so later adds and deletes do not
                // change the current batch. The copy is shallow, so the values still point at the
                // shared OuthelpPosInfo objects.
                final HashMap<String, OuthelpPosInfo> tempInfos = new HashMap<>();
                tempInfos.putAll(outHelpPosMap);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "-----开始上报tempInfos" + tempInfos);
                // Nothing is sent until a non-zero fix exists and at least one order is tracked.
                if (dLat != 0 && dLon != 0 && tempInfos.size() > 0) {
                    NumberFormat nf = NumberFormat.getNumberInstance();
                    // Formatted in the default locale with at most 6 decimals, for example
                    // 39.9087654 becomes "39.908765".
                    nf.setMaximumFractionDigits(6);
                    final String latitude = nf.format(dLat);
                    final String longitude = nf.format(dLon);
                    // One timestamp in epoch milliseconds is shared by every entry in the batch.
                    final String time = String.valueOf(System.currentTimeMillis());
                    Collection<OuthelpPosInfo> values = tempInfos.values();
                    for (OuthelpPosInfo info : values) {
                        // These setters act on the objects that outHelpPosMap also holds.
                        // uploadSuccess relies on this when it copies latitude, longitude and time
                        // into the last fields.
                        info.setDeviceId(PhoneUtils.getIMEI(0));
                        info.setLatitude(latitude);
                        info.setLongitude(longitude);
                        info.setTime(time);
                    }
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "-----开始上报tempInfos" + tempInfos);
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "-----开始上报outHelpPosMap" + String.valueOf(outHelpPosMap));
                    ArrayList<OuthelpPosInfo> list = new ArrayList<>();
                    list.addAll(tempInfos.values());
                    final OuthelpData data = new OuthelpData();
                    UserInfo userInfo = myApplication.getUserInfo();
                    data.setToken(userInfo.getToken());
                    data.setPointList(list);
                    LogUtils.log(TAG, LogUtils.getThreadName() + "-----开始上报DATA:" + data);
                    // The presenter call is posted as a separate main-thread message after the
                    // batch has been built.
                    appBaseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            saveAppLocationPresenter.saveAppLocation(data);
                        }
                    });
                }
            }
        };
        // Runs first after 1 ms, then every 40000 ms. The timer thread only posts the task, so
        // copying and stamping the map happen on the main thread, where onStartCommand also
        // changes it.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                appBaseActivity.runOnUiThread(uploadTask);
            }
        }, 1, 40 * 1000);
    }

    private void initLocation() {
        try {
            LocationClientOption option = new LocationClientOption();
            // Only builds and configures the client. Starting it is left to the add action, so no
            // positioning runs before an order exists.
            mLocationClient = new LocationClient(getApplicationContext(), option, "YOUR_MAPBAR_LICENSE_KEY", null);
            // 定位模式
            option.setPriority(17);
            // 设置GPS最小刷新的间隔时间为两秒
            option.setScanSpanGPS(2 * 1000);
            // GPS定位存活时间为五秒
            option.setGpsExpire(5 * 1000);
            mLocationClient.setOption(option);
            // 注册监听
            mLocationClient.addListener(this);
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
        // Same provider rule as the location service: "cell" fixes are used as they are, and all
        // others are converted.
        if ("gps".equalsIgnoreCase(location.getProvider())) {
            location02 = GISUtils.getLocation02(location);
        } else if ("cell".equalsIgnoreCase(location.getProvider())) {
            location02 = location;
        } else {
            location02 = GISUtils.getLocation02(location);
        }
        // These fields are written here and read by the upload task on the main thread without synchronization.
        dLat = location02.getLatitude();// 纬度
        dLon = location02.getLongitude();// 经度
        LogUtils.logd(TAG, LogUtils.getThreadName() + "-----dLat:" + dLat + ",dLon:" + dLon);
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


    /**
     * Removes each returned order whose status is above 2 (3 is removed, 2 is kept) and stops the
     * service once none remain. Otherwise it advances every entry's index and copies the values
     * just sent into its last fields for the next batch.
     */
    @Override
    public void uploadSuccess(List<OuthelpInfo> outhelpInfo) {
        if (outhelpInfo != null && outhelpInfo.size() > 0) {
            for (OuthelpInfo helpInfo : outhelpInfo) {
                int woStatus = helpInfo.getWoStatus();
                String woCode = helpInfo.getWoCode();
                if (woStatus > 2 && outHelpPosMap.containsKey(woCode)) {
                    outHelpPosMap.remove(woCode);
                }
            }
        }
        if (outHelpPosMap.size() == 0) {
            stopSelf();
        } else {
            // Empty unless this is the first step of logout, so entries carry "1" for only one
            // batch.
            String islogoutValue = "";
            // Two-step logout. The first success after logout stamps "1" into every entry so that
            // the next batch carries it. The success after that stops the service. An add or
            // delete in between clears isLogout but not isDestroy.
            if (isLogout && !isDestroy) {
                islogoutValue = "1";
                isDestroy = true;
            } else if (isLogout && isDestroy) {
                stopSelf();
            }
            Collection<OuthelpPosInfo> values = outHelpPosMap.values();
            for (OuthelpPosInfo posInfo : values) {
                int index = posInfo.getIndex();
                posInfo.setIndex(++index);
                posInfo.setLastLatitude(posInfo.getLatitude());
                posInfo.setLastLongitude(posInfo.getLongitude());
                posInfo.setLastTime(posInfo.getTime());
                posInfo.setIsLogout(islogoutValue);
                LogUtils.logd(TAG, "posInfo:" + posInfo);
            }
        }
    }

    @Override
    public void uploadFail(int resultCode, String resultMsg) {
        // A failure changes nothing, so the next tick resends with the same index and last values.
        LogUtils.log(TAG, LogUtils.getThreadName() + "resultCode:" + resultCode);
    }

    @Override
    public void uploadCookieExpired() {
        LogUtils.log(TAG, LogUtils.getThreadName());
        // An expired session ends uploading for good. onDestroy then cancels the timer and stops
        // positioning.
        stopSelf();
    }

    /**
     * Returns true as soon as any entry lacks the "1" logout marker. It returns false when every
     * entry has it or the map is empty.
     */
    private boolean isNotLogout() {
        LogUtils.log(TAG, LogUtils.getThreadName() + "outHelpPosMap:" + outHelpPosMap);
        boolean isNotLogout = false;
        Collection<OuthelpPosInfo> values = outHelpPosMap.values();
        for (OuthelpPosInfo info : values) {
            String isLogout = info.getIsLogout();
            if (!"1".equals(isLogout)) {
                isNotLogout = true;
                LogUtils.log(TAG, LogUtils.getThreadName() + "info:" + info);
                break;
            }
        }
        return isNotLogout;
    }
}
