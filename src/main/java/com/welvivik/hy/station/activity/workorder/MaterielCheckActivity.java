/*
 * Shows, page by page, the materials recorded for one maintenance operation, picked by the
 * "woCode" and "opId" extras, in a pull-to-refresh list of 10 rows per request. Pulling from the
 * top resets to page 1, and reaching the last item asks for the next page while the last
 * response's page_total allows. mPageNumber, mPageBeforeRefresh and mData are shared by both
 * listeners, loadData and the two callbacks. The list is disabled while a request runs, and both
 * listeners ignore events until a callback enables it again. Success clears rows on page 1 and
 * appends otherwise; failure restores the page number.
 */
package com.welvivik.hy.station.activity.workorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.adapter.listview.CommonAdapter;
import com.miriza.common.adapter.listview.ViewHolder;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbelix.entity.MaintItemMaterielInfo;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.GetMaintItemMaterielImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：物料查看界面
 */

public class MaterielCheckActivity extends AppBaseActivity implements GetMaintItemMaterielImpl.CallBack {
    private String woCode;
    private String opId;
    private CommonAdapter<MaintItemMaterielInfo.ItemData> mCommonAdapter;
    /**
     * Starts as the adapter's backing list; after each success it is reassigned to the list
     * appendBottom returns, and the size checks read it.
     */
    private List<MaintItemMaterielInfo.ItemData> mDataList = new ArrayList<>();
    private BasePresenter.GetMaintItemMaterielPresenter mPresenter;
    private ProgressBar mProgressBar;
    private TextView mTvEmpty;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Last successful response, null until the first success; its page_total bounds paging and the
     * no-more footer.
     */
    private MaintItemMaterielInfo mData;
    /**
     * Page most recently requested, 1-based; raised before a next-page request and lowered back if
     * it fails.
     */
    private int mPageNumber = 1;
    /**
     * Page number held just before a pull-to-refresh reset it to 1, so a failed refresh can return
     * to it.
     */
    private int mPageBeforeRefresh = 1;

    public static void start(Activity activity, String woCode, String opId) {
        Intent intent = new Intent(activity, MaterielCheckActivity.class);
        intent.putExtra("woCode", woCode);
        intent.putExtra("opId", opId);
        activity.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        Intent intent = this.getIntent();
        woCode = intent.getStringExtra("woCode");
        opId = intent.getStringExtra("opId");
        mPresenter = new GetMaintItemMaterielImpl(this, this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView) getView(R.id.tv_title)).setText("物料查看");

        findViewById(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mProgressBar=((ProgressBar) getView(R.id.progress_bar));
        mTvEmpty=((TextView) getView(R.id.tv_empty));
        mPullRefreshListView=((PullToRefreshListView) getView(R.id.pull_refresh_list));

        mCommonAdapter = new CommonAdapter<MaintItemMaterielInfo.ItemData>(this, R.layout.item_materiel_check, mDataList) {
            @Override
            protected void convert(ViewHolder holder, MaintItemMaterielInfo.ItemData data, int position) {
                // Model "2" (换件维修) shows the extra group for the new part and prefixes the labels
                // with 旧; other models use the plain labels. The model must be non-null.
                if (data.getMaintenceModel().equals("2")) {
                    holder.setVisible(R.id.group_more, true);
                    holder.setText(R.id.tv_temp_1,"旧物料编号");
                    holder.setText(R.id.tv_temp_2,"旧物料名称");
                    holder.setText(R.id.tv_temp_4,"旧关重件唯一码");
                } else {
                    holder.setVisible(R.id.group_more, false);
                    holder.setText(R.id.tv_temp_1,"物料编号");
                    holder.setText(R.id.tv_temp_2,"物料名称");
                    holder.setText(R.id.tv_temp_4,"关重件唯一码");
                }
                // "1" shows the old part, "3" the new part in the same fields, "2" both. A
                // unique-code group appears only when its code is non-empty. Other values set none
                // of these fields.
                switch (data.getMaintenceModel()) {
                    case "1":
                        holder.setText(R.id.tv_type,"直接修复");
                        holder.setText(R.id.tv_code,data.getOldMatterCode());
                        holder.setText(R.id.tv_name,data.getOldMatterName());
                        holder.setText(R.id.tv_unique_code,data.getOldUniqueCode());
                        holder.setVisible(R.id.group_unique_code,!data.getOldUniqueCode().isEmpty());
                        break;
                    case "2":
                        holder.setText(R.id.tv_type,"换件维修");
                        holder.setText(R.id.tv_code,data.getOldMatterCode());
                        holder.setText(R.id.tv_name,data.getOldMatterName());
                        holder.setText(R.id.tv_unique_code,data.getOldUniqueCode());

                        holder.setText(R.id.tv_code_new,data.getNewMatterCode());
                        holder.setText(R.id.tv_name_new,data.getNewMatterName());
                        holder.setText(R.id.tv_unique_code_new,data.getNewUniqueCode());

                        holder.setVisible(R.id.group_unique_code,!data.getOldUniqueCode().isEmpty());
                        holder.setVisible(R.id.group_unique_code_new,!data.getNewUniqueCode().isEmpty());
                        break;
                    case "3":
                        holder.setText(R.id.tv_type,"加装件维修");
                        holder.setText(R.id.tv_code,data.getNewMatterCode());
                        holder.setText(R.id.tv_name,data.getNewMatterName());
                        holder.setText(R.id.tv_unique_code,data.getNewUniqueCode());
                        holder.setVisible(R.id.group_unique_code,!data.getNewUniqueCode().isEmpty());
                        break;
                }
                holder.setText(R.id.tv_num,data.getNum());
                View viewNoMore = holder.getView(R.id.group_no_more);
                // The footer shows only on the last row and only after the final page is loaded.
                // Example: page_total 3, page 3 loaded, 25 rows gives the footer on row 24. mData
                // is non-null here because rows arrive only through a success that sets it first.
                if (mPageNumber==mData.getPage_total()&&position==mDataList.size()-1){
                    viewNoMore.setVisibility(View.VISIBLE);
                }else {
                    viewNoMore.setVisibility(View.GONE);
                }
            }
        };
        mPullRefreshListView.setAdapter(mCommonAdapter);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> view) {
                // A disabled list means a request is in flight, so this pull starts none.
                if (mPullRefreshListView.isEnabled()){
                    // The current page is saved before the reset, since a failed refresh keeps the
                    // old rows.
                    mPageBeforeRefresh=mPageNumber;
                    mPageNumber=1;
                    loadData();
                }
            }
        });

        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (mPullRefreshListView.isEnabled()){
                    // Next page only while pages remain. Example: page_total 3 at page 2 requests
                    // page 3, and at page 3 nothing happens.
                    if (ObjectUtils.isNotEmpty(mData) && mData.getPage_total() > mPageNumber) {
                        mPageNumber++;
                        loadData();
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Disabled to block overlapping requests; both callbacks enable it again.
        mPullRefreshListView.setEnabled(false);
        mProgressBar.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);

        // Page number and the fixed page size of 10 are sent as strings.
        mPresenter.getMaintItemMateriel(userInfo.getToken(),woCode,opId,mPageNumber+"","10");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so views exist for any lookup made during base
        // setup.
        setContentView(R.layout.activity_materiel_check);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void getMaintItemMaterielSuccess(MaintItemMaterielInfo data) {
        mProgressBar.setVisibility(View.GONE);
        mPullRefreshListView.onRefreshComplete();
        // Refresh state and the list are restored before the empty check, so a null response still
        // leaves the list usable.
        mPullRefreshListView.setEnabled(true);
        if (ObjectUtils.isNotEmpty(data)) {
            mData = data;
            List<MaintItemMaterielInfo.ItemData> list = data.getList();
            // Page 1, from the first load or a pull-to-refresh, replaces the rows; later pages
            // append to them.
            if (mPageNumber == 1) {
                mCommonAdapter.cleanData();
            }
            mDataList = mCommonAdapter.appendBottom(list);
            mCommonAdapter.notifyDataSetChanged();
            // The empty label appears only when no rows remain after the merge; loadData hid it.
            if(mDataList.size()==0){
                mTvEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void getMaintItemMaterielFail(int resultCode, String errorMessage) {
        mProgressBar.setVisibility(View.GONE);
        ToastUtils.showShort(errorMessage);
        mPullRefreshListView.setEnabled(true);
        mPullRefreshListView.onRefreshComplete();
        // Undoes the page increment made before a failed next-page request, so the same page is
        // tried again on the next scroll. A failed pull-to-refresh keeps the old rows, so the page
        // number goes back to the page loaded before it.
        if(mPageNumber>1){
            mPageNumber--;
        } else {
            mPageNumber=mPageBeforeRefresh;
        }
        // After a failure the label returns only if nothing was loaded before, so rows from
        // earlier pages stay visible.
        if(mDataList.size()==0){
            mTvEmpty.setVisibility(View.VISIBLE);
        }
    }
}
