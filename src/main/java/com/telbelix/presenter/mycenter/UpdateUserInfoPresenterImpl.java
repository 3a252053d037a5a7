/*
 * Sends a user profile update (real_name, phone and smcode) under a token. It then forwards the
 * raw ApiResponse, or the failure code and message, to an UpdateUserInfoCallBack.
 */
package com.telbelix.presenter.mycenter;

import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.Objects;

public class UpdateUserInfoPresenterImpl implements BasePresenter.UpdateUserInfoPresenter {
    private final static String TAG = UpdateUserInfoPresenterImpl.class.getSimpleName();
    private UpdateUserInfoCallBack callBack;
    private AppBaseActivity appBaseActivity;


    public UpdateUserInfoPresenterImpl(AppBaseActivity appBaseActivity, UpdateUserInfoCallBack callBack) {
        this.callBack = callBack;
        this.appBaseActivity = appBaseActivity;
    }

    public void updateUserInfo(String token, String real_name,String phone,String smcode){
        // Throws NullPointerException before the request if the activity is null. The raw type
        // leaves the response body untyped.
        RequestCallback requestCallback = Objects.requireNonNull(this.appBaseActivity).new AbstractRequestCallback(){

            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // A null callBack drops the outcome silently, while a null apiResponse is still
                // forwarded.
                if (callBack != null) {
                    callBack.updateUserInfoSuccess(apiResponse);

                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                if (callBack != null) {
                    callBack.updateUserInfoFail(resultCode, errorMessage);

                }
            }

        };

        // Arguments keep this method's order (token, real_name, phone, smcode), and none is
        // validated here.
        HttpApi.updateUserInfo(appBaseActivity,requestCallback, token,real_name,phone,smcode);
    }

    public interface UpdateUserInfoCallBack {
        void updateUserInfoSuccess(ApiResponse apiResponse);

        void updateUserInfoFail(int resultCode, String errorMessage);
    }

}
