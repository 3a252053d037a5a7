/*
 * Shows a single work order to station staff and lets an eligible user accept or refuse it. After
 * setup, requestData fires three presenter requests at once: order detail, vehicle detail and
 * operation history. Each result arrives through its own callback on this activity. The order and
 * car callbacks fill label rows into orderInfoLL and carInfoLL. The history callback builds one
 * timeline block per record inside view_service. Order detail also refreshes the vin, location,
 * status and type fields, which the accept button and the row links read later. Accepting or
 * refusing happens in child screens, and an OK result from either one closes this screen.
 */
package com.welvivik.hy.station.activity.accepting;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.utils.DensityUtil;
import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.Constants;
import com.welvivik.hy.station.MyApplication;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.RecordConstants;
import com.welvivik.hy.station.RecordUpdateConstants;
import com.welvivik.hy.station.utils.ClassUtilPlus;
import com.welvivik.hy.station.utils.MediaPlayerOperation;
import com.welvivik.hy.station.view.MyPdfFileAdapter;
import com.welvivik.hy.station.view.MyPhotoAdapter;
import com.welvivik.hy.station.view.MySoundAdapter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.infrastructure.net.ApiResponse;
import com.telbelix.entity.CarDetailInfo;
import com.telbelix.entity.OperateRecordInfo;
import com.telbelix.entity.OrderDetailInfo;
import com.telbelix.entity.RecordInfo;
import com.telbelix.entity.RecordUpdateInfo;
import com.telbelix.entity.UserInfo;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.CarDetailImpl;
import com.telbelix.presenter.GetOrderDetailImpl;
import com.telbelix.presenter.workorder.WorkOrderOperateRecordPresenterImpl;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the callback target for all three presenters created in initVariables, so every network
 * result comes back through the success and fail methods below.
 */
public class AcceptingOrderDetailActivity extends AppBaseActivity implements GetOrderDetailImpl.GetOrderDetailCallBack, CarDetailImpl.CarDetailCallBack, WorkOrderOperateRecordPresenterImpl.WorkOrderOperateRecordCallBack {

    /**
     * Shows the total service time above the history timeline, and is filled only when at least
     * one record exists.
     */
    private TextView tv_servicetime;
    /**
     * Container kept hidden behind progressBar. Any one of the three success callbacks reveals it.
     */
    private View workorder;
    private ProgressBar progressBar;
    private BasePresenter.GetOrderDetailPresenter getOrderDetailtPresenter;
    private LinearLayout orderInfoLL;
    private LinearLayout carInfoLL;
    private LinearLayout operateLL;
    private BasePresenter.CarDetailPresenter carDetailtPresenter;
    /**
     * Work order code from the launching intent. It is the key for all three requests and is
     * forwarded to every child screen.
     */
    private String woCode;
    /**
     * Short vehicle identifier. It starts from the "vin" extra and is replaced by getVin8 once
     * order detail arrives. It is shown in the chassis row and passed on to the accept and
     * active-record screens.
     */
    private String vin;
    /**
     * Full vehicle code used for the car-detail request and the repair-history link. requestData
     * falls back to vin when this is empty.
     */
    private String mVinCode;
    private UserInfo userInfo;
    private BasePresenter.WorkOrderOperateRecordPresenter recordPresenter;
    private ViewGroup view_service;
    private RecyclerView recyclerView;
    private RecyclerView soundRecyclerView;
    private View view_service_info;
    private TextView mTv_title_accepting;
    /**
     * Order status as a numeric string. It is null until getOrderDetailSuccess sets it, and is
     * read at click time by the active-record link.
     */
    private String mWoStatus;
    /**
     * Expert remark text captured in addCarInfo so the expert-advice link can pass it to its
     * screen.
     */
    private String mExpertAdviceInfo;
    private String repairAdd;
    private String repairLat;
    private String repairLon;
    /**
     * Order type from the intent, 0 when absent, and later replaced by the server value. The
     * accept screen receives it.
     */
    private int woTypeCode;
    private static final String TAG = "AcceptingOrderDetailActivity";
    /**
     * Set when a record row's content marks support from a regional manager. The next row labelled
     * as a process description is then renamed. These flags are fields, so an unconsumed flag
     * carries over to later keys and later records.
     */
    private boolean isPianGuanSupport;
    /**
     * Same mechanism as isPianGuanSupport, for a rejected service. The next process-description
     * label becomes a rejection-reason label.
     */
    private boolean isReject;
    /**
     * Same mechanism for an abnormally ended follow-up visit. The next visit or evaluation label
     * becomes an end-reason label.
     */
    private boolean isErrorFinishVisit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is inflated before the superclass onCreate runs, so it is already in place
        // for whatever setup the base class starts.
        setContentView(R.layout.activity_accepting_order_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback through the static MediaPlayerOperation, so a sound clip started from the
        // record list does not keep playing after the screen is gone.
        MediaPlayerOperation.stop();
    }

    @Override
    protected void initVariables() {
        // All three presenters get this activity as both context and callback. Their results
        // therefore land in carDetailSuccess, getOrderDetailSuccess and operateRecordSuccess or
        // the matching fail methods.
        carDetailtPresenter = new CarDetailImpl(this, this);
        getOrderDetailtPresenter = new GetOrderDetailImpl(this, this);
        recordPresenter = new WorkOrderOperateRecordPresenterImpl(this, this);
        MyApplication myApplication = (MyApplication) getApplication();
        // userInfo must be non-null here. Its token is sent with every request, and its role code
        // decides whether the accept/refuse bar is shown.
        userInfo = myApplication.getUserInfo();
        Intent intent = getIntent();
        vin = intent.getStringExtra("vin");
        woCode = intent.getStringExtra("woCode");
        repairAdd = intent.getStringExtra("repairAdd");
        repairLat = intent.getStringExtra("repairLat");
        repairLon = intent.getStringExtra("repairLon");
        mVinCode = intent.getStringExtra("vinCode");
        // Missing extras stay null, except woType, which defaults to 0. These are only starting
        // values, and getOrderDetailSuccess overwrites most of them.
        woTypeCode = intent.getIntExtra("woType", 0);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTv_title_accepting = (TextView) findViewById(R.id.tv_title_accepting);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tv_servicetime = (TextView) findViewById(R.id.tv_servicetime);
        workorder = findViewById(R.id.view_workorder);
        view_service = (ViewGroup) findViewById(R.id.view_service);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        soundRecyclerView = (RecyclerView) findViewById(R.id.sound_recyclerview);
        ImageView iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        orderInfoLL = (LinearLayout) findViewById(R.id.ll_order_info);
        carInfoLL = (LinearLayout) findViewById(R.id.ll_car_info);
        view_service_info = findViewById(R.id.view_service_info);
        operateLL = (LinearLayout) findViewById(R.id.ll_operate);

        // Only role code "1" starts with the accept/refuse bar visible. Later, addOrderInfo or
        // getOrderDetailSuccess may still hide it because of the station or the status.
        if ("1".equals(userInfo.getRoleCode())) {
            operateLL.setVisibility(View.VISIBLE);
        } else {
            operateLL.setVisibility(View.GONE);
        }

        Button cancle = (Button) findViewById(R.id.btn_cancel);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1. onActivityResult does not tell the two request codes apart, so a
                // successful refusal and a successful acceptance are handled the same way.
                Intent intent = new Intent(AcceptingOrderDetailActivity.this, RefuseOrderActivity.class);
                intent.putExtra("woCode", woCode);
                startActivityForResult(intent, 1);
            }
        });

        Button confirm = (Button) findViewById(R.id.btn_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AcceptingOrderDetailActivity.this, AcceptOrderActivity.class);
                intent.putExtra("woCode", woCode);
                // orderWay is read from this activity's own intent at click time, because it is
                // never stored in a field.
                int orderWay = getIntent().getIntExtra("orderWay", 0);
                intent.putExtra("orderWay", orderWay);
                // These fields are read when the button is clicked. If order detail has already
                // arrived, the server's values are sent instead of the original intent extras.
                intent.putExtra("vin", vin);
                intent.putExtra("repairAdd", repairAdd);
                intent.putExtra("repairLon", repairLon);
                intent.putExtra("repairLat", repairLat);
                //工单类型
                intent.putExtra("woType", woTypeCode);
                startActivityForResult(intent, 2);
            }
        });
    }

    @Override
    protected void loadData() {
        // The base class lifecycle decides when this runs. Each call sends all three requests
        // again.
        requestData();
    }

    private void requestData() {
        // The three requests are started back to back and are not chained. Their callbacks may
        // arrive in any order, so each one touches only its own part of the screen.
        getOrderDetailtPresenter.getOrderDetail(woCode, userInfo.getToken());
        if (mVinCode == null || mVinCode.isEmpty()) {
            // A null or empty vinCode falls back to the short vin, so the car-detail request
            // always receives some identifier.
            mVinCode = vin;
        }
        // On the first load mWoStatus has not been set yet, because only getOrderDetailSuccess
        // assigns it. This call therefore passes null as the status.
        carDetailtPresenter.carDetail(mVinCode, userInfo.getToken(), woCode, mWoStatus);
        recordPresenter.getOperateRecord(userInfo.getToken(), woCode);
    }

    @Override
    public void carDetailSuccess(CarDetailInfo info) {
        if (info != null) {
            // A null result adds no rows, but the content is still revealed below, leaving the car
            // section empty.
            addCarInfo(info);
        }
        progressBar.setVisibility(View.GONE);
        workorder.setVisibility(View.VISIBLE);
    }

    @Override
    public void carDetailFail(int resultCode, String message) {
        // Only shows the message. The progress bar and hidden content are left as they were, so
        // another callback has to reveal the screen.
        ToastUtils.showShort(message);
    }

    private void addCarInfo(CarDetailInfo info) {
        // Clearing first keeps the section from growing duplicate rows if car detail is delivered
        // more than once.
        carInfoLL.removeAllViews();
        addStatus(carInfoLL, "购车日期：", info.getBuyTime());
        if (!TextUtils.isEmpty(info.getDirveMile())) {
            addStatus(carInfoLL, "行驶里程：", info.getDirveMile() + "km");
        } else {
            // An empty mileage is shown as "0km" rather than leaving only the label.
            addStatus(carInfoLL, "行驶里程：", "0km");
        }
        addStatus(carInfoLL, "底盘号：", vin);
        String carLevel = info.getCarLevel();
        if (carLevel != null) {
            // Only "1" maps to the VIP label. "0", null and any other value all map to the
            // ordinary label. addStatus then paints the VIP value red.
            if (carLevel.equals("0") || carLevel.equals("1")) {
                if (carLevel.equals("1")) {
                    carLevel = "VIP";
                } else {
                    carLevel = "普通";
                }
            } else {
                carLevel = "普通";
            }
        } else {
            carLevel = "普通";
        }
        addStatus(carInfoLL, "车辆等级：", carLevel);
        addStatus(carInfoLL, "发动机类型：", info.getEngineType());
        addStatus(carInfoLL, "发动机型号：", info.getEngineNum());
        addStatus(carInfoLL, "公告车型：", info.getCarType());
        addStatus(carInfoLL, "发动机编码：", info.getEngineCode());
        addStatus(carInfoLL, "车辆类型：", info.getCarTypeDesc());
        String activeRecord;
        // The active-service flag "1" gives the "有" value with a visible link. Any other value
        // gives "无", and addActiveRecord then adds no row at all.
        if (info.getActiveRecord().equals("1")) {
            activeRecord = "有";
        } else {
            activeRecord = "无";
        }

        int activeRecordVis;
        if (info.getActiveRecord().equals("1")) {
            activeRecordVis = View.VISIBLE;
        } else {
            activeRecordVis = View.INVISIBLE;
        }

        addActiveRecord(carInfoLL, "主动服务：", activeRecord, activeRecordVis);

        String expertAdvice;
        // An empty remark gives "无", and addExpertAdvice then adds nothing. Any non-empty remark
        // is kept in mExpertAdviceInfo so the link can show it later.
        if (info.getExpertAdvice().equals("")) {
            expertAdvice = "无";
        } else {
            expertAdvice = "有";
        }

        int i;
        if (info.getExpertAdvice().equals("")) {
            i = View.INVISIBLE;
        } else {
            i = View.VISIBLE;
        }
        mExpertAdviceInfo = info.getExpertAdvice();

        addExpertAdvice(carInfoLL, "专家备注：", expertAdvice, i);

    }

    private void addStatus(LinearLayout linearLayout, final String title, final String value) {
        // The inflated layout's root must be a TextView for this cast to work. It is inflated
        // without a parent, and addView below attaches it.
        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.view_order_info, null);
        // Only a VIP value in the vehicle-level row turns red. The check runs before setText, so
        // it also colors the title.
        if (title.equals("车辆等级：") && value.equals("VIP")) {
            tv.setTextColor(Color.RED);
        }
        // An empty or null value leaves just the title. This is how missing server fields and
        // unmatched map lookups show up as bare labels.
        if (TextUtils.isEmpty(value)) {
            tv.setText("" + title);
        } else if (value.contains("异常")) {
            tv.setText(setTextColor(title, value));
        } else {
            tv.setText(title + value);
        }

        // Only the user-phone row becomes clickable. ACTION_CALL places the call directly with the
        // row's value after "tel:", instead of opening the dialer.
        if ("用户电话：".equals(title)) {
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + value));
                    startActivity(intent);
                }
            });
        }
        linearLayout.addView(tv);
    }

    private void addActiveRecord(LinearLayout linearLayout, final String title, final String value, int Visibility) {
        View view = getLayoutInflater().inflate(R.layout.view_repair_record, null);
        TextView tvRepair = (TextView) view.findViewById(R.id.tv_repair_record);
        // The row shows only the title. The value only decides whether the row is added.
        tvRepair.setText(title);
        TextView tvQuery = (TextView) view.findViewById(R.id.tv_query);
        tvQuery.setPadding(0, 0, 0, 0);
        tvQuery.setVisibility(Visibility);
        tvQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // vin, woCode and mWoStatus are read when clicked, so the child screen gets
                // whatever the order-detail callback has stored by then.
                Intent intent = new Intent(AcceptingOrderDetailActivity.this, ActiveRecordActivity.class);
                intent.putExtra("vin", vin);
                intent.putExtra("woCode", woCode);
                intent.putExtra("mWoStatus", mWoStatus);
                startActivity(intent);
            }
        });
        // The row is attached only when the value is "有". The visibility argument matters only for
        // rows that are attached.
        if (value.equals("有")) {
            linearLayout.addView(view);
        }
    }

    private void addRepairRecord(LinearLayout linearLayout, final String title, final String value, int Visibility) {
        View view = getLayoutInflater().inflate(R.layout.view_repair_record, null);
        TextView tvRepair = (TextView) view.findViewById(R.id.tv_repair_record);
        TextView tvQuery = (TextView) view.findViewById(R.id.tv_query);

        // With "有" the row shows just the title and the link sits flush. Otherwise the value is
        // appended to the title and the link is pushed 8dp to the right. Unlike the other link
        // rows, this one is always attached.
        if (value.equals("有")) {
            tvQuery.setPadding(0, 0, 0, 0);
            tvRepair.setText(title);
        } else {
            tvQuery.setPadding(ConvertUtils.dp2px(8), 0, 0, 0);
            tvRepair.setText(title + value);
        }
        tvQuery.setVisibility(Visibility);
        tvQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AcceptingOrderDetailActivity.this, RepairHistoryActivity.class);
                // The repair-history screen receives the full vehicle code, not the short vin.
                intent.putExtra("vin", mVinCode);
                startActivity(intent);
            }
        });


        linearLayout.addView(view);

    }

    private void addExpertAdvice(LinearLayout carInfoLL, String title, String expertAdvice, int vis) {
        View view = getLayoutInflater().inflate(R.layout.view_expert_advice, null);
        TextView tv_expert_advice = (TextView) view.findViewById(R.id.tv_expert_advice);
        tv_expert_advice.setText(title);
        TextView tv_query_expert_advice = (TextView) view.findViewById(R.id.tv_query_expert_advice);
        tv_query_expert_advice.setVisibility(vis);
        tv_query_expert_advice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AcceptingOrderDetailActivity.this, ExpertAdviceActivity.class);
                // The remark is read from the field at click time, not captured when the row is
                // built.
                intent.putExtra("mExpertAdviceInfo", mExpertAdviceInfo);
                startActivity(intent);
            }
        });
        if (expertAdvice.equals("有")) {
            carInfoLL.addView(view);
        }
    }

    /**
     * 处理“车辆位置异常”中的字体颜色变化：标题使用深色，内容使用红色
     */
    private SpannableStringBuilder setTextColor(String title, String s) {
        // With an empty title, as used for position-abnormal content in the record list, the first
        // span covers nothing and only the content turns red.
        SpannableStringBuilder ss1 = new SpannableStringBuilder(title);
        ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_deep)), 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder ss2 = new SpannableStringBuilder(s);
        // Red is applied across the whole second string. The two builders are then joined, so the
        // title keeps its own color.
        ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss1.append(ss2);
    }

    @Override
    public void getOrderDetailSuccess(OrderDetailInfo info) {
        if (info != null) {
            // Rows are built from info before the fields below are overwritten, so addOrderInfo
            // reads the server values straight from info and not from these fields.
            addOrderInfo(info);
            mWoStatus = info.getWoStatus();
            // These replace the intent values. The accept button, the active-record link and the
            // status check below all use them from now on.
            vin = info.getVin8();
            repairAdd = info.getRepairAdd();
            repairLat = info.getRepairLat();
            repairLon = info.getRepairLon();
            mVinCode = info.getVinCode();
            woTypeCode = info.getWoType();
        }

        // This runs even when info is null, and is skipped while mWoStatus is still unknown. A
        // non-numeric status throws. Statuses 81, 82 and 83 hide the accept/refuse buttons.
        if (mWoStatus != null) {
            int woStatusTemp = Integer.parseInt(mWoStatus);
            if (woStatusTemp == 82 || woStatusTemp == 83 || woStatusTemp == 81) {
                operateLL.setVisibility(View.GONE);
            }
        }

        // Like the other success callbacks, this reveals the content whether or not the other
        // requests have finished.
        progressBar.setVisibility(View.GONE);
        workorder.setVisibility(View.VISIBLE);
    }

    @Override
    public void getOrderDetailFail(int resultCode, String message) {
        // The failure is only shown as a toast. The order rows stay empty and the progress bar
        // keeps showing unless another callback hides it.
        ToastUtils.showShort(message);
    }

    private void addOrderInfo(OrderDetailInfo info) {
        String serId = info.getServiceStationId();
        // An order booked at a different station hides the accept/refuse bar. An empty station id
        // leaves the bar as it is.
        if (!TextUtils.isEmpty(serId) && !serId.equals("" + stationInfo.getServerStationId())) {
            operateLL.setVisibility(View.GONE);
        }
        // Rows are cleared so a repeated callback rebuilds the section instead of adding to it.
        orderInfoLL.removeAllViews();
        addStatus(orderInfoLL, "工单编号：", info.getWoCode());
        addStatus(orderInfoLL, "车牌号：", info.getCarNum());
        addStatus(orderInfoLL, "预约服务站：", info.getServiceStationName());
        addStatus(orderInfoLL, "预约到站时间：", info.getOrderTime());

        String isCore = "";
        try {
            // A missing or non-numeric code throws NumberFormatException, which is caught, so
            // isCore stays empty. A code with no map entry yields null. Either case makes
            // addStatus show the bare label.
            isCore = Constants.stationIsCore.get(Integer.valueOf(info.getIsCore()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        addStatus(orderInfoLL, "预约服务站业态：", isCore);
        addStatus(orderInfoLL, "预约方式：", info.getOrderWayName());
        addStatus(orderInfoLL, "工单类型：", info.getWoTypeName());
        addStatus(orderInfoLL, "建单时间：", info.getCreateTime());
        try {
            // Uses the same status-to-text map as the page title below. A non-numeric status skips
            // this row instead of stopping the method.
            addStatus(orderInfoLL, "当前状态：", Constants.woStatusResMap.get(Integer.valueOf(info.getWoStatus())));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        addStatus(orderInfoLL, "用户姓名：", info.getRepairName());
        addStatus(orderInfoLL, "用户电话：", info.getRepairTel());
        mTv_title_accepting.setText(Constants.woStatusResMap.get(Integer.valueOf(info.getWoStatus())));
        //车辆位置、距离本站
        String mile = info.getApartMile();
        // Updates the repair address field here as well as in getOrderDetailSuccess. The order
        // does not matter, because both read the same info.
        repairAdd = info.getRepairAdd();
        if (!TextUtils.isEmpty(mile)) {
            //距离为负数时视为异常
            if (Double.parseDouble(mile) < 0) {
                addStatus(orderInfoLL, "车辆位置：", "车辆位置异常");
                addStatus(orderInfoLL, "距离本站：", "距离异常");
            } else {
                addStatus(orderInfoLL, "车辆位置：", info.getRepairAdd());

                addStatus(orderInfoLL, "距离本站：", mile + "km");
            }

        } else {
            // With no distance, only the distance row appears, showing "0km". The location row is
            // left out.
            addStatus(orderInfoLL, "距离本站：", "0km");
        }


        // The repair and maintenance rows appear only when they have text, unlike most rows, which
        // show a bare label when empty.
        if (!TextUtils.isEmpty(info.getRepairItemName()))
            addStatus(orderInfoLL, "维修项目：", info.getRepairItemName());
        if (!TextUtils.isEmpty(info.getMaintainItemName()))
            addStatus(orderInfoLL, "保养项目：", info.getMaintainItemName());
        addStatus(orderInfoLL, "创建人：", info.getCreater());
        // The assigned-person row appears only when the booking channel name matches the
        // service-station channel.
        if ("服务站".equals(info.getOrderWayName())) {
            addStatus(orderInfoLL, "指派人员：", info.getAssignId());
        }
        // The feedback label gets an empty value so it shows title only. Non-empty feedback then
        // goes on its own row with an empty title.
        addStatus(orderInfoLL, "用户反馈：", "");
        if (!TextUtils.isEmpty(info.getUserFeedback())) {
            addStatus(orderInfoLL, "", info.getUserFeedback());
        }

        String picUrls = info.getPicUrl();
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> picUrls:" + picUrls);
        if (!TextUtils.isEmpty(picUrls)) {
            // The attachment string is a ';'-separated list. For example, "a.jpg;b.amr" gives one
            // photo and one sound clip.
            String[] split = picUrls.split(";");
            List<String> photos = new ArrayList<>();
            List<String> sounds = new ArrayList<>();


            for (String url : split) {
                // Only a trailing ".amr" after trimming counts as audio. Every other entry is
                // treated as a photo. The entry is stored untrimmed.
                if (url.trim().endsWith(".amr")) {
                    sounds.add(url);
                } else {
                    photos.add(url);
                }
            }

            if (photos.size() > 0) {
                MyPhotoAdapter photoAdapter = new MyPhotoAdapter(this, photos);
                // Photos go in a three-column grid and sounds in a single column. Each list is
                // shown only when it has at least one entry.
                recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
                recyclerView.setAdapter(photoAdapter);
                recyclerView.setVisibility(View.VISIBLE);
            }
            if (sounds.size() > 0) {
                MySoundAdapter soundAdapter = new MySoundAdapter(this, sounds);
                soundRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
                soundRecyclerView.setAdapter(soundAdapter);
                soundRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from either child screen passes OK back to the caller and closes this
        // screen. A cancelled child leaves this screen open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    public void operateRecordSuccess(ApiResponse<OperateRecordInfo> apiResponse) {
        progressBar.setVisibility(View.GONE);
        workorder.setVisibility(View.VISIBLE);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> apiResponse:" + apiResponse);
        // A null payload or an empty record list leaves the history area hidden.
        OperateRecordInfo data = apiResponse.getData();
        if (data != null) {
            List<RecordInfo> recordInfo = data.getRecord();
            if (recordInfo != null && recordInfo.size() > 0) {
                view_service_info.setVisibility(View.VISIBLE);
                tv_servicetime.setText("用时：" + data.getServiceTimeNative());
                // Each record gets its own inflated timeline item, which is inserted into
                // view_service at position i. The record's own rows go into the item's view_record
                // container.
                for (int i = 0; i < recordInfo.size(); i++) {
                    View view = View.inflate(getApplicationContext(), R.layout.item_service, null);
                    TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                    TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
                    View view_top_line = view.findViewById(R.id.view_top_line);
                    View view_line = view.findViewById(R.id.view_line);
                    ViewGroup view_record = (ViewGroup) view.findViewById(R.id.view_record);

                    RecordInfo record = recordInfo.get(i);
                    String realDisFlag = record.getRealDisFlag();
                    tv_title.setText(record.getTitle());
                    if (!TextUtils.isEmpty(record.getTimeDistance())) {
                        tv_time.setText(record.getTimeDistance());
                        tv_time.setVisibility(View.VISIBLE);
                    }

                    int flowState = record.getFlowState();
                    record.getPicFlag();

                    HashMap<String, Object> updateValue = null;
                    // Only flow state 8 carries update data. Its JSON is parsed into
                    // RecordUpdateInfo and turned into a field-name-to-value map. That map is used
                    // below to show new and original values side by side.
                    if (flowState == 8) {
                        String upJsonStr = record.getUpJsonStr();
                        if (!TextUtils.isEmpty(upJsonStr)) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<RecordUpdateInfo>() {
                            }.getType();
                            RecordUpdateInfo recordUpdateInfo = gson.fromJson(upJsonStr, type);
                            updateValue = ClassUtilPlus.getFieldNameValue(recordUpdateInfo);
                        }
                    }

                    Map<String, String> recordMap;
                    // Rejected and completed services share the label map stored under 100,
                    // whatever their flow state. The photo entry is removed or put back on the map
                    // that the lookup returned, so the edit stays in that map for the next record
                    // that uses it.
                    if (record.getMaintainWay() != null && (record.getMaintainWay().equals("拒绝服务") || record.getMaintainWay().equals("完成服务"))) {
                        recordMap = RecordConstants.recordStatusResMap.get(100);
                        if (record.getMaintainWay().equals("拒绝服务")) {
                            recordMap.remove("picUrls");
                        } else {
                            recordMap.put("picUrls", "维修照片");
                        }
                    } else {
                        // A flow state with no label map gives null. The record then shows only
                        // its title and time.
                        recordMap = RecordConstants.recordStatusResMap.get(flowState);
                    }

                    if (recordMap != null) {

                        Set<String> keyValue = recordMap.keySet();
                        // The record's fields are read by field name through reflection. Each key
                        // in the label map must match a RecordInfo field name to pick up a value.
                        HashMap<String, Object> recordValue = ClassUtilPlus.getFieldNameValue(record);

                        // Rows are inserted in the order of the label map's keys. The
                        // fixed-position removals after this loop depend on that order.
                        int index = 0;
                        for (String key : keyValue) {
                            String name = recordMap.get(key);
                            Object object = recordValue.get(key);

                            String content = "";
                            if (object == null) {
                                // A missing value normally shows as empty. The three position keys
                                // show the position-abnormal text instead, which is later painted
                                // red.
                                if (content.equals("") &&
                                        ("carLocation".equals(key) || "startOffPos".equals(key) || "recCarPos".equals(key))) {
                                    content = "位置异常";
                                }
                            } else {
                                content = dealRecord(key, object);
                            }

                            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> index:" + index +
                                    ">>>> content:" + name + content);

                            //根据内容标记片管支持、拒绝服务、异常结束回访，用于替换后续的标题
                            if (content.equals("片管支持")) {
                                isPianGuanSupport = true;
                            }
                            if (content.equals("拒绝服务")) {
                                isReject = true;
                            }
                            if (content.equals("异常结束回访")) {
                                isErrorFinishVisit = true;
                            }
                            //多个图片地址以分号分割加载
                            if (!record.getPicUrls().isEmpty()) {
                                String[] split = record.getPicUrls().split(";");
                                RecyclerView photo_recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);//这里通过view获取而不是findViewById
                                MyPhotoAdapter myAdapter = new MyPhotoAdapter(this, Arrays.asList(split));
                                photo_recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
                                photo_recyclerView.setAdapter(myAdapter);
                                photo_recyclerView.setVisibility(View.VISIBLE);
                            }

                            //展示PDF文件
                            if (!record.getFileUrls().isEmpty()) {
                                // File names and URLs are split separately and paired by position
                                // when handed to the adapter.
                                String[] names = record.getFileNames().split(";");
                                String[] split = record.getFileUrls().split(";");

                                RecyclerView pdf_recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_pdf);//这里通过view获取而不是findViewById
                                MyPdfFileAdapter myPdfFileAdapter = new MyPdfFileAdapter(this);
                                pdf_recyclerView.setLayoutManager(new LinearLayoutManager(this));
                                pdf_recyclerView.setAdapter(myPdfFileAdapter);
                                myPdfFileAdapter.setData(Arrays.asList(names), Arrays.asList(split));
                                pdf_recyclerView.setVisibility(View.VISIBLE);

                            }

                            LinearLayout linearLayout = createView();
                            TextView nameView = createTextView();
                            linearLayout.addView(nameView);

                            // Each flag is cleared once it has renamed one label, so it affects
                            // only the first matching row after it was set.
                            if (isPianGuanSupport && name.equals("处理过程")) {
                                name = "支持内容";
                                isPianGuanSupport = false;
                            }

                            if (isReject && name.equals("处理过程")) {
                                name = "拒绝原因";
                                isReject = false;
                            }

                            if (isErrorFinishVisit && (name.equals("回访说明") || name.equals("回访内容") || name.equals("评价内容"))) {
                                name = "结束原因";
                                isErrorFinishVisit = false;
                            }

                            nameView.setText(name + "：");
                            // The photo key gets a label but no text view, because its content is
                            // the photo grid.
                            if (!"picUrls".equals(key)) {
                                TextView contentView = createTextView();
                                //位置字段中含逗号时不显示内容
                                if (!("carLocation".equals(key) || "startOffPos".equals(key) || "recCarPos".equals(key))
                                        || !content.contains(",")) {
                                    // A non-empty handler name is added after the account in
                                    // full-width parentheses.
                                    if (key.equals("handleAccount") && (!record.getHandleAccountName().equals(""))) {
                                        contentView.setText(content + "（" + record.getHandleAccountName() + "）");
                                    } else {

                                        contentView.setText(content);
                                    }
                                }
                                if ("位置异常".equals(contentView.getText())) {
                                    SpannableStringBuilder builder = setTextColor("", content);
                                    contentView.setText(builder);
                                }

                                // The value is a whole number of meters, shown in kilometres with
                                // one decimal place. For example, 1500 gives "1.5km". Below 1000
                                // the "0.0" pattern keeps the leading zero, so 500 gives "0.5km"
                                // and not ".5km". Realtime flag "2" overrides the value with
                                // data-abnormal text, and an empty value shows "--".
                                if ("realDisToArrive".equals(key)) {
                                    if (realDisFlag.equals("2")) {
                                        contentView.setText("数据异常");
                                    } else if (!TextUtils.isEmpty(content)) {
                                        long distance = Long.parseLong(content);
                                        DecimalFormat df = new DecimalFormat("#.0");
                                        if (distance < 1000) {
                                            df = new DecimalFormat("0.0");
                                        }
                                        df.format(new BigDecimal(distance));

                                        contentView.setText(df.format(new BigDecimal(distance * 1.0 / 1000)) + "km");
                                    } else {
                                        contentView.setText("--");
                                    }
                                }

                                // Keys with an entry in the update map show a changed value.
                                // Without parsed update data, as on any record outside flow state
                                // 8, the label and content are hidden.
                                Map<String, String> updateMap = RecordUpdateConstants.recordUpdateStatusResMap.get(key);
                                if (updateMap != null) {
                                    if (updateValue != null) {
                                        StringBuilder updateContent = new StringBuilder();
                                        Set<String> keys = updateMap.keySet();
                                        for (String updateKey : keys) {
                                            Object updateData = updateValue.get(updateKey);
                                            // A missing update value is replaced by the label text
                                            // from the update map, so each entry still adds a "="
                                            // piece.
                                            if (updateData == null) {
                                                updateContent.append(updateMap.get(updateKey) + "=");
                                                continue;
                                            }
                                            if ("driveMile".equals(key)) {
                                                updateContent.append(updateData + "km=");
                                            } else {
                                                updateContent.append(updateData + "=");
                                            }
                                        }

                                        String temp = updateContent.toString();
                                        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> updateContent:" + temp);
                                        // The pieces are joined as new=original=. For example,
                                        // mileage values 30000 and 28000 give "30000km=28000km=",
                                        // shown as "30000km" followed by "（原：28000km）" in red.
                                        // This expects at least two pieces. "无=无=" means nothing
                                        // changed, so the row is hidden.
                                        if (!"无=无=".equals(temp)) {
                                            String[] splits = temp.split("=");
                                            SpannableStringBuilder ss1 = new SpannableStringBuilder(splits[0]);
                                            SpannableStringBuilder ss2 = new SpannableStringBuilder("原：" + splits[1]);
                                            ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 0, ("原：" + splits[1]).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                            ss1.append("（").append(ss2).append("）");
                                            contentView.setText(ss1);
                                        } else {
                                            nameView.setVisibility(View.GONE);
                                            contentView.setVisibility(View.GONE);
                                        }

                                    } else {
                                        nameView.setVisibility(View.GONE);
                                        contentView.setVisibility(View.GONE);
                                    }
                                }


                                linearLayout.addView(contentView);
                            }

                            // index counts every key, including rows that are hidden, so the
                            // positions used by the removals below match the key order exactly.
                            view_record.addView(linearLayout, index);

                            index++;
                        }
                        String woType = (String) recordValue.get("woType");
                        if (flowState == 1 && "1".equals(woType)) {
                            view_record.removeViewAt(1);
                            //进站工单没有需求距离，只有外出工单有，所以进站工单要删除
                        }
                        if (flowState == 6 && recordMap.containsKey("realDisToArrive")) {
                            // The higher position is removed first, so removing it does not shift
                            // the row at position 3.
                            view_record.removeViewAt(4);
                            view_record.removeViewAt(3);
                        }
                        String serverStart = (String) recordValue.get("serverStart");
                        // Flow state 20 drops its first row when the service start value is empty.
                        // Flow state 2 always drops its first row.
                        if (flowState == 20 && TextUtils.isEmpty(serverStart)) {
                            view_record.removeViewAt(0);
                        }
                        if (flowState == 2) {
                            view_record.removeViewAt(0);
                        }

                        // For these flow states, visit flag "2" hides the whole row block while
                        // the record title and time stay visible.
                        if (
                                (flowState == 2 || flowState == 14 || flowState == 18 || flowState == 19)
                                        && record.getVisitShowFlag().equals("2")
                                ) {
                            view_record.setVisibility(View.GONE);
                        }
                    }


                    // The connector lines hide on the outer ends of the timeline. A single record
                    // hides both the top and the bottom line.
                    if (i == recordInfo.size() - 1) {
                        view_line.setVisibility(View.INVISIBLE);
                    }
                    if (i == 0) {
                        view_top_line.setVisibility(View.INVISIBLE);
                    }
                    view_service.addView(view, i);
                    LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>");
                }
            }

        }
    }

    @Override
    public void operateRecordFail(int resultCode, String message) {
        // The progress bar is hidden but the content is not revealed here. The screen depends on
        // one of the other callbacks for that.
        progressBar.setVisibility(View.GONE);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + resultCode + ",message:" + message);
        ToastUtils.showShort(message);
    }

    // 将记录字段值转换为显示文本
    private String dealRecord(String key, Object object) {
        String content;
        // Two keys are translated and every other key is shown as given. Keys that use the default
        // branch must hold String values, because the cast fails otherwise.
        switch (key) {
            case "woType":
                // Only the String "1" maps to the in-station repair text. Any other value,
                // including a non-String value, maps to the outside-rescue text.
                if (object instanceof String && "1".equals(object)) {
                    content = "进站维修";
                } else {
                    content = "外出救援";
                }
                break;
            case "conectDriver":
                // Only an Integer value of exactly 1 maps to "是". Any other value or type maps to
                // "否".
                if (object instanceof Integer && 1 == (int) object) {
                    content = "是";
                } else {
                    content = "否";
                }
                break;
            default:
                content = (String) object;
                break;

        }
        return content;
    }

    private LinearLayout createView() {
        // Builds one horizontal row for a record field. The label and content sit side by side,
        // and the row spans the full width.
        LinearLayout linearLayout = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams layoutParams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        linearLayout.setLayoutParams(layoutParams);
        return linearLayout;
    }

    private TextView createTextView() {
        TextView textView = new TextView(getApplicationContext());
        textView.setTextColor(getResources().getColor(R.color.textTipColor));
        // The size is in sp, the TextView default unit. The 10dp bottom margin keeps the stacked
        // rows apart.
        textView.setTextSize(12f);
        textView.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams layoutParams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = DensityUtil.dip2px(getApplicationContext(), 10);
        textView.setLayoutParams(layoutParams);
        return textView;
    }


}
