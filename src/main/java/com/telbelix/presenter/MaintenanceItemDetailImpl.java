/*
 * Fetches the detail of one maintenance item, identified by a work-order id and a project-order
 * id, and relays the MaintenanceItemDetailInfo or the failure to a MaintenanceItemDetailCallBack.
 * Success is logged at debug level with the current thread name, and failure is logged with the
 * class name. The thread name in the success log shows which thread ran the callback.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.MaintenanceItemDetailInfo;
import com.telbelix.model.HttpApi;

import java.util.Objects;

public class MaintenanceItemDetailImpl implements BasePresenter.MaintenanceItemDetailPresenter {
    private MaintenanceItemDetailCallBack mCallBack;
    private AppBaseActivity appBaseActivity;
    private final String TAG = MaintenanceItemDetailImpl.class.getSimpleName();

    public MaintenanceItemDetailImpl(MaintenanceItemDetailCallBack callBack, AppBaseActivity appBaseActivity) {
        this.mCallBack = callBack;
        this.appBaseActivity = appBaseActivity;
    }

    @Override
    public void maintenanceItemDetail(String workOrderId, String projectOrderId, String token) {
        // The callback is bound to the activity as an inner instance, and requireNonNull throws
        // before the request if the activity is null.
        RequestCallback requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<MaintenanceItemDetailInfo>() {

            @Override
            public void onSuccess(ApiResponse<MaintenanceItemDetailInfo> result) {
                MaintenanceItemDetailInfo data = result.getData();
                // logd logs the data together with the current thread name, which shows the thread
                // a success was delivered on.
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> MaintenanceItemDetailInfo:" + data);
                if (null != mCallBack) {
                    mCallBack.maintenanceItemDetailSuccess(data);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // Failures use the general log call with the class name, as the other presenters
                // do.
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (null != mCallBack) {
                    mCallBack.maintenanceItemDetailFail(resultCode, errorMessage);
                }
            }
        };
        HttpApi.maintenanceItemDetail(appBaseActivity, requestCallback, workOrderId, projectOrderId, token);
    }

    public interface MaintenanceItemDetailCallBack {
        void maintenanceItemDetailSuccess(MaintenanceItemDetailInfo itemDetailInfo);

        void maintenanceItemDetailFail(int resultCode, String errorMessage);
    }
}
