/*
 * Runs the inherited face liveness check, then uses the captured face in one of two ways, chosen
 * by the mode passed in the intent. In image mode the best face image goes back to the caller; in
 * login mode it is used to log in. On first use a disclaimer must be accepted before initFace
 * starts detection, and acceptance is saved so later launches skip it. In login mode the image
 * goes to FaceLoginPresenterImpl, whose loginSuccess and loginFail callbacks decide the next
 * screen. Several users open AccountSelectActivity, while a single user is signed in, its station
 * info is fetched, and MainActivity opens. Timeouts and login failures show a retry dialog that
 * restarts this activity in the same mode.
 */
package com.welvivik.hy.station.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.hy.station.MyApplication;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.view.CustomProgressDialog;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.StationInfo;
import com.telbelix.entity.UserInfo;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.FaceLoginPresenterImpl;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class FaceLivenessExpActivity extends FaceLivenessActivity implements FaceLoginPresenterImpl.FaceLoginCallBack {
    private static final String TAG = "FaceLivenessExpActivity";

    /**
     * Intent extra selecting TYPE_IMAGE or TYPE_LOGIN; a missing extra means TYPE_IMAGE.
     */
    public static final String KEY_TYPE = "type";
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_LOGIN = 1;
    /**
     * Result extra holding the Base64 face image in image mode.
     */
    public static final String KEY_IAMGE = "image";
    /**
     * Preference key remembering that the disclaimer was accepted.
     */
    private static final String KEY_ISAGREE_FACE = "KEY_ISAGREE_FACE";

    private CustomProgressDialog progressBar;
    private MyMessageDialog mDefaultDialog;
    private int type;

    private FaceLoginPresenterImpl loginPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra(KEY_TYPE, TYPE_IMAGE);
        // The progress dialog and presenter exist only in login mode. loginSuccess and loginFail
        // use progressBar, and they are reached through this presenter, which is created only
        // here.
        if (type == TYPE_LOGIN) {
            progressBar = new CustomProgressDialog(this);
            progressBar.setCancelable(false);
            progressBar.setCanceledOnTouchOutside(false);
            loginPresenter = new FaceLoginPresenterImpl(this, this);
        }
        // A missing preference reads as false, so the first launch shows the disclaimer.
        boolean isAgreeFace = SPStaticUtils.getBoolean(KEY_ISAGREE_FACE);
        if (isAgreeFace) {
            initFace();
        } else {
            MyMessageDialog remindDialog = new MyMessageDialog(this, R.style.myStyle);
            remindDialog.setCancelable(false);
            remindDialog.setMessage("免责声明", getResources().getString(R.string.facelogin_remind), "同意", "取消", true);
            remindDialog.setListener(new MyMessageDialog.CustomInterface() {
                @Override
                public void confirmMethod() {
                    // Saving before initFace means the disclaimer is not shown again even if this
                    // detection attempt fails.
                    SPStaticUtils.put(KEY_ISAGREE_FACE, true);
                    initFace();
                }

                @Override
                public void cancelMethod() {
                    // Declining closes the screen without starting detection; in image mode no
                    // result is set, so the caller receives RESULT_CANCELED.
                    finish();
                }
            });
            remindDialog.show();
        }
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        // mIsCompletion is inherited; the image is used only when the check reports OK and that
        // flag is set.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            // Only the image stored under "bestImage0" is sent or returned.
            String bestimageBase64 = base64ImageMap.get("bestImage0");
            if (type == TYPE_LOGIN) {
                SharedPreferences sharedPreferences = getSharedPreferences("token", Context.MODE_PRIVATE);
                // Falls back to a fixed default when no push token has been stored.
                String pushToken = sharedPreferences.getString("token", "123456");

                // The dialog was made non-cancelable in onCreate, so it blocks input until
                // loginSuccess or loginFail dismisses it.
                progressBar.show();
                loginPresenter.faceLoginAlreadyAuth(bestimageBase64, pushToken);
            } else {
                Intent intent = new Intent();
                intent.putExtra(KEY_IAMGE, bestimageBase64);
                // The caller receives the Base64 image under KEY_IAMGE; after retries,
                // FORWARD_RESULT routes it to the activity that launched the first attempt.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
            // Only the three timeout statuses are handled here; any other non-OK status shows
            // nothing from this method.
            showFailDialog("检测超时, 请按照要求进行采集");
        }
    }

    /**
     * The dialog is created on the first call and reused afterwards; later calls only show it
     * again.
     */
    private void showFailDialog(String msg) {
        if (mDefaultDialog == null) {
            mDefaultDialog = new MyMessageDialog(this, R.style.myStyle);
            mDefaultDialog.setCancelable(false);
            mDefaultDialog.setMessage("身份校验", msg, "重新检测", "", false);
            mDefaultDialog.setListener(new MyMessageDialog.CustomInterface() {
                @Override
                public void confirmMethod() {
                    Bundle bundle = new Bundle();
                    bundle.putInt(KEY_TYPE, type);
                    // The mode is copied so the retry runs in the same mode.
                    // FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result target to the new
                    // instance, so in image mode the original caller still receives the image
                    // after any number of retries.
                    startActivity(new Intent(FaceLivenessExpActivity.this, FaceLivenessExpActivity.class).putExtra(KEY_TYPE, type)
                            .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                    // Finishing right after the relaunch keeps a single instance of this screen in
                    // the back stack.
                    finish();
                }

                @Override
                public void cancelMethod() {
                }
            });
        }
        mDefaultDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps its window from outliving the activity.
        if (mDefaultDialog != null && mDefaultDialog.isShowing()) {
            mDefaultDialog.dismiss();
        }
        mDefaultDialog = null;
    }

    @Override
    public void loginSuccess(List<UserInfo> users) {
        progressBar.dismiss();
        // A null or empty list leaves the user on the detection screen with a message.
        if (ObjectUtils.isEmpty(users)) {
            ToastUtils.showLong("用户信息获取失败,请联系管理员");
        } else {
            // Example: two accounts matched to the face go to AccountSelectActivity, while exactly
            // one is signed in directly below.
            if (users.size() > 1) {
                Intent intent = new Intent(FaceLivenessExpActivity.this, AccountSelectActivity.class);
                // The cast needs the list's runtime class to be Serializable; otherwise it throws
                // ClassCastException.
                intent.putExtra(AccountSelectActivity.KEY_USERS, (Serializable) users);
                startActivity(intent);
                finish();
            } else {
                final MyApplication myApplication = (MyApplication) getApplication();
                UserInfo userInfo = users.get(0);
                userInfo.setIsAuto("true");
                myApplication.setUserInfo(userInfo.getAccountId(), userInfo);
                MobclickAgent.onProfileSignIn(userInfo.getAccountId());

                // Same steps as AccountSelectActivity's click handler, but HttpApi is called
                // directly instead of through a presenter.
                RequestCallback<StationInfo> stationInfoRequestCallback = new RequestCallback<StationInfo>() {
                    @Override
                    public void onSuccess(ApiResponse<StationInfo> stationInfoApiResponse) {
                        // A null response does nothing and the screen stays open.
                        if (stationInfoApiResponse != null) {
                            StationInfo stationInfo = stationInfoApiResponse.getData();
                            LogUtils.logd(TAG, LogUtils.getThreadName() + "stationInfo:" + stationInfo);
                            myApplication.setStationInfo(stationInfo);
                            Intent intent = new Intent(FaceLivenessExpActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                            intent.putExtra("JUMP_FLAG", "login");
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onFail(int resultCode, String errorMessage) {
                        LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                        ToastUtils.showLong(errorMessage);
                    }

                    @Override
                    public void onCookieExpired() {

                    }
                };
                HttpApi.queryStationInfo(FaceLivenessExpActivity.this, stationInfoRequestCallback, userInfo.getToken());
            }
        }
    }

    @Override
    public void loginFail(int resultCode, String message) {
        // Hides the spinner and offers a retry through the same dialog used for timeouts.
        progressBar.dismiss();
        showFailDialog(message);
    }
}
