// Plain stand-in for the ellaza map engine's polyline overlay: keeps its points, whether it is
// closed, and the width and stroke style it is given.
package com.ellaza.map;

import com.ellaza.mapdal.NdsPoint;

public class PolylineOverlay extends Overlay {

    private final NdsPoint[] mPoints;
    private final boolean mClosed;
    private float mWidth;
    private int mStrokeStyle;

    public PolylineOverlay(NdsPoint[] points, boolean closed) {
        mPoints = points.clone();
        mClosed = closed;
    }

    public NdsPoint[] getPoints() {
        return mPoints.clone();
    }

    public void setWidth(float width) {
        mWidth = width;
    }

    public void setStrokeStyle(int strokeStyle) {
        mStrokeStyle = strokeStyle;
    }
}
