/*
 * Submits a take-order request for a work order and reports the result to a CallBack. The request
 * carries the stop-car status, repair location, operator position, assignee and fault description.
 * takeOrder wraps the CallBack in a request callback bound to the stored activity, then passes it
 * with the arguments to HttpApi.takeOrder. Success hands over the whole untyped response. Failure
 * is logged and its code and message forwarded. Either is skipped if the CallBack is null.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.telbelix.model.HttpApi;

import java.util.Objects;

public class TakeOrderImpl implements BasePresenter.TakeOrderPresenter {
    private static final String TAG = TakeOrderImpl.class.getSimpleName();
    private AppBaseActivity appBaseActivity;
    private CallBack callBack;

    public TakeOrderImpl(AppBaseActivity appBaseActivity, CallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    public void takeOrder(String stopCarStatus, String woCode, String woType, String repairLon, String repairLat, String repairAdd, String opPos, String assignId, String faultDescription, String token) {
        // If the constructor got a null activity, this throws NullPointerException before the
        // request is sent.
        AppBaseActivity.AbstractRequestCallback<Object> callback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<Object>() {
            @Override
            public void onSuccess(ApiResponse<Object> response) {
                if (callBack != null) {
                    callBack.takeOrderSuccess(response);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + errorCode + ",errorMessage:" + errorMsg);
                if (callBack != null) {
                    callBack.takeOrderFail(errorCode, errorMsg);
                }
            }
        };

        // The stopCarStatus argument goes last here while it comes first in takeOrder, so the two
        // orders must be kept in step.
        HttpApi.takeOrder(appBaseActivity, callback, woCode, woType, repairLon, repairLat, repairAdd, opPos, assignId, faultDescription, token, stopCarStatus);
    }

    /**
     * 接单的返回结果
     */
    public interface CallBack {
        void takeOrderSuccess(ApiResponse<Object> response);

        void takeOrderFail(int errorCode, String errorMsg);
    }
}
