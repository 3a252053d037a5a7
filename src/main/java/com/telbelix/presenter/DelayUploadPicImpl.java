/*
 * Uploads a deferred photo for a work order and reports the result together with the local
 * DelayUploadPicInfo record it belongs to. The record is not sent to the server. It is captured by
 * the anonymous callback and handed back on both success and failure, so the caller can tell which
 * pending upload finished. Failures are logged before they are forwarded.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.db.DelayUploadPicInfo;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.model.HttpApi;

import java.util.Objects;

/**
 * <p>类描述：延迟上传照片</p>
 */
public class DelayUploadPicImpl implements BasePresenter.DelayUploadPicPresenter {
    private static final String TAG = DelayUploadPicImpl.class.getSimpleName();
    private AppBaseActivity appBaseActivity;
    private CallBack callBack;

    public DelayUploadPicImpl(AppBaseActivity appBaseActivity, CallBack callBack ) {
        this.appBaseActivity =  appBaseActivity;
        this.callBack = callBack;
    }

    @Override
    public void delayUploadPic(String token, final String woCode, String recordId, String picUrl, String opPos, final DelayUploadPicInfo delayUploadPicInfo) {
        RequestCallback callback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<Object>() {
            @Override
            public void onSuccess(ApiResponse<Object> response) {
                if (callBack != null) {
                    // The raw response is forwarded along with the record, so any inspection of
                    // the result is left to the listener.
                    callBack.delayUploadPicSuccess(response,delayUploadPicInfo);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (callBack != null) {
                    // Pairing the failure with its record lets the caller keep that upload pending
                    // or retry it.
                    callBack.delayUploadPicFail(resultCode, errorMessage,delayUploadPicInfo);
                }
            }
        };
        // Only the five request fields go to HttpApi; delayUploadPicInfo stays local.
        HttpApi.delayUploadPic(appBaseActivity, callback, token,woCode,recordId,picUrl,opPos);
    }

    public interface CallBack {
        void delayUploadPicSuccess(ApiResponse<Object> response, DelayUploadPicInfo delayUploadPicInfo);
        void delayUploadPicFail(int resultCode, String errorMessage, DelayUploadPicInfo delayUploadPicInfo);
    }

}
