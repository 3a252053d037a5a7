/*
 * Sends a rescue refusal for a work order, with reason text, reason type, operator position and
 * token, and reports the outcome to a CallBack. The request has no typed payload, so success
 * forwards the raw ApiResponse<Object>. Failure is logged and forwarded with code and message.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.model.HttpApi;

import java.util.Objects;

//拒绝救援
public class RefuseOrderImpl implements BasePresenter.RefuseOrderPresenter {

    private final static String TAG = RefuseOrderImpl.class.getSimpleName();
    private AppBaseActivity appBaseActivity;
    /**
     * May be null; results are then not delivered.
     */
    private CallBack callBack;

    public RefuseOrderImpl(AppBaseActivity appBaseActivity, CallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }
    @Override
    public void refuseOrder(String woCode, String refuseReason, String opPos, String token, String refuseReasonType) {
        // A null activity makes this throw NullPointerException before the request is sent.
        RequestCallback<Object> callback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<Object>() {
            @Override
            public void onSuccess(ApiResponse<Object> response) {
                if (callBack != null) {
                    // The whole response is passed on because its payload is untyped.
                    callBack.success(response);
                }

            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (callBack != null) {
                    callBack.fail(resultCode, errorMessage);
                }
            }
        };
        // Parameters are passed in the order received, with token fourth and refuseReasonType
        // last.
        HttpApi.refuseOrder( appBaseActivity,callback,
                woCode,
                refuseReason,
                opPos,
                token,
                refuseReasonType);
    }


    public interface CallBack {
        void success(ApiResponse<Object> objectApiResponse);

        void fail(int resultCode, String errorMessage);
    }

}
