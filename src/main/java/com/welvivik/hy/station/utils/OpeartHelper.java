/*
 * Sends work-order tracking commands to the location service as explicit intents. It also offers
 * geometry and text helpers: distance between two points, BD-09 to GCJ-02 conversion, plate-number
 * validation and full-width to half-width text. Each service command is one startService call
 * carrying an action and, for orders, the woCode extra.
 */
package com.welvivik.hy.station.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import com.miriza.common.utils.LogUtils;

import java.util.regex.Pattern;

/**
 * 定位上报服务的操作和坐标、车牌的换算。
 * addWorkOrder/deleteWorkOrder/stop send their action to BaiduLocationService, which uploads the
 * position of each work order it tracks.
 */
public class OpeartHelper {

    private static final String TAG = "OpeartHelper";

    public static final String ACTION_ADD_WORKID = "com.welvivik.hy.station.action.ADD_WORKID";
    public static final String ACTION_DELETE_WORKID = "com.welvivik.hy.station.action.DELETE_WORKID";
    public static final String ACTION_LOGOUT = "com.welvivik.hy.station.action.LOGOUT";
    public static final String ACTION_STOP = "com.welvivik.hy.station.action.STOP";
    public static final String WOCODE = "woCode";

    /** 下载更新需要的存储权限 */
    public static final String[] permissionsGroup = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private static final String LOCATION_SERVICE = "com.welvivik.hy.station.service.BaiduLocationService";
    private static final double EARTH_RADIUS = 6378137.0;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    // 省份简称 + 发牌机关字母 + 5位(普通)或6位(新能源)字母数字, 或以挂/学/警/港/澳/领/试/超结尾
    private static final Pattern CAR_NUMBER = Pattern.compile(
            "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-Z]"
                    + "([A-HJ-NP-Z0-9]{5,6}|[A-HJ-NP-Z0-9]{4}[挂学警港澳领试超])$");

    /**
     * 开始上报工单的位置; index 为该工单救援点的最新序号(服务端的数字可能带".0")
     */
    public static void addWorkOrder(Context context, String woCode, String index) {
        Intent intent = serviceIntent(context, ACTION_ADD_WORKID).putExtra(WOCODE, woCode);
        try {
            // Example: "3.0" parses to 3.0 and is cut to "3". Text that isn't a number leaves the
            // extra out, but the intent is still sent.
            intent.putExtra("index", String.valueOf((int) Double.parseDouble(index)));
        } catch (NumberFormatException e) {
            LogUtils.loge(TAG, LogUtils.getThreadName() + "index:" + index, e);
        }
        context.startService(intent);
    }

    /** 停止上报工单的位置 */
    public static void deleteWorkOrder(Context context, String woCode) {
        context.startService(serviceIntent(context, ACTION_DELETE_WORKID).putExtra(WOCODE, woCode));
    }

    /** 停止上报 */
    public static void stop(Context context) {
        context.startService(serviceIntent(context, ACTION_STOP));
    }

    private static Intent serviceIntent(Context context, String action) {
        // setClassName targets the service by name, so only that component receives the action.
        return new Intent(action).setClassName(context, LOCATION_SERVICE);
    }

    /** 两个时间(ms)相差的秒数 */
    public static long getDatePoor(long endTime, long startTime) {
        // Integer division truncates: 2500 ms gives 2, and an end before the start gives a
        // negative count.
        return (endTime - startTime) / 1000;
    }

    /** 两点(纬度, 经度)间的距离, 单位米 */
    public static double gps2m(double latA, double lngA, double latB, double lngB) {
        double radLatA = Math.toRadians(latA);
        double radLatB = Math.toRadians(latB);
        double a = radLatA - radLatB;
        double b = Math.toRadians(lngA - lngB);
        // Haversine formula: s is the central angle between the points, in radians.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLatA) * Math.cos(radLatB) * Math.pow(Math.sin(b / 2), 2)));
        // Example: one degree of latitude at equal longitude gives 6378137 × π/180, about 111319
        // m.
        return s * EARTH_RADIUS;
    }

    /** 百度坐标(BD-09)转火星坐标(GCJ-02)的纬度 */
    public static double bd09togcj02lat(double bdLon, double bdLat) {
        return bd09togcj02(bdLon, bdLat)[1];
    }

    /** 百度坐标(BD-09)转火星坐标(GCJ-02)的经度 */
    public static double bd09togcj02lon(double bdLon, double bdLat) {
        return bd09togcj02(bdLon, bdLat)[0];
    }

    private static double[] bd09togcj02(double bdLon, double bdLat) {
        double x = bdLon - 0.0065;
        double y = bdLat - 0.006;
        // Removes a fixed offset, then corrects the polar radius by a term in latitude and the
        // angle by a term in longitude.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        // Index 0 holds longitude and index 1 latitude, as the two public getters read them. Each
        // getter runs the whole conversion once.
        return new double[]{z * Math.cos(theta), z * Math.sin(theta)};
    }

    public static boolean checkCarNumber(String carNumber) {
        return carNumber != null && CAR_NUMBER.matcher(carNumber).matches();
    }

    /** 全角字符转半角 */
    public static String fullToHalf(String input) {
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The ideographic space lies outside the shifted range, so it is mapped by hand.
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] >= '\uFF01' && chars[i] <= '\uFF5E') {
                // Example: 'Ａ' (0xFF21) minus 0xFEE0 is 'A' (0x41).
                chars[i] = (char) (chars[i] - 0xFEE0);
            }
        }
        return new String(chars);
    }

    public static String toUpperCase(String input) {
        // Uses the device's default locale.
        return input.toUpperCase();
    }
}
