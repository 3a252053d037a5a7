/*
 * Submits a work order check through HttpApi: before image, notes, operator position, fail_flag,
 * road condition, load, speed, goods type and file count. It hands the StartRepairInfo body, not
 * the whole response, to a WorkOrderCheckCallBack. Failures are logged and then forwarded with
 * their code and message.
 */
package com.telbelix.presenter.workorder;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.StartRepairInfo;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.Objects;

public class WorkOrderCheckPresenterImpl implements BasePresenter.WordOrderCheckPresenter {
    /**
     * An instance field rather than a static one, holding the simple class name used as the log
     * tag.
     */
    private final String TAG = WorkOrderCheckPresenterImpl.class.getSimpleName();
    private  AppBaseActivity appBaseActivity;
    private  WorkOrderCheckCallBack callBack;

    public WorkOrderCheckPresenterImpl(AppBaseActivity appBaseActivity, WorkOrderCheckCallBack callBack){
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    /**
     * Overrides a method of the presenter interface. All twelve values travel as strings, in the
     * same order, to HttpApi.check.
     */
    @Override
    public void check(String token, String wo_code, String before_img, String notes,
                      String opLon, String opLat, String fail_flag, String commRoadCondition,
                      String commLoad, String commSpeed, String goodsType, String totalFileCnt) {
        RequestCallback<StartRepairInfo> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<StartRepairInfo>() {
            @Override
            public void onSuccess(ApiResponse<StartRepairInfo> apiResponse) {
                // apiResponse is dereferenced without a null check, and a null body is passed on
                // to checkSuccess as is.
                StartRepairInfo info = apiResponse.getData();
                if (callBack != null) {
                    callBack.checkSuccess(info);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // Logged before the callback check, so it runs even with no listener.
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (callBack != null) {
                    callBack.checkFail(resultCode, errorMessage);
                }
            }
        };

        HttpApi.check(appBaseActivity,requestCallback, token, wo_code, before_img, notes, opLon, opLat, fail_flag
                , commRoadCondition, commLoad, commSpeed, goodsType, totalFileCnt);
    }

    public interface WorkOrderCheckCallBack{
        void checkSuccess(StartRepairInfo startRepairInfo);
        void checkFail(int resultCode, String errorMessage);
    }
}
