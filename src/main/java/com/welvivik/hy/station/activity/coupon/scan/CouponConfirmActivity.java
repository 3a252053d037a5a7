/*
 * Result screen that ends a coupon redemption. It reads flag and message from the starting intent,
 * shows the message, titles the screen 兑换 for the coupon_exchange flag, and closes on the back
 * arrow or the finish button. It loads nothing and returns no result.
 */
package com.welvivik.hy.station.activity.coupon.scan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;

/**
 * 兑换结果界面: shows the outcome of a redemption, the message the scan, input or exchange screen
 * passes in "message" (the server's message on a failure). "flag" names the kind of redemption.
 */
public class CouponConfirmActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String TAG = "CouponConfirmActivity";
    private String flag;
    private String message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, which runs initViews.
        setContentView(R.layout.coupon_confirm_activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        flag = getIntent().getStringExtra("flag");
        message = getIntent().getStringExtra("message");
        LogUtils.logd(TAG, LogUtils.getThreadName() + "flag:" + flag + ",message:" + message);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // Any other or missing flag leaves the layout's own title in place.
        if ("coupon_exchange".equals(flag)) {
            tvTitle.setText("兑换");
        }
        TextView tvMessage = (TextView) findViewById(R.id.tv_confirm_message);
        // A missing message extra sets null, which TextView shows as empty text.
        tvMessage.setText(message);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        findViewById(R.id.btn_confirm_finish).setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The arrow and the button share one case, so both only close the screen.
            case R.id.iv_arrow:
            case R.id.btn_confirm_finish:
                finish();
                break;
        }
    }
}
