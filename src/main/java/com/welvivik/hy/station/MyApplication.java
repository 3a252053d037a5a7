/*
 * Application subclass that sets up process-wide services at start and keeps shared session state
 * for the activities. onCreate configures logging and xUtils, installs the crash handler, starts
 * tracking the resumed activity, builds the message database helper, runs the photo viewer, push
 * and face SDK setup only in the main process, and finally starts X5 web kernel loading. The
 * remaining members are getters and setters: user info is read from and saved to DB4UserInfo,
 * while coordinates, address, station data and the repair-order lists live in fields for as long
 * as the process does.
 */
package com.welvivik.hy.station;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.miriza.common.utils.ToastUtils;
import com.miriza.common.utils.Utils;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.hy.station.activity.message.DatabaseContext;
import com.welvivik.hy.station.activity.message.MyMessageOpenHelper;
import com.welvivik.hy.station.db.DB4UserInfo;
import com.welvivik.hy.station.utils.CrashCollectHandler;
import com.welvivik.hy.station.utils.ProcessUtil;
import com.welvivik.photoviewlibrary.PhotoViewManager;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.obretor.push.Receiver;
import com.obretor.pushsdk.PushSdkApi;
import com.telbelix.entity.BaseDataInfo;
import com.telbelix.entity.MainTainInfo;
import com.telbelix.entity.ServiceUserInfo;
import com.telbelix.entity.StationInfo;
import com.telbelix.entity.UserInfo;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xutils.x;

public class MyApplication extends MultiDexApplication {

    public static final String TAG = MyApplication.class.getSimpleName();

    public MyMessageOpenHelper openHelper;

    private Activity currentActivity;

    /**
     * TBS是否加载成功
     */
    private static boolean mIsInitTBSSuccess = false;


    @Override
    public void onCreate() {
        super.onCreate();
        // LogUtils output is switched on only when the app is a debug build.
        LogUtils.getConfig().setLogSwitch(AppUtils.isAppDebug()).setGlobalTag("hhh");


        //核心工具类初始化
        x.Ext.init(this);
        x.Ext.setDebug(AppUtils.isAppDebug()); // 是否输出debug日志


        //崩溃日志处理
        CrashCollectHandler.setDefaultUncaughtExceptionHandler(this);

        // Registered before any activity starts so currentActivity is set from the first resume.
        register();

        // openHelper is public; callers reach the message database through this one helper built
        // on a DatabaseContext.
        DatabaseContext databaseContext = new DatabaseContext(getApplicationContext());
        openHelper = new MyMessageOpenHelper(databaseContext);

        initGlobalSettings();

        initTBS();

    }

    /**
     * 初始化全局参数配置
     */
    private void initGlobalSettings() {
        // onCreate runs once in every process of the app, so the process name for this pid is
        // compared with the package name, which is the main process's default name; other
        // processes skip the photo viewer, push and face SDK setup.
        String currentProcessName = ProcessUtil.getProcessName(getApplicationContext(), android.os.Process.myPid());
        if (getPackageName().equals(currentProcessName)) {
            PhotoViewManager.getInstance().init(this);

            initPush();
            initFaceSdk();
        }
    }

    private void initFaceSdk() {
        // Both arguments are the same literal, so the release license ID and file name from
        // Constants are the pair passed to FaceSDKManager.
        if (TextUtils.equals("release", "release")) {
            FaceSDKManager.getInstance().initialize(this, Constants.licenseReleaseID, Constants.licenseReleaseFileName);
        } else {
            FaceSDKManager.getInstance().initialize(this, Constants.licenseID, Constants.licenseFileName);
        }
    }

    private void initPush() {
        // One filter collects the push broadcast action plus system events such as boot,
        // connectivity change, shutdown and media mount, all delivered to the same Receiver
        // instance.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obretor.action.BROADCAST");
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_BOOT_COMPLETED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("android.intent.action.REBOOT");
        filter.addAction("android.intent.action.ACTION_SHUTDOWN");
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);


        // Package-removed intents carry a package: data URI, and an IntentFilter only matches
        // intents with data when it declares that scheme, so this separate filter is the one that
        // delivers them.
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addDataScheme("package");

        // The same receiver object is registered once per filter and is not unregistered here, so
        // it stays registered for the life of the process.
        Receiver obretorReceiver = new Receiver();
        registerReceiver(obretorReceiver, filter);
        registerReceiver(obretorReceiver, packageFilter);

        // 推送服务的应用 key
        String appkey = "0000000000";

        // The key string must parse as an int, otherwise Integer.parseInt throws
        // NumberFormatException and onCreate fails.
        PushSdkApi.register(this, Integer.parseInt(appkey), "爱心推", Utils.getVersionName(this));

    }

    private void register() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only resume updates this field, so it always holds the most recently resumed
                // activity.
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public UserInfo getUserInfo() {

        // Queries DB4UserInfo on each call; nothing is cached in this class.
        return DB4UserInfo.getInstance().query();
    }

    public void setUserInfo(String userName, UserInfo userInfo) {
        // With a null or empty name nothing is saved and userInfo is left untouched; otherwise
        // userInfo must be non-null, and its account ID is overwritten with the name before it is
        // saved under that name.
        if (!TextUtils.isEmpty(userName)) {
            userInfo.setAccountId(userName);
            DB4UserInfo.getInstance().save(userName, userInfo);
        }
    }

    /**
     * 当前坐标纬度(驾驶员未接单位置)
     */
    private double dLat = 0;

    public double getdLat() {
        return dLat;
    }

    public void setdLat(double dLat) {

        // Rounds to at most six decimals by formatting and parsing back: 39.12345678 formats to
        // "39.123457" and is stored as 39.123457; Locale.US keeps a dot as the decimal separator
        // so parseDouble accepts the text.
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
        numberFormat.setMaximumFractionDigits(6);
        this.dLat = Double.parseDouble(numberFormat.format(dLat));
    }

    /**
     * 用来存放维修站维修单定位位置的
     */
    private String stationLoc;

    public String getStationLoc() {
        // A null location is returned as an empty string, so callers need no null check.
        return stationLoc == null ? "" : stationLoc;
    }

    public void setStationLoc(String stationLoc) {
        this.stationLoc = stationLoc;
    }

    /**
     * 当前坐标经度(驾驶员未接单位置)
     */
    private double dLon = 0;

    public double getdLon() {
        return dLon;
    }

    public void setdLon(double dLon) {
        // Same six-decimal rounding as setdLat, e.g. 116.3974283 is stored as 116.397428.
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
        numberFormat.setMaximumFractionDigits(6);
        this.dLon = Double.parseDouble(numberFormat.format(dLon));
    }

    /**
     * 当前位置信息
     */
    private String currentAddress = "";

    public String getCurrentAddress() {
        return currentAddress;
    }

    public void setCurrentAddress(String currentAddress) {
        this.currentAddress = currentAddress;
    }

    /**
     * 基本信息
     */
    private StationInfo stationInfo = new StationInfo();

    public StationInfo getStationInfo() {
        return stationInfo;
    }

    public void setStationInfo(StationInfo stationInfo) {
        this.stationInfo = stationInfo;
    }

    public void setPoition(String location) {
        // Only shows the given text as a toast; no position is stored.
        ToastUtils.showToast(this, location);
    }


    /**
     * 当前维修单主修项目列表
     */
    public List<MainTainInfo.MainTain> mainTainList = new ArrayList<>();

    /**
     * 当前维修单维修项目列表
     */
    public List<MainTainInfo.MainTain> repairList = new ArrayList<>();

    /**
     * 当前维修单车主信息列表
     */
    public List<ServiceUserInfo> serviceUserList = new ArrayList<>();

    /**
     * 维修单关闭类型列表
     */
    public List<BaseDataInfo.BaseData> closeTypeList = new ArrayList<>();

    public List<String> radiusList = new ArrayList<>();

    /**
     * 维修单拒绝类型列表
     */
    public List<BaseDataInfo.BaseData> refuseTypeList = new ArrayList<>();

    /**
     * X5内核初始化
     */
    public void initTBS() {
        //设置非WiFi网络下载内核
        QbSdk.setDownloadWithoutWifi(true);
        // These callbacks run later, when the SDK finishes, so mIsInitTBSSuccess stays false until
        // onViewInitFinished reports the result.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                LogUtil.d("QbSdk", " 内核加载 " + b);
                // Written from the SDK callback and read through ismIsInitTBSSuccess; true means
                // the X5 kernel view loaded.
                mIsInitTBSSuccess = b;
            }

            @Override
            public void onCoreInitFinished() {
                LogUtil.d("QbSdk", "内核初始化完毕");
            }
        };

        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
        LogUtil.i("QbSdk", "app是否主动禁用了X5内核: " + QbSdk.getIsSysWebViewForcedByOuter());

        // This listener only logs download and install progress; it never changes
        // mIsInitTBSSuccess.
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                LogUtil.d("QbSdk", "onDownloadFinish -->下载X5内核完成：" + i);
            }

            @Override
            public void onInstallFinish(int i) {
                LogUtil.d("QbSdk", "onInstallFinish -->安装X5内核进度：" + i);
            }

            @Override
            public void onDownloadProgress(int i) {
                LogUtil.d("QbSdk", "onDownloadProgress -->下载X5内核进度：" + i);
            }
        });
    }

    /**
     * 返回TBS是否加载成功
     *
     * @return TBS内核是否加载成功
     */
    public static boolean ismIsInitTBSSuccess() {
        // Returns false before the init callback has fired, so false can mean either not loaded
        // yet or failed.
        return mIsInitTBSSuccess;
    }


}
