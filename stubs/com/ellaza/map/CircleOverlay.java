// Plain stand-in for the ellaza map engine's circle overlay: keeps centre, radius (metres) and
// the colour and styles it is given.
package com.ellaza.map;

import com.ellaza.mapdal.NdsPoint;

public class CircleOverlay extends Overlay {

    private final NdsPoint mCenter;
    private final int mRadius;
    private int mColor;
    private int mStyle;
    private int mBorderStyle;

    public CircleOverlay(NdsPoint center, int radius) {
        mCenter = center;
        mRadius = radius;
    }

    public NdsPoint getCenter() {
        return mCenter;
    }

    public int getRadius() {
        return mRadius;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setStyle(int style) {
        mStyle = style;
    }

    public void setBorderStyle(int borderStyle) {
        mBorderStyle = borderStyle;
    }
}
