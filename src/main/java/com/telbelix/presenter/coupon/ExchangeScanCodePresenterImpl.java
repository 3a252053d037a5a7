/*
 * Sends an exchange scan-code request for a consumer code at a station and reports the Grant
 * response to the ExchangeScanCodeCallBack given at construction. The stored activity both owns
 * the per-call response callback and is passed to HttpApi, so it must be non-null before
 * exchangeScanCode is called.
 */
package com.telbelix.presenter.coupon;

import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.coupon.Grant;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.Objects;

public class ExchangeScanCodePresenterImpl implements BasePresenter.ExchangeScanCodePresenter {
    private static final String TAG = ExchangeScanCodePresenterImpl.class.getSimpleName();
    private ExchangeScanCodeCallBack callBack;
    private AppBaseActivity appBaseActivity;

    public ExchangeScanCodePresenterImpl(AppBaseActivity appBaseActivity, ExchangeScanCodeCallBack exchangeScanCodeCallBack) {
        this.callBack = exchangeScanCodeCallBack;
        this.appBaseActivity = appBaseActivity;
    }

    @Override
    public void exchangeScanCode(String token, String stationId, String consumerCode) {

        // Throws NullPointerException here if the activity is null, so no request goes out.
        RequestCallback<Grant> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<Grant>() {
            @Override
            public void onSuccess(ApiResponse<Grant> apiResponse) {
                // Both checks must pass for the success callback to fire; a null response produces
                // no call at all.
                if (callBack != null && apiResponse != null) {
                    callBack.exchangeScanCodeSuccess(apiResponse);
                }
            }

            // The base onFail body is not invoked; the code and message go straight to
            // exchangeScanCodeFail.
            @Override
            public void onFail(int resultCode, String errorMessage) {
                if (callBack != null) {
                    callBack.exchangeScanCodeFail(resultCode, errorMessage);
                }
            }
        };
        HttpApi.exchangeScanCode(appBaseActivity, requestCallback, token, stationId, consumerCode);
    }

    public interface ExchangeScanCodeCallBack {
        void exchangeScanCodeSuccess(ApiResponse<Grant> apiResponse);

        void exchangeScanCodeFail(int errorCode, String errorMessage);
    }
}
