/*
 * Sends one of two face-login requests through HttpApi and passes each outcome to the
 * FaceLoginCallBack given at construction. Each method builds an anonymous callback typed for a
 * list of UserInfo and hands it to HttpApi with the activity. It then returns without waiting, and
 * the result arrives later through onSuccess or onFail. Every request made through one instance
 * shares the same activity and callback fields, so each outcome goes to the same listener.
 */
package com.telbelix.presenter;

import android.app.Activity;

import com.miriza.common.utils.LogUtils;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.UserInfo;
import com.telbelix.model.HttpApi;

import java.util.List;

public class FaceLoginPresenterImpl implements BasePresenter.FaceLoginPresenter {
    private Activity appBaseActivity;
    private final static String TAG = FaceLoginPresenterImpl.class.getSimpleName();;
    private FaceLoginCallBack callBack;

    public FaceLoginPresenterImpl(Activity appBaseActivity, FaceLoginCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    @Override
    public void faceLoginUnAuth(String userName, String passWord, String deviceId) {
        // A plain Activity offers no inner callback class, so RequestCallback is implemented
        // directly here, and its onCookieExpired method must be written out as well.
        RequestCallback requestCallback = new RequestCallback<List<UserInfo>>() {
            @Override
            public void onSuccess(ApiResponse<List<UserInfo>> result) {
                List<UserInfo> userInfo = result.getData();
                LogUtils.log(TAG, LogUtils.getClassName() + "UserInfo:" + userInfo);
                // When no callback was supplied, the user list is only logged and then dropped; no
                // exception is raised.
                if (null != callBack) {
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

            @Override
            public void onCookieExpired() {

            }
        };
        HttpApi.faceLoginUnAuth(appBaseActivity, requestCallback, userName, passWord, deviceId);
    }

    @Override
    public void faceLoginAlreadyAuth(String photo, String deviceId) {
        RequestCallback requestCallback = new RequestCallback<List<UserInfo>>() {
            @Override
            public void onSuccess(ApiResponse<List<UserInfo>> result) {
                List<UserInfo> data = result.getData();
                LogUtils.log(TAG, LogUtils.getClassName() + "UserInfo:" + data);
                if (null != callBack) {
                    callBack.loginSuccess(data);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (null != callBack) {
                    callBack.loginFail(resultCode, errorMessage);
                }
            }

            @Override
            public void onCookieExpired() {

            }
        };
        HttpApi.faceLoginAlreadyAuth(appBaseActivity, requestCallback, photo, deviceId);
    }

    public interface FaceLoginCallBack {
        void loginSuccess(List<UserInfo> userInfo);

        void loginFail(int resultCode, String errorMessage);
    }
}
