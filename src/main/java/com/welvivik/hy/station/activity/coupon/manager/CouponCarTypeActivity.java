/*
 * Lists the car types and chassis numbers that a coupon activity is granted for, fetched page by
 * page through QueryGrantCarInfoListImpl with this activity as the callback. onCreate must run
 * initView before initPullRefreshListView, and must create the presenter before the first
 * requestData, since requestData uses both progressBar and the presenter. requestData sends the
 * current pageNum, and onSuccess or onfail then updates the rows, totalPages and pageNum. The
 * pull-down and last-item listeners read that state to decide what to request next: pull-down
 * reloads from page 1, and scrolling to the last row loads the next page.
 */
package com.welvivik.hy.station.activity.coupon.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.adapter.listview.CommonAdapter;
import com.miriza.common.adapter.listview.ViewHolder;
import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.NetUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.utils.Utils;
import com.blankj.utilcode.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbelix.entity.coupon.GrantCarType;
import com.telbelix.entity.coupon.GrantCarTypeListData;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.coupon.QueryGrantCarInfoListImpl;

import java.util.ArrayList;
import java.util.List;

public class CouponCarTypeActivity extends AppBaseActivity implements QueryGrantCarInfoListImpl.CallBack{

    private static final String TAG=CouponCarTypeActivity.class.getSimpleName();
    private BasePresenter.QueryGrantCarInfoListPresenter queryGrantCarInfoListPresenter;
    private String activityId;
    private PullToRefreshListView mPullRefreshListView;
    // 查询分页
    private int pageNum =1;
    /**
     * The page shown before a pull-to-refresh started; onfail restores it when a refresh fails.
     */
    private int mPageBeforeRefresh=1;
    // 查询分页 总页数
    private int totalPages=0;
    private TextView tv_empty_title;
    private ProgressBar progressBar;
    private List<GrantCarType> dataList=new ArrayList<>();
    /**
     * Raw CommonAdapter over dataList; its rows are built by the convert method defined in
     * initPullRefreshListView.
     */
    private CommonAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.coupon_car_type_activity);
        super.onCreate(savedInstanceState);
        LogUtils.logd(TAG,LogUtils.getThreadName());
        initView();
        initPullRefreshListView();
        // activityId is read after the adapter is built, and the blacklist click handler reads it
        // only at click time.
        activityId=getIntent().getStringExtra("activityId");
        queryGrantCarInfoListPresenter=new QueryGrantCarInfoListImpl(this,this);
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

    private void initView() {
        progressBar= (ProgressBar) findViewById(R.id.progressBar_grant_car_type);
        ImageView iv_arrow= (ImageView) findViewById(R.id.iv_arrow);
        iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initPullRefreshListView() {
        LogUtils.logd(TAG,LogUtils.getThreadName());
        adapter=new CommonAdapter<GrantCarType>(this,R.layout.coupon_car_typeitem,dataList) {
            @Override
            protected void convert(ViewHolder viewHolder, GrantCarType item, final int position) {
                LogUtils.logd(TAG,LogUtils.getThreadName()+"item:"+item);
                // A row with no chassis number is shown as a car type with series, model and three
                // date ranges; otherwise only the chassis number is shown and the car-type block
                // is hidden.
                if (TextUtils.isEmpty(item.getChassisNum()))
                {// 车型
                    viewHolder.setVisible(R.id.ll_vin,false);
                    viewHolder.setVisible(R.id.ll_car_type,true);
                    viewHolder.setText(R.id.tv_car_series,item.getSeriesName());
                    viewHolder.setText(R.id.tv_car_model,item.getModelName());
                    String offline_start_date = item.getOfflineStartDate();
                    String offline_end_date = item.getOfflineEndDate();
                    // Each range reads "不限" when both ends are "不限". Otherwise it is start + "至" +
                    // end, so a range with only the start unlimited shows "不限至" followed by the
                    // end value.
                    if  ("不限".equals(offline_start_date)&&"不限".equals(offline_end_date))
                    {
                        viewHolder.setText(R.id.tv_car_offline,"不限");
                    }else
                    {
                        viewHolder.setText(R.id.tv_car_offline,offline_start_date+"至"+offline_end_date);
                    }
                    String sales_start_date = item.getSalesStartDate();
                    String sales_end_date = item.getSalesEndDate();
                    if ("不限".equals(sales_start_date)&&"不限".equals(sales_end_date))
                    {
                        viewHolder.setText(R.id.tv_car_salesdate,"不限");
                    }else
                    {
                        viewHolder.setText(R.id.tv_car_salesdate,sales_start_date+"至"+sales_end_date);
                    }
                    String std_start_date=item.getStdStartDate();
                    String std_end_date=item.getStdEndDate();
                    if ("不限".equals(std_start_date)&&"不限".equals(std_end_date))
                    {
                        viewHolder.setText(R.id.tv_car_std,"不限");
                    }else
                    {
                        viewHolder.setText(R.id.tv_car_std,std_start_date+"至"+std_end_date);
                    }
                    View view_blacklist = viewHolder.getView(R.id.view_blacklist);
                    // Only the last row of the current list gets the blacklist entry, which opens
                    // CouponCarBlackListActivity for the same activityId. The else branch hides
                    // the entry again because row views are recycled.
                    if (position == dataList.size()-1)
                    {
                        view_blacklist.setVisibility(View.VISIBLE);
                        view_blacklist.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent=new Intent(getApplicationContext(),CouponCarBlackListActivity.class);
                                intent.putExtra("activityId",activityId);
                                startActivity(intent);
                            }
                        });
                    }else
                    {
                        view_blacklist.setVisibility(View.GONE);
                    }
                }else
                {// 车架号码
                    viewHolder.setVisible(R.id.ll_vin,true);
                    viewHolder.setVisible(R.id.ll_car_type,false);
                    viewHolder.setText(R.id.tv_vin,item.getChassisNum());
                }
            }
        };
        mPullRefreshListView= (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Saves the current page and restarts at page 1; the rows are replaced only once
                // page 1 returns with data.
                mPageBeforeRefresh=pageNum;
                pageNum =1;
                requestData();
            }
        });
        // The inflated empty view is handed to the pull list, and its title view is kept for
        // Utils.emptyListCheck after each response.
        View emptyView = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.empty_view, null);
        tv_empty_title = (TextView) emptyView.findViewById(R.id.tv_empty_title);
        tv_empty_title.setText("");
        mPullRefreshListView.setEmptyView(emptyView);
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                LogUtils.log(TAG,LogUtils.getThreadName()+"pageNum:"+pageNum +",totalPages:"+ totalPages);
                // Advances only while pages remain. With totalPages 4 and pageNum 4 nothing is
                // requested; with pageNum 3, page 4 is loaded.
                if (totalPages> pageNum) {
                    // 计数器自增
                    pageNum++;
                    LogUtils.log(TAG,LogUtils.getThreadName()+"pageNum++ , pageNum:"+pageNum);
                    requestData();
                }

            }
        });
        ListView listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
    }

    private void requestData() {
        // The token is read from the application's user info on each call, and the spinner is
        // shown before the network check.
        String token = myApplication.getUserInfo().getToken();
        progressBar.setVisibility(View.VISIBLE);
        boolean connected = NetUtils.isConnected(getApplicationContext());
        // With no network nothing is sent, and the request ends as a failed one.
        if (connected)
        {
            // The page size is fixed at 20 here, and the page number is sent as a string.
            queryGrantCarInfoListPresenter.queryGrantCarInfoList(token,activityId,"20",String.valueOf(pageNum));
        }else
        {
            onfail(-1, "网络未连接");
        }
    }


    @Override
    public void onSuccess(GrantCarTypeListData jobListData) {
        LogUtils.log(TAG,LogUtils.getThreadName());
        progressBar.setVisibility(View.GONE);
        mPullRefreshListView.onRefreshComplete();
        LogUtils.logd(TAG,LogUtils.getThreadName()+"jobListData:"+jobListData);
        // Only a response with at least one row changes the list and totalPages. A null or empty
        // response just shows a toast, so a refresh that returns nothing leaves the old rows.
        if (null != jobListData && jobListData.getList()!=null&&jobListData.getList().size()>0) {
            // Page 1 clears the rows first, so a refresh replaces them rather than extending them.
            if (pageNum == 1) {
                dataList = adapter.cleanData();
            }
            totalPages = jobListData.getPage_total();
            List<GrantCarType> newList = jobListData.getList();
            dataList = adapter.appendBottom(newList);
            adapter.notifyDataSetChanged();
            LogUtils.logd(TAG,LogUtils.getThreadName()+"最新的 dataList.size():"+dataList.size());
        }else
        {
            ToastUtils.showShort("暂无数据！");
        }
        // Runs after both branches, with the current rows and the empty view's title.
        Utils.emptyListCheck(dataList, tv_empty_title);
    }

    @Override
    public void onfail(int msgCode, String message) {
        progressBar.setVisibility(View.GONE);
        // Rolls back the page counter that onLastItemVisible advanced, so the failed page is
        // requested again on the next scroll to the bottom. A failed pull-to-refresh keeps the old
        // rows, so the page number goes back to the page loaded before it.
        if (pageNum >1)
        {
            // Example: a load-more from page 2 to 3 that fails sets pageNum back to 2.
            pageNum--;
        }else
        {
            // Example: a refresh started on page 3 that fails puts pageNum back to 3, and a failed
            // first load keeps it at 1.
            pageNum=mPageBeforeRefresh;
        }
        LogUtils.logd(TAG,LogUtils.getThreadName()+"message:"+message);
        mPullRefreshListView.onRefreshComplete();
        // The rows are redrawn unchanged and the emptiness check below runs on them, including
        // when requestData failed for lack of a network.
        adapter.notifyDataSetChanged();
        ToastUtils.showShort(message);
        Utils.emptyListCheck(dataList, tv_empty_title);

    }
}
