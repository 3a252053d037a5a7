/*
 * Sends a push token to the server alongside the user token through HttpApi.uploadPushToken, using
 * a request callback created on the stored activity. The anonymous callback captures pushToken so
 * it can be written to the debug log after a successful call. Results reach
 * UploadPushTokenCallBack: success gets the whole response, and failure gets the logged code and
 * message.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.telbelix.model.HttpApi;

import java.util.Objects;

/**
 * Presenter that reports a push token for the user's token and notifies its callback of the result.
 */
public class UploadPushTokenPresentImpl implements BasePresenter.UploadPushTokenPresenter {
    private static final String TAG = UploadPushTokenPresentImpl.class.getSimpleName();
    private AppBaseActivity appBaseActivity;
    private UploadPushTokenCallBack callBack;
    public UploadPushTokenPresentImpl(AppBaseActivity appBaseActivity, UploadPushTokenCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    /**
     * 上报推送token
     */
    public void uploadPushToken(String token, String pushToken) {
        // pushToken can be read inside the anonymous class because the parameter is never
        // reassigned, which makes it effectively final.
        AppBaseActivity.AbstractRequestCallback<Object> callback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<Object>() {
            @Override
            public void onSuccess(ApiResponse response) {
                // The success log sits inside this check, so with a null callback nothing is
                // logged on success.
                if(callBack != null){
                    // This writes the push token itself to the debug log.
                    LogUtils.logd(TAG,"上报爱心推token成功::"+pushToken);
                    callBack.success(response);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Failures are logged whether or not a callback is present, unlike the success
                // path above.
                LogUtils.log(TAG, LogUtils.getClassName()+"resultCode:" + errorCode + ",errorMessage:" + errorMsg);
                if (callBack != null){
                    callBack.fail(errorCode,errorMsg);
                }
            }
        };

        HttpApi.uploadPushToken(appBaseActivity, callback, token, pushToken);
    }

    /**
     * 上报推送token回调
     */
    public interface UploadPushTokenCallBack{
        void success(ApiResponse apiResponse);
        void fail(int errorCode,String msg);
    }

}
