/*
 * Exchanges an SSO ticket for user info and reports the result to a SsoLoginCallBack. sLogin
 * creates an activity-bound request callback and hands it with the ticket to HttpApi. Success logs
 * and forwards the UserInfo payload; failure logs and forwards the code and message.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.UserInfo;
import com.telbelix.model.HttpApi;

import java.util.Objects;

//ssoLogin
public class SsoLoginPresenterImpl implements BasePresenter.SsoLoginPresenter {
    private final static String TAG = SsoLoginPresenterImpl.class.getSimpleName();
    private AppBaseActivity appBaseActivity;
    /**
     * May be null; login outcomes are then only logged.
     */
    private SsoLoginPresenterImpl.SsoLoginCallBack callBack;

    public SsoLoginPresenterImpl(AppBaseActivity appBaseActivity, SsoLoginPresenterImpl.SsoLoginCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    @Override
    public void sLogin(String ticket) {
        // Throws NullPointerException when no activity was given, before the ticket is sent.
        RequestCallback<UserInfo> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<UserInfo>() {
            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (callBack != null) {
                    callBack.loginFail(resultCode, errorMessage);
                }
            }

            @Override
            public void onSuccess(ApiResponse<UserInfo> response) {
                UserInfo user = response.getData();
                // The string concatenation calls UserInfo.toString(), or writes null if the
                // response carried no data.
                LogUtils.log(TAG, LogUtils.getClassName() + "UserInfo:" + user);
                if (callBack != null) {
                    callBack.loginSuccess(user);
                }
            }
        };

        // Only the ticket is sent; unlike the other presenters, no token is passed.
        HttpApi.sLogin(appBaseActivity,requestCallback,ticket);

    }

    public interface SsoLoginCallBack {
        void loginSuccess(UserInfo userInfo);

        void loginFail(int resultCode, String errorMessage);
    }

}
