/*
 * Edits the signed-in user's name. A confirm click validates the text field, disables the button,
 * shows the progress bar and sends the token and new name through a presenter. The presenter
 * answers through updateUserInfoSuccess, which stores the name in userInfo, saves it under the
 * account id and closes the screen. Otherwise it answers through updateUserInfoFail, which shows
 * the message and re-enables input.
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
import com.blankj.utilcode.util.ToastUtils;
import com.infrastructure.net.ApiResponse;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.mycenter.UpdateUserInfoPresenterImpl;

public class UpdateUserInfoActivity extends AppBaseActivity implements View.OnClickListener, UpdateUserInfoPresenterImpl.UpdateUserInfoCallBack {
    private final static String TAG = "UpdateUserInfoActivity";
    private EditText et_content;
    /**
     * Holds the text from the last confirm click, and updateUserInfoSuccess writes it into
     * userInfo. The button stays disabled while a request is pending, so it cannot be replaced by
     * another click in that time.
     */
    private String content;
    private Button btn_confirm;
    private ProgressBar progressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_udpate_userinfo);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        ImageView ivArrow = (ImageView) findViewById(R.id.iv_arrow);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        TextView contentTv = (TextView) findViewById(R.id.tv_content);
        et_content = (EditText) findViewById(R.id.et_content);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);

        btn_confirm.setOnClickListener(this);
        ivArrow.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        if (v == null)
            return;

        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.btn_confirm:
                // Unlike the password screen, the text is not trimmed, so leading or trailing
                // spaces fail the pattern below.
                content = et_content.getText().toString();
                // A new presenter is built on every click, before validation, and is used only
                // when the checks pass.
                BasePresenter.UpdateUserInfoPresenter presenter = new UpdateUserInfoPresenterImpl(this, this);

                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort("请输入姓名");
                    return;
                }

                // Accepts one or more characters, each either a CJK ideograph in U+4E00 to U+9FA5
                // or an ASCII letter or digit: 张三 and Li3 pass, while Li San fails on the space
                // and an underscore also fails.
                String regex = "^([\\u4E00-\\u9FA5]|[0-9a-zA-Z])+$";
                if (!content.matches(regex)) {
                    ToastUtils.showShort("输入的内容存在非法字符");
                    return;
                }

                btn_confirm.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                presenter.updateUserInfo(userInfo.getToken(), content, "", "");
                break;
        }
    }

    @Override
    public void updateUserInfoSuccess(ApiResponse response) {
        ToastUtils.showShort("修改成功");
        userInfo.setAccountName(content);
        LogUtils.logd(TAG, "uerInfo accountId:" + userInfo.getAccountId());
        myApplication.setUserInfo(userInfo.getAccountId(), userInfo);
        finish();
    }

    @Override
    public void updateUserInfoFail(int resultCode, String message) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "resultCode:" + resultCode + ",message:" + message);
        ToastUtils.showShort(message);
        btn_confirm.setEnabled(true);
        progressBar.setVisibility(View.GONE);
    }
}
