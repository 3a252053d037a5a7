/*
 * Lists work orders waiting to be accepted, page by page, and lets the user open, accept or refuse
 * each one. requestData sends the current page_number to the query presenter and disables the
 * list. success and fail re-enable it, so the enabled flag also works as an in-flight guard that
 * the refresh and load-more listeners check. A pull-down reloads from page 1, and reaching the
 * last row loads the next page. Any child screen that returns RESULT_OK triggers a page 1 reload,
 * and dataList is reassigned to what appendBottom returns after each reply.
 */
package com.welvivik.hy.station.activity.accepting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.welvivik.hy.station.MyApplication;
import com.welvivik.hy.station.R;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbelix.entity.UserInfo;
import com.telbelix.entity.WorkOrderInfo;
import com.telbelix.entity.WorkOrderInfoList;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.QueryJobListImpl;

import java.util.ArrayList;
import java.util.List;

public class AcceptingOrderListActivity extends AppBaseActivity implements QueryJobListImpl.CallBack {
    public static final String TAG = AcceptingOrderListActivity.class.getSimpleName();

    private PullToRefreshListView pull_refresh_list;
    private CommonAdapter adapter;
    private ProgressBar progressBar;
    private TextView tv_empty;
    /**
     * Last successful reply. Row binding reads its page total and load-more reads its item total,
     * so both depend on a first success.
     */
    private WorkOrderInfoList data;
    /**
     * 1-based page of the latest request; it is reset to 1 for reloads and stepped back on
     * failure.
     */
    private int page_number = 1;
    /**
     * Page in effect before a reload started. fail restores it when that reload fails, so
     * load-more resumes from where the list was.
     */
    private int mPageBeforeRefresh = 1;
    /**
     * Rows per page; together with data.getTotal() it decides whether another page exists.
     */
    private int page_size = 20;
    private List<WorkOrderInfo> dataList = new ArrayList<>();
    private BasePresenter.QueryJobListPresenter queryJobListPresenter;
    private UserInfo userInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_accepting_order_list);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initVariables() {
        // The activity is both context and callback, so replies arrive in success or fail.
        queryJobListPresenter = new QueryJobListImpl(this,this);
        MyApplication myApplication = (MyApplication) getApplication();
        // The user's token goes with every query, and the role code decides whether the accept and
        // refuse buttons show.
        userInfo = myApplication.getUserInfo();

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        ImageView iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        tv_empty = (TextView) findViewById(R.id.tv_empty);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);


        adapter = new CommonAdapter<WorkOrderInfo>(this, R.layout.item_work_order, dataList) {
            // Binds one order row: the identity line, source label, VIP icon, time, status,
            // address, type icon, operate buttons and end-of-list note, then the two button
            // listeners, which capture this row's item.
            @Override
            protected void convert(final ViewHolder viewHolder, final WorkOrderInfo item, int position) {


                String carCode = item.getCarCode();
                String vin = item.getVin();
                // Only the last 8 characters of the VIN are shown. A 17-character VIN keeps
                // characters 10 to 17, while one of 8 or fewer stays whole.
                if (!TextUtils.isEmpty(vin)) {
                    if(vin.length() > 8) {
                        vin = vin.substring(vin.length() - 8);
                    }
                }
                // With a car code, the VIN follows it in full-width parentheses. Without one, the
                // car code view is hidden and the VIN alone fills the line.
                if (!TextUtils.isEmpty(carCode)) {
                    viewHolder.setVisible(R.id.tv_car_id,true);
                    viewHolder.setText(R.id.tv_car_id, carCode);
                    viewHolder.setText(R.id.tv_vin, "（" + vin + "）");
                } else {
                    viewHolder.setVisible(R.id.tv_car_id,false);
                    viewHolder.setText(R.id.tv_vin, vin);
                }
                int orderWay = item.getOrderWay();
                if (orderWay == 1) {//1客服下单
                    viewHolder.setText(R.id.tv_message, "客服");
                }
                if (orderWay == 2) {//2司机下单
                    viewHolder.setText(R.id.tv_message, "司机");
                }
                if (orderWay == 3) {//3服务站下单
                    viewHolder.setText(R.id.tv_message, "服务站");
                }
                // orderWay 4 shows the same label as 2; values outside 1 to 4 set no label text.
                if (orderWay == 4) {
                    viewHolder.setText(R.id.tv_message, "司机");
                }

                String carLevel = item.getCarLevel();
                // The VIP icon is hidden first, so a recycled row does not keep it from an earlier
                // item.
                viewHolder.setVisible(R.id.iv_vip, false);
                // Only "1" shows the VIP icon; "0", null or any other value leaves it hidden.
                if (carLevel != null && (carLevel.equals("0") || carLevel.equals("1"))) {
                    if (carLevel.equals("1")) {
                        viewHolder.setVisible(R.id.iv_vip, true);
                    }
                }
                viewHolder.setText(R.id.tv_order_create_time, item.getCreateTime());
                viewHolder.setVisible(R.id.view_wo_status, true);
                // woStatus must be a numeric string, since it is turned into an Integer key for
                // the status label map here and parsed again below.
                viewHolder.setText(R.id.tv_wo_status, Constants.woStatusResMap.get(Integer.valueOf(item.getWoStatus())));

                viewHolder.setText(R.id.tv_addr, item.getRepairAdd());
                viewHolder.setVisible(R.id.view_order, false);

                int woType = item.getWoType();
                int maintainWay = item.getMaintainWay();
                // Orders with orderWay 1 pick the icon from maintainWay alone. All others combine
                // woType (1 or 2) with maintainWay (1 to 3), and pairs outside those ranges set no
                // icon.
                if (orderWay == 1) {
                    if (maintainWay == 1) {//1 "维修"
                        viewHolder.setImageResource(R.id.iv_work_order_icon, R.drawable.icon_repair);
                    }
                    if (maintainWay == 2) {//2 "保养"
                        viewHolder.setImageResource(R.id.iv_work_order_icon, R.drawable.icon_care);
                    }
                    if (maintainWay == 3) {//3 "保养加维修"
                        viewHolder.setImageResource(R.id.iv_work_order_icon, R.drawable.icon_repair_care);
                    }
                } else {
                    if (woType == 1 && maintainWay == 1) {//1司机来服务站 1维修
                        viewHolder.setImageResource(R.id.iv_work_order_icon, R.drawable.in_repair);
                    }
                    if (woType == 1 && maintainWay == 2) {//1司机来服务站 2保养
                        viewHolder.setImageResource(R.id.iv_work_order_icon, R.drawable.in_care);
                    }
                    if (woType == 1 && maintainWay == 3) {//1司机来服务站 3保养加维修
                        viewHolder.setImageResource(R.id.iv_work_order_icon, R.drawable.in_repair_care);
                    }
                    if (woType == 2 && maintainWay == 1) {//2服务站上门 1维修
                        viewHolder.setImageResource(R.id.iv_work_order_icon, R.drawable.out_repair);
                    }
                    if (woType == 2 && maintainWay == 2) {//2服务站上门 2保养
                        viewHolder.setImageResource(R.id.iv_work_order_icon, R.drawable.out_care);
                    }
                    if (woType == 2 && maintainWay == 3) {//2服务站上门 3保养加维修
                        viewHolder.setImageResource(R.id.iv_work_order_icon, R.drawable.out_repair_care);
                    }
                }

                // This check runs after the icon choice above, so a tdsOrderType of "2" replaces
                // whatever icon was set.
                if (ObjectUtils.equals(item.getTdsOrderType(), "2")) {
                    viewHolder.setImageResource(R.id.iv_work_order_icon, R.drawable.ic_tesu);
                }

                // Accept and refuse are shown only to role code "1"; the status check below can
                // still hide them.
                if ("1".equals(userInfo.getRoleCode())) {
                    viewHolder.setVisible(R.id.ll_operate, true);
                    viewHolder.setVisible(R.id.v_line, true);
                } else {
                    viewHolder.setVisible(R.id.ll_operate, false);
                    viewHolder.setVisible(R.id.v_line, false);
                }

                int woStatusTemp = Integer.parseInt(item.getWoStatus());
                if (woStatusTemp == 82 || woStatusTemp == 83 || woStatusTemp == 81) {//这些状态不显示操作按钮
                    viewHolder.setVisible(R.id.ll_operate, false);
                    viewHolder.setVisible(R.id.v_line, false);
                }

                TextView textView = viewHolder.getView(R.id.tv_none);
                // The no-more-data note shows under the last row only once the current page equals
                // the reply's page total. For example, on page 3 of 3 it marks the row at
                // dataList.size() - 1.
                if (page_number == data.getPage_total() && position == dataList.size() - 1) {//显示暂无更多数据
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }

                //拒绝接单
                viewHolder.setOnClickListener(R.id.tv_order_refuse, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AcceptingOrderListActivity.this, RefuseOrderActivity.class);
                        intent.putExtra("woCode", item.getWoCode());
                        // Request code 2. onActivityResult reloads on RESULT_OK whatever the code,
                        // so a completed refusal refreshes the list.
                        startActivityForResult(intent, 2);

                    }
                });
                //接受接单
                viewHolder.setOnClickListener(R.id.tv_order_accept, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 3. The accept screen gets the full VIN, not the shortened
                        // one shown in the row.
                        Intent intent = new Intent(AcceptingOrderListActivity.this, AcceptOrderActivity.class);
                        intent.putExtra("woCode", item.getWoCode());
                        intent.putExtra("orderWay", item.getOrderWay());
                        intent.putExtra("vin", item.getVin());
                        intent.putExtra("repairAdd", item.getRepairAdd());
                        intent.putExtra("repairLon", item.getRepairLon());
                        intent.putExtra("repairLat", item.getRepairLat());

                        intent.putExtra("woType", item.getWoType());
                        startActivityForResult(intent, 3);
                    }
                });
            }
        };
        pull_refresh_list.setAdapter(adapter);
        initPullRefreshListView();
    }

    private void initPullRefreshListView() {
        // Only pull-down is enabled; further pages load from the last-item listener instead of a
        // pull-up.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (pull_refresh_list.isEnabled()) {
                    // The page in view is saved so fail can restore it if this reload fails.
                    mPageBeforeRefresh = page_number;
                    page_number = 1;
                    requestData();
                }
            }
        });
        pull_refresh_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // data.getTotal() is the item count, and another page loads while more items exist
                // than the pages so far hold. With 45 items and 20 per page, pages 2 and 3 load
                // (45 > 20, 45 > 40), and on page 3 it stops (45 > 60 is false).
                if (pull_refresh_list.isEnabled() && data != null) {
                    int page_total = data.getTotal();
                    if (page_total > page_number * page_size) {
                        page_number++;
                        requestData();
                    }
                }
            }
        });
        pull_refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions are one ahead of dataList indices, so row i is position i + 1.
                // The size check stops positions past the last order.
                if (dataList.size() > (position - 1)) {
                    Intent intent = new Intent(getApplicationContext(), AcceptingOrderDetailActivity.class);
                    WorkOrderInfo info = dataList.get(position - 1);
                    intent.putExtra("vin", info.getVin());//车架号
                    intent.putExtra("woCode", info.getWoCode());
                    intent.putExtra("orderWay", info.getOrderWay());
                    intent.putExtra("vinCode", info.getVinCode());

                    intent.putExtra("woType", info.getWoType());//工单类型

                    intent.putExtra("repairAdd", info.getRepairAdd());
                    intent.putExtra("repairLon", info.getRepairLon());
                    intent.putExtra("repairLat", info.getRepairLat());

                    // Request code 1; a RESULT_OK from the detail screen also reloads page 1.
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    private void requestData() {
        // Disabling the list blocks further refresh and load-more calls until success or fail
        // re-enables it.
        pull_refresh_list.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        tv_empty.setVisibility(View.GONE);
        // page_number and page_size go as strings along with the token; the first two arguments
        // are fixed.
        queryJobListPresenter.queryJobList("1", "1", String.valueOf(page_number),
                String.valueOf(page_size), userInfo.getToken());
    }

    @Override
    protected void loadData() {
        requestData();
    }

    @Override
    public void success(WorkOrderInfoList data) {
        progressBar.setVisibility(View.GONE);
        pull_refresh_list.setEnabled(true);
        pull_refresh_list.onRefreshComplete();
        // A null reply only ends the loading state; rows and data stay as they were.
        if (data != null) {
            this.data = data;
            List<WorkOrderInfo> list = data.getList();
            // Page 1 replaces the rows, while later pages append to them.
            if (page_number == 1) {
                adapter.cleanData();
            }
            // dataList is reassigned so that later size checks and clicks read the list
            // appendBottom returns.
            dataList = adapter.appendBottom(list);
            adapter.notifyDataSetChanged();
            // tv_empty was hidden in requestData and shows again only if no rows remain.
            if (dataList.size() == 0) {
                tv_empty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void fail(int resultCode, String message) {
        progressBar.setVisibility(View.GONE);
        ToastUtils.showShort(message);
        pull_refresh_list.setEnabled(true);
        pull_refresh_list.onRefreshComplete();
        // A failed next-page request steps page_number back, so the same page is requested again
        // next time. A failed pull-to-refresh keeps the old rows, so the page number goes back to
        // the page loaded before it.
        if (page_number > 1) {
            page_number--;
        } else {
            page_number = mPageBeforeRefresh;
        }
        // After a failure, the empty text shows only when no rows are held from earlier loads.
        if (dataList.size() == 0) {
            tv_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any child returning RESULT_OK reloads from page 1, keeping the previous page for fail to
        // restore.
        if (resultCode == RESULT_OK) {
            LogUtils.logd(TAG, "need to fresh list");
            mPageBeforeRefresh = page_number;
            page_number = 1;
            requestData();
        }
    }
}
