/*
 * Sends a logout request for a token and passes the raw ApiResponse, or the failure code and
 * message, to a LogoutCallBack.
 */
package com.telbelix.presenter.mycenter;

import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.Objects;

public class LogoutPresenterImpl implements BasePresenter.LogoutPresenter {
    private final static String TAG = LogoutPresenterImpl.class.getSimpleName();
    private LogoutCallBack callBack;
    private AppBaseActivity appBaseActivity;


    public LogoutPresenterImpl(AppBaseActivity appBaseActivity, LogoutCallBack callBack) {
        this.callBack = callBack;
        this.appBaseActivity = appBaseActivity;
    }

    public void logout(String token){
        // The raw RequestCallback and AbstractRequestCallback types leave the response body
        // untyped. requireNonNull throws before any request if the activity is null.
        RequestCallback requestCallback = Objects.requireNonNull(this.appBaseActivity).new AbstractRequestCallback(){

            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // There is no null check on apiResponse, so whatever the base class delivers, null
                // included, goes to logoutSuccess.
                if (callBack != null) {
                    callBack.logoutSuccess(apiResponse);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                if (callBack != null) {
                    callBack.logoutFail(resultCode, errorMessage);

                }
            }

        };

        // The token is the only request argument, and it is passed through unchecked.
        HttpApi.logout(appBaseActivity,requestCallback, token);
    }

    public interface LogoutCallBack {
        void logoutSuccess(ApiResponse apiResponse);

        void logoutFail(int resultCode, String errorMessage);
    }

}
