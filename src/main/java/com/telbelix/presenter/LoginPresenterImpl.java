/*
 * Sends a username, password and device id through HttpApi.login, then relays the single UserInfo
 * returned, or the failure code and message, to a LoginCallBack. The callback is an inner class of
 * the activity, so the activity must be non-null when login is called. Both outcomes are logged
 * under TAG before they reach the callback.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.example.updatelibrary.FileBreakpointLoadManager;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.UserInfo;
import com.telbelix.model.HttpApi;

import java.util.Objects;

public class LoginPresenterImpl implements BasePresenter.LoginPresenter {
    private AppBaseActivity appBaseActivity;
    private final static String TAG = LoginPresenterImpl.class.getSimpleName();
    private LoginCallBack callBack;
    public FileBreakpointLoadManager fileBreakpointLoadManager;

    public LoginPresenterImpl(AppBaseActivity appBaseActivity, LoginCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    @Override
    public void login(String username, String password, String deviceId) {
        // requireNonNull throws NullPointerException here, before the credentials are sent, if the
        // constructor received a null activity.
        RequestCallback requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<UserInfo>() {

            @Override
            public void onSuccess(ApiResponse<UserInfo> result) {
                // This path yields one UserInfo, while the face-login requests yield a list, so
                // the callback types differ.
                UserInfo userInfo = result.getData();
                LogUtils.log(TAG, LogUtils.getClassName() + "UserInfo:" + userInfo);
                if (null != callBack) {
                    // Without a callback, a successful login is only logged and the caller is not
                    // told.
                    callBack.loginSuccess(userInfo);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (null != callBack) {
                    callBack.loginFail(resultCode, errorMessage);
                }
            }
        };
        // deviceId is sent along with the credentials, unchanged.
        HttpApi.login(appBaseActivity, requestCallback, username, password, deviceId);
    }

    public void checkAppUpdate() {
    }

    public interface LoginCallBack {
        void loginSuccess(UserInfo userInfo);

        void loginFail(int resultCode, String errorMessage);
    }
}
