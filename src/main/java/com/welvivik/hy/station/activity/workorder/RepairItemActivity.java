/*
 * Shows a work order that is under repair and lets the user add repair items or end the order. The
 * repair list merges three sources in a fixed order: unsaved photo drafts read from
 * SharedPreferences (type 1), rows saved in the RepairItemInfo table (type 2) and items returned
 * by the maintenance query (type 3). Active-service items come from a second query; each result is
 * written into the ServiceItemInfo table, rows the server no longer returns are pruned, and the
 * list is then rebuilt from the table. The two queries run together, and each callback sets its
 * own finished and has-data flags so that whichever finishes second can switch the screen to its
 * empty state. Ending the order is only sent when every repair item is type 3 and no
 * active-service item has status "1".
 */
package com.welvivik.hy.station.activity.workorder;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriza.common.view.MyMessageDialog;
import com.miriza.common.view.custom.RotateTextView;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.MainActivity;
import com.welvivik.hy.station.activity.workorder.adapter.InitiativeServiceRvAdapter;
import com.welvivik.hy.station.activity.workorder.adapter.RepairItemRvAdapter;
import com.welvivik.hy.station.db.OrmLiteDBHelper;
import com.welvivik.hy.station.db.RepairItemInfo;
import com.welvivik.hy.station.db.ServiceItemInfo;
import com.welvivik.hy.station.utils.Utils;
import com.welvivik.hy.station.view.CustomProgressDialog;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.telbelix.entity.MaintenanceInfo;
import com.telbelix.entity.MaintenanceItemInfo;
import com.telbelix.entity.RepairItemDetailInfo;
import com.telbelix.entity.RequestRepair;
import com.telbelix.entity.ServiceActiveItemInfo;
import com.telbelix.entity.ServiceActiveItemInfoList;
import com.telbelix.entity.StartRepairInfo;
import com.telbelix.entity.WorkOrderFlag;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.QueryMaintenanceItemImpl;
import com.telbelix.presenter.QueryServiceActiveItemImpl;
import com.telbelix.presenter.workorder.WorkOrderRepairPresenterImpl;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the add and end buttons and as the callback target for all three
 * presenters created in initVariables.
 */
public class RepairItemActivity extends AppBaseActivity implements View.OnClickListener, QueryMaintenanceItemImpl.QueryMaintenanceItemCallBack, WorkOrderRepairPresenterImpl.WorkOrderRepairCallBack, QueryServiceActiveItemImpl.QueryServiceActiveItemCallBack {

    private CustomProgressDialog mProgressBar;
    public RecyclerView mRv_initiativeService;
    public RecyclerView mRv_repairItem;
    public Button mBtn_big_add;
    public Button mBtn_end;
    private MyMessageDialog mMyDialog;
    public Group mGroup;
    public Button mBtn_add;
    private InitiativeServiceRvAdapter mServiceRvAdapter;
    public TextView tv_hintInfo;
    private RepairItemRvAdapter mAdapter;
    private BasePresenter.QueryMaintenanceItemPresenter mQueryMaintenanceItemPresenter;

    private final String TAG = RepairItemActivity.class.getSimpleName();
    private BasePresenter.WordOrderRepairPresenter repairPresenter;
    private BasePresenter.QueryServiceActiveItemPresenter mQueryServiceActiveItemPresenter;
    /**
     * Read from the launching intent, then changed here (all-submitted and
     * completed-active-service flags) and passed on to the screens this activity opens, so those
     * screens see its current state.
     */
    private WorkOrderFlag mWorkOrderFlag;
    /**
     * Set when the maintenance (repair item) query callback has run; the service callback reads it
     * to tell whether it finished second.
     */
    private boolean loadDataRepairItemFinished;
    /**
     * Set when the active-service query callback has run; the repair callback reads it to tell
     * whether it finished second.
     */
    private boolean loadDataServiceItemFinished;
    /**
     * True when the merged repair list is non-empty; used with serviceItemHasData to decide
     * whether the empty-state hint and the big add button are shown.
     */
    private boolean repairItemHasData;
    private boolean serviceItemHasData;
    /**
     * Suffixes appended to the work order code to build the SharedPreferences keys for the three
     * draft photo lists of this order.
     */
    private final String keyCheckAddPhotoList = "_repairAddPhotos";
    private final String keyCheckStaticPhotoList = "_repairStatPhotos";
    private final String keyZJAddPhotoList = "_repairZJAddPhotos";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        //设置内容视图
        setContentView(R.layout.activity_repair_item);
        // The layout is set before the base class's onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing dialogs that are still showing keeps them from outliving the destroyed
        // window.
        if (mMyDialog != null && mMyDialog.isShowing()) {
            mMyDialog.dismiss();
        }
        if (mProgressBar != null) {
            mProgressBar.dismiss();
            mProgressBar = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after creation only sets the flag. Later resumes, such as returning
        // from another screen, clear both loads' flags, hide the hint group, reset the
        // pending-service count and reload everything.
        if (doOnResume) {
            loadDataRepairItemFinished = false;
            loadDataServiceItemFinished = false;
            repairItemHasData = false;
            serviceItemHasData = false;
            mGroup.setVisibility(View.GONE);
            // count is rebuilt by the service callback, so it must start from zero before each
            // reload or old items would be counted twice.
            count = 0;
            // 刷新状态
            checkItemData();
            loadData();
        } else {
            doOnResume = true;
        }
    }


    //  这里为的是，查询上传图片的变化，如果有的话，就更新这个值
    private void checkItemData() {
        String comFrom = "";
        // Each key is the work order code plus one of the three suffixes, so every order keeps its
        // own draft photo lists.
        String keyCheckStaticPhotoListStr = SPStaticUtils.getString(mWorkOrderFlag.getWoCode() + comFrom + keyCheckStaticPhotoList);
        String keyCheckAddPhotoListStr = SPStaticUtils.getString(mWorkOrderFlag.getWoCode() + comFrom + keyCheckAddPhotoList);
        String keyZJAddPhotoListStr = SPStaticUtils.getString(mWorkOrderFlag.getWoCode() + comFrom + keyZJAddPhotoList);
        RepairItemDetailInfo repairItemDetailInfo = new RepairItemDetailInfo();
        repairItemDetailInfo.keyCheckStaticPhotoListStr = keyCheckStaticPhotoListStr;
        repairItemDetailInfo.keyCheckAddPhotoListStr = keyCheckAddPhotoListStr;
        repairItemDetailInfo.keyZJAddPhotoListStr = keyZJAddPhotoListStr;
        // Type 1 marks the draft entry built from SharedPreferences, type 2 marks table rows and
        // type 3 marks server items; the submit checks treat only type 3 as submitted.
        repairItemDetailInfo.type = 1;
        repairItemDetailInfo.woCode = mWorkOrderFlag.getWoCode();
        String keyCheckStaticPhotoListNoSemi = keyCheckStaticPhotoListStr.replaceAll(";", "");
        String keyCheckAddPhotoListNoSemi = keyCheckAddPhotoListStr.replaceAll(";", "");
        String keyZJAddPhotoListNoSemi = keyZJAddPhotoListStr.replaceAll(";", "");
        // mTheOldData is cleared on every check, so once every photo key is empty (the type-1
        // entry was submitted) it no longer stays in the list.
        mTheOldData.clear();
        // A photo list counts as holding something only when characters other than separators
        // remain; for example "a.jpg;" leaves "a.jpg" and adds the draft entry, while ";;" leaves
        // nothing and adds no entry.
        if (!keyCheckStaticPhotoListNoSemi.equals("") || !keyCheckAddPhotoListNoSemi.equals("") || !keyZJAddPhotoListNoSemi.equals("")) {
            mTheOldData.add(repairItemDetailInfo);
        }
        //  这里是查询在表中的维修项目数据
        try {
            OrmLiteDBHelper dbHelper = OrmLiteDBHelper.getInstance();
            Dao<RepairItemInfo, Integer> dao = dbHelper.getDao(RepairItemInfo.class);
            // All RepairItemInfo rows for this work order become type-2 entries, carrying their
            // saved photo lists, remarks and the JSON of the last chosen matter items.
            List<RepairItemInfo> woCode = dao.queryBuilder().where().eq("woCode", mWorkOrderFlag.getWoCode()).query();
            mTheTableData.clear();
            for (RepairItemInfo repairItemInfo : woCode) {
                RepairItemDetailInfo tableRepairItemDetailInfo = new RepairItemDetailInfo();
                tableRepairItemDetailInfo.keyCheckAddPhotoList_t = repairItemInfo.keyCheckAddPhotoList;
                tableRepairItemDetailInfo.keyCheckStaticPhotoList_t = repairItemInfo.keyCheckStaticPhotoList;
                tableRepairItemDetailInfo.keyZJAddPhotoList_t = repairItemInfo.keyZJAddPhotoList;
                tableRepairItemDetailInfo.repairItemId = repairItemInfo.repairItemId;
                tableRepairItemDetailInfo.woCode = repairItemInfo.woCode;
                tableRepairItemDetailInfo.type = 2;
                tableRepairItemDetailInfo.remark1 = repairItemInfo.remark1;
                tableRepairItemDetailInfo.remark2 = repairItemInfo.remark2;
                tableRepairItemDetailInfo.tempRemark = repairItemInfo.tempRemark;
                tableRepairItemDetailInfo.remarkLastIndex = repairItemInfo.remarkLastIndex;
                //这里通过上次选择的item集合的json字符串为bean类赋值
                tableRepairItemDetailInfo.matterInfoListJsonStr = repairItemInfo.matterInfoListJsonStr;
                mTheTableData.add(tableRepairItemDetailInfo);
            }
        } catch (SQLException e) {
            // On a database error the table list stays as it was after clearing, so the screen
            // shows only the draft and server items.
            e.printStackTrace();
        }
    }

    /**
     * Copies every ServiceItemInfo row for this work order into mTheActiveServiceData, mapping the
     * row's single remark onto remark1.
     */
    private void checkActiveServiceData() {
        //  这里是查询在表中的主动服务的数据
        try {
            OrmLiteDBHelper dbHelper = OrmLiteDBHelper.getInstance();
            Dao<ServiceItemInfo, Integer> dao = dbHelper.getDao(ServiceItemInfo.class);
            List<ServiceItemInfo> infoList = dao.queryBuilder().where().eq("woCode", mWorkOrderFlag.getWoCode()).query();
            mTheActiveServiceData.clear();
            for (ServiceItemInfo serviceItemInfo : infoList) {
                RepairItemDetailInfo repairItemDetailInfo = new RepairItemDetailInfo();
                repairItemDetailInfo.keyCheckAddPhotoList_t = serviceItemInfo.keyCheckAddPhotoList;
                repairItemDetailInfo.keyCheckStaticPhotoList_t = serviceItemInfo.keyCheckStaticPhotoList;
                repairItemDetailInfo.keyZJAddPhotoList_t = serviceItemInfo.keyZJAddPhotoList;
                repairItemDetailInfo.repairItemId = serviceItemInfo.repairItemId;
                repairItemDetailInfo.woCode = serviceItemInfo.woCode;
                repairItemDetailInfo.remark1 = serviceItemInfo.remark;
                mTheActiveServiceData.add(repairItemDetailInfo);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initVariables() {
        // Each presenter gets this activity as both context and callback, so its results come back
        // through the query and repair callbacks below.
        mQueryServiceActiveItemPresenter = new QueryServiceActiveItemImpl(this, this);
        mQueryMaintenanceItemPresenter = new QueryMaintenanceItemImpl(this, this);
        repairPresenter = new WorkOrderRepairPresenterImpl(this, this);
        mWorkOrderFlag = (WorkOrderFlag) getIntent().getSerializableExtra("workOrderFlag");
        // The work order flag must be read from the intent first, because checkItemData builds its
        // keys and queries from its code.
        checkItemData();
    }

    @Override
    protected void initViews(Bundle bundle) {
        ImageView iv_vip = (ImageView) findViewById(R.id.iv_vip);
        mGroup = (Group) findViewById(R.id.group_hint);
        View temp_view = findViewById(R.id.temp_view);
        temp_view.setOnClickListener(new View.OnClickListener() {
            // Opens the work order detail screen, passing along whether every repair item has been
            // submitted. As in addRepairItem, an empty list counts as all submitted.
            @Override
            public void onClick(View view) {
                /**
                 * 判断联网维修中的 所有项目是否都提交了
                 */
                boolean isAllSubmit = true;
                for (RepairItemDetailInfo detailInfo : mRepairItemDetailInfoList) {
                    if (detailInfo.type != 3) {
                        isAllSubmit = false;
                        break;
                    }
                }
                Intent intent = new Intent(getApplicationContext(), WorkOrderDetailActivity.class);
                mWorkOrderFlag.setAllSubmit(isAllSubmit);
                intent.putExtra("workOrderFlag", mWorkOrderFlag);
                startActivity(intent);
            }
        });
        mRv_initiativeService = (RecyclerView) findViewById(R.id.rv_initiativeService);
        mRv_repairItem = (RecyclerView) findViewById(R.id.rv_repairItem);
        mProgressBar = new CustomProgressDialog(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        // Work order type 1 gets the in-station title and type 2 the field-rescue title; any other
        // type keeps the layout's default text.
        if (mWorkOrderFlag.getWoType() == 1) {
            tv_title.setText("进站维修-维修中");
        } else if (mWorkOrderFlag.getWoType() == 2) {
            tv_title.setText("外出救援-维修中");
        }
        TextView tv_address = (TextView) findViewById(R.id.tv_address);
        TextView tv_carNumber = (TextView) findViewById(R.id.tv_carNumber);
        tv_hintInfo = (TextView) findViewById(R.id.tv_hintInfo);
        TextView tv_finishDateValue = (TextView) findViewById(R.id.tv_finishDateValue);
        TextView tv_workNumberValue = (TextView) findViewById(R.id.tv_workNumberValue);
        ImageView iv_work_order_icon = (ImageView) findViewById(R.id.iv_work_order_icon);
        mBtn_add = (Button) findViewById(R.id.btn_add);
        mBtn_add.setOnClickListener(this);
        mBtn_end = (Button) findViewById(R.id.btn_end);
        mBtn_end.setOnClickListener(this);
        mBtn_big_add = (Button) findViewById(R.id.btn_big_add);
        mBtn_big_add.setOnClickListener(this);
        RotateTextView tv_message = (RotateTextView) findViewById(R.id.tv_message);
        TextView tv_zhengjia = (TextView) findViewById(R.id.tv_add);
        tv_zhengjia.setOnClickListener(this);
        tv_zhengjia.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_zhengjia.getPaint().setAntiAlias(true);
        findViewById(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mServiceRvAdapter = new InitiativeServiceRvAdapter(this, mWorkOrderFlag);
        mRv_initiativeService.setAdapter(mServiceRvAdapter);
        mRv_initiativeService.setLayoutManager(new LinearLayoutManager(myApplication.getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        mAdapter = new RepairItemRvAdapter(this, mWorkOrderFlag);
        mRv_repairItem.setAdapter(mAdapter);
        mRv_repairItem.setLayoutManager(new LinearLayoutManager(myApplication.getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        //填充数据
        //工单号
        tv_workNumberValue.setText(mWorkOrderFlag.getWoCode());
        //车牌号
        if (mWorkOrderFlag.getCarCode().equals("")) {
            tv_carNumber.setText(mWorkOrderFlag.getVin());
        } else {
            tv_carNumber.setText(mWorkOrderFlag.getCarCode() + " (" + mWorkOrderFlag.getVin() + ")");
        }
        //  车牌后面加个小v标识VIP等级用户
        if (mWorkOrderFlag.getCarLevel().equals("1")) {
            iv_vip.setVisibility(View.VISIBLE);
        } else {
            iv_vip.setVisibility(View.GONE);
        }

        //工单类型图标
        int woType = mWorkOrderFlag.getWoType();
        int maintainWay = mWorkOrderFlag.getMaintainWay();
        //工单维修类型1：维修2：保养3：维修保养
        if (woType == 1 && maintainWay == 1) {//进站维修
            iv_work_order_icon.setImageResource(R.drawable.in_repair);
        }
        if (woType == 1 && maintainWay == 2) {//进站保养
            iv_work_order_icon.setImageResource(R.drawable.in_care);
        }
        if (woType == 1 && maintainWay == 3) {//进站维修保养
            iv_work_order_icon.setImageResource(R.drawable.in_repair_care);
        }
        if (woType == 2 && maintainWay == 1) {//外出救援维修
            iv_work_order_icon.setImageResource(R.drawable.out_repair);
        }
        if (woType == 2 && maintainWay == 2) {//外出救援保养
            iv_work_order_icon.setImageResource(R.drawable.out_care);
        }
        if (woType == 2 && maintainWay == 3) {//外出救援维修保养
            iv_work_order_icon.setImageResource(R.drawable.out_repair_care);
        }
        // Checked after the six type checks, so a special order (type "2") always shows its own
        // icon whatever its type and way.
        if (ObjectUtils.equals(mWorkOrderFlag.getTdsOrderType(), "2")) {//特殊工单
            iv_work_order_icon.setImageResource(R.drawable.ic_tesu);
        }
        //订单来源 1-客服，2-司机，3-服务站,4-司机-紧急
        int orderWay = mWorkOrderFlag.getOrderWay();
        if (orderWay == 1) {//客服
            tv_message.setText("客服");
        }
        if (orderWay == 2) {//司机
            tv_message.setText("司机");
        }
        if (orderWay == 3) {//服务站
            tv_message.setText("服务站");
        }
        // Source 4 is an urgent driver order, but it is labelled the same as source 2.
        if (orderWay == 4) {//紧急司机
            tv_message.setText("司机");
        }

        //维修地址
        tv_address.setText(mWorkOrderFlag.getRepairAdd());
        //完成时间
        tv_finishDateValue.setText(mWorkOrderFlag.getCheckEndTime());

        //特殊工单 -- 特殊工单不需要添加维修项
        if (mWorkOrderFlag.getTdsOrderType().equals("2")) {
            mBtn_add.setClickable(false);
            mBtn_add.setEnabled(false);
            mBtn_big_add.setClickable(false);
            mBtn_big_add.setEnabled(false);
            mBtn_add.setBackground(getResources().getDrawable(R.drawable.button_cancel_normal));
            mBtn_big_add.setBackground(getResources().getDrawable(R.drawable.button_cancel_normal));

        }
    }

    @Override
    protected void loadData() {
        // The end button stays disabled until the active-service query returns, whether it
        // succeeds or fails; both callbacks enable it again.
        mBtn_end.setEnabled(false);
        // One progress dialog covers both requests; whichever callback returns first dismisses it.
        mProgressBar.show();
        mQueryServiceActiveItemPresenter.queryServiceActiveItem(mWorkOrderFlag.getVin(), mWorkOrderFlag.getWoCode(), mWorkOrderFlag.getWoStatus() +
                "", userInfo.getToken());
        mQueryMaintenanceItemPresenter.queryMaintenanceItem(mWorkOrderFlag.getWoCode(), userInfo.getToken());

    }

    //远程维修保养查询维修项回调
    @Override
    public void queryMaintenanceItemSuccess(MaintenanceItemInfo maintenanceItemInfo) {
        mProgressBar.dismiss();
        // When the result is null the server list is not cleared, so the merge below reuses the
        // server items from the previous load.
        if (maintenanceItemInfo != null) {
            mTheNetData.clear();
            List<MaintenanceInfo> list = maintenanceItemInfo.list;
            for (int i = 0; i < list.size(); i++) {
                MaintenanceInfo maintenanceInfo = list.get(i);
                RepairItemDetailInfo info = new RepairItemDetailInfo();
                info.repairItemName = maintenanceInfo.repairItemName;
                info.opId = maintenanceInfo.opId;
                info.type = 3;
                info.woCode = mWorkOrderFlag.getWoCode();
                mTheNetData.add(info);
            }
        }
        // 合并本地未提交的、表中保存的和网络获取的维修项
        mRepairItemDetailInfoList.clear();
        // Merge order is fixed: drafts first, then saved rows, then server items. The
        // all-submitted checks scan this combined list.
        mRepairItemDetailInfoList.addAll(mTheOldData);
        mRepairItemDetailInfoList.addAll(mTheTableData);
        mRepairItemDetailInfoList.addAll(mTheNetData);
        mAdapter.setData(mRepairItemDetailInfoList);
        if (mRepairItemDetailInfoList == null || mRepairItemDetailInfoList.size() == 0) {
            mRv_repairItem.setVisibility(View.GONE);
            repairItemHasData = false;
        } else {
            mRv_repairItem.setVisibility(View.VISIBLE);
            repairItemHasData = true;
            mBtn_end.setVisibility(View.VISIBLE);
            mBtn_add.setVisibility(View.VISIBLE);
            mBtn_big_add.setVisibility(View.GONE);
        }
        loadDataRepairItemFinished = true;
        // Only the callback that finishes second can see both flags set. If both lists are empty
        // it shows the hint group (except for special orders), the big add button alone, and hides
        // end and the small add button.
        if (loadDataServiceItemFinished && !serviceItemHasData && !repairItemHasData) {
            if (!mWorkOrderFlag.getTdsOrderType().equals("2")) {
                mGroup.setVisibility(View.VISIBLE);
            }
            mBtn_big_add.setVisibility(View.VISIBLE);
            mBtn_end.setVisibility(View.GONE);
            mBtn_add.setVisibility(View.GONE);

        }
    }

    @Override
    public void queryMaintenanceItemFail(int resultCode, String message) {
        mProgressBar.dismiss();
        ToastUtils.showShort(message);
    }

    /**
     * Shows the hint group only when there are no active-service items and the order is not a
     * special order; it never hides the group.
     */
    public void showHint() {
        // 有主动服务项时不显示提示
        if (!serviceItemHasData) {
            if (!mWorkOrderFlag.getTdsOrderType().equals("2")) {
                mGroup.setVisibility(View.VISIBLE);
            }
        }

    }

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_add:
            case R.id.tv_add:
            case R.id.btn_big_add:
                addRepairItem();
                break;
            case R.id.btn_end:
                checkSubmitDialog();
                break;
            default:
                break;
        }

    }


    @Override
    public void repairSuccess(StartRepairInfo object) {
        mProgressBar.dismiss();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void repairFail(int resultCode, String message) {
        mBtn_end.setEnabled(true);
        mProgressBar.dismiss();
        ToastUtils.showShort(message);
        // Clearing the in-flight flag lets the user confirm the end dialog again after a failure.
        isRequestData = false;
    }


    @Override
    public void queryServiceActiveItemSuccess(ServiceActiveItemInfoList infoList) {
        mProgressBar.dismiss();
        mBtn_end.setEnabled(true);
        // A null result or an empty list hides the service list and leaves count and
        // mServiceItemDetailInfoList as they were.
        if (infoList == null || infoList.getList().size() == 0) {
            mRv_initiativeService.setVisibility(View.GONE);
            serviceItemHasData = false;
        } else {
            serviceItemHasData = true;
            mRv_initiativeService.setVisibility(View.VISIBLE);
            mBtn_end.setVisibility(View.VISIBLE);
            mBtn_add.setVisibility(View.VISIBLE);
            mBtn_big_add.setVisibility(View.GONE);
            for (int i = 0; i < infoList.getList().size(); i++) {
                ServiceActiveItemInfo serviceActiveItemInfo = infoList.getList().get(i);
                // If any active-service item has status "3", the flag is set for the whole work
                // order; it is never cleared here.
                if (TextUtils.equals(serviceActiveItemInfo.getStatus(), "3")) {
                    //如果主动服务任一项已经提交了审核
                    mWorkOrderFlag.setCompltedActiveService(true);
                }
            }
            // 网络获取到的数据覆盖更新数据库
            saveDB(infoList);
            // 网络获取到的数据减少了需要在数据库删除对应的数据
            List<ServiceItemInfo> list = queryDB(mWorkOrderFlag.getWoCode());
            // Pruning runs only when the table holds more rows for this order than the server
            // returned. The ids that Utils.getDifferentInfo finds between the table's and the
            // server's activeId lists are deleted, and the table is queried again.
            if (list != null && list.size() > infoList.getList().size()) {
                List<String> checkedDBDateUniqueIndex = new ArrayList<>();
                List<String> checkedNetDateUniqueIndex = new ArrayList<>();
                for (ServiceItemInfo serviceItemInfo : list) {
                    checkedDBDateUniqueIndex.add(serviceItemInfo.activeId);
                }
                for (ServiceActiveItemInfo serviceActiveItemInfo : infoList.getList()) {
                    checkedNetDateUniqueIndex.add(serviceActiveItemInfo.getActiveId());
                }
                List<String> differentInfo = Utils.getDifferentInfo(checkedDBDateUniqueIndex, checkedNetDateUniqueIndex);
                for (String s : differentInfo) {
                    // deleteDB matches on repairItemId; saveDB stores the activeId in that column
                    // when it creates a row, so an activeId from the table finds its row.
                    deleteDB(s);
                }
                // 删除后重新查询
                list = queryDB(mWorkOrderFlag.getWoCode());
            }

            mServiceItemDetailInfoList.clear();
            if (!(list == null || list.size() == 0)) {
                for (int i = 0; i < list.size(); i++) {
                    ServiceItemInfo serviceItemInfo = list.get(i);
                    RepairItemDetailInfo info = new RepairItemDetailInfo();
                    info.activeId = serviceItemInfo.activeId;
                    info.activeCode = serviceItemInfo.activeCode;
                    info.activeName = serviceItemInfo.activeName;
                    info.activeComment = serviceItemInfo.activeComment;
                    info.woCode = serviceItemInfo.woCode;
                    info.status = serviceItemInfo.status;
                    info.opId = serviceItemInfo.opId;
                    info.keyCheckAddPhotoList_t = serviceItemInfo.keyCheckAddPhotoList;
                    info.keyCheckStaticPhotoList_t = serviceItemInfo.keyCheckStaticPhotoList;
                    info.keyZJAddPhotoList_t = serviceItemInfo.keyZJAddPhotoList;
                    info.repairItemId = serviceItemInfo.repairItemId;
                    info.remark1 = serviceItemInfo.remark;
                    info.activeLevel = serviceItemInfo.activeLevel;
                    info.activeFileName = serviceItemInfo.activeFileName;
                    info.activeFilePath = serviceItemInfo.activeFilePath;
                    mServiceItemDetailInfoList.add(info);
                    // Each item still in status "1" adds to count, and the end dialog refuses to
                    // submit while count is above zero. For example, statuses "1", "3", "1" give
                    // count 2.
                    if (info.status.equals("1")) {
                        count++;
                    }
                }
            }
            mServiceRvAdapter.setData(mServiceItemDetailInfoList);
            LogUtils.i("主动服务的数据集合:", mServiceItemDetailInfoList);
        }
        loadDataServiceItemFinished = true;
        // Mirrors the check in the maintenance callback: if this callback finishes second and both
        // lists are empty, the empty state is shown.
        if (loadDataRepairItemFinished && !serviceItemHasData && !repairItemHasData) {
            if (!mWorkOrderFlag.getTdsOrderType().equals("2")) {
                mGroup.setVisibility(View.VISIBLE);
            }
            mBtn_big_add.setVisibility(View.VISIBLE);
            mBtn_end.setVisibility(View.GONE);
            mBtn_add.setVisibility(View.GONE);
        }
        // The hint text is rebuilt on every success, even an empty one; it is made visible only
        // when the service list has items.
        setHintInfo();
    }

    /**
     * Number of active-service items in status "1" from the latest load; reset to zero before each
     * reload.
     */
    public int count = 0;

    @Override
    public void queryServiceActiveItemFail(int resultCode, String message) {
        mBtn_end.setEnabled(true);
        mProgressBar.dismiss();
        // On failure the user chooses between retrying both queries and leaving the screen.
        showRetryDialog();
        ToastUtils.showShort(message);
    }

    /**
     * Merged repair list (drafts, saved rows, server items) shown by mAdapter and scanned by the
     * all-submitted checks.
     */
    private List<RepairItemDetailInfo> mRepairItemDetailInfoList = new ArrayList<>();


    /*********************************************************************************************************
     * 数据库操作部分
     ********************************************************************************************************/
    private void saveDB(ServiceActiveItemInfoList infoList) {
        // Writes every server item for this order inside one transaction. Any exception rolls back
        // to the savepoint, so a partial write is not kept.
        AndroidDatabaseConnection connection = null;
        Savepoint savepoint = null;
        try {

            OrmLiteDBHelper dbHelper = OrmLiteDBHelper.getInstance();
            Dao<ServiceItemInfo, Integer> dao = dbHelper.getDao(ServiceItemInfo.class);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            connection = new AndroidDatabaseConnection(db, true);
            savepoint = connection.setSavePoint("start");
            connection.setAutoCommit(false);

            for (ServiceActiveItemInfo serviceActiveItemInfo : infoList.getList()) {

                // Rows are looked up by repairItemId equal to the server activeId, across the
                // whole table rather than only this work order.
                List<ServiceItemInfo> info = dao.queryBuilder().where().eq("repairItemId", serviceActiveItemInfo.getActiveId()).query();

                //这是第一次添加的话
                if (info.size() == 0) {
                    ServiceItemInfo tableItem = new ServiceItemInfo();
                    tableItem.repairItemId = serviceActiveItemInfo.getActiveId();
                    tableItem.activeId = serviceActiveItemInfo.getActiveId();
                    tableItem.activeCode = serviceActiveItemInfo.getActiveCode();
                    tableItem.activeName = serviceActiveItemInfo.getActiveName();
                    tableItem.activeComment = serviceActiveItemInfo.getActiveComment();
                    tableItem.woCode = mWorkOrderFlag.getWoCode();
                    tableItem.status = serviceActiveItemInfo.getStatus();
                    tableItem.opId = serviceActiveItemInfo.getOpId();
                    tableItem.activeLevel = serviceActiveItemInfo.getActiveLevel();
                    tableItem.activeFileName = serviceActiveItemInfo.getActiveFileName();
                    tableItem.activeFilePath = serviceActiveItemInfo.getActiveFilePath();
                    com.miriza.common.utils.LogUtils.logd(TAG, tableItem.toString());
                    dao.create(tableItem);
                } else {
                    // An existing row keeps its photo lists and remark, because only the
                    // server-provided fields are overwritten before it is saved.
                    ServiceItemInfo serviceItemInfo = info.get(0);
                    serviceItemInfo.activeId = serviceActiveItemInfo.getActiveId();
                    serviceItemInfo.activeCode = serviceActiveItemInfo.getActiveCode();
                    serviceItemInfo.activeName = serviceActiveItemInfo.getActiveName();
                    serviceItemInfo.activeComment = serviceActiveItemInfo.getActiveComment();
                    serviceItemInfo.woCode = mWorkOrderFlag.getWoCode();
                    serviceItemInfo.status = serviceActiveItemInfo.getStatus();
                    serviceItemInfo.opId = serviceActiveItemInfo.getOpId();
                    serviceItemInfo.activeLevel = serviceActiveItemInfo.getActiveLevel();
                    serviceItemInfo.activeFileName = serviceActiveItemInfo.getActiveFileName();
                    serviceItemInfo.activeFilePath = serviceActiveItemInfo.getActiveFilePath();
                    com.miriza.common.utils.LogUtils.logd(TAG, serviceItemInfo.toString());
                    dao.createOrUpdate(serviceItemInfo);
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

    /**
     * Returns every ServiceItemInfo row for the given work order code, or null if the query fails;
     * callers check for null before use.
     */
    private List<ServiceItemInfo> queryDB(String indexStr) {
        List<ServiceItemInfo> list = null;
        try {
            OrmLiteDBHelper dbHelper = OrmLiteDBHelper.getInstance();
            Dao<ServiceItemInfo, Integer> dao = dbHelper.getDao(ServiceItemInfo.class);

            list = dao.queryBuilder().where().eq("woCode", indexStr).query();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Deletes every ServiceItemInfo row whose repairItemId equals the given value; a database
     * error is only logged.
     */
    private void deleteDB(String uniqueIndex) {

        try {
            OrmLiteDBHelper dbHelper = OrmLiteDBHelper.getInstance();
            Dao<ServiceItemInfo, Integer> dao = dbHelper.getDao(ServiceItemInfo.class);
            DeleteBuilder<ServiceItemInfo, Integer> deleteBuilder = dao.deleteBuilder();

            deleteBuilder.where().eq("repairItemId", uniqueIndex);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void setHintInfo() {
        // Builds the hint from the number of active-service items.
        String hintInfo = "您有" + mServiceItemDetailInfoList.size() + "个主动服务项目需要处理，如有疑问请及时联系车厂客服，如您还需要进行其他维修保养，您可以增加维修项！";
        SpannableString spannableString = new SpannableString(hintInfo);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#4C80E3"));
        ForegroundColorSpan colorSpanRed = new ForegroundColorSpan(Color.RED);
        MyClickableSpan myClickableSpan = new MyClickableSpan();
        // Offsets depend on how many digits the count has. With one digit, chars 2 to 3 hold the
        // number and 46 to 51 hold the closing "增加维修项" (add repair item). With two digits every
        // later offset moves right by one, for example 47 to 52.
        if (mServiceItemDetailInfoList.size() >= 10) {
            spannableString.setSpan(colorSpan, 47, 52, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(colorSpanRed, 2, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(myClickableSpan, 47, 52, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(colorSpan, 46, 51, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(colorSpanRed, 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(myClickableSpan, 46, 51, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        tv_hintInfo.setMovementMethod(LinkMovementMethod.getInstance());
        tv_hintInfo.setHighlightColor(Color.parseColor("#36969696"));
        tv_hintInfo.setText(spannableString);
        // Shown only when there are active-service items and the order is not special; this method
        // never hides the view.
        if (ObjectUtils.isNotEmpty(mServiceItemDetailInfoList)) {
            if (!mWorkOrderFlag.getTdsOrderType().equals("2")) {
                tv_hintInfo.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Makes the "add repair item" words in the hint a tap target that opens the add screen.
     */
    class MyClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            addRepairItem();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
        }
    }

    /**
     * 提示请求失败，并提供重试选择
     */
    private void showRetryDialog() {
        // The dialog cannot be dismissed by back or an outside touch, so the user must either
        // retry or leave.
        mMyDialog = new MyMessageDialog(this, R.style.myStyle);
        mMyDialog.setCancelable(false);
        mMyDialog.setCanceledOnTouchOutside(false);
        mMyDialog.setMessage("提示", "获取主动服务项失败，请重试！", "确认", "取消", true);
        // Showing a dialog on a finishing activity would fail to attach to its window, so it is
        // only shown while the activity is alive.
        if (!isFinishing()) {
            mMyDialog.show();
        }
        mMyDialog.setListener(new MyMessageDialog.CustomInterface() {

            @Override
            public void confirmMethod() {
                // Retry resets the same state onResume resets and reloads both queries, because
                // the two callbacks depend on these flags starting out false.
                loadDataRepairItemFinished = false;
                loadDataServiceItemFinished = false;
                repairItemHasData = false;
                serviceItemHasData = false;
                mGroup.setVisibility(View.GONE);
                count = 0;
                checkItemData();
                loadData();
                mMyDialog.dismiss();

            }

            @Override
            public void cancelMethod() {
                mMyDialog.dismiss();
                finish();
            }
        });
    }


    /**
     * Opens the add screen with fromType 1, after setting the work order flag to whether every
     * merged repair item is type 3. An empty list counts as all submitted.
     */
    private void addRepairItem() {

        boolean isAllSubmit = true;
        /**
         * 判断联网维修中的 所有项目是否都提交了
         */
        for (RepairItemDetailInfo detailInfo : mRepairItemDetailInfoList) {
            if (detailInfo.type != 3) {
                isAllSubmit = false;
                break;
            }
        }

        Intent repair = new Intent(RepairItemActivity.this, WorkOrderRepairActivity.class);
        mWorkOrderFlag.setAllSubmit(isAllSubmit);
        repair.putExtra("fromType", 1);
        repair.putExtra("workOrderFlag", mWorkOrderFlag);
        startActivity(repair);
    }


    private void checkSubmitDialog() {
        final MyMessageDialog myDialog = new MyMessageDialog(RepairItemActivity.this, R.style.myStyle);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.setMessage("提示", "确认结束工单？", "确认", "取消", true);
        myDialog.show();
        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                /**
                 * 判断联网维修中的 所有项目是否都提交了
                 */
                boolean isAllSubmit = true;
                // The order can only be ended when every merged repair item is a server item (type
                // 3) and count shows no active-service item still in status "1".
                for (RepairItemDetailInfo detailInfo : mRepairItemDetailInfoList) {
                    if (detailInfo.type != 3) {
                        isAllSubmit = false;
                        break;
                    }
                }

                if (isAllSubmit && count == 0) {
                    RequestRepair requestRepair = new RequestRepair();
                    requestRepair.setToken(userInfo.getToken());
                    requestRepair.setWoCode(mWorkOrderFlag.getWoCode());

                    double lon = myApplication.getdLon();
                    double lat = myApplication.getdLat();
                    // When both coordinates are 0 the position is taken as unknown and "1" is sent
                    // for each, so the request always carries a location.
                    if (lon == 0 && lat == 0) {
                        //无法定位则将lon,lat设为 1
                        requestRepair.setLon("1");
                        requestRepair.setLat("1");
                    } else {
                        requestRepair.setLon(lon + "");
                        requestRepair.setLat(lat + "");
                    }
                    // The request is built first, but it is sent only when none is in flight. The
                    // flag is cleared again in repairFail.
                    if (isRequestData) {//防止连续多次点击
                        return;
                    }
                    isRequestData = true;
                    mProgressBar.show();
                    repairPresenter.repair(requestRepair);
                    mBtn_end.setEnabled(false);
                } else {
                    ToastUtils.showShort("有未提交的主动服务或者维修项，请确保都已提交。");
                }
                myDialog.dismiss();
            }

            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }
        });
    }


    /**
     * Rebuilt from the table on each successful service query and shown by mServiceRvAdapter; its
     * size drives the hint text.
     */
    private List<RepairItemDetailInfo> mServiceItemDetailInfoList = new ArrayList<>();
    /**
     * True from the moment an end request is sent until repairFail runs; it blocks a second send.
     */
    private boolean isRequestData;
    /**
     * The single type-1 draft entry, or empty when all three stored photo lists hold nothing.
     */
    private List<RepairItemDetailInfo> mTheOldData = new ArrayList<>();
    private List<RepairItemDetailInfo> mTheTableData = new ArrayList<>();
    private List<RepairItemDetailInfo> mTheNetData = new ArrayList<>();
    private List<RepairItemDetailInfo> mTheActiveServiceData = new ArrayList<>();
    /**
     * Starts false so the first onResume after creation does not reload; set to true there.
     */
    private boolean doOnResume = false;
}
