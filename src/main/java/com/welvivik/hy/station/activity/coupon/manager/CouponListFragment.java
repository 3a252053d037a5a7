/*
 * Lists the coupon activities for one state and pages through them with QueryExchangeListImpl in a
 * pull-to-refresh list. requestData sends the current page_number and disables the list until the
 * presenter answers. The success callback replaces or appends rows and records page_total; the
 * failure callback rolls page_number back. Pulling down resets to page 1, reaching the last row
 * asks for the next page while pages remain, and tapping a row passes its Grant to the detail
 * screen.
 */
package com.welvivik.hy.station.activity.coupon.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.adapter.listview.CommonAdapter;
import com.miriza.common.adapter.listview.ViewHolder;
import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.MyApplication;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.utils.Utils;
import com.blankj.utilcode.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.infrastructure.net.ApiResponse;
import com.telbelix.entity.StationInfo;
import com.telbelix.entity.UserInfo;
import com.telbelix.entity.coupon.Grant;
import com.telbelix.entity.coupon.QueryBox;
import com.telbelix.entity.coupon.QueryGrantData;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.coupon.QueryExchangeListImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the coupon activities (arguments "state": "1" 可兑换, "0" 未开始, "2" 兑换完, and
 * "type", e.g. "exchange"), paged 20 per request; a row opens CouponDetailActivity.
 */
public class CouponListFragment extends Fragment implements QueryExchangeListImpl.QueryExchangeListCallBack {

    private static final String TAG = "CouponListFragment";
    /**
     * stationType the coupon endpoints take for a service station.
     */
    private static final String STATION_TYPE = "2";
    /**
     * Set in onCreate by casting the host activity; the presenter and the adapter both use it.
     */
    private AppBaseActivity appBaseActivity;
    private UserInfo userInfo;
    private StationInfo stationInfo;
    private String state;
    private String type;
    private PullToRefreshListView pull_refresh_list;
    private ProgressBar progressBar;
    private TextView tv_empty;
    private CommonAdapter<Grant> adapter;
    /**
     * The adapter owns this list: success reassigns it to whatever appendBottom returns.
     */
    private List<Grant> dataList = new ArrayList<>();
    /**
     * page_number is the page last asked for. mPageBeforeRefresh keeps its value across a
     * pull-to-refresh so that a failed refresh can return to it.
     */
    private int page_number = 1;
    private int mPageBeforeRefresh = 1;
    private int page_size = 20;
    /**
     * Taken from the last successful reply. It is 0 until then, so no next-page request can happen
     * before the first reply.
     */
    private int page_total = 0;
    private BasePresenter.QueryExchangeListPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an AppBaseActivity, or this cast throws ClassCastException.
        appBaseActivity = (AppBaseActivity) getActivity();
        MyApplication application = (MyApplication) appBaseActivity.getApplication();
        // Read once here. requestData dereferences userInfo and stationInfo, so both must be
        // non-null by the time a request is made.
        userInfo = application.getUserInfo();
        stationInfo = application.getStationInfo();
        Bundle arguments = getArguments();
        // Without arguments, state and type stay null: state is then sent as null and type is
        // passed to the detail screen as null.
        if (arguments != null) {
            state = arguments.getString("state");
            type = arguments.getString("type");
        }
        LogUtils.logd(TAG, LogUtils.getThreadName() + "state:" + state + ",type:" + type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        View rootView = inflater.inflate(R.layout.coupon_list_fragment, container, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        pull_refresh_list = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        tv_empty = (TextView) rootView.findViewById(R.id.tv_coupon_list_empty);
        // The title starts blank; Utils.emptyListCheck decides its text after each response.
        tv_empty.setText("");
        // The list shows tv_empty in place of rows whenever the adapter is empty.
        pull_refresh_list.setEmptyView(tv_empty);
        initPullRefreshListView();
        // A presenter is created for each new view and bound to this fragment as its callback.
        presenter = new QueryExchangeListImpl(appBaseActivity, this);
        // Each new view loads from page 1 again. Example: a view rebuilt with page_number 3 asks
        // for page 1, and if that fails page_number returns to 3.
        mPageBeforeRefresh = page_number;
        page_number = 1;
        requestData();
        return rootView;
    }

    private void initPullRefreshListView() {
        // The adapter starts over dataList, and dataList is later reassigned from what cleanData
        // and appendBottom return.
        adapter = new CommonAdapter<Grant>(appBaseActivity, R.layout.coupon_list_item, dataList) {
            @Override
            protected void convert(ViewHolder viewHolder, Grant item, int position) {
                viewHolder.setText(R.id.tv_coupon_title, item.getTitle());
                viewHolder.setText(R.id.tv_coupon_activity_name, "活动名称：" + item.getActivityName());
                // An empty or null end date skips the check and is printed as it is, which for
                // null is the text "null".
                String endDate = item.getEndDate();
                // An end date starting with "9999" is an open-ended activity, as on the detail page.
                if (!TextUtils.isEmpty(endDate) && endDate.startsWith("9999")) {
                    endDate = "无限";
                }
                viewHolder.setText(R.id.tv_coupon_date, "活动有效期：" + item.getStartDate() + "至" + endDate);
                // The quota and the unit are joined with no space, and a null unit prints as
                // "null".
                viewHolder.setText(R.id.tv_coupon_remaining, "剩余限额：" + item.getRemainingQuota() + item.getUnit());
            }
        };
        pull_refresh_list.setAdapter(adapter);
        // Only pull-down is enabled; later pages come from the last-item listener, not from a
        // pull-up.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is disabled while a request is in flight, so a pull during loading
                // starts no second request.
                if (pull_refresh_list.isEnabled()) {
                    mPageBeforeRefresh = page_number;
                    page_number = 1;
                    requestData();
                }
            }
        });
        pull_refresh_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                LogUtils.log(TAG, LogUtils.getThreadName() + "page_number:" + page_number + ",page_total:" + page_total);
                // Example: with page_total 3 and page_number 2 this asks for page 3; once page 3
                // is loaded, nothing more is requested.
                if (pull_refresh_list.isEnabled() && page_total > page_number) {
                    page_number++;
                    requestData();
                }
            }
        });
        pull_refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the pull header, so the data index is position - 1.
                if (position >= 1 && dataList.size() > position - 1) {
                    Intent intent = new Intent(appBaseActivity, CouponDetailActivity.class);
                    // putExtra with an object needs Grant to be Serializable or Parcelable; the
                    // detail screen reads it under "grant".
                    intent.putExtra("grant", dataList.get(position - 1));
                    intent.putExtra("grantType", type);
                    startActivity(intent);
                }
            }
        });
    }

    private void requestData() {
        // Disabling the list serves as the in-flight flag that both listeners check, and each
        // presenter callback enables it again.
        pull_refresh_list.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        // The server station id, the page number and the page size are all sent as strings.
        QueryBox queryBox = new QueryBox(userInfo.getToken(), "" + stationInfo.getServerStationId(), state, STATION_TYPE,
                String.valueOf(page_number), String.valueOf(page_size));
        presenter.queryExchangeList(queryBox);
    }

    @Override
    public void queryExchangeListSuccess(ApiResponse<QueryGrantData> queryGrantDataApiResponse) {
        progressBar.setVisibility(View.GONE);
        // The list is enabled again and the refresh indicator closed before the reply is read,
        // whatever it holds.
        pull_refresh_list.setEnabled(true);
        pull_refresh_list.onRefreshComplete();
        QueryGrantData data = queryGrantDataApiResponse.getData();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "state:" + state + ",data:" + data);
        // A reply without data or without a list leaves the rows and page_total unchanged.
        if (data != null && data.getList() != null) {
            // Page 1 replaces the rows (refresh), later pages are appended.
            if (page_number == 1) {
                // Example: after a pull-down that returns 12 items, the old rows are cleared and
                // the 12 new ones become the whole list.
                dataList = adapter.cleanData();
            }
            // page_total is updated only from replies that carry a list.
            page_total = data.getPage_total();
            dataList = adapter.appendBottom(data.getList());
            adapter.notifyDataSetChanged();
        }
        // This runs even when nothing changed, so the empty text always matches the rows now
        // shown.
        Utils.emptyListCheck(dataList, tv_empty);
    }

    @Override
    public void queryExchangeListFail(int errorCode, String errorMessage) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "errorCode:" + errorCode + ",errorMessage:" + errorMessage);
        progressBar.setVisibility(View.GONE);
        pull_refresh_list.setEnabled(true);
        pull_refresh_list.onRefreshComplete();
        // The failed page is asked for again on the next scroll to the end. A failed
        // pull-to-refresh keeps the old rows, so the page number goes back to the page loaded
        // before it.
        if (page_number > 1) {
            // Example: a failed request for page 4 sets page_number back to 3, so the next scroll
            // to the end asks for 4 again.
            page_number--;
        } else {
            // Example: page 3 was loaded, a pull-down set page_number to 1, and the request
            // failed, so it returns to 3, matching the rows still shown.
            page_number = mPageBeforeRefresh;
        }
        ToastUtils.showShort(errorMessage);
        Utils.emptyListCheck(dataList, tv_empty);
    }
}
