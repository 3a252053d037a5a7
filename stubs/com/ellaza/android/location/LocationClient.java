// Plain stand-in for the ellaza location SDK's client (the device part). It talks to no device:
// once started it reports the fix that the setting gives, the system property
// "stubs.location" = "lat,lon[,...]" (read at each report), as an android.location.Location from
// the "cell" provider (a network fix, already in the map's coordinates) to its listeners, on the
// given looper (the main one when null), at once and then every GPS scan span. With no such
// property there is no fix and nothing is reported.
package com.ellaza.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<LocationListener> mListeners = new ArrayList<>();
    private final Handler mHandler;
    private LocationClientOption mOption;
    private boolean mStarted;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            Location location = fromSetting();
            if (location != null) {
                for (LocationListener listener : new ArrayList<>(mListeners)) {
                    listener.onLocationChanged(location);
                }
            }
            if (mOption.scanSpanGPS > 0) {
                mHandler.postDelayed(this, mOption.scanSpanGPS);
            }
        }
    };

    public LocationClient(Context context, LocationClientOption option, String key, Looper looper) {
        mOption = option;
        mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    private static Location fromSetting() {
        String value = System.getProperty("stubs.location");
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",", 3);
        try {
            Location location = new Location("cell");
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            location.setTime(System.currentTimeMillis());
            return location;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void setOption(LocationClientOption option) {
        mOption = option;
    }

    public void addListener(LocationListener listener) {
        mListeners.add(listener);
    }

    public void removeAllListener() {
        mListeners.clear();
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mReport);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mReport);
    }

    public boolean isStarted() {
        return mStarted;
    }
}
