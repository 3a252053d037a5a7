/*
 * Activity for recording one repair step on a work order: the user picks a handling way, attaches
 * before/after photos, extra photos, videos or expert photos, lists supplies, writes a process
 * note and submits. The way list starts with four fixed entries and gains more when the
 * maintenance-status response arrives, which also installs the selection listener and restores any
 * saved draft. Submitting runs setData (checks), then showTip (count and per-file flags), then
 * confirm (builds the file queue), then uploadImage (one file at a time, one retry each), then
 * requestCheck, which sends the request through the presenter. Drafts of media paths, supplies,
 * way and note live in the RepairItemInfo table, are written on back navigation and after media
 * results, and are read back by the init methods. secRepairSuccess clears drafts, stores failed
 * uploads for later and deletes uploaded local files.
 */
package com.welvivik.hy.station.activity.workorder;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miriza.common.utils.NetUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.workorder.adapter.AssemblyRvAdapter;
import com.welvivik.hy.station.activity.workorder.adapter.SuppliesRvAdapter;
import com.welvivik.hy.station.activity.workorder.constants.MaintenanceWay;
import com.welvivik.hy.station.db.DBDelayUploadPic;
import com.welvivik.hy.station.db.DelayUploadPicInfo;
import com.welvivik.hy.station.db.OrmLiteDBHelper;
import com.welvivik.hy.station.db.RepairItemInfo;
import com.welvivik.hy.station.service.BaiduLocationService;
import com.welvivik.hy.station.utils.RegexUtils;
import com.welvivik.hy.station.utils.Utils;
import com.welvivik.hy.station.view.CustomProgressDialog;
import com.welvivik.hy.station.view.MyMessageDialog;
import com.welvivik.hy.station.view.XCDropDownListView;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.welvolia.adapter.StaticPhotoEditAdapter;
import com.welvolia.bens.MediaPhoto;
import com.welvolia.widget.PhotoEditView;
import com.welvolia.widget.VideoEditView;
import com.telbelix.entity.CarCompMaintStatusInfo;
import com.telbelix.entity.DemarcateStatusInfo;
import com.telbelix.entity.FaultRecordInfo;
import com.telbelix.entity.MatterInfo;
import com.telbelix.entity.RepairItemDetailInfo;
import com.telbelix.entity.RequestRepair;
import com.telbelix.entity.ServerstationAssemblyInfo;
import com.telbelix.entity.StartRepairInfo;
import com.telbelix.entity.WorkOrderFlag;
import com.telbelix.model.RemoteService;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.GetCarCompMaintStatusImpl;
import com.telbelix.presenter.QueryDemarcateStatusImpl;
import com.telbelix.presenter.QueryServerstationAssemblyImpl;
import com.telbelix.presenter.SyncServerstationFaultRecordImpl;
import com.telbelix.presenter.workorder.WorkOrderSecRepairPresenterImpl;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Savepoint;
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
 * 工单维修
 */
public class WorkOrderRepairActivity extends AppBaseActivity implements View.OnClickListener, WorkOrderSecRepairPresenterImpl.WorkOrderSecRepairCallBack, GetCarCompMaintStatusImpl.CallBack, SyncServerstationFaultRecordImpl.SyncServerstationFaultRecordCallBack, QueryDemarcateStatusImpl.QueryDemarcateStatusCallBack {


    private final String TAG = WorkOrderRepairActivity.class.getSimpleName();
    /**
     * Positions in this array are used directly: position 4, the last entry, hides the diagnosis
     * and calibration panels and skips the diagnosis check in setData; position 1 also queries
     * calibration status; the request sends position + 1 as the replacement type.
     */
    private final String[] changeTypeNames = {"尿素泵", "行驶记录仪", "车身电脑", "电路板", "其他"};
    /**
     * Labels of the two slots in the static photo grid; setData requires a non-empty path in each
     * slot for every way except the support way, and its toast names the empty slot.
     */
    private final String[] names = {"维修前", "维修后"};
    /**
     * Request code for RecorderReplaceActivity; onActivityResult re-queries the calibration status
     * when a result comes back with it.
     */
    public static int RECORDER_REQUEST_CODE = 1;
    /**
     * Supplies added or edited through AddSuppliesActivity; the direct, change and add ways need
     * at least one before submitting, and the list's toString text goes into the draft row.
     */
    public List<MatterInfo> matterInfoList = new ArrayList<>();


    private XCDropDownListView mChangeType;
    private Button btn_addRepair;
    private Button btn_add_supplies;
    private Button btn_addRepair_small;
    private EditText et_info;
    private XCDropDownListView mSelectWay;
    private RecyclerView mRvAssembly;
    private ConstraintLayout mClHuanjianleixin;
    private ConstraintLayout mClZhenduanjieguo;
    private RelativeLayout mRlCalibration;
    private AssemblyRvAdapter mAssemblyRvAdapter;
    private RecyclerView mRvSupplies;
    private SuppliesRvAdapter mSuppliesRvAdapter;
    private TextView tv_tip;
    private TextView tv_tip_info;
    private PhotoEditView photoview_zhuanjia;
    private TextView tvCalibrationResult;
    private Button btnCalivration;

    /**
     * The dropdown's items are built from this list in the same order, so showClearHint can turn a
     * dropdown position straight into a way with mWays.get(position).
     */
    private List<MaintenanceWay> mWays = new ArrayList<>();
    private RequestRepair requestRepair = new RequestRepair();
    /**
     * Queue index mapped to the local path of each file that failed twice; a TreeMap iterates in
     * ascending index order, which keeps the key and value strings written by dbSave aligned.
     */
    private Map<Integer, String> unUploadPicList = new TreeMap<>();
    /**
     * Local paths to upload for the current submit, rebuilt by confirm in the order static slots,
     * extra photos, videos (or expert photos for the support way); picIndex walks through it.
     */
    private List<String> needUploadPicList = new ArrayList<>();
    /**
     * Local paths whose upload returned a remote path; after a successful submit dbSave deletes
     * these files from disk unless they are still pending in unUploadPicList.
     */
    private List<String> uploadPicList = new ArrayList<>();
    /**
     * Queue index mapped to the remote fullPath returned by the upload server; requestCheck reads
     * the values in index order.
     */
    private Map<Integer, String> picUrlList = new TreeMap<>();
    /**
     * Sent to the server: "2" when every queued file got a remote path, "1" when some failed or
     * when the support way submits with no files.
     */
    private String failFlag = "1";
    /**
     * Index into needUploadPicList of the file being uploaded; it advances after a success or
     * after a second failure, and reaching the list size ends the chain.
     */
    private int picIndex = 0;
    /**
     * Set while a repair request is in flight so requestCheck sends only one; secRepairSuccess and
     * secRepairFail clear it.
     */
    private boolean isRequestData;
    public MaintenanceWay dealWay;
    private CustomProgressDialog customProgress;
    private RecyclerView recycle_view;
    private StaticPhotoEditAdapter mPhotoEditAdapter;
    private PhotoEditView mPhotoView;
    private VideoEditView mVideoView;
    private GetCarCompMaintStatusImpl mGetCarCompMaintStatus;
    private BasePresenter.WordOrderSecRepairPresenter secRepairPresenter;
    private SyncServerstationFaultRecordImpl mSyncServerstationFaultRecord;
    private FaultRecordInfo mFaultRecordInfo;
    /**
     * Index 0 is shown for the photo-based ways and index 1 for the support way, chosen in
     * changeUI.
     */
    private String[] tips = {"提示：一个故障至少2张照片：维修前和维修后！", "提示：照片可不添加。"};
    private RepairItemDetailInfo mRepairItemDetailInfo;
    private int mFromType;
    private WorkOrderFlag workOrderFlag;

    private String mUniqueIndex; //unique
    /**
     * Result code of the last fault-record sync, success or failure; setData allows the change way
     * only when it equals RemoteService.SUCCESS, and it keeps its initial 0 until a sync answers.
     */
    private int mFaultResultCode;
    private QueryDemarcateStatusImpl mQueryDemarcateStatus;

    public RecyclerView getRvSupplies() {
        return mRvSupplies;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_workorder_repair);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started on each resume; setData later reads longitude and latitude from myApplication
        // when building the request.
        BaiduLocationService.start(this);
    }

    /**
     * @Description:初始化变量
     */
    @Override
    protected void initVariables() {
        final Intent intent = getIntent();
        // Defaults to -1 when absent; the code compares it with 1, 2 and 3, and 3 makes the screen
        // restore and save its draft under the passed detail's repairItemId instead of
        // mUniqueIndex.
        mFromType = intent.getIntExtra("fromType", -1);
        // The four ways every user sees; the maintenance-status success callback appends any extra
        // ones after these.
        mWays.add(MaintenanceWay.DIRECTREPAIR);
        mWays.add(MaintenanceWay.CHANGEREPAIR);
        mWays.add(MaintenanceWay.ADDREPAIR);
        mWays.add(MaintenanceWay.SUPPORTREPAIR);

        // Both extras are read here; workOrderFlag must be present because its work order code is
        // used immediately below, and the detail is dereferenced wherever mFromType is 3.
        mRepairItemDetailInfo = (RepairItemDetailInfo) intent.getSerializableExtra("mData");
        workOrderFlag = (WorkOrderFlag) intent.getSerializableExtra("workOrderFlag");
        // Draft key for screens not opened with fromType 3: the work order code followed by
        // milliseconds since boot, for example code W1 and 123456 give W1123456, so each opening
        // starts a new draft row.
        mUniqueIndex = workOrderFlag.getWoCode() + SystemClock.elapsedRealtime(); //unique
        // Each presenter gets this activity as both context and callback, so results arrive in the
        // callback methods below.
        mSyncServerstationFaultRecord = new SyncServerstationFaultRecordImpl(this, this);
        mGetCarCompMaintStatus = new GetCarCompMaintStatusImpl(this, this);
        mQueryDemarcateStatus = new QueryDemarcateStatusImpl(this, this);
    }


    /**
     * @Description:初始化View
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // One dialog is shared by the assembly query, the fault-record sync and the upload chain;
        // each of their result paths dismisses it.
        customProgress = new CustomProgressDialog(this);

        mRvSupplies = (RecyclerView) findViewById(R.id.rv_supplies);
        mRvSupplies.setLayoutManager(new LinearLayoutManager(this));
        // The supplies adapter receives the vehicle and work order codes; its refresh and position
        // are used when supplies are added, edited or restored.
        mSuppliesRvAdapter = new SuppliesRvAdapter(this, workOrderFlag.getVinCode(), workOrderFlag.getWoCode());
        mRvSupplies.setAdapter(mSuppliesRvAdapter);

        // Manual retry of the diagnosis sync, needed when the automatic sync failed and setData
        // blocks the change way.
        findViewById(R.id.btn_get).setOnClickListener(this);
        mChangeType = (XCDropDownListView) findViewById(R.id.xc_huanjianleixin);
        mChangeType.setItemsData(Arrays.asList(changeTypeNames));
        mChangeType.setDefaultData("请选择");
        mClHuanjianleixin = (ConstraintLayout) findViewById(R.id.cl_huanjianleixin);
        mRlCalibration = (RelativeLayout) findViewById(R.id.cl_calibration_result);
        mClZhenduanjieguo = (ConstraintLayout) findViewById(R.id.cl_zhenduanjieguo);
        ImageView iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        iv_arrow.setOnClickListener(this);
        tv_tip = ((TextView) findViewById(R.id.tv_tip));
        tv_tip_info = ((TextView) findViewById(R.id.tv_tip_info));
        tvCalibrationResult = (TextView) findViewById(R.id.tv_calibration_result);
        btnCalivration = (Button) findViewById(R.id.btn_calibration);
        btnCalivration.setOnClickListener(this);
        tv_tip_info.setOnClickListener(this);
        et_info = (EditText) findViewById(R.id.et_operateInfo);
        btn_addRepair = (Button) findViewById(R.id.btn_addRepair);
        btn_add_supplies = (Button) findViewById(R.id.btn_add_supplies);

        btn_addRepair_small = (Button) findViewById(R.id.btn_addRepair_small);
        btn_add_supplies.setOnClickListener(this);
        btn_addRepair_small.setOnClickListener(this);

        mSelectWay = (XCDropDownListView) findViewById(R.id.view_select_way);
        mSelectWay.setDefaultData("请选择");
        mRvAssembly = (RecyclerView) findViewById(R.id.rv_assembly);

        // Three-column grid of assembly items, shown only for the support way by changeUI.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        mRvAssembly.setLayoutManager(manager);
        mAssemblyRvAdapter = new AssemblyRvAdapter(this, workOrderFlag);
        mRvAssembly.setAdapter(mAssemblyRvAdapter);

        iv_arrow.setOnClickListener(this);
        btn_addRepair.setOnClickListener(this);

        secRepairPresenter = new WorkOrderSecRepairPresenterImpl(this, this);
        // These four init methods read mFromType and mRepairItemDetailInfo, so initVariables must
        // have run first.
        initStaticPhotoView(); //静态照片
        initAddPhotoView();    //图片添加照片
        initAddVideoView();
        initAddZhuanjiaPhotoView();

        // Choosing the last change type hides the diagnosis and calibration panels; any other type
        // starts a fault-record sync, and position 1 also queries calibration status while other
        // positions hide the calibration panel.
        mChangeType.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 4) {
                    mClZhenduanjieguo.setVisibility(View.GONE);
                    mRlCalibration.setVisibility(View.GONE);
                } else {
                    tv_tip_info.setText("加载中......");
                    customProgress.show();
                    mClZhenduanjieguo.setVisibility(View.VISIBLE);
                    mSyncServerstationFaultRecord.syncServerstationFaultRecord(userInfo.getToken(), workOrderFlag.getWoCode(), workOrderFlag.getVinCode());
                    if (position == 1) {
                        mQueryDemarcateStatus.queryDemarcateStatus(userInfo.getToken(), workOrderFlag.getWoCode());
                    } else {
                        mRlCalibration.setVisibility(View.GONE);
                    }
                }
            }
        });

    }


    /**
     * 初始化静态照片
     */
    private void initStaticPhotoView() {
        // Adapter with two fixed slots labelled from names, in a two-column grid.
        mPhotoEditAdapter = new StaticPhotoEditAdapter(this, 2, Arrays.asList(names), R.layout.list_item_mark_image_big);
        recycle_view = ((RecyclerView) findViewById(R.id.recycle_view));
        recycle_view.setLayoutManager(new GridLayoutManager(this, 2));
        recycle_view.setHasFixedSize(true);
        recycle_view.setAdapter(mPhotoEditAdapter);

        // Only fromType 3 restores paths: detail type 1 takes them from the intent's detail
        // object, type 2 from the saved draft row; other types keep the empty string and nothing
        // is restored.
        String keyCheckStaticPhotoListStr = "";
        if (mFromType == 3) {
            switch (mRepairItemDetailInfo.type) {
                case 1:
                    keyCheckStaticPhotoListStr = mRepairItemDetailInfo.keyCheckStaticPhotoListStr;
                    String keyCheckAddPhotoListStr = mRepairItemDetailInfo.keyCheckAddPhotoListStr;
                    String keyZJAddPhotoListStr = mRepairItemDetailInfo.keyZJAddPhotoListStr;
                    break;
                case 2:
                    RepairItemInfo repairItemInfo = queryDB(mRepairItemDetailInfo.repairItemId);
                    if (repairItemInfo != null) {
                        keyCheckStaticPhotoListStr = repairItemInfo.keyCheckStaticPhotoList;
                    }
                    break;
            }
        }

        if (!TextUtils.isEmpty(keyCheckStaticPhotoListStr)) {
            List<String> staticPhotoList = Utils.stringToList(keyCheckStaticPhotoListStr);
            //avoid already deleted

            for (int i = 0; i < staticPhotoList.size(); i++) {
                String pic = staticPhotoList.get(i);
                File mFile = new File(pic);
                if (mFile == null || !mFile.exists()) {
                    staticPhotoList.set(i, "");
                }
            }

            mPhotoEditAdapter.setUrlList(staticPhotoList);

        }
    }

    /**
     * Returns the first draft row with this repairItemId; an empty result makes get(0) throw,
     * which is caught, so callers get null and must check it.
     */
    private RepairItemInfo queryDB(String indexStr) {
        RepairItemInfo info;
        try {
            OrmLiteDBHelper dbHelper = OrmLiteDBHelper.getInstance();
            Dao<RepairItemInfo, Integer> dao = dbHelper.getDao(RepairItemInfo.class);
            List<RepairItemInfo> query = dao.queryBuilder().where().eq("repairItemId", indexStr).query();
            info = query.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            info = null;
        }

        return info;
    }

    /**
     * 初始化添加照片
     */
    private void initAddPhotoView() {
        mPhotoView = (PhotoEditView) findViewById(R.id.photoview);
        // Extra photos view; unlike the static grid, missing files are dropped from the restored
        // list rather than blanked.
        mPhotoView.setMaxCount(8, 3, null);

        String keyCheckAddPhotoListStr = "";
        if (mFromType == 3) {
            switch (mRepairItemDetailInfo.type) {
                case 1:
                    keyCheckAddPhotoListStr = mRepairItemDetailInfo.keyCheckAddPhotoListStr;
                    break;
                case 2:
                    RepairItemInfo repairItemInfo = queryDB(mRepairItemDetailInfo.repairItemId);
                    if (repairItemInfo != null) {
                        keyCheckAddPhotoListStr = repairItemInfo.keyCheckAddPhotoList;
                    }
                    break;
            }
        }

        // Restored paths whose files no longer exist are removed, and the view is filled only if
        // any remain.
        if (!TextUtils.isEmpty(keyCheckAddPhotoListStr)) {
            List<String> photoViewList = Utils.stringToList(keyCheckAddPhotoListStr);

            //avoid already deleted
            List<String> removeList = new ArrayList<>();
            for (String photoUrl : photoViewList) {
                File mFile = new File(photoUrl);
                if (mFile == null || !mFile.exists()) {
                    removeList.add(photoUrl);
                }
            }
            photoViewList.removeAll(removeList);

            if (photoViewList != null && photoViewList.size() > 0) {
                mPhotoView.setList(photoViewList, null);
            }

        }
    }

    /**
     * Makes the video view visible only when the station's isVideo flag is "1"; it does not hide
     * it otherwise, and changeUI hides it for the support way.
     */
    private void showVideoEditView() {
        String isVideo = myApplication.getStationInfo().getIsVideo();
        if (TextUtils.equals(isVideo, "1")) {
            mVideoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加视频
     */
    private void initAddVideoView() {
        mVideoView = ((VideoEditView) findViewById(R.id.photoview_video));

        // Visibility is decided before restoring, while restoring follows the same fromType 3 /
        // detail type rules as the photo views.
        showVideoEditView();
        mVideoView.setMaxCount(5, 3, null);

        String keyCheckAddVideoListStr = "";
        if (mFromType == 3) {
            switch (mRepairItemDetailInfo.type) {
                case 1:
                    keyCheckAddVideoListStr = mRepairItemDetailInfo.keyCheckAddVideoListStr;
                    break;
                case 2:
                    RepairItemInfo repairItemInfo = queryDB(mRepairItemDetailInfo.repairItemId);
                    if (repairItemInfo != null) {
                        keyCheckAddVideoListStr = repairItemInfo.keyCheckAddVideoList;
                    }
                    break;
            }
        }

        // Same existence filter as the photo list: deleted video files are dropped before the view
        // is filled.
        if (!TextUtils.isEmpty(keyCheckAddVideoListStr)) {
            List<String> videoViewList = Utils.stringToList(keyCheckAddVideoListStr);

            //avoid already deleted
            List<String> removeList = new ArrayList<>();
            for (String videoUrl : videoViewList) {
                File mFile = new File(videoUrl);
                if (mFile == null || !mFile.exists()) {
                    removeList.add(videoUrl);
                }
            }
            videoViewList.removeAll(removeList);

            if (videoViewList != null && videoViewList.size() > 0) {
                mVideoView.setList(videoViewList, null);
            }

        }
    }


    /**
     * 初始化添加专家照片
     */
    private void initAddZhuanjiaPhotoView() {
        photoview_zhuanjia = (PhotoEditView) findViewById(R.id.photoview_zhuanjia);

        // Expert photos view, used instead of the static grid and extra photos when the support
        // way is selected.
        photoview_zhuanjia.setMaxCount(10, 3, null);
        String keyZJAddPhotoListStr = "";
        if (mFromType == 3) {
            switch (mRepairItemDetailInfo.type) {
                case 1:
                    String keyCheckStaticPhotoListStr = mRepairItemDetailInfo.keyCheckStaticPhotoListStr;
                    String keyCheckAddPhotoListStr = mRepairItemDetailInfo.keyCheckAddPhotoListStr;
                    keyZJAddPhotoListStr = mRepairItemDetailInfo.keyZJAddPhotoListStr;
                    break;
                case 2:
                    RepairItemInfo repairItemInfo = queryDB(mRepairItemDetailInfo.repairItemId);
                    if (repairItemInfo != null) {
                        keyZJAddPhotoListStr = repairItemInfo.keyZJAddPhotoList;
                    }
                    break;
            }
        }
        // Restored expert paths are filtered for existing files the same way as the other lists.
        if (!TextUtils.isEmpty(keyZJAddPhotoListStr)) {
            List<String> photoViewList = Utils.stringToList(keyZJAddPhotoListStr);

            //avoid already deleted
            List<String> removeList = new ArrayList<>();
            for (String photoUrl : photoViewList) {
                File mFile = new File(photoUrl);
                if (mFile == null || !mFile.exists()) {
                    removeList.add(photoUrl);
                }
            }
            photoViewList.removeAll(removeList);

            if (photoViewList != null && photoViewList.size() > 0) {
                photoview_zhuanjia.setList(photoViewList, null);
            }
        }
    }


    /**
     * @Description:初始化数据
     */
    @Override
    protected void loadData() {
        // 加载组件
        getServerstationAssembly();
        // 维保
        mGetCarCompMaintStatus.getCarCompMaintStatus(userInfo.getToken(), workOrderFlag.getVinCode(), workOrderFlag.getWoCode());
    }

    /**
     * 加载组件
     */
    private void getServerstationAssembly() {
        // The callback dismisses the shared dialog; a non-empty list fills the assembly grid, an
        // empty list leaves it unchanged, and a failure only shows the server message.
        QueryServerstationAssemblyImpl presenter = new QueryServerstationAssemblyImpl(new QueryServerstationAssemblyImpl.QueryServerstationAssemblyCallBack() {
            @Override
            public void queryServerstationAssemblySuccess(ServerstationAssemblyInfo serverstationAssemblyInfo) {
                customProgress.dismiss();
                if (serverstationAssemblyInfo.getList().size() != 0) {
                    mAssemblyRvAdapter.setInfoList(serverstationAssemblyInfo.getList());
                }
            }

            @Override
            public void queryServerstationAssemblyFail(int resultCode, String message) {
                customProgress.dismiss();
                ToastUtils.showShort(message);
            }
        }, this);
        // The dialog is shown before the request so the callback's dismiss always has a dialog to
        // close.
        customProgress.show();
        presenter.queryServerstationAssembly(userInfo.getToken(), workOrderFlag.getWoCode());
    }

    /**
     * @Description: 获取已拍摄的照片数据集合
     */
    public ArrayList<MediaPhoto> getStaticPreviewPhotoData() {
        // For the support way the static grid is hidden, so an empty list is returned instead of
        // its photos.
        ArrayList<MediaPhoto> mPhotos = new ArrayList<>();
        if (!MaintenanceWay.SUPPORTREPAIR.getName().equals(mSelectWay.getData()))
            mPhotos = mPhotoEditAdapter.getPreviewPhotoData();
        return mPhotos;
    }

    public ArrayList<MediaPhoto> getAddPreviewPhotoData() {
        return mPhotoView.getPreviewPhotoData();
    }

    public ArrayList<MediaPhoto> getAddPreviewVideoData() {
        return mVideoView.getPreviewPhotoData();
    }

    /**
     * @Description:去除静态照片的空值
     */
    private void addStaticPhotoUrl(List<String> list, List<String> urlList) {
        // Copies only non-empty slot paths, so a blank slot left by the restore logic is not
        // queued for upload.
        for (int i = 0; i < urlList.size(); i++) {
            if (!TextUtils.isEmpty(urlList.get(i)))
                list.add(urlList.get(i));
        }
    }


    /**
     * @Description:点击事件集合
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The arrow saves the draft before closing, matching what the back key does.
            case R.id.iv_arrow:
                saveRemarkToDB();
                finish();
                break;
            case R.id.tv_tip_info:
                // Opens the fault record only after a sync has returned data; before that the tap
                // is ignored.
                if (mFaultRecordInfo != null) {
                    startActivity(new Intent(this, FaultRecordActivity.class).putExtra("faultRecordId", mFaultRecordInfo.getFaultRecordId()));
                }
                break;
            case R.id.btn_get:
                tv_tip_info.setText("加载中......");
                customProgress.show();
                mSyncServerstationFaultRecord.syncServerstationFaultRecord(userInfo.getToken(), workOrderFlag.getWoCode(), workOrderFlag.getVinCode());
                break;
            // Both submit buttons run the same checks; changeUI decides which one is visible for
            // the chosen way.
            case R.id.btn_addRepair:
            case R.id.btn_addRepair_small:
                //开始上传
                setData();
                break;
            case R.id.btn_calibration:
                // Opens the calibration screen; its result triggers a fresh calibration status
                // query in onActivityResult.
                Intent intent = new Intent(this, RecorderReplaceActivity.class);
                intent.putExtra("workOrderFlag", workOrderFlag);
                startActivityForResult(intent, RECORDER_REQUEST_CODE);
                break;
            // Request code 1010 is matched in onActivityResult to add or replace a supply entry.
            case R.id.btn_add_supplies:
                //添加物料

                startActivityForResult(new Intent(this, AddSuppliesActivity.class)
                        .putExtra("disposeType", dealWay)
                        .putExtra("vinCode", workOrderFlag.getVinCode())
                        .putExtra("woCode", workOrderFlag.getWoCode())
                        .putExtra("hasDutyMantence", checkHasDutyMantence()), 1010);
                break;

            default:
                break;
        }
    }

    /**
     * True as soon as one supply has a duty flag equal to "1"; an empty list gives false.
     */
    public boolean checkHasDutyMantence() {
        boolean hasDutyMantence = false;
        for (MatterInfo info : matterInfoList) {
            if (info.getDutyMantence().equals("1")) {
                hasDutyMantence = true;
                break;
            }
        }
        return hasDutyMantence;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Saving happens before the default handling, which closes the activity, so the draft is
        // written first.
        if (keyCode == event.KEYCODE_BACK) {
            saveRemarkToDB();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Writes the whole draft (media paths, supplies text, chosen way, note) inside one
     * transaction: a savepoint is set, autocommit turned off, and the savepoint is committed at
     * the end or rolled back on any exception.
     */
    private void saveRemarkToDB() {
        AndroidDatabaseConnection connection = null;
        Savepoint savepoint = null;
        try {
            OrmLiteDBHelper dbHelper = OrmLiteDBHelper.getInstance();
            Dao<RepairItemInfo, Integer> dao = dbHelper.getDao(RepairItemInfo.class);

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            connection = new AndroidDatabaseConnection(db, true);
            savepoint = connection.setSavePoint("start");
            connection.setAutoCommit(false);

            // With fromType 3 the row key is the detail's repairItemId; the first save creates the
            // row and later saves update it.
            if (mFromType == 3) {
                List<RepairItemInfo> info = dao.queryBuilder().where().eq("repairItemId", mRepairItemDetailInfo.repairItemId).query();
                if (info.size() == 0) {
                    RepairItemInfo repairItemInfo = new RepairItemInfo();
                    repairItemInfo.repairItemId = mRepairItemDetailInfo.repairItemId;
                    repairItemInfo.username = userInfo.getAccountId();
                    repairItemInfo.woCode = workOrderFlag.getWoCode();

                    repairItemInfo.keyCheckAddPhotoList = Utils.listToString(mPhotoView.getPhotoList());
                    repairItemInfo.keyCheckAddVideoList = Utils.listToString(mVideoView.getPhotoList());
                    repairItemInfo.keyCheckStaticPhotoList = Utils.listToString(mPhotoEditAdapter.getPhotoList());
                    repairItemInfo.keyZJAddPhotoList = Utils.listToString(photoview_zhuanjia.getPhotoList());
                    // initSelectWay later parses this column with Gson and ignores parse failures,
                    // leaving the supplies list empty.
                    repairItemInfo.matterInfoListJsonStr = matterInfoList.toString();
                    // The way's index is stored as an integer; initSelectWay treats 0 as no saved
                    // way, and a non-numeric index throws here and rolls the save back.
                    if (ObjectUtils.isNotEmpty(dealWay))
                        repairItemInfo.remarkLastIndex = Integer.parseInt(dealWay.getIndex());
                    repairItemInfo.tempRemark = et_info.getText().toString();

                    dao.create(repairItemInfo);
                } else {
                    RepairItemInfo repairItemInfo = info.get(0);

                    repairItemInfo.keyCheckAddPhotoList = Utils.listToString(mPhotoView.getPhotoList());
                    repairItemInfo.keyCheckAddVideoList = Utils.listToString(mVideoView.getPhotoList());
                    repairItemInfo.keyCheckStaticPhotoList = Utils.listToString(mPhotoEditAdapter.getPhotoList());
                    repairItemInfo.keyZJAddPhotoList = Utils.listToString(photoview_zhuanjia.getPhotoList());
                    repairItemInfo.matterInfoListJsonStr = matterInfoList.toString();
                    if (ObjectUtils.isNotEmpty(dealWay))
                        repairItemInfo.remarkLastIndex = Integer.parseInt(dealWay.getIndex());
                    repairItemInfo.tempRemark = et_info.getText().toString();
                    dao.createOrUpdate(repairItemInfo);
                }
            } else {
                // Other screens key the row by mUniqueIndex, so each opening of the screen owns
                // its own draft row.
                List<RepairItemInfo> info = dao.queryBuilder().where().eq("repairItemId", mUniqueIndex).query();
                if (ObjectUtils.isEmpty(info)) {
                    //create
                    RepairItemInfo repairItemInfo = new RepairItemInfo();
                    repairItemInfo.repairItemId = mUniqueIndex;
                    repairItemInfo.username = userInfo.getAccountId();
                    repairItemInfo.woCode = workOrderFlag.getWoCode();

                    repairItemInfo.keyCheckAddPhotoList = Utils.listToString(mPhotoView.getPhotoList());
                    repairItemInfo.keyCheckAddVideoList = Utils.listToString(mVideoView.getPhotoList());
                    repairItemInfo.keyCheckStaticPhotoList = Utils.listToString(mPhotoEditAdapter.getPhotoList());
                    repairItemInfo.keyZJAddPhotoList = Utils.listToString(photoview_zhuanjia.getPhotoList());
                    repairItemInfo.matterInfoListJsonStr = matterInfoList.toString();
                    if (ObjectUtils.isNotEmpty(dealWay))
                        repairItemInfo.remarkLastIndex = Integer.parseInt(dealWay.getIndex());
                    repairItemInfo.tempRemark = et_info.getText().toString();

                    LogUtils.i(repairItemInfo);
                    dao.createOrUpdate(repairItemInfo);

                } else {
                    RepairItemInfo repairItemInfo = info.get(0);

                    repairItemInfo.keyCheckAddPhotoList = Utils.listToString(mPhotoView.getPhotoList());
                    repairItemInfo.keyCheckAddVideoList = Utils.listToString(mVideoView.getPhotoList());

                    repairItemInfo.keyCheckStaticPhotoList = Utils.listToString(mPhotoEditAdapter.getPhotoList());
                    repairItemInfo.keyZJAddPhotoList = Utils.listToString(photoview_zhuanjia.getPhotoList());
                    repairItemInfo.matterInfoListJsonStr = matterInfoList.toString();
                    if (ObjectUtils.isNotEmpty(dealWay))
                        repairItemInfo.remarkLastIndex = Integer.parseInt(dealWay.getIndex());
                    repairItemInfo.tempRemark = et_info.getText().toString();
                    dao.createOrUpdate(repairItemInfo);
                }
            }

            // The cleanup looks only at the mUniqueIndex row, so rows saved under a detail's
            // repairItemId are not touched here.
            List<RepairItemInfo> info = dao.queryBuilder().where().eq("repairItemId", mUniqueIndex).query();

            //如果内容为空，则删除db
            if (ObjectUtils.isNotEmpty(info)) {
                LogUtils.i(info);
                RepairItemInfo repairItemInfo = info.get(0);

                // A draft with no chosen way, an empty note and all three list strings shorter
                // than 5 characters is deleted; the expert photo list is not part of this check.
                if (ObjectUtils.isEmpty(dealWay)
                        && ObjectUtils.isEmpty(repairItemInfo.tempRemark)
                        && repairItemInfo.keyCheckStaticPhotoList.length() < 5
                        && repairItemInfo.keyCheckAddPhotoList.length() < 5
                        && repairItemInfo.keyCheckAddVideoList.length() < 5) {
                    deleteDB(mUniqueIndex);
                }
            }
            connection.commit(savepoint);
        } catch (Exception e) {
            e.printStackTrace();
            if (connection != null) {
                try {
                    connection.rollback(savepoint);
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes every row with the given repairItemId; a database error is only logged, so callers
     * continue as if it succeeded.
     */
    private void deleteDB(String repairItemId) {
        try {
            OrmLiteDBHelper dbHelper = OrmLiteDBHelper.getInstance();
            Dao<RepairItemInfo, Integer> dao = dbHelper.getDao(RepairItemInfo.class);
            DeleteBuilder<RepairItemInfo, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("repairItemId", repairItemId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 二次维修接口请求
     */
    private void requestCheck() {
        // A second call while a request is in flight does nothing, which stops the upload chain or
        // a repeat tap from sending two requests.
        if (!isRequestData) {
            isRequestData = true;
            // Only a complete upload attaches remote paths: values ending in mp4 go to the media
            // field, the rest to the picture field, in queue order; for example {0:a.jpg, 1:b.mp4,
            // 2:c.jpg} gives pictures a,c and media b.
            if ("2".equals(failFlag)) {
                List<String> picUrls = new ArrayList<String>();
                List<String> mediaUrls = new ArrayList<String>();
                if (picUrlList != null && picUrlList.size() > 0) {
                    for (String url : picUrlList.values()) {
                        if (url.endsWith("mp4")) {
                            mediaUrls.add(url);
                        } else {
                            picUrls.add(url);
                        }
                    }
                }
                requestRepair.setPicUrl(Utils.listToString(picUrls));
                requestRepair.setMediaUrl(Utils.listToString(mediaUrls));
            }
            requestRepair.setFailFlag(failFlag);
            // The total counts every queued file, including any that failed, so the server can
            // compare it with the paths it received.
            requestRepair.setTotalFileCnt(String.valueOf(needUploadPicList.size()));
            requestRepair.setOpType("2");
            secRepairPresenter.secRepair(requestRepair);
        }
    }

    @Override
    public void secRepairSuccess(StartRepairInfo object) {
        // Drafts keyed by mUniqueIndex are removed after a successful submit for fromType 1 and 2.
        if (mFromType == 1 || mFromType == 2) {
            deleteDB(mUniqueIndex);
        }

        if (mFromType == 3) {
            switch (mRepairItemDetailInfo.type) {
                case 1:
                    // Detail type 1 keeps its state in shared preferences keyed by work order
                    // code: the static key gets the adapter's getNullUrl list and the two
                    // added-photo keys are emptied; type 2 deletes its draft row instead.
                    SPStaticUtils.put(workOrderFlag.getWoCode() + "_repairStatPhotos", Utils.listToString(mPhotoEditAdapter.getNullUrl()));
                    SPStaticUtils.put(workOrderFlag.getWoCode() + "_repairAddPhotos", "");
                    SPStaticUtils.put(workOrderFlag.getWoCode() + "_repairZJAddPhotos", "");
                    break;
                case 2:
                    deleteDB(mRepairItemDetailInfo.repairItemId);
                    break;
            }
        }

        // Failed uploads are recorded and local files removed before the screen closes.
        dbSave(object);

        ToastUtils.showShort("提交成功");
        isRequestData = false;
        finish();
    }

    private void dbSave(StartRepairInfo object) {
        // Delayed-upload data is stored only when some files failed, the submit went out with flag
        // "1" and the server returned a record id to attach them to.
        if ("1".equals(failFlag) && object != null && !TextUtils.isEmpty(object.getRecordId()) && unUploadPicList.size() > 0) {
            // fail
            DelayUploadPicInfo delayUploadPicInfo = DBDelayUploadPic.getInstance().queryInfoByCodeAccountId(workOrderFlag.getWoCode(), userInfo.getAccountId(), object.getRecordId());
            if (delayUploadPicInfo == null) {
                delayUploadPicInfo = new DelayUploadPicInfo();
                delayUploadPicInfo.setWoCode(workOrderFlag.getWoCode());
                delayUploadPicInfo.setAccountId(userInfo.getAccountId());
            }
            delayUploadPicInfo.setRecordId(object.getRecordId());
            // Keys and values are saved as separate strings; both come from TreeMaps iterated in
            // index order, so the nth key belongs to the nth value.
            delayUploadPicInfo.setUnUploadUrlKey(Utils.listToString(new ArrayList<>(unUploadPicList.keySet())));
            delayUploadPicInfo.setUnUploadUrlValue(Utils.listToString(new ArrayList<>(unUploadPicList.values())));
            delayUploadPicInfo.setPicUrlKey(Utils.listToString(new ArrayList<>(picUrlList.keySet())));
            delayUploadPicInfo.setPicUrlValue(Utils.listToString(new ArrayList<>(picUrlList.values())));
            delayUploadPicInfo.setNeedUpload(true);
            DBDelayUploadPic.getInstance().saveOrUpdate(delayUploadPicInfo);
        }


        // Files still pending upload stay on disk for the delayed upload; every other successfully
        // uploaded local file is deleted.
        uploadPicList.removeAll(unUploadPicList.values());
        for (String s : uploadPicList) {
            File f = new File(s);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    @Override
    public void secRepairFail(int resultCode, String message) {
        // Only btn_addRepair is re-enabled, because setData passes that button to showTip and
        // confirm; clearing isRequestData lets the user submit again.
        customProgress.dismiss();
        btn_addRepair.setEnabled(true);
        com.miriza.common.utils.LogUtils.logd(TAG, com.miriza.common.utils.LogUtils.getThreadName() + ">>>> resultCode:" + resultCode + ",message:" + message);
        ToastUtils.showShort(message);
        isRequestData = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely, including the draft save.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1010 && data != null) {
                MatterInfo matterInfo = (MatterInfo) data.getSerializableExtra("MatterInfo");
                // An edited supply replaces the entry at the adapter's stored position; a new one
                // is appended, and the adapter is refreshed with the whole list.
                if (matterInfo.isEdit == true) {
                    matterInfoList.set(mSuppliesRvAdapter.position, matterInfo);
                } else {
                    matterInfoList.add(matterInfo);
                }
                mSuppliesRvAdapter.refresh(matterInfoList);
                // Supply and calibration results return early; only media results reach onSave
                // below.
                return;
            } else if (requestCode == RECORDER_REQUEST_CODE && data != null) {
                // 标定记录仪 结果返回，更新视图
                mQueryDemarcateStatus.queryDemarcateStatus(userInfo.getToken(), workOrderFlag.getWoCode());
                return;
            } else if (requestCode == StaticPhotoEditAdapter.REQUEST_CAMERA) {
                // 对于拍照的 特殊处理
                mPhotoEditAdapter.setTakePhotoData();
            } else if (!MaintenanceWay.SUPPORTREPAIR.getName().equals(mSelectWay.getData())) {
                mPhotoView.onActivityResult(requestCode, resultCode, data);
                mVideoView.onActivityResult(requestCode, resultCode, data);
            } else {
                photoview_zhuanjia.onActivityResult(requestCode, resultCode, data);
            }
            // Persists the updated media paths so a crash or kill after taking photos keeps them.
            onSave();
        }
    }

    /**
     * Same transaction pattern as saveRemarkToDB but writes only the four media path lists,
     * leaving supplies, way and note as they were, and it does not delete empty drafts.
     */
    public void onSave() {
        AndroidDatabaseConnection connection = null;
        Savepoint savepoint = null;
        try {
            OrmLiteDBHelper dbHelper = OrmLiteDBHelper.getInstance();
            Dao<RepairItemInfo, Integer> dao = dbHelper.getDao(RepairItemInfo.class);

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            connection = new AndroidDatabaseConnection(db, true);
            savepoint = connection.setSavePoint("start");
            connection.setAutoCommit(false);

            if (mFromType == 3) {
                List<RepairItemInfo> info = dao.queryBuilder().where().eq("repairItemId", mRepairItemDetailInfo.repairItemId).query();
                if (info.size() == 0) {
                    RepairItemInfo repairItemInfo = new RepairItemInfo();
                    repairItemInfo.repairItemId = mRepairItemDetailInfo.repairItemId;
                    repairItemInfo.username = userInfo.getAccountId();
                    repairItemInfo.woCode = workOrderFlag.getWoCode();

                    repairItemInfo.keyCheckAddPhotoList = Utils.listToString(mPhotoView.getPhotoList());
                    repairItemInfo.keyCheckAddVideoList = Utils.listToString(mVideoView.getPhotoList());

                    repairItemInfo.keyCheckStaticPhotoList = Utils.listToString(mPhotoEditAdapter.getPhotoList());
                    repairItemInfo.keyZJAddPhotoList = Utils.listToString(photoview_zhuanjia.getPhotoList());
                    dao.create(repairItemInfo);
                } else {
                    RepairItemInfo repairItemInfo = info.get(0);

                    repairItemInfo.keyCheckAddPhotoList = Utils.listToString(mPhotoView.getPhotoList());
                    repairItemInfo.keyCheckAddVideoList = Utils.listToString(mVideoView.getPhotoList());

                    repairItemInfo.keyCheckStaticPhotoList = Utils.listToString(mPhotoEditAdapter.getPhotoList());
                    repairItemInfo.keyZJAddPhotoList = Utils.listToString(photoview_zhuanjia.getPhotoList());
                    dao.createOrUpdate(repairItemInfo);
                }
            } else {
                List<RepairItemInfo> info = dao.queryBuilder().where().eq("repairItemId", mUniqueIndex).query();
                if (info.size() == 0) {
                    //create
                    RepairItemInfo repairItemInfo = new RepairItemInfo();
                    repairItemInfo.repairItemId = mUniqueIndex;
                    repairItemInfo.username = userInfo.getAccountId();
                    repairItemInfo.woCode = workOrderFlag.getWoCode();

                    repairItemInfo.keyCheckAddPhotoList = Utils.listToString(mPhotoView.getPhotoList());
                    repairItemInfo.keyCheckAddVideoList = Utils.listToString(mVideoView.getPhotoList());
                    repairItemInfo.keyCheckStaticPhotoList = Utils.listToString(mPhotoEditAdapter.getPhotoList());
                    repairItemInfo.keyZJAddPhotoList = Utils.listToString(photoview_zhuanjia.getPhotoList());
                    dao.create(repairItemInfo);
                } else {
                    RepairItemInfo repairItemInfo = info.get(0);

                    repairItemInfo.keyCheckAddPhotoList = Utils.listToString(mPhotoView.getPhotoList());
                    repairItemInfo.keyCheckAddVideoList = Utils.listToString(mVideoView.getPhotoList());
                    repairItemInfo.keyCheckStaticPhotoList = Utils.listToString(mPhotoEditAdapter.getPhotoList());
                    repairItemInfo.keyZJAddPhotoList = Utils.listToString(photoview_zhuanjia.getPhotoList());
                    dao.createOrUpdate(repairItemInfo);
                }
            }

            connection.commit(savepoint);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                connection.rollback(savepoint);
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go to the same views that receive media results, chosen by the
        // current dropdown text.
        if (!MaintenanceWay.SUPPORTREPAIR.getName().equals(mSelectWay.getData())) {
            mPhotoView.onRequestPermissionResult(requestCode, permissions, grantResults);
            mVideoView.onRequestPermissionResult(requestCode, permissions, grantResults);
        } else {
            photoview_zhuanjia.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Uploads one file; each next upload is started from this call's callback, so files go up
     * strictly one after another in queue order.
     */
    private void uploadImage(final String filePath, final boolean reUpload) {
        com.miriza.common.utils.LogUtils.logd(TAG, com.miriza.common.utils.LogUtils.getThreadName() + "filePath:" + filePath + ",reUpload:" + reUpload);
        ToastUtils.showShort("正在上传图片，请稍候");

        String urlString = "http://upload.example:18080/fsm/fsevice/uploadFile";
        com.miriza.common.utils.LogUtils.log(TAG, "uploadImage URL :" + urlString);
        RequestParams requestParams = new RequestParams(urlString);
        requestParams.addBodyParameter("account", userInfo.getAccountId());
        String md5Str = null;
        try {
            // The file's MD5 is sent with it; if the file cannot be read the parameter is sent as
            // null.
            md5Str = MD5.md5(new File(filePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        requestParams.addBodyParameter("filemd5code", md5Str);
        requestParams.setMultipart(true);
        // Files ending in mp4 are sent with a video content type, everything else as a JPEG image.
        if (filePath.endsWith("mp4")) {
            requestParams.addBodyParameter("file", new File(filePath), "video/quicktime");
        } else {
            requestParams.addBodyParameter("file", new File(filePath), "image/jpg");
        }

        com.miriza.common.utils.LogUtils.log(TAG, "requestParams = " + requestParams.toString());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                com.miriza.common.utils.LogUtils.logd(TAG, com.miriza.common.utils.LogUtils.getThreadName() + s);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(s);
                    int status = jsonObject.getInt("status");
                    // An upload counts as done only when status is 200 and data.fullPath is
                    // non-empty; anything else, including unparsable JSON, goes to onfail.
                    if (200 == status) {
                        JSONObject o = jsonObject.getJSONObject("data");
                        String fullPath = o.getString("fullPath");
                        if (fullPath == null || fullPath.isEmpty()) {
                            onfail();
                            return;
                        }
                        picUrlList.put(picIndex, fullPath);
                        if (!uploadPicList.contains(filePath))
                            uploadPicList.add(filePath);
                        com.miriza.common.utils.LogUtils.logd(TAG, com.miriza.common.utils.LogUtils.getThreadName() + "picUrlList:" + String.valueOf(picUrlList));
                        com.miriza.common.utils.LogUtils.logd(TAG, com.miriza.common.utils.LogUtils.getThreadName() + "uploadPicList:" + String.valueOf(uploadPicList));
                        com.miriza.common.utils.LogUtils.logd(TAG, com.miriza.common.utils.LogUtils.getThreadName() + "needUploadPicList:" + String.valueOf(needUploadPicList));
                        picIndex++;

                        // When the last file finishes the flag is chosen by comparison; for
                        // example 3 queued files with 3 stored paths give "2", while 3 queued with
                        // 2 stored paths (one failed twice) give "1".
                        if (needUploadPicList.size() == picIndex) {
                            if (needUploadPicList.size() == picUrlList.size()) {
                                com.miriza.common.utils.LogUtils.logd(TAG, com.miriza.common.utils.LogUtils.getThreadName() + "全部照片都上传成功");
                                failFlag = "2";
                                requestCheck();
                            } else {
                                com.miriza.common.utils.LogUtils.logd(TAG, com.miriza.common.utils.LogUtils.getThreadName() + "照片有上传失败的情况");
                                failFlag = "1";
                                requestCheck();
                            }
                        } else {
                            uploadImage(needUploadPicList.get(picIndex), false);
                        }
                    } else {
                        onfail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    com.miriza.common.utils.LogUtils.loge(TAG, "JSONException:::", e);
                    onfail();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                com.miriza.common.utils.LogUtils.logd(TAG, com.miriza.common.utils.LogUtils.getThreadName() + "----onError");
                onfail();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                com.miriza.common.utils.LogUtils.logd(TAG, com.miriza.common.utils.LogUtils.getThreadName() + "----onCancelled");
            }

            @Override
            public void onFinished() {
                com.miriza.common.utils.LogUtils.logd(TAG, com.miriza.common.utils.LogUtils.getThreadName() + "----onFinished");
            }

            // A first failure retries the same file once with reUpload true; a second failure
            // records the path in unUploadPicList and moves on, so a bad file does not stop the
            // rest of the queue.
            private void onfail() {
                com.miriza.common.utils.LogUtils.logd(TAG, com.miriza.common.utils.LogUtils.getThreadName());

                // If every queued file already has a remote path the request is sent as complete
                // without retrying.
                if (needUploadPicList.size() == picUrlList.size()) {
                    com.miriza.common.utils.LogUtils.logd(TAG, com.miriza.common.utils.LogUtils.getThreadName() + "check jiekou failFlag=2");
                    failFlag = "2";
                    requestCheck();
                } else if (!reUpload) {
                    uploadImage(needUploadPicList.get(picIndex), true);
                } else {
                    // The same local path is recorded as failed only once even if it appears again
                    // in the queue.
                    if (!unUploadPicList.values().contains(filePath))
                        unUploadPicList.put(picIndex, filePath);
                    picIndex++;
                    if (needUploadPicList.size() == picIndex) {
                        com.miriza.common.utils.LogUtils.logd(TAG, com.miriza.common.utils.LogUtils.getThreadName() + "check jiekou failFlag=1" + ",unUploadPicList:" + String.valueOf(unUploadPicList));
                        failFlag = "1";
                        requestCheck();
                    } else {
                        uploadImage(needUploadPicList.get(picIndex), false);
                    }
                }
            }
        });
    }

    /**
     * 提交前校验
     */
    private void setData() {

        // Checks run in a fixed order and each failure shows a toast and returns; fields already
        // set on requestRepair by earlier checks stay there until the next attempt overwrites
        // them.
        if (ObjectUtils.equals("请选择", mSelectWay.getData())) {
            ToastUtils.showShort("请选择处理方式");
            return;
        }

        com.miriza.common.utils.LogUtils.log(TAG, "mPhotoView.getPhotoList():" + mPhotoView.getPhotoList());
        List<String> staticPhotoList = mPhotoEditAdapter.getPhotoList();
        if (!MaintenanceWay.SUPPORTREPAIR.getName().equals(mSelectWay.getData())) {

            // Both slots of the static grid must hold a path, so the adapter's list needs at least
            // names.length entries.
            for (int i = 0; i < names.length; i++) {
                if (ObjectUtils.isEmpty(staticPhotoList.get(i))) {
                    ToastUtils.showShort("请添加" + names[i] + "照片");
                    return;
                }
            }
        }


        if (MaintenanceWay.CHANGEREPAIR.getName().equals(mSelectWay.getData())) {
            if (mChangeType.getData().equals("请选择")) {
                ToastUtils.showShort("请选择换件类型");
                return;
            }
        }
        int selectPosition = mChangeType.getDataPosition();
        // The last change type does not need a diagnosis result; every other change type does.
        if (MaintenanceWay.CHANGEREPAIR.getName().equals(mSelectWay.getData()) && selectPosition == 4) {
            //不用拿诊断结果

        } else if (MaintenanceWay.CHANGEREPAIR.getName().equals(mSelectWay.getData())) {
            // A failed or missing sync blocks the change way until a later sync through btn_get or
            // the change type dropdown succeeds.
            if (mFaultResultCode != RemoteService.SUCCESS) {
                ToastUtils.showShort("获取诊断结果失败，请手动点击获取");
                return;
            } else {
                requestRepair.setFaultRecordId(mFaultRecordInfo.getFaultRecordId());
                requestRepair.setDiagnosisCount(mFaultRecordInfo.getDiagnosisCount());
            }
        }


        // These three ways must carry at least one supply, checked against the field dealWay set
        // by the dropdown.
        if (ObjectUtils.equals(dealWay, MaintenanceWay.DIRECTREPAIR) || ObjectUtils.equals(dealWay, MaintenanceWay.CHANGEREPAIR) || ObjectUtils.equals(dealWay, MaintenanceWay.ADDREPAIR)) {
            if (ObjectUtils.isEmpty(matterInfoList)) {
                ToastUtils.showShort("请至少添加一项物料");
                return;
            }
            requestRepair.setMatterList(matterInfoList);
        }


        String content = et_info.getText().toString();
        String msg = "请输入处理过程";
        if (MaintenanceWay.SUPPORTREPAIR.getName().equals(mSelectWay.getData())) {
            msg = "请描述电话求助内容及结果";
        }
        // The request is built only when RegexUtils.isContentEmpty returns true; notes shorter
        // than 5 characters and a missing network connection are then rejected with their own
        // toasts.
        if (RegexUtils.isContentEmpty(getApplicationContext(), content, msg, 100)) {
            if (content.length() < 5) {
                if (MaintenanceWay.SUPPORTREPAIR.getName().equals(mSelectWay.getData())) {
                    ToastUtils.showShort("最少5个字或字符，最多100个字或字符");
                } else {
                    ToastUtils.showShort("处理过程最少5个字，最多100个字");
                }
            } else if (!NetUtils.isConnected(getApplicationContext())) {
                ToastUtils.showShort("请连接网络");
            } else {
                requestRepair.setToken(userInfo.getToken());
                requestRepair.setWoCode(workOrderFlag.getWoCode());
                requestRepair.setMaintenanceWay(MaintenanceWay.getMaintenanceWayByName(mSelectWay.getData()).getIndex());
                if (TextUtils.equals(mSelectWay.getData(), MaintenanceWay.CHANGEREPAIR.getName())) {
                    // 只有 换件维修  有换件配置

                    requestRepair.setReplacementType(String.valueOf(selectPosition + 1));
                }
                requestRepair.setOpProcess(content);
                double lon = myApplication.getdLon();
                double lat = myApplication.getdLat();
                // A position of exactly (0,0) is treated as no fix and sent as "1","1".
                if (lon == 0 && lat == 0) {
                    requestRepair.setLon("1");
                    requestRepair.setLat("1");
                } else {
                    requestRepair.setLon(lon + "");
                    requestRepair.setLat(lat + "");
                }

                showTip(staticPhotoList, btn_addRepair);
            }
        }
    }

    /**
     * Counts the files to upload, sets a per-file flag string on the request and asks for
     * confirmation when there is at least one file.
     */
    private void showTip(final List<String> staticPhotoList, final Button button) {
        int size = 0;
        if (!MaintenanceWay.SUPPORTREPAIR.getName().equals(mSelectWay.getData())) {
            // The count is both static slots plus extra photos for the photo ways, or the expert
            // photos for the support way; videos are not counted, for example 2 slots and 3 extras
            // give 5.
            size = staticPhotoList.size() + mPhotoView.getPhotoList().size();
        } else {
            size = photoview_zhuanjia.getPhotoList().size();
        }

        List<String> photoTypeList = new ArrayList<>();
        photoTypeList.clear();
        // With way index "4" every file is flagged "3"; otherwise the first two are flagged "1"
        // and "2" and the rest "3", for example a count of 5 gives 1,2,3,3,3.
        if (requestRepair.getMaintenanceWay().equals("4")) {
            for (int i = 0; i < size; i++) {
                photoTypeList.add("3");
            }
        } else {
            photoTypeList.add("1");
            photoTypeList.add("2");

            for (int i = 0; i < size - 2; i++) {
                photoTypeList.add("3");
            }
        }
        requestRepair.setPicFlag(Utils.listToString(photoTypeList));


        // With no files the confirmation is skipped and confirm runs directly.
        if (size > 0) {
            MyMessageDialog dialog = showDialog("共" + size + "张照片，确认上传？", true);
            dialog.setOnClickListener(new MyMessageDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    confirm(staticPhotoList, button);
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            confirm(staticPhotoList, button);
        }
    }

    /**
     * Builds the upload queue and starts the upload chain, or submits directly for a support way
     * with no files.
     */
    private void confirm(List<String> staticPhotoList, final Button button) {
        unUploadPicList.clear();
        needUploadPicList.clear();
        if (!MaintenanceWay.SUPPORTREPAIR.getName().equals(mSelectWay.getData())) {
            // Queue order is static slots, extra photos, then videos, which fixes the indices used
            // in picUrlList and matches the flag order from showTip.
            addStaticPhotoUrl(needUploadPicList, staticPhotoList);
            needUploadPicList.addAll(mPhotoView.getPhotoList());
            needUploadPicList.addAll(mVideoView.getPhotoList());
        } else {
            needUploadPicList.addAll(photoview_zhuanjia.getPhotoList());
        }

        picUrlList.clear();

        //avoid already deleted
        List<String> removeList = new ArrayList<>();
        // Files deleted from disk since they were picked are dropped from the queue.
        for (String photoUrl : needUploadPicList) {
            File mFile = new File(photoUrl);
            if (mFile == null || !mFile.exists()) {
                removeList.add(photoUrl);
            }
        }
        needUploadPicList.removeAll(removeList);

        boolean isContainsStaticPhoto = true;
        if (!MaintenanceWay.SUPPORTREPAIR.getName().equals(mSelectWay.getData())) {
            // If any static slot file was dropped the queue no longer contains all static paths
            // and the submit is refused.
            isContainsStaticPhoto = needUploadPicList.containsAll(staticPhotoList);
        }

        // The upload chain starts at index 0 with the button disabled and the dialog made
        // non-cancelable so it cannot be dismissed mid-upload.
        if (needUploadPicList.size() > 0 && isContainsStaticPhoto) {
            picIndex = 0;
            button.setEnabled(false);
            customProgress.show();
            customProgress.setCancelable(false);
            customProgress.setCanceledOnTouchOutside(false);

            uploadImage(needUploadPicList.get(picIndex), false);
        } else {
            // An empty queue means files were deleted for the photo ways; for the support way it
            // means no photos were added, and the request goes out with flag "1".
            if (!MaintenanceWay.SUPPORTREPAIR.getName().equals(mSelectWay.getData())) {
                ToastUtils.showShort("图片文件已被删除，请按返回键重新进入此页面");
            } else {
                failFlag = "1";
                requestCheck();
            }
        }
        com.miriza.common.utils.LogUtils.log(TAG, "onClick:::needUploadPicList:" + needUploadPicList);
    }


    /**
     * Stores the result code for setData and, for non-null data, keeps the record for the tip tap;
     * sync result "0" shows either no fault or the fault count, "1" and "2" show instructions.
     */
    @Override
    public void syncServerstationFaultRecordSuccess(FaultRecordInfo dataEntity, int resultCode) {
        customProgress.dismiss();
        mFaultResultCode = resultCode;
        if (dataEntity != null) {
            mFaultRecordInfo = dataEntity;
            switch (dataEntity.getSyncResult()) {
                case "0":
                    if (dataEntity.getDiagnosisCount().equals("0")) {
                        //没故障
                        tv_tip_info.setText(dataEntity.getDiagnosisTime() + "        " + "无故障");
                        tv_tip_info.setClickable(false);
                    } else {
                        //有故障
                        tv_tip_info.setClickable(true);
                        String time = dataEntity.getDiagnosisTime() + "        " + "故障码(" + dataEntity.getDiagnosisCount() + ")";
                        SpannableString spannableString = new SpannableString(time);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff0000"));
                        // The red span covers the count digits without the closing bracket; for a
                        // text of length n ending in "(12)" it spans n-3 to n-1, and for "(7)" it
                        // spans n-2 to n-1.
                        if (Integer.parseInt(dataEntity.getDiagnosisCount()) >= 10) {
                            spannableString.setSpan(colorSpan, spannableString.length() - 3, spannableString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else {
                            spannableString.setSpan(colorSpan, spannableString.length() - 2, spannableString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        tv_tip_info.setText(spannableString);
                    }
                    break;
                // For results "1" and "2" the tip is not clickable; any other result leaves the
                // loading text in place.
                case "1":
                    tv_tip_info.setText("请先用诊断仪诊断车辆，再点击此处获取诊断结果。");
                    tv_tip_info.setClickable(false);
                    break;
                case "2":
                    tv_tip_info.setText("获取诊断结果失败，请确保诊断仪已连接到网络。");
                    tv_tip_info.setClickable(false);
                    break;
            }
        }
    }

    /**
     * Storing the failure code makes setData block the change way until a later sync succeeds.
     */
    @Override
    public void syncServerstationFaultRecordFail(int resultCode, String message) {
        mFaultResultCode = resultCode;
        customProgress.dismiss();
        tv_tip_info.setText(message);
        tv_tip_info.setClickable(false);
    }

    /**
     * Maintenance status "3" and "4" each append one protection way and "5" appends both; a coupon
     * status of "1" appends the care way after them.
     */
    @Override
    public void success(CarCompMaintStatusInfo carCompMaintStatusInfo) {
        String careCouponStatus = carCompMaintStatusInfo.getCareCouponStatus();
        String compMaintStatus = carCompMaintStatusInfo.getCompMaintStatus();
        switch (compMaintStatus) {
            case "3":
                mWays.add(MaintenanceWay.ENGINEPROTECTIONREPAIR);
                break;
            case "4":
                mWays.add(MaintenanceWay.CHASSISPROTECTIONREPAIR);
                break;
            case "5":
                mWays.add(MaintenanceWay.ENGINEPROTECTIONREPAIR);
                mWays.add(MaintenanceWay.CHASSISPROTECTIONREPAIR);
                break;
        }
        if (TextUtils.equals(careCouponStatus, "1")) {
            mWays.add(MaintenanceWay.CARE);
        }
        // Dropdown items are the way names in mWays order, which showClearHint relies on.
        List<String> mData = new ArrayList<>();
        for (int i = 0; i < mWays.size(); i++) {
            mData.add(mWays.get(i).getName());
        }
        mSelectWay.setItemsData(mData);
        // Runs after the items are set so the restored way's name can be shown as the dropdown's
        // label.
        initSelectWay();
    }

    /**
     * Restores the saved way from the detail's remarkLastIndex, where 0 means no way was saved,
     * then the note for DB drafts, and finally installs the dropdown listener.
     */
    private void initSelectWay() {
        if (ObjectUtils.isNotEmpty(mRepairItemDetailInfo)) {
            String index = String.valueOf(mRepairItemDetailInfo.remarkLastIndex);
            if (!TextUtils.equals(index, "0")) {
                dealWay = MaintenanceWay.getMaintenanceWayByIndex(index);
                mSelectWay.setDefaultData(dealWay.getName());
            }
            //换件维修
            if (ObjectUtils.equals(MaintenanceWay.CHANGEREPAIR.getIndex(), index)) {
                mClHuanjianleixin.setVisibility(View.VISIBLE);
            }
            // 直接维修 ，添加维修，换件维修
            if (TextUtils.equals(index, MaintenanceWay.DIRECTREPAIR.getIndex())
                    || TextUtils.equals(index, MaintenanceWay.CHANGEREPAIR.getIndex())
                    || TextUtils.equals(index, MaintenanceWay.ADDREPAIR.getIndex())) {
                // For the three supply ways only the buttons are switched and the saved supplies
                // restored; changeUI is not called for them here.
                btn_addRepair.setVisibility(View.GONE);
                btn_add_supplies.setVisibility(View.VISIBLE);
                btn_addRepair_small.setVisibility(View.VISIBLE);
                try {
                    // This local matterInfoList shadows the field. The adapter's refresh puts the
                    // restored items into the field that validation and saving read.
                    List<MatterInfo> matterInfoList = (List<MatterInfo>) GsonUtils.fromJson(mRepairItemDetailInfo.matterInfoListJsonStr, GsonUtils.getListType(MatterInfo.class));
                    if (ObjectUtils.isNotEmpty(matterInfoList)) {
                        mSuppliesRvAdapter.refresh(matterInfoList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(index, MaintenanceWay.SUPPORTREPAIR.getIndex())) {
                changeUI(dealWay);
            }
        }
        // The note is restored only from DB drafts, that is fromType 3 with detail type 2.
        if (mFromType == 3 && mRepairItemDetailInfo.type == 2) {
            et_info.setText(mRepairItemDetailInfo.tempRemark);
        }

        // The listener is installed only here, so way selection works only after the
        // maintenance-status success, or its failure in a debug build.
        mSelectWay.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                showClearHint(position);

            }
        });
    }

    /**
     * Switching away from a supply way that already has supplies asks first; confirming clears
     * them and applies the new way, cancelling puts the old way's name back in the dropdown.
     */
    private void showClearHint(final int position) {
        // 如果以前选的。是三种维修方式。并且数据里不为空。询问，可以清除已填写的内容
        if (dealWay != null && (dealWay.equals(MaintenanceWay.DIRECTREPAIR) || dealWay.equals(MaintenanceWay.CHANGEREPAIR) || dealWay.equals(MaintenanceWay.ADDREPAIR))
                && ObjectUtils.isNotEmpty(matterInfoList)) {
            MyMessageDialog dialog = showDialog("切换处理方式后，填写内容将清空", true);
            dialog.setOnClickListener(new MyMessageDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    // 清除数据
                    matterInfoList.clear();
                    mSuppliesRvAdapter.refresh(matterInfoList);
                    dealWay = mWays.get(position);
                    changeUI(dealWay);
                }

                @Override
                public void onCancel() {
                    // 恢复原来的选择
                    mSelectWay.setDefaultData(dealWay.getName());
                }
            });
        } else {
            // With no supplies at stake the new way is applied at once.
            dealWay = mWays.get(position);
            changeUI(dealWay);
        }
    }

    /**
     * Shows the views each way needs: supply ways show supplies and photo grids, protection and
     * care ways show photos without supplies, and the support way shows the expert photos and
     * assembly grid.
     */
    private void changeUI(MaintenanceWay dealWay) {
        switch (dealWay) {
            case DIRECTREPAIR:
            case ADDREPAIR:
                mClHuanjianleixin.setVisibility(View.GONE);
                mRvSupplies.setVisibility(View.VISIBLE);
                tv_tip.setText(tips[0]);
                photoview_zhuanjia.setVisibility(View.GONE);
                mPhotoView.setVisibility(View.VISIBLE);
                // The video view is only made visible when the station allows video; otherwise it
                // keeps its current visibility.
                showVideoEditView();
                recycle_view.setVisibility(View.VISIBLE);
                mRvAssembly.setVisibility(View.GONE);
                btn_addRepair.setVisibility(View.GONE);
                btn_add_supplies.setVisibility(View.VISIBLE);
                btn_addRepair_small.setVisibility(View.VISIBLE);
                et_info.setHint("请输入处理过程，至少5个字");
                break;
            case CHANGEREPAIR:
                mClHuanjianleixin.setVisibility(View.VISIBLE);
                mRvSupplies.setVisibility(View.VISIBLE);
                tv_tip.setText(tips[0]);
                photoview_zhuanjia.setVisibility(View.GONE);
                mPhotoView.setVisibility(View.VISIBLE);
                showVideoEditView();
                recycle_view.setVisibility(View.VISIBLE);
                mRvAssembly.setVisibility(View.GONE);
                btn_addRepair.setVisibility(View.GONE);
                btn_add_supplies.setVisibility(View.VISIBLE);
                btn_addRepair_small.setVisibility(View.VISIBLE);
                et_info.setHint("请输入处理过程，至少5个字");
                break;
            case PROTECTIONREPAIR:
            case CHASSISPROTECTIONREPAIR:
            case ENGINEPROTECTIONREPAIR:
            case CARE:
                mClHuanjianleixin.setVisibility(View.GONE);
                mRvSupplies.setVisibility(View.GONE);
                tv_tip.setText(tips[0]);
                photoview_zhuanjia.setVisibility(View.GONE);
                mPhotoView.setVisibility(View.VISIBLE);
                showVideoEditView();
                recycle_view.setVisibility(View.VISIBLE);
                mRvAssembly.setVisibility(View.GONE);
                btn_addRepair.setVisibility(View.VISIBLE);
                btn_add_supplies.setVisibility(View.GONE);
                btn_addRepair_small.setVisibility(View.GONE);
                et_info.setHint("请输入处理过程，至少5个字");
                break;
            case SUPPORTREPAIR:
                mClHuanjianleixin.setVisibility(View.GONE);
                mRvSupplies.setVisibility(View.GONE);
                tv_tip.setText(tips[1]);
                photoview_zhuanjia.setVisibility(View.VISIBLE);
                mPhotoView.setVisibility(View.GONE);
                mVideoView.setVisibility(View.GONE);
                recycle_view.setVisibility(View.GONE);
                mRvAssembly.setVisibility(View.VISIBLE);
                btn_addRepair.setVisibility(View.VISIBLE);
                btn_add_supplies.setVisibility(View.GONE);
                btn_addRepair_small.setVisibility(View.GONE);
                et_info.setHint("请描述电话求助内容及结果");
                break;
        }

        // The supplies list stays hidden while both the activity's list and the adapter's list are
        // empty, even for supply ways.
        if (ObjectUtils.isEmpty(matterInfoList) && ObjectUtils.isEmpty(mSuppliesRvAdapter.getMatterInfoList()))
            mRvSupplies.setVisibility(View.GONE);

        // The diagnosis panel is hidden for every way but the change way; for the change way it
        // appears once a change type is chosen.
        if (dealWay != MaintenanceWay.CHANGEREPAIR) {
            mClZhenduanjieguo.setVisibility(View.GONE);
        }
    }

    /**
     * Debug builds still run initSelectWay after a failure, so the listener and restored draft are
     * set up with the four fixed ways.
     */
    @Override
    public void fail(int resultCode, String errorMessage) {
        customProgress.dismiss();
        LogUtils.i("请求接口失败", resultCode, errorMessage);
        ToastUtils.showShort(errorMessage);

        if (AppUtils.isAppDebug())
            initSelectWay();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and released here so it is not left attached to a destroyed
        // activity.
        if (customProgress != null) {
            customProgress.dismiss();
            customProgress = null;
        }
        super.onDestroy();
    }

    /**
     * A non-empty result shows the calibration panel, with the retry button only when the result
     * is not "1"; an empty result opens the calibration screen right away.
     */
    @Override
    public void queryDemarcateStatusSuccess(DemarcateStatusInfo info, int resultCode) {
        if (info == null) {
            Log.d(TAG, "queryDemarcateStatusSuccess: info is null");
        } else {
            String demarcateResult = info.getDemarcateResult();
            if (!TextUtils.isEmpty(demarcateResult)) {
                mRlCalibration.setVisibility(View.VISIBLE);
                if ("1".equals(demarcateResult)) {
                    tvCalibrationResult.setText("标定成功");
                    tvCalibrationResult.setTextColor(Color.parseColor("#333333"));
                    btnCalivration.setVisibility(View.GONE);
                } else {
                    tvCalibrationResult.setText("标定失败");
                    tvCalibrationResult.setTextColor(Color.parseColor("#FF595E"));
                    btnCalivration.setVisibility(View.VISIBLE);
                }
            } else {
                Intent intent = new Intent(this, RecorderReplaceActivity.class);
                intent.putExtra("workOrderFlag", workOrderFlag);
                startActivityForResult(intent, RECORDER_REQUEST_CODE);
            }
        }
    }

    /**
     * On failure the message is shown and the calibration panel is hidden.
     */
    @Override
    public void queryDemarcateStatusFail(int resultCode, String message) {
        ToastUtils.showLong(message);
        Log.d(TAG, "queryDemarcateStatusFail" + message);
        mRlCalibration.setVisibility(View.GONE);
    }
}
