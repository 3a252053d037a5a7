/*
 * Requests a refreshed calibration result for a SIM and work order and delivers it through a
 * RefreshDemarcateResultCallBack. refreshDemarcateResult wraps the callback in the activity's
 * AbstractRequestCallback and passes the token, SIM and work-order code to HttpApi. On success it
 * forwards both the payload and the response's result code, so the receiver can branch on that
 * code.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.DemarcateResultInfo;
import com.telbelix.model.HttpApi;

import java.util.Objects;

//刷新标定结果
public class RefreshDemarcateResultImpl implements BasePresenter.RefreshDemarcateResult {
    private final String TAG = RefreshDemarcateResultImpl.class.getSimpleName();

    /**
     * Null is allowed; outcomes are then dropped, though failures are still logged.
     */
    private RefreshDemarcateResultCallBack mCallBack;
    private AppBaseActivity mAppBaseActivity;

    public RefreshDemarcateResultImpl(RefreshDemarcateResultCallBack callBack, AppBaseActivity baseActivity) {
        mCallBack = callBack;
        mAppBaseActivity = baseActivity;
    }

    @Override
    public void refreshDemarcateResult(String token, String sim, String woCode) {
        // Throws NullPointerException if the activity is null, and nothing is sent.
        RequestCallback<DemarcateResultInfo> callback = Objects.requireNonNull(mAppBaseActivity).new AbstractRequestCallback<DemarcateResultInfo>() {
            @Override
            public void onSuccess(ApiResponse<DemarcateResultInfo> response) {
                DemarcateResultInfo demarcateResultInfo = response.getData();
                if (mCallBack != null) {
                    // The result code travels with the data, unlike the plain success methods of
                    // the other presenters in this package.
                    mCallBack.refreshDemarcateResultSuccess(demarcateResultInfo, response.getResultCode());
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // The failure text has the form class name, then resultCode:N,errorMessage:text.
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (mCallBack != null) {
                    mCallBack.refreshDemarcateResultFail(resultCode, errorMessage);
                }
            }
        };
        // Arguments follow the method's own order: token, sim, woCode.
        HttpApi.refreshDemarcateResult(mAppBaseActivity,callback,  token, sim, woCode);
    }

    public interface RefreshDemarcateResultCallBack {
        void refreshDemarcateResultSuccess(DemarcateResultInfo demarcateResultInfo, int resultCode);

        void refreshDemarcateResultFail(int resultCode, String errorMessage);
    }
}
