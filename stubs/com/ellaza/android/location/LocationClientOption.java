// Plain stand-in for the ellaza location SDK's client options. The GPS scan span sets how often
// LocationClient reports; priority and GPS expiry steer a device the stand-in does not have.
package com.ellaza.android.location;

public class LocationClientOption {

    int scanSpanGPS;

    public void setScanSpanGPS(int scanSpanGPS) {
        this.scanSpanGPS = scanSpanGPS;
    }

    public void setPriority(int priority) {
    }

    public void setGpsExpire(int gpsExpire) {
    }
}
