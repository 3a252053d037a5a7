/*
 * Screen for a service-station address whose audit was rejected. The DataBean from the
 * "QueryStationAddrBean" extra fills the auditor, submission time, audit time and rejection
 * reason, and its current and uploaded coordinates become markers on a TubaMapView. Map work waits
 * for handler message 1, which takes the renderer, places the markers and centres the map, then
 * starts message 2, which refreshes the location icon every 20 seconds until onDestroy clears the
 * handler. The re-edit button passes the bean and the "lv" extra on to SelectLocationActivity and
 * closes this screen.
 */
package com.welvivik.hy.station.activity.mycenter;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.Utils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.view.TubaMapView;
import com.blankj.utilcode.util.ToastUtils;
import com.ellaza.map.MapRenderer;
import com.ellaza.mapdal.NdsPoint;
import com.telbelix.model.QueryStationAddrBean;

/**
 * 服务站-我的-服务站地址审核失败
 */
public class LocationCheckFailActivity extends AppBaseActivity implements View.OnClickListener {
    
    private static final String TAG = "LocationCheckFailActivity";
    private QueryStationAddrBean.DataBean mBean;
    /**
     * Holds the same object as mBean; initVariables assigns both from one extra.
     */
    private QueryStationAddrBean.DataBean mData;
    private TubaMapView mDemoMapView;
    private ImageView mZoomInImageView;
    private ImageView mZoomOutImageView;
    private MapRenderer mRenderer;
    private int i = 10;
    private ImageView goLocPointIv;
    
    /**
     * 设置地图中心
     */
    private void addPointsAndSetCenter() {
        // Zero means "no coordinate", and a marker is added only when both parts of a pair are
        // nonzero. The uploaded pair is checked second, so it sets the centre when both exist:
        // current (116.3, 39.9) and uploaded (116.4, 39.8) centre on the uploaded point.
        double teamLon = 0;
        double teamLat = 0;
        
        double auditTeamLon = 0;
        double auditTeamLat = 0;
        
        // mBean and mData are the same reference, so this check also covers the mData reads.
        if (mBean != null) {
            teamLon = Utils.parseDoubleStr(mData.currLon);
            teamLat = Utils.parseDoubleStr(mData.currLat);
            
            auditTeamLon = Utils.parseDoubleStr(mData.uploadLon);
            auditTeamLat = Utils.parseDoubleStr(mData.uploadLat);
        }
        
        Point point = null;
        
        if (teamLon != 0 && teamLat != 0) {
            mDemoMapView.addDistriLocPoint(teamLon, teamLat, "当前位置", R.layout.activity_distri_mark);
            point = new NdsPoint(teamLon, teamLat).toPoint();
        }
        
        if (auditTeamLon != 0 && auditTeamLat != 0) {
            mDemoMapView.addDistriLocPoint(auditTeamLon, auditTeamLat, "上报位置", R.layout.activity_distri_check_mark);
            point = new NdsPoint(auditTeamLon, auditTeamLat).toPoint();
        }
        
        // With no usable pair, the map view's own setCenter picks the centre.
        if (point == null) {
            mDemoMapView.setCenter();
        } else {
            mRenderer.setWorldCenter(point);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_loc_check_fail);
        super.onCreate(savedInstanceState);
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // The map view is nulled after it is destroyed, so this guard also covers a repeated
        // destroy.
        if (mDemoMapView != null) {
            mDemoMapView.onDestroy();
        }
        mDemoMapView = null;
        // Removes the self-reposting message 2, so the refresh loop stops and cannot reach the
        // nulled map view.
        handler.removeCallbacksAndMessages(null);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        
        if (mDemoMapView != null) {
            mDemoMapView.onPause();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        
        if (mDemoMapView != null) {
            mDemoMapView.onResume();
        }
    }
    
    @Override
    protected void initVariables() {
        // initViews reads this bean's fields with no null check, so the launching intent must
        // carry the extra.
        mBean = (QueryStationAddrBean.DataBean) getIntent().getSerializableExtra("QueryStationAddrBean");
        mData = mBean;
    }
    
    @Override
    protected void initViews(Bundle savedInstanceState) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        
        goLocPointIv = (ImageView) findViewById(R.id.iv_go_loc_point);
        goLocPointIv.setOnClickListener(this);
        
        mZoomInImageView = (ImageView) findViewById(R.id.iv_zoom_in);
        mZoomInImageView.setOnClickListener(this);
        mZoomOutImageView = (ImageView) findViewById(R.id.iv_zoom_out);
        mZoomOutImageView.setOnClickListener(this);
        
        //地图
        mDemoMapView = (TubaMapView) findViewById(R.id.tuba_mapview);
        // The map view gets this activity's handler; the messages it handles are in the handler
        // field below.
        mDemoMapView.setZoomHandler(handler);
        
        //地址审核人
        TextView submitterTv = (TextView) findViewById(R.id.tv_loc_submitter);
        String auditAccountNickname = mData.auditAccountNickname;
        String auditAccountName = mData.auditAccountName;
        // An empty nickname shows the account name alone; otherwise nickname "A" and name "b" show
        // as "A（b）", with full-width brackets.
        submitterTv.setText(TextUtils.isEmpty(auditAccountNickname) ? auditAccountName : (auditAccountNickname + "（" + auditAccountName + "）"));
        
        //提交时间
        TextView submitTimeTv = (TextView) findViewById(R.id.tv_loc_submit_time);
        submitTimeTv.setText(mData.createTime);
        
        //审核时间
        TextView checkTimeTv = (TextView) findViewById(R.id.tv_loc_check_time);
        checkTimeTv.setText(mData.auditTime);
        
        //驳回原因
        TextView failReasonTv = (TextView) findViewById(R.id.tv_loc_fail_reason);
        failReasonTv.setText(mData.option);
        
        //重新修改
        Button updateLocBtn = (Button) findViewById(R.id.btn_update_loc);
        updateLocBtn.setOnClickListener(this);
    }
    
    @Override
    protected void loadData() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_loc_point:
                goCurLoc();
                break;
            case R.id.iv_zoom_in:
                LogUtils.logd(TAG, LogUtils.getThreadName() + "btn_zoom_in");
                mDemoMapView.mapZoomIn(mZoomInImageView, mZoomOutImageView);
                break;
            case R.id.iv_zoom_out:
                LogUtils.logd(TAG, LogUtils.getThreadName() + "btn_zoom_out");
                mDemoMapView.mapZoomOut(mZoomInImageView, mZoomOutImageView);
                break;
            case R.id.btn_update_loc: {
                
                Intent locIntent = new Intent(this, SelectLocationActivity.class);
                
                // "lv" is passed through unchanged from the intent that opened this screen.
                String lv = getIntent().getStringExtra("lv");
                
                locIntent.putExtra("lv", lv);
                locIntent.putExtra("QueryStationAddrBean", mBean);
                
                startActivity(locIntent);
                // Finishing means that going back from the location picker skips this
                // rejected-audit screen.
                finish();
            }
            break;
            
            
        }
    }
    
    private void goCurLoc() {
        // A zero coordinate is treated as "no fix yet".
        double dLon = myApplication.getdLon();
        double dLat = myApplication.getdLat();
        
        // mRenderer stays null until handler message 1 has run.
        if (mRenderer == null || dLon == 0 || dLat == 0) {
            ToastUtils.showShort("还在定位中，请稍后！");
            return;
        }
        
        Point point = new NdsPoint(dLon, dLat).toPoint();
        
        Point pt = mRenderer.getWorldCenter();
        // The map animates only when the target differs from the current world centre.
        if (!pt.equals(point.x, point.y)) {
            mRenderer.beginAnimations();
            mRenderer.setWorldCenter(point);
            mDemoMapView.refreshLocationIcon();
            mRenderer.commitAnimations(500, 0);
        }
        
        // The button icon switches to the centred state even when the centre was already there.
        goLocPointIv.setImageDrawable(ContextCompat.getDrawable(LocationCheckFailActivity.this, R.drawable.cur_loc_center));
    }
    
    /**
     * Built with no Looper argument, the Handler binds to the looper of the thread that constructs
     * the activity.
     */
    private Handler handler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            switch (msg.what) {
                case 1:
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "地图加载完毕...");
                    // goCurLoc depends on this renderer, so it cannot move the map before this
                    // point.
                    mRenderer = mDemoMapView.getMapRenderer();
                    
                    addPointsAndSetCenter();
                    
                    // Starts the location-icon refresh loop right after the first placement.
                    handler.sendEmptyMessage(2);
                    
                    break;
                case 2:
                    //定位
                    mDemoMapView.refreshLocationIcon();
                    // Each message 2 posts the next one 20 seconds later; only
                    // removeCallbacksAndMessages in onDestroy ends the chain.
                    handler.sendEmptyMessageDelayed(2, 20 * 1000);
                    break;
                
                
                default:
                    break;
            }
        }
        
    };
    
    
    /**
     * The View parameter gives this method the shape of a click handler; it only forwards to
     * onBackPressed.
     */
    public void onBack(View view) {
        onBackPressed();
    }
}
