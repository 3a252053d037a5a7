/*
 * Shows the active service items for one vehicle and work order. Each row has its code and name, a
 * remark, a coloured level label, and its attached files split into a picture grid and a PDF list.
 * The vin, work order code and status come from the intent and go unchanged, with the user's
 * token, to the presenter in loadData. A pull-down resets page_number to 1 and reloads, and
 * reaching the last row loads again while the reply's total exceeds the rows held. Both listeners
 * disable the list before loading, and the success and fail callbacks re-enable it.
 */
package com.welvivik.hy.station.activity.accepting;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miriza.common.adapter.listview.CommonAdapter;
import com.miriza.common.adapter.listview.ViewHolder;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.view.MyPdfFileAdapter;
import com.welvivik.hy.station.view.MyPhotoAdapter;
import com.blankj.utilcode.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbelix.entity.ServiceActiveItemInfo;
import com.telbelix.entity.ServiceActiveItemInfoList;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.QueryServiceActiveItemImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActiveRecordActivity extends AppBaseActivity implements QueryServiceActiveItemImpl.QueryServiceActiveItemCallBack {

    private final String TAG = ActiveRecordActivity.class.getSimpleName();
    private CommonAdapter adapter;
    private String mVin;
    private String mWoCode;
    private String mWoStatus;
    private PullToRefreshListView pull_refresh_list;
    private int page_number = 1;
    private int page_size = 10;

    private BasePresenter.QueryServiceActiveItemPresenter mQueryServiceActiveItemPresenter;
    private List<ServiceActiveItemInfo> dataList = new ArrayList<>();
    /**
     * Last reply, or null if the presenter returned null; load-more only runs while it holds a
     * reply.
     */
    private ServiceActiveItemInfoList data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_repair_history);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        mVin = getIntent().getStringExtra("vin");
        mWoCode = getIntent().getStringExtra("woCode");
        // These three extras are passed as they are to every query.
        mWoStatus = getIntent().getStringExtra("mWoStatus");

        mQueryServiceActiveItemPresenter = new QueryServiceActiveItemImpl(this, this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("主动服务");
        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

        adapter = new CommonAdapter<ServiceActiveItemInfo>(this, R.layout.item_active_record, dataList) {

            @Override
            protected void convert(ViewHolder viewHolder, ServiceActiveItemInfo item, int position) {
                viewHolder.setText(R.id.tv_serviceItem, item.getActiveCode() + "-" + item.getActiveName());
                viewHolder.setText(R.id.tv_remark, item.getActiveComment());

                String level = "";
                // Level codes "1", "2" and "3" map to A, B and C, each with its own colour. Any
                // other code leaves the label empty and the text colour unchanged.
                switch (item.getActiveLevel()) {
                    case "1":
                        level = "A级";
                        viewHolder.setTextColor(R.id.tv_fuwudengji_v, Color.parseColor("#ff7b33"));
                        break;
                    case "2":
                        level = "B级";
                        viewHolder.setTextColor(R.id.tv_fuwudengji_v, Color.parseColor("#4db2ff"));
                        break;
                    case "3":
                        level = "C级";
                        viewHolder.setTextColor(R.id.tv_fuwudengji_v, Color.parseColor("#34b996"));
                        break;
                }
                viewHolder.setText(R.id.tv_fuwudengji_v, level);
                RecyclerView mRvPic = viewHolder.getView(R.id.rv_pic);
                RecyclerView mRvPdf = viewHolder.getView(R.id.rv_pdf);
                // Names and paths are split on ";" separately and paired only by order. The PDF
                // names kept below line up with the PDF paths only if both strings list their PDFs
                // in the same order.
                List<String> fileNameList = Arrays.asList(item.getActiveFileName().split(";"));
                List<String> filePathList = Arrays.asList(item.getActiveFilePath().split(";"));
                List<String> picFilePath = new ArrayList<>();
                List<String> pdfFilePath = new ArrayList<>();
                List<String> pdfFileName = new ArrayList<>();
                if (filePathList.size() != 0) {// 若是有数据，就进行判断
                    for (String contain : filePathList) {
                        // A path containing ".pdf" anywhere counts as a PDF, and every other piece
                        // is treated as a picture. For "a.jpg;b.pdf;c.png", the grid gets a.jpg
                        // and c.png and the PDF list gets b.pdf.
                        if (contain.contains(".pdf")) {// 判断是pdf
                            pdfFilePath.add(contain);
                        } else {// 判断是图片
                            picFilePath.add(contain);
                        }
                    }
                }
                if (fileNameList.size() != 0) {
                    // Names are kept only for PDFs, because picture names are not shown.
                    for (String contain : fileNameList) {

                        if (contain.contains(".pdf")) {
                            pdfFileName.add(contain);
                        }
                    }
                }
                //加载图片
                if (picFilePath.size() != 0) {
                    // A new adapter and a three-column grid are set on each bind, since a recycled
                    // row's views may hold another item's files.
                    MyPhotoAdapter myPhotoAdapter = new MyPhotoAdapter(ActiveRecordActivity.this, picFilePath);
                    /**
                     * 显示为方格展示图片的
                     */
                    mRvPic.setLayoutManager(new GridLayoutManager(ActiveRecordActivity.this, 3));

                    mRvPic.setAdapter(myPhotoAdapter);
                    // Each file list is shown when it has entries and hidden otherwise.
                    mRvPic.setVisibility(View.VISIBLE);
                } else {
                    mRvPic.setVisibility(View.GONE);
                }
                //加载pdf
                if (pdfFilePath.size() != 0) {
                    // The PDF adapter gets this screen's TAG, and its names and paths are set
                    // after it is attached.
                    MyPdfFileAdapter myPdfFileAdapter = new MyPdfFileAdapter(ActiveRecordActivity.this, TAG);
                    mRvPdf.setLayoutManager(new LinearLayoutManager(ActiveRecordActivity.this));
                    mRvPdf.setAdapter(myPdfFileAdapter);
                    myPdfFileAdapter.setData(pdfFileName, pdfFilePath);
                    mRvPdf.setVisibility(View.VISIBLE);
                } else {
                    mRvPdf.setVisibility(View.GONE);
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
                // The enabled check skips a pull while a load is running. The list is disabled
                // here because loadData does not do it itself.
                if (pull_refresh_list.isEnabled()) {
                    page_number = 1;
                    pull_refresh_list.setEnabled(false);
                    loadData();
                }
            }
        });
        pull_refresh_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (pull_refresh_list.isEnabled() && data != null) {
                    int page_total = data.getTotal();
                    // The reply is not paged (see loadData), so a further load runs only while
                    // rows are missing.
                    if (page_total > dataList.size()) {
                        page_number++;
                        pull_refresh_list.setEnabled(false);
                        loadData();
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // No page number or size is sent, so each call asks for the same list.
        mQueryServiceActiveItemPresenter.queryServiceActiveItem(mVin, mWoCode, mWoStatus, userInfo.getToken());
    }

    @Override
    public void queryServiceActiveItemSuccess(ServiceActiveItemInfoList infoList) {
        pull_refresh_list.setEnabled(true);
        pull_refresh_list.onRefreshComplete();
        // data is replaced even by a null reply, which then blocks load-more until a later
        // success.
        this.data = infoList;
        if (infoList != null) {
            List<ServiceActiveItemInfo> list = infoList.getList();

            // Page 1 replaces the rows and later pages append. An empty page 1 clears the list,
            // while an empty later page leaves it as it was.
            if (list != null && list.size() > 0) {

                if (page_number == 1) {
                    adapter.cleanData();
                }
                dataList = adapter.appendBottom(list);
                adapter.notifyDataSetChanged();
            } else {
                if (page_number == 1) {
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void queryServiceActiveItemFail(int resultCode, String message) {
        ToastUtils.showShort(message);
        pull_refresh_list.setEnabled(true);
        pull_refresh_list.onRefreshComplete();
        // A failed load-more steps the page back so the next attempt uses the same number; a
        // failed pull-down leaves it at 1.
        if (page_number > 1) {
            page_number--;
        }
    }
}
