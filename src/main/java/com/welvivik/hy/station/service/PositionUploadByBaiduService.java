/*
 * Tracks the device with the Baidu location client and keeps a map of active work-order codes
 * whose positions are reported. Intents to onStartCommand add or remove codes and record a logout
 * request and an optional starting index; the service stops once the map is empty.
 * printLocationInfo converts a bd09ll fix to GCJ-02 coordinates and drops fixes farther from the
 * last accepted one than 50 times the elapsed time passed in. It stamps every tracked entry with
 * the coordinates, device id and time and sends them as one batch through the presenter.
 * uploadSuccess then drops finished work orders, advances each entry's index and moves the current
 * position into the last-position fields.
 */
package com.welvivik.hy.station.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.MyApplication;
import com.welvivik.hy.station.utils.AppUtil;
import com.welvivik.hy.station.utils.EmptyUtil;
import com.welvivik.hy.station.utils.OpeartHelper;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telbelix.entity.OuthelpData;
import com.telbelix.entity.OuthelpInfo;
import com.telbelix.entity.OuthelpPosInfo;
import com.telbelix.entity.UserInfo;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.SaveAppLocationPicImpl;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PositionUploadByBaiduService extends Service implements SaveAppLocationPicImpl.CallBack {

    private final String TAG = PositionUploadByBaiduService.class.getSimpleName();
    private MyLocationListener myListener;
    private LocationClient mLocationClient;
    private double dLat = 0;
    private  double dLon = 0;
    /**
     * -1 means no fix has been accepted yet, so the first fix skips the distance check with a
     * distance of 0.
     */
    private double lastDLat=-1;
    private double lastDLon=-1;
    /**
     * Set on each successful upload and otherwise only written to the log.
     */
    private long lastTimes ;
    private String action;
    /**
     * Keyed by work-order code; each value carries the current and last position, time and report
     * index sent for that order.
     */
    private HashMap<String, OuthelpPosInfo> outHelpPosMap = new HashMap();
    private AppBaseActivity appBaseActivity;
    private BasePresenter.SaveAppLocationPresenter saveAppLocationPresenter;
    private String woCode;
    /**
     * Report index handed in by an intent; -1 means none is pending.
     */
    private int index = -1;
    private MyApplication myApplication;
    private boolean isLogout;
    private boolean isDestroy;

    //创建 HandlerThread 实例
    private HandlerThread thread;
    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtils.logd(TAG, LogUtils.getThreadName()+"---HandlerThread---");
        initLocationOption();
        appBaseActivity = new AppBaseActivity() {
            @Override
            protected void loadData() {
            }

            @Override
            protected void initVariables() {
            }

            @Override
            protected void initViews(Bundle savedInstanceState) {
            }
        };
        // The presenter reports back through uploadSuccess, uploadFail and uploadCookieExpired on
        // this service.
        saveAppLocationPresenter = new SaveAppLocationPicImpl(appBaseActivity,this);
        myApplication = (MyApplication) getApplication();

        //启动线程
        thread = new HandlerThread("PositionUploadByBaiduService");
        thread.start();
        //传入thread.getLooper()，否则handler将会与主线程绑定
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages with what == 1 store their text as the application's position string;
                // this runs on the HandlerThread, not the main thread.
                if (msg.what == 1){
                    MyApplication myApplication= (MyApplication) getApplication();
                    myApplication.setPoition(msg.obj.toString());
                }
            }
        };
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logd(TAG, LogUtils.getThreadName() +"   onStartCommand");
        // The client is started before the intent is read, so a restart with a null intent also
        // resumes location. The default return value lets the system recreate the service, which
        // is why intent may be null.
        mLocationClient.start();
        if(intent!=null) {
            action = intent.getAction();
            // Any action other than logout clears isLogout and reads the work code; a logout keeps
            // the previous woCode.
            if (!(OpeartHelper.ACTION_LOGOUT.equals(action))){
                isLogout = false;
                woCode = intent.getStringExtra(OpeartHelper.WOCODE);
            }else {
                isLogout = true;
            }
            if(!EmptyUtil.isEmpty(intent.getStringExtra("index"))){
                // The index extra must be a decimal integer string.
                index = Integer.parseInt(intent.getStringExtra("index"));
            }

            if (OpeartHelper.ACTION_ADD_WORKID.equals(action)) {
                LogUtils.logd(TAG, LogUtils.getThreadName() +"add work:" + woCode);
                OuthelpPosInfo outhelpPosInfo = new OuthelpPosInfo();
                outhelpPosInfo.setWoCode(woCode);
                // Adding a code that is already tracked replaces its entry, resetting its index
                // and last-position fields.
                outHelpPosMap.put(woCode, outhelpPosInfo);
                if (mLocationClient != null && !mLocationClient.isStarted()) {
                    mLocationClient.start();
                }
            }
            if (OpeartHelper.ACTION_DELETE_WORKID.equals(action)) {
                LogUtils.logd(TAG, LogUtils.getThreadName() +"delete work:" + woCode);
                if (outHelpPosMap.size() > 0 && outHelpPosMap.containsKey(woCode)) {
                    outHelpPosMap.remove(woCode);
                }
                // Stops whenever the map is empty after a delete, even if the code was not
                // tracked.
                if (outHelpPosMap.size() == 0){
                    stopSelf();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null){
            // Location updates end and the listener is released when the service is destroyed.
            mLocationClient.disableLocInForeground(true);
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private void initLocationOption() {
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption locationOption = new LocationClientOption();
        //注册监听函数
        myListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myListener);
        // 打开gps
        locationOption.setOpenGps(true);
        locationOption.setCoorType("bd09ll");
        // Fixes come in bd09ll coordinates, one request every 15 seconds.
        locationOption.setScanSpan(15 * 1000);
        mLocationClient.setLocOption(locationOption);
    }



    /**
     * Registered in initLocationOption and unregistered in onDestroy; onLocDiagnosticMessage logs
     * the client's diagnostic type and text.
     */
    class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || location.getLocType() == BDLocation.TypeNetWorkLocation ||
                    location.getLocType() == BDLocation.TypeGpsLocation) {
            }
        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
            LogUtils.logd(TAG, String.format("定位类型:%s  诊断解释:%s", locType, diagnosticMessage));
        }


    }

    private void printLocationInfo(BDLocation location, long time) {

        LogUtils.logd(TAG, "" + location);
        // Both converters take longitude first, then latitude.
        dLat = OpeartHelper.bd09togcj02lat(location.getLongitude(), location.getLatitude());
        dLon = OpeartHelper.bd09togcj02lon(location.getLongitude(), location.getLatitude());

        double d = 0;

        if(lastDLat >-1 && lastDLon >-1 ){
            d = OpeartHelper.gps2m(dLat, dLon,lastDLat,lastDLon);
        }
        // Example: with time 15, a jump of up to 750 m is accepted; 800 m is rejected and the last
        // position is not updated, so the next fix is compared with the last accepted one.
        if (d <= 50L * time ) {
            LogUtils.log(TAG, " 开始上报 " + d + " 米 " + time + " 秒 ");

            // Reports are sent only when the most recent intent action was add-work; other actions
            // still update the last position below.
            if (OpeartHelper.ACTION_ADD_WORKID.equals(action)) {
                Message message = new Message();
                message.what=1;
                message.obj=" 开始上报 " + d+" 米 " + time+" 秒 ";
                if ("uat".equals("release")) {
                }
                HashMap<String, OuthelpPosInfo> tempInfos = new HashMap<>();
                // The copy is shallow: its entries are the same objects as in outHelpPosMap, so
                // the values set below also land in the entries that uploadSuccess later reads.
                tempInfos.putAll(outHelpPosMap);
                // Nothing is sent when either coordinate is exactly 0 or no work order is tracked.
                if (dLat != 0 && dLon != 0 && tempInfos.size() > 0) {
                    NumberFormat nf = NumberFormat.getNumberInstance();
                    nf.setMaximumFractionDigits(6);

                    String latitude = nf.format(dLat);
                    String longitude = nf.format(dLon);
                    String time_=String.valueOf(System.currentTimeMillis());
                    for (OuthelpPosInfo info : tempInfos.values()
                            ) {
                        info.setDeviceId(AppUtil.getDeviceId());
                        // A pending index above 0 is applied as index + 1 to the first entry
                        // iterated and then cleared; HashMap order decides which entry that is.
                        // Example: index 4 gives that entry 5.
                        if (index > 0){
                            info.setIndex(index + 1);
                            index = -1;
                        }
                        info.setLatitude(latitude);
                        info.setLongitude(longitude);
                        info.setTime(time_);
                    }
                    ArrayList<OuthelpPosInfo> info = new ArrayList();
                    info.addAll(tempInfos.values());
                    OuthelpData data = new OuthelpData();
                    UserInfo userInfo = myApplication.getUserInfo();
                    data.setToken(userInfo.getToken());
                    data.setPointList(info);
                   LogUtils.log(TAG, LogUtils.getThreadName()+"-----开始上报DATA:" + data);
                    saveAppLocationPresenter.saveAppLocation(data);
                } else {
                    LogUtils.log(TAG, LogUtils.getThreadName()+"-----开始上报DATA:为空" + "   lastDLat "+lastDLat+" lastDLon " +lastDLon+" lastTimes "+lastTimes+" action "+action+" d "+d+" index "+index );
                }
            }
            // The last position moves on for every accepted fix, whether or not a report was sent.
            lastDLat = dLat;
            lastDLon = dLon;

        } else {
            LogUtils.log(TAG, LogUtils.getThreadName()+"-----开始上报DATA:为空 "+"超过限速" + "   lastDLat "+lastDLat+" lastDLon " +lastDLon+" lastTimes "+lastTimes+" action "+action+" d "+d+" index "+index );
        }

    }

    @Override
    public void uploadSuccess(List<OuthelpInfo> info) {
        lastTimes = System.currentTimeMillis();
        if (info != null && info.size() > 0) {
            for (OuthelpInfo outhelpInfo : info
                    ) {
                int woStatus = outhelpInfo.getWoStatus();
                String woCode = outhelpInfo.getWoCode();
                // Work orders whose status is above 2 are dropped from tracking.
                if (woStatus > 2 && outHelpPosMap.containsKey(woCode)) {
                    outHelpPosMap.remove(woCode);
                }
            }
        }
        if (outHelpPosMap.size() == 0) {
            stopSelf();
        } else {
            String islogoutValue = "";
            // After a logout, the first successful report marks every entry with "1" and sets
            // isDestroy; the next success stops the service.
            if (isLogout && !isDestroy) {
                islogoutValue = "1";
                isDestroy = true;
            } else if (isLogout && isDestroy) {
                stopSelf();
            }
            for (OuthelpPosInfo posInfo : outHelpPosMap
                    .values()) {
                // Each entry's index advances once per successful report, and its current values
                // become the last values sent with the next report.
                int index = posInfo.getIndex();
                index++;
                posInfo.setIndex(index);
                posInfo.setLastLatitude(posInfo.getLatitude());
                posInfo.setLastLongitude(posInfo.getLongitude());
                posInfo.setLastTime(posInfo.getTime());
                posInfo.setIsLogout(islogoutValue);
                LogUtils.logd(TAG, "posInfo:" + posInfo);
            }
        }
    }

    /**
     * Failures change nothing, so entries keep their index and last positions for the next report.
     */
    @Override
    public void uploadFail(int resultCode, String message) {
    }

    @Override
    public void uploadCookieExpired() {

    }

    /**
     * 判断日期
     */
    public boolean compareDate(String DATE1, String DATE2) {
        boolean isBefore = false;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            // True when DATE2 is earlier than DATE1 or the strings are equal; false otherwise,
            // including when either string fails to parse.
            if (dt2.before(dt1) || DATE1.equals(DATE2)) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isBefore;
    }




}
