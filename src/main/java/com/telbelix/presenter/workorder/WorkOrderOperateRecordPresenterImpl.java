/*
 * Fetches the operate records of one work order through HttpApi and relays the outcome to a
 * listener. getOperateRecord builds a request callback bound to the activity and hands it to
 * HttpApi with the token and work-order code. That callback later passes either the whole
 * ApiResponse or the failure code and message to the WorkOrderOperateRecordCallBack given at
 * construction.
 */
package com.telbelix.presenter.workorder;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.OperateRecordInfo;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.Objects;

/**
 * 维修记录Presenter层实现
 */

public class WorkOrderOperateRecordPresenterImpl implements BasePresenter.WorkOrderOperateRecordPresenter {

    private static final String TAG = WorkOrderOperateRecordPresenterImpl.class.getSimpleName();

    private AppBaseActivity appBaseActivity;
    private WorkOrderOperateRecordCallBack callBack;

    public WorkOrderOperateRecordPresenterImpl(AppBaseActivity appBaseActivity, WorkOrderOperateRecordCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    @Override
    public void getOperateRecord(String token, String woCode) {
        // AbstractRequestCallback is an inner class of AppBaseActivity, so it needs an enclosing
        // instance; requireNonNull throws NullPointerException before any request is made if the
        // presenter was built with a null activity.
        RequestCallback<OperateRecordInfo> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<OperateRecordInfo>() {

            @Override
            public void onSuccess(ApiResponse<OperateRecordInfo> apiResponse) {

                // A null response or a missing listener drops the result silently, so the listener
                // then hears neither success nor failure.
                if (apiResponse != null && callBack != null) {
                    // The listener gets the full ApiResponse wrapper, not just its data, and
                    // unpacks it itself.
                    callBack.operateRecordSuccess(apiResponse);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);

                if (callBack != null) {
                    callBack.operateRecordFail(resultCode, errorMessage);
                }
            }
        };

        // This method returns nothing, so the outcome reaches the caller only through the callback
        // built above.
        HttpApi.getOperateRecord(appBaseActivity, requestCallback, token, woCode);
    }

    public interface WorkOrderOperateRecordCallBack {

        void operateRecordSuccess(ApiResponse<OperateRecordInfo> apiResponse);

        void operateRecordFail(int resultCode, String errorMessage);
    }
}
