/*
 * Confirms a grant for a vehicle identifier at a station via HttpApi and forwards the String-typed
 * response to the GrantConfirmCallBack. Each grantConfirm call wraps the callback in a new
 * response handler tied to the stored activity.
 */
package com.telbelix.presenter.coupon;

import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.Objects;

public class GrantConfirmPresenterImpl implements BasePresenter.GrantConfirmPresenter {
    private static final String TAG = GrantConfirmPresenterImpl.class.getSimpleName();
    private GrantConfirmCallBack callBack;
    private AppBaseActivity appBaseActivity;

    public GrantConfirmPresenterImpl(AppBaseActivity appBaseActivity, GrantConfirmCallBack grantConfirmCallBack) {
        this.callBack = grantConfirmCallBack;
        this.appBaseActivity = appBaseActivity;
    }

    @Override
    public void grantConfirm(String token, String activityId, String stationId, String vin) {
        // The payload type is String, so the success callback receives an ApiResponse whose data
        // is a plain string rather than an entity.
        RequestCallback<String> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<String>() {
            @Override
            public void onSuccess(ApiResponse<String> apiResponse) {
                // Forwarding requires both a callback and a non-null response; otherwise the
                // result is ignored.
                if (callBack != null && apiResponse != null) {
                    callBack.grantConfirmSuccess(apiResponse);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                if (callBack != null) {
                    callBack.grantConfirmFail(resultCode, errorMessage);
                }
            }
        };
        // Arguments go to HttpApi in the order token, activityId, stationId, vin, matching this
        // method's signature.
        HttpApi.grantConfirm(appBaseActivity, requestCallback, token, activityId, stationId, vin);
    }

    public interface GrantConfirmCallBack {
        void grantConfirmSuccess(ApiResponse<String> apiResponse);

        void grantConfirmFail(int errorCode, String errorMessage);
    }
}
