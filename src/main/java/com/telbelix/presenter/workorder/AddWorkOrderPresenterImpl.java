/*
 * Posts a prebuilt RequestWorkOrder through HttpApi and reports only whether it worked. Success
 * carries no data; failure is logged and then passed on with its code and message.
 */
package com.telbelix.presenter.workorder;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.RequestWorkOrder;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.Objects;

public class AddWorkOrderPresenterImpl implements BasePresenter.AddWorkOrderPresenter {
    private final static String TAG = AddWorkOrderPresenterImpl.class.getSimpleName();
    private AppBaseActivity appBaseActivity;
    private AddWorkOrderCallBack callBack;

    public AddWorkOrderPresenterImpl(AppBaseActivity appBaseActivity, AddWorkOrderCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    public void addWorkOrder(RequestWorkOrder requestWorkOrder) {
        // requireNonNull throws NullPointerException before the request if the activity is null.
        // The callback is an inner instance of that activity.
        RequestCallback requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // The response body is ignored, and a null apiResponse still counts as success.
                if (callBack != null) {
                    callBack.addWorkOrderSuccess();
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // Logged before the callback check, so failures are recorded even when no callback
                // was given.
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (callBack != null) {
                    callBack.addWorkOrderFail(resultCode, errorMessage);
                }
            }
        };

        // The whole request object goes to HttpApi as one argument and is not checked here.
        HttpApi.addWorkOrder(appBaseActivity, requestCallback, requestWorkOrder);
    }

    public interface AddWorkOrderCallBack {
        void addWorkOrderSuccess();

        void addWorkOrderFail(int resultCode, String errorMessage);
    }
}
