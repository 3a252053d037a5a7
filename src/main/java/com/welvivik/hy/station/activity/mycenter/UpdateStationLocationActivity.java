/*
 * Shows the station's address and, for role code 1, lets the user request a change. loadData asks
 * the server for the address record. On success the bean is kept in mBean and mData, its
 * coordinate strings are parsed into doubles, and setStationInfo fills the views according to
 * auditStatus. Each address view is resolved through a reverse geocoder, whose callback
 * onReverseGeoRequest writes the final text and prefers an address stored in the view's tag.
 * Clicks open the location, pending-change and select-location screens from the loaded bean, and
 * the data is fetched again whenever the activity gets a new intent or an activity result.
 */
package com.welvivik.hy.station.activity.mycenter;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.Utils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.blankj.utilcode.util.ToastUtils;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.ellaza.mapdal.NdsPoint;
import com.ellaza.poiquery.ReverseGeocoder;
import com.ellaza.poiquery.ReverseGeocoderDetail;
import com.telbelix.model.HttpApi;
import com.telbelix.model.QueryStationAddrBean;

public class UpdateStationLocationActivity extends AppBaseActivity implements View.OnClickListener, ReverseGeocoder.EventHandler {

    public static final String TAG = UpdateStationLocationActivity.class.getSimpleName();
    /**
     * Compared with the string 1 in setStationInfo; only that role sees the update button and the
     * pending-change row.
     */
    private String mRoleCode = "";
    private Button mBtn_updateLoc;
    private LinearLayout mLl_jxs_update;
    private TextView mTv_jxs_addr, mTv_jxs_addr_update, mTv_jxs_update_state;
    /**
     * After a successful load, mData and mBean refer to the same response bean.
     */
    private QueryStationAddrBean.DataBean mData;
    /**
     * Parsed from the bean's uploadLon, uploadLat, currLon and currLat strings on each successful
     * load.
     */
    private double mUploadLon, mUploadLat, mCurrLon, mCurrLat;
    private QueryStationAddrBean.DataBean mBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_loc);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        mRoleCode = userInfo.getRoleCode();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ImageView iv_arrow = (ImageView) findViewById(R.id.iv_arrow);

        findViewById(R.id.ll_jxs).setOnClickListener(this);
        mTv_jxs_addr = (TextView) findViewById(R.id.tv_jxs_addr);
        mLl_jxs_update = (LinearLayout) findViewById(R.id.ll_jxs_update);
        // Both the pending-change row and the update button start hidden. setStationInfo reveals
        // them only once data has loaded and the role and audit status allow it.
        mLl_jxs_update.setVisibility(View.GONE);
        mTv_jxs_addr_update = (TextView) findViewById(R.id.tv_jxs_addr_update);
        mTv_jxs_update_state = (TextView) findViewById(R.id.tv_jxs_update_state);

        mBtn_updateLoc = (Button) findViewById(R.id.btn_updateLoc);
        mBtn_updateLoc.setVisibility(View.GONE);

        iv_arrow.setOnClickListener(this);
        mLl_jxs_update.setOnClickListener(this);
        mBtn_updateLoc.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        if (userInfo != null)
            queryStationAddr(userInfo.getToken());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                onBackPressed();
                break;
            case R.id.ll_jxs:
                // Opening the map screen needs a station name and a loaded bean. The current
                // coordinates are passed as strings together with this class's TAG.
                if (TextUtils.isEmpty(stationInfo.getStationName())) {
                    ToastUtils.showShort("经销商名称不存在，无法设置地址！");
                    return;
                }
                if (mBean == null) {
                    Toast.makeText(this, "获取信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intentCheck = new Intent();
                intentCheck.setClass(this, ShowLocationActivity.class);
                intentCheck.putExtra(ShowLocationActivity.TAG, new String[]{TAG, mBean.currLon, mBean.currLat});
                startActivity(intentCheck);
                break;
            case R.id.ll_jxs_update:
                // Status 0 blocks entry with a dialog, status 1 opens the failure screen with the
                // bean, and any other status does nothing.
                if (mData.auditStatus == 0) {
                    showCanNotChangeAlertDialog();
                    return;
                }
                if (mData.auditStatus == 1 && mBean != null) {
                    Intent intentCheckUpdate = new Intent();
                    intentCheckUpdate.setClass(this, LocationCheckFailActivity.class);
                    intentCheckUpdate.putExtra("QueryStationAddrBean", mBean);
                    startActivity(intentCheckUpdate);
                }
                break;
            case R.id.btn_updateLoc:
                //地址修改按钮
                if (mBean == null) {
                    Toast.makeText(this, "获取信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                startSelectLocActivity(mBean);
                break;
        }
    }

    /**
     * 待审核不能修改的弹框
     */
    private void showCanNotChangeAlertDialog() {
        new AlertDialog.Builder(this)
                .setMessage("信息审核中，请耐心等待！")
                .setPositiveButton("我知道了", null)
                .show();
    }

    /**
     * 启动选地址页
     *
     * @param data
     */
    private void startSelectLocActivity(QueryStationAddrBean.DataBean data){
        Intent intent = new Intent(this, SelectLocationActivity.class);
        intent.putExtra("QueryStationAddrBean", data);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Fetches again on every result, whatever the request or result code, so the address is
        // current after any launched screen returns.
        loadData();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.logd(TAG, "onNewIntent");
        loadData();
    }

    /**
     * 获取经销商地址
     *
     * @param token
     */
    private void queryStationAddr(String token) {
        RequestCallback<QueryStationAddrBean.DataBean> requestCallback = new AbstractRequestCallback<QueryStationAddrBean.DataBean>() {
            @Override
            public void onSuccess(ApiResponse<QueryStationAddrBean.DataBean> response) {
                // Views are cleared first, so a null data payload leaves an empty address and a
                // hidden pending row rather than stale text. The update button keeps its previous
                // visibility.
                setNoDateValue();
                mBean = response.getData();
                if (mBean != null) {
                    // The current address is handed to the application before the views are
                    // filled.
                    myApplication.setStationLoc(mBean.currAddr);
                    mData = mBean;
                    mUploadLon = Utils.parseDoubleStr(mData.uploadLon);
                    mUploadLat = Utils.parseDoubleStr(mData.uploadLat);
                    mCurrLon = Utils.parseDoubleStr(mData.currLon);
                    mCurrLat = Utils.parseDoubleStr(mData.currLat);
                    setStationInfo();
                    LogUtils.log(TAG, LogUtils.getThreadName() + "QueryStationAddrBean.data>>>" + mData.toString());
                } else {
                    ToastUtils.showShort("获取信息失败，请稍后重试！");
                }
            }

            @Override
            public void onFail(int resultCode, String message) {
                super.onFail(resultCode, message);
                // The base callback runs first. Then the views are cleared and the server message
                // is toasted, or a generic one when the message is empty.
                setNoDateValue();
                if (!TextUtils.isEmpty(message))
                    ToastUtils.showShort(message);
                else
                    ToastUtils.showShort("获取信息失败，请稍后重试！");
            }
        };
        HttpApi.queryStationAddr(this, requestCallback, token);
    }

    /**
     * 请求失败时设置空值
     */
    private void setNoDateValue() {
        mTv_jxs_addr.setText("");
        mLl_jxs_update.setVisibility(View.GONE);
    }

    /**
     * 设置经销商地址
     */
    private void setStationInfo() {

        // The branches cover null, 2 and everything else. Null is tested first because the
        // comparisons with 2, 0 and 1 unbox the Integer. With no status, the current address and
        // coordinates are shown. With 2, the upload coordinates are geocoded and the upload
        // address is shown when present, otherwise the current address. Any other value shows the
        // current address plus the pending row with its upload address.
        Integer auditStatus = mData.auditStatus;
        if (auditStatus == null) {
            //当前地址
            setAddr(mTv_jxs_addr, mData.currAddr, mCurrLon, mCurrLat);
            //修改按钮
            if ("1".equals(mRoleCode))
                mBtn_updateLoc.setVisibility(View.VISIBLE);
            mLl_jxs_update.setVisibility(View.GONE);
            return;

        } else if (auditStatus == 2) {
            //修改按钮
            if ("1".equals(mRoleCode))
                mBtn_updateLoc.setVisibility(View.VISIBLE);
            //待修改地址
            mLl_jxs_update.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mData.uploadAddr)) {
                //审核通过,待修改地址为空；将最新地址填充
                setAddr(mTv_jxs_addr, mData.currAddr, mUploadLon, mUploadLat);
            } else {
                //审核通过,待修改地址不为空
                setAddr(mTv_jxs_addr, mData.uploadAddr, mUploadLon, mUploadLat);
            }
        } else {
            //当前地址
            setAddr(mTv_jxs_addr, mData.currAddr, mCurrLon, mCurrLat);
            //待修改地址
            if ("1".equals(mRoleCode))
                mLl_jxs_update.setVisibility(View.VISIBLE);

            // The pending row's address is always resolved from the upload fields. The status
            // label below is set only for 0 and 1, so other values leave its previous text and
            // background.
            setAddr(mTv_jxs_addr_update, mData.uploadAddr, mUploadLon, mUploadLat);

            //待修改审核状态
            if (auditStatus == 0) {
                //当前待审核，不允许修改
                mBtn_updateLoc.setVisibility(View.GONE);
                mTv_jxs_update_state.setText("审核中");
                mTv_jxs_update_state.setBackgroundResource(R.drawable.bg_blue);
            } else if (auditStatus == 1) {
                //待审核失败，允许修改
                mBtn_updateLoc.setVisibility(View.GONE);
                mTv_jxs_update_state.setText("审核失败");
                mTv_jxs_update_state.setBackgroundResource(R.drawable.bg_red);
            }
        }
    }

    /**
     * 设置地址
     *
     * @param addrTv
     * @param locAddr
     */
    private void setAddr(TextView addrTv, String locAddr, double uploadLon, double uploadLat) {
        // A non-empty address is stored as the view's tag, and the geocoder callback shows the tag
        // in place of its own result. An empty address leaves the tag as it was, so the geocoded
        // text is used only if no tag was ever set.
        if (!TextUtils.isEmpty(locAddr)) {
            addrTv.setTag(locAddr);
        }
        // The longitude and latitude go through NdsPoint to produce the Point the geocoder takes.
        Point point = new NdsPoint(uploadLon, uploadLat).toPoint();
        startReverGeocoder(point, addrTv);
    }

    /**
     * 地址反编译
     */
    private void startReverGeocoder(Point point, TextView textView) {
        // A new geocoder is created on every call, one per view to fill.
        ReverseGeocoder mReverseGeocoder = new ReverseGeocoder(this, textView);
        mReverseGeocoder.setMode(0);
        mReverseGeocoder.start(point);
    }

    @Override
    public void onReverseGeoRequest(ReverseGeocoder reverseGeocoder, int event, int err, Object obj) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // obj is cast to TextView; every branch sets the text and colour of this view.
        TextView tv = (TextView) obj;
        switch (event) {
            // In the event 3 branch, err codes 4, 5 and 3 each map to a toast, and other err
            // values show none. The view then shows its tag in grey if one is set. Otherwise it
            // shows red text chosen from the result position: x and y both non-zero gives 未知,
            // while anything else, for example x equal to 0, gives 尚未设置位置.
            case 3:
                String msg = null;
                switch (err) {
                    case 4:
                        msg = "网络错误";
                        break;
                    case 5:
                        msg = "没有权限";
                        break;
                    case 3:
                        msg = "没有本地离线数据";
                        break;
                    default:
                        break;
                }
                if (msg != null) ToastUtils.showShort(msg);
                if (tv.getTag() != null) {
                    tv.setText(tv.getTag().toString());
                    tv.setTextColor(ContextCompat.getColor(this, R.color.color_666666));
                } else {
                    ReverseGeocoderDetail detail = reverseGeocoder.getResult();
                    if (detail.pos.x != 0 && detail.pos.y != 0) {
                        tv.setText("未知");
                    } else {
                        tv.setText("尚未设置位置");
                    }
                    tv.setTextColor(ContextCompat.getColor(this, R.color.textRed));
                }
                break;
            // In the event 2 branch, a tagged view keeps the tag text. Otherwise the text is
            // province, city, area and poiAddress joined without separators, with the province
            // left out when it equals 直辖市.
            case 2:
                if (tv.getTag() != null) {
                    tv.setText(tv.getTag().toString());
                    tv.setTextColor(ContextCompat.getColor(this, R.color.color_666666));
                } else {
                    ReverseGeocoderDetail detail = reverseGeocoder.getResult();
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "succeeded:" + detail.toString());
                    StringBuilder builder = new StringBuilder();
                    if ("直辖市".equals(detail.province)) {
                        builder.append(detail.city).append(detail.area);
                    } else {
                        builder.append(detail.province).append(detail.city).append(detail.area);
                    }
                    builder.append(detail.poiAddress);
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "result addr:" + builder.toString());
                    tv.setText(builder.toString());
                    tv.setTextColor(ContextCompat.getColor(this, R.color.color_666666));
                }
                break;
        }
    }
}
