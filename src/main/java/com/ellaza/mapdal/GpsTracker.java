/*
 * Gives one shared access point to GPS tracking: location and satellite updates from the app are
 * handed to GPSManager, and logging, switch choice, listener and position queries go to the native
 * side. All state is static (mInited and mUseJNaviCoreImp), so getInstance only returns one holder
 * object. init must succeed first, and it needs NativeEnv to be initialised. Every other public
 * method does nothing, or returns false, 0 or null, until init has run and after cleanup. After
 * cleanup, init can run again with new settings.
 */
package com.ellaza.mapdal;

import android.location.GpsSatellite;
import android.location.Location;

import java.util.ArrayList;

public final class GpsTracker
{
    /**
     * Event codes delivered as the event argument of GPSEventHandler.onGPSEvent; 3 and 4 have no
     * constant here.
     */
    public class GPSEvent
    {
        public static final int connected = 0;
        public static final int disconnected = 1;
        public static final int infoupdated = 2;
        public static final int switchBegin = 5;
        public static final int switchEnd = 6;
    }

    /**
     * Values accepted by setSwitchChoice and returned by getSwitchChoice; none is 0, the same
     * value getSwitchChoice returns before init.
     */
    public class SwitchChoice
    {
        public static final int none = 0;
        public static final int mainRoad = 1;
        public static final int sideRoad = 2;
        public static final int upBridge = 3;
        public static final int downBridge = 4;
    }

    public interface GPSEventHandler
    {
        /**
         * info is whatever the native side sends with the event; its type is not fixed by this
         * interface.
         */
        public void onGPSEvent(int event, Object info);
    }

    private final static String TAG = "[GpsTracker]";

    /**
     * Copied from init's useGpsImp; cleanup does not reset it, so it keeps the last value until
     * the next init.
     */
    private static boolean mUseJNaviCoreImp = false;

    /**
     * Set only as the last step of init, so if any earlier step throws it stays false and every
     * other method keeps returning its default.
     */
    private static boolean mInited = false;

    private GpsTracker()
    {

    }

    /**
     * SingletonHolder is loaded on the first call, so the single instance is built then and every
     * later call returns that same object.
     */
    public static GpsTracker getInstance()
    {
        return SingletonHolder.instance;
    }

    /**
     * Initializes the GPS tracker.
     * 
     * @param locManager
     *            Instance of Location Manager.
     * @param useGpsImp
     *            If use GPS instance of JNavi, set this to true, else set to
     *            false.
     * @param enGpsLog
     *            If need GPS log, set this to true, else set to false.
     * @param maxMatchRange
     *            Max range of the map matching
     * @throws Exception
     *            If NativeEnv is not initialized.
     */
    public void init(android.location.LocationManager locManager,
            boolean useGpsImp,
            boolean enGpsLog,
            int maxMatchRange) throws Exception
    {
        // Checked before mInited, so even a repeat call on an initialised tracker throws if
        // NativeEnv is not initialised.
        if (!NativeEnv.isInited())
            throw new InitializationException("NativeEnv is not initialized, so that GpsTracker cann't be initialized!");

        // A second init while initialised is ignored along with its arguments; call cleanup first
        // to apply new settings.
        if (!mInited)
        {
            GPSManager.init(locManager);
            mUseJNaviCoreImp = useGpsImp;
            // GPSManager is set to the provider mode before the native side starts.
            GPSManager.useJNaviCoreImp(mUseJNaviCoreImp);
            if (enGpsLog)
                GPSManager.useGpsLog(true);

            // maxMatchRange goes only to the native side; the GPS log flag goes both here and,
            // when true, to GPSManager.
            nativeInit(enGpsLog, maxMatchRange);
            mInited = true;
        }
    }

    public void cleanup()
    {
        if (mInited)
        {
            // Teardown runs in the reverse order of init: first the flag, then the native side,
            // then GPSManager.
            mInited = false;

            nativeCleanup();

            GPSManager.cleanup();
        }
    }

    public boolean startLogging(String filepath)
    {
        return mInited ? nativeStartLogging(filepath) : false;
    }

    public boolean stopLogging()
    {
        return mInited ? nativeStopLogging() : false;
    }

    public boolean setSwitchChoice(int choice)
    {
        return mInited ? nativeSetSwitchChoice(choice) : false;
    }

    public int getSwitchChoice()
    {
        return mInited ? nativeGetSwtichChoice() : 0;
    }

    /**
     * The callback and data are passed to the native side without being stored in Java; a call
     * made before init drops them without any error.
     */
    public void registerGpsTrackerListener(GPSEventHandler callback, Object data)
    {
        if (mInited)
            nativeRegisterGpsTrackerListener(callback, data);
    }

    public void unregisterGpsTrackerListener()
    {
        if (mInited)
            nativeUnregisterGpsTrackerListener();
    }

    public boolean isGpsProviderEnabled()
    {
        // True only when init ran with useGpsImp set and GPSManager reports itself enabled; for
        // example, after init(lm, false, ...) this is false whatever GPSManager says.
        return mInited && mUseJNaviCoreImp ? GPSManager.isEnabled() : false;
    }

    /**
     * Fixes given before init are dropped and are not queued.
     */
    public void onLocationChanged(Location loc)
    {
        if (mInited)
            GPSManager.updateGPSInfo(loc);
    }

    public void onSatelliteStatusChanged(Iterable<GpsSatellite> satellites)
    {
        if (mInited)
            GPSManager.updateSatelliteStatus(satellites);
    }

    /**
     * Overload for the package's own satellite type; both overloads end in
     * GPSManager.updateSatelliteStatus.
     */
    public void onSatelliteStatusChanged(ArrayList<MapbarGpsSatellite> soaps)
    {
        if (mInited)
            GPSManager.updateSatelliteStatus(soaps);
    }

    /**
     * true calls GPSManager.open and false calls close; before init neither is called.
     */
    public void enableGps(boolean enGPS)
    {
        if (mInited)
        {
            if (enGPS)
                GPSManager.open();
            else
                GPSManager.close();
        }
    }

    public boolean isGpsEnabled()
    {
        return mInited ? GPSManager.isOpened() : false;
    }

    public void enableSpeedZeroPolicy(boolean enPolicy)
    {
        if (mInited)
            GPSManager.enableSpeedZeroPolicy(enPolicy);
    }

    public boolean isSpeedZeroPolicyEnabled()
    {
        return mInited ? GPSManager.isSpeedZeroPolicyEnabled() : false;
    }

    public void setSignalLostDelay(int delay)
    {
        if (mInited)
            GPSManager.setSignalLostDelay(delay);
    }

    public void useExperienceAccuracy(boolean useExpAccu)
    {
        if (mInited)
            GPSManager.useExperienceAccuracy(useExpAccu);
    }

    public boolean isUsingExperienceAccuracy()
    {
        return mInited ? GPSManager.isUsingExperienceAccuracy() : false;
    }

    public MapbarGpsInfo getGpsInfo()
    {
        // null before init; after init the native side builds the object.
        return mInited ? nativeGetGpsInfo() : null;
    }

    private native static void nativeInit(boolean enGPSLog, int maxMatchRange);

    private static native void nativeCleanup();

    private static native boolean nativeStartLogging(String filepath);

    private static native boolean nativeStopLogging();

    private static native boolean nativeSetSwitchChoice(int choice);

    private static native int nativeGetSwtichChoice();

    private static native void nativeRegisterGpsTrackerListener(GPSEventHandler callback, Object data);

    private static native void nativeUnregisterGpsTrackerListener();

    private static native MapbarGpsInfo nativeGetGpsInfo();

    /**
     * Holder class whose static field is created by the JVM only when the class is first used.
     */
    private static class SingletonHolder
    {
        public static final GpsTracker instance = new GpsTracker();
    }
}
