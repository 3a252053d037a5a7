/*
 * Lists the work orders that can be linked to a coupon grant and hands the one the user taps back
 * to the caller. The caller passes a Grant under KEY_GRANT, and its VIN, the user's token and the
 * station's server id go to a query-order-list presenter. That presenter reports back through
 * queryOrderListSuccess or queryOrderListFail. A result hides the spinner and then either shows
 * the empty text or gives the list to MyAdapter. Tapping a row puts that row's work-order code
 * under KEY_ORDERCODE in a RESULT_OK result and closes the screen.
 */
package com.welvivik.hy.station.activity.coupon.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.view.custom.RotateTextView;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.blankj.utilcode.util.ToastUtils;
import com.telbelix.entity.coupon.Grant;
import com.telbelix.entity.coupon.QueryOrderInfo;
import com.telbelix.entity.coupon.QueryOrderListInfoList;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.coupon.QueryOrderListImpl;

import java.util.List;

/**
 * 待关联工单
 */

public class OrderNumSelectActivity extends AppBaseActivity implements View.OnClickListener, QueryOrderListImpl.QueryOrderListCallBack {

    /**
     * Extra name under which the opening screen passes the serializable Grant;
     * CouponExchangeActivity uses it when starting this screen.
     */
    public static final String KEY_GRANT = "Grant";
    /**
     * Extra name of the work-order code put in the result intent; CouponExchangeActivity reads it
     * in onActivityResult.
     */
    public static final String KEY_ORDERCODE = "orderCode";

    private static final String TAG = "OrderNumSelectActivity";
    private ProgressBar mProgressBar;
    private RecyclerView mRv;
    private TextView mTvEmpty;
    private MyAdapter mMyAdapter;
    private Grant grant;
    private BasePresenter.QueryOrderListPresenter mQueryOrderListPresenter;

    @Override
    protected void initVariables() {
        // The grant read here is what loadData later takes the VIN from, so the list only holds
        // orders for that vehicle.
        grant = (Grant) getIntent().getSerializableExtra(KEY_GRANT);
        // The activity is both the context and the callback, so results come back through
        // queryOrderListSuccess and queryOrderListFail.
        mQueryOrderListPresenter = new QueryOrderListImpl(this, this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mRv = (RecyclerView) findViewById(R.id.rv);
        // The adapter starts with no list, so getItemCount reports 0 and nothing is drawn until
        // setData runs.
        mMyAdapter = new MyAdapter();
        mRv.setAdapter(mMyAdapter);
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

    }

    @Override
    protected void loadData() {
        // Concatenating with an empty string turns the server station id into the String the
        // presenter takes.
        mQueryOrderListPresenter.queryOrderList(userInfo.getToken(), "" + myApplication.getStationInfo().getServerStationId(), grant.getVin());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so view lookups made during the base class's
        // creation already find these views.
        setContentView(R.layout.activity_order_num_select);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
        }
    }

    @Override
    public void queryOrderListSuccess(QueryOrderListInfoList infoList) {
        mProgressBar.setVisibility(View.GONE);
        // A null result or a zero-size list hides the RecyclerView and shows the empty text
        // instead.
        if (infoList == null || infoList.getList().size() == 0) {
            mRv.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            // With data, only the empty text is hidden; the RecyclerView was never hidden on this
            // path, so it stays visible.
            mTvEmpty.setVisibility(View.GONE);
            mMyAdapter.setData(infoList.getList());
        }
    }

    @Override
    public void queryOrderListFail(int resultCode, String message) {
        // On failure the spinner goes away and the server message is toasted; the list stays empty
        // and no retry is made.
        mProgressBar.setVisibility(View.GONE);
        ToastUtils.showShort(message);
    }


    /**
     * Feeds work orders to the RecyclerView, creating a MyHolder per row and letting the holder do
     * all binding.
     */
    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Held by reference, not copied, and null until setData is first called.
         */
        private List<QueryOrderInfo> mDataList;

        /**
         * Swaps in the new list and redraws every row with notifyDataSetChanged.
         */
        public void setData(List<QueryOrderInfo> dataList) {
            mDataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated from item_work_order with no parent view.
            return new MyHolder(View.inflate(OrderNumSelectActivity.this, R.layout.item_work_order, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((MyHolder) holder).setData(mDataList.get(position), position);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the RecyclerView can be drawn before any data
            // arrives.
            return mDataList == null ? 0 : mDataList.size();
        }
    }

    /**
     * Binds one work order to a row and turns a tap on the row into the screen's result.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        private int mPosition;
        /**
         * Replaced on every bind, so a recycled holder always refers to the order it is currently
         * showing.
         */
        private QueryOrderInfo mData;
        private LinearLayout mViewAddress;
        private LinearLayout mViewCar;
        private RotateTextView mTvMessage;
        private TextView mTvOrder;
        private TextView mTvTime;
        private ImageView mIvVip;
        private View mVLine;
        private ImageView mIvWorkOrderIcon;

        MyHolder(View itemView) {
            super(itemView);
            mViewAddress = (LinearLayout) itemView.findViewById(R.id.view_addr);
            mViewCar = (LinearLayout) itemView.findViewById(R.id.view_car);
            mTvMessage = (RotateTextView) itemView.findViewById(R.id.tv_message);
            mTvOrder = (TextView) itemView.findViewById(R.id.tv_order);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mIvVip = (ImageView) itemView.findViewById(R.id.iv_vip);
            mVLine = itemView.findViewById(R.id.v_line);
            mIvWorkOrderIcon = (ImageView) itemView.findViewById(R.id.iv_work_order_icon);
            // The listener is attached once per holder but reads mData at click time, so it
            // returns the code of whichever order is bound then.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra(KEY_ORDERCODE, mData.getWoCode());
                    // The result goes to the screen that called startActivityForResult, which
                    // copies the code into its order field.
                    setResult(RESULT_OK, intent);
                    finish();
                    LogUtils.logd(TAG, "返回::" + mData.getWoCode());
                }
            });
        }

        public void setData(QueryOrderInfo data, int position) {
            // The separator line is hidden on every row of this list.
            mVLine.setVisibility(View.INVISIBLE);
            mPosition = position;
            mData = data;
            mTvOrder.setText(mData.getWoCode());

            mTvTime.setText("接车时间：" + mData.getReceiveCarDate());
            // The icon view is reused to show a right arrow, and the address and car sections are
            // hidden for this list.
            mIvVip.setImageDrawable(getResources().getDrawable(R.drawable.icon_right_arrow));
            mIvVip.setVisibility(View.VISIBLE);
            mViewAddress.setVisibility(View.GONE);
            mViewCar.setVisibility(View.GONE);
            // The order source is parsed from a string; a non-numeric value throws
            // NumberFormatException. Values 1 to 4 each set a label, and 2 and 4 give the same
            // label. Any other value sets no text, so the label keeps what it held before.
            int orderWay = Integer.parseInt(mData.getOrderWay());
            if (orderWay == 1) {
                mTvMessage.setText("客服");
            }
            if (orderWay == 2) {
                mTvMessage.setText("司机");
            }
            if (orderWay == 3) {
                mTvMessage.setText("服务站");
            }
            if (orderWay == 4) {
                mTvMessage.setText("司机");
            }
            // The icon depends on both woType and maintainWay. For example, woType 1 with
            // maintainWay 2 shows in_care, and woType 2 with maintainWay 3 shows out_repair_care.
            // Combinations outside 1–2 by 1–3 leave the icon unchanged.
            int woType = Integer.parseInt(mData.getWoType());
            int maintainWay = Integer.parseInt(mData.getMaintainWay());
            if (woType == 1 && maintainWay == 1) {
                mIvWorkOrderIcon.setImageResource(R.drawable.in_repair);
            }
            if (woType == 1 && maintainWay == 2) {
                mIvWorkOrderIcon.setImageResource(R.drawable.in_care);
            }
            if (woType == 1 && maintainWay == 3) {
                mIvWorkOrderIcon.setImageResource(R.drawable.in_repair_care);
            }
            if (woType == 2 && maintainWay == 1) {
                mIvWorkOrderIcon.setImageResource(R.drawable.out_repair);
            }
            if (woType == 2 && maintainWay == 2) {
                mIvWorkOrderIcon.setImageResource(R.drawable.out_care);
            }
            if (woType == 2 && maintainWay == 3) {
                mIvWorkOrderIcon.setImageResource(R.drawable.out_repair_care);
            }


        }

    }
}
