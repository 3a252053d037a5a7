/*
 * Shows the individual redemption records behind one statistics row, for the coupon type and date
 * range carried in the intent, loading 20 per page. The header is filled once from that row.
 * requestData sends the current page_number and disables the list until a success or fail callback
 * runs. Page 1 replaces the rows and later pages are appended: scrolling to the last row requests
 * the next page, and a pull resets to page 1. mPageBeforeRefresh remembers the page held before a
 * pull so a failed refresh can restore it.
 */
package com.welvivik.hy.station.activity.coupon.manager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.adapter.listview.CommonAdapter;
import com.miriza.common.adapter.listview.ViewHolder;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.blankj.utilcode.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbelix.entity.StationInfo;
import com.telbelix.entity.coupon.ExchangeStatisticsDetailInfo;
import com.telbelix.entity.coupon.ExchangeStatisticsDetailInfoList;
import com.telbelix.entity.coupon.ExchangeStatisticsInfo;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.coupon.QueryExchangeStationRecordListImpl;

import java.util.ArrayList;
import java.util.List;

public class ExchangeStatisticsDetailActivity extends AppBaseActivity implements QueryExchangeStationRecordListImpl.QueryExchangeStationRecordListCallBack {
    private BasePresenter.QueryExchangeStationRecordListPresenter mPresenter;
    private List<ExchangeStatisticsDetailInfo> dataList = new ArrayList<>();
    private CommonAdapter adapter;
    private ExchangeStatisticsDetailInfoList data;
    private TextView mTvEmpty;
    private ProgressBar mProgressBar;
    private PullToRefreshListView pull_refresh_list;
    /**
     * One-based number of the page last requested; it goes up when the last row shows and is reset
     * by a pull or by onStart.
     */
    private int page_number = 1;
    private int mPageBeforeRefresh = 1;
    private ExchangeStatisticsInfo info;
    private TextView tvType, tvExchangeNum, tvMoney;


    @Override
    protected void initVariables() {
        mPresenter = new QueryExchangeStationRecordListImpl(this, this);
        // Row from the list screen, carrying its own start and end dates. initViews and every
        // request read it, so the intent must carry it.
        info = (ExchangeStatisticsInfo) getIntent().getSerializableExtra("exchangeStatisticsInfo");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText("兑换明细");
        findViewById(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvType = findViewById(R.id.tv_type);
        tvExchangeNum = findViewById(R.id.tv_exchange_num);
        tvMoney = findViewById(R.id.tv_money);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        tvType.setText(info.getCouponType());
        tvExchangeNum.setText(String.format("核销张数 ：%s", info.getExchangeQuantity()));
        if (info.getExchangePrices() > 0)
            tvMoney.setText("¥" + info.getExchangePrices());
        else
            tvMoney.setVisibility(View.GONE);

        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        adapter = new CommonAdapter<ExchangeStatisticsDetailInfo>(this, R.layout.item_exchange_statistics_detail, dataList) {
            @Override
            protected void convert(ViewHolder viewHolder, ExchangeStatisticsDetailInfo item, int position) {

                viewHolder.setText(R.id.tv_vin, "VIN ：" + item.getVin());
                // A work-order code that is empty or just "/" hides the order line.
                if ((TextUtils.isEmpty(item.getWoCode()) || item.getWoCode().equals("/")))
                    viewHolder.setVisible(R.id.tv_order, false);
                else {
                    viewHolder.setVisible(R.id.tv_order, true);
                    viewHolder.setText(R.id.tv_order, "工单号 ：" + item.getWoCode());
                }
                viewHolder.setText(R.id.tv_time, item.getExchangeTime());

                if (item.getExchangePrices() > 0) {
                    viewHolder.setVisible(R.id.tv_money, true);
                    viewHolder.setText(R.id.tv_money, "¥" + item.getExchangePrices());
                } else {
                    viewHolder.setVisible(R.id.tv_money, false);
                }

                TextView tvnone = viewHolder.getView(R.id.tv_none);
                // The end-of-list marker shows only on the last row once the final page has
                // loaded; with 3 pages it appears after page 3 arrives. It reads the data field,
                // which the success callback sets before notifying the adapter.
                if (page_number == data.getPage_total() && position == dataList.size() - 1) {
                    tvnone.setVisibility(View.VISIBLE);
                } else {
                    tvnone.setVisibility(View.GONE);
                }

            }
        };
        pull_refresh_list.setAdapter(adapter);
        initPullRefreshListView();
    }


    private void initPullRefreshListView() {
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (pull_refresh_list.isEnabled()) {
                    // The page held before the pull is saved so a failed refresh can restore it.
                    // Resetting to page 1 makes the success callback clear the old rows.
                    mPageBeforeRefresh = page_number;
                    page_number = 1;
                    requestData();
                }
            }
        });

        pull_refresh_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (pull_refresh_list.isEnabled()) {
                    if (data != null) {
                        int total = data.getPage_total();
                        // Requests the next page only while pages remain: page_number 2 of 3 asks
                        // for page 3, while 3 of 3 does nothing. The enabled check blocks a second
                        // request while one is in flight.
                        if (total > page_number) {
                            page_number++;
                            requestData();
                        }
                    }
                }
            }
        });
    }


    private void requestData() {
        pull_refresh_list.setEnabled(false);
        mProgressBar.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);

        StationInfo stationInfo = myApplication.getStationInfo();
        // The page size is fixed at 20 and the page number is sent as text, with the range copied
        // from the list screen.
        mPresenter.queryExchangeStationRecordList(userInfo.getToken(), info.getCouponTypeValue(), stationInfo.getServerStationId() + "", info.start, info.end, "20", page_number + "");
    }


    @Override
    protected void loadData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_exchange_statistics_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Returning to the screen starts again from page 1 with no rows.
        page_number = 1;
        mPageBeforeRefresh = 1;
        adapter.cleanData();
        requestData();
    }

    @Override
    public void queryExchangeStationRecordListSuccess(ExchangeStatisticsDetailInfoList data) {
        mProgressBar.setVisibility(View.GONE);
        pull_refresh_list.onRefreshComplete();
        pull_refresh_list.setEnabled(true);

        if (data != null) {
            this.data = data;
            List<ExchangeStatisticsDetailInfo> list = data.getList();

            // Only page 1 clears the rows first; later pages are added after the existing rows.
            if (page_number == 1)
                adapter.cleanData();
            dataList = adapter.appendBottom(list);
            adapter.notifyDataSetChanged();
            if (dataList.size() == 0) {
                mTvEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void queryExchangeStationRecordListFail(int code, String msg) {
        mProgressBar.setVisibility(View.GONE);
        ToastUtils.showShort(msg);
        pull_refresh_list.setEnabled(true);
        pull_refresh_list.onRefreshComplete();
        // A failed page load steps page_number back so the same page is requested again the next
        // time the last row shows. A failed pull-to-refresh keeps the old rows, so the page number
        // goes back to the page loaded before it.
        if (page_number > 1)
            page_number--;
        else
            page_number = mPageBeforeRefresh;
        if (dataList.size() == 0) {
            mTvEmpty.setVisibility(View.VISIBLE);
        }
    }
}
