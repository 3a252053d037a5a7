/*
 * Wraps a ReverseGeocoder that turns one longitude/latitude pair into a place description shown in
 * a TextView. The constructor stores the point as an NdsPoint and hands the TextView to the
 * ReverseGeocoder. start submits the point, and progress comes back through onReverseGeoRequest,
 * which treats its param as that TextView. On success the province, city, area and POI address are
 * joined into the view; on failure a red error text is shown.
 */
package com.welvivik.hy.station.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.ellaza.mapdal.NdsPoint;
import com.ellaza.poiquery.ReverseGeocoder;
import com.ellaza.poiquery.ReverseGeocoderDetail;

/**
 * Description:逆地址编码
 */

public class Geocoder implements ReverseGeocoder.EventHandler {
    private static final String TAG = Geocoder.class.getSimpleName();
    private final ReverseGeocoder mReverseGeocoder;
    private final NdsPoint ndsPoint;

    /**
     * 逆地址编码
     *
     * @param mTextView  显示逆地址编码结果
     * @param lon        经度
     * @param lat        纬度
     */
    public Geocoder(TextView mTextView, double lon, double lat) {
        mReverseGeocoder = new ReverseGeocoder(this, mTextView);
        mReverseGeocoder.setMode(0);
        ndsPoint = new NdsPoint(lon, lat);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>lon:" + lon + ",lat:" + lat);
    }

    /**
     * 开始进行逆地址编码
     */
    public void start() {
        // Each call issues a new request for the same stored coordinates, converted to the Point
        // form that ReverseGeocoder.start takes.
        mReverseGeocoder.start(ndsPoint.toPoint());
    }


    @Override
    public void onReverseGeoRequest(ReverseGeocoder reverseGeocoder, int code, int error, Object param) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>");
        switch (code) {
            case 0:
                // 无动作
                LogUtils.logd(TAG, LogUtils.getThreadName() + "none");
                break;
            case 1:
                // 开始搜索
                LogUtils.logd(TAG, LogUtils.getThreadName() + "started");
                break;
            case 2:
                // 搜索完成, 可以通过ReverseGeocoder.getResult()取得查询结果详细信息
                ReverseGeocoderDetail detail = reverseGeocoder.getResult();
                LogUtils.logd(TAG, LogUtils.getThreadName() + "succeeded:"+detail.toString());
                StringBuilder content = new StringBuilder();
                // When the province field equals 直辖市, the province is left out so the text starts
                // with the city; otherwise province, city and area all precede the POI address.
                if ("直辖市".equals(detail.province)) {
                    content.append(detail.city).append(detail.area);
                } else {
                    content.append(detail.province).append(detail.city).append(detail.area);
                }
                // The POI address is appended in both cases, and the joined text replaces whatever
                // the TextView showed.
                content.append(detail.poiAddress);
                ((TextView) param).setText(content.toString());
                break;
            case 3:
                // 搜索失败, 显示位置异常
                ((TextView) param).setText(setTextColor("位置异常"));
                LogUtils.logd(TAG, LogUtils.getThreadName() + "failed");
                break;
            default:
                break;
        }

    }

    /**
     * The whole string gets a red ForegroundColorSpan; with SPAN_INCLUSIVE_EXCLUSIVE, text
     * inserted at the start would take the color and text appended at the end would not.
     */
    private SpannableStringBuilder setTextColor(String value) {
        SpannableStringBuilder ss;
        ss = new SpannableStringBuilder(value);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 0, value.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
