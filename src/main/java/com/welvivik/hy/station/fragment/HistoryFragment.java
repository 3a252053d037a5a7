/*
 * Lists the station's history work orders in a pull-to-refresh list that loads from a query
 * presenter, 20 rows per page. Every load goes through requestData, which disables the list and
 * sends the token, station id, search text, date range and page_number. The answer arrives in
 * success or fail, and both re-enable the list. page_number is shared by all the triggers:
 * reaching the last row raises it, while the buttons, pull-down and clearing the search box save
 * it in mPageBeforeRefresh and reset it to 1. Tapping a row opens the detail screen with a flag
 * built from that row.
 */
package com.welvivik.hy.station.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.adapter.listview.CommonAdapter;
import com.miriza.common.adapter.listview.ViewHolder;
import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.MyApplication;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.workorder.WorkOrderDetailActivity;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbelix.entity.StationInfo;
import com.telbelix.entity.UserInfo;
import com.telbelix.entity.WorkOrderFlag;
import com.telbelix.entity.WorkOrderInfo;
import com.telbelix.entity.WorkOrderInfoList;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.QueryHistoryOrderImpl;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryFragment extends Fragment implements QueryHistoryOrderImpl.QueryHistoryOrderCallBack {

    private CommonAdapter adapter;
    private AppBaseActivity appBaseActivity;
    private EditText et_search;
    private TextView tv_title;
    private PullToRefreshListView pull_refresh_list;
    /**
     * This is the 1-based page last requested. It is compared with data.getPage_total() both for
     * paging and for the end-of-list marker.
     */
    private int page_number = 1;
    /**
     * Holds the page number from just before a reset to page 1, so that fail can restore it.
     */
    private int mPageBeforeRefresh = 1;
    private int page_size = 20;
    private UserInfo userInfo;

    private TextView tv_empty;
    private ProgressBar progressBar;
    /**
     * Holds the last successful response, and stays null until the first one arrives.
     * onLastItemVisible reads its page total.
     */
    private WorkOrderInfoList data;
    private StationInfo stationInfo;
    private ImageView iv_date;
    private View view_date;
    /**
     * The adapter is built on this list, and success replaces it with what adapter.appendBottom
     * returns. The row binder, item clicks and fail all read its size from here.
     */
    private List<WorkOrderInfo> dataList = new ArrayList<>();
    /**
     * These filters are sent with every request. They change only on a button press, when the date
     * panel is closed, or when the search box is emptied, so paging reuses the last submitted
     * values.
     */
    private String search = "";
    private String startDate = "";
    private String endDate = "";
    private TextView tv_startDate;
    private TextView tv_endDate;
    private BasePresenter.QueryHistoryOrderPresenter presenter;
    private View rootView;
    private static final String TAG = "HistoryFragment";

    /**
     * Caches the user and station from the application object, because requestData needs the token
     * and station id. The casts require the host activity to be an AppBaseActivity and the
     * application to be a MyApplication.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logd(TAG, LogUtils.getThreadName());
        appBaseActivity = (AppBaseActivity) getActivity();
        MyApplication application = (MyApplication) appBaseActivity.getApplication();
        userInfo = application.getUserInfo();
        stationInfo = application.getStationInfo();
    }


    /**
     * initView must run first, because requestData touches the list, progress bar and empty label
     * it finds. The presenter must also exist before the first requestData. The filters are reset
     * here, so each new view starts from an unfiltered first page.
     */
    @Override
    public View onCreateView(LayoutInflater mInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        rootView = mInflater.inflate(R.layout.fragment_history_page, container, false);
        initView(rootView);
        initPullRefreshListView();
        search = "";
        startDate = "";
        endDate = "";
        presenter = new QueryHistoryOrderImpl(appBaseActivity, this);
        requestData();
        return rootView;
    }

    /**
     * Clears the restored search box. search was already reset in onCreateView, so the text
     * watcher ignores this change and no second request is sent.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        LogUtils.logd(TAG, LogUtils.getThreadName());
        et_search.setText("");
    }


    /**
     * Tells the Umeng analytics SDK this page has started, under the class's simple name. onPause
     * closes the same page.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        LogUtils.logd(TAG, LogUtils.getThreadName() + "onResume:" + getClass().getSimpleName());
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        LogUtils.logd(TAG, LogUtils.getThreadName() + "onPause:" + getClass().getSimpleName());
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    /**
     * Must run before initPullRefreshListView, which uses the pull_refresh_list assigned here. It
     * builds the row binder and wires the date panel, search button and query button.
     */
    private void initView(View rootView) {
        et_search = (EditText) rootView.findViewById(R.id.et_search);
        et_search.addTextChangedListener(textWatcher);
        tv_empty = (TextView) rootView.findViewById(R.id.tv_empty);
        tv_title = (TextView) rootView.findViewById(R.id.title);
        Button btn_search = (Button) rootView.findViewById(R.id.btn_search);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        iv_date = (ImageView) rootView.findViewById(R.id.iv_date);
        view_date = rootView.findViewById(R.id.view_date);
        tv_startDate = (TextView) rootView.findViewById(R.id.tv_startDate);
        tv_endDate = (TextView) rootView.findViewById(R.id.tv_endDate);
        Button btn_query = (Button) rootView.findViewById(R.id.btn_query);
        pull_refresh_list = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        // Binds one WorkOrderInfo to a reused row view, so each visible element is set on every
        // call.
        adapter = new CommonAdapter<WorkOrderInfo>(appBaseActivity, R.layout.item_work_order, dataList) {

            @Override
            protected void convert(ViewHolder viewHolder, WorkOrderInfo item, int position) {
                viewHolder.setVisible(R.id.v_line,false);

                String vin = item.getVin();
                String carCode = item.getCarCode();  //车牌号码
                // A VIN longer than 8 characters is cut to its tail. A 17-character VIN gives
                // substring(9), which is 8 characters.
                if (!TextUtils.isEmpty(vin) && vin.length() > 8) {
                    vin = vin.substring(vin.length() - 8);  //VIN号的后8位
                }
                // With a plate number, the plate is shown and the shortened VIN goes in full-width
                // parentheses after it. Without one, the plate view is hidden and the VIN stands
                // alone.
                if (!TextUtils.isEmpty(carCode)) {
                    viewHolder.setVisible(R.id.tv_car_id, true);
                    viewHolder.setText(R.id.tv_car_id, carCode);
                    viewHolder.setText(R.id.tv_vin, "（" + vin + "）");
                } else {
                    viewHolder.setVisible(R.id.tv_car_id, false);
                    viewHolder.setText(R.id.tv_vin, vin);
                }

                // Source label. Codes 1 and 2 are handled here, and 3 and 4 further down. Any
                // other value sets no text.
                int orderWay = item.getOrderWay();
                if (orderWay == 1) {
                    viewHolder.setText(R.id.tv_message, "客服");
                }

                if (orderWay == 2) {
                    viewHolder.setText(R.id.tv_message, "司机");
                }

                // The VIP icon is hidden first, so a recycled row does not keep it from an earlier
                // item.
                viewHolder.setVisible(R.id.iv_vip, false);
                // Only the value "1" shows the icon. Every other value, including null, leaves it
                // hidden by the line above.
                String carLevel = item.getCarLevel();   //0普车1VIP车
                if (carLevel != null) {
                    if (carLevel.equals("0") || carLevel.equals("1")) {
                        if (carLevel.equals("1")) {
                            viewHolder.setVisible(R.id.iv_vip, true);
                        } else {
                            viewHolder.setVisible(R.id.iv_vip, false);
                        }
                    }
                }

                if (orderWay == 3) {
                    viewHolder.setText(R.id.tv_message, "服务站");
                }
                if (orderWay == 4) {
                    viewHolder.setText(R.id.tv_message, "司机");
                }


                // 隐藏创建时间和故障地址
                viewHolder.setVisible(R.id.view_createTime, false);
                viewHolder.setVisible(R.id.view_addr, false);

                viewHolder.setText(R.id.tv_order, item.getWoCode());

                // Six woType and maintainWay pairs each pick one icon: woType 1 or 2, with
                // maintainWay 1, 2 or 3.
                int woType = item.getWoType();
                int maintainWay = item.getMaintainWay();
                // 里修
                if (woType == 1 && maintainWay == 1) {
                    viewHolder.setImageResource(R.id.iv_work_order_icon, R.drawable.in_repair);
                }
                // 里保
                if (woType == 1 && maintainWay == 2) {
                    viewHolder.setImageResource(R.id.iv_work_order_icon, R.drawable.in_care);
                }
                // 里修保
                if (woType == 1 && maintainWay == 3) {
                    viewHolder.setImageResource(R.id.iv_work_order_icon, R.drawable.in_repair_care);
                }
                // 外修
                if (woType == 2 && maintainWay == 1) {
                    viewHolder.setImageResource(R.id.iv_work_order_icon, R.drawable.out_repair);
                }
                // 外保
                if (woType == 2 && maintainWay == 2) {
                    viewHolder.setImageResource(R.id.iv_work_order_icon, R.drawable.out_care);
                }
                // 外修保
                if (woType == 2 && maintainWay == 3) {
                    viewHolder.setImageResource(R.id.iv_work_order_icon, R.drawable.out_repair_care);
                }

                // This check runs after the six pairs, so a tdsOrderType of "2" overrides any icon
                // chosen above. ObjectUtils.equals also accepts a null type.
                if (ObjectUtils.equals(item.getTdsOrderType(), "2")) {
                    viewHolder.setImageResource(R.id.iv_work_order_icon, R.drawable.ic_tesu);
                }


                // 设置当前工单状态
                viewHolder.setVisible(R.id.view_wostatus, true);
                viewHolder.setText(R.id.tv_wostatus, "当前状态：" + item.getWoStatus());

                TextView tv_none = (TextView) viewHolder.getView(R.id.tv_none);
                // Shows the end marker only under the last row, and only once the final page has
                // loaded. With page_total 3 and 45 rows, the marker appears at position 44 after
                // page 3 arrives. data is set by then, because rows only exist after a success.
                if (page_number == data.getPage_total() && position == dataList.size() - 1) {
                    tv_none.setVisibility(View.VISIBLE);
                } else {
                    tv_none.setVisibility(View.GONE);
                }

            }
        };

        pull_refresh_list.setAdapter(adapter);

        // Lets each date field open a date picker when tapped.
        setDate();

        // Toggles the date panel. Closing it clears both dates, in the fields and on screen,
        // without reloading. The next request then goes out with no dates.
        iv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            }
        });

        // Reads the search text and both dates together, but refuses to run with empty search
        // text. The current page is saved before the reset to page 1, so fail can restore it.
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search = et_search.getText().toString();
                startDate = tv_startDate.getText().toString();
                endDate = tv_endDate.getText().toString();
                if (!TextUtils.isEmpty(search)) {
                    mPageBeforeRefresh = page_number;
                    page_number = 1;
                    requestData();
                } else {
                    ToastUtils.showShort("请输入底盘号/车牌号");
                }
            }
        });

        // Unlike the search button, this may run with empty search text. It is gated only by
        // checkDate.
        btn_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                search = et_search.getText().toString();
                startDate = tv_startDate.getText().toString();
                endDate = tv_endDate.getText().toString();
                if (checkDate(startDate, endDate)) {
                    mPageBeforeRefresh = page_number;
                    page_number = 1;
                    requestData();
                }
            }
        });

    }

    /**
     * 初始化下拉刷新listview
     */
    private void initPullRefreshListView() {
        // Only pulling down triggers a refresh. Later pages come from the last-item listener
        // instead.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // requestData disables the list, so a pull made while a load is running starts
                // nothing.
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
                // Loads the next page only when no request is running and a response has arrived.
                // With page_total 3 and page_number 2, it asks for page 3; at page 3 it does
                // nothing.
                if (pull_refresh_list.isEnabled() && data != null) {
                    int totalPage = data.getPage_total();
                    if (totalPage > page_number) {
                        page_number++;
                        requestData();
                    }
                }

            }
        });

        pull_refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of dataList indexes, so the row at position 1 is
                // dataList.get(0).
                if (dataList.size() > position - 1) {
                    Intent intent = new Intent(appBaseActivity, WorkOrderDetailActivity.class);
                    WorkOrderInfo workOrderInfo = dataList.get(position - 1);
                    WorkOrderFlag flag = new WorkOrderFlag();

                    // The flag carries the text History, the work order code, a numeric status,
                    // the type and both vehicle codes.
                    flag.setFlag("History");
                    flag.setWoCode(workOrderInfo.getWoCode());
                    // Turns the status text into a number. For example, "已完成" gives 100 and
                    // "完成待确认" gives 90. A status text not listed here leaves woStatus unset on the
                    // flag.
                    if ("工单关闭-关闭申请".equals(workOrderInfo.getWoStatus())) {
                        flag.setWoStatus(97);
                    } else if ("超时关闭".equals(workOrderInfo.getWoStatus())) {
                        flag.setWoStatus(99);
                    } else if ("取消预约".equals(workOrderInfo.getWoStatus())) {
                        flag.setWoStatus(98);
                    } else if ("已完成".equals(workOrderInfo.getWoStatus())) {
                        flag.setWoStatus(100);
                    } else if ("工单关闭-拒单".equals(workOrderInfo.getWoStatus())) {
                        flag.setWoStatus(96);
                    } else if ("强制关闭".equals(workOrderInfo.getWoStatus())) {
                        flag.setWoStatus(101);
                    } else if ("完成待确认".equals(workOrderInfo.getWoStatus())) {
                        flag.setWoStatus(90);
                    }
                    flag.setWoType(workOrderInfo.getWoType()); // 里修外修
                    flag.setVin(workOrderInfo.getVin());
                    flag.setVinCode(workOrderInfo.getVinCode());
                    intent.putExtra("workOrderFlag", flag);
                    startActivity(intent);


                }
            }
        });
    }

    /**
     * Callers set page_number and the filters before calling this method. Disabling the list makes
     * the refresh and paging listeners ignore input until success or fail enables it again. The
     * station id is turned into a String by concatenation.
     */
    private void requestData() {
        pull_refresh_list.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        tv_empty.setVisibility(View.GONE);
        presenter.queryHistoryOrder(userInfo.getToken(), stationInfo.getServerStationId() + "", search, startDate, endDate, page_number, page_size);

    }

    /**
     * Both date fields open the same picker, which writes into the field that was tapped. A date
     * reaches the query only when a button copies the field text.
     */
    private void setDate() {
        tv_startDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDatePickDlg(tv_startDate);
            }
        });
        tv_endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickDlg(tv_endDate);
            }
        });

    }

    /**
     * Acts only after a search has been submitted. If the box is then emptied, the text filter is
     * dropped and page 1 is reloaded with the dates last submitted. Typing, or clearing a box that
     * was never searched, sends nothing.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(search)) {
                String strKey = s.toString();
                if (TextUtils.isEmpty(strKey)) {
                    search = "";
                    mPageBeforeRefresh = page_number;
                    page_number = 1;
                    requestData();
                }
            }
        }
    };

    /**
     * Returns false, with a toast, when both dates are empty. When both are set, it accepts them
     * only if the start is on or before the end. A single date passes without parsing. A parse
     * failure returns false with no toast.
     */
    private boolean checkDate(String start, String end) {
        boolean valid = false;

        LogUtils.logd(TAG, LogUtils.getThreadName() + "startDate:" + start);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "endDate:" + end);

        if (TextUtils.isEmpty(start) && TextUtils.isEmpty(end)) {
            ToastUtils.showShort("请选择起始日期或截止日期");
        } else if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            // This pattern must match the text showDatePickDlg writes into the date fields.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date dt1 = df.parse(start);
                Date dt2 = df.parse(end);
                // Uses equals or before, so a range that starts and ends on the same day is
                // accepted.
                if (dt1.equals(dt2) || dt1.before(dt2)) {
                    valid = true;

                } else {
                    ToastUtils.showShort("请选择正确截止日期");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else {
            valid = true;
        }

        return valid;
    }

    /*设置时间对话框*/
    protected void showDatePickDlg(final TextView textView) {
        Calendar calendar = Calendar.getInstance();
        final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String month = String.valueOf(monthOfYear + 1);
                String day = String.valueOf(dayOfMonth);
                if (monthOfYear + 1 < 10) {
                    month = "0" + month;
                }
                if (dayOfMonth < 10) {
                    day = "0" + dayOfMonth;
                }
                textView.setText(year + "-" + month + "-" + day);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();

    }

    /**
     * The spinner is hidden and the list enabled even for a null response, which changes nothing
     * else. On page 1 the old rows are cleared first, so a refresh or new search replaces the list
     * instead of adding to it.
     */
    @Override
    public void success(WorkOrderInfoList workOrderInfoList) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "WorkOrderInfoList:" + workOrderInfoList);
        progressBar.setVisibility(View.GONE);
        pull_refresh_list.onRefreshComplete();
        pull_refresh_list.setEnabled(true);
        if (workOrderInfoList != null) {
            // The title shows the server's total count, not the number of rows loaded so far.
            tv_title.setText("历史工单（" + workOrderInfoList.getTotal() + "）");
            data = workOrderInfoList;
            List<WorkOrderInfo> tempList = workOrderInfoList.getList();
            if (page_number == 1) {
                adapter.cleanData();
            }
            dataList = adapter.appendBottom(tempList);
            adapter.notifyDataSetChanged();

            // The empty label shows only when no rows are held at all. requestData hides it before
            // each load.
            if (dataList.size() == 0) {
                tv_empty.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Hides the spinner, shows the server message as a toast, and re-enables the list so pulls and
     * paging work again.
     */
    @Override
    public void fail(int resultCode, String message) {
        progressBar.setVisibility(View.GONE);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + resultCode + ",message:" + message);
        ToastUtils.showShort(message);

        pull_refresh_list.setEnabled(true);
        pull_refresh_list.onRefreshComplete();

        // Rolls back the increment from onLastItemVisible so the same page is asked for again;
        // page 1 is never lowered. A failed pull-to-refresh keeps the old rows, so the page number
        // goes back to the page loaded before it.
        if (page_number > 1) {
            page_number--;
        } else {
            page_number = mPageBeforeRefresh;
        }

        // On failure, rows already on screen are kept. The empty label appears only if there were
        // none.
        if (dataList.size() == 0) {
            tv_empty.setVisibility(View.VISIBLE);
        }

    }

}
