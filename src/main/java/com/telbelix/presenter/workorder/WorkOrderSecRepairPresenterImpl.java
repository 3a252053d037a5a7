/*
 * Submits a second repair request from a RequestRepair through HttpApi.secRepair and reports the
 * result to a WorkOrderSecRepairCallBack. secRepair creates a callback bound to the activity and
 * sends it along with the request. On success, the StartRepairInfo payload is unwrapped and handed
 * to the listener. On failure, the code and message are logged and then forwarded.
 */
package com.telbelix.presenter.workorder;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.RequestRepair;
import com.telbelix.entity.StartRepairInfo;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.Objects;

/**
 * 二次修理Presenter层实现
 */

public class WorkOrderSecRepairPresenterImpl implements BasePresenter.WordOrderSecRepairPresenter {

    private static final String TAG = WorkOrderSecRepairPresenterImpl.class.getSimpleName();

    private AppBaseActivity appBaseActivity;
    private WorkOrderSecRepairCallBack callBack;

    public WorkOrderSecRepairPresenterImpl(AppBaseActivity appBaseActivity, WorkOrderSecRepairCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    @Override
    public void secRepair(RequestRepair requestRepair) {
        // Objects.requireNonNull throws NullPointerException before any request is made if no
        // activity was given, since the inner callback class needs an enclosing instance.
        RequestCallback<StartRepairInfo> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<StartRepairInfo>() {

            @Override
            public void onSuccess(ApiResponse<StartRepairInfo> apiResponse) {
                // info is taken from the response only when it exists; a null response leaves info
                // null, but the guard below then skips delivery altogether.
                StartRepairInfo info = apiResponse != null ? apiResponse.getData() : null;
                if (apiResponse != null && callBack != null) {
                    // The payload is handed over as getData() returns it, with no null check, so
                    // secRepairSuccess may receive null.
                    callBack.secRepairSuccess(info);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // The failure is logged whether or not a listener is present; with no listener,
                // the log is its only trace.
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);

                if (callBack != null) {
                    callBack.secRepairFail(resultCode, errorMessage);
                }
            }
        };

        // The request object goes to HttpApi as is, with no field checks here, and the result
        // comes back only through the callback above.
        HttpApi.secRepair(appBaseActivity, requestCallback, requestRepair);
    }

    public interface WorkOrderSecRepairCallBack {

        void secRepairSuccess(StartRepairInfo info);

        void secRepairFail(int resultCode, String errorMessage);
    }
}
