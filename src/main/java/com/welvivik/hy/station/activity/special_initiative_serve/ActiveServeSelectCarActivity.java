/*
 * Lists the cars of one special activity, 20 per request, and returns the tapped car's VIN to the
 * caller as "vinCode". loadData disables the list, shows progress and asks the presenter for
 * pageNumber, adding a VIN filter when mQuerySingleVin is set. The presenter answers through
 * success or fail, and both re-enable the list. Refresh, scroll, search and both callbacks share
 * pageNumber, mPageBeforeRefresh and mQuerySingleVin. Each request path moves pageNumber before
 * loading, and fail rolls it back.
 */
package com.welvivik.hy.station.activity.special_initiative_serve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.adapter.listview.CommonAdapter;
import com.miriza.common.adapter.listview.ViewHolder;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbelix.entity.SpecialActiveCarListInfo;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.QuerySpecialActiveCarListImpl;

import java.util.ArrayList;
import java.util.List;

public class ActiveServeSelectCarActivity extends AppBaseActivity implements QuerySpecialActiveCarListImpl.CallBack {
    private PullToRefreshListView mRefreshListView;
    private ProgressBar mProgressBar;
    private TextView mTvEmpty;

    private BasePresenter.QuerySpecialActiveCarListPresenter mPresenter;
    private CommonAdapter mCommonAdapter;
    /**
     * 1-based page of the latest request; convert also reads it to place the "no more" marker.
     */
    private int pageNumber = 1;
    /**
     * Page held before a refresh or search reset pageNumber to 1, so fail can restore it.
     */
    private int mPageBeforeRefresh = 1;
    /**
     * Latest successful response; its page total bounds paging and it is null until the first
     * success.
     */
    private SpecialActiveCarListInfo mSpecialActiveCarListInfo;
    /**
     * The adapter's row list; success reassigns it from appendBottom so the click handler and
     * convert index the rows actually shown.
     */
    private List<SpecialActiveCarListInfo.SpecialActiveCarInfo> mCarInfoList = new ArrayList<>();
    private String mSpecialActiveId;
    private boolean mQuerySingleVin;
    private String mVin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_active_serve_select_car);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        mSpecialActiveId = getIntent().getStringExtra("specialActiveId");
        // Passes this twice: once as the context and once as the CallBack that receives success or
        // fail.
        mPresenter = new QuerySpecialActiveCarListImpl(this, this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        final EditText mEtCode = (EditText) findViewById(R.id.et_code);
        findViewById(R.id.iv_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                querySingleVin(mEtCode);
            }
        });

        ((TextView) findViewById(R.id.tv_title)).setText("选择车辆");

        findViewById(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        mCommonAdapter = new MyAdapter(this, R.layout.item_car_vin, mCarInfoList);

        mRefreshListView.setAdapter(mCommonAdapter);
        mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // loadData disables the list until a callback re-enables it, so a refresh or
                // scroll during a load starts no second request.
                if (mRefreshListView.isEnabled()) {
                    mPageBeforeRefresh = pageNumber;
                    pageNumber = 1;
                    mQuerySingleVin = false;
                    loadData();
                }
            }
        });

        mRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Loads the next page only while pages remain; for example, with a page total of
                // 3, page 2 requests page 3 and page 3 stops.
                if (mRefreshListView.isEnabled() && mSpecialActiveCarListInfo != null && mSpecialActiveCarListInfo.getPage_total() > pageNumber) {
                    pageNumber++;
                    loadData();
                }
            }
        });

        mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one here: position 1 reads mCarInfoList index 0.
                if (mCarInfoList.size() > position - 1) {
                    SpecialActiveCarListInfo.SpecialActiveCarInfo carInfo = mCarInfoList.get(position - 1);
                    // The caller's onActivityResult reads the VIN back under "vinCode".
                    setResult(RESULT_OK, new Intent().putExtra("vinCode", carInfo.getVinCode()));
                    finish();
                }
            }
        });
    }

    private void querySingleVin(EditText mEtCode) {
        // Trimmed input; blank input shows a toast and sends no request.
        mVin = mEtCode.getText().toString().trim();
        if (ObjectUtils.isEmpty(mVin)) {
            ToastUtils.showShort("请输入底盘号");
        } else {
            mPageBeforeRefresh = pageNumber;
            pageNumber = 1;
            // A search restarts at page 1; scrolling on pages through its results, and a later
            // refresh clears the flag and goes back to the full list.
            mQuerySingleVin = true;
            loadData();
        }
    }

    @Override
    protected void loadData() {
        mRefreshListView.setEnabled(false);
        mProgressBar.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);


        if (mQuerySingleVin) {
            // Arguments are token, activity id, station id, VIN filter, page and page size, with
            // numbers sent as strings; the full list passes an empty filter.
            mPresenter.querySpecialActiveCarList(userInfo.getToken(), mSpecialActiveId, stationInfo.getServerStationId() + "", mVin, pageNumber + "", "20");
        } else {
            mPresenter.querySpecialActiveCarList(userInfo.getToken(), mSpecialActiveId, stationInfo.getServerStationId() + "", "", pageNumber + "", "20");
        }
    }

    @Override
    public void success(SpecialActiveCarListInfo listInfo) {
        mProgressBar.setVisibility(View.GONE);
        mRefreshListView.onRefreshComplete();
        mRefreshListView.setEnabled(true);
        if (listInfo != null) {
            mSpecialActiveCarListInfo = listInfo;
            // Page 1 replaces the rows, and later pages append to them.
            if (pageNumber == 1) {
                mCommonAdapter.cleanData();
            }
            mCarInfoList = mCommonAdapter.appendBottom(listInfo.getList());
            mCommonAdapter.notifyDataSetChanged();
            // loadData hid the empty label, so it reappears only when no rows are left after this
            // response.
            if (mCarInfoList.size() == 0) {
                mTvEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void fail(int resultCode, String message) {
        LogUtils.i("接口请求失败:" + resultCode + message);
        mProgressBar.setVisibility(View.GONE);
        ToastUtils.showShort(message);
        mRefreshListView.setEnabled(true);
        mRefreshListView.onRefreshComplete();
        // Undoes the increment from onLastItemVisible, so scrolling down again retries the same
        // page. A failed pull-to-refresh keeps the old rows, so the page number goes back to the
        // page loaded before it.
        if (pageNumber > 1) {
            pageNumber--;
        } else {
            pageNumber = mPageBeforeRefresh;
        }
        // After a failure the old rows stay, and the empty label shows only if there were none.
        if (mCarInfoList.size() == 0) {
            mTvEmpty.setVisibility(View.VISIBLE);
        }
    }

    private class MyAdapter extends CommonAdapter<SpecialActiveCarListInfo.SpecialActiveCarInfo> {

        MyAdapter(Context context, int itemLayoutId, List<SpecialActiveCarListInfo.SpecialActiveCarInfo> datas) {
            super(context, itemLayoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, SpecialActiveCarListInfo.SpecialActiveCarInfo item, int position) {
            // Empty items are drawn with no text set.
            if (ObjectUtils.isEmpty(item)) {
                return;
            }
            holder.setText(R.id.tv_vin, item.getVinCode());
            TextView mTvNoMore = (TextView) holder.getView(R.id.tv_no_more);

            // The marker goes on the last row only once the final page has loaded. For example,
            // with a page total of 2, pageNumber 2 and 35 rows, only position 34 shows it. Rows
            // exist only after success has stored the response that this reads.
            if (pageNumber == mSpecialActiveCarListInfo.getPage_total() && position == mCarInfoList.size() - 1) {
                mTvNoMore.setVisibility(View.VISIBLE);
            } else {
                mTvNoMore.setVisibility(View.GONE);
            }
        }
    }
}
