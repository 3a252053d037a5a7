/*
 * Drains the locally stored queue of delayed work-order pictures for the logged-in account, one
 * record at a time. upload() reads the queue and, after a ten-second pause on a new thread,
 * uploadFile() posts each pending local file as a multipart request. It walks the shared
 * uploadIndex through the record's pending list and splices each returned path into the record's
 * picture list at its stored slot. When every pending file is handled, delayUploadPic() sends the
 * picture list through the presenter on the UI thread. The presenter callbacks then delete the
 * record and call upload() again, while an empty queue, lost network or failed request ends the
 * service with stopSelf().
 */
package com.welvivik.hy.station.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.NetUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.MyApplication;
import com.welvivik.hy.station.activity.workorder.DelayUploadEvent;
import com.welvivik.hy.station.db.DBDelayUploadPic;
import com.welvivik.hy.station.db.DelayUploadPicInfo;
import com.welvivik.hy.station.utils.Utils;
import com.infrastructure.net.ApiResponse;
import com.telbelix.entity.UserInfo;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.DelayUploadPicImpl;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DelayUploadPicService extends Service implements DelayUploadPicImpl.CallBack{
    private static final String TAG = "DelayUploadPicService";
    private MyApplication myApplication;
    private BasePresenter.DelayUploadPicPresenter delayUploadPicPresenter;
    /**
     * Anonymous AppBaseActivity with empty hooks; it is handed to the presenter, and its
     * runOnUiThread is used to make the presenter call.
     */
    private AppBaseActivity appBaseActivity;
    private UserInfo userInfo;
    /**
     * Position inside the current record's pending-file list. It is reset to 0 for each record and
     * advanced after each file is uploaded or found missing, so only one record is in flight at a
     * time.
     */
    private int uploadIndex = 0;
    @Override
    public void onCreate() {
        super.onCreate();
        myApplication = (MyApplication) getApplication();
        // The user is read once at creation; if it is null or has no account id, upload() stops
        // the service straight away.
        userInfo = myApplication.getUserInfo();
        // Work starts here rather than in onStartCommand, which only logs, so repeated starts of a
        // live service add no new pass.
        initInfo();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        return Service.START_NOT_STICKY;//该服务在被手动杀死后不会被 重启
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private void initInfo() {
        appBaseActivity = new AppBaseActivity() {
            @Override
            protected void loadData() {
            }

            @Override
            protected void initVariables() {
            }

            @Override
            protected void initViews(Bundle savedInstanceState) {
            }
        };
        delayUploadPicPresenter = new DelayUploadPicImpl(appBaseActivity, this);
        upload();
    }

    private void upload(){
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getAccountId())){
            // Only the first record is processed per pass; the next one is picked up when upload()
            // runs again after this record is deleted.
            final List<DelayUploadPicInfo> list = DBDelayUploadPic.getInstance().queryInfoByAccountId(userInfo.getAccountId());
            LogUtils.log(TAG, LogUtils.getThreadName() + "list：" + list);
            boolean isNet = NetUtils.isConnected(getApplicationContext());
            if (list != null && list.size() > 0 && isNet) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // Waits ten seconds before each record's first request; an interrupt
                            // only prints the trace and the upload goes on.
                            Thread.sleep(10 * 1000L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        DelayUploadPicInfo picInfo = list.get(0);
                        uploadIndex = 0;
                        uploadFile(picInfo);
                    }
                }.start();
            } else {
                stopSelf();
            }
        } else {
            stopSelf();
        }
    }

    private void uploadFile(final DelayUploadPicInfo info) {
        boolean isNet = NetUtils.isConnected(getApplicationContext());
        if (!isNet) {
            stopSelf();
            return;
        }
        LogUtils.logd(TAG, LogUtils.getThreadName() + info);
        // Pending paths and their slot keys are parallel list strings on the record: the path at
        // index i belongs to the key at index i.
        List<String> unUploadUrls = Utils.stringToList(info.getUnUploadUrlValue());
        // No pending files means the record only needs submitting.
        if (unUploadUrls.size() == 0) {
            LogUtils.log(TAG, LogUtils.getThreadName() + "unUploadUrls.size() == 0");
            delayUploadPic(info);
        } else if (unUploadUrls.size() == uploadIndex) {
            LogUtils.log(TAG, LogUtils.getThreadName() + "unUploadUrls.size() == j==" + uploadIndex);
            for (String unUploadUrl : unUploadUrls) {
                File uploadfile = new File(unUploadUrl);
                if (uploadfile.exists()) {
                    uploadfile.delete();
                }
            }
            info.setUnUploadUrlKey("");
            info.setUnUploadUrlValue("");
            DBDelayUploadPic.getInstance().saveOrUpdate(info);
            delayUploadPic(info);
        } else if (unUploadUrls.size() > uploadIndex) {
            LogUtils.log(TAG, LogUtils.getThreadName() + "unUploadUrls.size() > j,,,,," + unUploadUrls.size() + ">" + uploadIndex);
            // Example: with three pending paths and uploadIndex 1, the second path is sent; on
            // success uploadIndex becomes 2 and the method recurses for the third.
            final String filePath = unUploadUrls.get(uploadIndex);
            File mFile = new File(filePath);
            if (mFile != null && mFile.exists()) {
                String urlString = "http://upload.example:18080/fsm/fsevice/uploadFile";
                RequestParams params = new RequestParams(urlString);
                String md5Str = null;
                try {
                    // If hashing throws, md5Str stays null and is passed on as is.
                    md5Str = MD5.md5(new File(filePath));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                params.addBodyParameter("filemd5code", md5Str);
                params.addBodyParameter("account", userInfo.getAccountId());
                params.setMultipart(true);
                // Paths ending in mp4 go out with a video content type; every other file is sent
                // as a JPEG image.
                if (filePath.endsWith("mp4")){
                    params.addBodyParameter("file", new File(filePath), "video/quicktime");
                } else {
                    params.addBodyParameter("file", new File(filePath), "image/jpg");
                }
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.logd(TAG, LogUtils.getThreadName() + result);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            int status = jsonObject.getInt("status");
                            jsonObject.getString("message");
                            // The data object is read before the status check, so a reply without
                            // it goes to onfail whatever its status.
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (200 == status) {
                                String fullPath = data.getString("fullPath");
                                List<String> unUploadKeys = Utils.stringToList(info.getUnUploadUrlKey());
                                List<String> picUrls = Utils.stringToList(info.getPicUrlValue());
                                String location = unUploadKeys.get(uploadIndex);
                                int position = Integer.parseInt(location);
                                LogUtils.logd(TAG, LogUtils.getThreadName() + ",position:" + position);
                                List<String> picUrlKeys = Utils.stringToList(info.getPicUrlKey());
                                // The URL is inserted only when its slot key is not yet present
                                // and the slot is not past the end. Example: keys [0,2] and
                                // location "1" give position 1 <= 2, so the URL goes in at index 1
                                // and the keys become [0,1,2].
                                if (!picUrlKeys.contains(location) && position <= picUrlKeys.size()) {
                                    picUrls.add(position, fullPath);
                                    LogUtils.logd(TAG, LogUtils.getThreadName() + "picUrls:" + picUrls);
                                    info.setPicUrlValue(Utils.listToString(picUrls));
                                    picUrlKeys.add(position, location);
                                    info.setPicUrlKey(Utils.listToString(picUrlKeys));
                                }
                                // The index advances even when the insert was skipped, so a
                                // duplicate key does not stall the loop.
                                uploadIndex = uploadIndex + 1;
                                uploadFile(info);
                            } else {
                                onfail();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onfail();
                        }

                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "----onError");
                        onfail();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        // A cancelled request only logs; the service stays alive and nothing
                        // further is uploaded.
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "----onCancelled");
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "----onFinished");
                    }
                    private void onfail(){
                        stopSelf();
                    }
                });
            } else {
                LogUtils.log(TAG, LogUtils.getThreadName() + "filePath not exist" + filePath);
                // A pending file missing from disk is skipped, and its slot gets no entry in the
                // picture list.
                uploadIndex ++;
                uploadFile(info);
            }
        }
    }


    private void delayUploadPic(final DelayUploadPicInfo info) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + info);
        // A record with no uploaded pictures has nothing to submit, so it is deleted and the next
        // record is started.
        if (TextUtils.isEmpty(info.getPicUrlValue())) {
            DBDelayUploadPic.getInstance().deleteInfo(info);
            upload();
        } else {
            boolean isNet = NetUtils.isConnected(getApplicationContext());
            if (isNet) {
                // The presenter call is posted to the main thread because this method is reached
                // from the worker thread started in upload().
                appBaseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        double lon = myApplication.getdLon();
                        double lat = myApplication.getdLat();
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "----lon:" + lon + ",lat:" + lat);
                        // When both coordinates are 0 the fixed string "1,1" is sent; otherwise
                        // the position goes out as "lon,lat".
                        if (lon == 0 && lat == 0) {
                            delayUploadPicPresenter.delayUploadPic(userInfo.getToken(), info.getWoCode(), info.getRecordId(), info.getPicUrlValue(), "1,1",info);
                        } else {
                            delayUploadPicPresenter.delayUploadPic(userInfo.getToken(), info.getWoCode(), info.getRecordId(), info.getPicUrlValue(), String.valueOf(lon) + "," + String.valueOf(lat),info);
                        }
                    }
                });
            } else {
                stopSelf();
            }
        }
    }

    @Override
    public void delayUploadPicSuccess(ApiResponse<Object> info, DelayUploadPicInfo delayUploadPicInfo) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // Subscribers to DelayUploadEvent are told a record was submitted before it is removed
        // from the database.
        EventBus.getDefault().post(new DelayUploadEvent());
        DBDelayUploadPic.getInstance().deleteInfo(delayUploadPicInfo);
        upload();
    }

    @Override
    public void delayUploadPicFail(int resultCode, String message, DelayUploadPicInfo delayUploadPicInfo) {
        // Any code other than -1 ends this record: it is deleted without retry and the next one is
        // processed. With -1 the record stays stored and the service stops, so a later creation of
        // the service picks it up again.
        if (resultCode != -1){
            LogUtils.logd(TAG, LogUtils.getThreadName());
            DBDelayUploadPic.getInstance().deleteInfo(delayUploadPicInfo);
            upload();
        } else {
            stopSelf();
        }
    }
}
