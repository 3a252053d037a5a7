/*
 * Loads a page of workshop tasks for a station, with a VIN filter, and reports them through a
 * QuerySpecialActiveListCallBack. querySpecialActiveList creates a request callback tied to the
 * host activity. It sends that callback to HttpApi with the token, station id, paging strings and
 * VIN. The outcome comes back through onSuccess or onFail.
 */
package com.telbelix.presenter;

import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.SpecialTaskListInfo;
import com.telbelix.model.HttpApi;

import java.util.Objects;

//查询车间任务
public class QuerySpecialActiveListImpl implements BasePresenter.QuerySpecialActiveListPresenter {

    /**
     * Null-tolerant: with no callback the results are discarded.
     */
    private QuerySpecialActiveListCallBack mCallBack;
    private AppBaseActivity mBaseActivity;

    public QuerySpecialActiveListImpl(QuerySpecialActiveListCallBack callBack, AppBaseActivity baseActivity) {
        mCallBack = callBack;
        mBaseActivity = baseActivity;
    }

    @Override
    public void querySpecialActiveList(String token, String stationId, String page_number, String page_size, String vinCode) {

        // requireNonNull rejects a missing activity with NullPointerException.
        RequestCallback<SpecialTaskListInfo> callback = Objects.requireNonNull(mBaseActivity).new AbstractRequestCallback<SpecialTaskListInfo>() {
            @Override
            public void onSuccess(ApiResponse<SpecialTaskListInfo> response) {
                // Only the payload is handed on; the response code is dropped.
                SpecialTaskListInfo taskListInfo = response.getData();
                if (mCallBack != null) {
                    mCallBack.querySpecialActiveListSuccess(taskListInfo);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // Failures are forwarded but not logged.
                if (mCallBack != null) {
                    mCallBack.querySpecialActiveListFail(resultCode, errorMessage);
                }
            }
        };
        HttpApi.querySpecialActiveList(mBaseActivity, callback, token, stationId, page_number, page_size, vinCode);

    }

    public interface QuerySpecialActiveListCallBack {
        void querySpecialActiveListSuccess(SpecialTaskListInfo specialTaskListInfoList);

        void querySpecialActiveListFail(int resultCode, String errorMessage);
    }
}
