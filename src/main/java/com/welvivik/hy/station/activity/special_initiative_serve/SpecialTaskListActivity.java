/*
 * Shows a paged list of special tasks fetched through a presenter: pulling down reloads page one,
 * and reaching the last row loads the next page. loadData disables the list and shows a spinner
 * while a request is out, and both callbacks re-enable it, so the list's enabled flag also keeps
 * requests from overlapping. Each page of 20 is appended to the adapter, and mTaskInfoList holds
 * its data. The page total from the last response decides when paging stops and which row shows
 * the no-more footer. Tapping a row opens a new work order when a VIN came in the intent, and the
 * task detail screen otherwise.
 */
package com.welvivik.hy.station.activity.special_initiative_serve;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.adapter.listview.CommonAdapter;
import com.miriza.common.adapter.listview.ViewHolder;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.scan.NewWorkOrderActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbelix.entity.SpecialTaskListInfo;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.QuerySpecialActiveListImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter built in initVariables gets this activity as its callback and reports each query
 * through the success or fail method below.
 */
public class SpecialTaskListActivity extends AppBaseActivity implements QuerySpecialActiveListImpl.QuerySpecialActiveListCallBack {

    private PullToRefreshListView mRefreshListView;
    private CommonAdapter mCommonAdapter;
    /**
     * Starts empty and is handed to the adapter when the adapter is built; each success replaces
     * it with the list that appendBottom returns, and row clicks and the empty-text checks read
     * it.
     */
    private List<SpecialTaskListInfo.SpecialTaskInfo> mTaskInfoList = new ArrayList<>();
    private BasePresenter.QuerySpecialActiveListPresenter mPresenter;
    /**
     * The last successful response; it stays null until the first success, so load-more does
     * nothing before then.
     */
    private SpecialTaskListInfo mTaskListInfo;
    /**
     * 1-based page last requested: reset to 1 on refresh, raised before a load-more, and lowered
     * again when that load fails.
     */
    private int pageNumber = 1;
    private ProgressBar mProgressBar;
    private TextView mTvEmpty;
    /**
     * Intent extra key; when it is present, the VIN filters the query and row taps open a new work
     * order instead of the detail screen.
     */
    public static final String KEY_VINCODE = "vinCode";
    private String vinCode;


    /**
     * The layout is set before the base onCreate runs, so any view lookup made during base
     * creation finds these views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_special_task_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        mPresenter = new QuerySpecialActiveListImpl(this, this);
        // vinCode stays null when the extra is missing; it is then sent as null in the query and
        // rows open the detail screen.
        if (getIntent() != null) {
            vinCode = getIntent().getStringExtra(KEY_VINCODE);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText("任务列表");
        findViewById(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);

        mCommonAdapter = new SpecialTaskInfoCommonAdapter();
        mRefreshListView.setAdapter(mCommonAdapter);
        // Only pull-down is enabled; the next page is loaded by the last-item listener, not by
        // pulling up.
        mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is disabled while a request is out, so a refresh pulled during a load
                // is ignored.
                if (mRefreshListView.isEnabled()) {
                    pageNumber = 1;
                    loadData();
                }
            }
        });

        mRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // With page_total 3 and pageNumber 2, this loads page 3; once pageNumber reaches 3
                // the condition fails and paging stops.
                if (mRefreshListView.isEnabled() && mTaskListInfo != null && mTaskListInfo.getPage_total() > pageNumber) {
                    pageNumber += 1;
                    loadData();
                }
            }
        });

        mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position runs one ahead of the task index, so position 1 maps to the
                // first task; the size check keeps the index below the list size.
                if (mTaskInfoList.size() > position - 1) {
                    SpecialTaskListInfo.SpecialTaskInfo taskInfo = mTaskInfoList.get(position - 1);
                    if (!TextUtils.isEmpty(vinCode)) {
                        ActivityUtils.startActivity(new Intent(SpecialTaskListActivity.this, NewWorkOrderActivity.class)
                                .putExtra("specialActiveId", taskInfo.getSpecialActiveId())
                                .putExtra("vin", vinCode));
                    } else {
                        ActivityUtils.startActivity(new Intent(SpecialTaskListActivity.this, ActiveServeDetailActivity.class)
                                .putExtra("SpecialTaskInfo", taskInfo));
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Disabling the list here marks the request as in flight until a callback turns it back
        // on.
        mRefreshListView.setEnabled(false);
        mProgressBar.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);
        // Page number, page size and station id are all sent as strings; the page size is fixed at
        // 20.
        mPresenter.querySpecialActiveList(userInfo.getToken(), stationInfo.getServerStationId() + "", pageNumber + "", "20", vinCode);
    }

    @Override
    public void querySpecialActiveListSuccess(SpecialTaskListInfo specialTaskListInfo) {
        mProgressBar.setVisibility(View.GONE);
        mRefreshListView.onRefreshComplete();
        mRefreshListView.setEnabled(true);
        if (specialTaskListInfo != null) {
            mTaskListInfo = specialTaskListInfo;
            // Page 1 replaces the shown rows, and later pages are appended after them.
            if (pageNumber == 1) {
                mCommonAdapter.cleanData();
            }
            mTaskInfoList = mCommonAdapter.appendBottom(specialTaskListInfo.getList());
            mCommonAdapter.notifyDataSetChanged();
            // The empty text appears only when no rows are left after the append.
            if (mTaskInfoList.size() == 0) {
                mTvEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void querySpecialActiveListFail(int errorCode, String errorMessage) {
        LogUtils.i("接口请求失败:" + errorCode + errorMessage);
        mProgressBar.setVisibility(View.GONE);
        ToastUtils.showShort(errorMessage);
        mRefreshListView.setEnabled(true);
        mRefreshListView.onRefreshComplete();
        // Rolls back the failed page: if loading page 3 fails, pageNumber returns to 2, so the
        // next last-item event requests page 3 again.
        if (pageNumber > 1) {
            pageNumber -= 1;
        }
        // On failure the rows already shown stay, and the empty text appears only when there are
        // none.
        if (mTaskInfoList.size() == 0) {
            mTvEmpty.setVisibility(View.VISIBLE);
        }
    }

    private class SpecialTaskInfoCommonAdapter extends CommonAdapter<SpecialTaskListInfo.SpecialTaskInfo> {

        public SpecialTaskInfoCommonAdapter() {
            // Built on mTaskInfoList, so the adapter and the activity start from the same list.
            super(SpecialTaskListActivity.this, R.layout.item_special_task, mTaskInfoList);
        }

        @Override
        protected void convert(ViewHolder holder, SpecialTaskListInfo.SpecialTaskInfo specialTaskInfo, int position) {
            holder.setText(R.id.tv_code, specialTaskInfo.getActiveCode());
            holder.setText(R.id.tv_item_title, specialTaskInfo.getActiveName());
            holder.setText(R.id.tv_date, specialTaskInfo.getDeadlineTime());
            // Status 1, 2 and 3 each pick an icon; any other value sets no image.
            switch (specialTaskInfo.getSpecialActiveStatus()) {
                case "1":
                    holder.setImageResource(R.id.iv_deal_with, R.drawable.icon_dcl);
                    break;
                case "2":
                    holder.setImageResource(R.id.iv_deal_with, R.drawable.icon_ygq);
                    break;
                case "3":
                    holder.setImageResource(R.id.iv_deal_with, R.drawable.icon_ywc);
                    break;
            }
            // Level 1, 2 and 3 show as A, B and C; other values set no text.
            switch (specialTaskInfo.getActiveLevel()) {
                case "1":
                    holder.setText(R.id.tv_level, "A级");
                    break;
                case "2":
                    holder.setText(R.id.tv_level, "B级");
                    break;
                case "3":
                    holder.setText(R.id.tv_level, "C级");
                    break;
            }

            TextView noMoreDataView = (TextView) holder.getView(R.id.tv_no_more);
            // The footer shows only on the final row of the final page: with page_total 3,
            // pageNumber 3 and 45 rows, row 44 shows it and hides the margin view.
            if (pageNumber == mTaskListInfo.getPage_total() &&
                    position == mTaskInfoList.size() - 1) {
                holder.setVisible(R.id.view_margin, false);
                noMoreDataView.setVisibility(View.VISIBLE);
            } else {
                holder.setVisible(R.id.view_margin, true);
                noMoreDataView.setVisibility(View.GONE);
            }
        }
    }
}
