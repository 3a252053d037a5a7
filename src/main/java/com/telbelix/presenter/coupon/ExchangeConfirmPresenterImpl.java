/*
 * Sends an exchange-confirm request through HttpApi and relays its result to the
 * ExchangeConfirmCallBack supplied at construction. Each exchangeConfirm call builds a fresh
 * response callback bound to the stored activity and passes the six strings to HttpApi in the
 * order received.
 */
package com.telbelix.presenter.coupon;

import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.coupon.Grant;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.Objects;

public class ExchangeConfirmPresenterImpl implements BasePresenter.ExchangeConfirmPresenter {
    private static final String TAG = ExchangeConfirmPresenterImpl.class.getSimpleName();
    private ExchangeConfirmCallBack callBack;
    private AppBaseActivity appBaseActivity;

    public ExchangeConfirmPresenterImpl(AppBaseActivity appBaseActivity, ExchangeConfirmCallBack exchangeConfirmCallBack) {
        this.callBack = exchangeConfirmCallBack;
        this.appBaseActivity = appBaseActivity;
    }

    @Override
    public void exchangeConfirm(String token, String stationId, String consumerCode, String woCode, String couponType, String activityId) {

        // requireNonNull throws NullPointerException when no activity was given, before any
        // request is sent; the qualified new makes the inner callback class belong to that
        // activity instance.
        RequestCallback<Grant> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<Grant>() {
            @Override
            public void onSuccess(ApiResponse<Grant> apiResponse) {
                // A null callback or a null response is dropped with no notice to the view.
                if (callBack != null && apiResponse != null) {
                    callBack.exchangeConfirmSuccess(apiResponse);
                }
            }

            // Without a super call the base callback's own onFail body does not run; the code and
            // message pass through unchanged.
            @Override
            public void onFail(int resultCode, String errorMessage) {
                if (callBack != null) {
                    callBack.exchangeConfirmFail(resultCode, errorMessage);
                }
            }
        };
        HttpApi.exchangeConfirm(appBaseActivity, requestCallback, token, stationId, consumerCode, woCode, couponType, activityId);
    }

    public interface ExchangeConfirmCallBack {
        void exchangeConfirmSuccess(ApiResponse<Grant> apiResponse);

        void exchangeConfirmFail(int errorCode, String errorMessage);
    }
}
