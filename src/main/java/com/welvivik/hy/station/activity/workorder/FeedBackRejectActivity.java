/*
 * Shows a rejected feedback order read-only on the feedback-write layout, with the rejection
 * reason, and lets the user start filling it in again. initVariables reads the "workOrderFlag" and
 * "FeedbackOrderInfo" extras and builds the query object and grid adapter. loadData sends the
 * order id to QueryFeedbackGoodsListImpl, which answers through queryFeedbackGoodsListSuccess or
 * queryFeedbackGoodsListFail. The success path fills the fields, shows or hides the purchase
 * groups and keeps the response in mInfo. The "重新填报" button then passes mInfo and workOrderFlag on
 * to FeedbackWriteActivity.
 */
package com.welvivik.hy.station.activity.workorder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.Group;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.workorder.adapter.FeedbackWriteGvAdapter;
import com.blankj.utilcode.util.ToastUtils;
import com.telbelix.entity.FeedbackGoodsInfo;
import com.telbelix.entity.FeedbackGoodsListInfo;
import com.telbelix.entity.FeedbackOrderInfo;
import com.telbelix.entity.MaterialInfo;
import com.telbelix.entity.WorkOrderFlag;
import com.telbelix.presenter.QueryFeedbackGoodsListImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：回单审核界面-驳回界面
 */
public class FeedBackRejectActivity extends AppBaseActivity implements QueryFeedbackGoodsListImpl.QueryFeedbackGoodsListCallBack {

    private WorkOrderFlag workOrderFlag;
    private ProgressBar mProgressBar;
    private QueryFeedbackGoodsListImpl mQueryFeedbackGoodsList;
    /**
     * Last successful query response; null until queryFeedbackGoodsListSuccess receives a non-null
     * info.
     */
    private FeedbackGoodsListInfo mInfo;
    private TextView mTvDindanhao;
    private TextView mTvSuxin;
    private TextView mTvBohuiyuanyinV;
    private FeedbackWriteGvAdapter mGvAdapter;
    private TextView mTvCaigoufangshi;
    private TextView mTvSouhuodizhi;
    private TextView mTvLianxiren;
    private TextView mTvDianhua;
    private Group mGrCaigoufangshi;
    /**
     * Order passed in by the caller; its order id is the only input loadData sends to the query.
     */
    private FeedbackOrderInfo mFeedbackOrderInfo;
    private Group mGroup3;
    private Group mGrGroup3V;
    private TextView mTvOrderCode;
    private View mViewLineProcurement;

    @Override public void onCreate(Bundle savedInstanceState)
    {
        // The layout is set before super.onCreate, so any view lookup made while the base class
        // sets up finds this layout's views.
        setContentView(R.layout.activity_feedback_write);
        super.onCreate(savedInstanceState);
    }

    @Override protected void initVariables()
    {
        workOrderFlag = (WorkOrderFlag) getIntent().getSerializableExtra("workOrderFlag");
        mFeedbackOrderInfo = (FeedbackOrderInfo) getIntent().getSerializableExtra("FeedbackOrderInfo");
        mQueryFeedbackGoodsList = new QueryFeedbackGoodsListImpl(this, this);
        // Built here so initViews can attach it to the grid; rows are filled in later by the query
        // callback.
        mGvAdapter = new FeedbackWriteGvAdapter(this, 2);
    }

    @Override protected void initViews(Bundle savedInstanceState)
    {
        findViewById(R.id.gr_bianji).setVisibility(View.GONE);//隐藏编辑
        findViewById(R.id.group_et).setVisibility(View.GONE);//隐藏输入框组
        findViewById(R.id.et_orderCodeValue).setVisibility(View.GONE);//隐藏输入框值
        findViewById(R.id.tv_orderAttributeValue).setVisibility(View.GONE);//隐藏属性tv
        findViewById(R.id.xc_orderAttributeValue).setVisibility(View.GONE);//隐藏属性箭头
        mViewLineProcurement = findViewById(R.id.view_line_procurement);

        mTvOrderCode = (TextView) findViewById(R.id.tv_orderCode);
        mGrGroup3V = (Group) findViewById(R.id.gr_group3V);
        // Hidden from the start; only purchase ways "2" and "3" show it again once data arrives.
        mGrGroup3V.setVisibility(View.GONE);
        mGrCaigoufangshi = (Group) findViewById(R.id.gr_caigoufangshi);
        mGroup3 = (Group) findViewById(R.id.group3);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mTvDindanhao = (TextView) findViewById(R.id.tv_dindanhao);
        mTvSuxin = (TextView) findViewById(R.id.tv_suxin);
        mTvCaigoufangshi = (TextView) findViewById(R.id.tv_caigoufangshi);
        mTvSouhuodizhi = (TextView) findViewById(R.id.tv_souhuodizhi);
        mTvLianxiren = (TextView) findViewById(R.id.tv_lianxiren);
        mTvDianhua = (TextView) findViewById(R.id.tv_dianhua);
        mTvBohuiyuanyinV = (TextView) findViewById(R.id.tv_bohuiyuanyin_v);
        GridView gv = (GridView) findViewById(R.id.gv);
        gv.setAdapter(mGvAdapter);
        Button btnSubmit = (Button) findViewById(R.id.btn_submit);
        // The shared layout's submit button is relabelled and reused to restart filling in the
        // order.
        btnSubmit.setText("重新填报");
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(FeedBackRejectActivity.this, FeedbackWriteActivity.class);
                intent.putExtra("workOrderFlag", workOrderFlag);
                // Carries mInfo, which stays null if the button is pressed before a query
                // succeeds; finish() then removes this screen so back does not return to it.
                intent.putExtra("FeedbackGoodsListInfo", mInfo);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v)
            {
                finish();
            }
        });
    }

    @Override protected void loadData()
    {
        mProgressBar.setVisibility(View.VISIBLE);
        // Needs the "FeedbackOrderInfo" extra to be present, since its order id is read here with
        // no null check.
        mQueryFeedbackGoodsList.queryFeedbackGoodsList(userInfo.getToken(), mFeedbackOrderInfo.getOrderId());
    }

    @Override public void queryFeedbackGoodsListSuccess(FeedbackGoodsListInfo info)
    {
        mProgressBar.setVisibility(View.GONE);
        // A null info only hides the progress bar and leaves every field empty.
        if (info != null) {
            mInfo = info;
            // Order level is 1-based into this array: "1" gives 特急, "2" gives index 1 (紧急), "3"
            // gives 正常; any other or non-numeric level throws here.
            String[] jiBie = "特急,紧急,正常".split(",");
            mTvDindanhao.setText(info.getOrderCode());
            mTvSuxin.setText(jiBie[Integer.parseInt(info.getOrderLevel()) - 1]);
            mTvBohuiyuanyinV.setText(info.getVerifyComment());

            // An empty or missing goods list leaves the grid adapter's data unchanged.
            if (info.getList() != null && info.getList().size() != 0) {
                List<MaterialInfo> materialInfoList = new ArrayList<>();
                for (FeedbackGoodsInfo data : info.getList()) {
                    // Each goods row is reduced to code, name and count, the fields the grid
                    // shows.
                    materialInfoList.add(new MaterialInfo(data.getGoodsCode(), data.getGoodsName(), data.getGoodsCnt()));
                }
                mGvAdapter.setData(materialInfoList);
            }

            //采购信息
            String purchaseWay = info.getPurchaseWay();
            // Ways "1" to "3" show purchase way, address, contact and phone; way "1" hides group3,
            // while "2" and "3" show it and hide the order code. Any other value hides all three
            // groups. purchaseWay must be non-null here.
            if (purchaseWay.equals("1") || purchaseWay.equals("2") || purchaseWay.equals("3")) {
                mTvCaigoufangshi.setText(info.getPurchaseWayName());
                mTvSouhuodizhi.setText(info.getReceivingAddress());
                mTvLianxiren.setText(info.getContactPerson());
                mTvDianhua.setText(info.getContactPhone());
                mGrCaigoufangshi.setVisibility(View.VISIBLE);
                if (purchaseWay.equals("1")) {
                    mGroup3.setVisibility(View.GONE);
                    mGrGroup3V.setVisibility(View.GONE);
                } else {
                    // For ways "2" and "3" the order code label and value are hidden and the
                    // procurement divider turns transparent, so no empty row with a line remains.
                    mTvOrderCode.setVisibility(View.GONE);
                    mTvDindanhao.setVisibility(View.GONE);
                    mViewLineProcurement.setBackgroundColor(Color.TRANSPARENT);
                    mGroup3.setVisibility(View.VISIBLE);
                    mGrGroup3V.setVisibility(View.VISIBLE);
                }
            } else {
                mGrCaigoufangshi.setVisibility(View.GONE);
                mGroup3.setVisibility(View.GONE);
                mGrGroup3V.setVisibility(View.GONE);
            }
        }
    }

    @Override public void queryFeedbackGoodsListFail(int resultCode, String errorMessage)
    {
        mProgressBar.setVisibility(View.GONE);
        // The fields keep whatever they showed before, empty on the first load; only the error
        // message is shown.
        ToastUtils.showShort(errorMessage);
    }

}
