// Plain stand-in for the ellaza map engine's view: a plain View that draws nothing and starts no
// GL surface. When it is attached to a window it calls onSurfaceCreated itself, which makes its
// MapRenderer (the keeper of annotations, overlays, centre and zoom). The annotation and scroll
// callbacks are the engine's hooks for subclasses; the stand-in takes no touches, so only a
// caller of these methods raises them.
package com.ellaza.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MapView extends View {

    private MapRenderer mRenderer;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onSurfaceCreated(null, null);
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (mRenderer == null) {
            mRenderer = new MapRenderer(this);
        }
    }

    public MapRenderer getMapRenderer() {
        return mRenderer;
    }

    /** No engine thread or surface to pause, resume or free. */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onAnnotationClicked(Annotation annotation, int area) {
    }

    public void onAnnotationSelected(Annotation annotation) {
    }

    public void onAnnotationDeselected(Annotation annotation) {
    }

    public void onScrollFinished(boolean animated) {
    }
}
