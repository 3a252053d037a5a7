/*
 * Shows the account id, name and phone of the current user and opens the screens for changing the
 * name, phone or password. Views are bound once in initView after super.onCreate, while their text
 * is refreshed from userInfo in onStart.
 */
package com.welvivik.hy.station.activity.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;

public class UserInfoActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tvAccount;
    private TextView tvName;
    private TextView tvPhone;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout goes in before super.onCreate, and initView runs after it, so the base setup
        // has finished before views are bound here.
        setContentView(R.layout.activity_userinfo);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        ImageView iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        LinearLayout ll_update_username = (LinearLayout) findViewById(R.id.ll_update_username);
        LinearLayout ll_update_phone = (LinearLayout) findViewById(R.id.ll_update_phone);
        LinearLayout ll_update_password = (LinearLayout) findViewById(R.id.ll_update_password);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        tvName = (TextView) findViewById(R.id.tv_username);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        iv_arrow.setOnClickListener(this);
        ll_update_username.setOnClickListener(this);
        ll_update_phone.setOnClickListener(this);
        ll_update_password.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Values are re-read on every onStart rather than once at creation, so a change made in an
        // update screen shows when the user returns here.
        tvAccount.setText(userInfo.getAccountId());
        tvName.setText(userInfo.getAccountName());
        tvPhone.setText(userInfo.getPhone());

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
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Each row opens its editing screen on top of this one without finishing it, while the
        // back arrow closes this screen.
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.ll_update_username:
                Intent name = new Intent(this, UpdateUserInfoActivity.class);
                startActivity(name);
                break;
            case R.id.ll_update_phone:
                Intent phone = new Intent(this, UpdateUserPhoneActivity.class);
                startActivity(phone);
                break;
            case R.id.ll_update_password:
                Intent it = new Intent(this, UpdatePasswordActivity.class);
                startActivity(it);
                break;
            default:
                break;
        }
    }
}
