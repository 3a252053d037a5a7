// Plain stand-in for the Baidu location SDK's fix: latitude, longitude, address and fix type,
// built by LocationClient from the "stubs.location" setting ("lat,lon[,address]").
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private final int mLocType;
    private final double mLatitude;
    private final double mLongitude;
    private final String mAddrStr;

    private BDLocation(int locType, double latitude, double longitude, String addrStr) {
        mLocType = locType;
        mLatitude = latitude;
        mLongitude = longitude;
        mAddrStr = addrStr;
    }

    /** The fix the setting gives, or null when none (or no valid one) is set. */
    static BDLocation fromSetting(boolean withAddress) {
        String value = System.getProperty("stubs.location");
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",", 3);
        try {
            String address = withAddress && parts.length > 2 ? parts[2].trim() : null;
            return new BDLocation(TypeNetWorkLocation, Double.parseDouble(parts[0].trim()),
                    Double.parseDouble(parts[1].trim()), address);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public int getLocType() {
        return mLocType;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getAddrStr() {
        return mAddrStr;
    }

    @Override
    public String toString() {
        return "BDLocation[type=" + mLocType + ", lat=" + mLatitude + ", lon=" + mLongitude + ", addr=" + mAddrStr + "]";
    }
}
