/*
 * Converts a Location to another coordinate form by scaling longitude and latitude to integers in
 * units of 1e-5 degree, passing that Point through NaviCoreUtil.encryptPoint and scaling back.
 * getLocation02 chains locationToPoint, getPoint02 and pointToLocation on a copy, leaving the
 * input Location unchanged.
 */
package com.welvivik.hy.station.utils;

import android.graphics.Point;
import android.location.Location;

import com.ellaza.mapdal.NaviCoreUtil;

/**
 * Description:保密转换工具类
 */

public class GISUtils {
    public static Location getLocation02(Location loc1) {
        Point pt1 = new Point();
        locationToPoint(loc1, pt1);
        Point pt2 = getPoint02(pt1);
        Location loc2 = new Location(loc1);
        pointToLocation(pt2, loc2);
        return loc2;
    }

    public static void locationToPoint(Location loc, Point pt) {
        locationToPoint(loc.getLongitude(), loc.getLatitude(), pt);
    }

    public static Point getPoint02(Point pt1) {
        return NaviCoreUtil.encryptPoint(pt1);
    }

    public static void pointToLocation(Point pt, Location loc) {
        loc.setLongitude(castToLatLon(pt.x));
        loc.setLatitude(castToLatLon(pt.y));
    }

    public static void locationToPoint(double longitude, double latitude, Point pt) {
        pt.set(castToInt(longitude), castToInt(latitude));
    }

    public static double castToLatLon(int latlon) {
        return latlon / 100000.0;
    }

    public static int castToInt(double latlon) {
        // The cast truncates toward zero: 116.123456 becomes 11612345, and castToLatLon then gives
        // back 116.12345, so the sixth decimal is lost.
        return (int) (latlon * 100000);
    }
}
