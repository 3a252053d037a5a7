/*
 * Asks the server for the demarcation status of one work order through
 * HttpApi.queryDemarcateStatus and hands the result to a QueryDemarcateStatusCallBack set at
 * construction. Each queryDemarcateStatus call creates a response handler as an inner object of
 * the stored AppBaseActivity. The success path forwards both the parsed DemarcateStatusInfo and
 * the response's result code, so receivers can branch on that code. A failure is logged and
 * forwarded unchanged.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.DemarcateStatusInfo;
import com.telbelix.model.HttpApi;

import java.util.Objects;

public class QueryDemarcateStatusImpl implements BasePresenter.QueryDemarcateStatus {
    private final String TAG = QueryDemarcateStatusImpl.class.getSimpleName();

    private QueryDemarcateStatusCallBack mCallBack;

    public interface QueryDemarcateStatusCallBack {
        /**
         * On the success path resultCode comes from ApiResponse.getResultCode(); it is separate
         * from the retCode delivered on failure.
         */
        void queryDemarcateStatusSuccess(DemarcateStatusInfo result, int resultCode);

        void queryDemarcateStatusFail(int retCode, String retMsg);
    }

    private AppBaseActivity mAppBaseActivity;

    public QueryDemarcateStatusImpl(QueryDemarcateStatusCallBack mCallBack, AppBaseActivity mAppBaseActivity) {
        this.mCallBack = mCallBack;
        this.mAppBaseActivity = mAppBaseActivity;
    }

    @Override
    public void queryDemarcateStatus(String token, String woCode) {
        // A null activity throws NullPointerException here, before any request is sent.
        RequestCallback<DemarcateStatusInfo> requestCallback = Objects.requireNonNull(this.mAppBaseActivity).new AbstractRequestCallback<DemarcateStatusInfo>() {
            @Override
            public void onSuccess(ApiResponse<DemarcateStatusInfo> apiResponse) {
                DemarcateStatusInfo info = apiResponse.getData();
                if (null != mCallBack) {
                    mCallBack.queryDemarcateStatusSuccess(info, apiResponse.getResultCode());
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (null != mCallBack) {
                    mCallBack.queryDemarcateStatusFail(resultCode, errorMessage);
                }
            }
        };
        HttpApi.queryDemarcateStatus(this.mAppBaseActivity, requestCallback, token, woCode);
    }
}
