/*
 * Requests work-order statistics for a station over a cycle type and passes the full response to
 * an OrderAnalyseCallBack. A callback bound to the stored activity is given to HttpApi, and the
 * method returns at once. The result or failure arrives later through that callback.
 */
package com.telbelix.presenter.basedata;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.WorkOrderCount;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.List;
import java.util.Objects;

public class QueryOrderAnalysePresenterImpl implements BasePresenter.QueryOrderAnalysePresenter{

    public interface OrderAnalyseCallBack {

        /**
         * Gets the whole wrapper, so the listener unpacks the list of counts itself.
         */
        void orderAnalyseSuccess(ApiResponse<List<WorkOrderCount>> apiResponse);

        void orderAnalyseFail(int resultCode, String errorMessage);
    }


    private static final String TAG = QueryOrderAnalysePresenterImpl.class.getSimpleName();
    private AppBaseActivity appBaseActivity;
    /**
     * May be null, in which case results are dropped but failures are still logged.
     */
    private OrderAnalyseCallBack callBack;

    public QueryOrderAnalysePresenterImpl(AppBaseActivity appBaseActivity, OrderAnalyseCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    /**
     * 工单统计
     */
    @Override
    public void orderAnalyse(String token, String stationId, String cycleType) {
        // requireNonNull throws before any request is sent when the activity is null.
        RequestCallback<List<WorkOrderCount>> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<List<WorkOrderCount>>() {
            @Override
            public void onSuccess(ApiResponse<List<WorkOrderCount>> apiResponse) {
                if (callBack != null) {
                    callBack.orderAnalyseSuccess(apiResponse);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (callBack != null) {
                    callBack.orderAnalyseFail(resultCode, errorMessage);
                }
            }
        };
        // The arguments go through in the same order this method receives them.
        HttpApi.orderAnalyse(appBaseActivity, requestCallback, token, stationId, cycleType);
    }
}
