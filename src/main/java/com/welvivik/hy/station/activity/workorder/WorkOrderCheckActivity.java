/*
 * Check-submission screen for one work order. It restores the photos saved for that order, then on
 * confirm validates the fixed slots, the optional working-condition fields and the notes, and
 * after a confirm dialog uploads each existing photo file in turn. Results collect by queue index
 * in picUrlList (server paths) and unUploadPicList (local paths that failed twice); at the end of
 * the chain failFlag records whether all succeeded and requestCheck sends the check. On success
 * the saved lists are reset, failures are queued in the delayed-upload table, uploaded local files
 * are deleted and the page moves to the repair stage; on failure only the button comes back.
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

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.NetUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.db.DBDelayUploadPic;
import com.welvivik.hy.station.db.DelayUploadPicInfo;
import com.welvivik.hy.station.service.BaiduLocationService;
import com.welvivik.hy.station.utils.RegexUtils;
import com.welvivik.hy.station.utils.Utils;
import com.welvivik.hy.station.view.MyMessageDialog;
import com.welvivik.hy.station.view.XCDropDownListView;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welvolia.adapter.StaticPhotoEditAdapter;
import com.welvolia.bens.MediaPhoto;
import com.welvolia.widget.PhotoEditView;
import com.telbelix.entity.StartRepairInfo;
import com.telbelix.entity.WorkOrderFlag;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.workorder.WorkOrderCheckPresenterImpl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @Description: 工单检查（检查中 → 维修中）
 * Reached from the work-order list (status 4 button) and the detail's confirm, with
 * "workOrderFlag". The check photos are uploaded one by one, then startRepair is sent with their
 * paths, the check notes and, when the order's commCheckFlag is "1", the car's common working
 * conditions (road, load, speed, goods).
 */
public class WorkOrderCheckActivity extends AppBaseActivity implements View.OnClickListener,
        WorkOrderCheckPresenterImpl.WorkOrderCheckCallBack {

    private static final String TAG = WorkOrderCheckActivity.class.getSimpleName();

    /**
     * Suffixes joined to the work-order code to build per-order shared-preference keys for the
     * extra photos and the fixed slots.
     */
    private static final String keyCheckAddPhotoList = "_checkAddPhotos";
    private static final String keyCheckStaticPhotoList = "_checkStatPhotos";

    /**
     * 常用路况, sent as its position plus one ("1" 柏油路 … "4" 土路), the codes the detail
     * timeline shows.
     */
    private static final String[] roadConditionNames = {"柏油路", "水泥路", "碎石路", "土路"};

    /**
     * Labels of the fixed photo slots; the length sets the adapter's slot count and how many slots
     * the confirm checks.
     */
    private final String[] names = new String[]{"车辆照片", "故障部位照片"};

    private boolean isRequestData;

    private WorkOrderFlag workOrderFlag;
    /**
     * True when the order asks for the common working conditions (commCheckFlag "1").
     */
    private boolean isCommCheck;

    private Button btn_confirm;
    private ProgressBar progressBar;
    private EditText et_operateInfo;
    private View view_comm_check;
    private XCDropDownListView mRoadCondition;
    private EditText et_comm_load, et_comm_speed, et_goods_type;

    private PhotoEditView mPhotoView;
    private RecyclerView recycle_view;
    private StaticPhotoEditAdapter mPhotoEditAdapter;

    /**
     * Captured on confirm and sent by requestCheck; the four working-condition values stay empty
     * for an order that does not ask for them.
     */
    private String notes = "";
    private String commRoadCondition = "";
    private String commLoad = "";
    private String commSpeed = "";
    private String goodsType = "";

    /**
     * Local paths that failed twice, keyed by queue index; a TreeMap, so keys and values come out
     * in index order when stored.
     */
    private Map<Integer, String> unUploadPicList = new TreeMap<>();
    /**
     * The upload queue built in showTip: non-empty fixed-slot paths first, then the extra photos,
     * minus files that no longer exist.
     */
    private List<String> needUploadPicList = new ArrayList<>();
    /**
     * Local files whose upload succeeded; dbSave deletes these from disk after a successful check.
     */
    private List<String> uploadPicList = new ArrayList<>();
    /**
     * Server paths keyed by queue index, kept in a TreeMap so the values follow queue order; its
     * size equalling the queue size means every photo uploaded.
     */
    private Map<Integer, String> picUrlList = new TreeMap<>();
    /**
     * Queue position of the file being uploaded; only the upload callbacks advance it.
     */
    private int uploadIndex;

    /**
     * "2" when every queued photo uploaded and "1" when some did not; set at the end of the upload
     * chain and read by requestCheck and dbSave.
     */
    private String failFlag = "1";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_workorder_check);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The location is needed for the check request and the photo watermark. The service is
        // started when it is not running (as a foreground service from Android O on), otherwise
        // it is asked to restart location.
        BaiduLocationService.start(this);
    }

    @Override
    protected void initVariables() {
        workOrderFlag = (WorkOrderFlag) getIntent().getSerializableExtra("workOrderFlag");
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> workOrderFlag:" + workOrderFlag);
        // The intent must carry workOrderFlag; every per-order key and request below uses its
        // woCode.
        isCommCheck = "1".equals(workOrderFlag.getCommCheckFlag());
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        progressBar = findViewById(R.id.progressBar);
        ImageView iv_arrow = findViewById(R.id.iv_arrow);
        btn_confirm = findViewById(R.id.btn_confirm);
        et_operateInfo = findViewById(R.id.et_operateInfo);
        view_comm_check = findViewById(R.id.view_comm_check);
        mRoadCondition = findViewById(R.id.xc_road_condition);
        et_comm_load = findViewById(R.id.et_comm_load);
        et_comm_speed = findViewById(R.id.et_comm_speed);
        et_goods_type = findViewById(R.id.et_goods_type);

        iv_arrow.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

        mRoadCondition.setItemsData(Arrays.asList(roadConditionNames));
        // The drop-down shows 请选择 until a choice is made, and onClick compares against that same
        // text to detect no choice.
        mRoadCondition.setDefaultData("请选择");
        view_comm_check.setVisibility(isCommCheck ? View.VISIBLE : View.GONE);

        initStaticPhotoView();
        initAddPhotoView();
    }

    private void initStaticPhotoView() {
        mPhotoEditAdapter = new StaticPhotoEditAdapter(this, names.length, Arrays.asList(names), R.layout.list_item_mark_image);
        recycle_view = findViewById(R.id.recycle_view);
        // Three columns, so the two fixed slots fit in one row.
        recycle_view.setLayoutManager(new GridLayoutManager(this, 3));
        recycle_view.setHasFixedSize(true);
        recycle_view.setAdapter(mPhotoEditAdapter);

        // Saved slot paths whose files no longer exist become empty strings, so each slot stays
        // lined up with its entry in names.
        String staticPhotos = SPStaticUtils.getString(workOrderFlag.getWoCode() + keyCheckStaticPhotoList);
        List<String> staticPhotoList = Utils.stringToList(staticPhotos);
        for (int i = 0; i < staticPhotoList.size(); i++) {
            File mFile = new File(staticPhotoList.get(i));
            if (!mFile.exists()) {
                staticPhotoList.set(i, "");
            }
        }
        mPhotoEditAdapter.setUrlList(staticPhotoList);
    }

    private void initAddPhotoView() {
        mPhotoView = findViewById(R.id.photoview);
        // Allows at most 4 extra photos.
        mPhotoView.setMaxCount(4, 3, null);
        // Extra photos have no fixed slots, so missing files are dropped from the list.
        String photoViewlistStr = SPStaticUtils.getString(workOrderFlag.getWoCode() + keyCheckAddPhotoList);
        List<String> photoViewList = Utils.stringToList(photoViewlistStr);
        List<String> removeList = new ArrayList<>();
        for (String photoUrl : photoViewList) {
            File mFile = new File(photoUrl);
            if (!mFile.exists()) {
                removeList.add(photoUrl);
            }
        }
        photoViewList.removeAll(removeList);
        // With no surviving extra photos the view is left in its empty starting state.
        if (photoViewList.size() > 0) {
            mPhotoView.setList(photoViewList, null);
        }
    }

    @Override
    protected void loadData() {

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
                // When isOpenGPS returns false the click ends here, since the check sends the
                // current coordinates.
                if (!isOpenGPS()) return;

                List<String> staticPhotoList = mPhotoEditAdapter.getPhotoList();
                // Every fixed slot listed in names must hold a photo before the upload can start.
                for (int i = 0; i < names.length; i++) {
                    // Indexing up to names.length needs at least one entry per slot in the adapter
                    // list, an empty slot being a blank string.
                    if (TextUtils.isEmpty(staticPhotoList.get(i))) {
                        ToastUtils.showShort("请添加" + names[i]);
                        return;
                    }
                }

                if (isCommCheck) {
                    if ("请选择".equals(mRoadCondition.getData())) {
                        ToastUtils.showShort("请选择常用路况");
                        return;
                    }
                    if (TextUtils.isEmpty(et_comm_load.getText().toString().trim())) {
                        ToastUtils.showShort("请填写常用载重");
                        return;
                    }
                    if (TextUtils.isEmpty(et_comm_speed.getText().toString().trim())) {
                        ToastUtils.showShort("请填写车速");
                        return;
                    }
                    // Goods type goes through RegexUtils with its own message and the value 20; a
                    // false result stops the submit.
                    if (!RegexUtils.isContentEmpty(getApplicationContext(), et_goods_type.getText().toString().trim(), "请填写货物类型", 20)) {
                        return;
                    }
                    // The values are read only after every check passes, so a rejected submit
                    // leaves the previous ones untouched.
                    commRoadCondition = String.valueOf(mRoadCondition.getDataPosition() + 1);
                    commLoad = et_comm_load.getText().toString().trim();
                    commSpeed = et_comm_speed.getText().toString().trim();
                    goodsType = et_goods_type.getText().toString().trim();
                } else {
                    commRoadCondition = "";
                    commLoad = "";
                    commSpeed = "";
                    goodsType = "";
                }

                notes = et_operateInfo.getText().toString().trim();
                // The notes go through the same RegexUtils check with the value 100.
                if (!RegexUtils.isContentEmpty(getApplicationContext(), notes, "请填写检查结果", 100)) {
                    return;
                }

                // The confirm dialog is the only way into the upload chain, so nothing uploads
                // without a connection.
                if (NetUtils.isConnected(getApplicationContext())) {
                    showTip(staticPhotoList);
                } else {
                    ToastUtils.showShort("请连接网络");
                }
                break;
        }
    }

    /**
     * isRequestData keeps the check from being sent twice while one is in flight; it is cleared
     * in checkFail and checkSuccess.
     */
    private void requestCheck() {
        if (!isRequestData) {
            isRequestData = true;
            String picUrl = "";
            // Server paths are sent only when every photo uploaded. With failFlag "1" picUrl stays
            // empty, and the paths are kept in the database by dbSave for a later upload.
            if ("2".equals(failFlag)) {
                picUrl = Utils.listToString(new ArrayList<String>(picUrlList.values()));
            }
            // A new presenter per request; it reports back through checkSuccess and checkFail on
            // this activity.
            BasePresenter.WordOrderCheckPresenter presenter = new WorkOrderCheckPresenterImpl(this, this);
            // The last argument is the number of queued photos, including any that failed.
            presenter.check(userInfo.getToken(), workOrderFlag.getWoCode(), picUrl, notes,
                    "" + myApplication.getdLon(), "" + myApplication.getdLat(), failFlag,
                    commRoadCondition, commLoad, commSpeed, goodsType, String.valueOf(needUploadPicList.size()));
        }
    }

    /**
     * Copies only non-empty slot paths, so an empty slot is never queued.
     */
    private void addStaticPhotoUrl(List<String> list, List<String> urls) {
        for (int i = 0; i < urls.size(); i++) {
            if (!TextUtils.isEmpty(urls.get(i))) {
                list.add(urls.get(i));
            }
        }
    }

    @Override
    public void checkSuccess(StartRepairInfo startRepairInfo) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> startRepairInfo:" + startRepairInfo);
        // The saved photos of this check are cleared; the fixed slots are stored as blanks.
        SPStaticUtils.put(workOrderFlag.getWoCode() + keyCheckAddPhotoList, "");
        SPStaticUtils.put(workOrderFlag.getWoCode() + keyCheckStaticPhotoList, Utils.listToString(mPhotoEditAdapter.getNullUrl()));
        // dbSave runs before the page change, so failed paths are queued and uploaded copies
        // deleted while the result lists are still filled.
        dbSave(startRepairInfo);
        isRequestData = false;
        btn_confirm.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        ToastUtils.showShort("检查完成");
        // 检查中 → 维修中
        setPage(5, workOrderFlag.getWoType());
    }

    /**
     * With failFlag "1", a record ID and at least one failed photo, the failed local paths and the
     * uploaded server paths, each with its index, are stored against the work order, account and
     * record ID for DelayUploadPicService.
     */
    private void dbSave(StartRepairInfo object) {
        if ("1".equals(failFlag) && object != null && !TextUtils.isEmpty(object.getRecordId()) && unUploadPicList.size() > 0) {
            // A record for the same order, account and record ID is updated rather than
            // duplicated; otherwise a new one is created with the order code and account.
            DelayUploadPicInfo delayUploadPicInfo = DBDelayUploadPic.getInstance().queryInfoByCodeAccountId(workOrderFlag.getWoCode(), userInfo.getAccountId(), object.getRecordId());
            if (delayUploadPicInfo == null) {
                delayUploadPicInfo = new DelayUploadPicInfo();
                delayUploadPicInfo.setWoCode(workOrderFlag.getWoCode());
                delayUploadPicInfo.setAccountId(userInfo.getAccountId());
            }
            delayUploadPicInfo.setRecordId(object.getRecordId());
            // Keys and values are stored as separate strings in index order, so the n-th key pairs
            // with the n-th value; e.g. failures at indexes 1 and 3 give keys 1 and 3 with their
            // two paths.
            delayUploadPicInfo.setUnUploadUrlKey(Utils.listToString(new ArrayList<Integer>(unUploadPicList.keySet())));
            delayUploadPicInfo.setUnUploadUrlValue(Utils.listToString(new ArrayList<String>(unUploadPicList.values())));
            delayUploadPicInfo.setPicUrlKey(Utils.listToString(new ArrayList<Integer>(picUrlList.keySet())));
            delayUploadPicInfo.setPicUrlValue(Utils.listToString(new ArrayList<String>(picUrlList.values())));
            delayUploadPicInfo.setNeedUpload(true);
            DBDelayUploadPic.getInstance().saveOrUpdate(delayUploadPicInfo);
        }

        // Files that still need uploading are kept; only local copies that were uploaded are
        // removed from disk.
        uploadPicList.removeAll(unUploadPicList.values());
        for (String s : uploadPicList) {
            File f = new File(s);
            if (f.exists()) {
                // Deletion runs only after the server accepted the check, whether or not some
                // photos failed.
                f.delete();
            }
        }
    }

    @Override
    public void checkFail(int resultCode, String errorMessage) {
        btn_confirm.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + resultCode + ",message:" + errorMessage);
        ToastUtils.showShort(errorMessage);
        // The upload results stay in the lists, but the next confirm clears them and uploads every
        // photo again.
        isRequestData = false;
    }

    /**
     * Photos are uploaded one at a time: each call sends needUploadPicList.get(uploadIndex), and the
     * callback either moves on to the next index or, once uploadIndex reaches the list size, calls
     * requestCheck. A file that fails is retried once with reUpload set to true; if the retry also
     * fails, the file is recorded as not uploaded and the chain moves on.
     */
    private void uploadImage(String filepath, final boolean reUpload) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "filePath:" + filepath + ",reUpload:" + reUpload);
        ToastUtils.showShort("正在上传图片，请稍候");
        // Final copy so the callback can record this exact path in the result lists.
        final String filePath = filepath;

        final String urlString = "http://upload.example:18080/fsm/fsevice/uploadFile";
        RequestParams requestParams = new RequestParams(urlString);
        //参数分别为：账号、文件md5码、文件
        requestParams.addBodyParameter("account", userInfo.getAccountId());
        String md5Str = null;
        // If hashing throws, md5Str stays null and the request is still built and sent.
        try {
            md5Str = MD5.md5(new File(filepath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        requestParams.addBodyParameter("filemd5code", md5Str);

        requestParams.setMultipart(true);
        // Sent as the multipart part named file with type image/jpg, beside the account and hash
        // fields.
        requestParams.addBodyParameter("file", new File(filePath), "image/jpg");
        // The post is asynchronous and each next upload starts from its callback, so only one
        // upload is in flight at a time.
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A missing or non-numeric status, data or fullPath throws JSONException,
                    // which the catch sends down the same failure path.
                    int status = jsonObject.getInt("status");
                    // A reply only counts as a success when status is 200 and fullPath is
                    // non-empty; anything else goes to onfail for this same uploadIndex.
                    if (200 == status) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String fullPath = data.getString("fullPath");
                        if (fullPath != null && !fullPath.isEmpty()) {
                            // Keyed by the photo's index, so the paths keep the upload order.
                            picUrlList.put(uploadIndex, fullPath);
                            // Listed once even if the same path is queued twice, so dbSave does
                            // not try to delete it twice.
                            if (!uploadPicList.contains(filePath)) {
                                uploadPicList.add(filePath);
                            }
                            LogUtils.logd(TAG, LogUtils.getThreadName() + "picUrlList:" + picUrlList);
                            uploadIndex++;
                            // End of the queue: e.g. 5 queued with 5 server paths gives failFlag
                            // "2", and with 4 paths, one file having failed twice, gives "1".
                            if (needUploadPicList.size() == uploadIndex) {
                                if (needUploadPicList.size() == picUrlList.size()) {
                                    LogUtils.logd(TAG, LogUtils.getThreadName() + "check jiekou failFlag=2");
                                    failFlag = "2";
                                } else {
                                    LogUtils.logd(TAG, LogUtils.getThreadName() + "check jiekou failFlag=1");
                                    failFlag = "1";
                                }
                                requestCheck();
                            } else {
                                // The next photo starts with reUpload false, so each photo gets
                                // its own single retry.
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
                // Cancellation is only logged; neither the next upload nor requestCheck is started
                // from here.
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onCancelled");
            }

            @Override
            public void onFinished() {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onFinished");
            }

            private void onfail() {
                LogUtils.logd(TAG, LogUtils.getThreadName());
                // When every queued index already has a server path, the check is sent as fully
                // uploaded instead of retrying.
                if (needUploadPicList.size() == picUrlList.size()) {
                    failFlag = "2";
                    requestCheck();
                } else if (!reUpload) {
                    // The first failure of a photo retries the same index once.
                    uploadImage(needUploadPicList.get(uploadIndex), true);
                } else {
                    //存储不成功图片
                    if (!unUploadPicList.values().contains(filePath)) {
                        unUploadPicList.put(uploadIndex, filePath);
                    }
                    // After a failed retry the chain moves on as after a success; e.g. 3 photos
                    // with the second failing twice give picUrlList keys 0 and 2, unUploadPicList
                    // key 1 and failFlag "1".
                    uploadIndex++;
                    if (needUploadPicList.size() == uploadIndex) {
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "check jiekou failFlag=1,unUploadPicList:" + unUploadPicList);
                        failFlag = "1";
                        requestCheck();
                    } else {
                        uploadImage(needUploadPicList.get(uploadIndex), false);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results change nothing and are not saved.
        if (resultCode == RESULT_OK) {
            // Request code 10001 is the camera result for the fixed photo slots. Every other
            // result is passed to the extra-photo view.
            if (requestCode == StaticPhotoEditAdapter.REQUEST_CAMERA) {
                mPhotoEditAdapter.setTakePhotoData();
            } else {
                mPhotoView.onActivityResult(requestCode, resultCode, intent);
            }
            // Photo choices are saved per work order, and restored on the next visit.
            onSave();
        }
    }

    public void onSave() {
        SPStaticUtils.put(workOrderFlag.getWoCode() + keyCheckAddPhotoList, Utils.listToString(mPhotoView.getPhotoList()));
        SPStaticUtils.put(workOrderFlag.getWoCode() + keyCheckStaticPhotoList, Utils.listToString(mPhotoEditAdapter.getPhotoList()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every permission result goes to the extra-photo view, which asked for the camera or
        // storage access.
        mPhotoView.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    private void showTip(final List<String> staticPhotoList) {
        // The count is every fixed-slot entry plus every extra photo; e.g. two filled slots and
        // three extras show 共5张照片.
        final int size = staticPhotoList.size() + mPhotoView.getPhotoList().size();
        MyMessageDialog dialog = showDialog("共" + size + "张照片，确认上传？", true);
        dialog.setOnClickListener(new MyMessageDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                // Every confirm starts from empty result maps and a rebuilt upload list.
                unUploadPicList.clear();
                needUploadPicList.clear();
                uploadPicList.clear();
                picUrlList.clear();

                addStaticPhotoUrl(needUploadPicList, staticPhotoList);
                needUploadPicList.addAll(mPhotoView.getPhotoList());

                // Paths whose files have been deleted are dropped before uploading.
                List<String> removeList = new ArrayList<>();
                for (String photoUrl : needUploadPicList) {
                    if (!new File(photoUrl).exists()) {
                        removeList.add(photoUrl);
                    }
                }
                needUploadPicList.removeAll(removeList);

                // A fixed-slot photo that went missing stops the upload.
                if (needUploadPicList.size() > 0 && needUploadPicList.containsAll(staticPhotoList)) {
                    // The chain starts at index 0 with the button disabled, so a second confirm
                    // cannot start a parallel chain.
                    uploadIndex = 0;
                    btn_confirm.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    uploadImage(needUploadPicList.get(uploadIndex), false);
                } else {
                    ToastUtils.showShort("图片文件已被删除，请按返回键重新进入此页面");
                }
                LogUtils.log(TAG, "onConfirm needUploadPicList:" + needUploadPicList);
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
