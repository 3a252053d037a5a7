/*
 * Shows a paged list of chassis numbers blacklisted for the coupon activity whose activityId
 * arrives in the intent. Pages of 20 are requested through QueryCarBlackListPresenterImpl. Pulling
 * down reloads from page 1, and reaching the last visible row requests the next page while the
 * last response's page_total allows it. The pull list is disabled while a request is out, which
 * the load-more listener checks before advancing page_number, and both callbacks re-enable it.
 * page_number, mPageBeforeRefresh and carBlackInfoData are the state shared between the listeners
 * and the callbacks.
 */
package com.welvivik.hy.station.activity.coupon.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.adapter.listview.CommonAdapter;
import com.miriza.common.adapter.listview.ViewHolder;
import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.blankj.utilcode.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.infrastructure.net.ApiResponse;
import com.telbelix.entity.coupon.CarBlackInfo;
import com.telbelix.entity.coupon.CarBlackInfoData;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.coupon.QueryCarBlackListPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class CouponCarBlackListActivity extends AppBaseActivity {

    private static final String TAG=CouponCarBlackListActivity.class.getSimpleName();
    private String activityId;
    private PullToRefreshListView mPullRefreshListView;
    private CommonAdapter<CarBlackInfo> adapter;
    private TextView tv_empty;
    private List<CarBlackInfo> dataList=new ArrayList<>();
    /**
     * Sent as the page-size parameter of every request.
     */
    private int page_size=20;
    private int page_number=1;
    /**
     * The page that was showing when a pull-to-refresh began; it is restored if that refresh
     * fails.
     */
    private int mPageBeforeRefresh=1;
    /**
     * Holds the last non-null response, whose page_total decides whether more pages exist. It
     * stays null until the first successful load, so no load-more happens before then.
     */
    private CarBlackInfoData carBlackInfoData;
    private ProgressBar progressBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.coupon_car_blacklist_activity);
        super.onCreate(savedInstanceState);
        activityId=getIntent().getStringExtra("activityId");
        tv_empty= (TextView) findViewById(R.id.tv_empty);
        ImageView iv_arrow= (ImageView) findViewById(R.id.iv_arrow);
        iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        progressBar= (ProgressBar) findViewById(R.id.progressBar);
        mPullRefreshListView= (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        initPullRefreshListView();
        ListView listView = mPullRefreshListView.getRefreshableView();
        // The adapter is created and attached here, after initPullRefreshListView has already run;
        // each row shows only the item's chassis number.
        adapter=new CommonAdapter<CarBlackInfo>(this,R.layout.coupon_car_blacklist_item,dataList) {
            @Override
            protected void convert(ViewHolder viewHolder, CarBlackInfo item, int position) {
                viewHolder.setText(R.id.tv_vin,item.getChassisNum());
            }
        };
        listView.setAdapter(adapter);
        requestData();

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    private void initPullRefreshListView()
    {
        LogUtils.logd(TAG,LogUtils.getThreadName());
        mPullRefreshListView= (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Remembers the current page before jumping back to page 1, so a failed refresh
                // can put it back.
                mPageBeforeRefresh=page_number;
                page_number=1;
                requestData();

            }
        });
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // isEnabled is false while requestData has a request out, so repeated bottom
                // events cannot skip pages. Example: page_total 3 and page_number 2 loads page 3;
                // at page 3 nothing more is requested.
                if (mPullRefreshListView.isEnabled()) {
                    if (null != carBlackInfoData) {
                        int totalPages = carBlackInfoData.getPage_total();
                            if (totalPages > page_number)
                            {
                                page_number++;
                                requestData();
                            }
                    }
                }

            }
        });
        ListView listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
    }


    private void requestData() {
        // Shows the spinner and disables the list until one of the callbacks below runs; a new
        // presenter with its own callback is built for each request.
        progressBar.setVisibility(View.VISIBLE);
        mPullRefreshListView.setEnabled(false);
        BasePresenter.QueryCarBlackListPresenter queryExchangeRecordListPresenter=new QueryCarBlackListPresenterImpl(this, new QueryCarBlackListPresenterImpl.QueryCarBlackListCallBack() {
            @Override
            public void queryCarBlackListSuccess(ApiResponse<CarBlackInfoData> apiResponse) {
                LogUtils.logd(TAG,LogUtils.getThreadName()+"apiResponse:"+apiResponse);
                progressBar.setVisibility(View.GONE);
                mPullRefreshListView.onRefreshComplete();
                mPullRefreshListView.setEnabled(true);
                CarBlackInfoData data = apiResponse.getData();
                // When the response carries no data, the spinner and refresh state are reset, but
                // the rows, page_total and the empty label stay as they were.
                if (data!=null)
                {
                    carBlackInfoData = data;
                    List<CarBlackInfo> list = data.getList();
                    // Page 1 (the first load or a refresh) replaces the rows, and later pages are
                    // appended at the bottom.
                    if (page_number==1)
                        adapter.cleanData();
                    // dataList is reassigned to the list appendBottom returns, and the empty label
                    // is shown when that list holds no rows.
                    dataList = adapter.appendBottom(list);
                    adapter.notifyDataSetChanged();
                    if (dataList.size() == 0) {
                        tv_empty.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void queryCarBlackListFail(int msgCode, String message) {
                progressBar.setVisibility(View.GONE);
                mPullRefreshListView.onRefreshComplete();
                mPullRefreshListView.setEnabled(true);
                LogUtils.logd(TAG,LogUtils.getThreadName()+"message:"+message);
                ToastUtils.showShort(message);
                // Rolls back the page counter that onLastItemVisible advanced, so the same page is
                // retried on the next scroll to the bottom. A failed pull-to-refresh keeps the old
                // rows, so the page number goes back to the page loaded before it.
                if (page_number>1)
                {
                    page_number--;
                }
                else
                {
                    page_number=mPageBeforeRefresh;
                }
                // The empty label appears when a failure leaves no rows on screen.
                if (dataList.size() == 0) {
                    tv_empty.setVisibility(View.VISIBLE);
                }
            }
        });
        // The token comes from userInfo, and the page size and page number are sent as strings.
        queryExchangeRecordListPresenter.carBlackList(userInfo.getToken(),activityId, String.valueOf(page_size),String.valueOf(page_number));

    }

}
