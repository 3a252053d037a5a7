/*
 * Shows a map around the user's station with the cars reported near it, and shows a car's details
 * when its marker is tapped. When the map view posts message 1 to the handler, the renderer is
 * taken, the station marker and radius circle are drawn, and the car list is requested. The
 * station comes from the one already held or from a station query. Changing the radius in the
 * drop-down redraws the circle and asks again, and each car response first clears the previous
 * markers. All drawing goes through mRenderer and is skipped while it or the map view is null.
 */
package com.welvivik.hy.station.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.Utils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.MyApplication;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.view.TubaMapView;
import com.welvivik.hy.station.view.XCDropDownListView;
import com.blankj.utilcode.util.ToastUtils;
import com.infrastructure.net.ApiResponse;
import com.ellaza.map.Annotation;
import com.ellaza.map.CircleOverlay;
import com.ellaza.map.CustomAnnotation;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.Vector2DF;
import com.ellaza.mapdal.NdsPoint;
import com.telbelix.entity.BaseDataInfo;
import com.telbelix.entity.NearByCarInfo;
import com.telbelix.entity.NearbyCarPositionInfo;
import com.telbelix.entity.StationInfo;
import com.telbelix.entity.UserInfo;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.NearByCarInfoImpl;
import com.telbelix.presenter.NearbyCarListImpl;
import com.telbelix.presenter.basedata.QueryBaseDataPresenterImpl;
import com.telbelix.presenter.basedata.QueryStationInfoPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class NearbyCarsActivity extends AppBaseActivity implements View.OnClickListener,
        NearbyCarListImpl.CallBack, NearByCarInfoImpl.CallBack, QueryStationInfoPresenterImpl.StationInfoCallBack {

    /**
     * Drop-down whose selected text, such as "5km", is the search radius; its options come from
     * the application-wide radiusList.
     */
    private XCDropDownListView view_radius;
    private RelativeLayout rl_car_info;
    private TextView tv_car_num;
    private TextView tv_car_type;
    private TubaMapView mDemoMapView;

    private String TAG = this.getClass().getSimpleName();

    private UserInfo userInfo;
    private MapRenderer mRenderer = null;
    /**
     * Circles drawn for the current radius; removeCircles uses its size to decide whether anything
     * is on the map to remove.
     */
    private ArrayList<CircleOverlay> circleList = new ArrayList<>();
    private BasePresenter.NearByCarListPresenter nearByCarListPresenter;
    private BasePresenter.NearByCarInfoPresenter nearByCarInfoPresenter;//获取车辆信息
    /**
     * Station markers added by addStaionPoint.
     */
    private ArrayList<CustomAnnotation> annotationList = new ArrayList<>();
    /**
     * Car markers now on the map, kept so that cleanCars can take them off before the next
     * response is drawn.
     */
    private ArrayList<CustomAnnotation> carAnnotation = new ArrayList<>();
    /**
     * Cars of the latest list response; it is cleared before each request and again when each
     * response arrives.
     */
    private ArrayList<NearbyCarPositionInfo> positionList = new ArrayList<>();
    private MyApplication myApplication;


    /**
     * Receives the messages of the map view, which is handed this handler in initViews; code 1 is
     * where the renderer first becomes available.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Until this assignment mRenderer is null, and every drawing method returns
                    // without drawing.
                    mRenderer = mDemoMapView.getMapRenderer();
                    //获取站信息，画圆，添加站点
                    if (stationInfo != null) {
                        addStationPointAndCreateCircle(stationInfo);
                    } else {
                        // No station is held yet, so it is queried; stationInfoSuccess draws the
                        // marker and circle when the answer comes.
                        BasePresenter.QueryStationInfoPresenter stationInfoPresenter = new QueryStationInfoPresenterImpl(NearbyCarsActivity.this, NearbyCarsActivity.this);
                        stationInfoPresenter.queryStationInfo(userInfo.getToken());
                    }
                    // The car request does not wait for the station query, because car markers
                    // need only the renderer.
                    requestNearbyCarList();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void initVariables() {
        // userInfo supplies the token sent with every request made from this screen.
        myApplication = (MyApplication) getApplication();
        userInfo = myApplication.getUserInfo();//获取登录接口返回信息
        nearByCarListPresenter = new NearbyCarListImpl(this, this);
        nearByCarInfoPresenter = new NearByCarInfoImpl(this, this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        rl_car_info = (RelativeLayout) findViewById(R.id.rl_car_info);
        tv_car_num = (TextView) findViewById(R.id.tv_car_num);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);

        view_radius = (XCDropDownListView) findViewById(R.id.view_radius);
        // The radius options are kept on the application, so after one successful dictionary
        // query, later openings of this screen reuse them without asking again.
        if (myApplication.radiusList.size() > 0) {
            view_radius.setItemsData(myApplication.radiusList);
            view_radius.setDefaultData(myApplication.radiusList.get(0));
        } else {
            // 请求数据字典，获取距离信息
            queryRadius();
        }
        view_radius.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The label is reduced to a whole number of kilometres and multiplied by 1000 for
                // the circle, so "5km" becomes "5" and a radius of 5000.
                String radius = view_radius.getData();
                radius = radius.replace("km", "").replace("KM", "");
                LogUtils.logd(TAG, "radius:" + radius + ",StationInfo:" + stationInfo);
                // 删除之前画的圈
                removeCircles();
                // 画圈
                if (stationInfo != null) {
                    createCircle(stationInfo.getLon(), stationInfo.getLat(), Integer.valueOf(radius) * 1000);
                }
                // 请求附近车辆
                requestNearbyCarList();
            }
        });


        // The map view posts its messages to handler, and that message is what starts the drawing.
        mDemoMapView = (TubaMapView) findViewById(R.id.tuba_mapview);
        mDemoMapView.setZoomHandler(handler);
        ImageView back = (ImageView) findViewById(R.id.iv_arrow);
        back.setOnClickListener(this);

        setOnAnnotationClickListener();

    }

    @Override
    protected void loadData() {
    }

    /**
     * 请求数据字典，获取距离信息
     */
    private void queryRadius() {
        // Fills the shared radius list from the data dictionary; a null or empty answer leaves the
        // list and the drop-down unchanged.
        QueryBaseDataPresenterImpl baseDataPresenter = new QueryBaseDataPresenterImpl(this, new QueryBaseDataPresenterImpl.QueryBaseDataCallBack() {
            @Override
            public void baseDataSuccess(List<BaseDataInfo.BaseData> list) {
                if (list != null && list.size() > 0) {
                    myApplication.radiusList.clear();
                    for (BaseDataInfo.BaseData baseData : list) {
                        myApplication.radiusList.add(baseData.getName());
                    }
                    view_radius.setItemsData(myApplication.radiusList);
                    view_radius.setDefaultData(myApplication.radiusList.get(0));
                    // Before the map is ready nothing can be drawn: its ready message draws the
                    // circle and asks for the cars, so they are asked for once.
                    if (mRenderer != null) {
                        if (stationInfo != null) {
                            createCircle(stationInfo.getLon(), stationInfo.getLat(), Integer.valueOf(view_radius.getData().replace("km", "").replace("KM", "")) * 1000);
                        }
                        requestNearbyCarList();
                    }
                }
            }

            @Override
            public void baseDataFail(int resultCode, String message) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + resultCode + ",message:" + message);
            }
        });
        baseDataPresenter.getBaseData("A053", "A", "");
    }

    /**
     * 请求附近车辆
     */
    private void requestNearbyCarList() {
        // 删除之前的车辆信息
        cleanCars();
        // The old cars are cleared even when no request follows. The radius is sent as the label
        // without "KM", so "5KM" is sent as "5". With nothing selected, as before the options have
        // loaded, no request is made.
        String radius = view_radius.getData();
        if (!TextUtils.isEmpty(radius)) {
            radius = radius.replaceAll("KM", "");
            nearByCarListPresenter.nearByCarList(radius, userInfo.getToken());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, so any view lookup made during creation
        // finds the views.
        setContentView(R.layout.activity_nearby_cars);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDemoMapView != null) {
            mDemoMapView.onDestroy();
        }
        // Dropping pending messages keeps a late message 1 from reaching a destroyed map, and
        // nulling the view makes later network callbacks skip their drawing.
        handler.removeCallbacksAndMessages(null);
        mDemoMapView = null;
        positionList.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDemoMapView != null) {
            mDemoMapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDemoMapView != null) {
            mDemoMapView.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + v.getId());
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
        }
    }

    /**
     * 清除圈内车辆信息
     */
    private void cleanCars() {
        // Markers are taken off the map only while the renderer exists, but both lists are emptied
        // either way.
        positionList.clear();
        if (carAnnotation.size() > 0) {
            for (CustomAnnotation customAnnotation : carAnnotation) {
                if (mDemoMapView != null && mRenderer != null) {
                    mRenderer.removeAnnotation(customAnnotation);
                }
            }
            carAnnotation.clear();
        }
    }


    private void setOnAnnotationClickListener() {
        // A tapped car switches to the selected icon, and its details are fetched by the car id
        // stored in its subtitle; deselecting restores the normal icon.
        mDemoMapView.setOnAnnotationSelectedListener(new TubaMapView.OnAnnotationSelectedListener() {
            @Override
            public void onAnnotationSelected(Annotation annotation) {
                // The station marker is added as not clickable, so the annotations selected here
                // are the car markers, each created as a CustomAnnotation.
                CustomAnnotation customAnnotation = (CustomAnnotation) annotation;
                Vector2DF pivot = new Vector2DF(0.5f, 0.5f);
                customAnnotation.setCustomIcon(pivot, BitmapFactory.decodeResource(NearbyCarsActivity.this.getResources(),
                        R.drawable.icon_map_car_select));
                String carId = annotation.getSubtitle();
                LogUtils.logd(TAG, LogUtils.getThreadName() + "---onAnnotationClicked--" + carId);
                if (!TextUtils.isEmpty(carId)) {
                    //如果车辆id不为空再弹框
                    rl_car_info.setVisibility(View.GONE);
                    // 获取车辆信息
                    nearByCarInfoPresenter.getNearByCarInfo(carId, userInfo.getToken());
                }
            }
        });
        mDemoMapView.setOnAnnotationDeselectedListener(new TubaMapView.OnAnnotationDeselectedListener() {
            @Override
            public void onAnnotationDeselected(Annotation annotation) {
                CustomAnnotation customAnnotation = (CustomAnnotation) annotation;
                Vector2DF pivot = new Vector2DF(0.5f, 0.5f);
                customAnnotation.setCustomIcon(pivot, BitmapFactory.decodeResource(NearbyCarsActivity.this.getResources(),
                        R.drawable.icon_map_car));
            }
        });

    }


    /******************************  NearByCarList相关回调  ************************************/

    @Override
    public void nearbyCarListSuccess(List<NearbyCarPositionInfo> info) {
        // Cars from any earlier response are removed first, so only this response is drawn.
        cleanCars();
        // A null or empty list leaves the map with no car markers.
        if (info != null && info.size() > 0) {
            // The results are stored in positionList and the whole list is drawn.
            positionList.addAll(info);
            //添加车辆点
            addCarPoint(positionList);
        }
    }

    /**
     * 添加车辆点
     */
    private void addCarPoint(List<NearbyCarPositionInfo> list) {
        // Each car whose coordinates are both present and non-zero after parsing gets a clickable
        // marker whose subtitle holds its car id.
        if (list != null && list.size() > 0) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + "list.size():" + list.size());
            // j counts the placed markers. A car skipped for a zero coordinate uses no id, so
            // three drawable cars get ids 2, 3 and 4 whichever entries are skipped.
            int i = 0, j = 1;
            for (i = 0; i < list.size(); i++) {
                NearbyCarPositionInfo positionInfo = list.get(i);
                if (positionInfo.getCarLon() != null && positionInfo.getCarLat() != null) {
                    // A failure on one car is logged and the loop goes on with the next.
                    try {
                        if (mDemoMapView != null && mRenderer != null) {
                            double latInt = Utils.parseDoubleStr(positionInfo.getCarLat());
                            double lonInt = Utils.parseDoubleStr(positionInfo.getCarLon());
                            if (latInt == 0 || lonInt == 0) {
                                continue;
                            }
                            LogUtils.logd(TAG, LogUtils.getThreadName() + "lonInt:" + lonInt + ",latInt:" + latInt);
                            Vector2DF pivot = new Vector2DF(0.5f, 0.5f);
                            NdsPoint ndsPoint = new NdsPoint(lonInt, latInt);
                            // 车辆点的id从2开始，1为站点
                            int id = ++j;
                            Bitmap bitmap = BitmapFactory.decodeResource(NearbyCarsActivity.this.getResources(), R.drawable.icon_map_car);
                            CustomAnnotation mCustomAnnotation = new CustomAnnotation(
                                    2, ndsPoint, id, pivot, bitmap);
                            mCustomAnnotation.setClickable(true);
                            mCustomAnnotation.setSubtitle(positionInfo.getCarId());
                            mRenderer.addAnnotation(mCustomAnnotation);
                            carAnnotation.add(mCustomAnnotation);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        LogUtils.logd(TAG, LogUtils.getThreadName() + ex.toString());
                    }
                }
            }
        }
    }

    @Override
    public void nearbyCarListfail(int resultCode, String message) {
        // The map keeps no car markers after a failure, because requestNearbyCarList cleared them
        // before asking.
        ToastUtils.showShort(message);
    }

    /*****************************  获取站信息相关的回调  ************************************/

    @Override
    public void stationInfoSuccess(ApiResponse<StationInfo> apiResponse) {
        // The station is also stored on the application; a null answer draws nothing.
        stationInfo = apiResponse.getData();
        if (stationInfo != null) {
            myApplication.setStationInfo(stationInfo);
            addStationPointAndCreateCircle(stationInfo);
        }
    }

    /**
     * Centres the map on the station and adds its marker with id 1. When a radius is selected, it
     * replaces any existing circle with one whose radius is the kilometre value times 1000.
     */
    private void addStationPointAndCreateCircle(StationInfo stationInfo) {
        setCenter(stationInfo.getLon(), stationInfo.getLat());

        addStaionPoint(1, stationInfo.getLon(), stationInfo.getLat());

        String radius = view_radius.getData();
        if (!TextUtils.isEmpty(radius)) {
            radius = radius.replace("km", "").replace("KM", "");
            LogUtils.logd(TAG, "radius:" + radius + ",StationInfo:" + stationInfo);
            // 删除之前画的圈
            removeCircles();
            // 画圈
            createCircle(stationInfo.getLon(), stationInfo.getLat(), Integer.valueOf(radius) * 1000);
        }
    }

    /**
     * 设置中心点
     */
    private void setCenter(String lon, String lat) {
        // A coordinate that parses to 0 is treated as absent, and the centre is then left where it
        // was.
        double lonInt = Utils.parseDoubleStr(lon);
        double latInt = Utils.parseDoubleStr(lat);
        if (mDemoMapView != null && mRenderer != null && lonInt != 0 && latInt != 0) {
            NdsPoint ndsPoint = new NdsPoint(lonInt, latInt);
            mRenderer.setWorldCenter(ndsPoint.toPoint());
        }
    }

    /**
     * 添加站点
     */
    private void addStaionPoint(int id, String lon, String lat) {
        if (mDemoMapView != null && mRenderer != null) {
            double lonInt = Utils.parseDoubleStr(lon);
            double latInt = Utils.parseDoubleStr(lat);
            if (lonInt != 0 && latInt != 0) {
                NdsPoint ndsPoint = new NdsPoint(lonInt, latInt);
                Vector2DF pivot = new Vector2DF(0.5f, 0.5f);
                Bitmap bitmap = BitmapFactory.decodeResource(NearbyCarsActivity.this.getResources(), R.drawable.icon_map_station);
                CustomAnnotation mCustomAnnotation = new CustomAnnotation(2, ndsPoint, id, pivot, bitmap);
                mCustomAnnotation.setClickable(false);
                mRenderer.addAnnotation(mCustomAnnotation);
                annotationList.add(mCustomAnnotation);
            }
        }
    }

    /**
     * 删除所有覆盖的圈层
     */
    private void removeCircles() {
        // removeAllOverlays clears every overlay on the renderer, not only the circles, and runs
        // only when a circle was recorded; circleList is emptied even if the renderer is gone.
        if (circleList.size() > 0) {
            if (mDemoMapView != null && mRenderer != null) {
                //删除所有覆盖物
                mRenderer.removeAllOverlays();
            }
            circleList.clear();
        }
    }

    /**
     * 创建圈层
     */
    private void createCircle(String lon, String lat, int radius) {
        if (mDemoMapView != null && mRenderer != null) {
            double lonInt = Utils.parseDoubleStr(lon);
            double latInt = Utils.parseDoubleStr(lat);
            if (lonInt != 0 && latInt != 0) {
                NdsPoint ndsPoint = new NdsPoint(lonInt, latInt);
                // Every caller passes the radius as the kilometre value times 1000.
                CircleOverlay polyCircle = new CircleOverlay(ndsPoint, radius);
                polyCircle.setBorderStyle(0);
                // The ARGB colour has alpha 0x33, so the fill lets most of the map show through.
                polyCircle.setColor(Color.parseColor("#331e00ff"));
                polyCircle.setStyle(3);
                mRenderer.addOverlay(polyCircle);
                circleList.add(polyCircle);
            }
        }
    }

    @Override
    public void stationInfoFail(int resultCode, String message) {
        ToastUtils.showShort(message);
    }

    /*****************************  根据车辆id获取车辆信息回调  ************************************/
    @Override
    public void getNearByCarInfoSuccess(NearByCarInfo info) {
        // A null result hides the panel instead of leaving the previous car's details on it.
        if (info != null) {
            rl_car_info.setVisibility(View.VISIBLE);
            tv_car_num.setText(info.getCarNum());
            tv_car_type.setText(info.getCarModel());
        } else {
            rl_car_info.setVisibility(View.GONE);
        }
    }

    @Override
    public void getNearByCarInfoFail(int resultCode, String message) {
        ToastUtils.showShort(message);
    }
}
