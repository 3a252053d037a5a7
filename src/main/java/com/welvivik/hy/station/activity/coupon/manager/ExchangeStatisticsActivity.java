/*
 * Shows coupon redemption totals per coupon type for the current station over a date range, and
 * opens a detail screen for a tapped row. The range is held in startDate and endDate as yyyy-MM-dd
 * strings. It starts as the last seven days and is replaced by a preset row in the popup or by a
 * custom range that passes validation. Every range change, each onStart and each pull-to-refresh
 * go through requestData, which disables the list and calls the query object. Its success or fail
 * callback then hides the progress bar, re-enables the list, and either fills the adapter or shows
 * the empty view.
 */
package com.welvivik.hy.station.activity.coupon.manager;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.adapter.listview.CommonAdapter;
import com.miriza.common.adapter.listview.ViewHolder;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.blankj.utilcode.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbelix.entity.StationInfo;
import com.telbelix.entity.coupon.ExchangeStatisticsInfo;
import com.telbelix.entity.coupon.ExchangeStatisticsInfoList;
import com.telbelix.presenter.coupon.QueryExchangeStatisticsImpl;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Serves as its own query callback and as the click listener for the title arrow, the time label
 * and every control in the date popup, telling them apart by view id in onClick.
 */
public class ExchangeStatisticsActivity extends AppBaseActivity implements QueryExchangeStatisticsImpl.QueryExchangeStatisticsCallBack, View.OnClickListener {
    private final String TAG = ExchangeStatisticsActivity.class.getSimpleName();
    private QueryExchangeStatisticsImpl mQueryExchangeStatistics;
    /**
     * Rows shown by the adapter; after each successful query it is replaced by the list that
     * appendBottom returns, and item clicks read from it.
     */
    private List<ExchangeStatisticsInfo> dataList = new ArrayList<>();
    private CommonAdapter adapter;
    private ExchangeStatisticsInfoList data;
    private TextView mTvTime;
    private TextView mTvEmpty;
    private ProgressBar mProgressBar;
    private PullToRefreshListView pull_refresh_list;
    private PopupWindow popupWindow;//弹窗
    private TextView mTvStart, mTvEnd;
    /**
     * Range sent with every query, both in yyyy-MM-dd form; initVariables sets them before the
     * first request.
     */
    private String startDate = "", endDate = "";
    /**
     * Group in the popup that holds the custom start and end pickers; it is hidden each time the
     * popup opens and toggled by the range row.
     */
    private Group mGrSelect;

    @Override
    protected void initVariables() {
        mQueryExchangeStatistics = new QueryExchangeStatisticsImpl(this, this);
        // The default range runs from seven days ago through today, the same as the one-week
        // preset.
        startDate = getPastDate(7);
        endDate = getPastDate(0);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initPop();
        ((TextView) findViewById(R.id.tv_title)).setText("兑换统计");
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        findViewById(R.id.tv_time).setOnClickListener(this);

        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvTime.setOnClickListener(this);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Each row shows the type and count. The amount is shown only for a positive price, and
        // both branches set visibility because list rows reuse their views.
        adapter = new CommonAdapter<ExchangeStatisticsInfo>(this, R.layout.item_exchange_statistics, dataList) {
            @Override
            protected void convert(ViewHolder viewHolder, ExchangeStatisticsInfo item, int position) {

                viewHolder.setText(R.id.tv_type, item.getCouponType());
                viewHolder.setText(R.id.tv_exchange_num, "核销张数：" + item.getExchangeQuantity());

                if (item.getExchangePrices() > 0) {
                    viewHolder.setVisible(R.id.tv_money, true);
                    viewHolder.setText(R.id.tv_money, "¥" + item.getExchangePrices());
                } else {
                    viewHolder.setVisible(R.id.tv_money, false);

                }

            }
        };
        pull_refresh_list.setAdapter(adapter);
        initPullRefreshListView();

    }

    private void initPop() {
        //创建弹窗
        final View popupView = View.inflate(this, R.layout.pop_select_date, null);
        // The popup is built once and reused. Being focusable and outside-touchable with a
        // background lets a touch outside dismiss it, and dismissal restores the full window alpha
        // after the 0.5 dim applied when it opens.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow可获得焦点
        popupWindow.setFocusable(true);
        //设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置PopupWindow是否能响应外部点击事件
        popupWindow.setOutsideTouchable(true);
        /* 关闭时恢复背景 */
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgAlpha(1f);
            }
        });

        mTvStart = popupView.findViewById(R.id.tv_start);
        mTvEnd = popupView.findViewById(R.id.tv_end);
        popupView.findViewById(R.id.btn_select).setOnClickListener(this);
        popupView.findViewById(R.id.v_oneweek_click).setOnClickListener(this);
        popupView.findViewById(R.id.v_oneyue_click).setOnClickListener(this);
        popupView.findViewById(R.id.v_3yue_click).setOnClickListener(this);
        popupView.findViewById(R.id.v_year_click).setOnClickListener(this);
        popupView.findViewById(R.id.v_qujian_click).setOnClickListener(this);

        mGrSelect = popupView.findViewById(R.id.gr_select);
        mTvStart.setOnClickListener(this);
        mTvEnd.setOnClickListener(this);

    }

    private void initPullRefreshListView() {
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // While a request is in flight requestData has disabled the list, so a pull at
                // that time sends no new query.
                if (pull_refresh_list.isEnabled()) {
                    requestData();
                }
            }
        });

        pull_refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is read at position - 1, so list position 1 opens dataList index
                // 0.
                if (dataList.size() > position - 1) {
                    Intent intent = new Intent(ExchangeStatisticsActivity.this, ExchangeStatisticsDetailActivity.class);
                    ExchangeStatisticsInfo item = dataList.get(position - 1);
                    // The current range is written onto the tapped item so the detail screen
                    // queries the same dates; this changes the object held in dataList itself.
                    item.start = startDate;
                    item.end = endDate;
                    intent.putExtra("exchangeStatisticsInfo", item);
                    startActivity(intent);
                }
            }
        });
    }

    //设置添加屏幕的背景透明度
    private void bgAlpha(float bgAlpha) {
        // An alpha below 1 together with FLAG_DIM_BEHIND dims the window while the popup shows;
        // bgAlpha(1f) on dismiss brings it back.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    @Override
    protected void loadData() {

    }

    private void requestData() {

        // The list stays disabled, ignoring further pulls, until the success or fail callback
        // enables it again.
        pull_refresh_list.setEnabled(false);
        mProgressBar.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);

        StationInfo stationInfo = myApplication.getStationInfo();
        // The station id is sent as text and the range strings are sent unchanged.
        mQueryExchangeStatistics.queryExchangeStatistics(userInfo.getToken(), stationInfo.getServerStationId() + "", startDate, endDate);
    }

    private String getPastDate(int past) {
        Calendar calendar = Calendar.getInstance();
        // Subtracting from DAY_OF_YEAR relies on the default lenient Calendar. On day 3 of a year,
        // past = 7 sets day -4, which rolls back into the end of the previous year. The time of
        // day is kept but dropped by the format.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - past);
        Date today = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String result = format.format(today);
        return result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so the layout's views already exist while
        // the base class creates the screen.
        setContentView(R.layout.activity_exchange_statistics);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the screen becomes visible, including on return from the detail screen, the
        // old rows are cleared and the current range is queried again.
        adapter.cleanData();
        requestData();
    }

    @Override
    public void queryExchangeStatisticsSuccess(ExchangeStatisticsInfoList data) {
        mProgressBar.setVisibility(View.GONE);
        pull_refresh_list.onRefreshComplete();
        pull_refresh_list.setEnabled(true);
        // A null result only ends the loading state; the rows are kept and the empty view stays
        // hidden.
        if (data != null) {
            ExchangeStatisticsActivity.this.data = data;
            List<ExchangeStatisticsInfo> list = data.getList();
            // Rows are replaced rather than appended, since this screen loads the whole range in
            // one request.
            adapter.cleanData();
            dataList = adapter.appendBottom(list);
            adapter.notifyDataSetChanged();
            if (dataList.size() == 0) {
                mTvEmpty.setVisibility(View.VISIBLE);
            }
        }


    }

    @Override
    public void queryExchangeStatisticsFail(int code, String msg) {
        mProgressBar.setVisibility(View.GONE);
        ToastUtils.showShort(msg);
        pull_refresh_list.setEnabled(true);
        pull_refresh_list.onRefreshComplete();
        // After a failure the old rows remain, and the empty view appears only when there are
        // none.
        if (dataList.size() == 0) {
            mTvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.tv_start:
                //选择起止时间;
                showDatePickDlg(mTvStart);
                break;
            case R.id.tv_end:
                showDatePickDlg(mTvEnd);
                break;
            case R.id.tv_time:
                // Each opening starts with the custom pickers collapsed, and the window is dimmed
                // before the popup shows.
                mGrSelect.setVisibility(View.GONE);
                bgAlpha(0.5f);
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case R.id.btn_select:
                // The custom dates come from the popup text views and are committed to the fields
                // only once validation accepts them.
                String start = mTvStart.getText().toString();
                String end = mTvEnd.getText().toString();
                // When checkDate rejects the pair, nothing changes and the popup stays open;
                // checkDate shows its own message except on a parse failure.
                if (checkDate(start, end)) {
                    startDate = start;
                    endDate = end;
                    if (popupWindow != null)
                        popupWindow.dismiss();
                    mTvTime.setText(String.format("%s - %s", startDate, endDate));
                    requestData();
                }
                break;

            // The presets go back 7, 30, 90 or 365 days and always end today. Each one dismisses
            // the popup, sets the label and queries again.
            case R.id.v_oneweek_click:
                if (popupWindow != null)
                    popupWindow.dismiss();
                mTvTime.setText("最近一周");
                startDate = getPastDate(7);
                endDate = getPastDate(0);
                requestData();
                break;
            case R.id.v_oneyue_click:
                if (popupWindow != null)
                    popupWindow.dismiss();
                mTvTime.setText("最近一个月");
                startDate = getPastDate(30);
                endDate = getPastDate(0);
                requestData();
                break;
            case R.id.v_3yue_click:
                if (popupWindow != null)
                    popupWindow.dismiss();
                mTvTime.setText("最近三个月");
                startDate = getPastDate(90);
                endDate = getPastDate(0);
                requestData();
                break;
            case R.id.v_year_click:
                if (popupWindow != null)
                    popupWindow.dismiss();
                mTvTime.setText("最近一年");
                startDate = getPastDate(365);
                endDate = getPastDate(0);
                requestData();
                break;
            case R.id.v_qujian_click:
                // Shows or hides the custom start and end pickers inside the popup without closing
                // it.
                if (mGrSelect.getVisibility() == View.VISIBLE)
                    mGrSelect.setVisibility(View.GONE);
                else
                    mGrSelect.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Accepts only two yyyy-MM-dd dates where the start is not after the end and the two are at
     * most 365 whole days apart. Every rejection returns false.
     */
    private boolean checkDate(String startDate, String endDate) {
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            ToastUtils.showShort("请选择起始日期或截止日期");
            return false;
        }

        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date dt1 = df.parse(startDate);
                Date dt2 = df.parse(endDate);
                if (dt1.equals(dt2) || dt1.before(dt2)) {
                    // The millisecond gap divided by 86,400,000 truncates to whole days, so a
                    // start and end 365 days apart pass and 366 days apart fail.
                    long l = (dt2.getTime() - dt1.getTime()) / (1000 * 60 * 60 * 24);
                    if (l > 365) {
                        ToastUtils.showShort("最大时间跨度为一年");
                        return false;
                    }
                } else {
                    ToastUtils.showShort("请选择正确结束日期");
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * 显示日期选择对话框
     */
    private void showDatePickDlg(final TextView textView) {
        // The picker opens on today's date, not on the text already in the view.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, so 2 becomes "03", and a day of 5 becomes "05". The
                // result is the yyyy-MM-dd form that checkDate parses.
                String month = String.valueOf(monthOfYear + 1);
                String dayOfYear = String.valueOf(dayOfMonth);
                if ((monthOfYear + 1) < 10) {
                    month = "0" + month;
                }
                if (dayOfMonth < 10) {
                    dayOfYear = "0" + dayOfMonth;
                }
                textView.setText(year + "-" + month + "-" + dayOfYear);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }
}
