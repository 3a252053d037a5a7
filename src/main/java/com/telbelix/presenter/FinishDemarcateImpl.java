/*
 * Sends a finish-demarcate request for a token, sim and woCode, and passes the server's result
 * code and message to a FinishDemarcateCallBack. The callback object is an inner class of the
 * given AppBaseActivity, so it holds a reference to that activity while the request is pending.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.model.HttpApi;

import java.util.Objects;

public class FinishDemarcateImpl implements BasePresenter.FinishDemarcate {
    private FinishDemarcateCallBack mCallBack;
    private final String TAG = FinishDemarcateImpl.class.getSimpleName();
    private AppBaseActivity mAppBaseActivity;

    public FinishDemarcateImpl(FinishDemarcateCallBack callBack, AppBaseActivity appBaseActivity) {
        mCallBack = callBack;
        mAppBaseActivity = appBaseActivity;
    }

    @Override
    public void finishDemarcate(String token, String sim, String woCode) {
        // The outer-instance form ties the callback to this activity. requireNonNull throws
        // NullPointerException before any request is sent if the constructor received a null
        // activity.
        RequestCallback requestCallback = Objects.requireNonNull(mAppBaseActivity).new AbstractRequestCallback<Object>() {

            @Override
            public void onSuccess(ApiResponse<Object> result) {
                    if (null != mCallBack) {
                        // On success only the result code and message are forwarded; the response
                        // data is never read.
                        mCallBack.finishDemarcateSuccess(result.getResultCode(),result.getMessage());
                    }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // Failures are logged under TAG before they are relayed, so they stay visible even
                // when no callback is set.
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (null != mCallBack) {
                    mCallBack.finishDemarcateFail(resultCode, errorMessage);
                }
            }
        };
        HttpApi.finishDemarcate(mAppBaseActivity, requestCallback, token, sim, woCode);
    }


    public interface FinishDemarcateCallBack {
        void finishDemarcateSuccess(int resultCode, String  message);

        void finishDemarcateFail(int resultCode, String errorMessage);
    }
}
