/*
 * Requests the work-order status distribution for a token and type and relays the outcome to a
 * CountWithStatusCallBack. The request method wraps the listener in a callback tied to the stored
 * activity, starts the call through HttpApi and returns. Results come back later on that callback.
 */
package com.telbelix.presenter.basedata;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.WorkOrderStatus;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.List;
import java.util.Objects;

public class CountWithStatusPresenterImpl implements BasePresenter.CountWithStatusPresenter{


    public interface CountWithStatusCallBack {

        /**
         * Gets the whole response wrapper rather than only its list, so the listener reads the
         * data itself.
         */
        void countWithStatusSuccess(ApiResponse<List<WorkOrderStatus>> apiResponse);

        void countWithStatusFail(int resultCode, String errorMessage);
    }


    private static final String TAG = CountWithStatusPresenterImpl.class.getSimpleName();
    private AppBaseActivity appBaseActivity;
    /**
     * Optional; when it is null, success is ignored and failures are only logged.
     */
    private CountWithStatusCallBack callBack;

    public CountWithStatusPresenterImpl(AppBaseActivity appBaseActivity, CountWithStatusCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    /**
     *工单状态分布查询
     */
    @Override
    public void countWithStatus(String token, String type) {
        // Throws NullPointerException here, before any network call, when the activity is null.
        RequestCallback<List<WorkOrderStatus>> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<List<WorkOrderStatus>>() {
            @Override
            public void onSuccess(ApiResponse<List<WorkOrderStatus>> apiResponse) {
                if (callBack != null) {
                    callBack.countWithStatusSuccess(apiResponse);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // Runs before the null check, so failures are recorded even without a listener.
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (callBack != null) {
                    callBack.countWithStatusFail(resultCode, errorMessage);
                }
            }
        };
        HttpApi.countWithStatus(appBaseActivity,requestCallback,token, type);
    }
}
