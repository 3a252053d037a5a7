/*
 * Lets the user type a coupon's consumer code as an alternative to scanning it. All setup happens
 * in onCreate, and the base class's three hook methods are left empty. In "coupon_exchange" mode
 * the input must be exactly 16 digits before it goes to the same exchange-scan presenter the
 * scanner uses. Results are routed the same way: a Grant opens CouponExchangeActivity, a 507
 * failure opens CouponConfirmActivity, and other failures show a toast.
 */
package com.welvivik.hy.station.activity.coupon.scan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.blankj.utilcode.util.ToastUtils;
import com.infrastructure.net.ApiResponse;
import com.telbelix.entity.coupon.Grant;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.coupon.ExchangeScanCodePresenterImpl;

/**
 * 手动输入消费码界面
 */
public class CouponVINInputActivity extends AppBaseActivity implements View.OnClickListener {

    private EditText etVin;
    private Button btnConfirm;
    private String flag;
    private ProgressBar progressBar;
    private static final String TAG = "CouponVINInputActivity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.coupon_input_vin_activity);
        super.onCreate(savedInstanceState);
        // The flag and every view are set up here, after super.onCreate, instead of in the empty
        // initViews.
        flag = getIntent().getStringExtra("flag");
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>flag:" + flag);
        etVin = (EditText) findViewById(R.id.et_vin);
        TextView title = (TextView) findViewById(R.id.tv_title);
        TextView tip = (TextView) findViewById(R.id.tv_tip);
        // Only the exchange mode replaces the title and the input hint; other flags keep the
        // layout's texts.
        if ("coupon_exchange".equals(flag)) {
            title.setText("兑换");
        }
        if ("coupon_exchange".equals(flag)) {
            etVin.setHint("请输入16位消费码");
        }

        btnConfirm = (Button) findViewById(R.id.btn_vinLogin);
        progressBar = (ProgressBar) findViewById(R.id.vin_ProgressBar);
        ImageView iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        iv_arrow.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.btn_vinLogin:
                String data = etVin.getText().toString().trim();
                if (!TextUtils.isEmpty(data)) {
                    // Digits only, one or more. Together with the length check, "1234567890123456"
                    // passes, while a 16-character code ending in letters or a 15-digit code is
                    // rejected with a toast.
                    String exchangeRegex = "^[0-9]+$";
                    if ("coupon_exchange".equals(flag)) {
                        if (data.length() == 16 && data.matches(exchangeRegex)) {
                            requestNetWork(userInfo.getToken(), "" + stationInfo.getServerStationId(), data);
                        } else {
                            ToastUtils.showShort("输入格式错误");
                            return;
                        }
                    } else {
                        // Flags other than "coupon_exchange" skip the format check and pass the
                        // text straight to requestNetWork.
                        requestNetWork(userInfo.getToken(), "" + stationInfo.getServerStationId(), data);
                    }
                } else {
                    // Empty input only shows a hint toast in exchange mode; otherwise nothing
                    // happens.
                    if ("coupon_exchange".equals(flag)) {
                        ToastUtils.showShort("请输入16位消费码");
                    }
                }
                break;
        }
    }

    /**
     * 联网请求
     *
     * @param token
     * @param serverStationId
     * @param data
     */
    private void requestNetWork(String token, String serverStationId, final String data) {
        // The button is disabled to block repeat submissions, and both exchange callbacks enable
        // it again.
        btnConfirm.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        if ("coupon_exchange".equals(flag)) {
            BasePresenter.ExchangeScanCodePresenter presenter = new ExchangeScanCodePresenterImpl(this, new ExchangeScanCodePresenterImpl.ExchangeScanCodeCallBack() {
                @Override
                public void exchangeScanCodeSuccess(ApiResponse<Grant> apiResponse) {
                    progressBar.setVisibility(View.GONE);
                    btnConfirm.setEnabled(true);
                    Grant grant = apiResponse.getData();
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "Grant:" + grant);
                    // A null grant leaves the user on this screen with the button enabled again.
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
                    progressBar.setVisibility(View.GONE);
                    btnConfirm.setEnabled(true);
                    // A result code of 507 is shown on the confirmation screen with the server
                    // message and this screen closes, as in the scanner.
                    if (507 == resultCode) {
                        Intent intent = new Intent(getApplicationContext(), CouponConfirmActivity.class);
                        intent.putExtra("flag", flag);
                        intent.putExtra("message", errorMessage);
                        startActivity(intent);
                        finish();
                    } else {
                        // Other failures only toast the message, keeping the typed code so the
                        // user can correct it and retry.
                        ToastUtils.showShort(errorMessage);
                    }
                }
            });
            presenter.exchangeScanCode(token, serverStationId, data);
        }

    }
}
