/*
 * Builds a home screen of three shortcut tiles, two rows of four work-order status tiles and three
 * count panels, then fills their badges from the four presenters whose callbacks this fragment
 * implements. onCreateView builds the views once per instance and records the badge TextViews in
 * static lists. It also creates the presenters and reads serviceId, so it must run before onStart,
 * which fires the status, accept-count and analysis requests. Each success callback sorts the
 * server list and writes its entries into those lists by position. The status callback can trigger
 * a rescue-point request, whose result is passed to OpeartHelper.
 */
package com.welvivik.hy.station.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miriza.common.utils.DensityUtil;
import com.miriza.common.utils.LogUtils;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.Constants;
import com.welvivik.hy.station.MyApplication;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.NearbyCarsActivity;
import com.welvivik.hy.station.activity.QueryFaultCodeActivity;
import com.welvivik.hy.station.activity.accepting.AcceptingOrderListActivity;
import com.welvivik.hy.station.activity.message.AnnouncementQueryActivity;
import com.welvivik.hy.station.activity.scan.HomeCaptureActivity;
import com.welvivik.hy.station.activity.workorder.WorkOrderListActivity;
import com.welvivik.hy.station.utils.EmptyUtil;
import com.welvivik.hy.station.utils.OpeartHelper;
import com.welvivik.hy.station.utils.RegexUtils;
import com.welvivik.hy.station.view.XCDropDownListView;
import com.example.updatelibrary.utils.SystemUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.infrastructure.net.ApiResponse;
import com.telbelix.entity.StationInfo;
import com.telbelix.entity.UserInfo;
import com.telbelix.entity.WorkOrderCount;
import com.telbelix.entity.WorkOrderFlag;
import com.telbelix.entity.WorkOrderStatus;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.basedata.CountWithStatusPresenterImpl;
import com.telbelix.presenter.basedata.QueryAcceptOrderCntPresenterImpl;
import com.telbelix.presenter.basedata.QueryOrderAnalysePresenterImpl;
import com.telbelix.presenter.basedata.RescuePointLastIndexImpl;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class IndexPageFragment extends Fragment implements CountWithStatusPresenterImpl.CountWithStatusCallBack,
        QueryAcceptOrderCntPresenterImpl.AcceptOrderCallBack, QueryOrderAnalysePresenterImpl.OrderAnalyseCallBack,
        RescuePointLastIndexImpl.RescuePointLastIndex, View.OnClickListener {
    private static final String TAG = "IndexPageFragment";
    /**
     * Labels for the shortcut tiles, paired by position with indexIds and with the keys 0..2 of
     * Constants.iconIndexResMap.
     */
    private static final String[] indexNames = {"待接受工单", "扫一扫", "故障码查询"};
    /**
     * The first status row uses all four labels; the second row uses entries 1..3 only.
     */
    private static final String[] itemNames = {"待出发", "待接车", "待检查", "待维修"};
    /**
     * Drop-down choices; the chosen position plus one is sent as the period argument of the
     * analysis request.
     */
    private static final String[] countNames = {"周", "月", "年"};
    /**
     * Static, so it is shared by every instance of this fragment; it holds the four badges of the
     * flag "1" row and is cleared only when a new root view is built.
     */
    private static final ArrayList<TextView> stationList = new ArrayList<TextView>();
    /**
     * Holds the four badges of the flag "0" row, in tile order; countWithStatusSuccess reads index
     * 1 for the role check.
     */
    private static final ArrayList<TextView> outhelpList = new ArrayList<TextView>();
    /**
     * The three count panels in creation order (left, centre, right); orderAnalyseSuccess reads
     * the first child as the number and the second as the label.
     */
    private static final ArrayList<ViewGroup> countViewList = new ArrayList<ViewGroup>();

    /**
     * Ids given to the shortcut tiles so onClick can switch on the clicked view's id.
     */
    private static final int[] indexIds = {R.id.index_daijiechou, R.id.index_scan, R
            .id.index_search};
    private static final int[] itemNamesIds = {R.id.hy_station_index_daichufa, R.id.hy_station_index_daijieche, R.id
            .hy_station_index_daijiancha, R.id.hy_station_index_daiweixiu};
    private static final int[] itemNamesJczIds = {R.id.hy_station_index_jcz_zhanwei, R.id
            .hy_station_index_jcz_daijieche, R.id.hy_station_index_jcz_daijiancha, R.id.hy_station_index_jcz_daiweixiu};
    private AppBaseActivity activity;
    private RelativeLayout realative_announcement;
    private View rootView;
    private TextView acceptView;
    private MyApplication myApplication;
    private UserInfo userInfo;
    /**
     * Server station id as a string, sent with the accept-count and analysis requests.
     */
    private String serviceId;

    /**
     * Created anew on each onCreateView with this fragment as the callback, replacing any earlier
     * instances.
     */
    private BasePresenter.CountWithStatusPresenter countWithStatusPresenter;
    private BasePresenter.QueryAcceptOrderCntPresenter acceptOrderCntPresenter;
    private BasePresenter.QueryOrderAnalysePresenter orderAnalysePresenter;
    private BasePresenter.GetRescuePointLastIndexPresenter getRescuePointLastIndexPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // The host activity must be an AppBaseActivity; any other host makes this cast throw
        // ClassCastException.
        activity = (AppBaseActivity) getActivity();
        myApplication = (MyApplication) activity.getApplication();
        userInfo = myApplication.getUserInfo();
        // The root view is kept across view re-creation, so tiles are built only once per fragment
        // instance; the static lists are emptied first so they never mix badges from another
        // instance's views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_page, null);
            ViewGroup view_index = (ViewGroup) rootView.findViewById(R.id.view_index);
            ViewGroup view_workorder = (ViewGroup) rootView.findViewById(R.id.view_workorder);
            ViewGroup view_count = (ViewGroup) rootView.findViewById(R.id.view_count);
            stationList.clear();
            outhelpList.clear();
            countViewList.clear();
            createIndexView(view_index);
            createWorkorderView(view_workorder);
            createCountView(view_count);
        }
        realative_announcement = (RelativeLayout) rootView.findViewById(R.id.realative_announcement);
        realative_announcement.setOnClickListener(this);

        // A reused root view may still be attached to the old container, and Android refuses to
        // add a view that already has a parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        userInfo = myApplication.getUserInfo();

        StationInfo stationInfo = myApplication.getStationInfo();
        // The station id is turned into text because every presenter request takes string
        // arguments.
        serviceId = String.valueOf(stationInfo.getServerStationId());
        countWithStatusPresenter = new CountWithStatusPresenterImpl(activity, this);
        acceptOrderCntPresenter = new QueryAcceptOrderCntPresenterImpl(activity, this);
        orderAnalysePresenter = new QueryOrderAnalysePresenterImpl(activity, this);
        getRescuePointLastIndexPresenter = new RescuePointLastIndexImpl(activity, this);
        XCDropDownListView dropDownListView = (XCDropDownListView) rootView.findViewById(R.id.drop_down_list_view);
        dropDownListView.setItemsData(Arrays.asList(countNames));
        dropDownListView.setDefaultData("周");
        dropDownListView.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position 0..2 becomes "1".."3": the sum is computed before the string
                // concatenation, so choosing "月" at position 1 sends "2".
                orderAnalysePresenter.orderAnalyse(userInfo.getToken(), serviceId, (position + 1) + "");
            }
        });

        return rootView;
    }

    private void createIndexView(final ViewGroup rootView) {
        // Each tile gets width 0 and weight 1, so the three split the row's width equally.
        for (int i = 0; i < 3; i++) {
            View view = View.inflate(getContext(), R.layout.item_home_index, null);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);

            // Only the first tile's count badge is kept; acceptOrderSuccess shows or hides it.
            if (i == 0) {
                acceptView = (TextView) view.findViewById(R.id.tv_count);
            }
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_bg);
            tvName.setText(indexNames[i]);
            imageView.setBackgroundResource(Constants.iconIndexResMap.get(i));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
            layoutParams.weight = 1;
            view.setLayoutParams(layoutParams);
            view.setId(indexIds[i]);
            view.setOnClickListener(this);
            // Inserted at positions 0..2, ahead of any children the layout already holds.
            rootView.addView(view, i);
        }
    }

    private void createWorkorderView(final ViewGroup rootView) {
        // 0是站内 1是站外
        for (int i = 0; i < 2; i++) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setPadding(DensityUtil.dip2px(myApplication.getApplicationContext(), 10), DensityUtil
                    .dip2px(myApplication.getApplicationContext(), 5), DensityUtil.dip2px(myApplication
                    .getApplicationContext(), 10), 0);
            linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, DensityUtil.dip2px(myApplication
                    .getApplicationContext(), 90));
            rootLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            linearLayout.setLayoutParams(rootLayoutParams);
            createItemView(linearLayout, String.valueOf(i));
            if (i == 0) {
                // Child indexes 1 and 4 count the children already in view_workorder, so that
                // layout needs at least three children before insertion, or addView at index 4
                // throws IndexOutOfBoundsException.
                rootView.addView(linearLayout, 1);
            } else {
                rootView.addView(linearLayout, 4);
            }
        }
    }

    //  总量，周等的控件
    private void createCountView(final ViewGroup rootView) {
        // Without an extra rule panel 0 sits at the RelativeLayout's start; panel 1 is centred and
        // panel 2 is aligned right.
        for (int i = 0; i < 3; i++) {
            TextView countView = new TextView(getContext());
            countView.setTextSize(20);
            // Starts at a coloured "0" so each panel shows a value before the analysis response
            // arrives.
            countView.setText(setCountColor(i, "0"));
            countView.setGravity(Gravity.CENTER);
            TextView typeView = new TextView(getContext());
            typeView.setTextSize(12);
            typeView.setTextColor(Color.parseColor("#999999"));
            typeView.setText("进站维修");
            typeView.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            if (i == 1) {
                countView.setText(setCountColor(i, "0"));
                countView.setTextSize(23);
                typeView.setText("总量");
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else if (i == 2) {
                countView.setText(setCountColor(i, "0"));
                typeView.setText("外出救援");
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(countView);
            linearLayout.addView(typeView);
            linearLayout.setLayoutParams(layoutParams);
            // The list order matches i, which is what orderAnalyseSuccess relies on when it maps
            // sorted entries to panels.
            countViewList.add(linearLayout);
            rootView.addView(linearLayout, i);
        }
    }

    private void createItemView(final ViewGroup rootView, String flag) {
        // Status codes differ by row: flag "0" tiles carry woStatus 2..5, flag "1" tiles carry
        // 3..6. For example, flag "1" with i = 0 is labelled "待接车" with woStatus 3.
        for (int i = 0; i < 4; i++) {
            View view = View.inflate(getContext(), R.layout.item_home_workorder, null);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_bg);
            int woStatus;
            if ("0".equals(flag)) {
                woStatus = i + 2;
                tvName.setText(itemNames[i]);
                tvName.setId(itemNamesIds[i]);
                imageView.setBackgroundResource(Constants.iconItemResMap.get(i));
            } else {
                woStatus = i + 3;
                // On the flag "1" row the labels shift by one; the fourth tile keeps the inflated
                // defaults and is later made invisible.
                if (i != 3) {
                    tvName.setText(itemNames[i + 1]);
                    tvName.setId(itemNamesJczIds[i + 1]);
                    imageView.setBackgroundResource(Constants.iconItemResMap.get(i + 1));
                }
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
            layoutParams.weight = 1;
            view.setLayoutParams(layoutParams);
            if ("0".equals(flag)) {
                outhelpList.add(tvCount);
                final int finalWoStatus = woStatus;
                // The final copy is needed because the anonymous listener captures it; a tap opens
                // WorkOrderListActivity with woType 2 and this tile's status.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, WorkOrderListActivity.class);
                        intent.putExtra("woType", 2);
                        intent.putExtra("woStatus", finalWoStatus);
                        startActivity(intent);
                    }
                });
                rootView.addView(view, i);
                LogUtils.logd(TAG, " " + outhelpList);
                if ("2".equals(userInfo.getRoleCode()) && "待接车".equals(itemNames[i])) {
                }
            } else {
                stationList.add(tvCount);
                final int finalWoStatus = woStatus;
                // Same as the other row but with woType 1, so the two rows open list screens
                // filtered by different work-order types.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, WorkOrderListActivity.class);
                        intent.putExtra("woType", 1);
                        intent.putExtra("woStatus", finalWoStatus);
                        startActivity(intent);

                    }
                });
                if (i == 3) {
                    // Hidden with INVISIBLE rather than GONE, so it still takes a quarter of the
                    // row and the three visible tiles line up with the row above.
                    view.setVisibility(View.INVISIBLE);
                }
                rootView.addView(view, i);
            }
        }
    }

    private SpannableStringBuilder setCountColor(int index, String count) {
        // The span covers the whole text, and its colour is chosen by panel index 0..2; any other
        // index returns the text unstyled.
        SpannableStringBuilder ss1 = new SpannableStringBuilder(count);
        if (index == 0) {
            ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8534")), 0, count.length(), Spannable
                    .SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (index == 1) {
            ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4db2ff")), 0, count.length(), Spannable
                    .SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (index == 2) {
            ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#34b996")), 0, count.length(), Spannable
                    .SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return ss1;

    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.logd(TAG, LogUtils.getThreadName());

        // Runs on every start, so the badges are refreshed each time the screen returns. The
        // analysis request uses period "1", the first drop-down choice.
        countWithStatusPresenter.countWithStatus(userInfo.getToken(), "");
        acceptOrderCntPresenter.stationToAcceptOrderCnt(userInfo.getToken(), serviceId);
        orderAnalysePresenter.orderAnalyse(userInfo.getToken(), serviceId, "1");

    }

    //友盟统计 页面的跳转
    @Override
    public void onResume() {
        super.onResume();
        //  在fragment中统计页面，需要手动调用每个页面的页面事件。
        MobclickAgent.onResume(getActivity());
        LogUtils.logd(TAG, LogUtils.getThreadName() + "onResume:" + getClass().getSimpleName());
        // The page name is the class's simple name, and it must match the name passed to onPageEnd
        // in onPause so the statistics pair the two calls.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        //  在fragment中统计页面，需要手动调用每个页面的页面事件。
        MobclickAgent.onPause(getActivity());
        LogUtils.logd(TAG, LogUtils.getThreadName() + "onPause:" + getClass().getSimpleName());
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void countWithStatusSuccess(ApiResponse<List<WorkOrderStatus>> apiResponse) {
        if (apiResponse != null) {
            List<WorkOrderStatus> list = apiResponse.getData();
            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> data:" + list);
            if (list != null && list.size() > 0) {
                // Sorts by woType, then by status, both parsed as integers; a non-numeric value
                // makes Integer.valueOf throw NumberFormatException. For example, entries (1,4),
                // (2,2) and (1,3) sort into (1,3), (1,4), (2,2).
                Collections.sort(list, new Comparator<WorkOrderStatus>() {
                    @Override
                    public int compare(WorkOrderStatus w1, WorkOrderStatus w2) {
                        int type1 = Integer.valueOf(w1.getWoType());
                        int type2 = Integer.valueOf(w2.getWoType());
                        int status1 = Integer.valueOf(w1.getStatus());
                        int status2 = Integer.valueOf(w2.getStatus());
                        return type1 != type2 ? type1 - type2 : status1 - status2;
                    }
                });
                for (int i = 0; i < list.size(); i++) {
                    WorkOrderStatus status = list.get(i);
                    TextView textView;
                    // The first three sorted entries go to stationList and the rest to outhelpList
                    // from index 0. That fits at most seven entries, since outhelpList holds four
                    // badges.
                    if (i < 3) {
                        textView = stationList.get(i);
                    } else {
                        textView = outhelpList.get(i - 3);
                    }
                    // A zero count clears the text as well as hiding the badge; the check below
                    // depends on that empty text.
                    if (status.getCount() > 0) {
                        textView.setText(status.getCount() + "");
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setText("");
                        textView.setVisibility(View.GONE);
                    }
                }
                // 维修人员且待接车数量不为空、定位上传服务未运行时，请求救援点最新序号
                TextView textView = outhelpList.get(1);
                // This check depends on the badge text. A tile whose count came back zero has
                // its text cleared while hidden, so empty text means nothing is waiting.
                if ("2".equals(userInfo.getRoleCode())
                        && !EmptyUtil.isEmpty(textView.getText())
                        && !SystemUtil.isServiceWork(
                        "com.welvivik.hy.station.service.PositionUploadByBaiduService", getContext())) {
                    LogUtils.logd(TAG, " 站外且有带接车 且是维修人员 说明要重启服务 " + textView.getId());
                    LogUtils.logd(TAG, " 站外且有带接车 且是维修人员 说明要重启服务 2131689485");
                    // This asks only for the rescue point's last index; orderSuccess receives the
                    // result and passes it on.
                    getRescuePointLastIndexPresenter.getRescuePointLastIndex("3",
                            userInfo.getToken());
                }
            }
        }
    }

    @Override
    public void countWithStatusFail(int resultCode, String message) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + resultCode + ",message:" + message);
        // The server message is shown to the user as a short toast.
        ToastUtils.showShort(message);
    }

    @Override
    public void acceptOrderSuccess(ApiResponse<Object> apiResponse) {
        if (apiResponse != null) {
            Object object = apiResponse.getData();
            if (object != null) {
                String data = object.toString();
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> data:" + data);
                // The data string is reduced by RegexUtils.getData and parsed as a double, then
                // truncated, so "3.0" becomes 3; a non-numeric result makes parseDouble throw
                // NumberFormatException.
                int cnt = (int) Double.parseDouble(RegexUtils.getData(data));
                if (cnt > 0) {
                    acceptView.setVisibility(View.VISIBLE);
                    acceptView.setText(cnt + "");
                } else {
                    // Only the visibility changes here, so the badge keeps its previous text while
                    // hidden.
                    acceptView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void acceptOrderFail(int resultCode, String message) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + resultCode + ",message:" + message);
        ToastUtils.showShort(message);
    }

    @Override
    public void orderAnalyseSuccess(ApiResponse<List<WorkOrderCount>> apiResponse) {
        if (apiResponse != null) {
            List<WorkOrderCount> data = apiResponse.getData();
            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> data:" + data);
            if (data == null) {
                return;
            }
            // Sorts by woType ascending so each position stands for a fixed type before being
            // mapped to a panel.
            Collections.sort(data, new Comparator<WorkOrderCount>() {
                @Override
                public int compare(WorkOrderCount w1, WorkOrderCount w2) {
                    int type1 = w1.getWoType();
                    int type2 = w2.getWoType();
                    return type1 - type2;
                }
            });
            for (int i = 0; i < data.size(); i++) {
                WorkOrderCount count = data.get(i);
                TextView countView;
                ViewGroup viewGroup = null;
                Drawable rightDrawable = setStatus(count.getGrowthStatus());
                // The mapping is not direct: sorted entry 0 goes to the left panel, entry 1 to the
                // right panel and entry 2 to the centre. Entries past the third change no text.
                if (i == 0) {
                    viewGroup = countViewList.get(i);
                    countView = (TextView) viewGroup.getChildAt(0);
                    countView.setText(setCountColor(i, count.getCNT() + ""));
                } else if (i == 1) {
                    viewGroup = countViewList.get(i + 1);
                    countView = (TextView) viewGroup.getChildAt(0);
                    countView.setText(setCountColor(i + 1, count.getCNT() + ""));
                } else if (i == 2) {
                    viewGroup = countViewList.get(i - 1);
                    countView = (TextView) viewGroup.getChildAt(0);
                    countView.setText(setCountColor(i - 1, count.getCNT() + ""));
                }
                // The growth arrow goes on the label's right side, and the label gets a 5dp left
                // margin, which offsets the arrow's width.
                if (rightDrawable != null) {
                    TextView typeView = (TextView) viewGroup.getChildAt(1);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) typeView
                            .getLayoutParams();
                    layoutParams.leftMargin = DensityUtil.dip2px(myApplication.getApplicationContext(), 5);
                    typeView.setLayoutParams(layoutParams);
                    typeView.setCompoundDrawablePadding(5);
                    // setCompoundDrawables draws with the bounds the drawable already has, so they
                    // are set from the minimum size first; without bounds the icon would not show.
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    typeView.setCompoundDrawables(null, null, rightDrawable, null);
                }
            }
        }
    }

    @Override
    public void orderAnalyseFail(int resultCode, String message) {
        // Logged with its result code and shown as a toast, like the other failure callbacks.
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + resultCode + ",message:" + message);
        ToastUtils.showShort(message);
    }

    /**
     * 设置图标
     */
    private Drawable setStatus(String status) {
        // Growth status "1" gives icon_add, "2" gives icon_cut, and any other value, null
        // included, gives null, which leaves the label unchanged.
        return "1".equals(status) ? myApplication.getApplicationContext().getResources().getDrawable(R
                .drawable.icon_add) : "2".equals(status) ? myApplication.getApplicationContext().getResources()
                .getDrawable(R.drawable.icon_cut) : null;
    }

    /**
     * 每条的点击事件
     * 待接受工单 扫一扫 故障码查询 通告管理
     */
    @Override
    public void onClick(View v) {
        // Handles the shortcut tiles through the ids set in createIndexView and the announcement
        // bar through its layout id; any other id does nothing.
        switch (v.getId()) {
            case R.id.index_daijiechou:
                Intent intent = new Intent(getActivity(), AcceptingOrderListActivity.class);
                startActivity(intent);
                break;
            case R.id.index_near:
                Intent nearbyCarsIntent = new Intent(getActivity(), NearbyCarsActivity.class);
                startActivity(nearbyCarsIntent);
                break;
            case R.id.index_scan:
                Intent capture = new Intent(getActivity(), HomeCaptureActivity.class);
                // The capture screen receives a WorkOrderFlag set to "IndexPage" under the extra
                // key "workOrderFlag".
                WorkOrderFlag flag = new WorkOrderFlag();
                flag.setFlag("IndexPage");
                capture.putExtra("workOrderFlag", flag);
                startActivity(capture);
                break;
            case R.id.index_search:
                Intent queryFaultCodeIntent = new Intent(getActivity(), QueryFaultCodeActivity.class);
                startActivity(queryFaultCodeIntent);
                break;
            case R.id.realative_announcement:
                LogUtil.d("TAG", "通告管理");
                startActivity(new Intent(getActivity(), AnnouncementQueryActivity.class));
                break;
        }
    }


    @Override
    public void orderSuccess(Object apiResponse) {
        if (apiResponse != null) {
            // The rescue-point result is cast to a raw Map. Concatenating with "" turns a missing
            // woCode or index into the string "null" rather than failing.
            Map map = (Map) apiResponse;
            LogUtil.d(TAG, "index " + map.get("index"));
            /*
            传入工单ID和序号标识
             */
            OpeartHelper.addWorkOrder(getContext(), map.get("woCode") + "", map.get("index") + "");
        }
    }

    @Override
    public void orderFail(int resultCode, String message) {

    }
}
