/*
 * Submits a repair request built from a RequestRepair and reports the result to a listener. repair
 * wraps a callback bound to the activity and sends it with the request through HttpApi.repair. On
 * success, only the StartRepairInfo payload reaches the WorkOrderRepairCallBack. A failure is
 * logged first and then forwarded as a code and a message.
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
 * 维修开始Presenter层实现
 */

public class WorkOrderRepairPresenterImpl implements BasePresenter.WordOrderRepairPresenter {

    private static final String TAG = WorkOrderRepairPresenterImpl.class.getSimpleName();

    private AppBaseActivity appBaseActivity;
    private WorkOrderRepairCallBack callBack;

    public WorkOrderRepairPresenterImpl(AppBaseActivity appBaseActivity, WorkOrderRepairCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    @Override
    public void repair(RequestRepair requestRepair) {
        // requireNonNull fails fast with NullPointerException when the activity is null, since the
        // inner callback class cannot be created without one.
        RequestCallback<StartRepairInfo> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<StartRepairInfo>() {

            @Override
            public void onSuccess(ApiResponse<StartRepairInfo> apiResponse) {
                // The payload is read before the checks; when the response is null, info stays
                // null but is never delivered, because the next check skips the listener.
                StartRepairInfo info = apiResponse != null ? apiResponse.getData() : null;
                if (apiResponse != null && callBack != null) {
                    // getData()'s result is passed on without a null check, so repairSuccess must
                    // cope with a null info.
                    callBack.repairSuccess(info);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // Logging happens before the listener check, so failures reach the log even when
                // no listener is set.
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);

                if (callBack != null) {
                    callBack.repairFail(resultCode, errorMessage);
                }
            }
        };

        HttpApi.repair(appBaseActivity, requestCallback, requestRepair);
    }

    public interface WorkOrderRepairCallBack {

        void repairSuccess(StartRepairInfo info);

        void repairFail(int resultCode, String errorMessage);
    }
}
