/*
 * Sends a change-order application for a work order, with a reason and a pos string, and tells a
 * WordOrderUpdateCallBack whether it went through. applyChangeOrder builds a callback bound to the
 * activity and passes it with the four strings to HttpApi. Success gives the listener no data,
 * while a failure is logged and forwarded with its code and message.
 */
package com.telbelix.presenter.workorder;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.Objects;

/**
 * 工单变更申请Presenter层实现
 */

public class WorkOrderUpdatePresenterImpl implements BasePresenter.WordOrderUpdatePresenter {

    private static final String TAG = WorkOrderUpdatePresenterImpl.class.getSimpleName();

    private AppBaseActivity appBaseActivity;
    private WordOrderUpdateCallBack callBack;

    public WorkOrderUpdatePresenterImpl(AppBaseActivity appBaseActivity, WordOrderUpdateCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    @Override
    public void applyChangeOrder(String token, String woCode, String changeReason, String pos) {
        // A raw callback is used because the response body is never read; success is signalled
        // only by onSuccess running with a non-null response.
        RequestCallback requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback() {

            @Override
            public void onSuccess(ApiResponse apiResponse) {

                // A null response or a missing listener ends here without any notice, so the
                // screen receives neither success nor failure.
                if (apiResponse != null && callBack != null) {
                    callBack.workorderUpdateSuccess();
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // The code and message are logged before forwarding, so the log keeps them even if
                // no listener is set.
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);

                if (callBack != null) {
                    callBack.workorderUpdateFail(resultCode, errorMessage);
                }
            }
        };

        // changeReason and pos go to HttpApi unchanged; this method does no validation of them.
        HttpApi.applyChangeOrder(appBaseActivity, requestCallback, token, woCode, changeReason, pos);
    }

    public interface WordOrderUpdateCallBack {

        void workorderUpdateSuccess();

        void workorderUpdateFail(int resultCode, String errorMessage);
    }
}
