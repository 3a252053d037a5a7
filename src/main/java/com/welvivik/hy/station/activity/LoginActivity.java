/*
 * Handles login by username and password. The form checks the input and sends the credentials,
 * with the stored push token, to FaceLoginPresenterImpl, which reports back through loginSuccess
 * or loginFail. On success the first returned user is saved in the application with its password,
 * its station info is fetched, and MainActivity opens in a fresh task. While a request is pending
 * the spinner shows and the login button is disabled; the failure callbacks hide the spinner and
 * enable the button again. A second button opens SsoLoginActivity.
 */
package com.welvivik.hy.station.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.infrastructure.net.ApiResponse;
import com.telbelix.entity.StationInfo;
import com.telbelix.entity.UserInfo;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.FaceLoginPresenterImpl;
import com.telbelix.presenter.PageViewPresenter;
import com.telbelix.presenter.basedata.QueryStationInfoPresenterImpl;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class LoginActivity extends AppBaseActivity implements FaceLoginPresenterImpl.FaceLoginCallBack, PageViewPresenter.PageViewCallBack, View.OnClickListener {
    private final static String TAG = "LoginActivity";

    private Button btnLogin;
    private EditText etUsername;
    private EditText etPassword;
    private ProgressBar progressBar;
    private String userName;
    private String password;

    private Button btnSsoLogin;

    private FaceLoginPresenterImpl loginPresenter;
    private BasePresenter.pageViewPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the lookups below and any base-class setup
        // find the views.
        setContentView(R.layout.activity_page_login);
        super.onCreate(savedInstanceState);
        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        progressBar = findViewById(R.id.progressBar);
        btnLogin = findViewById(R.id.btn_login);
        btnSsoLogin = findViewById(R.id.btn_ssoLogin);
        btnLogin.setOnClickListener(this);
        btnSsoLogin.setOnClickListener(this);

        // userInfo is inherited; when it holds an account id, that id is filled in and focus moves
        // to the password field.
        if (userInfo != null) {
            userName = userInfo.getAccountId();
            if (!TextUtils.isEmpty(userName)) {
                etUsername.setText(userName);
                etPassword.requestFocus();
            }
        }
        loginPresenter = new FaceLoginPresenterImpl(this, this);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Both fields are trimmed, so input made only of spaces counts as empty.
                userName = etUsername.getText().toString().trim();
                password = etPassword.getText().toString().trim();
                SharedPreferences sharedPreferences = getSharedPreferences("token", Context.MODE_PRIVATE);
                // Falls back to a fixed default when no push token has been stored.
                String pushToken = sharedPreferences.getString("token", "123456");
                LogUtils.logd(TAG, LogUtils.getThreadName() + "pushToken:" + pushToken);
                // Checked in order: a missing username is reported before a missing password, and
                // neither case sends a request.
                if (TextUtils.isEmpty(userName)) {
                    ToastUtils.showShort("请输入账号");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.showShort("请输入密码");
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    // Disabling the button blocks a second request while one is pending;
                    // loginFail, stationInfoFail and an empty user list enable it again.
                    btnLogin.setEnabled(false);
                    loginPresenter.faceLoginUnAuth(userName, password, pushToken);
                }
                break;
            case R.id.btn_ssoLogin:
                // The SSO screen is started without finishing this one, so back returns to the
                // form.
                Intent intent = new Intent(this, SsoLoginActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void loginSuccess(List<UserInfo> users) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> " + userInfo);
        // An empty or null list counts as failure, and the form is reset for another try.
        if (ObjectUtils.isEmpty(users)) {
            progressBar.setVisibility(View.GONE);
            btnLogin.setEnabled(true);
            ToastUtils.showLong("登录失败,无用户信息");
        } else {
            // Only the first user is used, unlike the face login, which offers a choice when
            // several users match.
            UserInfo userInfo = users.get(0);
            userInfo.setIsAuto("true");
            // The typed password is kept on the stored user record.
            userInfo.setPassword(password);
            myApplication.setUserInfo(userInfo.getAccountId(), userInfo);
            MobclickAgent.onProfileSignIn(userInfo.getAccountId());

            BasePresenter.QueryStationInfoPresenter stationInfoPresenter = new QueryStationInfoPresenterImpl(this, new QueryStationInfoPresenterImpl.StationInfoCallBack() {
                @Override
                public void stationInfoSuccess(ApiResponse<StationInfo> stationInfoApiResponse) {
                    // A null response leaves the spinner showing and the button disabled.
                    if (stationInfoApiResponse != null) {
                        StationInfo stationInfo = stationInfoApiResponse.getData();
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "stationInfo:" + stationInfo);
                        myApplication.setStationInfo(stationInfo);
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        // Clearing the task removes this form, so back from MainActivity does not
                        // return to it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                        intent.putExtra("JUMP_FLAG", "login");
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public void stationInfoFail(int resultCode, String message) {
                    progressBar.setVisibility(View.GONE);
                    btnLogin.setEnabled(true);
                    ToastUtils.showLong(message);
                    LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + resultCode + ",message:" + message);
                }
            });
            stationInfoPresenter.queryStationInfo(userInfo.getToken());
        }
    }

    @Override
    public void loginFail(int resultCode, String message) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + resultCode + ",message:" + message);
        progressBar.setVisibility(View.GONE);
        btnLogin.setEnabled(true);
        // Example: a message containing "密码" (password) empties the password field and keeps the
        // username; any other message leaves both fields as typed.
        if (!TextUtils.isEmpty(message) && message.contains("密码")) {
            etPassword.setText("");
        }
        ToastUtils.showLong(message);
    }

    @Override
    public void success(Object message) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> " + message);
    }

    @Override
    public void fail(int resultCode, String message) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> " + message);
    }

}
