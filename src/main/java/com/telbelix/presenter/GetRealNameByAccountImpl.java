/*
 * Asks the server for the real name linked to the account behind a token and passes the response
 * data on as an untyped Object. The callback receives Object, so the receiver must cast or inspect
 * it; no conversion happens here.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.model.HttpApi;

import java.util.Objects;

public class GetRealNameByAccountImpl implements BasePresenter.GetRealNameByAccountPresenter {
    private GetRealNameByAccountCallBack callBack;
    private final String TAG = GetRealNameByAccountImpl.class.getSimpleName();
    private AppBaseActivity appBaseActivity;

    public GetRealNameByAccountImpl(GetRealNameByAccountCallBack getRealNameByAccountCallBack, AppBaseActivity appBaseActivity) {
        this.callBack = getRealNameByAccountCallBack;
        this.appBaseActivity = appBaseActivity;
    }

    @Override
    public void getRealNameByAccount(String token) {
        // With Object as the type argument, this presenter names no entity type for the data.
        // requireNonNull throws before the request if the activity is null.
        RequestCallback requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<Object>() {

            @Override
            public void onSuccess(ApiResponse<Object> result) {
                Object data = result.getData();
                if (null != callBack) {
                    callBack.successGetRealNameByAccount(data);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // Failures are logged before they are relayed, so they still show in the log when
                // the callback is null.
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (null != callBack) {
                    callBack.failGetRealNameByAccount(resultCode, errorMessage);
                }
            }
        };
        HttpApi.getRealNameByAccount(appBaseActivity, requestCallback,token);
    }


    public interface GetRealNameByAccountCallBack {
        void successGetRealNameByAccount(Object object);

        void failGetRealNameByAccount(int resultCode, String errorMessage);
    }
}
