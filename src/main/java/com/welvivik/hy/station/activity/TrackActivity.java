/*
 * Shows a rescue job on a map: the service station, the vehicle's current location and the route
 * track returned by the server, with planned and actual mileage and time as text. onCreate reads a
 * DistanceInfo, a StationInfo and a work-order code from the Intent and fills the text views. The
 * map view is given a handler, and message 1 on it fetches the renderer, places and frames the
 * station and vehicle markers, then starts the route query. The query's success callback draws the
 * track as segments with start and end markers and reframes the map, so mRenderer must be set by
 * the handler before any drawing.
 */
package com.welvivik.hy.station.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.Utils;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.utils.EmptyUtil;
import com.welvivik.hy.station.utils.OpeartHelper;
import com.welvivik.hy.station.view.TubaMapView;
import com.blankj.utilcode.util.ToastUtils;
import com.infrastructure.net.ApiResponse;
import com.ellaza.map.CustomAnnotation;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.MapView;
import com.ellaza.map.PolylineOverlay;
import com.ellaza.map.Vector2DF;
import com.ellaza.mapdal.NdsPoint;
import com.telbelix.entity.DistanceInfo;
import com.telbelix.entity.StationInfo;
import com.telbelix.entity.TrackInfo;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.QueryPointPresentImpl;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 轨迹地图
 */
public class TrackActivity extends AppBaseActivity implements QueryPointPresentImpl.QueryPointCallBack {

    private static final String TAG = TrackActivity.class.getSimpleName();

    private DistanceInfo distanceInfo;
    private StationInfo stationInfo;

    /**
     * Work-order code from the Intent, passed as the third argument of the route query.
     */
    private String woCode;
    /**
     * One inflated marker layout reused by getBitmap for every labelled marker; it holds its
     * ViewHolder in its tag.
     */
    private View markView;

    private TubaMapView mapView;
    /**
     * Assigned only when handler message 1 arrives; addMark, addPoint and drawLine all draw
     * through it.
     */
    private MapRenderer mRenderer;

    /**
     * Receives the messages the map view sends through setZoomHandler; only what == 1 is handled,
     * and it runs the whole initial map setup.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mRenderer = mapView.getMapRenderer();
                    NdsPoint sPoint = null;
                    // A station whose lat or lon parses to 0 counts as having no position, so it
                    // gets no marker and sPoint stays null.
                    if (stationInfo != null) {
                        double lon = Utils.parseDoubleStr(stationInfo.getLon());
                        double lat = Utils.parseDoubleStr(stationInfo.getLat());
                        if (lat != 0 && lon != 0) {
                            sPoint = new NdsPoint(lon, lat);//服务站标记
                            Bitmap stationBitmap = getBitmap(stationInfo.getStationName(), R.drawable.icon_map_station);
                            addMark(stationBitmap, sPoint, 3);
                        }
                    }
                    // distanceInfo must be present in the Intent, because it is dereferenced here
                    // and in initView without a check.
                    String currLocation = distanceInfo.getLocation();//当前救援里程中车辆位置

                    if (!EmptyUtil.isEmpty(currLocation)) {
                        // The location string is "lon,lat": for "116.3,39.9", split[0] = 116.3
                        // becomes the longitude and split[1] = 39.9 the latitude.
                        String[] split = currLocation.split(",");
                        NdsPoint ndsPoint = new NdsPoint(Double.parseDouble(split[0]), Double.parseDouble(split[1]));
                        Bitmap carLocationBitmap = getBitmap(distanceInfo.getLocationName(), R.drawable.icon_map_car);
                        // The vehicle marker gets z-index 4 and the station 3; the route start and
                        // end markers use 0 and 1.
                        addMark(carLocationBitmap, ndsPoint, 4);//车辆

                        if (sPoint != null) {//地图优化，车辆和服务站同时在一个区域可见
                            Point[] positions = new Point[2];
                            positions[0] = ndsPoint.toPoint();
                            positions[1] = sPoint.toPoint();
                            fitArea(mapView, positions, new Rect());
                        } else {
                            // With no station point, the map is centred on the vehicle instead of
                            // being fitted to an area.
                            mRenderer.setWorldCenterNds(ndsPoint);
                        }
                    } else if (sPoint != null) {
                        // With no vehicle location, both points are the station, so the view is
                        // fitted to a single point. This path runs only when the station point is
                        // known.
                        NdsPoint ndsPoint = new NdsPoint(Double.parseDouble(stationInfo.getLon()), Double.parseDouble(stationInfo.getLat()));
                        Point[] positions = new Point[2];
                        positions[0] = ndsPoint.toPoint();
                        positions[1] = sPoint.toPoint();//服务站坐标
                        fitArea(mapView, positions, new Rect());
                    }

                    // Runs after any framing, so the fitted area ends up one level wider.
                    zoomOutLevel();//缩小一层级

                    // The route query starts only after the renderer is set, so success() can draw
                    // on it.
                    BasePresenter.QueryPointPresenter queryPointPresenter = new QueryPointPresentImpl(TrackActivity.this, TrackActivity.this);
                    queryPointPresenter.queryRescueRoutePoint(userInfo.getToken(), distanceInfo.getRecordId(), woCode);
                    break;
            }
        }
    };

    /**
     * Builds the bounding rectangle of all positions and asks the renderer to show that area;
     * inputPadding is not read.
     */
    public static void fitArea(MapView mapview, Point[] positions, Rect inputPadding) {
        Rect bounds = null;
        // The first point starts a zero-size Rect and each later point grows it: (10,20) then
        // (30,5) gives left 10, top 5, right 30, bottom 20.
        for (Point position : positions) {
            if (null == bounds) {
                bounds = new Rect(position.x, position.y, position.x, position.y);
            } else {
                bounds.union(position.x, position.y);
            }
        }
        mapview.getMapRenderer().fitWorldArea(bounds);

        float scale = mapview.getMapRenderer().getScale();

        LogUtil.i("mapview", "scale : " + scale);
    }

    /**
     * 地图缩小一层级
     */
    public void zoomOutLevel() {
        // Zooms out one level but not below the renderer's minimum, the x of getZoomLevelRange:
        // level 5 with a minimum of 3 goes to 4, and level 3.5 goes to 2.5, which is clamped to 3.
        MapRenderer mapRenderer = mapView.getMapRenderer();
        float zoomLevel = mapRenderer.getZoomLevel();
        Vector2DF vector2df = mapRenderer.getZoomLevelRange();
        zoomLevel = zoomLevel - 1f;
        if (zoomLevel <= vector2df.getX()) {
            zoomLevel = vector2df.getX();
        }
        // The new zoom level is set between beginAnimations and commitAnimations, so the change is
        // animated rather than applied instantly.
        mapRenderer.beginAnimations();
        mapRenderer.setZoomLevel(zoomLevel);
        mapRenderer.commitAnimations(300, 0);
    }

    //添加标记位置
    private void addMark(Bitmap bitmap, NdsPoint ndsPoint, int zIndex) {
        Vector2DF vector2DF = new Vector2DF(.5f, 1.0f);
        // The same zIndex is passed as both the first and the third constructor argument.
        CustomAnnotation markerOverlay = new CustomAnnotation(zIndex, ndsPoint, zIndex, vector2DF, bitmap);
        mRenderer.addAnnotation(markerOverlay);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate already sees the
        // content view.
        setContentView(R.layout.activity_track);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Both extras are Serializable objects; a missing stationInfo is allowed, since every
        // later use checks it.
        distanceInfo = (DistanceInfo) intent.getSerializableExtra("distanceInfo");
        stationInfo = (StationInfo) intent.getSerializableExtra("stationInfo");
        woCode = intent.getStringExtra("woCode");

        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> distanceInfo:" + distanceInfo);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> stationInfo:" + stationInfo);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> woCode:" + woCode);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        initView();
    }


    private void initView() {
        TextView tv_dis = (TextView) findViewById(R.id.tv_dis);
        TextView tv_time = (TextView) findViewById(R.id.tv_time);
        TextView tv_real_dis = (TextView) findViewById(R.id.tv_real_dis);
        TextView tv_real_time = (TextView) findViewById(R.id.tv_real_time);
        LinearLayout linear_bottom = (LinearLayout) findViewById(R.id.linear_bottom);
        mapView = (TubaMapView) findViewById(R.id.tuba_mapview);
        // The handler is handed to the map view here; the map setup waits for its message 1 rather
        // than running in onCreate.
        mapView.setZoomHandler(handler);


        findViewById(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_dis.setText("预计救援里程：" + getMileage(distanceInfo.getDis()));
        tv_time.setText("预计救援时间：" + (EmptyUtil.isEmpty(distanceInfo.getTime()) ? "--" : distanceInfo.getTime()));

        // A realDisFlag of "2" replaces the actual mileage with a data-error text; any other
        // value, or none, shows the formatted distance.
        if (!EmptyUtil.isEmpty(distanceInfo.getRealDisFlag())) {
            if (distanceInfo.getRealDisFlag().equals("2")) {
                tv_real_dis.setText("实际救援里程：数据异常");
            } else {
                tv_real_dis.setText("实际救援里程：" + getMileage(distanceInfo.getDistance()));
            }
        } else {
            tv_real_dis.setText("实际救援里程：" + getMileage(distanceInfo.getDistance()));
        }
        tv_real_time.setText("实际救援时间：" + (EmptyUtil.isEmpty(distanceInfo.getArriveTime()) ? "--" : distanceInfo.getArriveTime()));

    }

    /**
     * Converts a distance in metres to kilometres with one decimal: 1500 gives 1.5 and "1.5km",
     * and 500 gives 0.5, where the "0.0" pattern keeps the leading zero so the result is "0.5km".
     * An empty input gives "--".
     */
    private String getMileage(String distance) {
        String mileageStr = "--";
        if (!TextUtils.isEmpty(distance)) {
            // Input that isn't a number throws NumberFormatException here.
            double mile = Double.parseDouble(distance);
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            if (mile < 1000) {
                decimalFormat = new DecimalFormat("0.0");
            }
            decimalFormat.format(new BigDecimal(mile));
            mileageStr = decimalFormat.format(new BigDecimal(1f * mile / 1000)) + "km";
        }
        return mileageStr;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The map is destroyed and its reference cleared before pending messages are removed;
        // removing them stops a late message 1 from running against the null mapView.
        if (mapView != null) {
            // 销毁地图
            mapView.onDestroy();
        }

        mapView = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void success(ApiResponse<TrackInfo> response) {

        // response itself is dereferenced without a null check; only its data is checked.
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>message:" + response.getMessage() + ",apiResponse.data:" + response.getData());
        TrackInfo trackInfo = response.getData();
        if (trackInfo != null) {
            List<TrackInfo.Point> list = trackInfo.getList();
            if (list != null && list.size() > 0) {
                drawLine(list);
            }
        }

    }

    @Override
    public void fail(int resultCode, String message) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>resultCode:" + resultCode + ",message:" + message);
        ToastUtils.showShort(message);
    }

    /**
     * Draws the track as one polyline per consecutive pair of points, marks the start and end,
     * then frames the map around the end and the farther of the route start or the station.
     */
    private void drawLine(List<TrackInfo.Point> list) {
        NdsPoint startPoint = new NdsPoint(Double.parseDouble(list.get(0).getLongitude()), Double.parseDouble(list.get(0).getLatitude()));
        NdsPoint endPoint = new NdsPoint(Double.parseDouble(list.get(list.size() - 1).getLongitude()), Double.parseDouble(list.get(list.size() - 1).getLatitude()));

        // The start marker is always added; the end marker and the segments need at least two
        // points, so a one-point track shows only the start.
        addPoint(startPoint, R.drawable.icon_start, 0);
        if (list.size() >= 2) {
            int i = 1;
            int j = 0;
            // j trails i by one, so n points give n − 1 segments: (0,1), (1,2), … (n−2,n−1).
            for (; i < list.size(); i++) {
                NdsPoint p1 = new NdsPoint(Double.parseDouble(list.get(j).getLongitude()), Double.parseDouble(list.get(j).getLatitude()));
                NdsPoint p2 = new NdsPoint(Double.parseDouble(list.get(i).getLongitude()), Double.parseDouble(list.get(i).getLatitude()));
                PolylineOverlay polylineOverlay = new PolylineOverlay(new NdsPoint[]{p1, p2}, false);
                polylineOverlay.setStrokeStyle(0);
                polylineOverlay.setWidth(10f);
                mRenderer.addOverlay(polylineOverlay);
                j = i;
            }
            addPoint(endPoint, R.drawable.icon_end, 1);
        }
        Point[] positions;
        // gps2m takes latitude before longitude, the reverse of NdsPoint's argument order.
        double startToEnd = OpeartHelper.gps2m(Double.parseDouble(list.get(0).getLatitude()), Double.parseDouble(list.get(0).getLongitude()), Double.parseDouble(list.get(list.size() - 1).getLatitude()), Double.parseDouble(list.get(list.size() - 1).getLongitude()));
        boolean hasStation = stationInfo != null && !EmptyUtil.isEmpty(stationInfo.getLat()) && !EmptyUtil.isEmpty(stationInfo.getLon());
        // Without a station the distance is −1, so the comparison below never picks the station
        // and the route start is used.
        double stationToEnd = !hasStation ? -1 : OpeartHelper.gps2m(Double.parseDouble(stationInfo.getLat()), Double.parseDouble(stationInfo.getLon()), Double.parseDouble(list.get(list.size() - 1).getLatitude()), Double.parseDouble(list.get(list.size() - 1).getLongitude()));
        LogUtil.d(TAG, " startToEnd " + startToEnd + " stationToEnd " + stationToEnd);
        // The view covers the route end and whichever is farther from it, the route start or the
        // station, as measured by gps2m.
        if (startToEnd < stationToEnd) {
            NdsPoint stationPoint = new NdsPoint(Double.parseDouble(stationInfo.getLon()), Double.parseDouble(stationInfo.getLat()));
            positions = new Point[2];
            positions[0] = endPoint.toPoint();
            positions[1] = stationPoint.toPoint();
        } else {
            positions = new Point[2];
            positions[0] = endPoint.toPoint();
            positions[1] = startPoint.toPoint();
        }
        fitArea(mapView, positions, new Rect());

    }

    /**
     * Marks a route start or end with an icon drawable, with no text label, unlike the markers
     * built by addMark.
     */
    private void addPoint(NdsPoint ndsPoint, int resId, int zIndex) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        Vector2DF textRenderAnchor = new Vector2DF(.5f, 1.0f);
        CustomAnnotation markerOverlay = new CustomAnnotation(2, ndsPoint, zIndex, textRenderAnchor, bitmap);
        mRenderer.addAnnotation(markerOverlay);
    }

    /**
     * Renders the shared marker layout with the given title and icon into a new bitmap; each call
     * draws a fresh bitmap, so one reused view can serve every marker.
     */
    private Bitmap getBitmap(String title, int resId) {
        ViewHolder holder;
        if (markView == null) {
            markView = View.inflate(this, R.layout.activity_map_mark, null);
            holder = new ViewHolder();
            holder.textView = (TextView) markView.findViewById(R.id.title);
            holder.imageView = (ImageView) markView.findViewById(R.id.point);
            markView.setTag(holder);
        } else {
            holder = (ViewHolder) markView.getTag();
        }

        holder.textView.setText(title);
        holder.imageView.setImageResource(resId);

        // UNSPECIFIED specs let the view size itself from its content; layout then gives it those
        // measured bounds so getWidth and getHeight are non-zero for the bitmap.
        markView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        markView.layout(0, 0, markView.getMeasuredWidth(), markView.getMeasuredHeight());
        Bitmap bmp = Bitmap.createBitmap(markView.getWidth(), markView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas localCanvas = new Canvas(bmp);
        markView.draw(localCanvas);
        return bmp;
    }

    /**
     * Holds the title and icon views of markView so later calls skip findViewById.
     */
    private static class ViewHolder {
        public ImageView imageView;
        public TextView textView;
    }
}
