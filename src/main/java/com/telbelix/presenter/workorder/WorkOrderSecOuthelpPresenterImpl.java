/*
 * Sends a secOutRepair request for a work order, carrying text content and a lon/lat pair, and
 * tells a SecOuthelpCallBack whether it succeeded. secOutRepair creates a callback bound to the
 * activity and passes it with all five strings to HttpApi. Success carries no data to the
 * listener, while a failure is logged and forwarded with its code and message.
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
 * 二次外出求助Presenter层实现
 */

public class WorkOrderSecOuthelpPresenterImpl implements BasePresenter.WordOrderSecOuthelpPresenter {

    private static final String TAG = WorkOrderSecOuthelpPresenterImpl.class.getSimpleName();

    private AppBaseActivity appBaseActivity;
    private SecOuthelpCallBack callBack;

    public WorkOrderSecOuthelpPresenterImpl(AppBaseActivity appBaseActivity, SecOuthelpCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    @Override
    public void secOutRepair(String token, String woCode, String content, String lon, String lat) {
        // The callback is raw-typed, so the response body is untyped and ignored on success; only
        // the fact of success reaches the listener.
        RequestCallback requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback() {

            @Override
            public void onSuccess(ApiResponse apiResponse) {

                // A null response counts as neither success nor failure here, so the listener is
                // not told anything.
                if (apiResponse != null && callBack != null) {
                    callBack.secOuthelpSuccess();
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);

                if (callBack != null) {
                    callBack.secOuthelpFail(resultCode, errorMessage);
                }
            }
        };

        HttpApi.secOutRepair(appBaseActivity, requestCallback, token, woCode, content, lon, lat);
    }

    public interface SecOuthelpCallBack {

        void secOuthelpSuccess();

        void secOuthelpFail(int resultCode, String errorMessage);
    }
}
