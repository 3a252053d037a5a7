/*
 * Changes the signed-in user's password: a confirm click reads the three fields, validates them in
 * check, then sends the token with the old and new passwords through the presenter created in
 * loadData. The presenter replies through updatePasswordSuccess or updatePasswordFail. While a
 * request is pending, the confirm button is disabled and the progress bar is shown. Only the fail
 * path restores them, because success closes the screen. The inherited userInfo supplies the token
 * and stored password and receives the new one.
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

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.blankj.utilcode.util.ToastUtils;
import com.infrastructure.net.ApiResponse;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.mycenter.UpdatePasswordPresenterImpl;

public class UpdatePasswordActivity extends AppBaseActivity implements View.OnClickListener, UpdatePasswordPresenterImpl.UpdatePasswordCallBack {

    private final static String TAG = "UpdatePasswordActivity";
    private EditText etOldPwd;
    private EditText etNewPwd;
    private EditText etConfirm;
    private String oldPwd;
    private String newPwd;
    private String confirm;
    private Button btnConfirm;
    private BasePresenter.UpdatePasswordPresenter presenter;
    private ProgressBar progressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_password);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        ImageView iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        etOldPwd = (EditText) findViewById(R.id.et_oldPwd);
        etNewPwd = (EditText) findViewById(R.id.et_newPwd);
        etConfirm = (EditText) findViewById(R.id.et_confirm);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        iv_arrow.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        presenter = new UpdatePasswordPresenterImpl(this, this);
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
                // All three fields are trimmed, so surrounding spaces are neither validated nor
                // sent.
                oldPwd = etOldPwd.getText().toString().trim();
                newPwd = etNewPwd.getText().toString().trim();
                confirm = etConfirm.getText().toString().trim();

                if (check()) {
                    btnConfirm.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    presenter.updatePassword(userInfo.getToken(), oldPwd, newPwd);
                }
                break;
        }
    }

    /**
     * Stops at the first failing rule, shows its toast and returns false. The order is: old
     * password present, old password equal to the locally stored one, new password present, length
     * 8 to 16, pattern, new differs from old, confirmation present, confirmation equal to new.
     */
    private boolean check() {
        boolean result = false;

        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.showShort("请输入旧密码");
            return result;
        }

        if (!oldPwd.equals(userInfo.getPassword())) {
            ToastUtils.showShort("旧密码输入错误");
            return result;
        }

        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showShort("请输入新密码");
            return result;
        }

        // Requires at least one lowercase letter, one uppercase letter and one digit, using only
        // ASCII letters and digits: Abc12345 passes, abc12345 fails with no uppercase letter, and
        // Abc-1234 fails on the hyphen.
        String reg = "^(?=.*[a-z])(?=.*[A-Z])(?=.*[0-9])[a-zA-Z0-9]+$";
        if (newPwd.length() > 16 || newPwd.length() < 8) {
            ToastUtils.showShort("密码由8-16位，必须包含数字、大写、小写字母");
            return result;
        }

        if (!newPwd.matches(reg)) {
            ToastUtils.showShort("密码由8-16位，必须包含数字、大写、小写字母");
            return result;
        }

        if (oldPwd.equals(newPwd)) {
            ToastUtils.showShort("输入的新密码和旧密码一致");
            return result;
        }

        if (TextUtils.isEmpty(confirm)) {
            ToastUtils.showShort("确认密码不能为空");
            return result;
        }

        if (!confirm.equals(newPwd)) {
            ToastUtils.showShort("2次新密码输入不一致");
            return result;
        }

        result = true;

        return result;
    }

    @Override
    public void updatePasswordSuccess(ApiResponse response) {
        ToastUtils.showShort("密码修改成功，下次进入需重新登录");
        userInfo.setIsAuto("false");
        // The new password replaces the stored one before userInfo is saved under its account id,
        // so a later check compares against it.
        userInfo.setPassword(newPwd);
        LogUtils.logd(TAG, "uerInfo accountId:" + userInfo.getAccountId());
        myApplication.setUserInfo(userInfo.getAccountId(), userInfo);
        finish();
    }

    @Override
    public void updatePasswordFail(int resultCode, String message) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "resultCode:" + resultCode + ",message:" + message);
        ToastUtils.showShort(message);
        // Re-enabling the button and hiding the progress bar lets the user correct the input and
        // submit again.
        btnConfirm.setEnabled(true);
        progressBar.setVisibility(View.GONE);
    }
}
