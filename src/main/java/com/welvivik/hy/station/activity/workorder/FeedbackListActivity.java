/*
 * Lists the feedback orders of one work order and opens the form for a new one. The
 * "workOrderFlag" extra supplies the work order code that loadData sends to
 * QueryFeedbackOrderListImpl; the success callback hands the returned list to the RecyclerView
 * adapter. The list is queried again on every resume after the first and whenever a new intent
 * replaces workOrderFlag. The add button opens FeedbackWriteActivity marked as started from this
 * list and closes this screen.
 */
package com.welvivik.hy.station.activity.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.workorder.adapter.FeedBackListRvAdapter;
import com.blankj.utilcode.util.ToastUtils;
import com.telbelix.entity.FeedbackOrderListInfo;
import com.telbelix.entity.WorkOrderFlag;
import com.telbelix.presenter.QueryFeedbackOrderListImpl;

/**
 * 描述：申请回单列表界面
 */

public class FeedbackListActivity extends AppBaseActivity implements QueryFeedbackOrderListImpl.QueryFeedbackOrderListCallBack, View.OnClickListener {

    /**
     * Source of the work order code for every query; replaced whenever onNewIntent delivers a new
     * one.
     */
    public WorkOrderFlag workOrderFlag;
    private ProgressBar mProgressBar;
    private QueryFeedbackOrderListImpl mQueryFeedbackOrderList;
    private RecyclerView mRv;
    private FeedBackListRvAdapter mFeedBackListRvAdapter;
    /**
     * False until the first onResume has passed; from then on each resume reloads the list, so
     * returning from another screen shows fresh data.
     */
    private boolean doOnResume;

    @Override public void onCreate(Bundle savedInstanceState)
    {
        // The layout is set before super.onCreate, so any view lookup made during base setup finds
        // it.
        setContentView(R.layout.activity_feedback_list);
        super.onCreate(savedInstanceState);
    }

    @Override protected void onResume()
    {
        super.onResume();
        if (doOnResume) {
            loadData();
        } else {
            doOnResume = true;
        }
    }

    @Override protected void initVariables()
    {
        workOrderFlag = (WorkOrderFlag) getIntent().getSerializableExtra("workOrderFlag");
        mQueryFeedbackOrderList = new QueryFeedbackOrderListImpl(this, this);
        mFeedBackListRvAdapter = new FeedBackListRvAdapter(this);
    }

    @Override protected void initViews(Bundle savedInstanceState)
    {
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        mRv = (RecyclerView) findViewById(R.id.rv);
        mRv.setAdapter(mFeedBackListRvAdapter);
        mRv.setLayoutManager(new LinearLayoutManager(FeedbackListActivity.this, LinearLayoutManager.VERTICAL, false));
    }

    @Override protected void loadData()
    {
        mProgressBar.setVisibility(View.VISIBLE);
        // workOrderFlag must be non-null here, since its code is read without a check.
        mQueryFeedbackOrderList.queryFeedbackOrderList(userInfo.getToken(), workOrderFlag.getWoCode());
    }

    @Override protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // The new intent's flag replaces the old one before reloading, so the list shows the newly
        // passed work order.
        workOrderFlag = (WorkOrderFlag) intent.getSerializableExtra("workOrderFlag");
        loadData();
    }

    @Override public void queryFeedbackOrderListSuccess(FeedbackOrderListInfo info)
    {
        mProgressBar.setVisibility(View.GONE);
        // Replaces the adapter's rows with the response list; info is used without a null check.
        mFeedBackListRvAdapter.setData(info.getList());
    }

    @Override public void queryFeedbackOrderListFail(int resultCode, String errorMessage)
    {
        mProgressBar.setVisibility(View.GONE);
        ToastUtils.showShort(errorMessage);
    }

    @Override public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.btn_add:
                Intent intent = new Intent();
                intent.setClass(this, FeedbackWriteActivity.class);
                intent.putExtra("workOrderFlag", workOrderFlag);
                // Marks the form as opened from this list; this screen then finishes, so back from
                // the form does not return to this instance.
                intent.putExtra("isFromFeedbackListActivity", true);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }
}
