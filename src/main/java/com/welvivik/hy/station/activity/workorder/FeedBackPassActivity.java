/*
 * Shows the goods of one order and lets the user confirm that some of them have arrived. loadData
 * queries the goods list by the order id from the intent. The success callback fills in the order
 * code, the urgency level and, for purchase ways 1 to 3, the purchase details, and hands the goods
 * to the grid adapter. When the order status is "4", the select button toggles the adapter's
 * selection mode, in which tapping a good whose status is "2" flips its circle tag and the submit
 * button opens a date popup. Confirming the popup checks the chosen arrival date and sends the
 * marked goods ids with the order id from the query response. It then reloads the list and shows a
 * dialog with the count the server returns.
 */
package com.welvivik.hy.station.activity.workorder;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.constraint.Group;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.view.MyMessageDialog;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.workorder.adapter.FeedbackWriteGvAdapter;
import com.welvivik.hy.station.utils.Utils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.telbelix.entity.FeedbackGoodsInfo;
import com.telbelix.entity.FeedbackGoodsListInfo;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.DoneFeedbackGoodsAppImpl;
import com.telbelix.presenter.QueryFeedbackGoodsListImpl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 待提交页面
 */

public class FeedBackPassActivity extends AppBaseActivity implements QueryFeedbackGoodsListImpl
        .QueryFeedbackGoodsListCallBack, View.OnClickListener {

    /**
     * Intent extra key for the order id that loadData and the reload after a submit query by.
     */
    public final static String ORDER_ID = "OrderId";
    /**
     * Intent extra key for the order status; the value "4" turns on selection and arrival
     * confirmation.
     */
    public final static String ORDER_STATUS = "OrderStatus";
    private TextView mTvDindanhao;
    private TextView mTvSuxin;
    private TextView mTvCaigoufangshi;
    private TextView mTvSouhuodizhi;
    private TextView mTvLianxiren;
    private TextView mTvDianhua;
    private ProgressBar mProgressBar;
    private FeedbackWriteGvAdapter mGvAdapter;
    /**
     * Order id taken from the query response and sent with the arrival confirmation, so the list
     * query must succeed before a submit; querying uses mOrderIdIntent instead.
     */
    private String mOrderId;
    private QueryFeedbackGoodsListImpl mQueryFeedbackGoodsList;
    private PopupWindow popSelectDate;
    private TextView mTvDate;
    private Button mBtnSubmit;
    private TextView mTvOrderCode;
    private String mOrderIdIntent;
    private String mOrderStatus;
    private TextView mTvSelect;
    private Group mGrCaigoufangshi;
    private Group mGrGroup3V;
    private Group mGroup3;
    private View mViewLineProcurement;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback_write);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        mOrderIdIntent = intent.getStringExtra(ORDER_ID);
        mOrderStatus = intent.getStringExtra(ORDER_STATUS);
        mQueryFeedbackGoodsList = new QueryFeedbackGoodsListImpl(this, this);
        mGvAdapter = new FeedbackWriteGvAdapter(this, 3);

    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Builds the date popup once; every tap on submit shows this same popup again.
        initPop();
        // Hides the layout's editing and input views, which this page does not use.
        findViewById(R.id.group1).setVisibility(View.GONE);
        findViewById(R.id.et_orderCodeValue).setVisibility(View.GONE);
        findViewById(R.id.tv_orderAttributeValue).setVisibility(View.GONE);
        findViewById(R.id.xc_orderAttributeValue).setVisibility(View.GONE);
        findViewById(R.id.gr_bianji).setVisibility(View.GONE);
        findViewById(R.id.group_et).setVisibility(View.GONE);
        mViewLineProcurement = findViewById(R.id.view_line_procurement);

        mTvOrderCode = (TextView) findViewById(R.id.tv_orderCode);

        mGrGroup3V = findViewById(R.id.gr_group3V);
        // INVISIBLE keeps the group's space in the layout until the response decides whether to
        // show it.
        mGrGroup3V.setVisibility(View.INVISIBLE);

        mGrCaigoufangshi = findViewById(R.id.gr_caigoufangshi);
        mGroup3 = findViewById(R.id.group3);

        mProgressBar = findViewById(R.id.progressBar);
        mTvDindanhao = (TextView) findViewById(R.id.tv_dindanhao);
        mTvSuxin = (TextView) findViewById(R.id.tv_suxin);
        mTvCaigoufangshi = (TextView) findViewById(R.id.tv_caigoufangshi);
        mTvSouhuodizhi = (TextView) findViewById(R.id.tv_souhuodizhi);
        mTvLianxiren = (TextView) findViewById(R.id.tv_lianxiren);
        mTvDianhua = (TextView) findViewById(R.id.tv_dianhua);


        GridView gv = (GridView) findViewById(R.id.gv);
        gv.setAdapter(mGvAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Taps change nothing outside selection mode.
                if (mGvAdapter.selectTag) {
                    FeedbackGoodsInfo info = mGvAdapter.mFeedbackGoodsInfoList.get(position);
                    if (!info.getGoodsStatus().equals("2")) {// 2待反馈 可反馈
                        return;
                    }
                    // Marking is a toggle, so a second tap on the same good unmarks it.
                    info.setCircleTag(!info.isCircleTag());
                    mGvAdapter.notifyDataSetChanged();
                    // Submit stays enabled only while at least one good is marked; unmarking the
                    // last one disables it.
                    boolean isCanClick = false;
                    for (FeedbackGoodsInfo feedbackGoodsInfo : mGvAdapter.mFeedbackGoodsInfoList) {
                        if (feedbackGoodsInfo.isCircleTag()) {
                            isCanClick = true;
                            break;
                        }
                    }
                    if (!isCanClick) {
                        mBtnSubmit.setEnabled(false);
                    } else {
                        mBtnSubmit.setEnabled(true);
                    }
                }
            }
        });

        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);
        // Hidden until selection mode is entered through the select button.
        mBtnSubmit.setVisibility(View.GONE);

        mTvSelect = (TextView) findViewById(R.id.tv_select);
        mTvSelect.setVisibility(View.GONE);
        mTvSelect.setOnClickListener(this);

        findViewById(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // For other statuses, neither the select button nor the submit button is made visible
        // here.
        if (StringUtils.equals(mOrderStatus, "4")) {// 4二次分配会显示选择按钮
            mTvSelect.setVisibility(View.VISIBLE);
            mBtnSubmit.setText("到货确认");
        }
    }

    private void initPop() {
        View popSelectDateView = View.inflate(this, R.layout.popup_select_date, null);
        popSelectDate = new PopupWindow(popSelectDateView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置获取焦点
        popSelectDate.setFocusable(true);
        //设置背景
        ColorDrawable colorDrawable = new ColorDrawable(0x00000000);
        // A background drawable is set so that, together with outside touch, a tap outside the
        // popup dismisses it.
        popSelectDate.setBackgroundDrawable(colorDrawable);
        //设置外部可点击
        popSelectDate.setOutsideTouchable(true);

        // Any dismissal, whether by cancel, an outside tap or showTip, restores the full window
        // alpha that the submit button lowered.
        popSelectDate.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                bgAlpha(1f);
            }
        });
        mTvDate = popSelectDateView.findViewById(R.id.tv_date);

        popSelectDateView.findViewById(R.id.view_cancel).setOnClickListener(this);
        popSelectDateView.findViewById(R.id.view_submit).setOnClickListener(this);
        popSelectDateView.findViewById(R.id.view_select_date).setOnClickListener(this);
    }

    /**
     * Sets the alpha of the whole window: 0.5 dims the page behind the popup and 1 restores it.
     */
    private void bgAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // popupwindow弹出时，让activity的layout的flag属性设置为FLAG_DIM_BEHIND(变暗)
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }


    @Override
    protected void loadData() {
        // The progress bar stays visible until one of the two callbacks hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        mQueryFeedbackGoodsList.queryFeedbackGoodsList(userInfo.getToken(), mOrderIdIntent);
    }

    @Override
    public void queryFeedbackGoodsListSuccess(FeedbackGoodsListInfo result) {
        LogUtils.i(result);
        mProgressBar.setVisibility(View.GONE);
        if (result != null) {
            mOrderId = result.getOrderId();
            // orderLevel must be "1", "2" or "3": the value minus one indexes this array, so level
            // 1 shows the first label and level 3 the last.
            String[] jiBie = new String[]{"特急", "紧急", "正常"};
            mTvDindanhao.setText(result.getOrderCode());
            mTvSuxin.setText(jiBie[Integer.parseInt(result.getOrderLevel()) - 1]);
            // A null or empty goods list leaves the grid's current items in place.
            if (result.getList() != null && result.getList().size() != 0) {
                mGvAdapter.setData(result.getList(), result.getOrderStatus());
            }


            String purchaseWay = result.getPurchaseWay();
            // purchaseWay must not be null. Ways 1, 2 and 3 show the purchase group; any other
            // value hides it along with group3.
            if (purchaseWay.equals("1") || purchaseWay.equals("2") || purchaseWay.equals("3")) {
                mTvCaigoufangshi.setText(result.getPurchaseWayName());
                mTvSouhuodizhi.setText(result.getReceivingAddress());
                mTvLianxiren.setText(result.getContactPerson());
                mTvDianhua.setText(result.getContactPhone());
                mGrCaigoufangshi.setVisibility(View.VISIBLE);
                
                // Way 1 hides group3, while ways 2 and 3 hide the order code row and show group3
                // instead.
                if (purchaseWay.equals("1")) {
                    mGroup3.setVisibility(View.GONE);
                    mGrGroup3V.setVisibility(View.GONE);
                } else {
                    mTvOrderCode.setVisibility(View.GONE);
                    mTvDindanhao.setVisibility(View.GONE);
                    mViewLineProcurement.setBackgroundColor(Color.TRANSPARENT);
                    mGroup3.setVisibility(View.VISIBLE);
                    mGrGroup3V.setVisibility(View.VISIBLE);
                }
            } else {
                mGrCaigoufangshi.setVisibility(View.GONE);
                mGroup3.setVisibility(View.GONE);
                mGrGroup3V.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void queryFeedbackGoodsListFail(int resultCode, String message) {
        mProgressBar.setVisibility(View.GONE);
        ToastUtils.showShort(message);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:// 提交到货
                // Halves the window alpha while the popup is open; the popup's dismiss listener
                // sets it back.
                bgAlpha(0.5f);
                popSelectDate.showAtLocation(mBtnSubmit, Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_select:
                // Toggles selection mode for the grid; leaving it hides the submit button.
                mGvAdapter.selectTag = !mGvAdapter.selectTag;
                mGvAdapter.notifyDataSetChanged();
                if (mGvAdapter.selectTag) {
                    mBtnSubmit.setVisibility(View.VISIBLE);
                    // Sets whether submit is enabled from the current goods before the user can
                    // tap it.
                    checkButtonState();
                } else {
                    mBtnSubmit.setVisibility(View.GONE);
                }
                break;
            case R.id.view_select_date:
                // The picked date is written into the popup's date text, which submitData reads.
                showDatePickDlg(mTvDate);
                break;
            case R.id.view_cancel:
                if (popSelectDate != null) {
                    popSelectDate.dismiss();
                }
                break;
            case R.id.view_submit:
                submitData();
                break;
        }
    }

    /**
     * Enables submit when any good reports isSelect and disables it otherwise; a null or empty
     * list leaves the button as it was.
     */
    private void checkButtonState() {
        if (!ObjectUtils.isEmpty(mGvAdapter.mFeedbackGoodsInfoList)) {
            for (FeedbackGoodsInfo feedbackGoodsInfo : mGvAdapter.mFeedbackGoodsInfoList) {
                if (feedbackGoodsInfo.isSelect()) {
                    mBtnSubmit.setEnabled(true);
                    return;
                }
            }
            mBtnSubmit.setEnabled(false);
        }
    }

    private void submitData() {
        String time = mTvDate.getText().toString();
        // An empty text means no date has been picked yet.
        if (time.isEmpty()) {
            ToastUtils.showShort("请选择实际到货时间");
        } else {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date(System.currentTimeMillis());
            try {
                // Parsing gives midnight at the start of the chosen day, so today passes the
                // future check and tomorrow fails it.
                Date selectDate = df.parse(time);
                LogUtils.i(curDate.getTime(), selectDate.getTime());
                if (selectDate.getTime() > curDate.getTime()) {
                    ToastUtils.showShort("只可选择今天及以前的日期");
                    return;
                }
                // Whole days come from integer division of milliseconds: a date 365 days back
                // passes, while one 366 days back gives at least 366 and is refused.
                long days = (curDate.getTime() - selectDate.getTime()) / (24 * 60 * 60 * 1000);
                if (days > 365) {
                    ToastUtils.showShort("最大时间跨度为一年");
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            List<String> selectedList = new ArrayList<>();
            selectedList.clear();

            // Only goods whose circle tag was set by grid taps are sent, and their ids are
            // combined into one string for the request.
            for (FeedbackGoodsInfo feedbackGoodsInfo : mGvAdapter.mFeedbackGoodsInfoList) {
                if (feedbackGoodsInfo.isCircleTag()) {
                    selectedList.add(feedbackGoodsInfo.getGoodsId());
                }
            }
            String id = Utils.listToStringComma(selectedList);
            mProgressBar.setVisibility(View.VISIBLE);
            // A new presenter is created for each submit, with callbacks that update this page.
            BasePresenter.DoneFeedbackGoodsAppPresenter doneFeedbackGoodsApp = new DoneFeedbackGoodsAppImpl
                    (this, new DoneFeedbackGoodsAppImpl.DoneFeedbackGoodsAppCallBack() {
                        @Override
                        public void doneFeedbackGoodsAppSuccess(String result) {
                            mProgressBar.setVisibility(View.GONE);
                            // Selection mode stays on after success, and submit is shown but
                            // disabled until a good is marked again, because the forced disable
                            // follows checkButtonState.
                            mGvAdapter.selectTag = true;
                            mBtnSubmit.setVisibility(View.VISIBLE);
                            checkButtonState();
                            mBtnSubmit.setEnabled(false);
                            // Reloads the goods so their new statuses reach the grid.
                            mQueryFeedbackGoodsList.queryFeedbackGoodsList(userInfo.getToken(),
                                    mOrderIdIntent);
                            // showTip closes the date popup, which also restores the window alpha.
                            showTip(result);
                        }

                        @Override
                        public void doneFeedbackGoodsAppFail(int resultCode, String message) {
                            mProgressBar.setVisibility(View.GONE);
                            ToastUtils.showShort(message);
                        }
                    });
            doneFeedbackGoodsApp.doneFeedbackGoodsApp(userInfo.getToken(), id,
                    mOrderId, time);
        }
    }

    /**
     * Opens on today's date and writes the chosen date into textView as yyyy-MM-dd.
     */
    protected void showDatePickDlg(final TextView textView) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new
                DatePickerDialog.OnDateSetListener() {
                    /**
                     *
                     * @param datePicker
                     * @param year
                     * @param monthOfYear 从0开始，取月份时需要加1
                     * @param dayOfMonth
                     */
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int
                            dayOfMonth) {
                        String month = String.valueOf(monthOfYear+1);
                        String day = String.valueOf(dayOfMonth);
                        // Month and day are padded to two digits, so monthOfYear 2 with dayOfMonth
                        // 5 gives "03" and "05", the form that submitData parses.
                        if (monthOfYear+1<10) {
                            month = "0" + month;
                        }
                        if (dayOfMonth<10) {
                            day = "0" + dayOfMonth;
                        }
                        textView.setText(year + "-" + month + "-" + day);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get
                (Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void showTip(String result) {
        if (popSelectDate != null) {
            popSelectDate.dismiss();
        }
        // Both buttons only close the dialog, and result is the count shown in the message.
        final MyMessageDialog myDialog = new MyMessageDialog(this, R.style.myStyle);
        myDialog.setCancelable(true);// 用户按返回键可以取消对话框
        myDialog.setCanceledOnTouchOutside(true); // 点击对话框以外区域时，对话框消失
        myDialog.setMessage("提示", "您已完成" + result +
                "条物料信息更新，请查看", "完成", "取消", false);
        myDialog.show();
        myDialog.setListener(new MyMessageDialog.CustomInterface() {

            @Override
            public void confirmMethod() {
                myDialog.dismiss();
            }

            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }
        });
    }

}
