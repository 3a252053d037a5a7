/*
 * Records an active-service result for one repair item of a work order and submits it to the
 * server. The WorkOrderFlag's activeServiceTag picks the mode: 1 hides every media editor and uses
 * refusal wording, and 2 shows stored attachments and the stored remark. While the user edits, the
 * four media path lists and the remark are cached in one ORMLite ServiceItemInfo row keyed by
 * repairItemId. On submit the flow runs setData, then showTip, then confirm: it checks the input,
 * uploads each local file one after another through uploadImage, then requestCheck sends a
 * RequestRepair through the secRepair presenter. The upload chain, requestCheck and the success
 * handler share uploadIndex, needUploadPicList, picUrlList, unUploadPicList and failFlag, so these
 * are only valid between confirm and the presenter callback.
 */
package com.welvivik.hy.station.activity.workorder;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miriza.common.utils.DensityUtil;
import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.NetUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.db.DBDelayUploadPic;
import com.welvivik.hy.station.db.DelayUploadPicInfo;
import com.welvivik.hy.station.db.OrmLiteDBHelper;
import com.welvivik.hy.station.db.ServiceItemInfo;
import com.welvivik.hy.station.service.BaiduLocationService;
import com.welvivik.hy.station.utils.RegexUtils;
import com.welvivik.hy.station.utils.Utils;
import com.welvivik.hy.station.view.MyMessageDialog;
import com.welvivik.hy.station.view.MyPdfFileAdapter;
import com.welvivik.hy.station.view.MyPhotoAdapter;
import com.blankj.utilcode.util.ToastUtils;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.welvolia.adapter.StaticPhotoEditAdapter;
import com.welvolia.bens.MediaPhoto;
import com.welvolia.widget.PhotoEditView;
import com.welvolia.widget.VideoEditView;
import com.telbelix.entity.RepairItemDetailInfo;
import com.telbelix.entity.RequestRepair;
import com.telbelix.entity.StartRepairInfo;
import com.telbelix.entity.WorkOrderFlag;
import com.telbelix.presenter.BasePresenter;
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

public class ActiveServiceActivity extends AppBaseActivity implements View.OnClickListener, WorkOrderSecRepairPresenterImpl.WorkOrderSecRepairCallBack {
    private ConstraintLayout mClFujian;
    private RecyclerView mRvPic;
    private RecyclerView mRvPdf;
    private LinearLayout progressBar;
    private EditText et_info;
    /**
     * Labels for the processing-way row; createView makes one equal-weight TextView per entry and
     * hides blank ones, so the single label takes a third of the row. createView also indexes
     * repulseDealWays with the same loop bound, so both arrays must keep the same length.
     */
    private final String[] dealWays = {"完成服务", "", ""};
    private final String[] repulseDealWays = {"拒绝服务", "", ""};
    /**
     * Titles of the two fixed static photo slots; setData requires a non-empty path at each of
     * these indexes before it submits.
     */
    private final String[] names = new String[]{"维修前", "维修后"};
    private final String TAG = ActiveServiceActivity.class.getSimpleName();
    private RepairItemDetailInfo mRepairItemDetailInfo;
    private Button btn_addRepair;
    private RecyclerView recycle_view;
    private PhotoEditView mPhotoView;
    private PhotoEditView photoViewZJ;
    private VideoEditView mVideoView;
    private ViewGroup mView_dealWay;
    /**
     * Set to "2" when every file in needUploadPicList got a server URL, and "1" otherwise. It is
     * sent as the request's fail flag, and dbSave keeps the failed files for a later upload only
     * when it is "1".
     */
    private String failFlag = "1";
    private ArrayList<TextView> textViews = new ArrayList<>();
    private WorkOrderFlag workOrderFlag;
    /**
     * When this equals "片管支持", the activity result, permission and preview callbacks use
     * photoViewZJ instead of mPhotoView and mVideoView.
     */
    private String dealWay = "完成服务";
    private RequestRepair requestRepair = new RequestRepair();
    /**
     * Maps an index in needUploadPicList to the local path of a file that failed twice. The
     * TreeMap keeps the keys ascending, so dbSave stores them in upload order.
     */
    private Map<Integer, String> unUploadPicList = new TreeMap<>();
    /**
     * Ordered list of existing local files for the current submission, rebuilt by confirm;
     * uploadIndex walks through it.
     */
    private List<String> needUploadPicList = new ArrayList<>();
    /**
     * Maps an index in needUploadPicList to the server fullPath for each file that uploaded.
     */
    private Map<Integer, String> picUrlList = new TreeMap<>();
    /**
     * Local paths that uploaded, without duplicates; dbSave deletes these files from disk after a
     * successful submit.
     */
    private List<String> uploadPicList = new ArrayList<>();
    /**
     * Cursor into needUploadPicList shared by all upload callbacks; confirm resets it to 0 before
     * the first upload.
     */
    private int uploadIndex = 0;
    private StaticPhotoEditAdapter mPhotoEditAdapter;
    private BasePresenter.WordOrderSecRepairPresenter secRepairPresenter;
    /**
     * Guard that lets requestCheck send at most one secRepair call per submission; both presenter
     * callbacks clear it.
     */
    private boolean isRequestData;
    private String mUniqueIndex;

    @Override
    public void onClick(View v) {
        // The back arrow caches the current state before it closes the activity. The submit button
        // starts the chain setData, showTip, confirm, uploadImage, requestCheck.
        switch (v.getId()) {
            case R.id.iv_arrow:
                saveRemarkToDB();
                finish();
                break;
            case R.id.btn_addRepair:
                setData();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key caches the remark and media lists, then falls through to super, so the default
        // back handling still runs.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                saveRemarkToDB();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void saveRemarkToDB() {
        // Refusal mode (tag 1) caches nothing. Otherwise this upserts the row for repairItemId
        // with the four path lists, joined by Utils.listToString, plus the remark text, inside a
        // savepoint transaction that any exception rolls back.
        if (workOrderFlag.getActiveServiceTag() == 1) {
            return;
        }
        AndroidDatabaseConnection connection = null;
        Savepoint savepoint = null;
        try {
            OrmLiteDBHelper dbHelper = OrmLiteDBHelper.getInstance();
            Dao<ServiceItemInfo, Integer> dao = dbHelper.getDao(ServiceItemInfo.class);
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            connection = new AndroidDatabaseConnection(db, true);
            savepoint = connection.setSavePoint("start");
            connection.setAutoCommit(false);
            // Only the first matching row is read or updated if several rows share this
            // repairItemId.
            List<ServiceItemInfo> info = dao.queryBuilder().where().eq("repairItemId", mRepairItemDetailInfo.repairItemId).query();
            if (info.size() == 0) {
                ServiceItemInfo serviceItemInfo = new ServiceItemInfo();
                serviceItemInfo.repairItemId = mRepairItemDetailInfo.repairItemId;
                serviceItemInfo.username = userInfo.getAccountId();
                serviceItemInfo.woCode = workOrderFlag.getWoCode();
                serviceItemInfo.keyCheckStaticPhotoList = Utils.listToString(mPhotoEditAdapter.getPhotoList());
                serviceItemInfo.keyCheckAddPhotoList = Utils.listToString(mPhotoView.getPhotoList());
                serviceItemInfo.keyCheckAddVideoList = Utils.listToString(mVideoView.getPhotoList());
                serviceItemInfo.keyZJAddPhotoList = Utils.listToString(photoViewZJ.getPhotoList());
                serviceItemInfo.remark = et_info.getText().toString();
                dao.create(serviceItemInfo);
            } else {
                ServiceItemInfo serviceItemInfo = info.get(0);
                serviceItemInfo.keyCheckStaticPhotoList = Utils.listToString(mPhotoEditAdapter.getPhotoList());
                serviceItemInfo.keyCheckAddPhotoList = Utils.listToString(mPhotoView.getPhotoList());
                serviceItemInfo.keyCheckAddVideoList = Utils.listToString(mVideoView.getPhotoList());
                serviceItemInfo.keyZJAddPhotoList = Utils.listToString(photoViewZJ.getPhotoList());
                serviceItemInfo.remark = et_info.getText().toString();

                // The woCode is refreshed on an existing row so the cached row follows the current
                // work order.
                serviceItemInfo.woCode = workOrderFlag.getWoCode();
                dao.createOrUpdate(serviceItemInfo);
            }
            // Nothing reaches the database until this commit, because autocommit was switched off
            // above.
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_active_service);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the location service on every resume; setData later reads the longitude and
        // latitude from myApplication.
        BaiduLocationService.start(this);
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        // Both extras are required: workOrderFlag is dereferenced at once for mUniqueIndex, and
        // mRepairItemDetailInfo.repairItemId is used by every cache query.
        mRepairItemDetailInfo = (RepairItemDetailInfo) intent.getSerializableExtra("mData");//项数据
        workOrderFlag  = (WorkOrderFlag) intent.getSerializableExtra("workOrderFlag");
        // Work-order code with the milliseconds since boot appended.
        mUniqueIndex = workOrderFlag.getWoCode() + SystemClock.elapsedRealtime();
    }

    @Override
    protected void initViews(Bundle bundle) {
        mClFujian = (ConstraintLayout) findViewById(R.id.cl_fujian);
        mRvPic = (RecyclerView) findViewById(R.id.rv_pic);
        mRvPdf = (RecyclerView) findViewById(R.id.rv_pdf);
        progressBar = (LinearLayout) findViewById(R.id.ll_ProgressBar);
        ImageView iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        findViewById(R.id.tv_tip).setVisibility(View.GONE);
        et_info = (EditText) findViewById(R.id.et_operateInfo);
        btn_addRepair = (Button) findViewById(R.id.btn_addRepair);
        mView_dealWay = (ViewGroup) findViewById(R.id.view_dealway);
        // createView sets hints and text on et_info, so et_info must be found before this call.
        createView(mView_dealWay);
        iv_arrow.setOnClickListener(this);
        btn_addRepair.setOnClickListener(this);
        secRepairPresenter = new WorkOrderSecRepairPresenterImpl(this, this);
        // Each init method runs its own queryDB for the same repairItemId and restores its part of
        // the cached row. initStaticPhotoView must run first because it creates mPhotoEditAdapter
        // and recycle_view, which later code uses.
        initStaticPhotoView();
        initAddPhotoView();
        initAddVideoView();
        initAddZJPhotoView();

        // Refusal mode hides the static slots and all three editors; submission then uploads only
        // the photoViewZJ list.
        if (workOrderFlag.getActiveServiceTag() == 1) {
            recycle_view.setVisibility(View.GONE);
            mPhotoView.setVisibility(View.GONE);
            mVideoView.setVisibility(View.GONE);
            photoViewZJ.setVisibility(View.GONE);
        }
        //只读附件
        if (workOrderFlag.getActiveServiceTag() == 2) {
            if (mRepairItemDetailInfo != null) {
                if (!mRepairItemDetailInfo.activeFilePath.equals("no_data") && !mRepairItemDetailInfo.activeFilePath.isEmpty()) {
                    mClFujian.setVisibility(View.VISIBLE);
                    List<String> filePaths = Arrays.asList(mRepairItemDetailInfo.activeFilePath.split(";"));
                    List<String> fileNamelist = Arrays.asList(mRepairItemDetailInfo.activeFileName.split(";"));
                    List<String> picfilePaths = new ArrayList<>();
                    List<String> pdffilePaths = new ArrayList<>();
                    List<String> pdfName = new ArrayList<>();

                    if (filePaths.size() != 0) {
                        for (String str : filePaths) {
                            // Sorts paths by a ".pdf" substring; for example "a.jpg;b.pdf" gives
                            // picfilePaths [a.jpg] and pdffilePaths [b.pdf].
                            if (str.contains(".pdf"))
                                pdffilePaths.add(str);
                            else picfilePaths.add(str);

                        }
                    }
                    if (fileNamelist.size() != 0) {
                        // Names are filtered the same way and handed to the PDF adapter beside the
                        // paths, so each PDF name pairs with its path by position.
                        for (String str : fileNamelist) {
                            if (str.contains(".pdf"))
                                pdfName.add(str);
                        }
                    }
                    if (picfilePaths.size() != 0) {
                        MyPhotoAdapter myPhotoAdapter = new MyPhotoAdapter(this, picfilePaths);
                        // Images show in a three-column grid; PDFs show in a vertical list.
                        mRvPic.setLayoutManager(new GridLayoutManager(this, 3));
                        mRvPic.setAdapter(myPhotoAdapter);
                        mRvPic.setVisibility(View.VISIBLE);
                    }
                    if (pdffilePaths.size() != 0) {
                        MyPdfFileAdapter mPdfFileAdapter = new MyPdfFileAdapter(this, this.TAG);
                        mRvPdf.setLayoutManager(new LinearLayoutManager(this));
                        mRvPdf.setAdapter(mPdfFileAdapter);
                        mPdfFileAdapter.setData(pdfName, pdffilePaths);
                        mRvPdf.setVisibility(View.VISIBLE);
                    }

                }
            }

        }
    }

    //部分动态创建
    private void createView(ViewGroup view_dealway) {
        // Each view's id is its index, and views are added at that index. A weight of 1 with zero
        // width splits the row evenly, and a 5dp right margin goes on every entry but the last.
        for (int i = 0; i < dealWays.length; i++) {
            TextView textView = new TextView(getApplicationContext());
            textView.setBackgroundResource(R.drawable.button_uncheck);
            textView.setTextColor(getResources().getColor(R.color.textTipColor));
            textView.setTextSize(12);
            textView.setId(i);
            textView.setGravity(Gravity.CENTER);
            int padding = DensityUtil.dip2px(getApplicationContext(), 5);
            textView.setPadding(padding, padding, padding, padding);
            if (workOrderFlag.getActiveServiceTag() == 1) {
                textView.setText(repulseDealWays[i]);
            } else {
                textView.setText(dealWays[i]);
            }
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.weight = 1;
            if (i != dealWays.length - 1) {
                param.rightMargin = DensityUtil.dip2px(getApplicationContext(), 5);
            }
            textView.setLayoutParams(param);
            textViews.add(textView);
            // Blank labels are made INVISIBLE rather than GONE, so they still hold their share of
            // the row's width.
            if (textView.getText().equals("")) {
                textView.setVisibility(View.INVISIBLE);

            }
            // The complete or refuse label is drawn as selected. The remark hint changes with the
            // mode and states the 5-character minimum that setData enforces.
            if (textView.getText().equals("完成服务") || textView.getText().equals("拒绝服务")) {
                textView.setBackgroundResource(R.drawable.button_check);
                textView.setTextColor(getResources().getColor(R.color.bgColor));
                if (workOrderFlag.getActiveServiceTag() != 1) {
                    et_info.setHint("请描述处理过程，至少5个字。");
                } else {
                    et_info.setHint("请输入拒绝服务原因，至少5个字。");
                }
            }
            view_dealway.addView(textView, i);
        }
        // Read-only mode prefills the remark with the stored remark1 text.
        if (workOrderFlag.getActiveServiceTag() == 2) {
            et_info.setText(mRepairItemDetailInfo.remark1);

        }
    }

    //添加图片控件
    private void initStaticPhotoView() {
        // Two slots, titled from names, in a two-column grid.
        mPhotoEditAdapter = new StaticPhotoEditAdapter(this, 2, Arrays.asList(names), R.layout.list_item_mark_image_big);
        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
        recycle_view.setLayoutManager(new GridLayoutManager(this, 2));
        recycle_view.setHasFixedSize(true);
        recycle_view.setAdapter(mPhotoEditAdapter);
        ServiceItemInfo serviceItemInfo = queryDB(mRepairItemDetailInfo.repairItemId);
        String keyCheckStaticPhotoListStr = "";
        if (serviceItemInfo != null) {
            keyCheckStaticPhotoListStr = serviceItemInfo.keyCheckStaticPhotoList;
        }
        if (!TextUtils.isEmpty(keyCheckStaticPhotoListStr)) {
            List<String> staticPhotoList = Utils.stringToList(keyCheckStaticPhotoListStr);
            // Missing files are replaced with "" rather than removed, so each remaining path stays
            // at its own slot index. For example, a deleted first file gives ["", "/x/after.jpg"].
            for (int i = 0; i < staticPhotoList.size(); i++) {
                File file = new File(staticPhotoList.get(i));
                if (file == null || !file.exists()) {
                    staticPhotoList.set(i, "");
                }
            }
            // The adapter gets the list only when a cached value exists; with no cached row the
            // slots keep their default state.
            mPhotoEditAdapter.setUrlList(staticPhotoList);
        }
    }

    private void initAddPhotoView() {
        mPhotoView = (PhotoEditView) findViewById(R.id.photoview);
        // The add-photo editor accepts up to 8 items.
        mPhotoView.setMaxCount(8, 3, null);
        ServiceItemInfo serviceItemInfo = queryDB(mRepairItemDetailInfo.repairItemId);
        String keyCheckAddPhotoListStr = "";
        if (serviceItemInfo != null) {
            keyCheckAddPhotoListStr = serviceItemInfo.keyCheckAddPhotoList;
        }
        if (!TextUtils.isEmpty(keyCheckAddPhotoListStr)) {
            List<String> photoViewList = Utils.stringToList(keyCheckAddPhotoListStr);
            List<String> removeList = new ArrayList<>();
            // Missing files are dropped here, because this list has no fixed slots to keep
            // aligned.
            for (String photoUrl : photoViewList) {
                File file = new File(photoUrl);
                if (file == null || !file.exists()) {
                    removeList.add(photoUrl);
                }
            }
            photoViewList.removeAll(removeList);
            if (photoViewList != null && photoViewList.size() > 0) {
                mPhotoView.setList(photoViewList, null);
            }
        }
    }

    private void showVideoEditView() {
        String isVideo = myApplication.getStationInfo().getIsVideo();
        // The video editor is shown only when the station's isVideo is "1"; otherwise its
        // visibility is left as the layout sets it.
        if (TextUtils.equals(isVideo, "1")) {
            mVideoView.setVisibility(View.VISIBLE);
        }
    }

    private void initAddVideoView() {
        mVideoView = (VideoEditView) findViewById(R.id.photoview_video);
        showVideoEditView();
        // The video editor accepts up to 5 items; stale cached paths are filtered below the same
        // way as for photos.
        mVideoView.setMaxCount(5, 3, null);
        ServiceItemInfo serviceItemInfo = queryDB(mRepairItemDetailInfo.repairItemId);
        String keyCheckAddVideoListStr = "";
        if (serviceItemInfo != null) {
            keyCheckAddVideoListStr = serviceItemInfo.keyCheckAddVideoList;
        }
        if (!TextUtils.isEmpty(keyCheckAddVideoListStr)) {
            List<String> videoViewList = Utils.stringToList(keyCheckAddVideoListStr);
            List<String> removeList = new ArrayList<>();
            for (String videoUrl : videoViewList) {
                File file = new File(videoUrl);
                if (file == null || !file.exists()) {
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
     * 创建本地缓存图片 显示格式
     */
    private void initAddZJPhotoView() {
        photoViewZJ = (PhotoEditView) findViewById(R.id.photoview_zhuanjia);
        // The expert photo editor accepts up to 10 items; it is the only list uploaded in refusal
        // mode.
        photoViewZJ.setMaxCount(10, 3, null);
        ServiceItemInfo serviceItemInfo = queryDB(mRepairItemDetailInfo.repairItemId);
        String keyZJAddPhotoListStr = "";
        if (serviceItemInfo != null) {
            keyZJAddPhotoListStr = serviceItemInfo.keyZJAddPhotoList;
        }
        if (!TextUtils.isEmpty(keyZJAddPhotoListStr)) {
            List<String> photoViewList = Utils.stringToList(keyZJAddPhotoListStr);
            List<String> removeList = new ArrayList<>();
            for (String photoUrl : photoViewList) {
                File file = new File(photoUrl);
                if (file == null || !file.exists()) {
                    removeList.add(photoUrl);
                }
            }
            photoViewList.removeAll(removeList);
            if (photoViewList != null && photoViewList.size() > 0) {
                photoViewZJ.setList(photoViewList, null);
            }
        }
    }

    /**
     * 读取缓存数据
     */
    private ServiceItemInfo queryDB(String indexStr) {
        ServiceItemInfo serviceItemInfo = null;
        try {
            OrmLiteDBHelper dbHelper = OrmLiteDBHelper.getInstance();
            Dao<ServiceItemInfo, Integer> dao = dbHelper.getDao(ServiceItemInfo.class);
            List<ServiceItemInfo> list = dao.queryBuilder().where().eq("repairItemId", indexStr).query();
            // With no matching row, get(0) throws. The catch turns that, and any database error,
            // into a null return, which callers read as nothing cached.
            serviceItemInfo = list.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serviceItemInfo;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // A camera result goes to the static-slot adapter. Any other OK result goes to the
            // editors that the current dealWay selects.
            if (requestCode == StaticPhotoEditAdapter.REQUEST_CAMERA) {
                mPhotoEditAdapter.setTakePhotoData();
            } else {
                if (!"片管支持".equals(dealWay)) {
                    mPhotoView.onActivityResult(requestCode, resultCode, data);
                    mVideoView.onActivityResult(requestCode, resultCode, data);
                } else {
                    photoViewZJ.onActivityResult(requestCode, resultCode, data);
                }
            }
            // The lists are persisted after each accepted result, so new picks are cached even if
            // the user never triggers saveRemarkToDB.
            onSave();
        }
    }

    /**
     * Same upsert and savepoint handling as saveRemarkToDB, but without the remark, and it also
     * runs in refusal mode.
     */
    public void onSave() {
        AndroidDatabaseConnection connection = null;
        Savepoint savepoint = null;
        try {
            OrmLiteDBHelper dbHelper = OrmLiteDBHelper.getInstance();
            Dao<ServiceItemInfo, Integer> dao = dbHelper.getDao(ServiceItemInfo.class);
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            connection = new AndroidDatabaseConnection(db, true);
            savepoint = connection.setSavePoint("start");
            connection.setAutoCommit(false);
            List<ServiceItemInfo> info = dao.queryBuilder().where().eq("repairItemId", mRepairItemDetailInfo.repairItemId).query();
            if (info.size() == 0) {
                ServiceItemInfo serviceItemInfo = new ServiceItemInfo();
                serviceItemInfo.repairItemId = mRepairItemDetailInfo.repairItemId;
                serviceItemInfo.username = userInfo.getAccountId();
                serviceItemInfo.woCode = workOrderFlag.getWoCode();
                serviceItemInfo.keyCheckAddPhotoList = Utils.listToString(mPhotoView.getPhotoList());
                serviceItemInfo.keyCheckAddVideoList = Utils.listToString(mVideoView.getPhotoList());
                serviceItemInfo.keyCheckStaticPhotoList = Utils.listToString(mPhotoEditAdapter.getPhotoList());
                serviceItemInfo.keyZJAddPhotoList = Utils.listToString(photoViewZJ.getPhotoList());
                dao.create(serviceItemInfo);
            } else {
                ServiceItemInfo serviceItemInfo = info.get(0);
                serviceItemInfo.woCode = workOrderFlag.getWoCode();
                serviceItemInfo.keyCheckAddPhotoList = Utils.listToString(mPhotoView.getPhotoList());
                serviceItemInfo.keyCheckAddVideoList = Utils.listToString(mVideoView.getPhotoList());
                serviceItemInfo.keyCheckStaticPhotoList = Utils.listToString(mPhotoEditAdapter.getPhotoList());
                serviceItemInfo.keyZJAddPhotoList = Utils.listToString(photoViewZJ.getPhotoList());
                dao.createOrUpdate(serviceItemInfo);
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
        // Permission results are forwarded only to the editors that the current dealWay selects;
        // super is not called.
        if (!"片管支持".equals(dealWay)) {
            mPhotoView.onRequestPermissionResult(requestCode, permissions, grantResults);
            mVideoView.onRequestPermissionResult(requestCode, permissions, grantResults);
        } else {
            photoViewZJ.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    //静态图长按查看数据集合
    public ArrayList<MediaPhoto> getStaticPreviewPhotoData() {
        ArrayList<MediaPhoto> mPhotos = new ArrayList<>();
        // Returns an empty list in "片管支持" mode, so a long-press preview of the static slots shows
        // nothing there.
        if (!"片管支持".equals(dealWay)) {
            mPhotos = mPhotoEditAdapter.getPreviewPhotoData();
        }
        return mPhotos;
    }

    //动态图长按查看数据集合
    public ArrayList<MediaPhoto> getAddPreviewPhotoData() {
        return mPhotoView.getPreviewPhotoData();
    }

    public ArrayList<MediaPhoto> getAddPreviewVideoData() {
        return mVideoView.getPreviewPhotoData();
    }

    /**
     * 显示照片总数
     *
     * @param staticPhotoList
     * @param button
     */
    private void showTip(final List<String> staticPhotoList, final Button button) {
        // The count covers static slots plus added photos; videos are not counted. In "片管支持" mode
        // only the expert photos count. It drives both the picture-type flags and the confirmation
        // text.
        int size = 0;
        if (!"片管支持".equals(dealWay)) {
            size = staticPhotoList.size() + mPhotoView.getPhotoList().size();
        } else {
            size = photoViewZJ.getPhotoList().size();
        }
        List<String> photoTypeList = new ArrayList<>();
        photoTypeList.clear();
        // The picture-type flags follow the upload order. With maintenance way "4", every picture
        // is type "3". Otherwise the first two are "1" and "2" and the rest are "3"; for example,
        // size 5 gives 1,2,3,3,3. With size 0 the else branch still adds "1" and "2".
        if (requestRepair.getMaintenanceWay().equals("4")) {
            for (int j = 0; j < size; j++) {
                photoTypeList.add("3");
            }
        } else {
            photoTypeList.add("1");
            photoTypeList.add("2");
            for (int j = 0; j < size - 2; j++) {
                photoTypeList.add("3");
            }
        }
        requestRepair.setPicFlag(Utils.listToString(photoTypeList));
        // The user must confirm only when files are counted and the mode is not refusal.
        // Cancelling does nothing, so the button stays enabled and nothing is uploaded.
        if (size > 0 && workOrderFlag.getActiveServiceTag() != 1) {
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
     * Copies only non-empty slot paths, so an empty static slot never enters the upload list.
     */
    private void addStaticPhotoUrl(List<String> list, List<String> urls) {
        for (int i = 0; i < urls.size(); i++) {
            if (!TextUtils.isEmpty(urls.get(i))) {
                list.add(urls.get(i));
            }
        }
    }

    /**
     * Uploads one file, then recurses into the next from the callback, so needUploadPicList is
     * processed strictly in order with uploadIndex as the shared cursor. A file that fails once is
     * retried with reUpload true; a second failure records it in unUploadPicList and moves on.
     */
    private void uploadImage(final String filePath, final boolean reUpload) {
        // Each call logs and toasts once, so a retry shows the toast again.
        LogUtils.logd(TAG, LogUtils.getThreadName() + "filePath:" + filePath + ",reUpload:" + reUpload);
        ToastUtils.showShort("正在上传图片，请稍候");
        String uploadFileUrlStr = "http://files.example:18080/fsm/fsevice/uploadFile";
        RequestParams requestParams = new RequestParams(uploadFileUrlStr);
        requestParams.addBodyParameter("account", userInfo.getAccountId());
        String md5Str = null;
        try {
            // If reading the file fails, md5Str stays null and is still added as the checksum
            // parameter.
            md5Str = MD5.md5(new File(filePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        requestParams.addBodyParameter("filemd5code", md5Str);
        requestParams.setMultipart(true);
        // Paths ending in "mp4" go up with a video MIME type; everything else goes up as a JPEG
        // image.
        if (filePath.endsWith("mp4"))
            requestParams.addBodyParameter("file", new File(filePath), "video/quicktime");
        else
            requestParams.addBodyParameter("file", new File(filePath), "image/jpg");
        LogUtils.log(TAG, "requestParams>>>" + requestParams.toString());
        // The post is asynchronous; the next upload, a retry or the final requestCheck starts only
        // from these callbacks.
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJSONObject = new JSONObject(result);
                    // "data" is read before status is checked, so a reply without a data object
                    // throws JSONException and counts as a failure even when status is 200.
                    int status = resultJSONObject.getInt("status");
                    resultJSONObject.getString("message");
                    JSONObject data = resultJSONObject.getJSONObject("data");
                    if (200 == status) {
                        String picUrl = data.getString("fullPath");
                        // A success reply with a missing or empty fullPath is handled as a failed
                        // upload.
                        if (picUrl == null || picUrl.isEmpty()) {
                            onFail();
                        } else {
                            // Keyed by uploadIndex, the index of the source file, so picUrlList keeps the
                            // same order as needUploadPicList even when some files fail in
                            // between; the TreeMap sorts keys ascending.
                            picUrlList.put(uploadIndex, picUrl);
                            if (!uploadPicList.contains(filePath)) {
                                uploadPicList.add(filePath);
                            }
                            LogUtils.logd(TAG, LogUtils.getThreadName() + "picUrlList:" + picUrlList);
                            LogUtils.logd(TAG, LogUtils.getThreadName() + "uploadPicList:" + uploadPicList);
                            LogUtils.logd(TAG, LogUtils.getThreadName() + "needUploadPicList:" + needUploadPicList);
                            uploadIndex++;
                            // After the last file, the submission is a full success only if every
                            // file has a URL. For example, with 3 files where index 1 failed
                            // twice, picUrlList has 2 entries, so failFlag becomes "1".
                            if (needUploadPicList.size() == uploadIndex) {
                                if (needUploadPicList.size() == picUrlList.size()) {
                                    failFlag = "2";
                                    requestCheck();
                                } else {
                                    failFlag = "1";
                                    requestCheck();
                                }
                            } else {
                                // The next file starts as a first attempt, with reUpload false.
                                uploadImage(needUploadPicList.get(uploadIndex), false);
                            }
                        }
                    } else {
                        onFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFail();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onError");
                // Transport errors follow the same retry-then-skip path as bad replies.
                onFail();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // A cancelled request neither retries nor advances uploadIndex, so the chain does
                // not reach requestCheck from here.
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onCancelled");
            }

            @Override
            public void onFinished() {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onFinished");
            }

            private void onFail() {
                // If every file already has a URL, a late failure still submits as full success.
                // Otherwise the first failure retries the same index with reUpload true. A second
                // failure records the path, moves the cursor on, and submits with "1" once the end
                // is reached.
                if (needUploadPicList.size() == picUrlList.size()) {
                    failFlag = "2";
                    requestCheck();
                } else {
                    if (!reUpload) {
                        uploadImage(needUploadPicList.get(uploadIndex), true);
                    } else {
                        // A path already recorded, for example a file listed twice, is not added
                        // under a second index.
                        if (!unUploadPicList.values().contains(filePath)) {
                            unUploadPicList.put(uploadIndex, filePath);
                        }
                        uploadIndex++;
                        if (needUploadPicList.size() == uploadIndex) {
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

    private void requestCheck() {
        // Only the first call per submission sends a request; later calls return until a presenter
        // callback clears isRequestData.
        if (!isRequestData) {
            isRequestData = true;
            // On full success the URLs are split by an "mp4" suffix into picture and media lists,
            // in index order. On "1" they are not set here, so requestRepair keeps whatever values
            // it held before.
            if ("2".equals(failFlag)) {
                List<String> picUrls = new ArrayList<>();
                List<String> mediaUrls = new ArrayList<>();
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
            // The total is the number of files attempted, not the number that uploaded.
            requestRepair.setTotalFileCnt(String.valueOf(needUploadPicList.size()));
            requestRepair.setOpType("2");
            secRepairPresenter.secRepair(requestRepair);

        }
    }

    //上传本地图片和视频后提交
    private void confirm(List<String> staticPhotoList, Button button) {
        // Rebuilds the upload state for a new submission. Normal mode queues non-empty static
        // slots, then added photos, then videos. Refusal mode queues only the expert photos.
        unUploadPicList.clear();
        needUploadPicList.clear();
        if (workOrderFlag.getActiveServiceTag() != 1) {
            addStaticPhotoUrl(needUploadPicList, staticPhotoList);
            needUploadPicList.addAll(mPhotoView.getPhotoList());
            needUploadPicList.addAll(mVideoView.getPhotoList());
        } else {
            needUploadPicList.addAll(photoViewZJ.getPhotoList());
        }
        picUrlList.clear();
        List<String> removeList = new ArrayList<>();
        // Files deleted from disk since they were picked are dropped before uploading.
        for (String photoUrl : needUploadPicList) {
            File file = new File(photoUrl);
            if (file == null || !file.exists()) {
                removeList.add(photoUrl);
            }
        }
        needUploadPicList.removeAll(removeList);
        boolean isContainsStaticPhoto = true;
        // Outside "片管支持" mode, the upload starts only if every static slot path still exists. For
        // example, if the before-repair file was deleted, the else branch asks the user to
        // re-enter the page.
        if (!"片管支持".equals(dealWay)) {
            isContainsStaticPhoto = needUploadPicList.containsAll(staticPhotoList);
        }
        if (needUploadPicList.size() > 0 && isContainsStaticPhoto) {
            uploadIndex = 0;
            // The button stays disabled until secRepairFail re-enables it or success finishes the
            // activity.
            button.setEnabled(false);//按钮不可再使用 防止多次请求
            progressBar.setVisibility(View.VISIBLE);
            uploadImage(needUploadPicList.get(uploadIndex), false);
        } else {
            // With nothing to upload, normal mode only shows a message. Refusal mode submits right
            // away with failFlag "1" and no files.
            if (workOrderFlag.getActiveServiceTag() != 1) {
                ToastUtils.showShort("图片文件已被删除，请按返回键重新进入此页面");
            } else {
                failFlag = "1";
                requestCheck();
            }
        }
    }

    //开始提交
    private void setData() {
        List<String> staticPhotoList = mPhotoEditAdapter.getPhotoList();
        // Both static slots are required outside refusal mode. staticPhotoList must have at least
        // names.length entries, or get(i) throws.
        if (workOrderFlag.getActiveServiceTag() != 1) {
            for (int i = 0; i < names.length; i++) {
                if (TextUtils.isEmpty(staticPhotoList.get(i))) {
                    ToastUtils.showShort("请添加" + names[i] + "照片");
                    return;
                }
            }
        }
        if (TextUtils.isEmpty(dealWay)) {
            ToastUtils.showShort("请选择处理方式");
        } else {
            String content = et_info.getText().toString();
            String msg="请输入处理过程";
            if(workOrderFlag.getActiveServiceTag() == 1) msg="请输入拒绝服务原因";
            // Processing continues only when isContentEmpty returns true. The prompt and the limit
            // of 100 are passed to it, and the 5-character minimum is checked below.
            if (RegexUtils.isContentEmpty(getApplicationContext(), content, msg, 100)) {
                if (content.length() < 5) {
                    if (workOrderFlag.getActiveServiceTag() != 1) {
                        ToastUtils.showShort("处理过程最少5个字，最多100个字");
                    } else {
                        ToastUtils.showShort("拒绝服务原因最少5个字，最多100个字");
                    }
                } else {
                    // Network is checked before any upload starts; without it nothing is sent and
                    // the button stays enabled.
                    boolean isConnected = NetUtils.isConnected(getApplicationContext());
                    if (!isConnected) {
                        ToastUtils.showShort("请连接网络");
                    } else {

                        requestRepair.setToken(userInfo.getToken());
                        requestRepair.setWoCode(workOrderFlag.getWoCode());

                        // Refusal mode sends maintenance way "10" and read-only mode sends "20".
                        // Other tags keep whatever value requestRepair already held.
                        if (workOrderFlag.getActiveServiceTag() == 1){
                            requestRepair.setMaintenanceWay("10");
                        }
                        else if (workOrderFlag.getActiveServiceTag() == 2){
                            requestRepair.setMaintenanceWay("20");
                        }

                        // The active id, code and name are sent only for maintenance ways "10" and
                        // "20".
                        if (requestRepair.getMaintenanceWay().equals("10")||requestRepair.getMaintenanceWay().equals("20")) {
                            requestRepair.setActiveId(mRepairItemDetailInfo.activeId);
                            requestRepair.setActiveCode(mRepairItemDetailInfo.activeCode);
                            requestRepair.setActiveName(mRepairItemDetailInfo.activeName);
                        }
                        requestRepair.setOpProcess(content);
                        double  lon = myApplication.getdLon();
                        double  lat = myApplication.getdLat();
                        // A position of exactly 0.0,0.0 is treated as no fix and sent as "1" for
                        // both coordinates.
                        if (lon == 0.0&&lat==0.0){
                            requestRepair.setLon("1");
                            requestRepair.setLat("1");
                        }else{
                            requestRepair.setLon(lon + "");
                            requestRepair.setLat(lat + "");
                        }

                        // The button is passed on so confirm can disable it for the duration of
                        // the upload.
                        showTip(staticPhotoList, btn_addRepair);
                    }
                }
            }
        }
    }

    @Override
    public void secRepairSuccess(StartRepairInfo object) {
        // The cached row is removed first, so reopening this item starts empty; dbSave then uses
        // the upload state from this submission.
        deleteDB(mRepairItemDetailInfo.repairItemId);
        dbSave(object);
        ToastUtils.showShort("提交成功");
        isRequestData = false;
        ActiveServiceActivity.this.finish();
    }

    /**
     * Deletes every cached row whose repairItemId matches; callers pass the repairItemId.
     */
    private void deleteDB(String uniqueIndex) {
        OrmLiteDBHelper dbHelper;
        try {
            dbHelper = OrmLiteDBHelper.getInstance();
            Dao<ServiceItemInfo, Integer> dao = dbHelper.getDao(ServiceItemInfo.class);
            DeleteBuilder<ServiceItemInfo, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("repairItemId", uniqueIndex);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void dbSave(StartRepairInfo object) {
        // Failed files are stored for a later upload only after a partial success that returned a
        // recordId. An existing delayed-upload row for the same work order, account and record is
        // reused.
        if ("1".equals(failFlag) && object != null && !TextUtils.isEmpty(object.getRecordId()) && unUploadPicList.size() > 0) {
            DelayUploadPicInfo delayUploadPicInfo = DBDelayUploadPic.getInstance().queryInfoByCodeAccountId(workOrderFlag.getWoCode(), userInfo.getAccountId(), object.getRecordId());
            if (delayUploadPicInfo == null) {
                delayUploadPicInfo = new DelayUploadPicInfo();
                delayUploadPicInfo.setWoCode(workOrderFlag.getWoCode());
                delayUploadPicInfo.setAccountId(userInfo.getAccountId());
            }
            delayUploadPicInfo.setRecordId(object.getRecordId());
            // Keys and values are saved as separate lists taken from the same TreeMap in key
            // order, so position i in each list belongs to the same file index.
            delayUploadPicInfo.setUnUploadUrlKey(Utils.listToString(new ArrayList<>(unUploadPicList.keySet())));
            delayUploadPicInfo.setUnUploadUrlValue(Utils.listToString(new ArrayList<>(unUploadPicList.values())));
            delayUploadPicInfo.setPicUrlKey(Utils.listToString(new ArrayList<>(picUrlList.keySet())));
            delayUploadPicInfo.setPicUrlValue(Utils.listToString(new ArrayList<>(picUrlList.values())));
            delayUploadPicInfo.setNeedUpload(true);
            DBDelayUploadPic.getInstance().saveOrUpdate(delayUploadPicInfo);
        }
        // Local files that uploaded are deleted, while failed files are removed from that list
        // first so they stay on disk for the delayed upload.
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
        // Restores the submit button and clears the guard so the user can try again; the next
        // confirm clears the lists and restarts at index 0.
        progressBar.setVisibility(View.GONE);
        btn_addRepair.setEnabled(true);
        ToastUtils.showShort(message);
        isRequestData = false;
    }
}
