/*
 * Base for the station app's activities, binding each screen to state held in MyApplication.
 * onCreate copies the user and station info from the application and injects xUtils views before
 * the superclass runs, and onStart refreshes the user info. onResume and onPause report the page
 * start and end to Umeng analytics. Subclasses get helpers to open activities, show non-cancelable
 * message dialogs, jump to the work-order list and check GPS. They can also use
 * AbstractRequestCallback, which sends the user to the login screen whenever the session expires.
 */
package com.welvivik.hy.station;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.view.KeyEvent;
import android.view.View;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.activity.LoginSelectActivity;
import com.welvivik.hy.station.activity.workorder.WorkOrderListActivity;
import com.welvivik.hy.station.db.DB4UserInfo;
import com.welvivik.hy.station.utils.GPSUtils;
import com.welvivik.hy.station.view.MyMessageDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.infrastructure.activity.BaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.infrastructure.net.RequestManager;
import com.telbelix.entity.StationInfo;
import com.telbelix.entity.UserInfo;
import com.umeng.analytics.MobclickAgent;

import org.xutils.x;

public abstract class AppBaseActivity extends BaseActivity {

    /**
     * Set in onCreate; onCookieExpired fetches it again if a callback fires before that.
     */
    public MyApplication myApplication;
    /**
     * Snapshots taken from MyApplication. userInfo is re-read on every onStart, while stationInfo
     * is set only in onCreate.
     */
    public UserInfo userInfo;
    public StationInfo stationInfo;

    /**
     * requestManager is inherited from BaseActivity. It is created here, with this activity as
     * owner, only when it is still null.
     */
    public AppBaseActivity() {
        if (requestManager == null) {
            requestManager = new RequestManager(this);
        }
    }

    /**
     * Non-static inner class, so each callback is tied to its activity and can call startActivity.
     * Subclasses only need to supply onSuccess, since failures are ignored by default.
     */
    public abstract class AbstractRequestCallback<T> implements RequestCallback<T> {

        public abstract void onSuccess(ApiResponse<T> response);

        @Override
        public void onFail(int resultCode, String errorMessage) {
        }

        @Override
        public void onCookieExpired() {
            if (myApplication == null) {
                myApplication = (MyApplication) getApplication();
            }
            ToastUtils.showShort("您的账号已在其它设备登录，如非本人操作，请修改密码！");

            LogUtils.loge(TAG, LogUtils.getThreadName() + "Session 失效了，需要关闭页面，并跳转到Login页面");
            UserInfo uerInfo = myApplication.getUserInfo();
            // Turning off auto-login and saving it back under the same account id stops the next
            // launch from signing in automatically. NEW_TASK together with CLEAR_TASK then empties
            // the back stack, so the user cannot return to screens from the expired session.
            uerInfo.setIsAuto("false");
            LogUtils.logd(TAG, LogUtils.getThreadName() + "uerInfo:" + uerInfo);
            myApplication.setUserInfo(uerInfo.getAccountId(), uerInfo);
            MobclickAgent.onProfileSignOff();
            Intent intent = new Intent(AppBaseActivity.this , LoginSelectActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * Generic findViewById that infers the return type from the call site. A mismatched type
     * surfaces there as a ClassCastException.
     */
    protected <T extends View> T getView(@IdRes int id) {
        return super.findViewById(id);
    }

    private static final String TAG = "AppBaseActivity";

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        // Fields are filled and views injected before super.onCreate, so both are already in place
        // when the superclass's onCreate runs.
        myApplication = (MyApplication) getApplication();
        userInfo = myApplication.getUserInfo();
        stationInfo = myApplication.getStationInfo();
        x.view().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume for Umeng session and page tracking; the page is named by the
        // concrete subclass's simple name.
        MobclickAgent.onPause(this);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "onPause:" + this.getClass().getSimpleName());
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());

    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "onResume:" + this.getClass().getSimpleName());
        MobclickAgent.onPageStart(this.getClass().getSimpleName());

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-read on every start, so changes stored in MyApplication while this screen was stopped
        // are picked up.
        userInfo = myApplication.getUserInfo();

    }


    @Override
    public Resources getResources() {
        // Overwrites the configuration with defaults on every lookup, so user settings such as
        // font scale never reach this activity's resources. For example, a system font scale of
        // 1.3 is reset to 1.0 before any text size is resolved.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    protected void openActivity(Class<?> pClass, Bundle bundle) {
        Intent intent = new Intent(this, pClass);
        // Extras are added only when a bundle is given; the one-argument overload passes null.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public UserInfo getUserInfo() {
        // Reads the user from the DB4UserInfo store rather than from MyApplication, and leaves the
        // userInfo field unchanged.
        UserInfo userInfo = DB4UserInfo.getInstance().query();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        return userInfo;
    }


    public DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        // Consumes the first back key event (repeat count 0), so a dialog using this listener is
        // not dismissed by back. Repeats and other keys return false and get default handling.
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            //是否相应返回键（默认是响应返回键）
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }
            return false;

        }
    };

    /**
     * 普通对话框
     */
    public MyMessageDialog showDialog(String message, boolean isShowCancel) {
        final MyMessageDialog myDialog = new MyMessageDialog(this, R.style.dialogStyle);
        // Non-cancelable together with keylistener means neither an outside touch nor the back key
        // closes the dialog. The dialog is returned so callers can act on it.
        myDialog.setCancelable(false);
        myDialog.setOnKeyListener(keylistener);
        myDialog.setMessage(message, isShowCancel);
        myDialog.show();
        return myDialog;
    }


    /**
     * 普通对话框
     */
    public MyMessageDialog showDialog(String message, String confirmText,
                                      boolean isShowCancel) {
        final MyMessageDialog myDialog = new MyMessageDialog(this, R.style.dialogStyle);
        myDialog.setCancelable(false);
        // Same as the other overload, but sets a custom confirm label before the message.
        myDialog.setConfirmText(confirmText);
        myDialog.setOnKeyListener(keylistener);
        myDialog.setMessage(message, isShowCancel);
        myDialog.show();
        return myDialog;
    }


    public void setPage(int type, int woType) {
        Intent intent = new Intent(getApplicationContext(), WorkOrderListActivity.class);
        intent.putExtra("woStatus", type);
        intent.putExtra("woType", woType);
        // CLEAR_TOP reuses an existing WorkOrderListActivity in the task and closes the screens
        // above it, and this activity finishes too. type is passed on as woStatus.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
    }

    public boolean isOpenGPS() {
        double dLon = myApplication.getdLon();
        double dLat = myApplication.getdLat();
        // Two-stage check: GPS switched off fails first, then a longitude or latitude still at
        // exactly 0.0 counts as no fix yet. For example, GPS on with lon 116.3 and lat 0.0 shows
        // 位置获取中 and returns false.
        boolean is = GPSUtils.isSetGps(getApplicationContext());
        if (!is) {
            ToastUtils.showShort("请开启GPS位置定位");
            return false;
        } else if (dLon == 0.0 || dLat == 0.0) {
            ToastUtils.showShort("位置获取中，请稍后重试");
            return false;
        } else {
            return true;
        }
    }

    public boolean isOpenGPSNoToast() {
        double dLon = myApplication.getdLon();
        double dLat = myApplication.getdLat();
        boolean is = GPSUtils.isSetGps(getApplicationContext());
        if (!is) {
            ToastUtils.showShort("请开启GPS位置定位");
            return false;
        } else if (dLon == 0.0 || dLat == 0.0) {
            return false;
        } else {
            return true;
        }
    }
}
