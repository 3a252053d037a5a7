/*
 * Loads a page of past work orders for a station and car within a date range through
 * HttpApi.queryHistoryOrder. It hands the resulting WorkOrderInfoList, or the failure code and
 * message, to a QueryHistoryOrderCallBack set at construction. Each call builds its own handler as
 * an inner object of the stored AppBaseActivity.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.WorkOrderInfoList;
import com.telbelix.model.HttpApi;

import java.util.Objects;

public class QueryHistoryOrderImpl implements BasePresenter.QueryHistoryOrderPresenter {
    private static final String TAG = QueryHistoryOrderImpl.class.getSimpleName();
    private QueryHistoryOrderCallBack callBack;
    private AppBaseActivity appBaseActivity;

    public QueryHistoryOrderImpl(AppBaseActivity appBaseActivity, QueryHistoryOrderCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    /**
     * pageNumber and pageSize are ints here and the dates are strings; all seven values go to
     * HttpApi unchanged and in the same order, and this class checks no ranges.
     */
    @Override
    public void queryHistoryOrder(String token, String stationId, String carId, String startDate, String endDate, int pageNumber, int pageSize) {
        RequestCallback<WorkOrderInfoList> requestCallback = Objects.requireNonNull(this.appBaseActivity).new AbstractRequestCallback<WorkOrderInfoList>() {

            @Override
            public void onSuccess(ApiResponse<WorkOrderInfoList> apiResponse) {
                WorkOrderInfoList info = apiResponse.getData();
                // Without a callback the page is discarded; a failure is still logged.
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
        HttpApi.queryHistoryOrder(appBaseActivity, requestCallback, token, stationId, carId, startDate, endDate, pageNumber, pageSize);
    }

    public interface QueryHistoryOrderCallBack {
        void success(WorkOrderInfoList workOrderInfoList);

        void fail(int resultCode, String errorMessage);
    }

}
