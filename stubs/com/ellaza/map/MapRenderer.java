// Plain stand-in for the ellaza map engine's renderer: draws nothing, but keeps the annotations,
// overlays, world centre (map point, 1e-5 degree units) and zoom level it is given so they can be
// read back. Changes apply at once (animations have nothing to animate). The scale is the world
// units per pixel, 2^(16 - zoom); fitWorldArea centres on the area and takes the largest zoom at
// which it fits the view.
package com.ellaza.map;

import android.graphics.Point;
import android.graphics.Rect;

import com.ellaza.mapdal.NdsPoint;

import java.util.ArrayList;
import java.util.List;

public class MapRenderer {

    private static final float MIN_ZOOM = 0f;
    private static final float MAX_ZOOM = 16f;

    private final MapView mView;
    private final List<Annotation> mAnnotations = new ArrayList<>();
    private final List<Overlay> mOverlays = new ArrayList<>();
    private Point mWorldCenter = new Point();
    private float mZoomLevel = MIN_ZOOM;

    MapRenderer(MapView view) {
        mView = view;
    }

    public void addAnnotation(Annotation annotation) {
        mAnnotations.add(annotation);
    }

    public void removeAnnotation(Annotation annotation) {
        mAnnotations.remove(annotation);
    }

    public List<Annotation> getAnnotations() {
        return new ArrayList<>(mAnnotations);
    }

    public void addOverlay(Overlay overlay) {
        mOverlays.add(overlay);
    }

    public void removeAllOverlays() {
        mOverlays.clear();
    }

    public List<Overlay> getOverlays() {
        return new ArrayList<>(mOverlays);
    }

    public void clearAll() {
        mAnnotations.clear();
        mOverlays.clear();
    }

    public void setWorldCenter(Point center) {
        mWorldCenter = new Point(center);
    }

    public void setWorldCenterNds(NdsPoint center) {
        setWorldCenter(center.toPoint());
    }

    public Point getWorldCenter() {
        return new Point(mWorldCenter);
    }

    public void setZoomLevel(float zoomLevel) {
        mZoomLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
    }

    public float getZoomLevel() {
        return mZoomLevel;
    }

    public Vector2DF getZoomLevelRange() {
        return new Vector2DF(MIN_ZOOM, MAX_ZOOM);
    }

    public float getScale() {
        return (float) Math.pow(2, MAX_ZOOM - mZoomLevel);
    }

    public void fitWorldArea(Rect area) {
        setWorldCenter(new Point(area.centerX(), area.centerY()));
        if (mView.getWidth() > 0 && mView.getHeight() > 0) {
            double scale = Math.max((double) area.width() / mView.getWidth(), (double) area.height() / mView.getHeight());
            setZoomLevel((float) Math.floor(MAX_ZOOM - Math.log(scale) / Math.log(2)));
        }
    }

    /** Nothing is animated: each change has already been applied. */
    public void beginAnimations() {
    }

    public void commitAnimations(int duration, int curve) {
    }

    /** The stand-in takes no gestures, so there is nothing to switch. */
    public void enableOptionalGesture(int gesture, boolean enabled) {
    }
}
