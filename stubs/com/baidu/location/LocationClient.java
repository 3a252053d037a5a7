// Plain stand-in for the Baidu location SDK's client (the device part). It talks to no device:
// once started it reports the fix that the setting gives, the system property
// "stubs.location" = "lat,lon[,address]" (read at each report), as a network fix
// (BDLocation.TypeNetWorkLocation) to its listeners on the main thread, at once and then every
// scan span (when the option's span is 1000 ms or more). With no such property there is no fix
// and nothing is reported.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            BDLocation location = BDLocation.fromSetting(mOption.isNeedAddress);
            if (location != null) {
                for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
            if (mOption.scanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.scanSpan);
            }
        }
    };

    /**
     * The context is ignored here; the real Baidu client keeps it to bind its location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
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

    public void restart() {
        stop();
        start();
    }

    public boolean isStarted() {
        return mStarted;
    }

    /** The stand-in runs no foreground notification, so there is nothing to remove. */
    public void disableLocInForeground(boolean removeNotification) {
    }
}
