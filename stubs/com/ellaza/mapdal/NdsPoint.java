// Plain stand-in for the ellaza map engine's NDS point: longitude and latitude held in NDS units
// (2^32 units per 360 degrees); toPoint() gives the map point in 1e-5 degree units.
package com.ellaza.mapdal;

import android.graphics.Point;

public class NdsPoint {

    /** NDS units per degree. */
    private static final double NDS_PER_DEGREE = 4294967296.0 / 360;

    private final int mX;
    private final int mY;

    public NdsPoint(double lon, double lat) {
        mX = (int) Math.round(lon * NDS_PER_DEGREE);
        mY = (int) Math.round(lat * NDS_PER_DEGREE);
    }

    public Point toPoint() {
        return new Point((int) Math.round(mX * 1e5 / NDS_PER_DEGREE), (int) Math.round(mY * 1e5 / NDS_PER_DEGREE));
    }
}
