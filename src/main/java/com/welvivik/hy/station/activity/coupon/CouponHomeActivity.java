/*
 * Coupon home screen that acts only as a menu: onCreate inflates the layout and registers this
 * activity as the click listener on four views, and onClick turns each view id into one action.
 * The back arrow closes the screen, while the exchange, activity-management and statistics entries
 * each start their own activity. The initVariables, initViews and loadData hooks are left empty
 * because all setup happens in onCreate.
 */
package com.welvivik.hy.station.activity.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.coupon.manager.CouponExchangeManagerActivity;
import com.welvivik.hy.station.activity.coupon.manager.ExchangeStatisticsActivity;
import com.welvivik.hy.station.activity.coupon.scan.CouponCaptureActivity;

/**
 * 优惠券首页
 */
public class CouponHomeActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String TAG=CouponHomeActivity.class.getSimpleName();

    @Override
    protected void initVariables() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.coupon_home_activity);
        super.onCreate(savedInstanceState);
        LogUtils.logd(TAG,LogUtils.getThreadName());
        View coupon_exchange_manager=findViewById(R.id.coupon_exchange_manager);
        View coupon_exchange=findViewById(R.id.coupon_exchange);
        ImageView iv_arrow= (ImageView) findViewById(R.id.iv_arrow);


        coupon_exchange_manager.setOnClickListener(this);
        coupon_exchange.setOnClickListener(this);
        findViewById(R.id.coupon_exchange_statistics).setOnClickListener(this);
        iv_arrow.setOnClickListener(this);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the thread name on teardown, matching the log call in onCreate.
        LogUtils.logd(TAG,LogUtils.getThreadName());
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The switch matches the clicked view's id against the four registered views; any other id
        // falls through to default and does nothing.
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.coupon_exchange:// 优惠券兑换
                intent = new Intent(this, CouponCaptureActivity.class);
                // The capture screen gets two string extras, flag set to "coupon_exchange" and
                // fromFlag set to "coupon"; the management and statistics screens below are
                // started without extras.
                intent.putExtra("flag", "coupon_exchange");
                intent.putExtra("fromFlag", "coupon");
                startActivity(intent);
                break;
            case R.id.coupon_exchange_manager:// 优惠券活动
                intent = new Intent(this, CouponExchangeManagerActivity.class);
                startActivity(intent);

                break;
            case R.id.coupon_exchange_statistics:// 优惠券统计
                intent = new Intent(this, ExchangeStatisticsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }
}
