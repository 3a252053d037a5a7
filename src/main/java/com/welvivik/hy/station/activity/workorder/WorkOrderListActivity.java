/*
 * Shows a paged, pull-to-refresh list of work orders filtered by the type and status from the
 * launching intent. requestData sends a query through the presenter, which answers through success
 * or fail; these rebuild or extend the rows and keep page_number in step. Each row shows action
 * buttons only for orders assigned to the logged-in account, and the button's target depends on
 * the list's woStatus. For status 5, and for row clicks by role "2" on status-5 orders, a
 * face-liveness screen runs first. Its image is then checked by faceMatch before repairItem or
 * listInfo opens the next screen, using the pending order kept in item or infoIntent.
 */
package com.welvivik.hy.station.activity.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.adapter.listview.CommonAdapter;
import com.miriza.common.adapter.listview.ViewHolder;
import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.Constants;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.FaceLivenessExpActivity;
import com.welvivik.hy.station.activity.scan.HomeCaptureActivity;
import com.welvivik.hy.station.utils.Utils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.FaceMatchBean;
import com.telbelix.entity.UserInfo;
import com.telbelix.entity.WorkOrderFlag;
import com.telbelix.entity.WorkOrderInfo;
import com.telbelix.entity.WorkOrderInfoList;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.QueryJobListImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the presenter's callback in onCreate, so each queryJobList call made by
 * requestData ends in success or fail here.
 */
public class WorkOrderListActivity extends AppBaseActivity implements QueryJobListImpl.CallBack {
    private static final String TAG = WorkOrderListActivity.class.getSimpleName();
    private TextView tv_title;
    private TextView tv_empty;
    private ProgressBar progressBar;
    private PullToRefreshListView pull_refresh_list;

    private CommonAdapter adapter;
    private BasePresenter.QueryJobListPresenter presenter;

    private UserInfo userInfo;
    private WorkOrderInfoList data;
    /**
     * woType and woStatus default to -1 when the intent lacks the extras; both are sent as query
     * filters and also pick the title, the button text and the button's target.
     */
    private int woType;
    private int woStatus;

    /**
     * page_number is the page last requested; mPageBeforeRefresh remembers the page reached before
     * a pull-to-refresh reset it to 1, so fail can restore it.
     */
    private int page_number = 1;
    private int mPageBeforeRefresh = 1;
    private int page_size = 20;
    /**
     * Handed to the adapter, then replaced by the list that appendBottom returns; the click
     * handlers and the last-row check index into it.
     */
    private List<WorkOrderInfo> dataList = new ArrayList<WorkOrderInfo>();

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        woType = intent.getIntExtra("woType", -1);
        woStatus = intent.getIntExtra("woStatus", -1);

        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> woType:" + woType);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> woStatus:" + woStatus);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_workorder_list);
        super.onCreate(savedInstanceState);
        // initView must run first because initPullRefreshListView uses pull_refresh_list assigned
        // there; userInfo is read only when rows render or requests go out, both after onCreate.
        initView();
        initPullRefreshListView();
        presenter = new QueryJobListImpl(this, this);
        userInfo = myApplication.getUserInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each return to this screen reloads from page 1 and empties the rows, so changes made in
        // the action or detail screens show up; resetting mPageBeforeRefresh keeps a failed first
        // load at page 1.
        page_number = 1;
        mPageBeforeRefresh = 1;
        adapter.cleanData();
        requestData();

    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        ImageView iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

        // woType 1 takes its title from stationResMap; any other value, including the default -1,
        // uses outhelpResMap, both keyed by woStatus.
        if (1 == woType) {
            tv_title.setText(Constants.stationResMap.get(woStatus));
        } else {
            tv_title.setText(Constants.outhelpResMap.get(woStatus));
        }


        adapter = new CommonAdapter<WorkOrderInfo>(WorkOrderListActivity.this, R.layout.item_work_order, dataList) {
            @Override
            protected void convert(ViewHolder viewHolder, final WorkOrderInfo item, final int position) {
                String carCode = item.getCarCode();
                String vin = item.getVin();
                // Only VINs longer than 8 characters are cut to their last 8; a 17-character VIN
                // keeps characters 10 to 17, and a shorter one is shown whole.
                if (!TextUtils.isEmpty(vin) && vin.length() > 8) {
                    vin = vin.substring(vin.length() - 8);
                }
                // With a plate, the VIN follows it in full-width brackets; without one, the plate
                // view is hidden and the VIN stands alone.
                if (!TextUtils.isEmpty(carCode)) {//车牌不为空
                    viewHolder.setVisible(R.id.tv_car_id, true);
                    viewHolder.setText(R.id.tv_car_id, carCode);
                    viewHolder.setText(R.id.tv_vin, "（" + vin + "）");
                } else {
                    viewHolder.setVisible(R.id.tv_car_id, false);
                    viewHolder.setText(R.id.tv_vin, vin);
                }

                //受理来源
                int orderWay = item.getOrderWay();
                // orderWay 2 and 4 show the same label; values outside 1 to 4 set no text.
                if (orderWay == 1) {
                    viewHolder.setText(R.id.tv_message, "客服");
                }
                if (orderWay == 2) {
                    viewHolder.setText(R.id.tv_message, "司机");
                }
                if (orderWay == 3) {
                    viewHolder.setText(R.id.tv_message, "服务站");
                }
                if (orderWay == 4) {
                    viewHolder.setText(R.id.tv_message, "司机");
                }

                // Only "1" turns the VIP badge on. It is hidden first, so a recycled row does not
                // keep the badge from an earlier order.
                viewHolder.setVisible(R.id.iv_vip, false);
                String carLevel = item.getCarLevel();
                if (carLevel != null && (carLevel.equals("0") || carLevel.equals("1"))) {
                    if (carLevel.equals("1")) {
                        viewHolder.setVisible(R.id.iv_vip, true);

                    }
                }


                // The creation-time block is hidden in every row of this list.
                viewHolder.setVisible(R.id.view_createTime, false);

                viewHolder.setText(R.id.tv_addr, item.getRepairAdd());

                // This local woType comes from the order and shadows the list's field. With
                // maintainWay it picks the icon: for example, woType 2 with maintainWay 3 gives
                // out_repair_care, and other pairs set no icon.
                int woType = item.getWoType();
                int maintainWay = item.getMaintainWay();
                if (woType == 1 && maintainWay == 1) {
                    viewHolder.setImageResource(R.id.iv_work_order_icon, R.drawable.in_repair);
                }
                if (woType == 1 && maintainWay == 2) {
                    viewHolder.setImageResource(R.id.iv_work_order_icon, R.drawable.in_care);
                }
                if (woType == 1 && maintainWay == 3) {
                    viewHolder.setImageResource(R.id.iv_work_order_icon, R.drawable.in_repair_care);
                }
                if (woType == 2 && maintainWay == 1) {
                    viewHolder.setImageResource(R.id.iv_work_order_icon, R.drawable.out_repair);
                }
                if (woType == 2 && maintainWay == 2) {
                    viewHolder.setImageResource(R.id.iv_work_order_icon, R.drawable.out_care);
                }
                if (woType == 2 && maintainWay == 3) {
                    viewHolder.setImageResource(R.id.iv_work_order_icon, R.drawable.out_repair_care);
                }

                // Runs after the woType/maintainWay checks, so tdsOrderType "2" replaces whichever
                // icon they set.
                if (ObjectUtils.equals(item.getTdsOrderType(), "2"))
                    viewHolder.setImageResource(R.id.iv_work_order_icon, R.drawable.ic_tesu);

                //获取指派人
                String assignId = item.getAssignId();
                // Both ids go through Utils.strChange before comparing; the operate bar appears
                // only when they match, with just the accept button visible.
                String assignIdStr = Utils.strChange(assignId);
                String accountIdStr = Utils.strChange(userInfo.getAccountId());

                if (accountIdStr.equals(assignIdStr)) {//对比accountId一样，则显示操作按钮
                    viewHolder.setVisible(R.id.ll_operate, true);
                    viewHolder.setVisible(R.id.tv_order_accept, true);
                    viewHolder.setVisible(R.id.tv_order_refuse, false);

                    viewHolder.setText(R.id.tv_order_accept, Constants.woTitleResMap.get(woStatus));
                    // Only a second-repair order (secRepaire 1) in the status-5 list gets the
                    // "continue repair" text; otherwise the text comes from woTitleResMap keyed by
                    // the list's woStatus.
                    int secRepaire = item.getSecRepaire();
                    if (1 == secRepaire && woStatus == 5) {
                        viewHolder.setText(R.id.tv_order_accept, "继续维修");
                    } else {
                        viewHolder.setText(R.id.tv_order_accept, Constants.woTitleResMap.get(woStatus));
                    }
                } else {
                    viewHolder.setVisible(R.id.ll_operate, false);
                }
                //状态为81~84时不显示操作按钮
                int woStatusTemp = Integer.parseInt(item.getWoStatus());
                if (woStatusTemp == 82 || woStatusTemp == 83 || woStatusTemp == 81 || woStatusTemp == 84)
                    viewHolder.setVisible(R.id.ll_operate, false);


                viewHolder.setVisible(R.id.view_wostatus, true);//当前状态栏
                viewHolder.setVisible(R.id.view_order, false);
                // Unlike the button text, the status label is keyed by the order's own parsed
                // status, not the list's woStatus.
                viewHolder.setText(R.id.tv_wostatus, "当前状态：" + Constants.woStatusResMap.get(Integer.parseInt(item.getWoStatus())));


                TextView textView = viewHolder.getView(R.id.tv_none);
                // The "no more" footer shows only on the last row once the last page is loaded.
                // For example, with page_total 3, page_number 3 and 45 rows, only position 44
                // shows it. data is set in success before notifyDataSetChanged, so it is present
                // when rows render.
                if (page_number == data.getPage_total() && position == dataList.size() - 1) {
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }

                // Reads the operate bar's visibility after the steps above have settled it, so the
                // divider appears only when the bar does.
                if (viewHolder.getView(R.id.ll_operate).getVisibility() == View.GONE) {
                    viewHolder.setVisible(R.id.v_line, false);
                } else {
                    viewHolder.setVisible(R.id.v_line, true);
                }


                // Routes by the list's woStatus: 2 opens out-help, 3 opens the scanner with flag
                // "acceptCar", 4 opens the check screen with the order's commCheckFlag. Status 5
                // starts face liveness and continues in onActivityResult. Any other status leaves
                // intent null, so nothing starts.
                viewHolder.setOnClickListener(R.id.tv_order_accept, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = null;
                        WorkOrderFlag flag = new WorkOrderFlag();
                        if (woStatus == 2) {//出外救
                            intent = new Intent(WorkOrderListActivity.this, WorkOrderOutHelpActivity.class);
                        } else if (woStatus == 3) {//接车
                            intent = new Intent(WorkOrderListActivity.this, HomeCaptureActivity.class);
                            flag.setFlag("acceptCar");
                        } else if (woStatus == 4) {//施工检查
                            intent = new Intent(WorkOrderListActivity.this, WorkOrderCheckActivity.class);
                            flag.setCommCheckFlag(item.getCommCheckFlag());
                        } else if (woStatus == 5) {//维修 继续维修
                            // Kept so repairItem can build its flag from this order after the face
                            // match returns.
                            WorkOrderListActivity.this.item = item;
                            Intent intentFaceLive = new Intent(WorkOrderListActivity.this, FaceLivenessExpActivity.class);
                            startActivityForResult(intentFaceLive, WEIXIU_REQUEST_CODE);
                            return;
                        }
                        flag.setWoCode(item.getWoCode());
                        flag.setWoType(woType);
                        flag.setWoStatus(woStatus);
                        if (intent != null) {
                            intent.putExtra("workOrderFlag", flag);
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        pull_refresh_list.setAdapter(adapter);
    }

    private void initPullRefreshListView() {
        // Pulling is allowed only from the top; further pages load through the last-item listener
        // instead.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // isEnabled acts as the in-flight guard: requestData disables the list and success
                // or fail enable it again, so a pull during a request is ignored.
                if (pull_refresh_list.isEnabled()) {
                    // Saved before the reset so a failed refresh can return to the page the rows
                    // already reach; a successful page-1 answer clears and replaces the rows.
                    mPageBeforeRefresh = page_number;
                    page_number = 1;
                    requestData();
                }
            }
        });
        //滚动到底部监听，上拉加载更多
        pull_refresh_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Needs a previous answer for page_total. For example, with page_total 3 at page 2
                // it asks for page 3; at page 3 it does nothing.
                if (pull_refresh_list.isEnabled() && null != data) {
                    int page_total = data.getPage_total();
                    if (page_total > page_number) {
                        page_number++;
                        requestData();
                    }
                }
            }
        });

        pull_refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of dataList indices, so position - 1 is the order's
                // index.
                if (dataList.size() > position - 1) {
                    Intent intent = new Intent(getApplicationContext(), WorkOrderDetailActivity.class);
                    WorkOrderInfo info = dataList.get(position - 1);

                    WorkOrderFlag flag = new WorkOrderFlag();
                    flag.setFlag("List");
                    flag.setWoCode(info.getWoCode());
                    flag.setWoStatus(woStatus);
                    flag.setWoType(woType);
                    flag.setVin(info.getVin());
                    flag.setVinCode(info.getVinCode());
                    flag.setAssignId(info.getAssignId());
                    flag.setSecRepaire(info.getSecRepaire());
                    flag.setCarCode(info.getCarCode());
                    flag.setOrderWay(info.getOrderWay());
                    flag.setMaintainWay(info.getMaintainWay());
                    flag.setRepairAdd(info.getRepairAdd());
                    flag.setCheckEndTime(info.getCheckEndTime());
                    flag.setCarLevel(info.getCarLevel());
                    flag.setTdsOrderType(info.getTdsOrderType());

                    intent.putExtra("workOrderFlag", flag);

                    // Role "2" on a status-5 order goes to the repair screen only after face
                    // checks: the intent is retargeted and kept in infoIntent, and listInfo starts
                    // it after a match. Every other case opens the detail screen at once with
                    // allSubmit set.
                    if ("2".equals(userInfo.getRoleCode()) && Integer.parseInt(info.getWoStatus()) == 5) {
                        intent.setClass(getApplicationContext(), RepairItemActivity.class);

                        infoIntent = intent;

                        Intent intentFace = new Intent(WorkOrderListActivity.this, FaceLivenessExpActivity.class);
                        startActivityForResult(intentFace, WEIXIU_INFO_REQUEST_CODE);

                    } else {
                        flag.setAllSubmit(true);
                        startActivity(intent);
                    }
                }
            }
        });
    }


    private void requestData() {
        // Disabling the list blocks overlapping pull or load-more requests until a callback
        // answers; all filters go as strings, with a fixed page size of 20.
        pull_refresh_list.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        tv_empty.setVisibility(View.GONE);

        presenter.queryJobList(woType + "", woStatus + "", page_number + "", page_size + "", userInfo.getToken());
    }

    @Override
    public void success(WorkOrderInfoList info) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "WorkOrderInfoList:" + info);
        progressBar.setVisibility(View.GONE);
        pull_refresh_list.onRefreshComplete();
        pull_refresh_list.setEnabled(true);
        // A null answer only ends the spinner and re-enables the list, leaving data and the rows
        // as they were. Page 1 clears before appending, so a refresh replaces the rows and later
        // pages add to them.
        if (info != null) {
            data = info;
            List<WorkOrderInfo> list = info.getList();
            if (page_number == 1) {
                adapter.cleanData();
            }
            // Takes the adapter's returned list so click handlers and the footer check see the
            // same rows the adapter shows.
            dataList = adapter.appendBottom(list);
            adapter.notifyDataSetChanged();
            if (dataList.size() == 0)
                tv_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void fail(int resultCode, String message) {
        progressBar.setVisibility(View.GONE);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + resultCode + ",message:" + message);
        ToastUtils.showShort(message);
        pull_refresh_list.setEnabled(true);
        pull_refresh_list.onRefreshComplete();
        // Undoes the increment from load-more so the same page is retried next time; page 1 is
        // never decremented. A failed pull-to-refresh keeps the old rows, so the page number goes
        // back to the page loaded before it.
        if (page_number > 1)
            page_number--;
        else
            page_number = mPageBeforeRefresh;
        // The empty label appears only when no rows remain; rows from earlier pages stay visible
        // after a failure.
        if (dataList.size() == 0)
            tv_empty.setVisibility(View.VISIBLE);
    }


    //维修人脸识别请求码
    private final int WEIXIU_REQUEST_CODE = 9001;
    /**
     * Separate codes tell the action-button path (9001, leading to repairItem) from the row-click
     * path (9002, leading to listInfo).
     */
    private final int WEIXIU_INFO_REQUEST_CODE = 9002;

    /**
     * Hold the pending target while liveness and matching run; each is set just before its
     * startActivityForResult.
     */
    public WorkOrderInfo item;
    public Intent infoIntent;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Continues only on RESULT_OK with a result intent; its "image" extra goes to faceMatch
        // with type 1 or 2, and a cancelled liveness screen does nothing.
        if (requestCode == WEIXIU_REQUEST_CODE && resultCode == RESULT_OK) {

            if (data != null) {
                String image = data.getStringExtra("image");

                faceMatch(1, image);
            }

        } else if (requestCode == WEIXIU_INFO_REQUEST_CODE && resultCode == RESULT_OK) {

            if (data != null) {
                String image = data.getStringExtra("image");

                faceMatch(2, image);
            }
        }

    }

    //1维修 2查看详情

    public void faceMatch(final int type, final String image) {


        // Only a non-null body whose matchResult is true continues, to repairItem for type 1 or
        // listInfo for type 2; a null body, a mismatch or onFail all show the same retry toast.
        RequestCallback<FaceMatchBean> callback = new RequestCallback<FaceMatchBean>() {
            @Override
            public void onSuccess(ApiResponse<FaceMatchBean> faceMatchBeanApiResponse) {

                FaceMatchBean data = faceMatchBeanApiResponse.getData();

                if (data != null) {

                    if (data.isMatchResult()) {
                        if (type == 1) {
                            repairItem();
                        } else if (type == 2) {
                            listInfo();
                        }
                    } else {
                        com.miriza.common.utils.ToastUtils.showToast(WorkOrderListActivity.this, "人脸识别失败，无法进入维修中，请重试");
                    }
                } else {
                    com.miriza.common.utils.ToastUtils.showToast(WorkOrderListActivity.this, "人脸识别失败，无法进入维修中，请重试");
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // Any exception thrown while showing the toast is swallowed.
                try {
                    com.miriza.common.utils.ToastUtils.showToast(WorkOrderListActivity.this, "人脸识别失败，无法进入维修中，请重试");
                } catch (Exception e) {

                }
            }

            // A cookie expiry is ignored here.
            @Override
            public void onCookieExpired() {

            }
        };

        // Sends empty token and account strings when userInfo is null.
        HttpApi.faceMatch(WorkOrderListActivity.this, callback, userInfo == null ? "" : userInfo.getToken(), userInfo == null ? "" : userInfo.getAccountId(), image);
    }

    /**
     * Rebuilds a "List" flag from the stored order plus the list's woType and woStatus and opens
     * the repair screen; does nothing when no order is stored.
     */
    public void repairItem() {
        if (item != null) {
            Intent intent = new Intent(WorkOrderListActivity.this, RepairItemActivity.class);
            WorkOrderFlag flag = new WorkOrderFlag();
            flag.setFlag("List");

            flag.setVin(item.getVin());
            flag.setVinCode(item.getVinCode());
            flag.setAssignId(item.getAssignId());
            flag.setCarCode(item.getCarCode());
            flag.setOrderWay(item.getOrderWay());
            flag.setMaintainWay(item.getMaintainWay());
            flag.setCheckEndTime(item.getCheckEndTime());
            flag.setRepairAdd(item.getRepairAdd());
            flag.setCarLevel(item.getCarLevel());
            flag.setTdsOrderType(item.getTdsOrderType());

            flag.setWoCode(item.getWoCode());
            flag.setWoType(woType);
            flag.setWoStatus(woStatus);
            if (intent != null) {
                intent.putExtra("workOrderFlag", flag);
                startActivity(intent);
            }
        }
    }

    public void listInfo() {

        // Starts the intent prepared by the row click for a role "2", status-5 order.
        startActivity(infoIntent);
    }

}
