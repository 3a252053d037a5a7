/*
 * A MapView subclass that wraps the map renderer for the app's screens. The renderer is only
 * fetched in the first onSurfaceCreated, so before that, and after onDestroy, the methods that
 * check mRenderer do nothing. It keeps a single current-location marker, placed and moved by
 * setPoint, setCenter and refreshLocationIcon; when the coordinates are both zero those methods
 * post message 0 to an internal handler that calls setCenter again, repeating until a location
 * appears or cancleSetCenter or onDestroy removes the message. It also adds titled markers drawn
 * from layouts into bitmaps, forwards annotation and scroll callbacks to optional listeners, and
 * notifies a static external handler after init and after centering.
 */
package com.welvivik.hy.station.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.MyApplication;
import com.welvivik.hy.station.R;
import com.ellaza.map.Annotation;
import com.ellaza.map.CustomAnnotation;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.MapView;
import com.ellaza.map.Vector2DF;
import com.ellaza.mapdal.NdsPoint;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Description: APP地图控件
 */
public class TubaMapView extends MapView {

    private static final String TAG = "TubaMapView";

    /**
     * The one current-location marker, created on the first successful placement and afterwards
     * only moved or re-iconed.
     */
    private CustomAnnotation mCustomAnnotation;
    /**
     * Keeps renderer fetching and the initial zoom to the first onSurfaceCreated; later calls
     * leave the current zoom alone.
     */
    private boolean mInited = false;
    private MapRenderer mRenderer = null;
    public OnMapMoveListener onMapMoveListener;
    private OnAnnotationClickListener onAnnotationClickListener;
    private OnAnnotationSelectedListener onAnnotationSelectedListener;
    private OnAnnotationDeselectedListener onAnnotationDeselectedListener;

    private static final float ZOOM_STEP = 0.5f;
    /**
     * Read from the renderer on the first zoom call and reused after that.
     */
    private Vector2DF mZoomLevelRange;
    /**
     * Static, so every instance shares it and the last setZoomHandler call decides which handler
     * receives messages 1 and 1110.
     */
    public static Handler mHandler;
    private Activity activity;
    private MyApplication myApplication;
    private Context context;

    public TubaMapView(Context context) {
        super(context);
        this.context = context;
        // The context must be an Activity whose application is MyApplication; any other context
        // fails here with a ClassCastException.
        activity = (Activity) context;
        myApplication = (MyApplication) activity.getApplication();
    }

    public TubaMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        activity = (Activity) context;
        myApplication = (MyApplication) activity.getApplication();
    }

    public void setZoomHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Draw-order value handed to each added marker: the first gets 10, the next 11, and so on,
     * while the current-location marker uses 1.
     */
    private int i = 10;

    public void addDistriLocPoint(double X, double Y, String title, int layout) {
        try {
            // Skips points with X or Y exactly 0 and does nothing before the renderer exists; any
            // exception from drawing or adding the marker is caught and logged here.
            if (mRenderer != null && 0 != Y && 0 != X) {
                Bitmap bitmap2 = getBitmap(title, layout);
                Vector2DF vector2df = new Vector2DF(0.5f, 1.0f);
                // X is passed first, matching the longitude-then-latitude order setPoint uses for
                // NdsPoint.
                NdsPoint ndsPoint = new NdsPoint(X, Y);
                //height 值越大 显示在最前
                CustomAnnotation mCustomAnnotation = new CustomAnnotation(
                        2, ndsPoint.toPoint(), i++, vector2df, bitmap2);
                mCustomAnnotation.setClickable(true);
                mRenderer.addAnnotation(mCustomAnnotation);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logd(TAG, LogUtils.getThreadName()+e.toString());
        }
    }

    /**
     * The layout must contain a TextView with id title. It is measured with UNSPECIFIED so it
     * takes its natural size, laid out at 0,0 so getWidth and getHeight equal that size, and then
     * drawn into an ARGB_8888 bitmap; a layout that measures to zero width or height makes
     * createBitmap throw, which addDistriLocPoint catches.
     */
    private Bitmap getBitmap(String title, int layout) {
        View markView = View.inflate(context, layout, null);
        TextView markerTextView = (TextView) markView.findViewById(R.id.title);
        markerTextView.setText(title);
        markView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        markView.layout(0, 0, markView.getMeasuredWidth(),
                markView.getMeasuredHeight());
        Bitmap windowframeBmp = Bitmap.createBitmap(markView.getWidth(),
                markView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(windowframeBmp);
        markView.draw(canvas);
        return windowframeBmp;
    }

    /**
     * Takes latitude first but builds NdsPoint with longitude first. When both are zero it falls
     * back to the retry path, which later centers on the application's stored coordinates, not on
     * these arguments.
     */
    public void setPoint(double dLat, double dLon) {
        if (dLat != 0 || dLon != 0) {
            if (mRenderer != null) {
                mRenderer.setWorldCenter(new NdsPoint(dLon, dLat).toPoint());
                Vector2DF vector2df = new Vector2DF(0.5f, 0.5f);
                if (mCustomAnnotation == null) {
                    mCustomAnnotation = new CustomAnnotation(
                            2,
                            new NdsPoint(dLon, dLat), 1, vector2df,
                            BitmapFactory.decodeResource(getResources(), R.drawable.point_cur_loc));
                    mRenderer.addAnnotation(mCustomAnnotation);
                } else {
                    mCustomAnnotation.setPosition(new NdsPoint(dLon, dLat)
                            .toPoint());
                }
                // Tells the external handler that the map has been centered.
                mHandler.sendEmptyMessage(1110);
            }
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Same steps as setPoint but reads the coordinates from MyApplication. When both are zero it
     * posts message 0, whose handling calls setCenter again, so it keeps retrying until a non-zero
     * location is stored. When the coordinates are set but the renderer is still null, nothing
     * happens and no retry is queued.
     */
    public void setCenter() {
        double dLat = myApplication.getdLat();
        double dLon = myApplication.getdLon();
        if (dLat != 0 || dLon != 0) {
            if (mRenderer != null) {
                mRenderer.setWorldCenter(new NdsPoint(dLon, dLat).toPoint());
                Vector2DF vector2df = new Vector2DF(0.5f, 0.5f);
                if (mCustomAnnotation == null) {
                    mCustomAnnotation = new CustomAnnotation(
                            2,
                            new NdsPoint(dLon, dLat), 1, vector2df,
                            BitmapFactory.decodeResource(getResources(), R.drawable.point_cur_loc));
                    mRenderer.addAnnotation(mCustomAnnotation);
                } else {
                    mCustomAnnotation.setPosition(new NdsPoint(dLon, dLat)
                            .toPoint());
                }
                mHandler.sendEmptyMessage(1110);
            }
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Drops a pending retry so setCenter is not called again.
     */
    public void cancleSetCenter(){
        if (handler!=null){
            handler.removeMessages(0);
        }
    }

    // Retries centering until a location is available
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.logd(TAG,LogUtils.getThreadName()+">>>>>handleMessage");
            // Every message, whatever its what value, leads to another setCenter attempt.
            setCenter();
        }
    };

    /**
     * Moves the location marker and sets its icon again without moving the map center or notifying
     * the external handler; with no location yet it uses the same retry as setCenter, which does
     * recenter once coordinates arrive.
     */
    public void refreshLocationIcon() {
        double dLat = myApplication.getdLat();
        double dLon = myApplication.getdLon();
        if (dLat != 0 || dLon != 0) {
            if (mRenderer != null) {
                Vector2DF vector2df = new Vector2DF(0.5f, 0.5f);
                if (mCustomAnnotation == null) {
                    mCustomAnnotation = new CustomAnnotation(
                            2,
                            new NdsPoint(dLon, dLat), 1, vector2df,
                            BitmapFactory.decodeResource(getResources(), R.drawable.point_cur_loc));
                    mRenderer.addAnnotation(mCustomAnnotation);
                } else {
                    mCustomAnnotation.setCustomIcon(vector2df,
                            BitmapFactory.decodeResource(getResources(), R.drawable.point_cur_loc));
                    mCustomAnnotation.setPosition(new NdsPoint(dLon, dLat)
                            .toPoint());
                }

            }
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Requires the renderer, so it must only be called after the surface exists. The zoom rises by
     * 0.5 and is clamped to the range maximum; for example 8.0 with a maximum of 8.3 gives 8.5,
     * clamped to 8.3, and the increase button is disabled. The reduce button is always re-enabled,
     * and the change is animated.
     */
    public void mapZoomIn(ImageView increase_view, ImageView reduce_view) {
        float nCurPer = mRenderer.getZoomLevel();

        if (mZoomLevelRange == null) {
            mZoomLevelRange = mRenderer.getZoomLevelRange();
        }

        nCurPer += ZOOM_STEP;
        if (nCurPer >= mZoomLevelRange.getY()) {
            nCurPer = mZoomLevelRange.getY();
            increase_view.setEnabled(false);
        }
        reduce_view.setEnabled(true);

        mRenderer.beginAnimations();
        mRenderer.setZoomLevel(nCurPer);
        mRenderer.commitAnimations(300, 0);
    }

    /**
     * Mirror of mapZoomIn: the zoom falls by 0.5 and is clamped to the range minimum, which
     * disables the reduce button, while the increase button is always re-enabled.
     */
    public void mapZoomOut(ImageView increase_view, ImageView reduce_view) {
        float nCurPer = mRenderer.getZoomLevel();

        if (mZoomLevelRange == null) {
            mZoomLevelRange = mRenderer.getZoomLevelRange();
        }

        nCurPer -= ZOOM_STEP;
        if (nCurPer <= mZoomLevelRange.getX()) {
            nCurPer = mZoomLevelRange.getX();
            reduce_view.setEnabled(false);
        }
        increase_view.setEnabled(true);
        mRenderer.beginAnimations();
        mRenderer.setZoomLevel(nCurPer);
        mRenderer.commitAnimations(300, 0);
    }

    @Override
    public void onAnnotationClicked(Annotation annot, int index) {
        // The base class handles the click before the optional listener is told.
        super.onAnnotationClicked(annot, index);
        if (onAnnotationClickListener != null) {
            onAnnotationClickListener.onAnnotationClicked(annot, index);
        }
    }

    @Override
    public void onAnnotationSelected(Annotation annot) {
        super.onAnnotationSelected(annot);
        if (onAnnotationSelectedListener != null) {
            onAnnotationSelectedListener.onAnnotationSelected(annot);
        }
    }

    @Override
    public void onAnnotationDeselected(Annotation annot) {
        super.onAnnotationDeselected(annot);
        if (onAnnotationDeselectedListener != null) {
            onAnnotationDeselectedListener.onAnnotationDeselected(annot);
        }
    }


    @Override
    public void onScrollFinished(boolean b) {
        // The boolean is not passed on; any finished scroll is reported as onActionUp.
        super.onScrollFinished(b);
        if (onMapMoveListener != null) {
            onMapMoveListener.onActionUp();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        if (!mInited) {
            mRenderer = super.getMapRenderer();
            if (mRenderer != null) {
                // The starting zoom is set once, before the external handler is told the renderer
                // is ready.
                mRenderer.setZoomLevel(8);
                mInited = true;
                if (null != mHandler) {
                    mHandler.sendEmptyMessage(1);
                }
                mRenderer.enableOptionalGesture(3, false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG,LogUtils.getThreadName() + "---onDestroy--");
        // Clearing and nulling the renderer makes later calls to the guarded methods do nothing.
        if (mRenderer != null) {
            mRenderer.clearAll();
            mRenderer = null;
        }
        // Removes queued retries so setCenter is not run after the view is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    public void setOnMapMoveListener(OnMapMoveListener listener) {
        this.onMapMoveListener = listener;
    }

    public void setOnAnnotationClickListener(OnAnnotationClickListener listener) {
        this.onAnnotationClickListener = listener;
    }

    public void setOnAnnotationSelectedListener(OnAnnotationSelectedListener listener) {
        this.onAnnotationSelectedListener = listener;
    }

    public void setOnAnnotationDeselectedListener(OnAnnotationDeselectedListener listener) {
        this.onAnnotationDeselectedListener = listener;
    }

    public interface OnAnnotationClickListener {

        void onAnnotationClicked(Annotation annot, int arg2);
    }

    public interface OnAnnotationSelectedListener {

        void onAnnotationSelected(Annotation annot);
    }

    public interface OnAnnotationDeselectedListener {

        void onAnnotationDeselected(Annotation annot);
    }

    public interface OnMapMoveListener {
        void onActionUp();
    }
}
