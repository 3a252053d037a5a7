/*
 * Shows a list of accounts passed in the launching intent and signs in with the one the user taps.
 * initVariables reads the list, and initViews binds it to the list view and wires the click
 * handler. The click handler stores the chosen user in the application, then queries that user's
 * station info with its token. Only when that query succeeds does it store the station and open
 * MainActivity in a fresh task, which removes this screen and any login screens beneath it. A
 * failed query leaves the list open so another account can be picked.
 */
package com.welvivik.hy.station.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.miriza.common.adapter.listview.CommonAdapter;
import com.miriza.common.adapter.listview.ViewHolder;
import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.blankj.utilcode.util.ToastUtils;
import com.infrastructure.net.ApiResponse;
import com.telbelix.entity.StationInfo;
import com.telbelix.entity.UserInfo;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.basedata.QueryStationInfoPresenterImpl;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AccountSelectActivity extends AppBaseActivity {

    private final static String TAG = "AccountSelectActivity";
    /**
     * Extra key for the serializable List<UserInfo>; FaceLivenessExpActivity fills it when a face
     * login returns more than one user.
     */
    public static final String KEY_USERS = "users";

    private ListView lvAccount;

    private CommonAdapter<UserInfo> adapter;
    private List<UserInfo> users;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that it is already in place if the base class
        // runs initViews, which looks up views by id, during its own onCreate.
        setContentView(R.layout.activity_account_select);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        // Unchecked cast; if the extra is missing, getSerializableExtra returns null and users
        // stays null.
        users = (List<UserInfo>) intent.getSerializableExtra(KEY_USERS);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        lvAccount = findViewById(R.id.lv_account);
        adapter = new CommonAdapter<UserInfo>(AccountSelectActivity.this, R.layout.item_account, users) {
            @Override
            protected void convert(ViewHolder viewHolder, UserInfo item, int position) {
                // Each row shows only the account id.
                viewHolder.setText(R.id.tv_account, item.getAccountId());
            }
        };
        lvAccount.setAdapter(adapter);
        lvAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built on this same list, so the clicked position indexes the
                // matching user.
                final UserInfo userInfo = users.get(position);
                // Sets the user's auto flag to "true" before the user is stored in the
                // application.
                userInfo.setIsAuto("true");
                myApplication.setUserInfo(userInfo.getAccountId(), userInfo);
                MobclickAgent.onProfileSignIn(userInfo.getAccountId());

                BasePresenter.QueryStationInfoPresenter stationInfoPresenter = new QueryStationInfoPresenterImpl(AccountSelectActivity.this,
                        new QueryStationInfoPresenterImpl.StationInfoCallBack() {
                            @Override
                            public void stationInfoSuccess(ApiResponse<StationInfo> stationInfoApiResponse) {
                                // A null response does nothing: the list stays open and no message
                                // is shown.
                                if (stationInfoApiResponse != null) {
                                    StationInfo stationInfo = stationInfoApiResponse.getData();
                                    LogUtils.logd(TAG, LogUtils.getThreadName() + "stationInfo:" + stationInfo);
                                    myApplication.setStationInfo(stationInfo);
                                    Intent intent = new Intent(AccountSelectActivity.this, MainActivity.class);
                                    // CLEAR_TASK together with NEW_TASK removes every activity in
                                    // the task, so back from MainActivity does not return to this
                                    // list.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                                    intent.putExtra("JUMP_FLAG", "login");
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            @Override
                            public void stationInfoFail(int resultCode, String message) {
                                // The user stays on the list and can try the same account or
                                // another one.
                                ToastUtils.showShort(message);
                                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + resultCode + ",message:" + message);
                            }
                        });
                stationInfoPresenter.queryStationInfo(userInfo.getToken());
            }
        });
    }

    @Override
    protected void loadData() {

    }

}
