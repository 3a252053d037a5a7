/*
 * Scans a coupon's QR code on top of the shared CaptureActivity and, when the incoming flag is
 * "coupon_exchange", sends the decoded text to the exchange-scan presenter. If a Grant comes back,
 * it opens CouponExchangeActivity with the grant and the scanned code. A 507 failure opens
 * CouponConfirmActivity with the server message. Other failures re-run the capture setup and toast
 * the message. A manual-entry link opens CouponVINInputActivity with the same flag instead.
 */
package com.welvivik.hy.station.activity.coupon.scan;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.R;
import com.blankj.utilcode.util.ToastUtils;
import com.infrastructure.net.ApiResponse;
import com.telbelix.entity.coupon.Grant;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.coupon.ExchangeScanCodePresenterImpl;
import com.zxing.activity.CaptureActivity;

/**
 * 二维码扫描界面
 */
public class CouponCaptureActivity extends CaptureActivity {

    /**
     * Mode passed in by the caller; only "coupon_exchange" changes the labels and sends a request.
     */
    private String flag;
    private ProgressBar progressBar;
    private static final String TAG = CouponCaptureActivity.class.getSimpleName();

    /**
     * init
     */
    @Override
    public void initView() {
        setContentView(R.layout.coupon_activity_capture);
        // The flag is read in initView, so it is set before any scan result reaches dealData.
        flag = getIntent().getStringExtra("flag");
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>flag:" + flag);
        ImageView iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        View view_input = findViewById(R.id.view_input);
        // Manual entry passes the flag on and finishes this screen, so going back from the input
        // screen does not return to the scanner.
        view_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CouponVINInputActivity.class);
                intent.putExtra("flag", flag);
                startActivity(intent);
                finish();
            }
        });
        iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        // Only the exchange mode replaces the title, link and hint texts; other flags keep the
        // layout's own texts.
        if ("coupon_exchange".equals(flag)) {
            tvTitle.setText("兑换");
            tvName.setText("手动输入消费码");
            tvContent.setText("将优惠券二维码放入框内，即可自动扫描");
        }
    }


    /**
     * 处理数据，联网请求数据
     */
    @Override
    public void dealData(String result, String codeFormat) {
        // The decoded text is sent as the consumer code, together with the user's token and the
        // station id turned into a string.
        requestNetWork(userInfo.getToken(), "" + stationInfo.getServerStationId(), result);
    }

    /**
     * 联网请求
     *
     * @param token
     * @param serverStationId
     * @param data
     */
    private void requestNetWork(String token, String serverStationId, final String data) {
        // The spinner is shown before the request, and both exchange callbacks hide it again.
        progressBar.setVisibility(View.VISIBLE);
        if ("coupon_exchange".equals(flag)) {
            // data is final so the callbacks can forward the scanned code to the next screen.
            BasePresenter.ExchangeScanCodePresenter presenter = new ExchangeScanCodePresenterImpl(this, new ExchangeScanCodePresenterImpl.ExchangeScanCodeCallBack() {
                @Override
                public void exchangeScanCodeSuccess(ApiResponse<Grant> apiResponse) {
                    progressBar.setVisibility(View.INVISIBLE);
                    Grant grant = apiResponse.getData();
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "Grant:" + grant);
                    // Only a non-null grant moves on. The scanned code goes with it as
                    // consumerCode, so the exchange screen can confirm the same code.
                    if (grant != null) {
                        Intent intent = new Intent(getApplicationContext(), CouponExchangeActivity.class);
                        intent.putExtra("Grant", grant);
                        intent.putExtra("consumerCode", data);
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public void exchangeScanCodeFail(int resultCode, String errorMessage) {
                    progressBar.setVisibility(View.INVISIBLE);
                    // A result code of 507 is shown on the confirmation screen with the server's
                    // message rather than as a toast, and the scanner closes.
                    if (507 == resultCode) {
                        Intent intent = new Intent(getApplicationContext(), CouponConfirmActivity.class);
                        intent.putExtra("flag", flag);
                        intent.putExtra("message", errorMessage);
                        startActivity(intent);
                        finish();
                    } else {
                        // Other failures re-run the inherited capture setup and toast the message,
                        // keeping this screen open for another attempt.
                        initCapture();
                        ToastUtils.showShort(errorMessage);
                    }
                }
            });
            presenter.exchangeScanCode(token, serverStationId,data);
        }
    }
}
