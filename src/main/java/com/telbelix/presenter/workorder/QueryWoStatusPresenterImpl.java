/*
 * Looks up the status of one work order by wo_code and hands the typed ApiResponse<WOStatus> to a
 * QueryWoStatusCallBack. Failures are logged under TAG and then forwarded with their code and
 * message.
 */
package com.telbelix.presenter.workorder;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.WOStatus;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.Objects;

public class QueryWoStatusPresenterImpl implements BasePresenter.QueryWoStatusPresenter {
    private final static String TAG = QueryWoStatusPresenterImpl.class.getSimpleName();
    private AppBaseActivity appBaseActivity;
    private QueryWoStatusCallBack callBack;

    public QueryWoStatusPresenterImpl(AppBaseActivity appBaseActivity, QueryWoStatusCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;

    }

    public void queryWoStatus(String token, String wo_code) {
        // Throws NullPointerException before any request if the activity is null. Typing the
        // callback as WOStatus lets the success path pass the response on without casts.
        RequestCallback<WOStatus> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<WOStatus>() {
            @Override
            public void onSuccess(ApiResponse<WOStatus> apiResponse) {
                // A null response ends here with no callback at all, neither success nor fail.
                if (apiResponse != null) {
                    if(callBack != null){
                        callBack.queryWoStatusSuccess(apiResponse);
                    }

                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // Logging comes before the callBack null check, so failures are logged even with
                // no listener.
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (callBack != null) {
                    callBack.queryWoStatusFail(resultCode, errorMessage);
                }
            }
        };

        // Only token and wo_code are sent.
        HttpApi.queryWoStatus(appBaseActivity,requestCallback, token,wo_code);
    }

    public interface QueryWoStatusCallBack {
        void queryWoStatusSuccess(ApiResponse<WOStatus> apiResponse);

        void queryWoStatusFail(int resultCode, String errorMessage);
    }
}
