// Plain stand-in for the ellaza map engine's float pair (anchors, zoom ranges).
package com.ellaza.map;

public class Vector2DF {

    private final float mX;
    private final float mY;

    public Vector2DF(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}
