/*
 * Initializes the native map and navigation environment. initMap works out a launch directory on
 * external storage and the screen density, then NativeEnvironmentInit builds the environment
 * parameters with the license key and an authorization callback, starts the native environment and
 * then the world manager. The path and the density are kept in static fields that initMap writes
 * and NativeEnvironmentInit reads, so the init steps only have their inputs after onInit has run.
 * The two auth callbacks turn result codes into log lines and do nothing else. clearup stops the
 * two components in the reverse order of their start.
 */
package com.welvivik.hy.station.utils.map;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.blankj.utilcode.util.LogUtils;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NativeEnvParams;
import com.ellaza.mapdal.NaviCore;
import com.ellaza.mapdal.WorldManager;

public class InitialComponent4NavMap {
    /**
     * Lazily created single instance, returned by getInstance.
     */
    private static InitialComponent4NavMap instance;
    private static final String TAG = InitialComponent4NavMap.class.getSimpleName();
    /**
     * 软件授权码*/
    public static final String KEY = "YOUR_MAPBAR_LICENSE_KEY";
    /**
     * Launch directory handed to the native environment; stays null until initMap has run.
     */
    private static String mAppPath = null;
    private static String mAppName = null;
    /**
     * Screen density in dpi, read by NativeEnvironmentInit; it stays 0 until initMap runs.
     */
    private static int mDensityDpi = 0;
    private InitialComponent4NavMap() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public final static InitialComponent4NavMap getInstance() {
        if (instance == null) {
            instance = new InitialComponent4NavMap();
        }
        return instance;
    }

    /**
     * Entry point for map setup; it runs initMap, which in turn calls NativeEnvironmentInit.
     */
    public void onInit(Context context) {
        NativeEnv.isInited();
        WorldManager.getInstance().isInited();
        initMap(context);
    }

    private void initMap(Context context) {
        // Uses a fixed subdirectory under the external storage root, so the launch path moves with
        // whatever that root is on the device.
        mAppPath = Environment.getExternalStorageDirectory().getPath() + "/mapbar/app";
        String mAppName = "NavinfoDriver";
        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // densityDpi is the screen's dots per inch, for example 480 on an xxhdpi screen, and this
        // value is passed unchanged to the environment parameters.
        mDensityDpi = dm.densityDpi;
        NativeEnvironmentInit(context, mAppName, KEY);
        LogUtils.i("mapBar_version:"+NaviCore.getVersion());
    }

    /**
     * Builds NativeEnvParams from the stored path and density plus the given name and key, starts
     * NativeEnv with it, and only then initializes WorldManager.
     */
    public void NativeEnvironmentInit(Context context,
                                      String appName,
                                      String key) {

        // Reads the static path set in initMap; calling this method on its own before onInit
        // passes a null launch path.
        String launchPath = mAppPath;

        NativeEnvParams envParams = new NativeEnvParams(
                launchPath,
                appName,
                mDensityDpi,
                key,
                new NativeEnv.AuthCallback() {

                    @Override
                    public void onSdkAuthComplete(int errorCode) {
                        // 0 is the success code. Any code without a case, such as 500, leaves
                        // result null, so nothing is logged for it.
                        String result = null;
                        switch (errorCode) {
                            case 0:
                                //认证成功
                                result = "SDK验证通过";
                                break;
                            case 201:
                                result = "授权KEY不匹配";
                                break;
                            case 301:
                                result = "网络不可用，无法请求SDK验证";
                                break;
                            case 302:
                                result = "授权KEY已经过期";
                                break;
                            case 303:
                                result = "授权KEY是无效值，已经被注销";
                                break;
                            case 304:
                                result = "模块没有权限";
                                break;
                            case 305:
                                result = "SDK授权文件没有准备好";
                                break;
                            case 306:
                                result = "授权设备ID读取错误";
                                break;
                            case 307:
                                result = "SDK授权文件读取错误";
                                break;
                            case 308:
                                result = "SDK授权文件格式错误";
                                break;
                            case 309:
                                //授权设备不匹配
                                result = "设备码不匹配";
                                break;
                            case 400:
                                result = "其他错误";
                                break;
                            case 401:
                                result = "网络返回信息格式错误";
                                break;
                            case 402:
                                result = "授权KEY到达激活上线";
                                break;
                            default:
                                break;
                        }
                        // Only codes listed in the switch produce a log line.
                        if (result != null) {
                            LogUtils.i("mapBar init result:" + result);
                        }
                    }

                    @Override
                    public void onDataAuthComplete(int errorCode) {
                        // Data authorization codes run from 0 (success) to 9; any other value
                        // leaves result null and logs nothing.
                        String result = null;
                        switch (errorCode) {
                            case 0:
                                result = "数据授权成功";
                                break;
                            case 1:
                                result = "设备ID读取错误";
                                break;
                            case 2:
                                result = "授权文件IO错误";
                                break;
                            case 3:
                                result = "授权文件格式错误";
                                break;
                            case 4:
                                result = "授权文件不存在";
                                break;
                            case 5:
                                result = "授权文件存在且有效，但是不是针对当前应用程序产品的";
                                break;
                            case 6:
                                result = "授权文件与当前设备不匹配";
                                break;
                            case 7:
                                result = "数据文件权限已经过期";
                                break;
                            case 8:
                                result = "数据未授权";
                                break;
                            case 9:
                                result = "其他错误";
                                break;
                            default:
                                break;
                        }
                        if (result != null) {
                            LogUtils.i("mapBar init result:" + result);
                        }
                    }
                }
        );
        // Passes the application context, not the caller's context, so an Activity given to onInit
        // is not what the native environment receives.
        NativeEnv.init(context.getApplicationContext(), envParams);
        //初始化世界地图
        WorldManager.getInstance().init();
    }

    /**
     * Stops WorldManager before NativeEnv, the reverse of the order used in NativeEnvironmentInit.
     */
    public void clearup(Context activity) {
        WorldManager.getInstance().cleanup();
        NativeEnv.cleanup();
    }

}
