// Plain stand-in for the ellaza map engine's annotation (a marker on the map): keeps its
// position (map point, 1e-5 degree units), subtitle and clickability; it is drawn by nothing.
package com.ellaza.map;

import android.graphics.Point;

public class Annotation {

    private Point mPosition;
    private String mSubtitle;
    private boolean mClickable;

    protected Annotation(Point position) {
        mPosition = new Point(position);
    }

    public Point getPosition() {
        return new Point(mPosition);
    }

    public void setPosition(Point position) {
        mPosition = new Point(position);
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public void setSubtitle(String subtitle) {
        mSubtitle = subtitle;
    }

    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }
}
