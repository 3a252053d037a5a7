/*
 * Shows one work order's details: order fields, vehicle fields and a timeline of operation
 * records, plus an options popup and a bottom action bar whose buttons depend on the user's role,
 * the order status and the order's flag. initVariables creates four presenters and reads the
 * WorkOrderFlag extra, so it must run before initViews, which reads that flag and the user to set
 * the first button visibility. requestData then fires three independent requests, and each
 * callback (order detail, car detail, operation records) fills its own section and may hide more
 * actions. Actions launch other screens carrying the same workOrderFlag, which the callbacks also
 * update with server values. isOnNewIntent keeps onResume from repeating a request that loadData
 * or onNewIntent has just sent.
 */
package com.welvivik.hy.station.activity.workorder;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.utils.DensityUtil;
import com.miriza.common.utils.LogUtils;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.Constants;
import com.welvivik.hy.station.MyApplication;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.RecordConstants;
import com.welvivik.hy.station.RecordUpdateConstants;
import com.welvivik.hy.station.activity.MainActivity;
import com.welvivik.hy.station.activity.TrackActivity;
import com.welvivik.hy.station.activity.accepting.ActiveRecordActivity;
import com.welvivik.hy.station.activity.accepting.ExpertAdviceActivity;
import com.welvivik.hy.station.activity.accepting.RepairHistoryActivity;
import com.welvivik.hy.station.activity.scan.HomeCaptureActivity;
import com.welvivik.hy.station.activity.workorder.supplementsupplies.SupplementSuppliesActivity;
import com.welvivik.hy.station.db.DBDelayUploadPic;
import com.welvivik.hy.station.db.DelayUploadPicInfo;
import com.welvivik.hy.station.reveiver.RestartLocationEvent;
import com.welvivik.hy.station.service.DelayUploadPicService;
import com.welvivik.hy.station.utils.AppUtil;
import com.welvivik.hy.station.utils.ClassUtilPlus;
import com.welvivik.hy.station.utils.EmptyUtil;
import com.welvivik.hy.station.utils.MediaPlayerOperation;
import com.welvivik.hy.station.utils.OpeartHelper;
import com.welvivik.hy.station.utils.Utils;
import com.welvivik.hy.station.view.MyMessageDialog;
import com.welvivik.hy.station.view.MyPdfFileAdapter;
import com.welvivik.hy.station.view.MyPhotoAdapter;
import com.welvivik.hy.station.view.MySoundAdapter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.CarDetailInfo;
import com.telbelix.entity.DistanceInfo;
import com.telbelix.entity.FeedbackOrderListInfo;
import com.telbelix.entity.OperateRecordInfo;
import com.telbelix.entity.OrderDetailInfo;
import com.telbelix.entity.RecordInfo;
import com.telbelix.entity.RecordUpdateInfo;
import com.telbelix.entity.RequestRepair;
import com.telbelix.entity.StartRepairInfo;
import com.telbelix.entity.UserInfo;
import com.telbelix.entity.WorkOrderFlag;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.CarDetailImpl;
import com.telbelix.presenter.GetOrderDetailImpl;
import com.telbelix.presenter.workorder.SetAcceptCarPresenterImpl;
import com.telbelix.presenter.workorder.WorkOrderOperateRecordPresenterImpl;
import com.telbelix.presenter.workorder.WorkOrderRepairPresenterImpl;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 工单详情
 */
public class WorkOrderDetailActivity extends AppBaseActivity implements GetOrderDetailImpl.GetOrderDetailCallBack,
        CarDetailImpl.CarDetailCallBack, WorkOrderOperateRecordPresenterImpl.WorkOrderOperateRecordCallBack,
        WorkOrderRepairPresenterImpl.WorkOrderRepairCallBack, View.OnClickListener {

    private final String TAG = getClass().getSimpleName();
    /**
     * Each presenter is built with this activity as its callback, so results come back through the
     * matching *Success / *Fail methods below; repairPresenter is used only when finishing the
     * order.
     */
    private BasePresenter.GetOrderDetailPresenter getOrderDetailtPresenter;
    private BasePresenter.CarDetailPresenter carDetailtPresenter;
    private BasePresenter.WorkOrderOperateRecordPresenter recordPresenter;
    private BasePresenter.WordOrderRepairPresenter repairPresenter;
    /**
     * Container for the timeline item views; it is emptied before each refresh and rebuilt by
     * operateRecordSuccess.
     */
    private ViewGroup view_service;
    private UserInfo userInfo;
    /**
     * Read from the "workOrderFlag" extra and replaced in onNewIntent. The detail callbacks write
     * stopCarStatus, commCheckFlag and secRepaire into it, and it is passed on to every screen
     * launched from here.
     */
    private WorkOrderFlag workOrderFlag;
    /**
     * "轨迹" labels shown for flowState 5 records of outside-rescue orders; after the record loop,
     * label i is bound to a DistanceInfo taken from distanceInfos or distance at the same index.
     */
    private ArrayList<TextView> textViews = new ArrayList<>();
    /**
     * DistanceInfo built from flowState 6 records of outside-rescue orders; preferred over the
     * flowState 5 list when binding trail labels.
     */
    private ArrayList<DistanceInfo> distanceInfos = new ArrayList<>();
    /**
     * DistanceInfo built from flowState 5 records; used for a trail label only when distanceInfos
     * has no entry at that index.
     */
    private ArrayList<DistanceInfo> distance = new ArrayList<>();
    private ProgressBar progressBar;
    private View workorder;
    private View view_service_info;
    private LinearLayout orderInfoLL;
    private LinearLayout carInfoLL;
    private LinearLayout confirmLL;

    private TextView tv_servicetime;
    private RecyclerView recyclerView;
    private RecyclerView soundRecyclerView;
    private Button btnRepairFinish, btnAgainUpload, btn_confirm, btnSuppliesSupplement, btnTimeout;
    /**
     * Blocks a second finish-repair request while one is pending; set in checkFinish and cleared
     * again only by repairFail.
     */
    private boolean isRequestData;
    /**
     * Raw expert advice text from car detail, handed to ExpertAdviceActivity when the query link
     * is tapped.
     */
    private String mExpertAdviceInfo;
    private TextView tv_title;
    private PopupWindow popupWindow;
    private ImageView mIvOptions;
    private Button mBtnClose;
    private Button mBtnFeedback;
    private Button mBtnModify;
    private Button mBtnPolicyOut;
    private Button mBtnSecondOut;
    /**
     * Set when a record field reads "SIH垫件" or "供应商直发"; the next "订单号" row is then hidden and the
     * flag cleared.
     */
    private boolean isDianJian;
    /**
     * Set when a field reads "片管支持"; the next "处理过程" label becomes "支持内容" and the flag clears.
     */
    private boolean isPianGuanSupport;
    /**
     * Tag for PolicyOutActivity, computed in initViews: 1 for status 3 when secRepaire is not 2,
     * otherwise 2.
     */
    private int mPoliceOutTag;
    /**
     * Set by a "拒绝服务" field; renames the next "处理过程" label to "拒绝原因".
     */
    private boolean isReject;
    /**
     * Set by an abnormal-end visit value; renames the next visit text label to "结束原因" except in
     * flowState 51 records.
     */
    private boolean isErrorFinishVisit;
    /**
     * Set when a field reads "行驶记录仪"; only then is a non-empty "标定结果" row shown.
     */
    private boolean isRecorder;
    /**
     * Becomes true when any record's maintainWayId is 11, 12 or 13; the close and policy-out
     * actions then ask for confirmation before opening their screens.
     */
    private boolean isCompltedProtectionRepair;
    /**
     * True while a request has just been sent by loadData or onNewIntent, so the next onResume
     * skips its own refresh once.
     */
    private boolean isOnNewIntent;
    /**
     * Scroll offset saved in onPause and restored after the timeline is rebuilt, so a refresh
     * keeps the user's place.
     */
    private int lastScrollY;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registering with EventBus here pairs with the unregister in onDestroy; the main-thread
        // subscriber onDelayUploadPic refreshes the page.
        setContentView(R.layout.activity_workorder_detail);
        //注册广播
        EventBus.getDefault().register(this);
        EventBusManager.post(new RestartLocationEvent());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the static MediaPlayerOperation player so voice playback does not
        // continue after the screen is gone.
        super.onDestroy();
        //取消注册 EventBus广播
        EventBus.getDefault().unregister(this);
        //停止声音项目
        MediaPlayerOperation.stop();
        MediaPlayerOperation.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved here because onResume will usually rebuild the timeline, which would otherwise
        // leave the scroll at the top.
        lastScrollY = workorder.getScrollY();
    }

    @Override
    protected void onResume() {
        // The first resume after loadData or onNewIntent only clears the flag, since data was just
        // requested. Later resumes, such as returning from a launched screen, clear the timeline
        // and trail labels and request everything again so changes made there show up.
        super.onResume();
        //恢复到首次界面状态
        if (isOnNewIntent) {
            isOnNewIntent = false;
        } else {
            view_service.removeAllViews();
            textViews.clear();
            requestData();
        }
    }

    /**
     * Sends the three requests at once; they finish in any order and each callback hides the
     * progress bar, so it disappears when the first one returns. woStatus is sent as text, e.g. 4
     * becomes "4".
     */
    private void requestData() {
        progressBar.setVisibility(View.VISIBLE);
        getOrderDetailtPresenter.getOrderDetail(workOrderFlag.getWoCode(), userInfo.getToken());
        carDetailtPresenter.carDetail(workOrderFlag.getVinCode(), userInfo.getToken(), workOrderFlag.getWoCode(), workOrderFlag.getWoStatus() + "");
        recordPresenter.getOperateRecord(userInfo.getToken(), workOrderFlag.getWoCode());
    }

    @Override
    protected void initVariables() {
        // initViews uses workOrderFlag and userInfo set here; if the "workOrderFlag" extra is
        // missing, workOrderFlag stays null and the first getFlag() call in initViews throws
        // NullPointerException.
        carDetailtPresenter = new CarDetailImpl(this, this);
        getOrderDetailtPresenter = new GetOrderDetailImpl(this, this);
        recordPresenter = new WorkOrderOperateRecordPresenterImpl(this, this);
        repairPresenter = new WorkOrderRepairPresenterImpl(this, this);
        MyApplication myApplication = (MyApplication) getApplication();
        userInfo = myApplication.getUserInfo();
        workOrderFlag = (WorkOrderFlag) getIntent().getSerializableExtra("workOrderFlag");
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> workOrderFlag:" + workOrderFlag);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Must come first: the code below changes visibility of popup buttons that initPop looks
        // up.
        initPop();

        mIvOptions = (ImageView) findViewById(R.id.iv_options);
        // Unlike the later checks, this uses getFlag().equals, so a null flag throws
        // NullPointerException here.
        if (workOrderFlag.getFlag().equals("History")) {
            mIvOptions.setVisibility(View.GONE);
        } else {
            mIvOptions.setVisibility(View.VISIBLE);
        }
        mIvOptions.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        tv_servicetime = (TextView) findViewById(R.id.tv_servicetime);
        workorder = findViewById(R.id.view_workorder);
        view_service = (ViewGroup) findViewById(R.id.view_service);
        orderInfoLL = (LinearLayout) findViewById(R.id.ll_order_info);
        carInfoLL = (LinearLayout) findViewById(R.id.ll_car_info);
        view_service_info = findViewById(R.id.view_service_info);
        confirmLL = (LinearLayout) findViewById(R.id.ll_confirm);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btnRepairFinish = (Button) findViewById(R.id.btn_repair_finish);
        btnAgainUpload = (Button) findViewById(R.id.btn_again_upload);
        btnSuppliesSupplement = (Button) findViewById(R.id.btn_supplies_supplement);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        soundRecyclerView = (RecyclerView) findViewById(R.id.sound_recyclerview);

        // Confirm button caption comes from Constants.woTitleResMap keyed by status; a status
        // missing from the map gives null text.
        btn_confirm.setText(Constants.woTitleResMap.get(workOrderFlag.getWoStatus()));

        //返回
        iv_arrow.setOnClickListener(this);
        btnAgainUpload.setOnClickListener(this);
        btnSuppliesSupplement.setOnClickListener(this);

        String assignIdStr = Utils.strChange(workOrderFlag.getAssignId());
        String accountIdStr = Utils.strChange(userInfo.getAccountId());

        // Runs only when the account id is non-empty. The assignee of a non-history order sees the
        // confirm bar; statuses 4 and 5 drop "modify", and closed statuses 81–83 drop the bar,
        // "modify" and "close". Anyone else loses the bar, "modify" and "close".
        if (!accountIdStr.isEmpty()) {
            if ((accountIdStr.equals(assignIdStr)) && (!"History".equals(workOrderFlag.getFlag()))) {
                confirmLL.setVisibility(View.VISIBLE);
                btn_confirm.setOnClickListener(this);
                int woStatus = workOrderFlag.getWoStatus();
                if (woStatus == 4 || woStatus == 5) {
                    mBtnModify.setVisibility(View.GONE);
                } else if (woStatus == 81 || woStatus == 82 || woStatus == 83) {
                    confirmLL.setVisibility(View.GONE);
                    mBtnModify.setVisibility(View.GONE);
                    mBtnClose.setVisibility(View.GONE);
                }
            } else {
                confirmLL.setVisibility(View.GONE);
                mBtnModify.setVisibility(View.GONE);
                mBtnClose.setVisibility(View.GONE);
            }
        }

        // For non-history orders, role "1" gets "close" instead of "policy out"; other roles get
        // "policy out" only for woType 2 in status 3, 4 or 5 when active service isn't complete.
        // Example: status 3 with secRepaire 2 gives tag 2, status 3 with secRepaire 1 gives tag 1,
        // status 5 gives 2.
        if (!"History".equals(workOrderFlag.getFlag())) {
            int woStatus = workOrderFlag.getWoStatus();
            if (woStatus == 81 || woStatus == 82 || woStatus == 83) {
                mBtnClose.setVisibility(View.GONE);
            } else {
                if ("1".equals(userInfo.getRoleCode())) {
                    mBtnClose.setVisibility(View.VISIBLE);
                    mBtnPolicyOut.setVisibility(View.GONE);
                } else {
                    mBtnClose.setVisibility(View.GONE);
                    if ((2 == workOrderFlag.getWoType()
                            && (workOrderFlag.getWoStatus() == 3
                            || workOrderFlag.getWoStatus() == 4
                            || workOrderFlag.getWoStatus() == 5))) {
                        if (workOrderFlag.getWoStatus() == 3 && workOrderFlag.getSecRepaire() != 2) {
                            mPoliceOutTag = 1;
                        } else {
                            mPoliceOutTag = 2;
                        }
                        if (workOrderFlag.isCompltedActiveService()) {
                            mBtnPolicyOut.setVisibility(View.GONE);
                        } else {
                            mBtnPolicyOut.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mBtnPolicyOut.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Runs after every visibility change so the options arrow hides when no popup button is
        // left.
        checkOptions();
    }

    @Override
    protected void loadData() {
        // Marks the request as already sent so the onResume that follows doesn't fire a duplicate
        // set of requests.
        isOnNewIntent = true;
        requestData();
    }

    private void initPop() {
        // Focusable plus a transparent background and outside-touch lets a tap outside or back
        // dismiss the popup; the dismiss listener then restores full window brightness.
        View popupView = View.inflate(this, R.layout.popupmenu, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgAlpha(1f);
            }
        });

        mBtnModify = (Button) popupView.findViewById(R.id.btn_modify);
        mBtnClose = (Button) popupView.findViewById(R.id.btn_close);
        mBtnFeedback = (Button) popupView.findViewById(R.id.btn_feedback);
        mBtnSecondOut = (Button) popupView.findViewById(R.id.btn_second_out);
        mBtnPolicyOut = (Button) popupView.findViewById(R.id.btn_policy_out);
        btnTimeout = (Button) popupView.findViewById(R.id.btn_time_out);

        mBtnModify.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        mBtnFeedback.setOnClickListener(this);
        mBtnSecondOut.setOnClickListener(this);
        mBtnPolicyOut.setOnClickListener(this);
        btnTimeout.setOnClickListener(this);
        // Close, second-out, policy-out and timeout start hidden and are only revealed by
        // initViews or the detail callbacks; modify and feedback start with the layout's
        // visibility.
        mBtnSecondOut.setVisibility(View.GONE);
        mBtnClose.setVisibility(View.GONE);
        mBtnPolicyOut.setVisibility(View.GONE);
        btnTimeout.setVisibility(View.GONE);
    }

    /**
     * Changes the whole window's alpha, not the popup's: 0.5 when the popup opens and 1 when it
     * closes. FLAG_DIM_BEHIND is added on each call.
     */
    private void bgAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * 隐藏三角标志
     */
    private void checkOptions() {
        // Only ever hides the arrow; code that reveals a popup button must also show mIvOptions
        // itself, as addOrderInfo does for second-out.
        if (mBtnModify.getVisibility() == View.GONE
                && mBtnClose.getVisibility() == View.GONE
                && mBtnFeedback.getVisibility() == View.GONE
                && mBtnSecondOut.getVisibility() == View.GONE
                && mBtnPolicyOut.getVisibility() == View.GONE
                && btnTimeout.getVisibility() == View.GONE) {
            mIvOptions.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelayUploadPic(DelayUploadEvent event) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "event");
        view_service.removeAllViews();
        requestData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isOnNewIntent = true;
        workOrderFlag = (WorkOrderFlag) intent.getSerializableExtra("workOrderFlag");
        view_service.removeAllViews();
        requestData();
    }

    @Override
    public void onClick(View v) {
        // Every popup action dismisses the popup after starting its work, even when a confirmation
        // dialog is still showing.
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.btn_confirm:
                setData(workOrderFlag.getWoStatus());
                break;
            case R.id.btn_close:
                // With a submitted protection repair item, the close screen opens only after the
                // user confirms the settlement warning; cancelling does nothing.
                if (isCompltedProtectionRepair) {
                    MyMessageDialog dialog = showDialog("该工单包含已提交的强保维修项，工单关闭原因如果非系统异常，则强保费用将不结算。", true);
                    dialog.setOnClickListener(new MyMessageDialog.OnClickListener() {
                        @Override
                        public void onConfirm() {
                            startActivity(new Intent(WorkOrderDetailActivity.this, WorkOrderCloseActivity.class).putExtra("workOrderFlag", workOrderFlag));
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    startActivity(new Intent(this, WorkOrderCloseActivity.class).putExtra("workOrderFlag", workOrderFlag));
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.iv_options:
                // Dims the window before showing the popup under the arrow; the popup's dismiss
                // listener undoes the dimming.
                bgAlpha(0.5f);
                popupWindow.showAsDropDown(v);
                break;
            case R.id.btn_repair_finish:
                checkFinish();
                break;
            case R.id.btn_again_upload:
                // Looks up locally stored photos for this account; when there are none only a
                // toast is shown. Otherwise the button is disabled and DelayUploadPicService is
                // started to send them.
                List<DelayUploadPicInfo> delayUploadPicInfos = DBDelayUploadPic.getInstance().queryInfoByAccountId(userInfo.getAccountId());
                if (delayUploadPicInfos == null || delayUploadPicInfos.size() == 0) {
                    ToastUtils.showShort("本地已无可补传的照片。");
                    return;
                }
                ToastUtils.showShort("照片正在补传，您可以先进行其他操作，稍后关注补传进度。");
                btnAgainUpload.setEnabled(false);
                Intent updatePicService = new Intent(this, DelayUploadPicService.class);
                startService(updatePicService);
                break;
            case R.id.btn_supplies_supplement:
                startActivity(new Intent(this, SupplementSuppliesActivity.class)
                        .putExtra("woCode", workOrderFlag.getWoCode())
                        .putExtra("vinCode", workOrderFlag.getVinCode()));
                break;
            case R.id.btn_modify:
                startActivity(new Intent(this, WorkOrderUpdateActivity.class)
                        .putExtra("workOrderFlag", workOrderFlag));
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.btn_feedback:
                checkFeedbackData();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.btn_second_out:
                startActivity(new Intent(this, WorkOrderSecOutHelpActivity.class).putExtra("workOrderFlag", workOrderFlag));
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.btn_policy_out:
                // Same confirmation pattern as "close", and mPoliceOutTag is passed as "tag" on
                // both paths.
                if (isCompltedProtectionRepair) {
                    MyMessageDialog dialog = showDialog("该工单包含已提交的强保维修项，申请政策外出将无法结算强保费用。", true);
                    dialog.setOnClickListener(new MyMessageDialog.OnClickListener() {
                        @Override
                        public void onConfirm() {
                            startActivity(new Intent(WorkOrderDetailActivity.this, PolicyOutActivity.class)
                                    .putExtra("workOrderFlag", workOrderFlag)
                                    .putExtra("tag", mPoliceOutTag));
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    startActivity(new Intent(this, PolicyOutActivity.class).putExtra("workOrderFlag", workOrderFlag).putExtra("tag", mPoliceOutTag));
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.btn_time_out:
                timeoutApplyData();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }

    private void checkFeedbackData() {
        // Asks the server for feedback already filed on this order: a null result or an empty list
        // opens the write screen, otherwise the list screen. A failure only shows the server's
        // message.
        RequestCallback<FeedbackOrderListInfo> requestCallback = new AbstractRequestCallback<FeedbackOrderListInfo>() {
            @Override
            public void onSuccess(ApiResponse<FeedbackOrderListInfo> apiResponse) {
                Intent intent = new Intent();
                FeedbackOrderListInfo info = apiResponse.getData();
                if (info == null || info.getList().size() == 0) {
                    intent.setClass(WorkOrderDetailActivity.this, FeedbackWriteActivity.class);
                    intent.putExtra("workOrderFlag", workOrderFlag);
                } else {
                    intent.setClass(WorkOrderDetailActivity.this, FeedbackListActivity.class);
                    intent.putExtra("workOrderFlag", workOrderFlag);
                }
                startActivity(intent);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                ToastUtils.showShort(errorMessage);
            }
        };
        HttpApi.queryFeedbackOrderList(this,
                requestCallback,
                workOrderFlag.getWoCode(),
                userInfo.getToken());
    }

    private void timeoutApplyData() {
        Intent intent = new Intent();
        intent.setClass(this, TimeoutActivity.class);
        intent.putExtra("workOrderFlag", workOrderFlag);
        startActivity(intent);
    }

    /**
     * Routes the confirm button by status: 2 opens out-help, 3 accepts the car or scans depending
     * on where the screen was opened from, 4 opens the check screen, 5 closes this screen and,
     * when it was reached from a scan, opens the matching order list first. Other statuses do
     * nothing.
     */
    private void setData(int woStatus) {
        switch (woStatus) {
            case 2:
                Intent outHelp = new Intent(this, WorkOrderOutHelpActivity.class);
                outHelp.putExtra("workOrderFlag", workOrderFlag);
                startActivity(outHelp);
                break;
            case 3:
                String flag = workOrderFlag.getFlag();
                if ("IndexPage".equals(flag)) {
                    // The callback is built before the GPS check; acceptCarSuccess removes the
                    // locally stored order through OpeartHelper and switches the page to status 4.
                    BasePresenter.SetAcceptCarPresenter presenter = new SetAcceptCarPresenterImpl(this, new SetAcceptCarPresenterImpl.AcceptCarCallBack() {
                        @Override
                        public void acceptCarSuccess() {
                            OpeartHelper.deleteWorkOrder(getApplicationContext(), workOrderFlag.getWoCode());
                            ToastUtils.showShort("接车成功！");
                            setPage(4, workOrderFlag.getWoType());
                        }

                        @Override
                        public void acceptCarFail(int resultCode, String message) {
                            // Undoes the button lock and spinner from the request below so the
                            // user can try again.
                            btn_confirm.setEnabled(true);
                            progressBar.setVisibility(View.GONE);
                            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + resultCode + ",message:" + message);
                            ToastUtils.showShort(message);
                        }
                    });
                    // When isOpenGPS() is false no request is sent and the button stays enabled;
                    // otherwise the button is locked until a callback returns. Coordinates come
                    // from the application and are sent as text.
                    if (isOpenGPS()) {
                        progressBar.setVisibility(View.VISIBLE);
                        btn_confirm.setEnabled(false);
                        presenter.recComCar(
                                AppUtil.getDeviceId(),
                                userInfo.getToken(),
                                workOrderFlag.getWoCode(),
                                workOrderFlag.getVin(),
                                myApplication.getdLon() + "",
                                myApplication.getdLat() + "");
                    }
                } else if ("List".equals(flag)) {
                    // Orders opened from a list accept the car by scanning instead, and this
                    // screen closes.
                    Intent intent = new Intent(this, HomeCaptureActivity.class);
                    intent.putExtra("workOrderFlag", workOrderFlag);
                    startActivity(intent);
                    finish();
                }
                break;
            case 4:
                Intent check = new Intent(this, WorkOrderCheckActivity.class);
                check.putExtra("workOrderFlag", workOrderFlag);
                startActivity(check);
                break;
            case 5:
                // Only when "isFromScan" is true is the order list for this type and status
                // opened; either way this screen finishes.
                if (getIntent() != null && getIntent().getBooleanExtra("isFromScan", false)) {
                    Intent intent = new Intent(this, WorkOrderListActivity.class);
                    intent.putExtra("woType", workOrderFlag.getWoType());
                    intent.putExtra("woStatus", workOrderFlag.getWoStatus());
                    startActivity(intent);
                }
                finish();
                break;
            default:
                break;
        }
    }

    private void checkFinish() {
        // Nothing is sent unless the user confirms and every repair item is submitted.
        MyMessageDialog dialog = showDialog("确认结束工单？", true);
        dialog.setOnClickListener(new MyMessageDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                if (!workOrderFlag.isAllSubmit()) {
                    ToastUtils.showShort("有未提交的维修项，请确保所有维修项为\"已提交\"");
                } else {
                    RequestRepair requestRepair = new RequestRepair();
                    requestRepair.setToken(userInfo.getToken());
                    requestRepair.setWoCode(workOrderFlag.getWoCode());
                    // A position of exactly (0, 0) is treated as unknown and sent as "1","1"; any
                    // other pair is sent as text, e.g. lon 0 and lat 36.5 give "0.0" and "36.5".
                    double lon = myApplication.getdLon();
                    double lat = myApplication.getdLat();
                    if (lon == 0 && lat == 0) {
                        requestRepair.setLon("1");
                        requestRepair.setLat("1");
                    } else {
                        requestRepair.setLon(lon + "");
                        requestRepair.setLat(lat + "");
                    }
                    // Only the first confirm sends the request; later taps are ignored until
                    // repairFail clears isRequestData.
                    if (!isRequestData) {
                        isRequestData = true;
                        repairPresenter.repair(requestRepair);
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void getOrderDetailSuccess(OrderDetailInfo info) {
        com.blankj.utilcode.util.LogUtils.iTag(TAG, "请求订单信息成功:", info);
        progressBar.setVisibility(View.GONE);
        if (info != null) {
            // Role "1" on a TDS type "2" order loses the whole options menu; on other orders it
            // gets close and feedback. Other roles lose both.
            if ("1".equals(userInfo.getRoleCode())) {
                if (TextUtils.equals(info.getTdsOrderType(), "2")) {
                    mIvOptions.setVisibility(View.GONE);
                } else {
                    mBtnClose.setVisibility(View.VISIBLE);
                    mBtnFeedback.setVisibility(View.VISIBLE);
                }
            } else {
                mBtnClose.setVisibility(View.GONE);
                mBtnFeedback.setVisibility(View.GONE);
            }
            // Rendered before the closed-status check below, so statuses 81–84 still override
            // anything addOrderInfo revealed.
            addOrderInfo(info);
            int woStatusTemp = Integer.parseInt(info.getWoStatus());
            if (woStatusTemp == 81
                    || woStatusTemp == 82
                    || woStatusTemp == 83
                    || woStatusTemp == 84) {
                confirmLL.setVisibility(View.GONE);
                mBtnModify.setVisibility(View.GONE);
                mBtnClose.setVisibility(View.GONE);
                mBtnPolicyOut.setVisibility(View.GONE);
                mBtnFeedback.setVisibility(View.GONE);
            }

            String roleCode = userInfo.getRoleCode();

            // Timeout is offered only on woType 2 orders in status 2 or 3, and never to role "1".
            if (info.getWoType() == 2) {
                if ((woStatusTemp == 2 || woStatusTemp == 3)) {
                    if (!"1".equals(roleCode)) {
                        btnTimeout.setVisibility(View.VISIBLE);
                    }
                }
            }

            workorder.setVisibility(View.VISIBLE);
            // Copied into the shared flag so screens launched later receive the server's current
            // values.
            workOrderFlag.setCommCheckFlag(info.getCommCheckFlag());
            workOrderFlag.setSecRepaire(info.getSecRepaire());

            //TDS 工单类型为 2 时隐藏修改按钮
            if (ObjectUtils.equals("2", info.getTdsOrderType())) {
                mBtnModify.setVisibility(View.GONE);
            }

            String assignIdStr = Utils.strChange(info.getAssignId());
            String accountIdStr = Utils.strChange(userInfo.getAccountId());

            LogUtils.logd(TAG, "assignIdStr " + assignIdStr + " accountIdStr " + accountIdStr);

            // Station-role users of the order's station, or its assignee, get the supplies
            // supplement button on history orders in status 100, in place of the confirm button.
            if (("1".equals(userInfo.getRoleCode()) && (userInfo.getServiceCode().equals(info.getStationCode())))
                    || (TextUtils.equals(accountIdStr, assignIdStr))) {
                if ("History".equals(workOrderFlag.getFlag())) {
                    if (woStatusTemp == 100) {
                        confirmLL.setVisibility(View.VISIBLE);
                        btn_confirm.setVisibility(View.GONE);
                        btnSuppliesSupplement.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Re-checked because this callback may have hidden the last visible popup button.
            checkOptions();
        }
    }

    @Override
    public void getOrderDetailFail(int resultCode, String message) {
        progressBar.setVisibility(View.GONE);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + resultCode + ",message:" + message);
        ToastUtils.showShort(message);
    }

    private void addOrderInfo(OrderDetailInfo info) {
        // stopCarStatus is copied to the flag before the rows are built; the rows are cleared
        // first so a refresh doesn't duplicate them.
        workOrderFlag.setStopCarStatus(info.getStopCarStatus());
        String serId = info.getServiceStationId();

        // An order belonging to another service station, compared as text against stationInfo,
        // loses confirm, modify and close; an empty station id skips this check.
        if (!TextUtils.isEmpty(serId) && !serId.equals(stationInfo.getServerStationId() + "")) {
            confirmLL.setVisibility(View.GONE);
            mBtnModify.setVisibility(View.GONE);
            mBtnClose.setVisibility(View.GONE);
        }

        orderInfoLL.removeAllViews();

        // Policy out is kept only for orders created through "400客服".
        if (!"400客服".equals(info.getOrderWayName())) {
            mBtnPolicyOut.setVisibility(View.GONE);
            checkOptions();
        }

        // A second repair (secRepaire 1) in status 5 reuses the confirm button to add repair items
        // and shows the finish button.
        if ((1 == info.getSecRepaire()) && (Integer.parseInt(info.getWoStatus()) == 5)) {
            btn_confirm.setText("新增维修项");
            btnRepairFinish.setVisibility(View.VISIBLE);
            btnRepairFinish.setOnClickListener(this);
        }
        // Second out is offered to woType 2 orders in status 4 or 5 for roles other than "1"; the
        // arrow is shown again because checkOptions may have hidden it.
        if ((2 == workOrderFlag.getWoType()) && (Integer.parseInt(info.getWoStatus()) == 4)) {
            if (userInfo.getRoleCode().equals("1")) {
                mBtnSecondOut.setVisibility(View.GONE);
            } else {
                mIvOptions.setVisibility(View.VISIBLE);
                mBtnSecondOut.setVisibility(View.VISIBLE);
            }
        }
        if ((2 == workOrderFlag.getWoType()) && (Integer.parseInt(info.getWoStatus()) == 5)) {
            if (userInfo.getRoleCode().equals("1")) {
                mBtnSecondOut.setVisibility(View.GONE);
            } else {
                mIvOptions.setVisibility(View.VISIBLE);
                mBtnSecondOut.setVisibility(View.VISIBLE);
            }
        }

        addStatus(orderInfoLL, "工单编号：", info.getWoCode());
        addStatus(orderInfoLL, "车牌号：", info.getCarNum());
        addStatus(orderInfoLL, "预约服务站：", info.getServiceStationName());
        addStatus(orderInfoLL, "预约到站时间：", info.getOrderTime());
        String isCore = "";
        // A null or non-numeric isCore throws NumberFormatException, which is caught; the empty
        // value then shows the label alone, as does a code missing from the map.
        try {
            isCore = Constants.stationIsCore.get(Integer.valueOf(info.getIsCore()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        addStatus(orderInfoLL, "预约服务站业态：", isCore);
        addStatus(orderInfoLL, "预约方式：", info.getOrderWayName());
        addStatus(orderInfoLL, "工单类型：", info.getWoTypeName());
        addStatus(orderInfoLL, "建单时间：", info.getCreateTime());
        try {
            addStatus(orderInfoLL, "当前状态：", Constants.woStatusResMap.get(Integer.parseInt(info.getWoStatus())));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        addStatus(orderInfoLL, "用户姓名：", info.getRepairName());
        addStatus(orderInfoLL, "用户电话：", info.getRepairTel());

        // History orders get a fixed title and no options; others take the title from the status
        // map, and closed statuses 81–84 hide the options arrow.
        if ("History".equals(workOrderFlag.getFlag())) {
            tv_title.setText("历史工单");
            mIvOptions.setVisibility(View.GONE);
        } else {
            tv_title.setText(Constants.woStatusResMap.get(Integer.parseInt(info.getWoStatus())));
            if (info.getWoStatus().equals("81") || info.getWoStatus().equals("82") || info.getWoStatus().equals("83") || info.getWoStatus().equals("84")) {
                mIvOptions.setVisibility(View.GONE);
            }
        }

        String mile = info.getApartMile();

        // Negative distance shows error rows, painted red by addStatus because the values contain
        // "异常". Example "12.5" gives the address row and "12.5km"; an empty value gives only "0km"
        // with no position row. Non-numeric text throws NumberFormatException.
        if (!TextUtils.isEmpty(mile)) {
            if (Double.parseDouble(mile) < 0) {
                addStatus(orderInfoLL, "车辆位置：", "车辆位置异常");
                addStatus(orderInfoLL, "距离本站：", "距离异常");
            } else {
                addStatus(orderInfoLL, "车辆位置：", info.getRepairAdd());
                addStatus(orderInfoLL, "距离本站：", mile + "km");
            }
        } else {
            addStatus(orderInfoLL, "距离本站：", "0km");
        }

        if (!TextUtils.isEmpty(info.getRepairItemName())) {
            addStatus(orderInfoLL, "维修项目：", info.getRepairItemName());
        }
        if (!TextUtils.isEmpty(info.getMaintainItemName())) {
            addStatus(orderInfoLL, "保养项目：", info.getMaintainItemName());
        }
        addStatus(orderInfoLL, "项目名称：", info.getProjectName());

        if (!StringUtils.isEmpty(info.getStopCarStatus())) {
            addStatus(orderInfoLL, "是否停车：", info.getStopCarStatus().equals("1") ? "是" : "否");
        }

        addStatus(orderInfoLL, "创建人：", info.getCreater());
        if ("服务站".equals(info.getOrderWayName())) {
            addStatus(orderInfoLL, "指派人员：", info.getAssignId());
        }
        addStatus(orderInfoLL, "用户反馈：", "");

        if (!TextUtils.isEmpty(info.getUserFeedback())) {
            addStatus(orderInfoLL, "", info.getUserFeedback());
        }

        String picUrls = info.getPicUrl();

        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> picUrls:" + picUrls);

        if (!TextUtils.isEmpty(picUrls)) {
            // Attachments are separated by ";" and split by extension: ".amr" items go to a
            // one-column sound list, the rest to a three-column photo grid. Example "a.jpg;b.amr"
            // gives one photo and one clip; a list not shown stays as the layout set it.
            String[] split = picUrls.split(";");
            List<String> photos = new ArrayList<>();
            List<String> sounds = new ArrayList<>();
            for (String url : split) {
                if (url.trim().endsWith(".amr")) {
                    sounds.add(url);
                } else {
                    photos.add(url);
                }
            }
            if (photos.size() > 0) {
                MyPhotoAdapter photoAdapter = new MyPhotoAdapter(this, photos);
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
        // Runs after the title is set, because it compares the shown title text.
        if (ObjectUtils.equals(info.getTdsOrderType(), "2") && ObjectUtils.equals(tv_title.getText().toString(), "维修中")) {
            mBtnClose.setVisibility(View.GONE);
        }
    }

    private void addStatus(LinearLayout linearLayout, String title, final String value) {
        // Empty or null values show only the label. Values containing "异常" get a red value via
        // setTextColor, and a "VIP" car level turns the whole row red. The phone row dials the
        // number with ACTION_CALL, which needs the CALL_PHONE permission at run time.
        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.view_order_info, null);
        if (title.equals("车辆等级：") && value.equals("VIP")) {
            tv.setTextColor(Color.RED);
        }
        if (TextUtils.isEmpty(value)) {
            tv.setText(title + "");
        } else {
            if (value.contains("异常")) {
                tv.setText(setTextColor(title, value));
            } else {
                tv.setText(title + value);
            }
        }
        if ("用户电话：".equals(title)) {
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> value:" + value);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + value));
                    startActivity(intent);
                }
            });
        }
        linearLayout.addView(tv);
    }

    private SpannableStringBuilder setTextColor(String title, String value) {
        // Both spans cover their whole text, so the label keeps the deep text colour and the value
        // is red; an empty title yields just the red value.
        SpannableStringBuilder ss1 = new SpannableStringBuilder(title);
        ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_deep)), 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder ss2 = new SpannableStringBuilder(value);
        ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 0, value.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss1.append(ss2);
    }

    @Override
    public void carDetailSuccess(CarDetailInfo info) {
        // Hides the spinner independently of the other two requests.
        progressBar.setVisibility(View.GONE);
        addCarInfo(info);
        workorder.setVisibility(View.VISIBLE);
    }

    @Override
    public void carDetailFail(int resultCode, String message) {
        progressBar.setVisibility(View.GONE);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + resultCode + ",message:" + message);
        ToastUtils.showShort(message);
    }

    private void addCarInfo(CarDetailInfo info) {
        if (info != null) {
            // Does nothing when info is null. Car level "1" shows "VIP"; "0", null or any other
            // value shows "普通". Strong maintenance states show "已强保" only for "2".
            carInfoLL.removeAllViews();
            addStatus(carInfoLL, "购车日期：", info.getBuyTime());

            if (!TextUtils.isEmpty(info.getDirveMile())) {
                addStatus(carInfoLL, "行驶里程：", info.getDirveMile() + "km");
            } else {
                addStatus(carInfoLL, "行驶里程：", "0km");
            }

            addStatus(carInfoLL, "底盘号：", workOrderFlag.getVin());

            String carLevel = info.getCarLevel();

            if (carLevel == null || (!carLevel.equals("0") && !carLevel.equals("1"))) {
                carLevel = "普通";
            } else if (carLevel.equals("0")) {
                carLevel = "普通";
            } else {
                carLevel = "VIP";
            }

            addStatus(carInfoLL, "车辆等级：", carLevel);
            addStatus(carInfoLL, "发动机类型：", info.getEngineType());
            addStatus(carInfoLL, "发动机型号：", info.getEngineNum());
            addStatus(carInfoLL, "公告车型：", info.getCarType());
            addStatus(carInfoLL, "发动机编码：", info.getEngineCode());
            addStatus(carInfoLL, "车辆类型：", info.getCarTypeDesc());
            addStatus(carInfoLL, "发动机强保状态：", "2".equals(info.getCompMaintainEngine()) ? "已强保" : "未强保");
            addStatus(carInfoLL, "底盘强保状态：", "2".equals(info.getCompMaintainStatus()) ? "已强保" : "未强保");

            // Active service and expert advice get link rows only when present: activeRecord "1"
            // or a non-empty advice string; otherwise no row is added.
            String activeRecord = info.getActiveRecord().equals("1") ? "有" : "无";
            int activeRecordVis = info.getActiveRecord().equals("1") ? View.VISIBLE : View.INVISIBLE;
            addActiveRecord(carInfoLL,
                    "主动服务：", activeRecord, activeRecordVis);

            String expertAdvice = info.getExpertAdvice().equals("") ? "无" : "有";
            int expertAdviceVis = info.getExpertAdvice().equals("") ? View.INVISIBLE : View.VISIBLE;
            mExpertAdviceInfo = info.getExpertAdvice();
            addExpertAdvice(carInfoLL, "专家备注：", expertAdvice, expertAdviceVis);
        }
    }

    private void addActiveRecord(LinearLayout linearLayout, String title, final String value,
                                 int Visibility) {
        View view = getLayoutInflater().inflate(R.layout.view_repair_record, null);
        TextView tvRepair = (TextView) view.findViewById(R.id.tv_repair_record);
        tvRepair.setText(title);
        TextView tvQuery = (TextView) view.findViewById(R.id.tv_query);
        tvQuery.setVisibility(Visibility);
        tvQuery.setPadding(0, 0, 0, 0);
        tvQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WorkOrderDetailActivity.this, ActiveRecordActivity.class);
                intent.putExtra("vin", workOrderFlag.getVin());
                intent.putExtra("woCode", workOrderFlag.getWoCode());
                intent.putExtra("mWoStatus", workOrderFlag.getWoStatus() + "");

                startActivity(intent);
            }
        });
        if (value.equals("有")) {
            linearLayout.addView(view);
        }
    }

    private void addRepairRecord(LinearLayout linearLayout, String title, final String value, int Visibility) {
        View view = getLayoutInflater().inflate(R.layout.view_repair_record, null);
        TextView tvRepair = (TextView) view.findViewById(R.id.tv_repair_record);
        TextView tvQuery = (TextView) view.findViewById(R.id.tv_query);
        if (value.equals("有")) {
            tvQuery.setPadding(0, 0, 0, 0);
            tvRepair.setText(title);
        } else {
            tvQuery.setPadding(ConvertUtils.dp2px(8f), 0, 0, 0);
            tvRepair.setText(title + value);
        }
        tvQuery.setVisibility(Visibility);
        tvQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WorkOrderDetailActivity.this, RepairHistoryActivity.class);
                intent.putExtra("vin", workOrderFlag.getVinCode());
                startActivity(intent);
            }
        });

        linearLayout.addView(view);
    }

    private void addExpertAdvice(LinearLayout carInfoLL, String title, String expertAdvice, int vis) {
        // The row is added only when advice exists; the link passes the full advice text saved in
        // mExpertAdviceInfo.
        View view = getLayoutInflater().inflate(R.layout.view_expert_advice, null);
        TextView tv_expert_advice = (TextView) view.findViewById(R.id.tv_expert_advice);
        tv_expert_advice.setText(title);
        TextView tv_query_expert_advice = (TextView) view.findViewById(R.id.tv_query_expert_advice);
        tv_query_expert_advice.setVisibility(vis);
        tv_query_expert_advice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WorkOrderDetailActivity.this, ExpertAdviceActivity.class);
                intent.putExtra("mExpertAdviceInfo", mExpertAdviceInfo);
                startActivity(intent);
            }
        });
        if (expertAdvice.equals("有")) {
            carInfoLL.addView(view);
        }
    }

    @Override
    public void operateRecordSuccess(ApiResponse<OperateRecordInfo> apiResponse) {
        workorder.setVisibility(View.VISIBLE);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> apiResponse:" + apiResponse);
        OperateRecordInfo data = apiResponse.getData();

        if (view_service != null) {
            view_service.removeAllViews();
        }

        if (data != null) {
            List<RecordInfo> recordInfo = data.getRecord();

            if (recordInfo != null && recordInfo.size() > 0) {
                view_service_info.setVisibility(View.VISIBLE);
                tv_servicetime.setText("用时：" + data.getServiceTimeNative());
                // The three lists are cleared only when records exist; the trail binding after the
                // loop then uses only this response's data.
                distanceInfos.clear();
                distance.clear();
                textViews.clear();
                for (int i = 0; i < recordInfo.size(); i++) {
                    View view = View.inflate(getApplicationContext(), R.layout.item_service, null);
                    TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                    TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
                    TextView tv_img_rate_num = (TextView) view.findViewById(R.id.tv_img_rate_num);
                    TextView tv_trail = (TextView) view.findViewById(R.id.tv_trail);
                    View view_top_line = view.findViewById(R.id.view_top_line);
                    View view_line = view.findViewById(R.id.view_line);
                    ViewGroup view_record = (ViewGroup) view.findViewById(R.id.view_record);
                    RecordInfo record = recordInfo.get(i);
                    LogUtil.d(TAG, "RecordInfo " + record);

                    // Maintenance ways 11, 12 and 13 mark a submitted protection repair, which the
                    // close and policy-out warnings depend on.
                    if (TextUtils.equals(record.getMaintainWayId(), "11") || TextUtils.equals(record.getMaintainWayId(), "12") || TextUtils.equals(record.getMaintainWayId(), "13")) {
                        isCompltedProtectionRepair = true;
                    }

                    String realDisFlag = record.getRealDisFlag();

                    LogUtils.logd(TAG, " Title " + record.toString());

                    tv_title.setText(record.getTitle());
                    if (!TextUtils.isEmpty(record.getTimeDistance())) {
                        tv_time.setText(record.getTimeDistance());
                        tv_time.setVisibility(View.VISIBLE);
                    }

                    //设置上传的照片总数和上传的照片数
                    if (!TextUtils.isEmpty(record.getTotalFileCnt()) &&
                            !TextUtils.isEmpty(record.getUploadedFileCnt())) {
                        // A total of "0" shows no counter. Example: 3 of 5 uploaded shows
                        // "(上传:3/5)"; for role "2" on a history order, 3 < 5 also reveals the
                        // re-upload button. Non-numeric counts there throw NumberFormatException.
                        if (!"0".equals(record.getTotalFileCnt())) {
                            tv_img_rate_num.setVisibility(View.VISIBLE);
                            tv_img_rate_num.setText("(上传:" + record.getUploadedFileCnt() + "/" + record.getTotalFileCnt() + ")");
                            //历史工单且角色编码为 2 时，照片未传完则显示补传按钮
                            if ("2".equals(userInfo.getRoleCode())) {
                                if (workOrderFlag.getFlag().equals("History")) {
                                    int uploadedCnt = Integer.parseInt(record.getUploadedFileCnt());
                                    int totalCnt = Integer.parseInt(record.getTotalFileCnt());
                                    if (uploadedCnt < totalCnt) {
                                        confirmLL.setVisibility(View.VISIBLE);
                                        btn_confirm.setVisibility(View.GONE);
                                        btnAgainUpload.setVisibility(View.VISIBLE);
                                        btnAgainUpload.setEnabled(true);
                                    }
                                }
                            }
                        }
                    }

                    int flowState = record.getFlowState();
                    record.getPicFlag();
                    HashMap<String, Object> updateValue = null;
                    // Only flowState 8 records carry changes: the JSON in upJsonStr is parsed into
                    // RecordUpdateInfo and turned into a field name to value map that later
                    // supplies the original values shown beside edited fields.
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

                    Map<String, String> recordMap = null;

                    // Refused or completed service records use label map 100; refused ones drop
                    // the photo label, completed ones label photos "维修照片".
                    if (record.getMaintainWay() != null && (record.getMaintainWay().equals("拒绝服务") || record.getMaintainWay().equals("完成服务"))) {
                        recordMap = RecordConstants.recordStatusResMap.get(100);
                        if (record.getMaintainWay().equals("拒绝服务")) {
                            recordMap.remove("picUrls");
                        } else {
                            recordMap.put("picUrls", "维修照片");
                        }
                    } else {
                        // Codes are converted to text before the map is chosen. Sub-cases go to
                        // special maps, e.g. flowState 10 with replacementType "2" or "5" uses
                        // 103, and flowState 31 uses 104 or 105 by handleStatus; any other
                        // flowState uses its own entry, which may be null and then adds no rows.
                        processData(record);
                        if (flowState == 9 && record.getGoodsType().isEmpty()) {
                            recordMap = RecordConstants.recordStatusResMap.get(101);
                        } else if (flowState == 10 && record.getReplacementType().isEmpty()) {
                            recordMap = RecordConstants.recordStatusResMap.get(102);
                        } else if (flowState == 10 && record.getReplacementType().equals("5")) {
                            recordMap = RecordConstants.recordStatusResMap.get(103);
                        } else if (flowState == 10 && record.getReplacementType().equals("2")) {
                            recordMap = RecordConstants.recordStatusResMap.get(103);
                        } else if (flowState == 31 && record.getHandleStatus().equals("回访完毕")) {
                            recordMap = RecordConstants.recordStatusResMap.get(104);
                        } else if (flowState == 31 && record.getHandleStatus().equals("异常结束回访")) {
                            recordMap = RecordConstants.recordStatusResMap.get(105);
                        } else if (flowState == 20 && record.getConfirmStatus().equals("1")) {
                            recordMap = RecordConstants.recordStatusResMap.get(106);
                        } else if (flowState == 48) {
                            recordMap = RecordConstants.recordStatusResMap.get(107);
                        } else if (flowState == 49 || flowState == 50) {
                            recordMap = RecordConstants.recordStatusResMap.get(108);
                        } else if (flowState == 51) {
                            recordMap = RecordConstants.recordStatusResMap.get(200);
                        } else {
                            recordMap = RecordConstants.recordStatusResMap.get(flowState);
                        }
                    }

                    if (recordMap != null) {
                        Set<String> keyValue = recordMap.keySet();
                        // The record's fields as a name to value map, from ClassUtilPlus; each
                        // label key is looked up here, so the keys must match field names.
                        HashMap<String, Object> recordValue = ClassUtilPlus.getFieldNameValue(record);
                        int index = 0;
                        for (String key : keyValue) {
                            String name = recordMap.get(key);
                            String content;
                            Object object = recordValue.get(key);
                            // A missing value shows empty, except position fields, which show
                            // "位置异常" and are painted red further down.
                            if (object == null) {
                                content = "";
                                if ("carLocation".equals(key) || "startOffPos".equals(key) || "recCarPos".equals(key)) {
                                    content = "位置异常";
                                }
                            } else {
                                content = dealRecord(key, object, record.getFaultRecordId());
                            }
                            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> index:" + index + ">>>> content:" + name + content);
                            if (content.equals("SIH垫件") || content.equals("供应商直发")) {
                                isDianJian = true;
                            }

                            if (content.equals("片管支持")) {
                                isPianGuanSupport = true;
                            }
                            if (content.equals("拒绝服务")) {
                                isReject = true;
                            }
                            if (content.equals("异常结束回访") || content.equals("异常结束回复")) {
                                isErrorFinishVisit = true;
                            }
                            if ("行驶记录仪".equals(content)) {
                                isRecorder = true;
                            }

                            // Photos and media are joined with ";", e.g. "a.jpg" and "b.mp4" give
                            // "a.jpg;b.mp4", and shown in the grid inside this record's item view.
                            StringBuffer picAndVideo = new StringBuffer();
                            if (record.getPicUrls() != null && !record.getPicUrls().isEmpty()) {
                                picAndVideo.append(record.getPicUrls());
                                if (record.getMediaUrls() != null && !record.getMediaUrls().isEmpty()) {
                                    picAndVideo.append(";");
                                }
                            }
                            if (record.getMediaUrls() != null && !record.getMediaUrls().isEmpty()) {
                                picAndVideo.append(record.getMediaUrls());
                            }
                            if (!picAndVideo.toString().trim().isEmpty()) {
                                String[] split = picAndVideo.toString().split(";");
                                RecyclerView photo_recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
                                MyPhotoAdapter myAdapter = new MyPhotoAdapter(WorkOrderDetailActivity.this, Arrays.asList(split));
                                photo_recyclerView.setLayoutManager(new GridLayoutManager(WorkOrderDetailActivity.this, 3));
                                photo_recyclerView.setAdapter(myAdapter);
                                photo_recyclerView.setVisibility(View.VISIBLE);
                            }

                            // Names and URLs are split on ";" and paired by position in the file
                            // adapter.
                            if (!record.getFileUrls().isEmpty()) {
                                String[] names = record.getFileNames().split(";");
                                String[] urls = record.getFileUrls().split(";");
                                RecyclerView pdf_recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_pdf);
                                MyPdfFileAdapter myPdfFileAdapter = new MyPdfFileAdapter(this);
                                pdf_recyclerView.setLayoutManager(new LinearLayoutManager(this));
                                pdf_recyclerView.setAdapter(myPdfFileAdapter);
                                myPdfFileAdapter.setData(Arrays.asList(names), Arrays.asList(urls));
                                pdf_recyclerView.setVisibility(View.VISIBLE);
                            }
                            LinearLayout linearLayout = createView();
                            TextView nameView = createTextView();
                            linearLayout.addView(nameView);

                            if (isPianGuanSupport) {
                                if (name.equals("处理过程")) {
                                    name = "支持内容";
                                    isPianGuanSupport = false;
                                }
                            }

                            if (isReject) {
                                if (name.equals("处理过程")) {
                                    name = "拒绝原因";
                                    isReject = false;
                                }
                            }

                            // In flowState 51 records without an abnormal end, a missing
                            // reasonForEnd is skipped entirely.
                            if (!isErrorFinishVisit && flowState == 51) {
                                if (TextUtils.equals(key, "reasonForEnd")) {
                                    if (object == null) {
                                        continue;
                                    }
                                }
                            }

                            // The first visit text label after an abnormal end becomes "结束原因",
                            // except in flowState 51 where the label is kept; either way the flag
                            // clears.
                            if (isErrorFinishVisit) {
                                if (name.equals("回访说明") || name.equals("回访内容") || name.equals("评价内容") || name.equals("回复内容")) {

                                    if (flowState == 51) {
                                        // 异常结束回访
                                    } else {
                                        name = "结束原因";
                                    }
                                    isErrorFinishVisit = false;
                                }
                            }

                            // "标定结果" is shown only once a "行驶记录仪" value was seen and its content
                            // is non-empty; every other case skips the row.
                            if (isRecorder && "标定结果".equals(name)) {
                                if (TextUtils.isEmpty(content)) {
                                    continue;
                                } else {
                                    isRecorder = false;
                                }
                            } else {
                                if ("标定结果".equals(name)) {
                                    continue;
                                }
                            }
                            nameView.setText(name + "：");
                            // The photo key gets only its label row; the photos themselves are in
                            // the grid.
                            if (!"picUrls".equals(key)) {
                                TextView contentView = createTextView();

                                if (isDianJian) {
                                    if (name.equals("订单号")) {
                                        nameView.setVisibility(View.GONE);
                                        contentView.setVisibility(View.GONE);
                                        isDianJian = false;
                                    }
                                }

                                // The account is followed by the handler's name in full-width
                                // brackets when a name is present.
                                if (key.equals("handleAccount") && !record.getHandleAccountName().equals("")) {
                                    String s = content + "（" + record.getHandleAccountName() + "）";
                                    contentView.setText(s);
                                } else if (flowState == 10 && key.equals("materielCheck")) {
                                    contentView.setText(content);
                                    clickMaterielCheck(contentView, record.getRecordId());
                                } else {
                                    contentView.setText(content);
                                    if (name.equals("订单号") || content.equals("SIH垫件") || content.equals("供应商直发")) {
                                        checkFeedBack(record.getFeedbackOrderId(), name, contentView);
                                    }
                                    if (name.equals("诊断记录") && !content.contains("（0）") && !record.getFaultRecordId().equals("0")) {
                                        checkFeedBack(record.getFaultRecordId(), name, contentView);
                                    }
                                }

                                // Compared with the label's current text, so only a position error
                                // value is recoloured red.
                                if ("位置异常".equals(contentView.getText())) {
                                    contentView.setText(setTextColor("", content));
                                }

                                if ("realDisToArrive".equals(key)) {
                                    if (name.equals("外出里程（km）")) {
                                        // Raw meters become kilometres with one decimal; "0.0" is
                                        // used below 1000 so the leading zero stays. Example 800
                                        // gives "0.8" (with "#.0" it would be ".8"), 1500 gives
                                        // "1.5". Non-integer text throws NumberFormatException.
                                        if (!TextUtils.isEmpty(content)) {
                                            long distance = Long.parseLong(content);
                                            DecimalFormat df = new DecimalFormat("#.0");
                                            if (distance < 1000) {
                                                df = new DecimalFormat("0.0");
                                            }
                                            df.format(new BigDecimal(distance));
                                            contentView.setText(df.format(new BigDecimal(distance * 1.0 / 1000)));
                                        } else {
                                            contentView.setText("--");
                                        }
                                    }
                                    if (name.equals("实际救援里程")) {
                                        if (TextUtils.isEmpty(realDisFlag)) {
                                            realDisFlag = "";
                                        }
                                        // realDisFlag "2" marks the rescue distance as bad data;
                                        // otherwise the same conversion applies with "km" added,
                                        // e.g. 2300 gives "2.3km".
                                        if (realDisFlag.equals("2")) {
                                            contentView.setText("数据异常");
                                        } else {
                                            if (!TextUtils.isEmpty(content)) {
                                                long distance = Long.parseLong(content);
                                                DecimalFormat df = new DecimalFormat("#.0");
                                                if (distance < 1000) {
                                                    df = new DecimalFormat("0.0");
                                                }
                                                df.format(new BigDecimal(distance));
                                                contentView.setText((df.format(new BigDecimal(distance * 1.0 / 1000))) + "km");
                                            } else {
                                                contentView.setText("--");
                                            }
                                        }
                                    }
                                }

                                // Fields with an entry in RecordUpdateConstants show new and
                                // original values. Each update key adds its value, or the map's
                                // default text when missing, followed by "="; driveMile values get
                                // "km". Example "120km=100km=" shows "120km（原：100km）" with the
                                // original part red. "无=无=", or no change data at all, hides the
                                // row.
                                Map<String, String> updateMap = RecordUpdateConstants.recordUpdateStatusResMap.get(key);

                                if (updateMap != null) {
                                    if (updateValue != null) {
                                        StringBuilder updateContent = new StringBuilder();

                                        for (String updateKey : updateMap.keySet()) {
                                            Object updateData = updateValue.get(updateKey);
                                            if (updateData == null) {
                                                updateContent.append(updateMap.get(updateKey) + "=");
                                            } else {
                                                if ("driveMile".equals(key)) {
                                                    updateContent.append(updateData + "km=");
                                                } else {
                                                    updateContent.append(updateData + "=");
                                                }
                                            }
                                        }
                                        String temp = updateContent.toString();
                                        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> updateContent:" + temp);
                                        if (!"无=无=".equals(temp)) {
                                            String[] splits = temp.split("=");
                                            SpannableStringBuilder ss1 = new SpannableStringBuilder(splits[0]);
                                            SpannableStringBuilder ss2 = new SpannableStringBuilder("原：" + splits[1]);
                                            ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")),
                                                    0,
                                                    ("原：" + splits[1]).length(),
                                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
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

                            // Rows go in at increasing positions; a skipped key adds nothing and
                            // doesn't advance index, so positions match the rows actually added.
                            view_record.addView(linearLayout, index);
                            index++;
                        }

                        String picUrls = (String) recordValue.get("picUrls");

                        String woType = (String) recordValue.get("woType");

                        // The removals below assume the row order given by the label map, e.g. for
                        // flowState 1 a woType "1" record loses the row at position 1.
                        if (flowState == 1) {
                            if ("1".equals(woType))
                            view_record.removeViewAt(1);
                        }
                        if (flowState == 29) {
                            if (StringUtils.isEmpty(picUrls))
                            view_record.removeViewAt(4);
                        }
                        // Rescue orders show a trail link on flowState 5 records and keep that
                        // record's distance data for it.
                        if (flowState == 5
                                && 2 == workOrderFlag.getWoType()) {
                            tv_trail.setVisibility(View.VISIBLE);
                            textViews.add(tv_trail);
                            LogUtil.d(TAG, ">>>>>> 5 " + record.getRecordId());
                            DistanceInfo distanceInfo = new DistanceInfo();
                            distanceInfo.setDis(record.getCostDisToArrive());
                            distanceInfo.setTime(record.getCostTimeToArrive());
                            distanceInfo.setArriveTime(record.getRealTimeToArrive());
                            distanceInfo.setDistance(record.getRealDisToArrive());
                            distanceInfo.setLocation(record.getRecCarPosGis());
                            distanceInfo.setLocationName(record.getRecCarPos());
                            distanceInfo.setRealDisFlag(record.getRealDisFlag());
                            distance.add(distanceInfo);
                        }
                        if (flowState == 6) {
                            // On-site orders (woType 1) drop rows 4 and then 3; removing the
                            // higher position first keeps the lower one's position unchanged.
                            if (flowState == 6 && recordMap.containsKey("realDisToArrive") && 1 == workOrderFlag.getWoType()) {
                                view_record.removeViewAt(4);
                                view_record.removeViewAt(3);
                            }
                            if ((2 == workOrderFlag.getWoType())) {
                                DistanceInfo distanceInfo = new DistanceInfo();
                                distanceInfo.setDis(record.getCostDisToArrive());
                                distanceInfo.setTime(record.getCostTimeToArrive());
                                distanceInfo.setArriveTime(record.getRealTimeToArrive());
                                distanceInfo.setDistance(record.getRealDisToArrive());
                                distanceInfo.setLocation(record.getRecCarPosGis());
                                distanceInfo.setLocationName(record.getRecCarPos());
                                distanceInfo.setRealDisFlag(record.getRealDisFlag());
                                distanceInfos.add(distanceInfo);
                            }
                        }

                        String careOutRepairedFlag = (String) recordValue.get("careOutRepairedFlag");

                        // processData blanks codes other than "1" and "2", so an unknown repaired
                        // flag removes the first row.
                        if (flowState == 15 && TextUtils.isEmpty(careOutRepairedFlag)) {
                            view_record.removeViewAt(0);
                        }
                        String confirmStatus = (String) recordValue.get("confirmStatus");
                        String serverStart = (String) recordValue.get("serverStart");
                        String returnStatus = (String) recordValue.get("returnStatus");
                        String recommandStatus = (String) recordValue.get("recommandStatus");
                        // flowState 20 removals run from position 5 down to 1, so each removal
                        // leaves the positions of those still to be checked unchanged.
                        if (flowState == 20 && confirmStatus != null && confirmStatus.equals("1") && TextUtils.isEmpty(serverStart)) {
                            view_record.removeViewAt(5);
                        }
                        if (flowState == 20 && TextUtils.isEmpty(recommandStatus)) {
                            view_record.removeViewAt(4);
                        }
                        if (flowState == 20 && TextUtils.isEmpty(returnStatus)) {
                            view_record.removeViewAt(3);
                        }
                        if (flowState == 20 && record.getConfirmStatus().equals("1") && TextUtils.isEmpty(careOutRepairedFlag)) {
                            view_record.removeViewAt(2);
                        }
                        if ((flowState == 20) && TextUtils.isEmpty(confirmStatus)) {
                            view_record.removeViewAt(1);
                        }
                        if (flowState == 2) {
                            // A flowState 2 record keeps row 1 only when its visit is "回访完毕"; a
                            // missing handleStatus value throws NullPointerException.
                            if (!(recordValue.get("handleStatus").equals("回访完毕"))) {
                                view_record.removeViewAt(1);
                            }
                        }

                        if (flowState == 2 || flowState == 14 || flowState == 18 || flowState == 19) {
                            // visitShowFlag "2" hides the whole field list for these visit states;
                            // the title line stays.
                            if (record.getVisitShowFlag().equals("2")) {
                                view_record.setVisibility(View.GONE);
                            }
                        }
                    }

                    // Hiding the outer connector lines makes the timeline start at the first item
                    // and end at the last.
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

        // Trail label i uses distanceInfos[i] when that list is non-empty and long enough, else
        // distance[i], else an empty DistanceInfo; recordId is 1-based. Example: two labels with
        // one flowState 6 entry and two flowState 5 entries give distanceInfos[0] and then
        // distance[1].
        for (int i = 0; i < textViews.size(); i++) {
            DistanceInfo info;
            TextView textView = textViews.get(i);
            if (!EmptyUtil.isEmpty(distanceInfos) && i < distanceInfos.size()) {
                info = distanceInfos.get(i);
                info.setRecordId(String.valueOf(i + 1));
            } else if (i < distance.size()) {
                info = distance.get(i);
                info.setRecordId(String.valueOf(i + 1));
            } else {
                info = new DistanceInfo();
                info.setRecordId(String.valueOf(i + 1));
            }

            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> " + distanceInfos.size());
            // Copied to a final local so the click listener sees the value chosen for this label.
            DistanceInfo finalInfo = info;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WorkOrderDetailActivity.this, TrackActivity.class);
                    intent.putExtra("distanceInfo", finalInfo);
                    intent.putExtra("stationInfo", stationInfo);
                    intent.putExtra("woCode", workOrderFlag.getWoCode());
                    startActivity(intent);
                }
            });
        }

        // Running 100 ms later lets the newly added rows be laid out before the saved scroll
        // position is applied; the spinner is hidden here as well.
        workorder.postDelayed(new Runnable() {
            @Override
            public void run() {
                workorder.scrollTo(0, lastScrollY);
                progressBar.setVisibility(View.GONE);
            }
        }, 100);
    }

    private void clickMaterielCheck(TextView contentView, final long recordId) {
        // Styled like a link; the record id is sent as text.
        contentView.setTextColor(getResources().getColor(R.color.colorPrimary));
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterielCheckActivity.start(WorkOrderDetailActivity.this,workOrderFlag.getWoCode(),recordId+"");
            }
        });
    }

    private void processData(RecordInfo record) {
        // Converts only flowState 29 distances, in place on the record, from meters to kilometres
        // with one decimal, e.g. "2300" gives "2.3" and "500" gives "0.5". The field lookup in
        // operateRecordSuccess then reads the converted text.
        if (record.getFlowState() == 29) {
            if (!record.getRealDisToArrive().isEmpty()) {
                long dis = Long.parseLong(record.getRealDisToArrive());
                DecimalFormat df = new DecimalFormat("#.0");
                if (dis < 1000) {
                    df = new DecimalFormat("0.0");
                }
                df.format(new BigDecimal(record.getRealDisToArrive()));
                record.setRealDisToArrive(df.format(new BigDecimal(dis * 1.0 / 1000)));
            }
        }

        // Codes are replaced on the record itself: repaired flags use 1/2 and return/recommend use
        // 1/0 for 是/否. Only careOutRepairedFlag is blanked for other values; the rest keep their
        // original text.
        if (record.getCareOutRepairedFlag().equals("1")) {
            record.setCareOutRepairedFlag("是");
        } else if (record.getCareOutRepairedFlag().equals("2")) {
            record.setCareOutRepairedFlag("否");
        } else {
            record.setCareOutRepairedFlag("");
        }

        if (record.getStartRepairedFlag().equals("1")) {
            record.setStartRepairedFlag("是");
        } else if (record.getStartRepairedFlag().equals("2")) {
            record.setStartRepairedFlag("否");
        }

        if (record.getReturnStatus().equals("1")) {
            record.setReturnStatus("是");
        } else if (record.getReturnStatus().equals("0")) {
            record.setReturnStatus("否");
        }

        if (record.getRecommandStatus().equals("1")) {
            record.setRecommandStatus("是");
        } else if (record.getRecommandStatus().equals("0")) {
            record.setRecommandStatus("否");
        }
    }

    private String dealRecord(String key, Object content, String faultRecordId) {
        // Maps coded values to display text by field key. Example: confirmStatus "3" with
        // faultRecordId "7" ends in the diagnosisCount case and returns "故障码（3）"; with
        // faultRecordId "0" it returns "接口获取失败".
        switch (key) {
            case "confirmStatus":
                if (content instanceof String) {
                    switch ((String) content) {
                        case "1":
                            return "已完成，确认";
                        case "2":
                            return "未完成，驳回";
                    }
                }
                // 未匹配时继续按下一个分支处理
            case "replacementType":
                if (content instanceof String) {
                    switch ((String) content) {
                        case "1":
                            return "尿素泵";
                        case "2":
                            return "行驶记录仪";
                        case "3":
                            return "车身电脑";
                        case "4":
                            return "电路板";
                        case "5":
                            return "其他";
                    }
                }
                // 未匹配时继续按下一个分支处理
            case "diagnosisCount":
                if (content instanceof String) {
                    String faultCode = (String) content;
                    if (faultRecordId.equals("0")) {
                        return "接口获取失败";
                    }
                    return "故障码（" + faultCode + "）";
                }
                // 非字符串时继续按下一个分支处理
            case "woType":
                // Any value other than the String "1", including non-String values, yields "外出救援".
                return content instanceof String && "1".equals(content) ? "进站维修" : "外出救援";
            case "conectDriver":
                // Only an Integer 1 yields "是"; a String "1" yields "否".
                if (content instanceof Integer && 1 == (Integer) content) {
                    return "是";
                } else {
                    return "否";
                }
            case "commRoadCondition":
                if (content instanceof String) {
                    switch ((String) content) {
                        case "1":
                            return "柏油路";
                        case "2":
                            return "水泥路";
                        case "3":
                            return "碎石路";
                        case "4":
                            return "土路";
                    }
                }
                // An unknown road code is shown as is; a non-String value becomes the text "null".
                return content instanceof String ? (String) content : "null";

            default:
                return content instanceof String ? (String) content : "null";
        }
    }

    private LinearLayout createView() {
        // One label/value row: horizontal, full width, children centred vertically.
        LinearLayout linearLayout = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.
                LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        linearLayout.setLayoutParams(layoutParams);
        return linearLayout;
    }

    private TextView createTextView() {
        // Shared style for labels and values: 12sp text (setTextSize defaults to sp) and a 10dp
        // bottom margin between rows.
        TextView textView = new TextView(getApplicationContext());
        textView.setTextColor(getResources().getColor(R.color.textTipColor));
        textView.setTextSize(12);
        textView.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = DensityUtil.dip2px(getApplicationContext(), 10);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    private void checkFeedBack(final String targetId, final String name, TextView contentView) {
        // Coloured as a link; a "诊断记录" row opens the fault record with targetId, any other row
        // opens feedback details with it as OrderId.
        contentView.setTextColor(getResources().getColor(R.color.colorPrimary));
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (name.equals("诊断记录")) {
                    intent = new Intent(WorkOrderDetailActivity.this, FaultRecordActivity.class).putExtra("faultRecordId", targetId);
                } else {
                    intent = new Intent(WorkOrderDetailActivity.this, FeedBackPassActivity.class).putExtra("OrderId", targetId);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void operateRecordFail(int resultCode, String message) {
        // Only the spinner and message change; the previously shown timeline stays.
        progressBar.setVisibility(View.GONE);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + resultCode + ",message:" + message);
        ToastUtils.showShort(message);
    }

    @Override
    public void repairSuccess(StartRepairInfo object) {
        // A finished order returns to the main screen, and this one closes.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void repairFail(int resultCode, String message) {
        // Re-enables confirm and clears isRequestData so the user can retry finishing.
        progressBar.setVisibility(View.GONE);
        btn_confirm.setEnabled(true);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + resultCode + ",message:" + message);
        ToastUtils.showShort(message);
        isRequestData = false;
    }
}
