/*
 * Shows a paged, pull-to-refresh list of notices fetched through AnnouncementQueryImpl, filtered
 * by an optional keyword and an optional date range. Every request goes through requestData, which
 * disables the list and shows the spinner until announcementSuccess or announcementFail re-enables
 * it, so pulls and scroll-to-end events are ignored while a page is loading. The fields
 * page_number, search, startDate and endDate hold the query state shared by all triggers: first
 * load, pull, the search and query buttons, and clearing the search box each set them and then
 * call requestData. Tapping a row opens AnnouncementQueryInfoActivity with that row's noticeId.
 */
package com.welvivik.hy.station.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.welvivik.hy.station.utils.EmptyUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbelix.entity.UserInfo;
import com.telbelix.presenter.AnnouncementQueryImpl;
import com.telbelix.presenter.BasePresenter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AnnouncementQueryActivity extends AppBaseActivity implements View.OnClickListener,AnnouncementQueryImpl.AnnouncementQuery{

    private PullToRefreshListView pull_refresh_list;
    private TextView tv_empty;
    private EditText et_search;
    private ProgressBar progressBar;
    private UserInfo userInfo;
    /**
     * Pages are 1-based and each request asks for page_size rows. page_total starts high so that
     * scroll paging is allowed before the first response replaces it with the server's count.
     */
    private int page_number = 1;
    private int page_size = 20;
    private int page_total = 999;
    /**
     * Sent unchanged to the presenter on every request. They stay empty until a button copies them
     * from the views, so paging keeps whatever filter was last applied.
     */
    private String search = "";
    private String startDate = "";
    private String endDate = "";
    /**
     * Reassigned in announcementSuccess to the list that appendBottom returns, so size checks and
     * click lookups use the adapter's current rows.
     */
    private List<Map> dataList = new ArrayList<>();
    private CommonAdapter adapter;
    private View view_date;
    private TextView tv_startDate,tv_endDate;
    private BasePresenter.QueryNoticeListPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_announcementquery);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        userInfo = myApplication.getUserInfo();
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.addTextChangedListener(textWatcher);

        tv_empty = (TextView) findViewById(R.id.tv_empty);

        findViewById(R.id.btn_search).setOnClickListener(this);


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        findViewById(R.id.iv_date).setOnClickListener(this);
        view_date = findViewById(R.id.view_date);
        tv_startDate = (TextView) findViewById(R.id.tv_startDate);
        tv_endDate = (TextView) findViewById(R.id.tv_endDate);
        findViewById(R.id.btn_query).setOnClickListener(this);
        findViewById(R.id.iv_arrow).setOnClickListener(this);


        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        presenter = new AnnouncementQueryImpl(this, this);
        // Each field shows an empty string when missing or empty, rather than the text "null" that
        // string concatenation with a null value would produce.
        adapter = new CommonAdapter<Map>(this, R.layout.item_announcementquery, dataList) {
            @Override
            protected void convert(ViewHolder viewHolder, Map item, int position) {

                viewHolder.setText(R.id.tx_title, EmptyUtil.isEmpty(item.get("noticeName")) ? "" : ""+item.get("noticeName"));
                viewHolder.setText(R.id.tx_noticetypeallname, EmptyUtil.isEmpty(item.get("noticeTypeAllName")) ? "" : ""+item.get("noticeTypeAllName"));
                viewHolder.setText(R.id.tx_createUserName, EmptyUtil.isEmpty(item.get("createUserName")) ? "" : ""+item.get("createUserName"));
                viewHolder.setText(R.id.tx_releaseTime, EmptyUtil.isEmpty(item.get("releaseTime")) ? "" : ""+item.get("releaseTime"));
            }
        };
        pull_refresh_list.setAdapter(adapter);
        // Only pulling down from the top refreshes. Later pages are loaded by the last-item
        // listener below, not by pulling up.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // requestData disables the list until a callback re-enables it, so this check
                // stops a pull during a load from sending a second request.
                if (pull_refresh_list.isEnabled()) {
                    page_number = 1;
                    requestData();
                }
            }
        });

        pull_refresh_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (pull_refresh_list.isEnabled()) {
                    // Pages are only requested while more remain. For example, with page_total 3,
                    // being on page 2 requests page 3, and being on page 3 requests nothing.
                    if (dataList != null && page_total > page_number) {
                        page_number += 1;
                        requestData();
                    }
                }
            }
        });
        pull_refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Click positions are offset by one from dataList, so position 1 opens the row at
                // index 0.
                if (dataList.size() > position - 1) {
                    Intent intent = new Intent(AnnouncementQueryActivity.this,AnnouncementQueryInfoActivity.class);
                    intent.putExtra("noticeId", ""+dataList.get(position - 1).get("noticeId"));
                    AnnouncementQueryActivity.this.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void loadData() {

        // The first load always starts at page 1 and uses the empty initial filters.
        page_number = 1;
        requestData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.btn_search:
                search = et_search.getText().toString();
                startDate = tv_startDate.getText().toString();
                endDate = tv_endDate.getText().toString();
                // A keyword is required here. The date fields are read as well, so a range that is
                // still shown narrows the keyword search.
                if (!TextUtils.isEmpty(search)) {
                    page_number = 1;
                    requestData();
                } else {
                    ToastUtils.showShort("请输入通告标题/类型");
                }
                break;
            case R.id.iv_date:
                // Toggles the date panel. Hiding it clears both dates from the fields and the
                // views, but does not reload; the next request runs without a date filter.
                if (view_date.getVisibility() == View.GONE) {
                    tv_startDate.setHint("请选择起始日期");
                    tv_endDate.setHint("请选择截止日期");
                    view_date.setVisibility(View.VISIBLE);
                } else {
                    startDate = "";
                    endDate = "";
                    tv_startDate.setText("");
                    tv_endDate.setText("");
                    view_date.setVisibility(View.GONE);
                }
            break;
            case R.id.btn_query:
                search = et_search.getText().toString();
                startDate = tv_startDate.getText().toString();
                endDate = tv_endDate.getText().toString();
                // Unlike the search button, this allows an empty keyword, so a query can filter by
                // date alone.
                if (checkDate(startDate, endDate)) {
                    page_number = 1;
                    requestData();
                }
                break;

        }
    }
    private void requestData() {
        pull_refresh_list.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        tv_empty.setVisibility(View.GONE);
        // Passes the current page and all three filters. The literal 1 is passed through as given.
        presenter.queryNoticeListPresenter(userInfo.getToken(),search,page_number,page_size, 1 ,startDate,endDate);
    }

    /**
     * Function: 检查日期
     *
     */
    private boolean checkDate(String startDate, String endDate) {
        // Returns true when exactly one date is set, or when both parse and the start date is not
        // after the end date. Both empty, start after end, or a parse failure return false. A
        // parse failure prints the exception and shows no toast.
        boolean value = false;
        if (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
            ToastUtils.showShort("请选择起始日期或截止日期");
        } else if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date dt1 = df.parse(startDate);
                Date dt2 = df.parse(endDate);
                if (dt1.equals(dt2) || dt1.before(dt2)) {
                    value = true;
                } else {
                    ToastUtils.showShort("请选择正确截止日期");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            value = true;
        }
        return value;
    }
    /**
     * 监听搜索关键字变化
     */

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // This only runs after a search has been made. Emptying the box then clears the
            // keyword and reloads from the first page.
            if (!TextUtils.isEmpty(search)) {
                // A box that still holds text is ignored; only a fully cleared box triggers the
                // reload.
                String searchLast = editable.toString();
                if (TextUtils.isEmpty(searchLast)) {
                    search = "";
                    page_number = 1;
                    requestData();
                }
            }
        }
    };

    @Override
    public void announcementSuccess(Object data) {
        progressBar.setVisibility(View.GONE);
        pull_refresh_list.onRefreshComplete();
        pull_refresh_list.setEnabled(true);
        // An empty response leaves the rows as they were and keeps the empty view hidden.
        if(!EmptyUtil.isEmpty(data)) {
            Map<String, Object> map = (Map<String, Object>) data;
            // The count is read through its string form as a double, so a value such as 3.0
            // becomes 3.
            page_total = (int)(Double.parseDouble(""+map.get("page_total")));
            List<Map> list = (List<Map>) map.get("list");
            // Page 1 replaces the rows; later pages are appended below the existing ones.
            if (page_number == 1) {
                adapter.cleanData();
            }
            dataList = adapter.appendBottom(list);
            adapter.notifyDataSetChanged();
            if (dataList.size() == 0) {
                tv_empty.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void announcementFail(int resultCode, String errorMessage) {
        progressBar.setVisibility(View.GONE);
        ToastUtils.showShort(errorMessage);
        pull_refresh_list.setEnabled(true);
        pull_refresh_list.onRefreshComplete();
        // A failed later page rolls the counter back so the next scroll retries it. For example,
        // if page 3 fails, page_number returns to 2, and the next scroll asks for page 3 again.
        if (page_number > 1) {
            page_number -= 1;
        }
        if (dataList.size() == 0) {
            tv_empty.setVisibility(View.VISIBLE);
        }
    }
}
