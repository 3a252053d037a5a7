package com.welvivik.hy.station.activity.accepting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miriza.common.adapter.listview.CommonAdapter;
import com.miriza.common.adapter.listview.ViewHolder;
import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.blankj.utilcode.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbelix.entity.RepairHistoryInfo;
import com.telbelix.entity.RepairHistoryInfoList;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.RepairHisImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged repair history for one vehicle, keyed by the "vin" extra, with pull-to-refresh for page 1
 * and load-more when the last item shows.
 */
public class RepairHistoryActivity extends AppBaseActivity implements View.OnClickListener, RepairHisImpl.CallBack {

    private static final String TAG = "RepairHistoryActivity";

    private PullToRefreshListView pull_refresh_list;
    private CommonAdapter adapter;
    private TextView tv_title;

    private BasePresenter.RepairHisPresenter queryJobListPresenter;

    private int page_number = 1;
    private int mPageBeforeRefresh = 1;
    private int page_size = 10;

    private List<RepairHistoryInfo> dataList = new ArrayList<>();
    private RepairHistoryInfoList data;

    private String vin;

    @Override
    protected void initVariables() {
        vin = getIntent().getStringExtra("vin");
        queryJobListPresenter = new RepairHisImpl(this, this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ImageView back = (ImageView) findViewById(R.id.iv_arrow);
        back.setOnClickListener(this);

        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        adapter = new CommonAdapter<RepairHistoryInfo>(this, R.layout.item_repair_history, dataList) {
            @Override
            protected void convert(ViewHolder viewHolder, RepairHistoryInfo item, int position) {
                viewHolder.setText(R.id.tv_item_id, String.valueOf(position+1));
                viewHolder.setText(R.id.tv_deal_way, item.getMaintenanceWay());
                // Rows are recycled, so a reused view whose new item does not match gets the
                // layout's label back; equals also throws if either field is null.
                if(item.getMaintenanceWay().equals("片管支持")){
                    viewHolder.setText(R.id.tv_deal_name, "支持内容 : ");
                } else {
                    viewHolder.setText(R.id.tv_deal_name, "处理过程 : ");
                }
                if(item.getIsActiveService().equals("1")){
                    viewHolder.setText(R.id.tv_process_mode, "服务项目 : ");
                } else {
                    viewHolder.setText(R.id.tv_process_mode, "处理方式 : ");
                }
                viewHolder.setText(R.id.tv_deal_process, item.getMaintenanceProcess());
                viewHolder.setText(R.id.tv_deal_time, item.getMaintenanceTime());
                // A missing mileage is shown as "0km" rather than a bare unit.
                if(!TextUtils.isEmpty(item.getDirveMile())){
                    viewHolder.setText(R.id.tv_mileage, item.getDirveMile() + "km");
                } else {
                    viewHolder.setText(R.id.tv_mileage, "0km");
                }
            }
        };

        pull_refresh_list.setAdapter(adapter);
        initPullRefreshListView();
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    private void initPullRefreshListView() {
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list's enabled flag is the in-flight marker: refresh and load-more are
                // ignored while a request is pending, and success or fail clear it.
                if(pull_refresh_list.isEnabled()){
                    mPageBeforeRefresh = page_number;
                    page_number = 1;
                    pull_refresh_list.setEnabled(false);
                    requestData();
                }
            }
        });

        pull_refresh_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // data holds the last response; before the first reply there is no total, so
                // load-more does nothing.
                if(pull_refresh_list.isEnabled() && data != null) {
                    int page_total = data.getTotal();
                    // Another page exists only while the total exceeds the rows requested so far,
                    // e.g. total 25 with page 2 and size 10 gives 25 > 20, so page 3 loads; at
                    // page 3, 25 > 30 fails and loading stops.
                    if (page_total > page_number * page_size) {
                        page_number++;
                        pull_refresh_list.setEnabled(false);
                        requestData();
                    }
                }
            }
        });
    }

    private void requestData() {
        queryJobListPresenter.repairHis(vin, String.valueOf(page_number), String.valueOf(page_size), userInfo.getToken());
    }

    @Override
    protected void loadData() {
        requestData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_repair_history);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + v.getId());
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
        }
    }

    @Override
    public void success(RepairHistoryInfoList info) {
        pull_refresh_list.setEnabled(true);
        pull_refresh_list.onRefreshComplete();

        // Kept even when null, which disables load-more until a later success.
        data = info; // 保留返回的对象，为了设置总条数
        if (info != null) {
            String title = "维修历史（" + info.getTotal() + "条）";
            tv_title.setText(title);
            List<RepairHistoryInfo> list = info.getList();
            if (list != null && list.size() > 0) {
                // A first-page reply replaces the rows, while later pages are appended.
                if (page_number == 1) {
                    adapter.cleanData();
                }
                // dataList is reassigned to the adapter's list so the page-1 clear below acts on
                // the same data the adapter shows.
                dataList = adapter.appendBottom(list);
                adapter.notifyDataSetChanged();
            } else {
                // An empty first page empties the list; an empty later page leaves the rows
                // already shown.
                if (page_number == 1) {
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void fail(int resultCode, String message) {
        ToastUtils.showShort(message);
        pull_refresh_list.setEnabled(true);
        pull_refresh_list.onRefreshComplete();
        // Undoes the increment from load-more so the same page is asked for again next time; page
        // 1 is never decremented. A failed pull-to-refresh keeps the old rows, so the page number
        // goes back to the page loaded before it.
        if (page_number > 1)
            page_number--;
        else
            page_number = mPageBeforeRefresh;
    }
}
