/*
 * Requests closing of a work order with a reason code, reason name, notes and pos, and reports
 * only success or failure to a WorkOrderCloseCallBack. The two overloads differ only in whether
 * isExistsRecorder is sent. Each builds its own callback with identical handling, so changing how
 * results are handled means editing both.
 */
package com.telbelix.presenter.workorder;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.Objects;

public class WorkOrderClosePresenterImpl implements BasePresenter.WordOrderClosePresenter {
    private final static String TAG = WorkOrderClosePresenterImpl.class.getSimpleName();
    private AppBaseActivity appBaseActivity;
    private WorkOrderCloseCallBack callBack;

    public WorkOrderClosePresenterImpl(AppBaseActivity appBaseActivity, WorkOrderCloseCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    public void applyCloseOrder(String token, String wo_code, String closeRsnTypeCode, String closeRsnTypeName,
                                String closeRsnNotes, String pos) {
        // Throws NullPointerException before the request if the activity is null.
        RequestCallback requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // The body is ignored. Any non-null response counts as success, and a null one
                // gets no callback.
                if (apiResponse != null) {
                    if (callBack != null) {
                        callBack.workorderCloseSuccess();
                    }

                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // Logged even when callBack is null.
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (callBack != null) {
                    callBack.workorderCloseFail(resultCode, errorMessage);
                }
            }
        };

        // Uses the six-argument form of HttpApi.applyCloseOrder, without isExistsRecorder.
        HttpApi.applyCloseOrder(appBaseActivity,requestCallback, token, wo_code, closeRsnTypeCode, closeRsnTypeName, closeRsnNotes, pos);
    }

    /**
     * Same as the overload above, plus isExistsRecorder, which is appended as the last argument to
     * HttpApi. Its result handling matches the other overload.
     */
    public void applyCloseOrder(String token, String wo_code, String closeRsnTypeCode, String closeRsnTypeName,
                                String closeRsnNotes, String pos,String isExistsRecorder) {
        // Built again rather than shared, so the two overloads keep separate but equal callbacks.
        RequestCallback requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                if (apiResponse != null) {
                    if (callBack != null) {
                        callBack.workorderCloseSuccess();
                    }

                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (callBack != null) {
                    callBack.workorderCloseFail(resultCode, errorMessage);
                }
            }
        };

        // isExistsRecorder is passed through as a string with no check here.
        HttpApi.applyCloseOrder(appBaseActivity,requestCallback, token, wo_code, closeRsnTypeCode, closeRsnTypeName,
                closeRsnNotes, pos,isExistsRecorder);
    }

    public interface WorkOrderCloseCallBack{
        void workorderCloseSuccess();
        void workorderCloseFail(int resultCode, String errorMessage);
    }
}
