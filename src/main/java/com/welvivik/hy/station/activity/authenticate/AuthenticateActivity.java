/*
 * Lets the signed-in user fill in, submit or view a personal identity certification made of a real
 * name, a training level, an SMS code and a face photo. initVariables takes the AuthenticateInfo
 * passed in the intent, or a blank one, and loadData fills the form and unlocks it according to
 * auditStatus. Tapping the avatar opens the liveness camera. Its Base64 result is decoded, written
 * to a local file and uploaded as a multipart POST, and the returned fullPath becomes
 * faceImageUrl. save then checks the inputs, copies session fields onto that same AuthenticateInfo
 * and submits it.
 */
package com.welvivik.hy.station.activity.authenticate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.Constants;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.FaceLivenessExpActivity;
import com.welvivik.hy.station.activity.authenticate.entity.AuthenticateInfo;
import com.welvivik.hy.station.activity.mycenter.UpdateUserPhoneActivity;
import com.welvivik.hy.station.view.CountdownView;
import com.welvivik.hy.station.view.MyMessageDialog;
import com.welvivik.hy.station.view.XCDropDownListView;
import com.baidu.idl.face.platform.utils.Base64Utils;
import com.baidu.idl.face.platform.utils.ImageSaveUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.model.HttpApi;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功能：个人信息认证
 */
public class AuthenticateActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String TAG="AuthenticateActivity";
    //人像识别CODE
    private static final int REQUEST_CAMERA_FACE = 10001;
    /**
     * File name under which the decoded face bitmap is saved before upload; that file is deleted
     * once the upload finishes.
     */
    public static final String BEST_IMG = "best_head.jpg";

    /**
     * Intent extra carrying a serializable AuthenticateInfo; when it is absent the screen starts
     * from an empty one.
     */
    public static final String KEY_AUTHENTICATEINFO = "KEY_AUTHENTICATEINFO";

    /**
     * Maps level codes to display labels, with key 0 as the prompt. Being static, it is shared by
     * every instance of this activity. Dropdown positions equal indices here, so keyAt turns a
     * picked position back into a level code.
     */
    private static final SparseArray<String> levelMap = new SparseArray<>();

    private CountdownView view_countdown;
    private EditText et_captcha;
    private ImageView img_avatar;
    private TextView tv_phone;

    /**
     * Local copy of the latest face image: set in onActivityResult, read by uploadImage and
     * deleted in the upload's onFinished.
     */
    private File mFile;
    private EditText et_realname;
    private TextView tv_current_state;
    private XCDropDownListView dropDownListView;
    private TextView tv_remark;
    private TextView tv_account;
    private LinearLayout ll_confirm;

    private ProgressBar mProgressBar;

    private RelativeLayout rel_phone;
    private RelativeLayout rel_remark;
    private MyMessageDialog modifyUserInfoDialog;
    private AuthenticateInfo authenticateInfo;
    /**
     * Handle to the running upload, kept so onDestroy can cancel it.
     */
    private Callback.Cancelable uploadRequest;
    /**
     * Base64 text of the latest liveness image, also copied into authenticateInfo.image.
     */
    private String bestImageBase64;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_authenticate);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // getSerializableExtra gives null when the extra is missing; the fallback below guarantees
        // authenticateInfo is never null in later methods.
        if (getIntent() != null) {
            authenticateInfo = (AuthenticateInfo) getIntent().getSerializableExtra(KEY_AUTHENTICATEINFO);
        }
        if (authenticateInfo == null) {
            authenticateInfo = new AuthenticateInfo();
        }
        // Keys are appended in ascending order, so index i holds key i. On a later run the keys
        // already exist and SparseArray only replaces their values, so four entries remain.
        levelMap.append(0, "请选择培训认证等级");
        levelMap.append(1, "初级");
        levelMap.append(2, "中级");
        levelMap.append(3, "高级");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The back arrow goes through onBackPressed, so it shows the same discard prompt as the
        // system back key.
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        mProgressBar = findViewById(R.id.pb);
        ll_confirm = findViewById(R.id.ll_confirm);
        rel_phone = findViewById(R.id.rel_phone);
        rel_remark = findViewById(R.id.rel_remark);
        tv_account = findViewById(R.id.tv_account);
        tv_phone = findViewById(R.id.tv_phone);
        tv_remark = findViewById(R.id.tv_remark);
        tv_current_state = findViewById(R.id.tv_current_state);
        view_countdown = findViewById(R.id.view_countdown);
        // Clicking the countdown view requests a verification code; resetState is called when the
        // phone is invalid or the request fails.
        view_countdown.setOnClickListener(this);

        et_captcha = findViewById(R.id.et_captcha);
        et_realname = findViewById(R.id.et_realname);
        img_avatar = findViewById(R.id.img_avatar);
        dropDownListView = findViewById(R.id.drop_down_list_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so a phone number entered in UpdateUserPhoneActivity is shown
        // when the user comes back.
        tv_account.setText(userInfo.getAccountId());
        tv_phone.setText(userInfo.getPhone());
        // Only a new application (status 0) with no phone gets this dialog; confirm opens phone
        // editing and cancel closes the screen. Once a phone exists, the else branch closes a
        // dialog that is still showing.
        if (TextUtils.isEmpty(userInfo.getPhone()) && authenticateInfo.auditStatus == 0) {
            modifyUserInfoDialog = showDialog("用户电话为空,(请到“我的”->“个人信息”页面补全)", "立即补全", true);
            modifyUserInfoDialog.setOnClickListener(new MyMessageDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    //更新电话号码
                    ActivityUtils.startActivity(UpdateUserPhoneActivity.class);
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
        } else {
            if (modifyUserInfoDialog != null && modifyUserInfoDialog.isShowing()) {
                modifyUserInfoDialog.cancel();
            }
        }
    }

    @Override
    protected void loadData() {
        // Labels are collected in index order, so list position i corresponds to level key i.
        ArrayList<String> levels = new ArrayList<>();
        for (int i = 0; i < levelMap.size(); i++) {
            levels.add(levelMap.valueAt(i));
        }
        // Shows the label of the stored level; level 0 shows the prompt text.
        dropDownListView.setDefaultData(levelMap.get(authenticateInfo.level));

        tv_current_state.setText(Constants.authenticateState.get(authenticateInfo.auditStatus));

        // Only statuses 0 and 3 get the confirm area, the phone row, an editable name, a clickable
        // avatar and selectable levels; other statuses attach no listeners, which leaves the form
        // read-only.
        if (authenticateInfo.auditStatus == 0 || authenticateInfo.auditStatus == 3) {
            ll_confirm.setVisibility(View.VISIBLE);//新增状态  或者  审核失败状态
            rel_phone.setVisibility(View.VISIBLE);
            et_realname.setEnabled(true);//新增状态可编辑
            img_avatar.setOnClickListener(this);
            //下拉选择认证培训等级
            dropDownListView.setItemsData(levels);
            dropDownListView.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // For example, picking position 2 stores key 2, shown as "中级".
                    authenticateInfo.level = levelMap.keyAt(position);
                }
            });
        }

        // Any status other than 0 has submitted data, so the stored name and photo URL are
        // displayed.
        if (authenticateInfo.auditStatus != 0) {
            //人员信息，初始状态之外均可显示
            et_realname.setText(authenticateInfo.realName);
            Glide.with(this).load(authenticateInfo.faceImageUrl).into(img_avatar);
        }
        // The remark row appears only for status 3 and only when the server sent a non-empty
        // remark.
        if (authenticateInfo.auditStatus == 3 && !TextUtils.isEmpty(authenticateInfo.remark)) {
            //审核失败，显示审核意见
            rel_remark.setVisibility(View.VISIBLE);
            tv_remark.setText(TextUtils.isEmpty(authenticateInfo.remark) ? "暂无" : authenticateInfo.remark);
        }

    }

    @Override
    public void onClick(View view) {
        // Guards against a null view before reading its id.
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_arrow:
                onBackPressed();
                break;
            case R.id.view_countdown:
                //获取验证码
                if (RegexUtils.isMobileSimple(userInfo.getPhone())) {
                    getVerificationCode();
                } else {
                    ToastUtils.showShort("手机号码格式不正确");
                    view_countdown.resetState();
                }
                break;
            case R.id.img_avatar:
                // The result of the liveness activity comes back to onActivityResult with
                // REQUEST_CAMERA_FACE.
                Intent intent = new Intent(this, FaceLivenessExpActivity.class);
                intent.putExtra("type", 0);
                startActivityForResult(intent, REQUEST_CAMERA_FACE);
                break;
            default:
                break;
        }
    }

    public void save(View view) {
        // Inputs are trimmed, so whitespace-only text counts as empty. The checks run in order
        // (code, name, uploaded face URL), and the first missing one shows a toast and stops.
        authenticateInfo.verificationCode = et_captcha.getText().toString().trim();
        authenticateInfo.realName = et_realname.getText().toString().trim();
        if (TextUtils.isEmpty(authenticateInfo.verificationCode)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(authenticateInfo.realName)) {
            ToastUtils.showShort("请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(authenticateInfo.faceImageUrl)) {
            ToastUtils.showShort("请拍摄人脸图像");
            return;
        }
        // Account, phone, station and token are taken from the session right before submitting,
        // overwriting any values that came with the intent.
        authenticateInfo.accountName = userInfo.getAccountId();
        authenticateInfo.phone = userInfo.getPhone();
        authenticateInfo.stationCode = userInfo.getServiceCode();
        authenticateInfo.stationName = stationInfo.getStationName();
        authenticateInfo.token = userInfo.getToken();
        // On success the screen closes. On failure the server message is shown and the form stays
        // open for a retry. Both paths hide the progress bar.
        RequestCallback<String> requestCallback = new AppBaseActivity.AbstractRequestCallback<String>() {
            @Override
            public void onSuccess(ApiResponse<String> response) {
                ToastUtils.showShort("提交成功");
                mProgressBar.setVisibility(View.GONE);
                finish();
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                ToastUtils.showShort(errorMessage);
                mProgressBar.setVisibility(View.GONE);
            }
        };
        // The progress bar is shown after the request is dispatched and hidden by whichever
        // callback runs.
        HttpApi.authenticationSubmit(this, requestCallback, authenticateInfo);
        mProgressBar.setVisibility(View.VISIBLE);

    }

    /**
     * 获取验证码
     */
    private void getVerificationCode() {
        // A failed request resets the countdown, so another code can be requested at once.
        RequestCallback<String> requestCallback = new AppBaseActivity.AbstractRequestCallback<String>() {
            @Override
            public void onSuccess(ApiResponse<String> response) {
                ToastUtils.showShort("验证码发送成功");
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                ToastUtils.showShort(errorMessage);
                view_countdown.resetState();
            }
        };
        // The code goes to the same session phone that the regex in onClick checked.
        HttpApi.getVerificationCode(this, requestCallback, userInfo.getToken(), userInfo.getPhone(), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. The Base64 image is stored on authenticateInfo, and
        // the upload starts only when it decodes to a bitmap.
        if (resultCode == RESULT_OK) {
            bestImageBase64 = data.getStringExtra("image");
            authenticateInfo.image = bestImageBase64;
            Bitmap getimage = base64ToBitmap(bestImageBase64);
            if (getimage != null) {
                // The bitmap is written to a file because the upload sends a file part and that
                // file's MD5.
                mFile = ImageSaveUtil.saveCameraBitmap(this, getimage, BEST_IMG);
                //上传图片
                uploadImage(requestCode);
            }
        }

    }

    /**
     * Base64转Bitmap
     */
    private static Bitmap base64ToBitmap(String base64Data) {
        // decodeByteArray returns null when the bytes are not a decodable image, and the caller
        // checks for that.
        byte[] bytes = Base64Utils.decode(base64Data,
                2);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 上传图像
     */
    private void uploadImage(final int requestCode) {
        // If saving the bitmap failed, nothing is uploaded and the progress bar is never shown.
        if (mFile == null || !mFile.exists()) {
            LogUtils.log(TAG, "未获取到本地图片");
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);

        String uploadFileUrl = "http://files.example:18080/fsm/fsevice/uploadFile";//文件上传地址
        // The multipart form carries three parts: the account id, the file's MD5 and the file
        // itself.
        RequestParams rp = new RequestParams(uploadFileUrl);
        rp.addBodyParameter("account", userInfo.getAccountId());
        // If hashing throws, fileMD5 stays null and the request is still sent with that value.
        String fileMD5 = null;
        try {
            fileMD5 = MD5.md5(mFile);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.log(TAG, "IOException");
        }
        rp.addBodyParameter("filemd5code", fileMD5);
        rp.setMultipart(true);// 有上传文件时使用multipart表单, 否则上传原始文件流.
        rp.addBodyParameter("file", mFile, "image/jpg");
        LogUtils.log(TAG, "requestParams = " + rp.toString());
        // The cancelable is stored so onDestroy can stop an unfinished upload.
        uploadRequest = x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                LogUtils.logd(TAG, LogUtils.getThreadName() + result);
                try {
                    // getInt, getString and getJSONObject throw when a key is missing, so a
                    // response lacking status, message or data ends in the catch and shows no
                    // toast.
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    JSONObject data = jsonObject.getJSONObject("data");

                    // A success needs status 200 and a non-empty fullPath. The URL is loaded into
                    // the avatar and saved as faceImageUrl, which save requires.
                    if (200 == status) {
                        String fullPath = data.getString("fullPath");
                        if (fullPath == null || fullPath.isEmpty()) {
                            ToastUtils.showShort("上传照片失败，请重试");
                            return;
                        }
                        switch (requestCode) {
                            case REQUEST_CAMERA_FACE:
                                Glide.with(AuthenticateActivity.this).load(fullPath).into(img_avatar);
                                authenticateInfo.faceImageUrl = fullPath;
                                break;
                        }
                    } else {
                        // For a non-200 status the server message is shown, or a generic retry
                        // text when the message is empty.
                        ToastUtils.showShort(TextUtils.isEmpty(message) ? "上传照片失败，请重试" : message);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onError");
                ToastUtils.showShort("上传照片失败，请重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onCancelled");
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the progress bar is hidden
                // and the temporary photo is removed in every case.
                mProgressBar.setVisibility(View.GONE);
                mFile.delete();//删除本地照片
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onFinished");
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels an upload that has not finished when the screen is destroyed.
        if (uploadRequest != null && !uploadRequest.isCancelled()) {
            LogUtils.logd(TAG, "正在请求中,销毁");
            uploadRequest.cancel();
        }
    }

    /**
     * 重写onBackPressed()方法
     * 功能：弹出提示是否取消认证
     */
    @Override
    public void onBackPressed() {
        // Statuses 1 and 2 show a read-only form, so they leave without a prompt. Other statuses
        // warn that entered data will be lost: confirm finishes the screen and cancel keeps it
        // open.
        if (authenticateInfo.auditStatus == 1 || authenticateInfo.auditStatus == 2) {
            finish();
            return;
        }
        MyMessageDialog dialog = showDialog("个人认证信息尚未提交，后退不会保存已填信息", true);
        dialog.setOnClickListener(new MyMessageDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
