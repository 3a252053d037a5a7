/*
 * Emergency-rescue request screen for one work order. The user enters name, phone and plate
 * number, fills each required fixed photo slot, may add extra photos, and confirms. Photo paths
 * are kept in SPStaticUtils under keys made from the work order code, so they survive leaving the
 * page, and are reloaded with missing files dropped. On confirm, after the GPS, field, photo and
 * network checks and a dialog, uploadImage sends the photos one by one, collecting server paths
 * and failed local paths, then requestCheck submits the request. success records failed uploads in
 * a database for later sending, deletes uploaded local files and moves the page on.
 */
package com.welvivik.hy.station.activity.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.NetUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.db.DBDelayUploadPic;
import com.welvivik.hy.station.db.DelayUploadPicInfo;
import com.welvivik.hy.station.service.BaiduLocationService;
import com.welvivik.hy.station.utils.EmptyUtil;
import com.welvivik.hy.station.utils.OpeartHelper;
import com.welvivik.hy.station.utils.RegexUtils;
import com.welvivik.hy.station.utils.Utils;
import com.welvivik.hy.station.view.MyMessageDialog;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.infrastructure.net.ApiResponse;
import com.welvolia.adapter.StaticPhotoEditAdapter;
import com.welvolia.bens.MediaPhoto;
import com.welvolia.widget.PhotoEditView;
import com.telbelix.entity.DistanceInfo;
import com.telbelix.entity.WorkOrderFlag;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.GetRealNameByAccountImpl;
import com.telbelix.presenter.workorder.SetOuthelpPresenterImpl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @Description: 紧急救援
 */
public class WorkOrderOutHelpActivity extends AppBaseActivity implements View.OnClickListener,
        SetOuthelpPresenterImpl.OuthelpCallBack, GetRealNameByAccountImpl.GetRealNameByAccountCallBack {

    private static final String TAG = WorkOrderOutHelpActivity.class.getSimpleName();

    /**
     * Suffixes added to the work order code to form the storage keys, one for the extra photos and
     * one for the fixed photos; for example, code "W1" gives "W1_outHelpAddPhotos".
     */
    private static final String keyCheckAddPhotoList = "_outHelpAddPhotos";
    private static final String keyCheckStaticPhotoList = "_outHelpStatPhotos";

    /**
     * Guards requestCheck so that only one submit is in flight; it is reset on failure, on a
     * location error, or when success receives data.
     */
    private boolean isRequestData;

    private EditText et_username, et_carnumber, et_phone;
    /**
     * name and phone are captured when confirm is clicked and are only sent later, after all
     * uploads finish, by requestCheck.
     */
    private String name = "";
    private String phone = "";

    private Button btn_confirm;
    private ProgressBar progressBar;

    private WorkOrderFlag workOrderFlag;

    private PhotoEditView mPhotoView;
    private RecyclerView recycle_view;
    private StaticPhotoEditAdapter mPhotoEditAdapter;

    /**
     * One entry per fixed photo slot: the adapter shows one row per entry, and onClick requires a
     * photo at each index.
     */
    private String[] names = new String[]{"救援车辆照片"};

    /**
     * Index in needUploadPicList mapped to the local path of a file whose upload failed twice;
     * TreeMap keeps the keys in index order so the saved key and value strings line up.
     */
    private Map<Integer, String> unUploadPicList = new TreeMap<>();
    /**
     * Ordered queue of local files to upload, fixed photos first, then extra photos; uploadIndex
     * points into it.
     */
    private List<String> needUploadPicList = new ArrayList<>();
    /**
     * Local files that uploaded; dbSave deletes them after a successful submit.
     */
    private List<String> uploadPicList = new ArrayList<>();
    /**
     * Index mapped to the server fullPath; when failFlag is "2", its values in index order become
     * the picUrl parameter.
     */
    private Map<Integer, String> picUrlList = new TreeMap<>();
    private int uploadIndex;

    /**
     * "2" means every queued file uploaded and "1" means some did not; it is sent with the request
     * and decides whether dbSave stores pending uploads.
     */
    private String failFlag = "1";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_workorder_outhelp);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarted on each resume; requestCheck later refuses to submit while myApplication
        // reports a zero longitude or latitude.
        BaiduLocationService.start(this);
    }

    @Override
    protected void initVariables() {
        // Later methods call getWoCode and getWoStatus on this value directly, so the intent must
        // carry the "workOrderFlag" extra.
        workOrderFlag = (WorkOrderFlag) getIntent().getSerializableExtra("workOrderFlag");
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> workOrderFlag:" + workOrderFlag);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        progressBar = findViewById(R.id.progressBar);
        ImageView iv_arrow = findViewById(R.id.iv_arrow);
        et_username = findViewById(R.id.et_username);
        et_carnumber = findViewById(R.id.et_carnumber);
        et_phone = findViewById(R.id.et_phone);
        btn_confirm = findViewById(R.id.btn_confirm);

        iv_arrow.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

        initStaticPhotoView();
        initAddPhotoView();

        // Prefilled from the account; loadData may replace the name once the real-name request
        // returns.
        et_username.setText(userInfo.getAccountName());
        et_phone.setText(userInfo.getPhone());
    }

    private void initStaticPhotoView(){
        LogUtils.log(TAG, "names:" + names.length + "，names：" + Arrays.toString(names).toString());
        mPhotoEditAdapter =  new StaticPhotoEditAdapter(this, 1, Arrays.asList(names), R.layout.list_item_mark_image,workOrderFlag.getWoStatus());
        recycle_view = findViewById(R.id.recycle_view);
        recycle_view.setLayoutManager(new GridLayoutManager(this, 1));
        recycle_view.setHasFixedSize(true);
        recycle_view.setAdapter(mPhotoEditAdapter);

        // Saved fixed photo paths are reloaded, and a missing file becomes "" instead of being
        // removed, so every path keeps the index of its slot.
        String staticPhotos = SPStaticUtils.getString(workOrderFlag.getWoCode() + keyCheckStaticPhotoList);
        List<String> staticPhotoList = Utils.stringToList(staticPhotos);
        for(int i = 0; i < staticPhotoList.size(); i++){
            File mFile = new File(staticPhotoList.get(i));
            if(mFile == null || !mFile.exists()){
                staticPhotoList.set(i, "");
            }
        }
        mPhotoEditAdapter.setUrlList(staticPhotoList);
    }

    private void initAddPhotoView(){
        mPhotoView = findViewById(R.id.photoview);
        mPhotoView.setMaxCount(2, 2, null);
        // Saved extra photo paths are reloaded and missing files are removed, since their order
        // matters less here; the view is only filled when something is left.
        String photoViewlistStr = SPStaticUtils.getString(workOrderFlag.getWoCode() + keyCheckAddPhotoList);
        List<String> photoViewList = Utils.stringToList(photoViewlistStr);
        List<String> removeList = new ArrayList<>();
        for(String photoUrl:photoViewList){
            File mFile = new File(photoUrl);
            if(mFile == null || !mFile.exists()){
                removeList.add(photoUrl);
            }
        }
        photoViewList.removeAll(removeList);
        if(photoViewList != null && photoViewList.size() > 0){
            mPhotoView.setList(photoViewList, null);
        }
    }

    @Override
    protected void loadData(){
        // Asks the server for the account's real name with the user token; the answer goes to
        // successGetRealNameByAccount or failGetRealNameByAccount.
        BasePresenter.GetRealNameByAccountPresenter presenter = new GetRealNameByAccountImpl(this, this);
        presenter.getRealNameByAccount(userInfo.getToken());
    }

    public ArrayList<MediaPhoto> getStaticPreviewPhotoData() {
        return mPhotoEditAdapter.getPreviewPhotoData();
    }

    public ArrayList<MediaPhoto> getAddPreviewPhotoData() {
        return mPhotoView.getPreviewPhotoData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.btn_confirm:
                // Read now because requestCheck sends these fields only after the asynchronous
                // uploads complete.
                name = et_username.getText().toString();
                phone = et_phone.getText().toString();
                boolean openGps = isOpenGPS();
                if (!openGps) return;

                // The phone is only checked once the name passes, so at most one validation
                // message is shown per click.
                boolean cp_name = RegexUtils.isContentEmpty(getApplicationContext(), name, "请填写外出人员姓名", 10);
                boolean cp_phone = cp_name && RegexUtils.isPhone(phone, "请填写外出人员手机号");
                if (!(cp_name && cp_phone)) return;

                if (EmptyUtil.isEmpty(et_carnumber.getText())) {
                    ToastUtils.showShort("请填写车牌号");
                    return;
                }

                // The plate is upper-cased and written back into the field before validation, so
                // both the check and the later submission, which also applies fullToHalf, see the
                // normalized text.
                et_carnumber.setText(OpeartHelper.toUpperCase(et_carnumber.getText().toString().trim()));
                boolean isCar = OpeartHelper.checkCarNumber("" + et_carnumber.getText());
                if (!isCar) {
                    ToastUtils.showShort("请填写正确的车牌号");
                    return;
                }

                LogUtils.log(TAG, "mPhotoView.getPhotoList():" + mPhotoView.getPhotoList());
                List<String> staticPhotoList = mPhotoEditAdapter.getPhotoList();
                // Each fixed slot in names needs a non-empty path; staticPhotoList must therefore
                // hold at least names.length entries.
                for(int i = 0; i < names.length; i++){
                    if(TextUtils.isEmpty(staticPhotoList.get(i))){
                        ToastUtils.showShort("请添加" + names[i]);
                        return;
                    }
                }
                // Network is checked before the confirmation dialog so no upload chain starts
                // offline.
                boolean isConnected = NetUtils.isConnected(getApplicationContext());
                if (isConnected) {
                    showTip(staticPhotoList);
                } else {
                    ToastUtils.showShort("请连接网络");
                }
                break;
        }
    }

    private void requestCheck(){
        if(!isRequestData){
            isRequestData = true;
            String picUrl = "";
            // picUrl is only sent when every photo uploaded; with "1" it stays empty, and dbSave
            // stores the server paths gathered so far together with the failed ones.
            if("2".equals(failFlag)){
                picUrl = Utils.listToString(new ArrayList<String>(picUrlList.values()));
            }
            BasePresenter.SetOuthelpPresenter presenter = new SetOuthelpPresenterImpl(this, this);
            // A zero in either coordinate counts as no location fix yet.
            if (myApplication.getdLon() != 0 && myApplication.getdLat() != 0) {
                presenter.outhelp(SPStaticUtils.getString("imei_daichufa"), userInfo.getToken(), workOrderFlag.getWoCode(), name, phone, "" + myApplication.getdLon(), "" + myApplication.getdLat(),picUrl, failFlag, OpeartHelper.fullToHalf("" + et_carnumber.getText()));
            } else {
                ToastUtils.showShort("位置获取异常，请重试");
                // allow the user to retry
                isRequestData = false;
                // Undoes the disabled button and visible progress bar set in showTip.
                btn_confirm.setEnabled(true);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies only non-empty paths, so empty fixed slots are never queued for upload.
     */
    private void addStaticPhotoUrl(List<String>list, List<String> urls){
        for(int i = 0; i < urls.size(); i++){
            if(!TextUtils.isEmpty(urls.get(i))){
                list.add(urls.get(i));
            }
        }
    }

    @Override
    public void success(ApiResponse<DistanceInfo> apiResponse) {
        // Only a response with data counts as done: the saved extra-photo list is cleared and the
        // fixed-photo list is replaced by the adapter's getNullUrl result, so reopening the page
        // for this order does not restore the submitted photos.
        DistanceInfo data = apiResponse.getData();
        if (data != null) {
            SPStaticUtils.put(workOrderFlag.getWoCode() + keyCheckAddPhotoList, "");
            SPStaticUtils.put(workOrderFlag.getWoCode() + keyCheckStaticPhotoList, Utils.listToString(mPhotoEditAdapter.getNullUrl()));
            dbSave(data);

            OpeartHelper.addWorkOrder(getApplicationContext(), workOrderFlag.getWoCode(), "0");
            Toast toast = Toast.makeText(getApplicationContext(), "距离故障地点" + data.getDistance() + "Km，预计" + data.getArriveTime() + "到达。", Toast.LENGTH_LONG);
            // Keeps the distance and arrival message on screen for about 5000 ms through
            // customTimeToast.
            customTimeToast(toast, 5000);
            setPage(3, 2);
            isRequestData = false;
        }
        btn_confirm.setEnabled(true);
    }

    private void dbSave(DistanceInfo object){
        // A pending-upload row is written only when some photos failed ("1"), the server returned
        // a recordId, and at least one path is in unUploadPicList; an existing row for the same
        // code, account and record is updated, otherwise a new one is created.
        if ("1".equals(failFlag) && object != null && !TextUtils.isEmpty(object.getRecordId()) && unUploadPicList.size() > 0) {
            DelayUploadPicInfo delayUploadPicInfo = DBDelayUploadPic.getInstance().queryInfoByCodeAccountId(workOrderFlag.getWoCode(), userInfo.getAccountId(), object.getRecordId());
            if (delayUploadPicInfo == null) {
                delayUploadPicInfo = new DelayUploadPicInfo();
                delayUploadPicInfo.setWoCode(workOrderFlag.getWoCode());
                delayUploadPicInfo.setAccountId(userInfo.getAccountId());
            }
            delayUploadPicInfo.setRecordId(object.getRecordId());
            // Keys and values are stored as parallel strings; for example, failures at indexes 0
            // and 2 give keys [0, 2] and values in the same order.
            delayUploadPicInfo.setUnUploadUrlKey(Utils.listToString(new ArrayList<Integer>(unUploadPicList.keySet())));
            delayUploadPicInfo.setUnUploadUrlValue(Utils.listToString(new ArrayList<String>(unUploadPicList.values())));
            delayUploadPicInfo.setPicUrlKey(Utils.listToString(new ArrayList<Integer>(picUrlList.keySet())));
            delayUploadPicInfo.setPicUrlValue(Utils.listToString(new ArrayList<String>(picUrlList.values())));
            delayUploadPicInfo.setNeedUpload(true);
            DBDelayUploadPic.getInstance().saveOrUpdate(delayUploadPicInfo);
        }

        // Failed paths are removed first so their files stay on disk for the later upload; for
        // example, with queue [a, b, c] and b failing twice, a and c are deleted and b is kept.
        uploadPicList.removeAll(unUploadPicList.values());//删除不需要的
        for (String s:uploadPicList){
            File f = new File(s);
            if(f.exists()){
                f.delete();
            }
        }
    }

    //定时器实现间隔短自定义Toast显示时间
    private void customTimeToast(final Toast toast, long time) {
        // The toast is shown at once and again every 3000 ms, and a second timer cancels both the
        // toast and the repeating timer after time ms; with 5000 it is shown at 0 and 3000 ms.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        };
        timer.schedule(task, 0, 3000); // 0 表示无延迟， 3000 表示每隔 3000 毫秒执行一次
        TimerTask task1 = new TimerTask() {
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        };
        new Timer().schedule(task1, time); // 表示在延迟 time 毫秒后执行 task1。
    }

    @Override
    public void fail(int resultCode, String message) {
        // Restores the button and hides the progress bar so the user can submit again.
        btn_confirm.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + resultCode + ",message:" + message);
        ToastUtils.showShort(message);
        isRequestData = false;
    }

    /**
     * reUpload true marks the single retry of the file at the current uploadIndex.
     */
    private void uploadImage(String filepath, boolean reUpload) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "filePath:" + filepath + ",reUpload:" + reUpload);
        ToastUtils.showShort("正在上传图片，请稍候");
        final String filePath = filepath;

        // Photos are uploaded one at a time: each call sends needUploadPicList.get(uploadIndex), and the
        // callback either moves on to the next index or, once uploadIndex reaches the list size, calls
        // requestCheck. A file that fails is retried once with reUpload set to true. If the retry
        // also fails, the file is recorded as not uploaded and the chain moves on.
        final String urlString = "http://files.example:18080/fsm/fsevice/uploadFile";
        RequestParams requestParams = new RequestParams(urlString);
        //参数分别为：账号、文件md5码、文件
        requestParams.addBodyParameter("account", userInfo.getAccountId());
        // The MD5 of the file content is sent as a form field; if reading the file throws, the
        // stack trace is printed and md5Str stays null.
        String md5Str = null;
        try {
            md5Str = MD5.md5(new File(filepath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        requestParams.addBodyParameter("filemd5code", md5Str);

        // Multipart POST carrying the account, the MD5 and the file itself as image/jpg.
        requestParams.setMultipart(true);
        requestParams.addBodyParameter("file", new File(filePath), "image/jpg");
        x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    JSONObject data = jsonObject.getJSONObject("data");

                    // A reply only counts as a success when status is 200 and fullPath is
                    // non-empty. Anything else goes to onfail, which counts against this same
                    // uploadIndex.
                    if (200 == status) {
                        String fullPath = data.getString("fullPath");
                        if (fullPath != null && !fullPath.isEmpty()) {
                            // Stored under the index before it is incremented, so picUrlList keys
                            // match positions in needUploadPicList.
                            picUrlList.put(uploadIndex, fullPath);
                            // The contains check keeps a path from being listed twice.
                            if (!uploadPicList.contains(filePath)) {
                                uploadPicList.add(filePath);
                            }

                            LogUtils.logd(TAG, LogUtils.getThreadName() + "picUrlList:" + picUrlList);
                            LogUtils.logd(TAG, LogUtils.getThreadName() + "uploadPicList:" + uploadPicList);
                            LogUtils.logd(TAG, LogUtils.getThreadName() + "needUploadPicList:" + needUploadPicList);
                            uploadIndex++;
                            // For example, with three queued files all succeeding, picUrlList has
                            // size 3 and failFlag becomes "2"; if one failed twice it has size 2
                            // and failFlag becomes "1".
                            if (needUploadPicList.size() == uploadIndex) {
                                //处理所有的成功图片
                                if (needUploadPicList.size() == picUrlList.size()) {
                                    LogUtils.logd(TAG, LogUtils.getThreadName() + "check jiekou failFlag=2");
                                    failFlag = "2";
                                    requestCheck();
                                } else {
                                    //存储不成功图片至本地
                                    LogUtils.logd(TAG,LogUtils.getThreadName() + "check jiekou failFlag=1");
                                    failFlag = "1";
                                    requestCheck();
                                }
                            } else {
                                uploadImage(needUploadPicList.get(uploadIndex), false);
                            }

                        } else {
                            onfail();
                        }
                    } else {
                        onfail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onfail();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onError");
                onfail();
            }

            @Override
            public void onCancelled(CancelledException e) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onCancelled");
            }

            @Override
            public void onFinished() {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onFinished");
            }

            private void onfail() {
                LogUtils.logd(TAG, LogUtils.getThreadName());
                // If picUrlList already has one entry per queued file, every index has a server
                // path, so the failure is treated as completion with failFlag "2".
                if (needUploadPicList.size() == picUrlList.size()) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "check jiekou failFlag=2");
                    failFlag = "2";
                    requestCheck();
                } else {
                    // On the first failure the same index is sent again, once.
                    if (!reUpload) {
                        uploadImage(needUploadPicList.get(uploadIndex), true);
                    } else {
                        //存储不成功图片
                        if (!unUploadPicList.values().contains(filePath)) {
                            unUploadPicList.put(uploadIndex, filePath);
                        }
                        uploadIndex++;
                        // For example, with queue [a, b], a fails twice, giving {0: a} and index
                        // 1; then b succeeds, index reaches 2, picUrlList has size 1, which is not
                        // 2, and failFlag becomes "1".
                        if (needUploadPicList.size() == uploadIndex) {
                            LogUtils.logd(TAG, LogUtils.getThreadName() + "check jiekou failFlag=1,unUploadPicList:"+unUploadPicList);
                            failFlag = "1";
                            requestCheck();
                        } else {
                            uploadImage(needUploadPicList.get(uploadIndex), false);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results with RESULT_OK are handled: REQUEST_CAMERA goes to the fixed-photo adapter
        // and other codes go to the extra photo view. onSave then stores both lists so the new
        // photo survives leaving the page.
        if (resultCode == RESULT_OK) {
            if (requestCode == StaticPhotoEditAdapter.REQUEST_CAMERA) {
                mPhotoEditAdapter.setTakePhotoData();
            }
            else {
                mPhotoView.onActivityResult(requestCode, resultCode, intent);
            }
            onSave();
        }
    }

    public void onSave() {
        // Stored under the same keys that initAddPhotoView and initStaticPhotoView read back.
        SPStaticUtils.put(workOrderFlag.getWoCode() + keyCheckAddPhotoList, Utils.listToString(mPhotoView.getPhotoList()));
        SPStaticUtils.put(workOrderFlag.getWoCode() + keyCheckStaticPhotoList, Utils.listToString(mPhotoEditAdapter.getPhotoList()));
        LogUtils.log(TAG, LogUtils.getThreadName() + "urlList:" + Utils.listToString(mPhotoView.getPhotoList()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are forwarded only to the extra photo view.
        mPhotoView.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    private void showTip(final List<String> staticPhotoList) {
        // The count shown includes every entry of staticPhotoList plus all extra photos.
        final int size = staticPhotoList.size() + mPhotoView.getPhotoList().size();
        MyMessageDialog dialog = showDialog("共" + size + "张照片，确认上传？", true);
        dialog.setOnClickListener(new MyMessageDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                // Per-attempt state is cleared so a resubmit rebuilds the queue from scratch.
                unUploadPicList.clear();
                needUploadPicList.clear();

                addStaticPhotoUrl(needUploadPicList, staticPhotoList);
                needUploadPicList.addAll(mPhotoView.getPhotoList());

                picUrlList.clear();

                List<String> removeList = new ArrayList<>();
                for(String photoUrl:needUploadPicList){
                    File mFile = new File(photoUrl);
                    if(mFile == null || !mFile.exists()){
                        removeList.add(photoUrl);
                    }
                }
                // Queued files deleted from disk are dropped before uploading.
                needUploadPicList.removeAll(removeList);

                // Uploading starts only if something is left and every fixed photo path is still
                // queued; a deleted fixed-photo file makes containsAll false and shows the
                // re-enter message instead.
                if (needUploadPicList.size() > 0 && needUploadPicList.containsAll(staticPhotoList)) {

                    // The button stays disabled and the progress bar visible until fail, success
                    // or the location error in requestCheck restores them.
                    uploadIndex = 0;
                    btn_confirm.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    uploadImage(needUploadPicList.get(uploadIndex), false);
                }
                else {
                    ToastUtils.showShort("图片文件已被删除，请按返回键重新进入此页面");
                }
                LogUtils.log(TAG, "onClick ：，needUploadPicList:" + String.valueOf(needUploadPicList));
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void successGetRealNameByAccount(Object object) {
        // The returned object is turned into text by concatenation and replaces the prefilled
        // account name.
        et_username.setText("" + object);
    }

    @Override
    public void failGetRealNameByAccount(int resultCode, String message) {
        // On failure the message is only logged and shown, and the prefilled account name stays.
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + resultCode + ",message:" + message);
        ToastUtils.showShort(message);
    }
}
