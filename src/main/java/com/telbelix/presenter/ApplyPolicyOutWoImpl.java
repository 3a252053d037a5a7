/*
 * Sends an application for an emergency-vehicle work order that falls outside the policy range,
 * and passes the result to a listener. The callback is built as an inner instance of the
 * activity's AbstractRequestCallback and handed to HttpApi with the request fields. A success
 * carries no data to the listener. A failure is logged and then forwarded with its code and
 * message. The constructor takes the callback first and the activity second, which is the reverse
 * of CarDetailImpl.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.model.HttpApi;

import java.util.Objects;

/**
 *description：应急车超出政策范围
 */

public class ApplyPolicyOutWoImpl implements BasePresenter.ApplyPolicyOutWoPresenter {
    private final String TAG = ApplyPolicyOutWoImpl.class.getSimpleName();
    private ApplyPolicyOutWoCallBack mCallBack;
    private AppBaseActivity mAppBaseActivity;

    public ApplyPolicyOutWoImpl(ApplyPolicyOutWoCallBack callBack, AppBaseActivity appBaseActivity) {
        mCallBack = callBack;
        mAppBaseActivity = appBaseActivity;
    }

    @Override
    public void applyPolicyOutWo(String token, String woCode, String phoneImei, String picUrl, String distance, String reason) {
        // requireNonNull throws NullPointerException when the activity is null, before any request
        // is sent. The activity is also the enclosing instance of the callback.
        RequestCallback callback = Objects.requireNonNull(mAppBaseActivity).new AbstractRequestCallback<Object>() {

            @Override
            public void onSuccess(ApiResponse<Object> response) {
                // A null response is dropped without notifying the listener, so the listener then
                // hears nothing.
                if (response != null && mCallBack != null)
                    mCallBack.applyPolicyOutWoSuccess();
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (mCallBack != null) {
                    mCallBack.applyPolicyOutWoFail(resultCode, errorMessage);
                }
            }
        };
        // Token goes after distance here, although it comes first in the presenter method, so the
        // two argument orders must be changed together.
        HttpApi.applyPolicyOutWo(mAppBaseActivity,callback,woCode,phoneImei,picUrl,distance,token,reason);
    }

    public interface ApplyPolicyOutWoCallBack {
        void applyPolicyOutWoSuccess();

        void applyPolicyOutWoFail(int resultCode, String errorMessage);
    }

}
