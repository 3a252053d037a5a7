/*
 * Shows a paged list of fault codes for one fault record whose id comes from the launching intent.
 * requestData sends the record id, the user token, the current page and a page size of 20 to the
 * presenter, which answers through the success or fail callback on this activity. page_number and
 * mPageBeforeRefresh are shared by the refresh listener, the last-item listener and both
 * callbacks. A refresh jumps to page 1, reaching the bottom moves to the next page, and a failure
 * steps the page back. The list is disabled while a request runs, so neither listener can start a
 * second one.
 */
package com.welvivik.hy.station.activity.workorder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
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
import com.telbelix.entity.ServerstationFaultRecordInfo;
import com.telbelix.entity.ServerstationFaultRecordInfoList;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.QueryServerstationFaultRecordImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 故障纪录页
 */

public class FaultRecordActivity extends AppBaseActivity implements QueryServerstationFaultRecordImpl
        .QueryServerstationFaultRecordCallBack {

    private final String TAG = FaultRecordActivity.class.getSimpleName();
    private PullToRefreshListView pull_refresh_list;
    private ProgressBar mProgressBar;
    private TextView mTvGuzhangma;
    private TextView mTvDiagnosisTime;
    private TextView mTvEmpty;
    private BasePresenter.QueryServerstationFaultRecordPresenter mPresenter;
    private String mFaultRecordId;
    private List<ServerstationFaultRecordInfo> mDataList = new ArrayList<>();
    private CommonAdapter adapter;
    /**
     * 1-based page of the request in flight or of the last one answered; both callbacks and both
     * listeners read and change it.
     */
    private int page_number = 1;
    /**
     * Page that was current when a pull-to-refresh began; the fail callback goes back to it when
     * the refresh of page 1 fails.
     */
    private int mPageBeforeRefresh = 1;
    /**
     * Last successful response; its page total decides whether another page can be loaded and
     * which row shows the end marker.
     */
    private ServerstationFaultRecordInfoList mInfoList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fault_record);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the activity becomes visible, the rows are cleared and page 1 is loaded again,
        // so returning from another screen shows fresh data.
        page_number = 1;
        mPageBeforeRefresh = 1;
        adapter.cleanData();
        requestData();
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        mFaultRecordId = intent.getStringExtra("faultRecordId");
        mPresenter = new QueryServerstationFaultRecordImpl(this, this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText("故障信息");
        findViewById(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mProgressBar = findViewById(R.id.progressBar);
        mTvGuzhangma = findViewById(R.id.tv_guzhangma);
        mTvDiagnosisTime = findViewById(R.id.tv_diagnosis_time);
        mTvEmpty = findViewById(R.id.tv_empty);

        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

        adapter = new CommonAdapter<ServerstationFaultRecordInfo>(FaultRecordActivity.this,
                R.layout.item_fault_record, mDataList) {
            @Override
            protected void convert(ViewHolder viewHolder, ServerstationFaultRecordInfo item,
                                   final int position) {
                viewHolder.setText(R.id.tv_info_spn, item.getSpn());
                viewHolder.setText(R.id.tv_info_fmi, item.getFmi());
                viewHolder.setText(R.id.tv_info_pc, item.getPcode());
                viewHolder.setText(R.id.tv_guzhangmiaosu, item.getFaultMesg());
                TextView tv_none = viewHolder.getView(R.id.tv_none);
                // The end marker shows only on the final row once the last page is loaded: with a
                // page total of 3 and page_number 3, a list of 45 rows shows it at position 44.
                // The success callback sets mInfoList before rows are appended, so it is present
                // when rows are bound.
                if (page_number == mInfoList.getPage_total() && position == mDataList.size() - 1) {
                    tv_none.setVisibility(View.VISIBLE);
                } else {
                    tv_none.setVisibility(View.GONE);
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
                // The list is disabled while a request runs, so a pull during loading starts
                // nothing.
                if (pull_refresh_list.isEnabled()) {
                    // The current page is kept so a failed refresh can restore it instead of
                    // staying on page 1 with the old rows.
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
                    if (mInfoList != null) {
                        int page_total = mInfoList.getPage_total();
                        // With a page total of 3, reaching the bottom on page 2 loads page 3; on
                        // page 3 nothing more is requested.
                        if (page_total > page_number) {
                            page_number++;
                            requestData();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {

    }

    private void requestData() {
        // Stays disabled until one of the two callbacks enables it again; both listeners check
        // this flag.
        pull_refresh_list.setEnabled(false);
        mProgressBar.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);
        // A missing record id is sent as an empty string, and each page asks for 20 rows.
        mPresenter.queryServerstationFaultRecord(mFaultRecordId == null ? "" : mFaultRecordId, userInfo.getToken(), String.valueOf(page_number), "20");
    }

    @Override
    public void queryServerstationFaultRecordSuccess(ServerstationFaultRecordInfoList result) {
        mProgressBar.setVisibility(View.GONE);
        pull_refresh_list.onRefreshComplete();
        pull_refresh_list.setEnabled(true);
        if (result != null) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>" + result.toString());
            mTvDiagnosisTime.setText(result.getDiagnosisTime());
            SpannableString sStr = new SpannableString("故障码(" + result.getDiagnosisCount() + ")");
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ff0000"));

            // The count must be a numeric string. The red span covers the digits before the
            // closing bracket: a count of 12 gives 7 characters and a span from 4 to 6, and a
            // count of 5 gives 6 characters and a span from 4 to 5.
            if (Integer.parseInt(result.getDiagnosisCount()) >= 10) {
                sStr.setSpan(redSpan, sStr.length() - 3, sStr.length() - 1, Spannable
                        .SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                sStr.setSpan(redSpan, sStr.length() - 2, sStr.length() - 1, Spannable
                        .SPAN_INCLUSIVE_EXCLUSIVE);
            }

            mTvGuzhangma.setText(sStr);

            mInfoList = result;
            List<ServerstationFaultRecordInfo> list = result.getList();
            // Page 1 replaces the rows, whether it comes from onStart or a pull-to-refresh; later
            // pages are added after the rows already shown.
            if (page_number == 1) {
                adapter.cleanData();
            }
            // mDataList now refers to the list the adapter returns, which the end-marker check and
            // the empty check both read.
            mDataList = adapter.appendBottom(list);
            adapter.notifyDataSetChanged();
            if (mDataList.size() == 0) {
                mTvEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void queryServerstationFaultRecordFail(int resultCode, String message) {
        mProgressBar.setVisibility(View.GONE);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "resultCode:" + resultCode + ",message:" + message);
        ToastUtils.showShort(message);
        pull_refresh_list.setEnabled(true);
        pull_refresh_list.onRefreshComplete();
        // The page number goes back one step so the page that failed is requested again on the
        // next scroll. It never drops below 1. A failed pull-to-refresh keeps the old rows, so
        // the page number goes back to the page loaded before it.
        if (page_number > 1) {
            page_number--;
        } else {
            page_number = mPageBeforeRefresh;
        }
        // Rows from earlier pages stay after a failure, so the empty view appears only when
        // nothing is loaded at all.
        if (mDataList.size() == 0) {
            mTvEmpty.setVisibility(View.VISIBLE);
        }
    }
}
