// Plain stand-in for the ellaza map engine's annotation with its own icon: keeps layer, id,
// anchor and icon with the position it is given, as a map point or an NdsPoint.
package com.ellaza.map;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.ellaza.mapdal.NdsPoint;

public class CustomAnnotation extends Annotation {

    private final int mLayer;
    private final int mId;
    private Vector2DF mPivot;
    private Bitmap mIcon;

    public CustomAnnotation(int layer, Point position, int id, Vector2DF pivot, Bitmap icon) {
        super(position);
        mLayer = layer;
        mId = id;
        setCustomIcon(pivot, icon);
    }

    public CustomAnnotation(int layer, NdsPoint position, int id, Vector2DF pivot, Bitmap icon) {
        this(layer, position.toPoint(), id, pivot, icon);
    }

    public Bitmap getIcon() {
        return mIcon;
    }

    public void setCustomIcon(Vector2DF pivot, Bitmap icon) {
        mPivot = pivot;
        mIcon = icon;
    }
}
