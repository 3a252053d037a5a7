/*
 * Queries the count of orders awaiting acceptance at a station and passes the raw response to an
 * AcceptOrderCallBack. The request is started through HttpApi with a callback bound to the stored
 * activity, and the method returns before the result is known.
 */
package com.telbelix.presenter.basedata;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.Objects;

public class QueryAcceptOrderCntPresenterImpl implements BasePresenter.QueryAcceptOrderCntPresenter {

    public interface AcceptOrderCallBack {

        /**
         * The payload is an untyped Object, so the listener must cast or inspect it itself.
         */
        void acceptOrderSuccess(ApiResponse<Object> apiResponse);

        void acceptOrderFail(int resultCode, String errorMessage);
    }


    private static final String TAG = QueryAcceptOrderCntPresenterImpl.class.getSimpleName();
    private AppBaseActivity appBaseActivity;
    /**
     * When it is null, results are dropped, but failures still reach the log.
     */
    private AcceptOrderCallBack callBack;

    public QueryAcceptOrderCntPresenterImpl(AppBaseActivity appBaseActivity, AcceptOrderCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    /**
     * 待接单提醒查询
     */
    @Override
    public void stationToAcceptOrderCnt(String token, String stationId) {
        // requireNonNull fails fast with NullPointerException if no activity was given.
        RequestCallback<Object> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<Object>() {
            @Override
            public void onSuccess(ApiResponse<Object> apiResponse) {
                if (callBack != null) {
                    callBack.acceptOrderSuccess(apiResponse);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (callBack != null) {
                    callBack.acceptOrderFail(resultCode, errorMessage);
                }
            }
        };
        // The token goes before stationId here, matching this method's own parameter order.
        HttpApi.stationToAcceptOrderCnt(appBaseActivity,requestCallback,token, stationId);
    }
}
