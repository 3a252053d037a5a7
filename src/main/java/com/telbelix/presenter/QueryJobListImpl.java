/*
 * Loads a page of work orders filtered by type and status through HttpApi.queryJobList and hands
 * the WorkOrderInfoList, or the failure code and message, to a CallBack given at construction.
 * Each call builds its own handler as an inner object of the stored AppBaseActivity. Unlike the
 * history query, the paging values arrive as strings and pass through unparsed.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.WorkOrderInfoList;
import com.telbelix.model.HttpApi;

import java.util.Objects;

public class QueryJobListImpl implements BasePresenter.QueryJobListPresenter {
    private static final String TAG = QueryJobListImpl.class.getSimpleName();
    private CallBack callBack;
    private AppBaseActivity appBaseActivity;

    public QueryJobListImpl(AppBaseActivity appBaseActivity, CallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    @Override
    public void queryJobList(String woType, String status, String pageNumber, String pageSize, String token) {
        // A null activity throws NullPointerException here, before any request is sent.
        RequestCallback<WorkOrderInfoList> requestCallback = Objects.requireNonNull(this.appBaseActivity).new AbstractRequestCallback<WorkOrderInfoList>() {

            @Override
            public void onSuccess(ApiResponse<WorkOrderInfoList> apiResponse) {
                WorkOrderInfoList info = apiResponse.getData();
                // The page is logged at debug level with the current thread name before delivery,
                // so the log shows which thread ran the handler; this runs whether or not a
                // callback is set.
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> WorkOrderInfoList:" + info.toStr());
                if (null != callBack) {
                    callBack.success(info);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (null != callBack) {
                    callBack.fail(resultCode, errorMessage);
                }
            }
        };
        HttpApi.queryJobList(appBaseActivity, requestCallback, woType, status, pageNumber, pageSize, token);
    }

    public interface CallBack {
        void success(WorkOrderInfoList workOrderInfoList);

        void fail(int resultCode, String errorMessage);
    }
}
