// Plain stand-in for the ellaza reverse geocoder (map point to address). It has no offline data
// and goes online to no service: start() answers, on the main thread, with event 3 (failed) and
// error 3 (no local offline data); getResult() then holds the point asked about with no address.
package com.ellaza.poiquery;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

public class ReverseGeocoder {

    public interface EventHandler {
        void onReverseGeoRequest(ReverseGeocoder reverseGeocoder, int event, int err, Object param);
    }

    private final EventHandler mHandler;
    private final Object mParam;
    private int mMode;
    private ReverseGeocoderDetail mResult;

    public ReverseGeocoder(EventHandler handler) {
        this(handler, null);
    }

    public ReverseGeocoder(EventHandler handler, Object param) {
        mHandler = handler;
        mParam = param;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void start(Point point) {
        mResult = new ReverseGeocoderDetail(point);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mHandler.onReverseGeoRequest(ReverseGeocoder.this, 3, 3, mParam);
            }
        });
    }

    public ReverseGeocoderDetail getResult() {
        return mResult;
    }
}
