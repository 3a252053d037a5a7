/*
 * Records that a call to an expert was made for a work order. The seven fields are forwarded to
 * HttpApi in the same order the caller gave them. The response is typed as String, but its body is
 * ignored: success calls success() with no arguments, and failure passes on the code and message
 * without logging.
 */
package com.telbelix.presenter;

import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.model.HttpApi;

import java.util.Objects;

/**
 * 保存呼叫工程师记录
 */

public class DialExpertPhoneRecordImpl implements BasePresenter.DialExpertPhoneRecordPresenter {
    private AppBaseActivity mAppBaseActivity;
    private DialExpertPhoneRecordCallBack mCallBack;

    public DialExpertPhoneRecordImpl(AppBaseActivity appBaseActivity, DialExpertPhoneRecordCallBack callBack) {
        mAppBaseActivity = appBaseActivity;
        mCallBack = callBack;
    }

    @Override
    public void dialExpertPhoneRecord(String token, String woCode, String name, String expertName, String expertPhone, String assemblyId, String chipTubeId) {
        // requireNonNull throws when the activity is null, before any request is made.
        RequestCallback callback = Objects.requireNonNull(mAppBaseActivity).new AbstractRequestCallback<String>() {

            @Override
            public void onSuccess(ApiResponse<String> response) {
                if (mCallBack != null) {
                    // The response body is discarded, so the listener only learns that the call
                    // succeeded.
                    mCallBack.success();
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                if (mCallBack != null) {
                    mCallBack.fail(resultCode, errorMessage);
                }
            }
        };
        HttpApi.dialExpertPhoneRecord(mAppBaseActivity, callback, token, woCode, name, expertName, expertPhone, assemblyId, chipTubeId);
    }


    public interface DialExpertPhoneRecordCallBack {
        void success( );

        void fail(int resultCode, String errorMessage);
    }


}
