/*
 * Starts a calibration request for a vehicle, identified by chassis number, SIM and work order,
 * and reports the result. On success the listener gets both the DemarcateInfo data and the
 * response's result code, so it can branch on the server code rather than on the data alone.
 * Failures are logged and then forwarded. The constructor takes the callback first and the
 * activity second.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.DemarcateInfo;
import com.telbelix.model.HttpApi;

import java.util.Objects;

/**
 * 标定
 */

public class DemarcateImpl implements BasePresenter.Demarcate {
    private final String TAG = DemarcateImpl.class.getSimpleName();
    private DemarcateCallBack mCallBack;
    private AppBaseActivity mAppBaseActivity;

    public DemarcateImpl(DemarcateCallBack callBack, AppBaseActivity appBaseActivity) {
        mCallBack = callBack;
        mAppBaseActivity = appBaseActivity;
    }

    @Override
    public void demarcate(String token, String chassisNum, String sim,String woCode) {
        RequestCallback callback = Objects.requireNonNull(mAppBaseActivity).new AbstractRequestCallback<DemarcateInfo>() {

            @Override
            public void onSuccess(ApiResponse<DemarcateInfo> response) {
                DemarcateInfo data = response.getData();
                if (mCallBack != null) {
                    // The result code comes from the response itself, not from onFail, and is
                    // passed alongside the data.
                    mCallBack.demarcateSuccess(data,response.getResultCode());
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (mCallBack != null) {
                    mCallBack.demarcateFail(resultCode, errorMessage);
                }
            }
        };
        // The argument order is the same as in the presenter method.
        HttpApi.demarcate(mAppBaseActivity,callback,token,chassisNum,sim,woCode);
    }


    public interface DemarcateCallBack {
        void demarcateSuccess(DemarcateInfo data, int resultCode);

        void demarcateFail(int resultCode, String errorMessage);
    }


}
