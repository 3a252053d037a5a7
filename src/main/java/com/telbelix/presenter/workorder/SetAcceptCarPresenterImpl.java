/*
 * Reports a car reception for a work order, sending the VIN, the reception longitude and latitude,
 * and an IMEI through HttpApi. It tells an AcceptCarCallBack only whether the call succeeded.
 * Failures are logged before being forwarded.
 */
package com.telbelix.presenter.workorder;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.Objects;

public class SetAcceptCarPresenterImpl implements BasePresenter.SetAcceptCarPresenter {
    private final static String TAG = SetAcceptCarPresenterImpl.class.getSimpleName();
    private AppBaseActivity appBaseActivity;
    private AcceptCarCallBack callBack;

    public SetAcceptCarPresenterImpl(AppBaseActivity appBaseActivity, AcceptCarCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    public void recComCar(String imei, String token, String wo_code, String vin, String reception_lgt, String reception_lat) {
        // requireNonNull throws NullPointerException before the request if the activity is null.
        RequestCallback requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // The body is not read. A non-null response is enough for success, and a null one
                // gets no callback at all.
                if (apiResponse != null) {
                    if (callBack != null) {
                        callBack.acceptCarSuccess();
                    }

                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (callBack != null) {
                    callBack.acceptCarFail(resultCode, errorMessage);
                }
            }
        };

        // imei comes first in this method but last in the HttpApi call, so callers and HttpApi see
        // different argument orders.
        HttpApi.recComCar(appBaseActivity,requestCallback, token, wo_code,vin,reception_lgt,reception_lat,imei);
    }

    public interface AcceptCarCallBack {
        void acceptCarSuccess();

        void acceptCarFail(int resultCode, String errorMessage);
    }
}
