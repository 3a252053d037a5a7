/*
 * Fetches the repair scenario introductions and gives the listener only the list of entries,
 * reusing the MainTainInfo entity that the maintenance query also uses. The callback bound to the
 * stored activity unwraps the response and the data object in turn. It stops without reporting on
 * a null response, and it logs and forwards failures.
 */
package com.telbelix.presenter.basedata;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.MainTainInfo;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.List;
import java.util.Objects;

public class QueryRepairPresenterImpl implements BasePresenter.QueryRepairPresenter{

    public interface QueryRepairCallBack {

        /**
         * Info is null when the reply had no data object.
         */
        void success(List<MainTainInfo.MainTain> Info);

        void fail(int resultCode, String errorMessage);
    }


    private static final String TAG = QueryRepairPresenterImpl.class.getSimpleName();
    private AppBaseActivity appBaseActivity;
    /**
     * When it is null, results are discarded.
     */
    private QueryRepairCallBack callBack;

    public QueryRepairPresenterImpl(AppBaseActivity appBaseActivity, QueryRepairCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    /**
     * 维修场景介绍查询
     */
    @Override
    public void queryRepair() {
        // Throws NullPointerException here, before any request, if the activity is missing.
        RequestCallback<MainTainInfo> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<MainTainInfo>() {
            @Override
            public void onSuccess(ApiResponse<MainTainInfo> apiResponse) {
                // The listener hears nothing in this case, neither success nor failure.
                if (apiResponse == null) return;
                if (callBack != null) {
                    // A null data object is passed on as a null list.
                    MainTainInfo data = apiResponse.getData();
                    callBack.success(data == null ? null : data.getList());
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (callBack != null) {
                    callBack.fail(resultCode, errorMessage);
                }
            }
        };
        // Takes no query arguments, so each call requests the same content.
        HttpApi.queryRepair(appBaseActivity, requestCallback);
    }
}
