/*
 * Lets the user move the map to pick a service station's location and submit it for review.
 * initVariables shows a reminder dialog and reads the station's DataBean extra, and initViews
 * wires the buttons and gives the map view this activity's handler. Message 1, which the handler
 * treats as "map loaded", either centres the map on the previously reported point or shows the
 * centre marker. Dragging, tapping locate, or having no reported point sets isNeedSave. Save and
 * back then both compare the renderer's world centre with originPoint, and a confirmed save goes
 * to HttpApi and opens UpdateStationLocationActivity.
 */
package com.welvivik.hy.station.activity.mycenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.Utils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.view.TubaMapView;
import com.blankj.utilcode.util.ToastUtils;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.ellaza.map.MapRenderer;
import com.ellaza.mapdal.NdsPoint;
import com.telbelix.model.HttpApi;
import com.telbelix.model.QueryStationAddrBean;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class SelectLocationActivity extends AppBaseActivity implements View.OnClickListener{
    private static final String TAG = "SelectLocationActivity";
    private TubaMapView mDemoMapView;
    private ImageView  mZoomInImageView;
    private ImageView  mZoomOutImageView;
    private ImageView goLocPointIv;
    private ImageView pointCenterIv;
    private TextView pointTipTv;
    /**
     * World point of the previously reported location. It stays null when nothing was reported,
     * and save and back treat a centre equal to it as unchanged.
     */
    private Point originPoint;
    private MapRenderer mRenderer;
    private boolean isNeedSave;//是否需要上传对进行中经销商的位置进行保存
    private QueryStationAddrBean.DataBean mData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_select_location);
        super.onCreate(savedInstanceState);
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // The map view is null before initViews runs and after onDestroy, so the lifecycle calls
        // are guarded.
        if(mDemoMapView!=null){
            mDemoMapView.onResume();
        }
    }
    @Override
    protected void initVariables() {
        // The reminder is informational only; both of its buttons just dismiss it.
        showSelectAttentionDialog();
        // The extra may be absent. A null mData makes save refuse and lets back exit without a
        // prompt.
        QueryStationAddrBean.DataBean queryStationAddrBean = (QueryStationAddrBean.DataBean) getIntent().getSerializableExtra("QueryStationAddrBean");
        mData = queryStationAddrBean;
        LogUtils.logd(TAG, LogUtils.getThreadName() + "################ mQueryStationAddrBean.data:" + mData);
    }

    private void showSelectAttentionDialog(){
        final MyMessageDialog myDialog = new MyMessageDialog(this,R.style.myStyle);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.setMessage("温馨提示", "为保证信息准确，请您在服务站站内进行该操作！","我知道了", "取消", false);
        myDialog.show();
        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                myDialog.dismiss();
            }

            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }
        });
    }
    /**
     * Created by the no-argument Handler constructor, so it is bound to the looper of the thread
     * building the activity. It handles 1110 (location push), 1 (map loaded) and 2 (recurring icon
     * refresh).
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1110:
                    //推送定位
                    double lon = myApplication.getdLon();
                    double lat = myApplication.getdLat();
                    Point locPoint = new NdsPoint(lon, lat).toPoint();
                    // Starts the case 2 refresh cycle.
                    handler.sendEmptyMessage(2);
                    break;
                case 1:
                    //地图加载完毕之后
                    mRenderer = mDemoMapView.getMapRenderer();
                    // Zero is the "never reported" marker, so it is the default when mData is
                    // null.
                    double teamLon = 0, teamLat = 0;
                    if(mData != null){
                        teamLon = Utils.parseDoubleStr(mData.currLon);
                        teamLat = Utils.parseDoubleStr(mData.currLat);
                    }

                    LogUtils.logd(TAG, LogUtils.getThreadName() + "地图加载完毕...teamLon" + teamLon + ",teamLat:" + teamLat);
                    // A zero in either coordinate counts as unreported. For example, lon 116.3
                    // with lat 0 takes the centre-marker branch and allows saving straight away.
                    if (teamLon == 0 || teamLat == 0) {
                        //如果未上报过位置，logo居中
                        setCenterPointVisible(true);
                        isNeedSave = true;
                        mDemoMapView.setCenter();
                    } else {
                        //如果上报过位置，则站在上报点上
                        setCenterPointVisible(false);
                        mDemoMapView.addDistriLocPoint(teamLon, teamLat, "当前位置", R.layout.activity_distri_mark);
                        // Recorded so updateDistriLoc and onBackPressed can tell when the centre
                        // still sits on the reported point.
                        originPoint = new NdsPoint(teamLon, teamLat).toPoint();
                        mRenderer.setWorldCenter(originPoint);
                    }
                    break;
                case 2:
                    //刷新定位图标，并定时重复
                    mDemoMapView.refreshLocationIcon();
                    // Reposts itself every 20 × 1000 = 20000 ms, so the icon refreshes every 20 s
                    // until onDestroy clears the handler's queue.
                    handler.sendEmptyMessageDelayed(2, 20 * 1000);
                    break;
            }

        }
    };

    @Override
    protected void initViews(Bundle savedInstanceState) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        pointCenterIv = (ImageView) findViewById(R.id.iv_point_update);
        pointTipTv = (TextView) findViewById(R.id.tv_point_tip);
        TextView saveIv=(TextView) findViewById(R.id.iv_save);
        saveIv.setOnClickListener(this);
        goLocPointIv=(ImageView) findViewById(R.id.iv_go_loc_point);
        goLocPointIv.setOnClickListener(this);
        mZoomInImageView = (ImageView) findViewById(R.id.iv_zoom_in);
        mZoomInImageView.setOnClickListener(this);
        mZoomOutImageView = (ImageView) findViewById(R.id.iv_zoom_out);
        mZoomOutImageView.setOnClickListener(this);
        mDemoMapView = (TubaMapView) findViewById(R.id.tuba_mapview);
        // Hands over this handler, whose messages 1 and 2 drive the setup and refresh steps above.
        mDemoMapView.setZoomHandler(handler);
        mDemoMapView.setOnMapMoveListener(new TubaMapView.OnMapMoveListener() {

            @Override
            public void onActionUp() {
                // Drags before the renderer exists do not count as a change, because save and back
                // read mRenderer once isNeedSave is true.
                if(mRenderer!=null){
                    isNeedSave = true;
                    setCenterPointVisible(true);
                }
                // Every drag marks the locate button as no longer centred, even before the map has
                // loaded.
                goLocPointIv.setImageDrawable(ContextCompat.getDrawable(SelectLocationActivity.this,R.drawable.cur_loc_no_center));
            }
        });
    }

    @Override
    protected void loadData() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }
    /**
     * 设置中心点是否可见
     *
     * @param isVisible
     */
    private void setCenterPointVisible(boolean isVisible) {
        // INVISIBLE rather than GONE, so the marker and tip keep their layout space.
        if (isVisible) {
            pointCenterIv.setVisibility(View.VISIBLE);
            pointTipTv.setVisibility(View.VISIBLE);
        } else {
            pointCenterIv.setVisibility(View.INVISIBLE);
            pointTipTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_loc_point:
                toLocPoint();
                break;
                case R.id.iv_zoom_in:
                    mDemoMapView.mapZoomIn(mZoomInImageView, mZoomOutImageView);
                    break;
                case R.id.iv_zoom_out:
                    mDemoMapView.mapZoomOut(mZoomInImageView, mZoomOutImageView);
                    break;
            case R.id.iv_save:
                updateDistriLoc();
                break;
        }
    }

    /**
     * 视图到定位点
     */
    private void toLocPoint() {
        // Set before the location check, so a tap while still locating still enables saving once
        // the map has loaded (save and back read the map's centre).
        isNeedSave=mRenderer != null;
        double lon = myApplication.getdLon();
        double lat = myApplication.getdLat();
        // A zero in either stored coordinate is taken as "no fix yet". isNeedSave has already been
        // updated by then.
        if (mRenderer == null || (lon == 0 || lat == 0)) {
            ToastUtils.showShort("还在定位中，请稍后！");
            return;
        }
        Point locPoint = new NdsPoint(lon, lat).toPoint();
        Point centerPoint = mRenderer.getWorldCenter();
        setCenterPointVisible(true);
        // The animation is skipped when the map is already centred on the fix. Otherwise it runs
        // for 500 ms, with the location icon refreshed inside the animation block.
        if (!centerPoint.equals(locPoint.x, locPoint.y)) {
            mRenderer.beginAnimations();
            mRenderer.setWorldCenter(locPoint);
            mDemoMapView.refreshLocationIcon();
            mRenderer.commitAnimations(500, 0);
        }
        goLocPointIv.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.cur_loc_center));
    }

    private void updateDistriLoc() {
        if (!isNeedSave) {//未移动位置
            ToastUtils.showShort("无需上报位置");
            return;
        }
        if(mData == null){
            ToastUtils.showShort("经销商信息不存在，无需上报位置");
            return;
        }
        final Point savePoint = mRenderer.getWorldCenter();
        // A null or zero-coordinate centre is dropped silently, with no toast.
        if(savePoint == null || savePoint.x == 0 || savePoint.y == 0){
            return;
        }
        // When nothing was reported, originPoint is null, and Point.equals(null) is false, so any
        // centre goes on to the confirm dialog.
        if (savePoint.equals(originPoint)) {
            ToastUtils.showShort("无需上报位置");
            return;
        }
        showSaveDialog(savePoint);
    }

    private void showSaveDialog(final Point savePoint){
        final MyMessageDialog myDialog = new MyMessageDialog(this,R.style.myStyle);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        // The text warns that a submitted location cannot be changed and only takes effect after
        // approval.
        myDialog.setMessage("位置信息修改确认", "位置信息提交后将不能修改，需审核通过后才能生效，确认提交？","确认", "取消", true);
        myDialog.show();
        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                // Point coordinates are scaled integers; toDegreeString converts them to degree
                // strings for the request.
                updateDistriInfo(toDegreeString(savePoint.x),toDegreeString(savePoint.y),userInfo.getToken());
                myDialog.dismiss();
            }
            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }
        });
    }

    /**
     * Sends the coordinates with the user's token. On success it toasts, opens
     * UpdateStationLocationActivity and finishes this screen. On failure it shows the server
     * message, or a generic retry text when that message is empty.
     */
    private void updateDistriInfo(String lon,String lat,String token){

        RequestCallback<Object> updateStationCallBack = new AbstractRequestCallback<Object>(){
            @Override
            public void onSuccess(ApiResponse<Object> result) {
                int resultCode =  result.getResultCode();
                String  msg  = result.getMessage();
                ToastUtils.showShort("位置上报成功");
                Intent intent = new Intent(SelectLocationActivity.this, UpdateStationLocationActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFail(int resultCode, String message) {
                if(!TextUtils.isEmpty(message))
                    ToastUtils.showShort(message);
                else
                    ToastUtils.showShort("位置上报失败，请稍后重试");
            }
        };
        HttpApi.applyUpdateStationAddr(this,updateStationCallBack,token,lon, lat);
    }
    /**
     * Divides the scaled integer by 100000 with BigDecimal and formats the result to six decimals.
     * For example, 11630000 becomes 116.3 and then "116.300000". The divisor is 2^5·5^5, so the
     * division always terminates and never throws. The quotient has at most five decimals, so the
     * six-digit format never rounds.
     */
    private String toDegreeString(int  value){
        DecimalFormat df = new DecimalFormat("###.000000");
        BigDecimal b1 = new BigDecimal(value);
        BigDecimal b2 = new BigDecimal(100000);
        double dvalue = b1.divide(b2).doubleValue();
        return df.format(dvalue);
    }

    /**
     * Sends the back arrow through the same unsaved-change check as the system back key.
     */
    public void onBack(View v){
        onBackPressed();
    }

    /**
     * Runs the same checks, in the same order, as updateDistriLoc. Back therefore asks for
     * confirmation exactly when save would have shown its submit dialog, and exits directly in
     * every other case.
     */
    @Override
    public void onBackPressed() {
        if (!isNeedSave) {
            finish();
            return;
        }
        if(mData == null){
            finish();
            return;
        }
        // isNeedSave passing means mRenderer has already been assigned.
        Point savePoint = mRenderer.getWorldCenter();
        if(savePoint == null || savePoint.x == 0 || savePoint.y == 0){
            finish();
            return;
        }
        if(savePoint.equals(originPoint)){
            finish();
            return;
        }
        showOnbackDialog();
    }


    private void showOnbackDialog(){
        final MyMessageDialog myDialog = new MyMessageDialog(this,R.style.myStyle);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.setMessage("温馨提示", "您已修改了网点的位置，确认不保存并退出到上一页吗？","确认", "取消", true);
        myDialog.show();
        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                myDialog.dismiss();
                // Leaves without submitting; the moved centre is discarded.
                SelectLocationActivity.this.finish();
            }
            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }
        });
    }
    /**
     * 与地图相关的的生命周期
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        if (mDemoMapView != null) {
            mDemoMapView.onPause();
        }
    }
    @Override
    protected void onDestroy() {
        // Destroys the map and nulls its reference so that later lifecycle guards skip it. It also
        // removes all pending messages so the 20 s refresh loop does not reach a destroyed map.
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        if (mDemoMapView != null) {
            mDemoMapView.onDestroy();
        }
        mDemoMapView = null;
        handler.removeCallbacksAndMessages(null);
    }

}
