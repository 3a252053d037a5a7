/*
 * Binds a list of RepairItemDetailInfo records into rows of the item_repair_item layout. Each row
 * shows the record's code and name, a status label with matching buttons, and an A/B/C level
 * badge, with its background and divider lines chosen by where the row sits in the list. Taps on a
 * row or its two buttons open ActiveServiceActivity or RepairItemDetailActivity, passing the
 * record and one WorkOrderFlag that every row shares. The list shows nothing until setData is
 * called, because getItemCount returns 0 for a null list.
 */
package com.welvivik.hy.station.activity.workorder.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.workorder.ActiveServiceActivity;
import com.welvivik.hy.station.activity.workorder.RepairItemDetailActivity;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.telbelix.entity.RepairItemDetailInfo;
import com.telbelix.entity.WorkOrderFlag;

import java.util.List;

public class InitiativeServiceRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<RepairItemDetailInfo> mData;
    /**
     * Shared by every row. A tdsOrderType of "2" locks the reject button, and each launch writes
     * an active-service tag onto this same object before it is passed on.
     */
    private WorkOrderFlag mWorkOrderFlag;

    public InitiativeServiceRvAdapter(Context context, WorkOrderFlag workOrderFlag) {
        mContext = context;
        mWorkOrderFlag = workOrderFlag;
    }


    /**
     * Keeps the caller's list reference and redraws every row. A null or empty list yields zero
     * rows.
     */
    public void setData(List<RepairItemDetailInfo> list) {
        mData = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_repair_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyHolder) holder).setData(mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        // ObjectUtils.isEmpty treats null as empty, so binding is never asked for a row before
        // setData supplies a list.
        return ObjectUtils.isEmpty(mData) ? 0 : mData.size();
    }

    /**
     * Row holder that also acts as the click listener for the whole row and both of its buttons.
     * It caches the bound record and its index so that onClick can pass them on.
     */
    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mTv_processMode, mTv_currentState, mTv_edit, mTv_delete;
        View v_line, line, view_line, rl_content;
        int mPosition;//当前data的索引
        RepairItemDetailInfo mData;//当前data实体类

        TextView tv_itemType, tv_processModeName, tv_finished, tv_fuwudengji, tv_level;


        MyHolder(View itemView) {
            super(itemView);
            mTv_processMode = (TextView) itemView.findViewById(R.id.tv_processMode);
            mTv_currentState = (TextView) itemView.findViewById(R.id.tv_currentState);
            mTv_edit = (TextView) itemView.findViewById(R.id.tv_edit);
            mTv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            v_line = itemView.findViewById(R.id.v_line);
            line = itemView.findViewById(R.id.line);
            view_line = itemView.findViewById(R.id.view_line);
            rl_content = itemView.findViewById(R.id.rl_content);
            tv_itemType = (TextView) itemView.findViewById(R.id.tv_itemType);
            tv_processModeName = (TextView) itemView.findViewById(R.id.tv_processModeName);

            tv_finished = (TextView) itemView.findViewById(R.id.tv_finished);
            tv_fuwudengji = (TextView) itemView.findViewById(R.id.tv_fuwudengji);
            tv_level = (TextView) itemView.findViewById(R.id.tv_fuwudengji_v);
        }

        public void setData(RepairItemDetailInfo data, int position) {
            // The listeners are set again on every bind. onClick tells the three views apart only
            // by their view id.
            itemView.setOnClickListener(this);
            mTv_edit.setOnClickListener(this);
            mTv_delete.setOnClickListener(this);
            mTv_delete.setText("拒绝");
            mTv_edit.setText("处理");

            // Order type "2" draws the reject button grey, and onClick ignores taps on it. Every
            // other order type gets the blue clickable style. Both branches use the same 16dp by
            // 4dp padding.
            if (mWorkOrderFlag.getTdsOrderType().equals("2")) {
                mTv_delete.setTextColor(ColorUtils.getColor(R.color.color_dddddd));
                mTv_delete.setGravity(Gravity.CENTER);
                mTv_delete.setBackgroundResource(R.drawable.shape_gray_bg_round);
                mTv_delete.setPadding(ConvertUtils.dp2px(16f), ConvertUtils.dp2px(4f), ConvertUtils.dp2px(16f), ConvertUtils.dp2px(4f));
            } else {
                mTv_delete.setTextColor(ColorUtils.getColor(R.color.text_blue_4db2ff));
                mTv_delete.setGravity(Gravity.CENTER);
                mTv_delete.setBackgroundResource(R.drawable.shape_blue_bg_round);
                mTv_delete.setPadding(ConvertUtils.dp2px(16f), ConvertUtils.dp2px(4f), ConvertUtils.dp2px(16f), ConvertUtils.dp2px(4f));
            }

            // Stored before changeItemUI runs, because that method reads both the index and the
            // record.
            mPosition = position;
            mData = data;

            changeItemUI();

            tv_processModeName.setText("服务项目");
            String name = "";
            String color = "#ff000000";
            // Maps the level code to a label and colour. For example, "2" becomes "B级" in #4db2ff.
            // Any other value leaves name empty.
            switch (data.activeLevel) {
                case "1":
                    name = "A级";
                    color = "#ff7b33";
                    break;
                case "2":
                    name = "B级";
                    color = "#4db2ff";
                    break;
                case "3":
                    name = "C级";
                    color = "#34b996";
                    break;
            }
            // Without a recognised level, the badge and its caption are both hidden, so a recycled
            // row does not keep an old badge.
            if (name.isEmpty()) {
                tv_level.setVisibility(View.GONE);
                tv_fuwudengji.setVisibility(View.GONE);
            } else {
                tv_level.setVisibility(View.VISIBLE);
                tv_fuwudengji.setVisibility(View.VISIBLE);
                tv_level.setText(name);
                tv_level.setTextColor(Color.parseColor(color));
            }
        }


        /**
         * Chooses the background and dividers from the row's position. With three rows, row 0 gets
         * the rounded top and the "主动服务项" header, row 1 is plain white, and row 2 gets the rounded
         * bottom with its divider hidden. It then applies the status-dependent views.
         */
        private void changeItemUI() {
            if (mPosition == 0) {
                rl_content.setBackground(mContext.getResources().getDrawable(R.drawable.bg_white_top));
                tv_itemType.setText("主动服务项");
                view_line.setVisibility(View.VISIBLE);
                tv_itemType.setVisibility(View.VISIBLE);
                v_line.setVisibility(View.VISIBLE);
            } else if (InitiativeServiceRvAdapter.this.mData.size() - 1 == mPosition) {
                rl_content.setBackground(mContext.getResources().getDrawable(R.drawable.bg_white_bottom));
                view_line.setVisibility(View.GONE);
                tv_itemType.setVisibility(View.GONE);
                v_line.setVisibility(View.INVISIBLE);
            } else {
                rl_content.setBackgroundColor(Color.parseColor("#ffffff"));
                view_line.setVisibility(View.GONE);
                tv_itemType.setVisibility(View.GONE);
                v_line.setVisibility(View.VISIBLE);
            }

            // A single row is both first and last, so it replaces the top background with the
            // fully rounded one.
            if (InitiativeServiceRvAdapter.this.mData.size() == 1) {
                rl_content.setBackground(mContext.getResources().getDrawable(R.drawable.bg_white));
                v_line.setVisibility(View.INVISIBLE);
            }


            if (mData != null) {
                mTv_processMode.setText(mData.activeCode + "-" + mData.activeName);

                // Status "1" (not submitted) shows the reject and process buttons. Statuses "2"
                // and "3" hide both buttons and show a finished label: "拒绝服务" for "2" and "完成服务"
                // for "3".
                switch (mData.status) {
                    case "1":
                        mTv_currentState.setText("未提交");
                        mTv_currentState.setTextColor(ColorUtils.getColor(R.color.orange_ff7b33));
                        tv_finished.setVisibility(View.GONE);
                        mTv_delete.setVisibility(View.VISIBLE);
                        mTv_edit.setVisibility(View.VISIBLE);
                        line.setVisibility(View.GONE);
                        v_line.setVisibility(View.VISIBLE);
                        break;

                    case "2":
                        mTv_currentState.setText("已提交");
                        mTv_currentState.setTextColor(Color.GREEN);
                        tv_finished.setText("拒绝服务");
                        tv_finished.setVisibility(View.VISIBLE);
                        mTv_delete.setVisibility(View.GONE);
                        mTv_edit.setVisibility(View.GONE);
                        line.setVisibility(View.VISIBLE);
                        v_line.setVisibility(View.GONE);
                        break;

                    case "3":
                        mTv_currentState.setText("已提交");
                        mTv_currentState.setTextColor(Color.GREEN);
                        tv_finished.setText("完成服务");
                        tv_finished.setVisibility(View.VISIBLE);
                        mTv_delete.setVisibility(View.GONE);
                        mTv_edit.setVisibility(View.GONE);
                        line.setVisibility(View.VISIBLE);
                        v_line.setVisibility(View.GONE);
                        break;
                }
            }
            // Runs last so the final row always hides both divider lines, even after the status
            // branch made one of them visible. For example, a single row with status "1" ends with
            // v_line invisible.
            if (InitiativeServiceRvAdapter.this.mData.size() - 1 == mPosition) {
                line.setVisibility(View.INVISIBLE);
                v_line.setVisibility(View.INVISIBLE);
            }
        }


        /**
         * Starts a screen chosen by which view was tapped. Before each launch, the record's
         * position field is set to the row index.
         */
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // Needed because mContext.startActivity may be called from a Context that is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            switch (v.getId()) {
                //处理
                case R.id.tv_edit:
                    intent.setClass(mContext, ActiveServiceActivity.class);
                    mData.position = mPosition;

                    intent.putExtra("mData", mData);
                    // Tag 2 on the shared flag marks this launch as processing the item.
                    mWorkOrderFlag.setActiveServiceTag(2);
                    intent.putExtra("workOrderFlag", mWorkOrderFlag);
                    mContext.startActivity(intent);
                    break;
                //拒绝
                case R.id.tv_delete:
                    // Locked order type: the grey reject button starts nothing.
                    if (mWorkOrderFlag.getTdsOrderType().equals("2")) {
                        break;
                    }
                    intent.setClass(mContext, ActiveServiceActivity.class);

                    mData.position = mPosition;

                    intent.putExtra("mData", mData);
                    // Tag 1 marks this launch as rejecting the item.
                    mWorkOrderFlag.setActiveServiceTag(1);
                    intent.putExtra("workOrderFlag", mWorkOrderFlag);
                    mContext.startActivity(intent);

                    break;
                //查看详情
                default:
                    // A status "1" record opens the same processing screen as the process button.
                    // Any other status opens the read-only detail screen with type 3 and tag 3.
                    if (mData.status.equals("1")) {
                        intent.setClass(mContext, ActiveServiceActivity.class);
                        mData.position = mPosition;

                        intent.putExtra("mData", mData);
                        mWorkOrderFlag.setActiveServiceTag(2);
                        intent.putExtra("workOrderFlag", mWorkOrderFlag);
                        mContext.startActivity(intent);
                    } else {
                        intent.setClass(mContext, RepairItemDetailActivity.class);
                        mData.position = mPosition;

                        intent.putExtra("mData", mData);
                        intent.putExtra("type", 3);
                        mWorkOrderFlag.setActiveServiceTag(3);
                        intent.putExtra("workOrderFlag", mWorkOrderFlag);
                        mContext.startActivity(intent);
                    }
                    break;
            }
        }

    }

}
