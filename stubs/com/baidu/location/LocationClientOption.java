// Plain stand-in for the Baidu location SDK's client options. The scan span and the address flag
// shape what LocationClient reports; the other settings steer a device the stand-in does not
// have, so they change nothing.
package com.baidu.location;

public class LocationClientOption {

    public boolean disableLocCache = true;
    int scanSpan;
    boolean isNeedAddress;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void disableCache(boolean disableLocCache) {
        this.disableLocCache = disableLocCache;
    }

    /**
     * Ignored here; the real client converts its fixes to the requested coordinate type.
     */
    public void setCoorType(String coorType) {
    }

    public void setIsNeedLocationPoiList(boolean isNeedPoiList) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setIsNeedLocationDescribe(boolean isNeedDescribe) {
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
    }

    public void setEnableSimulateGps(boolean enableSimulateGps) {
    }
}
