/*
 * Shows a single read-only location on the map. The intent's string array supplies the caller's
 * tag and optionally a longitude and latitude. When the handler receives message 1, which it
 * treats as "map loaded", it picks those coordinates or the station's stored ones. It centres the
 * map there and adds a non-clickable icon, a car for AcceptOrderActivity and a station otherwise.
 */
package com.welvivik.hy.station.activity.mycenter;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.miriza.common.utils.Utils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.accepting.AcceptOrderActivity;
import com.welvivik.hy.station.view.TubaMapView;
import com.blankj.utilcode.util.StringUtils;
import com.ellaza.map.CustomAnnotation;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.Vector2DF;
import com.ellaza.mapdal.NdsPoint;

public class ShowLocationActivity extends AppBaseActivity {
    public final static String TAG = ShowLocationActivity.class.getSimpleName();
    private TubaMapView mTubaMapView;
    /**
     * Holds the caller's TAG at [0], the longitude at [1] and the latitude at [2]. The handler
     * reads [0] and [1] in every case and [2] only when [1] is non-empty.
     */
    private String[] mData;
    private MapRenderer mRenderer;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //地图加载完毕之后
                    mRenderer = mTubaMapView.getMapRenderer();
                    // UpdateStationLocationActivity with an empty [1] falls back to stationInfo's
                    // coordinates. Any caller with a non-empty [1] uses [1] and [2]. Other callers
                    // with an empty [1] show nothing.
                    if (StringUtils.equals(mData[0], UpdateStationLocationActivity.TAG) && StringUtils.isEmpty(mData[1])) {
                        double dLon = Utils.parseDoubleStr(stationInfo.getLon());
                        double dLat = Utils.parseDoubleStr(stationInfo.getLat());
                        showStationPoint(dLon, dLat);
                    } else if (!StringUtils.isEmpty(mData[1])) {
                        double clon = Utils.parseDoubleStr(mData[1]);
                        double clat = Utils.parseDoubleStr(mData[2]);
                        showStationPoint(clon, clat);
                    }
                    break;
            }

        }
    };

    private void showStationPoint(double dLon, double dLat) {
        // A zero in either coordinate, or a missing map or renderer, leaves the map as it is with
        // no icon.
        if (mTubaMapView == null || mRenderer == null || dLon == 0 || dLat == 0) {
            return;
        }
        NdsPoint ndsPoint = new NdsPoint(dLon, dLat);
        mRenderer.setWorldCenter(ndsPoint.toPoint());
        // A pivot of (0.5, 0.5) anchors the bitmap's centre on the point.
        Vector2DF pivot = new Vector2DF(0.5f, 0.5f);
        CustomAnnotation mCustomAnnotation = new CustomAnnotation(
                2,
                ndsPoint, android.R.attr.id, pivot,
                BitmapFactory.decodeResource(getResources(), mData[0].equals(AcceptOrderActivity.TAG) ? R.drawable.icon_map_car : R.drawable.icon_map_station));
        // The icon is display-only, so taps on it are ignored.
        mCustomAnnotation.setClickable(false);
        mRenderer.addAnnotation(mCustomAnnotation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_current_station_loc);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTubaMapView != null) {
            mTubaMapView.onDestroy();
        }
        // Removing pending messages stops a late message 1 from reaching the destroyed map view.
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
    protected void initVariables() {
        // The extra's key is this class's simple name, so callers must put the array under
        // ShowLocationActivity.TAG.
        mData = getIntent().getStringArrayExtra(ShowLocationActivity.TAG);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTubaMapView = (TubaMapView) findViewById(R.id.tuba_mapview);
        mTubaMapView.setZoomHandler(handler);
        // The back arrow simply closes the screen; there is nothing to save here.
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

}
