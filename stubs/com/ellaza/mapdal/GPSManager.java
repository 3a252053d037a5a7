// Plain stand-in for the ellaza engine's GPS manager (the device part): it reads no receiver and
// does no map matching, it keeps the settings and the last fix and satellites it is handed.
package com.ellaza.mapdal;

import android.location.Location;

final class GPSManager {

    private static android.location.LocationManager sLocationManager;
    private static boolean sUseJNaviCoreImp;
    private static boolean sUseGpsLog;
    private static boolean sOpened;
    private static boolean sSpeedZeroPolicy;
    private static int sSignalLostDelay;
    private static boolean sUseExperienceAccuracy;
    private static Location sLastLocation;
    private static Object sSatellites;

    static void init(android.location.LocationManager locationManager) {
        sLocationManager = locationManager;
    }

    static void cleanup() {
        sLocationManager = null;
        sOpened = false;
        sLastLocation = null;
        sSatellites = null;
    }

    static void useJNaviCoreImp(boolean use) {
        sUseJNaviCoreImp = use;
    }

    static void useGpsLog(boolean use) {
        sUseGpsLog = use;
    }

    /** Whether the system's GPS provider is on, as the location manager handed to init says. */
    static boolean isEnabled() {
        return sLocationManager != null && sLocationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    static void updateGPSInfo(Location location) {
        sLastLocation = location;
    }

    static void updateSatelliteStatus(Object satellites) {
        sSatellites = satellites;
    }

    static void open() {
        sOpened = true;
    }

    static void close() {
        sOpened = false;
    }

    static boolean isOpened() {
        return sOpened;
    }

    static void enableSpeedZeroPolicy(boolean enable) {
        sSpeedZeroPolicy = enable;
    }

    static boolean isSpeedZeroPolicyEnabled() {
        return sSpeedZeroPolicy;
    }

    static void setSignalLostDelay(int delay) {
        sSignalLostDelay = delay;
    }

    static void useExperienceAccuracy(boolean use) {
        sUseExperienceAccuracy = use;
    }

    static boolean isUsingExperienceAccuracy() {
        return sUseExperienceAccuracy;
    }
}
