/*
 * Sends a timeout application, built as a RequestTimeout, and tells a TimeoutCallBack whether it
 * went through. timeoutApply creates a request callback on the stored activity and passes it with
 * the request object to HttpApi.timeoutApply. Success carries no data back to the caller, while a
 * failure is logged and forwarded with its code and message.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.telbelix.entity.RequestTimeout;
import com.telbelix.model.HttpApi;

import java.util.Objects;

public class TimeoutImpl implements BasePresenter.TimeoutApplyPresenter {
    private static final String TAG = TimeoutImpl.class.getSimpleName();
    private AppBaseActivity appBaseActivity;
    private TimeoutCallBack callBack;

    public TimeoutImpl(AppBaseActivity appBaseActivity, TimeoutCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    /**
     * 超时申请
     * @param requestTimeout
     */
    @Override
    public void timeoutApply(RequestTimeout requestTimeout) {
        // The callback uses a raw type, and onSuccess never reads the response, so only the fact
        // of success reaches addTimeoutSuccess. A null activity throws NullPointerException here
        // before anything is sent.
        AppBaseActivity.AbstractRequestCallback callback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (callBack != null) {
                    callBack.addTimeoutSuccess();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                LogUtils.log(TAG, LogUtils.getClassName()+"resultCode:" + errorCode + ",errorMessage:" + errorMsg);
                if (callBack != null){
                    callBack.addTimeoutFail(errorCode,errorMsg);
                }
            }
        };
        HttpApi.timeoutApply(appBaseActivity, callback, requestTimeout);
    }

    /**
     * 申请超时功能的返回结果
     */
    public interface TimeoutCallBack {
        void addTimeoutSuccess();

        void addTimeoutFail(int errorCode, String errorMsg);
    }
}
