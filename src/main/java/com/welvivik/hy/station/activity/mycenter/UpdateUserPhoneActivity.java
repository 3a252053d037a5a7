/*
 * Lets the user change the account phone number by first requesting a verification code for the
 * new number, then submitting number and code together. Both the countdown view and the confirm
 * button read the phone field into content and check it with RegexUtils.isPhone. The code request
 * goes straight to HttpApi, while the update goes through UpdateUserInfoPresenterImpl, which
 * reports back through this activity's callback methods. On success the stored user info gets the
 * new phone and the screen closes; on failure the form becomes usable again.
 */
package com.welvivik.hy.station.activity.mycenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.utils.RegexUtils;
import com.welvivik.hy.station.view.CountdownView;
import com.blankj.utilcode.util.ToastUtils;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.mycenter.UpdateUserInfoPresenterImpl;

public class UpdateUserPhoneActivity extends AppBaseActivity implements View.OnClickListener, UpdateUserInfoPresenterImpl.UpdateUserInfoCallBack {
    private static final String TAG = "UpdateUserPhoneActivity";
    private EditText et_content;
    private EditText et_captcha;
    private Button btn_confirm;
    private ProgressBar progressBar;
    /**
     * Phone number read at the last click; updateUserInfoSuccess stores this value as the new
     * phone, so it must hold the submitted number when the result arrives.
     */
    private String content;
    private String captcha;
    private CountdownView view_countdown;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that view lookups such as those in initViews
        // find their views if the base onCreate triggers them.
        setContentView(R.layout.activity_udpate_userphone);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ImageView ivArrow = (ImageView) findViewById(R.id.iv_arrow);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);

        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        view_countdown = (CountdownView) findViewById(R.id.view_countdown);
        et_content = (EditText) findViewById(R.id.et_content);
        et_captcha = (EditText) findViewById(R.id.et_captcha);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        // The activity itself handles all three clicks, dispatched by view id in onClick.
        view_countdown.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        ivArrow.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.view_countdown:
                content = et_content.getText().toString();
                // An invalid number puts the countdown view back through resetState, and no code
                // request is sent.
                if (!RegexUtils.isPhone(content, "请输入联系方式")) {
                    view_countdown.resetState();
                    return;
                }
                getVerificationCode(content);
                break;
            case R.id.btn_confirm:
                content = et_content.getText().toString();
                captcha = et_captcha.getText().toString();
                if (!RegexUtils.isPhone(content, "请输入联系方式")) {
                    return;
                }
                if (TextUtils.isEmpty(captcha)) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                // A new presenter is built for each submission, with this activity passed as the
                // receiver of its callbacks.
                BasePresenter.UpdateUserInfoPresenter presenter = new UpdateUserInfoPresenterImpl(this, this);
                // The button stays disabled and the progress bar visible until a result arrives;
                // only updateUserInfoFail restores them, since success finishes the activity.
                btn_confirm.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                presenter.updateUserInfo(userInfo.getToken(), "", content, captcha);
                break;
            default:
                break;
        }
    }


    private void getVerificationCode(String content) {
        RequestCallback<String> requestCallback = new AbstractRequestCallback<String>() {
            @Override
            public void onSuccess(ApiResponse<String> apiResponse) {
                ToastUtils.showShort("验证码发送成功");
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                ToastUtils.showShort(errorMessage);
                // A failed send resets the countdown view, so the user can request a code again.
                view_countdown.resetState();
            }
        };
        HttpApi.getVerificationCode(this, requestCallback, userInfo.getToken(), content, 2);
    }


    @Override
    public void updateUserInfoSuccess(ApiResponse apiResponse) {
        ToastUtils.showShort("修改成功");
        // The phone is written to the in-memory user info and then saved in the application under
        // the account id, so later reads from there see the new number.
        userInfo.setPhone(content);
        LogUtils.logd(TAG, "uerInfo:" + userInfo);
        myApplication.setUserInfo(userInfo.getAccountId(), userInfo);
        finish();
    }

    @Override
    public void updateUserInfoFail(int resultCode, String errorMessage) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "resultCode:" + resultCode + ",message:" + errorMessage);
        ToastUtils.showShort(errorMessage);
        btn_confirm.setEnabled(true);
        progressBar.setVisibility(View.GONE);
    }

}
