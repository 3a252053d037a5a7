/*
 * Runs a foreground Android service that keeps a Baidu LocationClient fixing position, publishes
 * each fix to MyApplication, and uploads it for every tracked work code. onStartCommand reads the
 * intent's action to add or drop work codes in outHelpPosMap and to set the stop, logout and index
 * state. onReceiveLocation throttles fixes and hands them to printLocationInfo, which filters
 * jumps and sends one batch through SaveAppLocationPicImpl; uploadSuccess then prunes finished
 * work codes and advances each entry's index. A HandlerThread loop checks every TIME milliseconds
 * whether a fix has arrived and, if not, posts RestartLocationEvent, which reStartLocation handles
 * on the main thread.
 */
package com.welvivik.hy.station.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.example.updatelibrary.utils.SystemUtil;
import com.miriza.common.utils.LogUtils;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.BuildConfig;
import com.welvivik.hy.station.MyApplication;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.reveiver.PositioningEndEvent;
import com.welvivik.hy.station.reveiver.RestartLocationEvent;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements SaveAppLocationPicImpl.CallBack so the presenter built in onCreate reports upload
 * results back to uploadSuccess, uploadFail and uploadCookieExpired.
 */
public class BaiduLocationService extends Service
        implements SaveAppLocationPicImpl.CallBack {

    private final String TAG = BaiduLocationService.class.getSimpleName();
    private LocationClient mLocationClient = null;
    private MyLocationListener myListener = null;
    private HandlerThread thread;
    private Handler handler;
    private volatile boolean flag = true;
    /**
     * Watchdog period in milliseconds: the HandlerThread loop sleeps this long, then restarts
     * location if no fix arrived within it.
     */
    private static int TIME = 60000; // 刷新的频率
    /**
     * Set on every handled fix in onReceiveLocation; it starts at 0, so the first watchdog check
     * restarts location unless a fix has come in by then.
     */
    private long initTime;//上次获取经纬度点的时间
    private String NOTIFY_TYPE_LOCATION = "location";
    /**
     * Set from the event in reStartLocation and cleared once PositioningEndEvent is posted, either
     * on a fix or on a watchdog timeout.
     */
    private boolean isFromScan = false;//定位是否从扫编到时跳转的
    private String action;
    /**
     * Pending index from the intent's "index" extra; -1 means none, and printLocationInfo applies
     * it once as index + 1 and then resets it.
     */
    private int index = -1;
    private String woCode;
    /**
     * While true, printLocationInfo uploads nothing; set by ACTION_STOP, by deleting the last work
     * code, or by uploadSuccess.
     */
    private boolean stop = false;
    private boolean isLogout;
    /**
     * Coordinates of the most recent fix passed to printLocationInfo.
     */
    private double dLat = 0;
    private double dLon = 0;
    /**
     * Coordinates of the last sent upload; -1 marks that nothing has been sent, so no distance
     * check is made before the first upload.
     */
    private double lastDLat = -1;
    private double lastDLon = -1;
    /**
     * Time of the last successful upload, or of the first report, used by onReceiveLocation for
     * its 5-second throttle.
     */
    private long lastTimes;
    /**
     * Tracked work items keyed by work code; each entry keeps its own index and last position
     * between uploads.
     */
    private HashMap<String, OuthelpPosInfo> outHelpPosMap = new HashMap<>();
    /**
     * Marks that one upload carrying the logout flag has been set up, so the next success sets
     * stop.
     */
    private boolean isDestroy;
    /**
     * Empty AppBaseActivity subclass built only so the presenter can be constructed.
     */
    private AppBaseActivity appBaseActivity;
    private BasePresenter.SaveAppLocationPresenter saveAppLocationPresenter;
    private MyApplication myApplication;

    /**
     * Starts the service when it is not running, as a foreground service from Android O on (where
     * background starts are restricted); a running one is told to restart location.
     */
    public static void start(Context context) {
        if (!SystemUtil.isServiceWork(BaiduLocationService.class.getName(), context)) {
            Intent locationService = new Intent(context.getApplicationContext(), BaiduLocationService.class);
            //android8.0以上通过startForegroundService启动service
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(locationService);
            } else {
                context.startService(locationService);
            }
        } else {
            // A running service is not started again; the event reaches reStartLocation, which
            // restarts the location client.
            EventBusManager.post(new RestartLocationEvent());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        LogUtils.logd(TAG, "" + this.toString());
        EventBusManager.register(this);
        // A service started with startForegroundService must call startForeground promptly, which
        // setForeground does on O and later, so this runs before onStartCommand.
        setForeground();
        mLocationClient = new LocationClient(getApplicationContext());
        myListener = new MyLocationListener();
        // The listener and options are set here, but fixes only begin once onStartCommand calls
        // start().
        mLocationClient.registerLocationListener(myListener);
        initLocation();

        // Dedicated thread for the watchdog loop, so its long sleeps never block the main thread.
        thread = new HandlerThread("HandlerThread");
        thread.start();
        //继承Handler要指定接受哪个线程的消息
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // This loop occupies the HandlerThread until onDestroy clears flag, so the single
                // message handled here runs the watchdog for the service's whole life. Example: a
                // last fix at 10:00:00 checked at 10:01:05 gives a gap of 65000 ms, at least TIME,
                // so location is restarted.
                while (flag) {
                    SystemClock.sleep(TIME);
                    // Rechecked after the sleep so that a service destroyed during it posts no
                    // restart.
                    if (!flag) {
                        break;
                    }
                    long currentTime = System.currentTimeMillis();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String format = simpleDateFormat.format(new Date(currentTime));
                    LogUtils.logd(TAG, "上次获取经纬度时间点：" + simpleDateFormat.format(new Date(initTime)));
                    LogUtils.logd(TAG, "当前时间点：" + simpleDateFormat.format(new Date(currentTime)));
                    LogUtils.logd(TAG, "两者时间差：" + (currentTime - initTime));
                    if (currentTime - initTime >= TIME) {
                        //重启定位
                        EventBusManager.post(new RestartLocationEvent());
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "---定位失败---");
                        if (isFromScan) {
                            //定位失败并且是扫编进入，就启动扫编
                            EventBusManager.post(new PositioningEndEvent());
                            isFromScan = false;
                        }
                    }
                }
                // Reached only after the loop ends; a what of 1 carries the text built in
                // printLocationInfo.
                if (msg.what == 1) {
                    MyApplication application = (MyApplication) getApplication();
                    application.setPoition(msg.obj.toString());
                }
            }
        };
        // Message 0 starts the watchdog loop.
        handler.sendEmptyMessage(0);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "---HandlerThread---");
        appBaseActivity = new AppBaseActivity() {
            @Override
            protected void initVariables() {

            }

            @Override
            protected void initViews(@Nullable Bundle savedInstanceState) {

            }

            @Override
            protected void loadData() {

            }
        };
        // Passing this as the callback routes upload results to this service.
        saveAppLocationPresenter = new SaveAppLocationPicImpl(appBaseActivity, this);
        myApplication = (MyApplication) getApplication();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "   onStartCommand");
        // Runs for every start command, so each intent also resumes fix requests if the client was
        // stopped.
        mLocationClient.start();
        if (intent != null) {
            action = intent.getAction();
            // Any action other than logout clears isLogout and replaces woCode with the intent's
            // extra, which the add and delete branches below then use.
            if (!OpeartHelper.ACTION_LOGOUT.equals(action)) {
                isLogout = false;
                woCode = intent.getStringExtra(OpeartHelper.WOCODE);
            } else {
                isLogout = true;
            }
            // stop is cleared for every action except ACTION_STOP; the delete branch may set it
            // again.
            if (OpeartHelper.ACTION_STOP.equals(action)) {
                stop = true;
            } else {
                stop = false;
            }
            // The extra must be a decimal string; parseInt throws on anything else.
            if (!EmptyUtil.isEmpty(intent.getStringExtra("index"))) {
                int anInt = Integer.parseInt(intent.getStringExtra("index"));
                index = anInt;
            }
            // Adding replaces any entry already stored for the same work code with a fresh one,
            // losing its index and last position.
            if (OpeartHelper.ACTION_ADD_WORKID.equals(action)) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "add work:" + woCode);
                OuthelpPosInfo outhelpPosInfo = new OuthelpPosInfo();
                outhelpPosInfo.setWoCode(woCode);
                outHelpPosMap.put(woCode, outhelpPosInfo);
                if (mLocationClient != null && !mLocationClient.isStarted()) {
                    mLocationClient.start();
                }
            }
            if (OpeartHelper.ACTION_DELETE_WORKID.equals(action)) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "delete work:" + woCode);
                if (outHelpPosMap.size() > 0) {
                    if (outHelpPosMap.containsKey(woCode))
                        outHelpPosMap.remove(woCode);
                }
                // Removing the last work code stops uploads.
                if (outHelpPosMap.size() == 0) stop = true;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        if (null != mLocationClient) {
            // The listener is removed and the client stopped before the watchdog is ended.
            mLocationClient.disableLocInForeground(true);
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
            LogUtils.logd(TAG, LogUtils.getThreadName() + "---移除定位---");
        }
        // Clearing flag ends the watchdog loop after its current sleep; quit then lets the thread
        // finish once that message returns.
        flag = false;
        thread.quit();
        if (handler != null) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + "---移除handler---");
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        try {
            //退出清除位置
            MyApplication application = (MyApplication) getApplication();
            application.setdLat(0);
            application.setdLon(0);
            application.setCurrentAddress("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBusManager.unregister(this);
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

    class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // Only these two location types are handled; any other result neither updates the
                // shared position nor resets the watchdog.
                if (location.getLocType() == 161 || location.getLocType() == 61) {
                    // Within 5000 ms of lastTimes the fix is only logged; otherwise it goes to
                    // printLocationInfo with the gap from OpeartHelper.getDatePoor. The shared
                    // position below is updated in both cases.
                    if (!EmptyUtil.isEmpty(Long.valueOf(lastTimes)) && (System.currentTimeMillis() - lastTimes) <= 5 * 1000) {
                        LogUtil.d(TAG, "stop " + stop + " lastDLat " + lastDLat + " lastDLon " + lastDLon + " lastTimes " + lastTimes + " " + lastDLat + " " + lastDLon);
                    } else {
                        LogUtils.logd("开始上报 ", OpeartHelper.getDatePoor(System.currentTimeMillis(), lastTimes) + " " + lastDLat + " " + lastDLon);
                        printLocationInfo(location, OpeartHelper.getDatePoor(System.currentTimeMillis(), lastTimes));
                        if (EmptyUtil.isEmpty(Long.valueOf(lastTimes)))
                            lastTimes = System.currentTimeMillis();
                    }
                    //经纬度
                    double dLat = location.getLatitude();
                    double dLon = location.getLongitude();
                    //定位成功地址
                    String address = location.getAddrStr();
                    // Resets the watchdog, so no restart happens while fixes keep arriving.
                    initTime = System.currentTimeMillis(); //定位成功返回获取当前时间
                    //将地址和经纬度存入全局变量
                    try {
                        MyApplication application = (MyApplication) getApplication();
                        application.setdLat(dLat);
                        application.setdLon(dLon);
                        application.setCurrentAddress(address);
                        if (isFromScan) {
                            //定位成功并且是扫编进入，就启动扫编
                            EventBusManager.post(new PositioningEndEvent());
                            isFromScan = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
            LogUtils.logd(TAG, String.format("定位类型:%s  诊断解释:%s", locType, diagnosticMessage));
        }
    }

    /**
     * 初始化位置信息
     */
    private void initLocation() {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "》》》》》》 百度定位初始化");
        LocationClientOption option = new LocationClientOption();
        //设置返回经纬度坐标类型：gcj02 国测局坐标
        option.setCoorType("gcj02");
        //设置发起定位请求的间隔，单位ms
        option.setScanSpan(10000);
        //需要地址信息
        option.setIsNeedAddress(true);
        //需要POI结果
        option.setIsNeedLocationPoiList(true);
        // GPS is on with a 10000 ms scan span, so fixes normally arrive far more often than the
        // watchdog period.
        option.setOpenGps(true);
        option.setIsNeedLocationDescribe(true);
        option.SetIgnoreCacheException(true);
        option.setEnableSimulateGps(false);
        option.disableCache(false);
        LogUtils.logd(TAG, "option.disableLocCache: " + option.disableLocCache);

        mLocationClient.setLocOption(option);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "-----开始定位");
    }

    /**
     * gps前台
     */
    private void setForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The channel id must match the one passed to setChannelId below; creating an existing
            // channel again does not duplicate it.
            NotificationChannel mChannel = new NotificationChannel(NOTIFY_TYPE_LOCATION, "定位服务", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setShowBadge(true);
            mChannel.enableVibration(false);
            manager.createNotificationChannel(mChannel);
            Notification notification = new Notification.Builder(this).setChannelId(NOTIFY_TYPE_LOCATION)
                    .setContentTitle("正在进行定位").setContentText("为了保证准确获取位置,已开启后台定位")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.obretor_small_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher)).build();
            // Notification id 1; below O no notification is shown and the service is not made
            // foreground.
            startForeground(1, notification);
        }
    }

    /**
     * 重新启动定位
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reStartLocation(RestartLocationEvent restartLocationEvent) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "-----重启定位");
        // A restart clears the shared position until the next fix; isFromScan taken from the event
        // decides whether that fix or the next watchdog timeout posts PositioningEndEvent.
        isFromScan = restartLocationEvent.isFromScan();
        mLocationClient.restart();
        try {
            //清除位置
            MyApplication application = (MyApplication) getApplication();
            application.setdLat(0);
            application.setdLon(0);
            application.setCurrentAddress("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maximum accepted movement in metres per unit of s; printLocationInfo compares the distance
     * against accuracy * s.
     */
    private static final int accuracy = 50;

    /**
     * s is the gap since lastTimes from OpeartHelper.getDatePoor, which the debug text labels in
     * seconds.
     */
    private void printLocationInfo(BDLocation location, long s) {
        LogUtils.logd(TAG, "" + location);
        dLat = location.getLatitude();
        dLon = location.getLongitude();
        double d = 0;
        // No distance is computed until a first upload has set the last coordinates, so d stays 0.
        if (lastDLat > -1 && lastDLon > -1)
            d = OpeartHelper.gps2m(dLat, dLon, lastDLat, lastDLon);
        // Skips when stopped or when the move exceeds 50 × s: with s = 5, a jump of 300 m is over
        // 250 m and is dropped, leaving the last coordinates unchanged so the next fix is compared
        // with the same point.
        if (stop || d > accuracy * s) {
            LogUtil.d(TAG, "开始上报DATA printLocationInfo stop " + stop + " lastDLat " + lastDLat + " lastDLon " + lastDLon + " lastTimes " + lastTimes + " action " + action + " d " + d + " index " + index);
            return;
        }
        // Uploads only while the last intent's action was add, delete or logout.
        if (OpeartHelper.ACTION_ADD_WORKID.equals(action) || OpeartHelper.ACTION_DELETE_WORKID.equals(action)
                || OpeartHelper.ACTION_LOGOUT.equals(action)) {
            Message message = new Message();
            message.what = 1;
            message.obj = " 开始上报 " + d + " 米 " + s + " 秒 ";
            // The debug text reaches the watchdog handler only in the uat build type.
            if ("uat".equals(BuildConfig.BUILD_TYPE))
                handler.sendMessage(message);
            // The copy shares its OuthelpPosInfo objects with outHelpPosMap, so the setters below
            // also update the stored entries that uploadSuccess later reads.
            HashMap<String, OuthelpPosInfo> tempInfos = new HashMap<>();
            tempInfos.putAll(outHelpPosMap);
            // A zero coordinate or an empty map skips the upload and leaves the last coordinates
            // as they were.
            if (dLat != 0 && dLon != 0 && tempInfos.size() > 0) {
                NumberFormat nf = NumberFormat.getNumberInstance();
                // Coordinates are sent as text in the default locale's number format with at most
                // six decimal places, e.g. 31.2304162 becomes 31.230416.
                nf.setMaximumFractionDigits(6);
                String latitude = nf.format(dLat);
                String longitude = nf.format(dLon);
                String time = String.valueOf(System.currentTimeMillis());
                for (OuthelpPosInfo outhelpPosInfo : tempInfos.values()) {
                    outhelpPosInfo.setDeviceId(AppUtil.getDeviceId());
                    // A pending index is applied as index + 1 to whichever entry the map iterates
                    // first, then cleared, so other entries keep their own index.
                    if (index > 0) {
                        outhelpPosInfo.setIndex(index + 1);
                        index = -1;
                    }
                    outhelpPosInfo.setLatitude(latitude);
                    outhelpPosInfo.setLongitude(longitude);
                    outhelpPosInfo.setTime(time);

                }
                ArrayList<OuthelpPosInfo> info = new ArrayList<>();
                info.addAll(tempInfos.values());
                OuthelpData data = new OuthelpData();
                // A null user info would throw here, before the request is sent.
                UserInfo userInfo = myApplication.getUserInfo();
                data.setToken(userInfo.getToken());
                data.setPointList(info);
                LogUtils.log(TAG, LogUtils.getThreadName() + "-----开始上报DATA:" + data);
                saveAppLocationPresenter.saveAppLocation(data);
                // The last coordinates move once the request is sent, not when it succeeds.
                lastDLat = dLat;
                lastDLon = dLon;
            } else {
                LogUtils.log(TAG, LogUtils.getThreadName() + "-----开始上报DATA:为空" + " stop " + stop + " lastDLat " + lastDLat + " lastDLon " + lastDLon + " lastTimes " + lastTimes + " action " + action + " d " + d + " index " + index);
            }
        } else {
            LogUtils.log(TAG, LogUtils.getThreadName() + "-----开始上报DATA:为空" + " action 不为add" + " stop " + stop + " lastDLat " + lastDLat + " lastDLon " + lastDLon + " lastTimes " + lastTimes + " action " + action + " d " + d + " index " + index);

        }
    }

    @Override
    public void uploadSuccess(List<OuthelpInfo> list) {
        lastTimes = System.currentTimeMillis();
        if (list != null && list.size() > 0) {
            for (OuthelpInfo outhelpInfo : list) {
                int woStatus = outhelpInfo.getWoStatus();
                String woCode = outhelpInfo.getWoCode();
                if (woStatus > 2 && outHelpPosMap.containsKey(woCode)) {
                    outHelpPosMap.remove(woCode);
                }
            }
        }
        if (outHelpPosMap.size() == 0)
            stop = true;
        else {
            // Logout takes two successful uploads: the first stamps "1" on the entries for the
            // next batch and sets isDestroy, and the success of that batch sets stop.
            String islogout = "";
            if (isLogout && !isDestroy) {
                islogout = "1";
                isDestroy = true;
            } else if (isLogout && isDestroy) {
                stop = true;
            }
            for (OuthelpPosInfo outhelpPosInfo : outHelpPosMap.values()) {
                // This local shadows the index field; each remaining entry's own index rises by
                // one per successful upload.
                int index = outhelpPosInfo.getIndex();
                index++;
                outhelpPosInfo.setIndex(index);
                // The position just sent becomes the entry's last position for the next upload.
                outhelpPosInfo.setLastLatitude(outhelpPosInfo.getLatitude());
                outhelpPosInfo.setLastLongitude(outhelpPosInfo.getLongitude());
                outhelpPosInfo.setLastTime(outhelpPosInfo.getTime());
                outhelpPosInfo.setIsLogout(islogout);
                LogUtils.logd(TAG, "posInfo:" + outhelpPosInfo);
            }
        }
    }

    @Override
    public void uploadFail(int resultCode, String message) {

    }

    @Override
    public void uploadCookieExpired() {

    }
}
