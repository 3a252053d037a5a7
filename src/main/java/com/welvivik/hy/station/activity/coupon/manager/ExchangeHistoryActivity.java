/*
 * Shows a paged list of coupon grant ("pay") or exchange records for one activity at the current
 * station, with the record type chosen by the grantType intent extra. onStart returns to page 1,
 * and requestData passes the token, activity id, station id, page number and page size to one of
 * two presenters. The presenter answers through the grant or exchange callbacks, and both feed the
 * shared onSuccess and onFailure handlers. Those handlers re-enable the list, add rows to the
 * adapter (replacing them on page 1) and show the totals row. pageNum, mPageBeforeRefresh and
 * midData are shared between the scroll listeners and the callbacks, and the list stays disabled
 * while a request is in flight so the listeners cannot start a second request.
 */
package com.welvivik.hy.station.activity.coupon.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.infrastructure.net.ApiResponse;
import com.telbelix.entity.coupon.HistoryData;
import com.telbelix.entity.coupon.HistoryItem;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.coupon.QueryExchangeStationRecordImpl;
import com.telbelix.presenter.coupon.QueryGrantStationRecordImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发放记录,兑换记录
 */
public class ExchangeHistoryActivity extends AppBaseActivity implements QueryGrantStationRecordImpl.QueryGrantStationRecordCallBack,QueryExchangeStationRecordImpl.QueryExchangeStationRecordCallBack {

    private static final  String TAG="ExchangeHistoryActivity";

    private CommonAdapter adapter;

    private String activityId = "";
    /**
     * 1-based page most recently requested; it is raised before a next-page request and lowered
     * again in onFailure.
     */
    private int pageNum = 1;
    /**
     * Page held before a reset to page 1, which onFailure restores when a refresh from page 1
     * fails.
     */
    private int mPageBeforeRefresh = 1;
    private int pageSize = 10;
    /**
     * Always the adapter's current backing list, because onSuccess reassigns it from cleanData and
     * appendBottom.
     */
    private List dataList = new ArrayList<>();
    private TextView tv_empty_title;
    private String grantType;

    private TextView textView;
    private TextView list_msg,msg_util;
    private ProgressBar progressBar;
    private PullToRefreshListView mPullRefreshListView;
    private BasePresenter.QueryGrantRecordPresenter queryGrantRecordPresenter;
    private BasePresenter.QueryExchangeRecordPresenter queryExchangeRecordPresenter;
    /**
     * Last successful response; its total limits scroll paging, and while it is null no next page
     * is ever requested.
     */
    private HistoryData midData;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.coupon_history_activity);
        super.onCreate(savedInstanceState);
        msg_util = (TextView) findViewById(R.id.list_msg_util);
        list_msg = (TextView) findViewById(R.id.list_msg);
        list_msg.setText("");
        textView = (TextView) findViewById(R.id.list_title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Concatenating with "" turns a missing extra into the text "null" instead of null, so the
        // equals checks never throw; a missing grantType matches neither "pay" nor "exchange",
        // leaving the title blank and making requestData send nothing.
        activityId = ""+getIntent().getStringExtra("activityId");
        grantType = ""+getIntent().getStringExtra("grantType");
        LogUtils.logd(TAG, LogUtils.getThreadName() + "grantType:" + grantType + ",activityId:" + activityId);

        ImageView iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExchangeHistoryActivity.this.finish();
            }
        });
        // Must run after grantType is read, because the row layout and the adapter's binding
        // branch on it.
        initPullRefreshListView();

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        if ("pay".equals(grantType)) {
            tv_title.setText("发放记录");
        } else if ("exchange".equals(grantType)) {
            tv_title.setText("兑换记录");
        }

        // Both presenters are built whatever the type, and each reports back to this activity
        // through its callback interface.
        queryGrantRecordPresenter=new QueryGrantStationRecordImpl(this, this);
        queryExchangeRecordPresenter = new QueryExchangeStationRecordImpl(this, this) {
        };
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // Every time the activity becomes visible, page 1 is fetched again, and onSuccess then
        // replaces the old rows rather than adding to them.
        resetData();
        requestData();
    }

    private void resetData(){
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // Saves the page that was loaded so a failed reload can go back to it instead of staying
        // at page 1.
        mPageBeforeRefresh = pageNum;
        pageNum = 1;
        Date now = new Date(System.currentTimeMillis());
    }


    private void initPullRefreshListView() {

        LogUtils.logd(TAG, LogUtils.getThreadName());
        int res = R.layout.coupon_history_exchange_list_item;
        if ("pay".equals(grantType)) {
            res = R.layout.coupon_history_pay_list_item;
        }
        // Binds each HistoryItem by grantType: pay rows show send time and single quantity, and
        // exchange rows add exchange quantity, phone and user name; the unit view is only written
        // when the item's unit is non-empty.
        adapter = new CommonAdapter<HistoryItem>(this, res, dataList) {
            @Override
            protected void convert(ViewHolder viewHolder, HistoryItem item, int position) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "item:" + item);
                viewHolder.setText(R.id.vin, item.getVin());
                if ("pay".equals(grantType)) {
                    viewHolder.setText(R.id.exchangeTime, item.getSendTime());
                    viewHolder.setText(R.id.exchangeQuantity, item.getSingleQuantity());
                } else if ("exchange".equals(grantType)) {
                    viewHolder.setText(R.id.exchangeTime, item.getExchangeTime());
                    viewHolder.setText(R.id.exchangeQuantity, "" + item.getExchangeQuantity());
                    viewHolder.setText(R.id.phone, item.getPhone());
                    viewHolder.setText(R.id.userName, item.getUserName());
                }

                if (!TextUtils.isEmpty(item.getUnit())) {
                    viewHolder.setText(R.id.unit, item.getUnit());
                }
            }
        };

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Only pull-down refresh is enabled; later pages come from the last-item-visible listener,
        // not from pulling up.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        LayoutInflater inflater = LayoutInflater.from(this.getApplicationContext());
        View emptyView = inflater.inflate(R.layout.empty_view, null);

        tv_empty_title = (TextView) emptyView.findViewById(R.id.tv_empty_title);
        tv_empty_title.setText("");

        mPullRefreshListView.setEmptyView(emptyView);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            // 拉动列表时，刷新任务
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // Ignored while a request is in flight, because requestData disables the list
                // until a callback enables it again.
                if (mPullRefreshListView.isEnabled()) {
                    mPageBeforeRefresh = pageNum;
                    pageNum = 1;
                    Date date = new Date(System.currentTimeMillis());
                    requestData();
                }
            }
        });

        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                LogUtils.log(TAG, LogUtils.getThreadName());
                if (mPullRefreshListView.isEnabled()) {
                    if (midData != null) {
                        int total = midData.getTotal();
                        // Requests another page only while the server total exceeds the rows
                        // already covered; with total 25 and pageSize 10, page 1 leads to page 2
                        // (25 > 10), then page 3 (25 > 20), then stops (25 > 30 is false).
                        if (total > pageNum * pageSize) {
                            // Raised before the request; if that request fails, onFailure lowers
                            // it back so the same page is asked for again.
                            pageNum++;
                            LogUtils.log(TAG, LogUtils.getThreadName() + "pageNum++ , pageNum:" + pageNum);
                            requestData();
                        }
                    }
                }
            }
        });

        ListView listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.log(TAG, LogUtils.getThreadName() + "position:" + position);
                try {
                    if (dataList != null) {
                        dataList.size();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    private void requestData() {
        // The progress bar and disabled state last until onSuccess or onFailure clears them.
        progressBar.setVisibility(View.VISIBLE);
        mPullRefreshListView.setEnabled(false);

        // Token and station id are read fresh from the application on every request, and page
        // values are sent as strings.
        String accessToken = myApplication.getUserInfo().getToken();
        String stationId = String.valueOf(myApplication.getStationInfo().getServerStationId());
        LogUtils.logd(TAG, LogUtils.getThreadName() + "grantType:" + grantType + ",stationId:" + stationId + ",activityId:" + activityId);
        if ("pay".equals(grantType)) {
            queryGrantRecordPresenter.queryGrantStationRecordList(accessToken, activityId, stationId, String.valueOf(pageNum), String.valueOf(pageSize));

        } else if ("exchange".equals(grantType)) {
            queryExchangeRecordPresenter.queryExchangeStationRecordList(accessToken, activityId, stationId, String.valueOf(pageNum), String.valueOf(pageSize));
        }
    }

    /**
     * All setup happens in onCreate and onStart, so these base-class hooks are left empty.
     */
    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }


    @Override
    public void queryGrantStationRecordSuccess(ApiResponse<HistoryData> data) {
     // Unwraps the payload; grant and exchange successes share onSuccess, since both return
     // HistoryData.
     HistoryData obj= data.getData();
        onSuccess(obj);
    }

    private void onSuccess(HistoryData obj) {
        progressBar.setVisibility(View.GONE);
        mPullRefreshListView.setEnabled(true);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "obj:" + obj);
        progressBar.setVisibility(View.GONE);
        mPullRefreshListView.setEnabled(true);
        // Ends the pull-to-refresh indicator whether or not the payload holds rows.
        mPullRefreshListView.onRefreshComplete();
        // A null payload or null list keeps the existing rows and midData, but the list is still
        // re-enabled and the empty check still runs.
        if (obj != null && obj.getList() != null) {
            if (pageNum == 1) {
                // On page 1 the rows are cleared first, so a refresh replaces the list rather than
                // repeating it.
                dataList = adapter.cleanData();
            }
            LogUtils.logd(TAG, LogUtils.getThreadName() + "obj.getList():" + obj.getList());
            midData = obj;
            // Kept as midData so the scroll listener compares the server total with later pages.
            dataList = adapter.appendBottom(obj.getList());
            adapter.notifyDataSetChanged();
            // Every non-pay type shows the exchange total, and the unit label comes from the
            // response.
            if ("pay".equals(grantType)) {
                textView.setText("发放合计：");
                list_msg.setText("" + obj.getSendQuantity());
            } else {
                textView.setText("兑换合计：");
                list_msg.setText("" + obj.getExchangeQuantity());
            }
            msg_util.setText(obj.getUnit());

            // The totals row is hidden when no rows are held, for example when page 1 comes back
            // empty.
            if (dataList.size() <= 0) {
                textView.setVisibility(View.GONE);
                list_msg.setVisibility(View.GONE);
                msg_util.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                list_msg.setVisibility(View.VISIBLE);
                msg_util.setVisibility(View.VISIBLE);
            }
        }
        Utils.emptyListCheck(dataList, tv_empty_title);
    }

    @Override
    public void queryGrantStationRecordFail(int code, String msg) {
        onFailure( code,   msg);
    }

    private void onFailure(int code, String msg) {
        progressBar.setVisibility(View.GONE);
        mPullRefreshListView.setEnabled(true);
        LogUtils.logd(TAG, LogUtils.getThreadName());
        progressBar.setVisibility(View.GONE);
        mPullRefreshListView.setEnabled(true);
        // The page number is rolled back, so the next scroll to the end asks for the same page
        // again. Page 1 is never decremented below 1. A failed pull-to-refresh keeps the old rows,
        // so the page number goes back to the page loaded before it.
        if (pageNum > 1) {
            pageNum--;
        } else {
            // After a failed refresh started on page 3, mPageBeforeRefresh is 3 and pageNum is 1,
            // so pageNum returns to 3 and the next scroll to the end asks for page 4.
            pageNum = mPageBeforeRefresh;
        }
        // Rows are kept on failure, so the totals row follows whatever was loaded before.
        if (dataList.size() <= 0) {
            textView.setVisibility(View.GONE);
            list_msg.setVisibility(View.GONE);
            msg_util.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            list_msg.setVisibility(View.VISIBLE);
            msg_util.setVisibility(View.VISIBLE);
        }
        mPullRefreshListView.onRefreshComplete();
        Utils.emptyListCheck(dataList, tv_empty_title);
    }

    /**
     * Exchange results use the same handlers as grant results; only the presenter that requestData
     * called for the current grantType answers.
     */
    @Override
    public void QueryExchangeStationRecordSuccess(ApiResponse<HistoryData> data) {
        HistoryData obj= data.getData();
        onSuccess(obj);
    }

    @Override
    public void QueryExchangeStationRecordFail(int code, String msg) {
        onFailure( code,   msg);
    }
}
