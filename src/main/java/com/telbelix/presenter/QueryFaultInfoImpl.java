/*
 * Looks up fault details for a fault code through HttpApi.queryFaultInfo and delivers the parsed
 * FaultInfo, or the failure code and message, to a CallBack set at construction. Each
 * queryFaultInfo call creates its own handler as an inner object of the stored AppBaseActivity.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.FaultInfo;
import com.telbelix.model.HttpApi;

import java.util.Objects;

public class QueryFaultInfoImpl implements BasePresenter.QueryFaultInfoPresenter {
    private static final String TAG = QueryFaultInfoImpl.class.getSimpleName();
    private CallBack callBack;
    private AppBaseActivity appBaseActivity;

    public QueryFaultInfoImpl(AppBaseActivity appBaseActivity, CallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    @Override
    public void queryFaultInfo(String faultCode, String token) {
        // Throws NullPointerException right away if no activity was given; otherwise the handler
        // is tied to that activity instance.
        RequestCallback<FaultInfo> requestCallback = Objects.requireNonNull(this.appBaseActivity).new AbstractRequestCallback<FaultInfo>() {
            @Override
            public void onSuccess(ApiResponse<FaultInfo> apiResponse) {
                FaultInfo info = apiResponse.getData();
                if (null != callBack) {
                    callBack.queryFaultInfoSuccess(info);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // The failure is logged even when no callback is set, so it is not lost entirely.
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (null != callBack) {
                    callBack.queryFaultInfoFail(resultCode, errorMessage);
                }
            }
        };
        // Arguments go to HttpApi in the same order this method receives them: fault code, then
        // token.
        HttpApi.queryFaultInfo(appBaseActivity, requestCallback, faultCode, token);
    }

    public interface CallBack {
        void queryFaultInfoSuccess(FaultInfo faultInfo);

        void queryFaultInfoFail(int resultCode, String errorMessage);
    }
}
