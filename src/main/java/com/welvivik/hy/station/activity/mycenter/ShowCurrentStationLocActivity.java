/*
 * Shows one station's position on a map. initVariables reads an optional address bean from the
 * intent, and initViews gives the map view this activity's handler. When message 1 arrives, the
 * handler fetches the renderer, centres the map on a point and marks it with the station icon. The
 * point comes from the bean's current coordinates, or from stationInfo if there is no bean. The
 * lifecycle callbacks pass pause, resume and destroy on to the map view.
 */
package com.welvivik.hy.station.activity.mycenter;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.miriza.common.utils.Utils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.view.TubaMapView;
import com.ellaza.map.CustomAnnotation;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.Vector2DF;
import com.ellaza.mapdal.NdsPoint;
import com.telbelix.model.QueryStationAddrBean;

/**
 * <pre>
 *     desc   : 展示基站实时地址界面
 * </pre>
 */

public class ShowCurrentStationLocActivity extends AppBaseActivity implements View.OnClickListener {

    private TubaMapView mTubaMapView;
    private QueryStationAddrBean.DataBean mBean;
    private MapRenderer mRenderer;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 1 is handled; any other message is ignored.
            switch (msg.what) {
                case 1:
                    // The renderer is fetched here, not in initViews, and showStationPoint does
                    // nothing while it is still null.
                    mRenderer = mTubaMapView.getMapRenderer();
                    // With no bean in the intent, the coordinates stored on stationInfo are shown
                    // instead.
                    if (mBean == null) {
                        double dLon = Utils.parseDoubleStr(stationInfo.getLon());
                        double dLat = Utils.parseDoubleStr(stationInfo.getLat());
                        showStationPoint(dLon, dLat);
                    }

                    if (mBean != null) {
                        double clon = Utils.parseDoubleStr(mBean.currLon);
                        double clat = Utils.parseDoubleStr(mBean.currLat);
                        showStationPoint(clon, clat);
                    }
                    break;
            }
        }
    };

    private void showStationPoint(double dLon, double dLat) {
        if (mTubaMapView != null && mRenderer != null) {
            // A zero on either axis counts as no position, so nothing is drawn and the map is not
            // moved; a point exactly on the equator or the prime meridian is never shown.
            if (dLon == 0 || dLat == 0) {
                return;
            }
            NdsPoint ndsPoint = new NdsPoint(dLon, dLat);
            mRenderer.setWorldCenter(ndsPoint.toPoint());
            Vector2DF pivot = new Vector2DF(0.5f, 0.5f);
            CustomAnnotation mCustomAnnotation = new CustomAnnotation(2, ndsPoint, android.R.attr.id, pivot,
                    BitmapFactory.decodeResource(getResources(), R.drawable.icon_map_station));
            mCustomAnnotation.setClickable(false);
            // Each call adds a new annotation and keeps earlier ones, so a second message 1 puts a
            // second marker on the map.
            mRenderer.addAnnotation(mCustomAnnotation);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initVariables() {
        // This is null when the extra is absent, and the handler then falls back to stationInfo.
        mBean = (QueryStationAddrBean.DataBean) getIntent().getSerializableExtra("QueryStationAddrBean");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTubaMapView = (TubaMapView) findViewById(R.id.tuba_mapview);
        mTubaMapView.setZoomHandler(handler);

        findViewById(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it already exists when initViews looks up
        // tuba_mapview.
        setContentView(R.layout.activity_current_station_loc);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTubaMapView != null) {
            mTubaMapView.onDestroy();
        }
        // Pending messages are dropped before the view is nulled, so a late message 1 cannot reach
        // a destroyed map.
        handler.removeCallbacksAndMessages(null);
        mTubaMapView = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mTubaMapView != null) {
            mTubaMapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mTubaMapView != null) {
            mTubaMapView.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
