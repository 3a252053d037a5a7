/*
 * Submits a password change, old and new password under a token, through HttpApi. It relays
 * success with the raw ApiResponse, or failure with its code and message, to an
 * UpdatePasswordCallBack.
 */
package com.telbelix.presenter.mycenter;

import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.Objects;

public class UpdatePasswordPresenterImpl implements BasePresenter.UpdatePasswordPresenter {
    private final static String TAG = UpdatePasswordPresenterImpl.class.getSimpleName();
    private UpdatePasswordCallBack callBack;
    private AppBaseActivity appBaseActivity;


    public UpdatePasswordPresenterImpl(AppBaseActivity appBaseActivity, UpdatePasswordCallBack callBack) {
        this.callBack = callBack;
        this.appBaseActivity = appBaseActivity;
    }

    public void updatePassword(String token, String old_password,String new_password){
        // requireNonNull throws NullPointerException before any request if the activity is null.
        // The raw callback type means the response body is not typed.
        RequestCallback requestCallback = Objects.requireNonNull(this.appBaseActivity).new AbstractRequestCallback(){

            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // Success is forwarded even when apiResponse is null. A null callBack silently
                // drops the result.
                if (callBack != null) {
                    callBack.updatePasswordSuccess(apiResponse);

                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                if (callBack != null) {
                    callBack.updatePasswordFail(resultCode, errorMessage);

                }
            }

        };

        // Both passwords go to HttpApi as given; no comparison or emptiness check happens here.
        HttpApi.updatePassword(appBaseActivity,requestCallback, token,old_password,new_password);
    }

    public interface UpdatePasswordCallBack {
        void updatePasswordSuccess(ApiResponse apiResponse);

        void updatePasswordFail(int resultCode, String errorMessage);
    }

}
