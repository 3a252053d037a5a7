/*
 * Lists feedback orders in a RecyclerView and opens a detail screen when one is tapped. setData
 * replaces the list and redraws. Each holder fills its text views from one FeedbackOrderInfo,
 * mapping numeric level and status codes onto fixed label arrays. A tap sends rejected orders
 * (status "2") to FeedBackRejectActivity together with the work order held by the hosting
 * FeedbackListActivity, and any other order to FeedBackPassActivity with its id and status.
 */
package com.welvivik.hy.station.activity.workorder.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.workorder.FeedBackPassActivity;
import com.welvivik.hy.station.activity.workorder.FeedBackRejectActivity;
import com.welvivik.hy.station.activity.workorder.FeedbackListActivity;
import com.telbelix.entity.FeedbackOrderInfo;

import java.util.List;

public class FeedBackListRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mActivity;
    private List<FeedbackOrderInfo> mInfoList;

    public FeedBackListRvAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(View.inflate(mActivity, R.layout.item_feedback_write, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyHolder) holder).setData(mInfoList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list, before setData is called, gives an empty list.
        return mInfoList == null ? 0 : mInfoList.size();
    }

    public void setData(List<FeedbackOrderInfo> infoList) {
        mInfoList = infoList;
        notifyDataSetChanged();
    }

    private class MyHolder extends RecyclerView.ViewHolder {

        private TextView mTvDindanhaoV;
        private TextView mTvYujidaodaV;
        private TextView mTvDindanhao;
        private TextView mTvJibie;
        private TextView mTvZuangtai;
        private FeedbackOrderInfo mData;
        private int position;


        MyHolder(View itemView) {
            super(itemView);
            mTvDindanhaoV = itemView.findViewById(R.id.tv_dindanhao_v);
            mTvYujidaodaV = itemView.findViewById(R.id.tv_yujidaoda_v);
            mTvDindanhao = itemView.findViewById(R.id.tv_dindanhao);
            mTvJibie = itemView.findViewById(R.id.tv_jibie);
            mTvZuangtai = itemView.findViewById(R.id.tv_zuangtai);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("FeedbackOrderInfo", mData);
                    // The cast to FeedbackListActivity means this branch requires the adapter to
                    // have been created with that activity; its public workOrderFlag field is
                    // forwarded.
                    if (mData.getOrderStatus().equals("2")) {
                        intent.setClass(mActivity, FeedBackRejectActivity.class);
                        intent.putExtra("workOrderFlag", ((FeedbackListActivity) mActivity).workOrderFlag);
                    } else {
                        // The pass screen receives the id and status as separate extras as well as
                        // the whole order object put above.
                        intent.putExtra("OrderId", mData.getOrderId());
                        intent.putExtra("OrderStatus", mData.getOrderStatus());
                        intent.setClass(mActivity, FeedBackPassActivity.class);
                    }
                    mActivity.startActivity(intent);

                }
            });
        }

        public void setData(FeedbackOrderInfo feedbackOrderInfo, int position) {
            // Codes are 1-based: level "1" to "3" and status "1" to "5" index these arrays after
            // subtracting one, so status "3" picks ZTai[2]. A non-numeric code throws
            // NumberFormatException, and one outside those ranges throws
            // ArrayIndexOutOfBoundsException.
            String[] JiBie = {"特急", "紧急", "正常"};
            String[] ZTai = {"待审核", "驳回", "待处理", "处理中", "已完成"};
            mData = feedbackOrderInfo;
            this.position = position;
            if (mData!=null){
                // Only orders whose purchase way name equals this fixed string show an
                // order-number label with the order code; for others the purchase way name itself
                // becomes the label and the value is cleared.
                if (mData.getPurchaseWayName().equals("SPM采购")){
                    mTvDindanhao.setText("订单号：");
                    mTvDindanhaoV.setText(mData.getOrderCode());
                }else {
                    mTvDindanhao.setText(mData.getPurchaseWayName());
                    mTvDindanhaoV.setText("");
                }
                mTvYujidaodaV.setText(mData.getExpectArriveTime());
                mTvJibie.setText(JiBie[Integer.parseInt(mData.getOrderLevel())-1]);
                mTvZuangtai.setText(ZTai[Integer.parseInt(mData.getOrderStatus()) - 1]);
            }
        }
    }
}
