/*
 * Shows one coupon grant, received as a Serializable Intent extra, on a detail screen. The
 * "grantType" extra ("pay" or "exchange") picks labels and which sections appear. onCreate reads
 * both extras, wires the back arrow and the record link, then calls initViews() to bind every
 * field before the car-type listener and setValues() use them. Both record and car-type clicks
 * forward the grant's activity id to the next screen; the record screen also gets the grant type.
 */
package com.welvivik.hy.station.activity.coupon.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.telbelix.entity.coupon.Grant;

/**
 * 功  能：优惠券详情页面
 */
public class CouponDetailActivity extends AppBaseActivity {
    private static final String TAG = "CouponDetailActivity";
    private TextView carCount;
    private TextView item_activity_name;
    private TextView item_title;
    private TextView item_content;
    private TextView item_remainingQuota;
    private TextView item_remainingQuota_name;
    private TextView item_quota;
    private TextView item_quota_name;
    private TextView item_start_end_data;
    private TextView item_expirationDate;
    private LinearLayout ll_grant_car_type;
    private TextView tv_grant_instruction1;
    private TextView tv_grant_instruction2;

    private TextView item_remainingQuota_isInfinite;
    private TextView item_quota_isInfinite;

    private LinearLayout ll_alert;
    private LinearLayout ll_couponcount;

    /**
     * Read in onCreate and used later by setValues() and the record-link click, which needs "pay"
     * or "exchange" to label and filter the history.
     */
    private String grantType;

    /**
     * 从其它Activity传递过来的数据
     *
     * @param saveInstanceState
     */
    @Override
    public void onCreate(Bundle saveInstanceState) {
        setContentView(R.layout.coupon_detail_activity);
        super.onCreate(saveInstanceState);
        Intent intent = getIntent();
        final Grant grant = (Grant) intent.getSerializableExtra("grant");
        grantType = intent.getStringExtra("grantType");
        LogUtils.logd(TAG, LogUtils.getThreadName() + "grantType:" + grantType);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "grant:" + grant);
        TextView tv_right = findViewById(R.id.tv_right);
        // The right-hand link is titled issue records for "pay" and exchange records for
        // "exchange"; any other type keeps the layout's text.
        if ("pay".equals(grantType)) {
            tv_right.setText("发放记录");
        } else if ("exchange".equals(grantType)) {
            tv_right.setText("兑换记录");
        }

        ImageView iv_arrow = findViewById(R.id.iv_arrow);
        iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The listener closes over the final grant, so the history screen always gets the activity
        // id of the grant this page was opened with.
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "@@@");
                Intent intent = new Intent(CouponDetailActivity.this, ExchangeHistoryActivity.class);
                // The id is turned into a String by concatenation before it is put in the Intent,
                // while the car-type screen below is given the raw value.
                String aId = grant.getActivityId() + "";
                intent.putExtra("activityId", aId);
                intent.putExtra("grantType", grantType);
                startActivity(intent);
            }
        });
        // Must run before the next listener is set and before setValues(), since both dereference
        // fields this call assigns.
        initViews();

        ll_grant_car_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CouponDetailActivity.this, CouponCarTypeActivity.class);
                intent.putExtra("activityId", grant.getActivityId());
                startActivity(intent);
            }
        });
        setValues(grant);
    }

    /**
     * Binds each widget field to its view in coupon_detail_activity; a field left unbound here
     * would be null when setValues() writes to it.
     */
    private void initViews() {
        item_title = findViewById(R.id.item_title);
        item_content = findViewById(R.id.item_content);
        item_remainingQuota = findViewById(R.id.item_remainingQuota);
        item_remainingQuota_name = findViewById(R.id.item_remainingQuota_name);
        item_quota = findViewById(R.id.item_quota);
        item_quota_name = findViewById(R.id.item_quota_name);

        item_activity_name = findViewById(R.id.item_activity_name);
        item_start_end_data = findViewById(R.id.item_start_end_data);
        carCount = findViewById(R.id.carCount);
        item_expirationDate = findViewById(R.id.expirationDate);
        ll_grant_car_type = findViewById(R.id.ll_grant_car_type);

        tv_grant_instruction1 = findViewById(R.id.tv_grant_instruction1);
        tv_grant_instruction2 = findViewById(R.id.tv_grant_instruction2);

        item_remainingQuota_isInfinite = findViewById(R.id.item_remainingQuota_isInfinite);
        item_quota_isInfinite = findViewById(R.id.item_quota_isInfinite);

        ll_alert = findViewById(R.id.ll_alert);
        ll_couponcount = findViewById(R.id.ll_couponcount);
    }

    /**
     * Fills the views from the grant, branching on grantType for labels and visible sections.
     * Quota, remaining quota and per-car count are each shown as the value followed by the grant's
     * unit.
     */
    private void setValues(Grant grant) {
        if ("pay".equals(grantType)) {
            item_remainingQuota_name.setText("我的发放剩余限额");
            item_quota_name.setText("我的发放总限额");
        } else if ("exchange".equals(grantType)) {
            item_remainingQuota_name.setText("我的兑换剩余限额");
            item_quota_name.setText("我的兑换总限额");
        }
        String isInfinite = grant.getIsInfinite();
        // "0" hides both unlimited markers and "1" shows them; an empty or other value leaves
        // their layout visibility unchanged.
        if (!TextUtils.isEmpty(isInfinite)) {
            if ("0".equals(isInfinite)) {
                item_remainingQuota_isInfinite.setVisibility(View.GONE);
                item_quota_isInfinite.setVisibility(View.GONE);
            } else if ("1".equals(isInfinite)) {
                item_remainingQuota_isInfinite.setVisibility(View.VISIBLE);
                item_quota_isInfinite.setVisibility(View.VISIBLE);
            }
        }
        item_title.setText(grant.getTitle());
        item_content.setText(grant.getContent());
        item_remainingQuota.setText(grant.getRemainingQuota() + grant.getUnit());
        item_quota.setText(grant.getQuota() + grant.getUnit());

        item_activity_name.setText("活动名称：" + grant.getActivityName());
        String endData = grant.getEndDate();
        // An end date whose text begins with "9999" is shown as the unlimited label instead of a
        // date.
        if (!TextUtils.isEmpty(endData) && endData.startsWith("9999")) {
            endData = "无限";
        }
        item_start_end_data.setText("活动有效期：" + grant.getStartDate() + "至" + endData);
        // Only "pay" grants show the per-car count, the car-type row and the second instruction;
        // every other type hides them.
        if (TextUtils.equals("pay", grantType)) {
            carCount.setVisibility(View.VISIBLE);
            carCount.setText("单车发放数量：" + grant.getCarCount() + grant.getUnit());
            ll_grant_car_type.setVisibility(View.VISIBLE);
            tv_grant_instruction2.setVisibility(View.VISIBLE);
        } else {
            carCount.setVisibility(View.GONE);
            ll_grant_car_type.setVisibility(View.GONE);

            String intruction1 = tv_grant_instruction1.getText().toString();

            // Drops the first two characters of the first instruction's layout text for non-pay
            // grants, so that text must be at least two characters long.
            tv_grant_instruction1.setText(intruction1.substring(2));
            tv_grant_instruction2.setVisibility(View.GONE);

        }

        String expirationDate = grant.getExpirationDate();
        if (!TextUtils.isEmpty(expirationDate)) {
            // A value containing the year character is taken as an end date and shown as a
            // start-to-end range; otherwise it is shown alone. An empty value leaves the layout
            // text.
            if (expirationDate.contains("年")) {
                item_expirationDate.setText("优惠券有效期：" + grant.getExpirationStartDate() + "至" + grant.getExpirationDate());
            } else {
                item_expirationDate.setText("优惠券有效期：" + grant.getExpirationDate());
            }
        }
        // The count and alert sections appear only for a non-empty quota other than "0": a quota
        // of "50" shows both, "0" or empty hides both.
        if (!TextUtils.isEmpty(grant.getQuota()) && !TextUtils.equals(grant.getQuota(), "0")) {
            ll_couponcount.setVisibility(View.VISIBLE);
            ll_alert.setVisibility(View.VISIBLE);
        } else {
            ll_couponcount.setVisibility(View.GONE);
            ll_alert.setVisibility(View.GONE);
        }
    }

    /**
     * Left empty, like the next two hooks: all setup for this screen happens in onCreate.
     */
    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle saveInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
