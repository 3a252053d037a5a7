/*
 * Lists a work order's repair items and lets the user edit, delete or view each one. Rows are
 * styled by position and labelled by item type: types 1 and 2 are not yet submitted, and type 3 is
 * submitted. getItemCount also switches the host RepairItemActivity between its empty-state
 * controls and its list controls. Deleting confirms through a dialog and then clears stored data:
 * preference keys for type 1, or database rows for type 2. It then removes the item from the
 * shared list and redraws, calling showHint on the activity when the list becomes empty.
 */
package com.welvivik.hy.station.activity.workorder.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miriza.common.view.MyMessageDialog;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.workorder.RepairItemActivity;
import com.welvivik.hy.station.activity.workorder.RepairItemDetailActivity;
import com.welvivik.hy.station.activity.workorder.WorkOrderRepairActivity;
import com.welvivik.hy.station.activity.workorder.constants.MaintenanceWay;
import com.welvivik.hy.station.db.OrmLiteDBHelper;
import com.welvivik.hy.station.db.RepairItemInfo;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.telbelix.entity.RepairItemDetailInfo;
import com.telbelix.entity.WorkOrderFlag;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RepairItemRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<RepairItemDetailInfo> mData;
    /**
     * Passed to the edit screen. onClick also updates its all-submitted flag before opening an
     * unsubmitted item.
     */
    private WorkOrderFlag mWorkOrderFlag;

    public RepairItemRvAdapter(Context context, WorkOrderFlag workOrderFlag) {
        mContext = context;
        mWorkOrderFlag = workOrderFlag;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_repair_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyHolder) holder).setData(mData.get(position), position);
    }

    /**
     * Besides returning the count, this toggles the host activity's views each time it is called,
     * so mContext must be a RepairItemActivity. An empty or null list hides the list and the end
     * and add buttons, and shows the large add button. mGroup is shown only when tdsOrderType is
     * not "2".
     */
    @Override
    public int getItemCount() {

        RepairItemActivity mContext1 = ((RepairItemActivity) mContext);
        if (mData == null || mData.size() == 0) {
            mContext1.mRv_repairItem.setVisibility(View.GONE);
            if (!mWorkOrderFlag.getTdsOrderType().equals("2")) {
                mContext1.mGroup.setVisibility(View.VISIBLE);
            }
            mContext1.mBtn_end.setVisibility(View.GONE);
            mContext1.mBtn_add.setVisibility(View.GONE);
            mContext1.mBtn_big_add.setVisibility(View.VISIBLE);
        } else {
            mContext1.mRv_repairItem.setVisibility(View.VISIBLE);
            mContext1.mGroup.setVisibility(View.GONE);
            mContext1.mBtn_end.setVisibility(View.VISIBLE);
            mContext1.mBtn_add.setVisibility(View.VISIBLE);
            mContext1.mBtn_big_add.setVisibility(View.GONE);
        }


        return mData != null ? mData.size() : 0;
    }

    /**
     * Holds the caller's list itself, so deleteItem's removals change that same list.
     * notifyDataSetChanged then leads to getItemCount refreshing the activity's controls.
     */
    public void setData(List<RepairItemDetailInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }


    /**
     * Removes every RepairItemInfo row whose repairItemId column equals the given id. It works
     * through the shared OrmLiteDBHelper DAO.
     */
    private void deleteDB(String repairItemId) {
        try {
            OrmLiteDBHelper ormLiteDBHelper = OrmLiteDBHelper.getInstance();
            Dao<RepairItemInfo, Integer> dao = ormLiteDBHelper.getDao(RepairItemInfo.class);

            DeleteBuilder<RepairItemInfo, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("repairItemId", repairItemId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtils.i(e);
        }
    }

    /**
     * Row holder that caches the bound record and its index. It handles clicks on the row, the
     * edit button and the delete button.
     */
    private class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mTv_processMode, mTv_currentState, mTv_edit, mTv_delete;
        View v_line, view_line, rl_content;
        int mPosition;//当前data的索引
        RepairItemDetailInfo mData;//当前data实体类
        TextView tv_itemType;

        MyHolder(View itemView) {
            super(itemView);
            mTv_processMode = (TextView) itemView.findViewById(R.id.tv_processMode);
            mTv_currentState = (TextView) itemView.findViewById(R.id.tv_currentState);
            mTv_edit = (TextView) itemView.findViewById(R.id.tv_edit);
            mTv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            v_line = itemView.findViewById(R.id.v_line);
            view_line = itemView.findViewById(R.id.view_line);
            tv_itemType = (TextView) itemView.findViewById(R.id.tv_itemType);
            rl_content = itemView.findViewById(R.id.rl_content);
        }

        public void setData(RepairItemDetailInfo data, int position) {
            mPosition = position;
            mData = data;
            // Position styling runs first. The type branches below then set the text and button
            // visibility.
            changeItemUI();
            if (mData != null) {

                // Types 1 and 2 share the same display. A non-zero remarkLastIndex is looked up in
                // MaintenanceWay as a string, so 2 becomes "2". Zero shows "未选择".
                if (mData.type == 1) {
                    if (mData.remarkLastIndex != 0) {
                        mTv_processMode.setText(MaintenanceWay.getMaintenanceWayByIndex(String.valueOf(mData.remarkLastIndex)).getName());
                    } else {
                        mTv_processMode.setText("未选择");
                    }
                    mTv_currentState.setText("未提交");
                    mTv_delete.setVisibility(View.VISIBLE);
                    mTv_edit.setVisibility(View.VISIBLE);
                }
                if (mData.type == 2) {
                    if (mData.remarkLastIndex != 0) {
                        mTv_processMode.setText(MaintenanceWay.getMaintenanceWayByIndex(String.valueOf(mData.remarkLastIndex)).getName());
                    } else {
                        mTv_processMode.setText("未选择");
                    }
                    mTv_currentState.setText("未提交");
                    mTv_delete.setVisibility(View.VISIBLE);
                    mTv_edit.setVisibility(View.VISIBLE);
                }
                // Submitted items show their repair item name, or "未选择" when it is empty, and hide
                // both buttons.
                if (mData.type == 3) {
                    if (ObjectUtils.isEmpty(mData.repairItemName)) {
                        mTv_processMode.setText("未选择");
                    } else {
                        mTv_processMode.setText(mData.repairItemName);
                    }
                    mTv_currentState.setText("已提交");
                    mTv_delete.setVisibility(View.GONE);
                    mTv_edit.setVisibility(View.GONE);
                }
            }

            // The colour follows the label just set: green for "已提交" and orange for anything else.
            if (mTv_currentState.getText().equals("已提交")) {
                mTv_currentState.setTextColor(Color.GREEN);
            } else {
                mTv_currentState.setTextColor(Color.parseColor("#ffff7b33"));
            }

            itemView.setOnClickListener(this);
            mTv_edit.setOnClickListener(this);
            mTv_delete.setOnClickListener(this);
        }


        /**
         * Same position rules as the list header layout. Row 0 gets the top background and the
         * "维修项" header, the last row gets the bottom background, and a one-item list gets the
         * fully rounded background with no divider.
         */
        private void changeItemUI() {
            if (mPosition == 0) {
                rl_content.setBackground(mContext.getResources().getDrawable(R.drawable.bg_white_top));
                tv_itemType.setText("维修项");
                view_line.setVisibility(View.VISIBLE);
                tv_itemType.setVisibility(View.VISIBLE);
                v_line.setVisibility(View.VISIBLE);
            } else if (RepairItemRvAdapter.this.mData.size() - 1 == mPosition) {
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

            if (RepairItemRvAdapter.this.mData.size() == 1) {
                rl_content.setBackground(mContext.getResources().getDrawable(R.drawable.bg_white));
                v_line.setVisibility(View.INVISIBLE);
            }
        }


        /**
         * The edit button and taps on unsubmitted rows both open WorkOrderRepairActivity with
         * fromType 3. Submitted rows open the detail screen instead, and delete asks for
         * confirmation first.
         */
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            switch (v.getId()) {
                //编辑
                case R.id.tv_edit:
                    intent.setClass(mContext, WorkOrderRepairActivity.class);
                    intent.putExtra("fromType", 3);
                    mData.position = mPosition;

                    intent.putExtra("mData", mData);
                    intent.putExtra("workOrderFlag", mWorkOrderFlag);
                    ActivityUtils.startActivity(intent);

                    break;
                //删除
                case R.id.tv_delete:
                    confirmDeleteDialog();
                    break;

                //查看详情
                default:
                    // A submitted item opens the detail view directly. It returns before the
                    // all-submitted check, so the shared flag is left unchanged.
                    if (mData.type == 3) {
                        LogUtils.i();
                        intent.setClass(mContext, RepairItemDetailActivity.class);
                        mData.position = mPosition;

                        intent.putExtra("mData", mData);
                        ActivityUtils.startActivity(intent);
                        return;
                    }
                    // Counts every row that is not type 3, including the tapped one. For example,
                    // types 1, 3 and 3 give a count of 1, which sets allSubmit to true. Types 1, 2
                    // and 3 give 2, which sets it to false.
                    int notSubmitCount = 0;  //未提交的维修项的数量
                    for (RepairItemDetailInfo repairItemDetailInfo : RepairItemRvAdapter.this.mData) {
                        if (repairItemDetailInfo.type != 3) {
                            notSubmitCount++;
                        }
                    }
                    if (notSubmitCount <= 1) {
                        // 如果此时未提交的数量不超过1个 那么把tag改为 true
                        mWorkOrderFlag.setAllSubmit(true);
                    } else {
                        mWorkOrderFlag.setAllSubmit(false);
                    }
                    intent.setClass(mContext, WorkOrderRepairActivity.class);
                    intent.putExtra("fromType", 3);
                    mData.position = mPosition;

                    intent.putExtra("mData", mData);
                    intent.putExtra("workOrderFlag", mWorkOrderFlag);
                    ActivityUtils.startActivity(intent);
                    break;
            }
        }


        /**
         * 弹窗是否确认删除
         */
        private void confirmDeleteDialog() {
            // Cancelable by back press or outside touch. Only confirmMethod deletes, and both
            // callbacks dismiss the dialog.
            final MyMessageDialog myDialog = new MyMessageDialog(mContext, R.style.myStyle);
            myDialog.setCancelable(true);
            myDialog.setCanceledOnTouchOutside(true);
            myDialog.setMessage("提示", "确认删除？", "确认", "取消", true);
            myDialog.show();
            myDialog.setListener(new MyMessageDialog.CustomInterface() {
                @Override
                public void confirmMethod() {
                    deleteItem();
                    myDialog.dismiss();
                }

                @Override
                public void cancelMethod() {
                    myDialog.dismiss();
                }
            });
        }

        /**
         * Clears the stored data for the item's type before removing it from the list. Type 3
         * items clear nothing here.
         */
        private void deleteItem() {
            if (mData.type == 1) {
                // Blanks the three photo-list preferences keyed by this item's woCode.
                SPStaticUtils.put(mData.woCode + "_repairAddPhotos", "");
                SPStaticUtils.put(mData.woCode + "_repairStatPhotos", "");
                SPStaticUtils.put(mData.woCode + "_repairZJAddPhotos", "");
            } else if (mData.type == 2) {
                deleteDB(mData.repairItemId);
            }

            // Collects only the element at mPosition. If mPosition is past the end, the temporary
            // list stays empty and nothing is removed.
            List<RepairItemDetailInfo> tempList = new ArrayList<>();
            for (int i = 0; i < RepairItemRvAdapter.this.mData.size(); i++) {
                if (i == mPosition) {
                    tempList.add(RepairItemRvAdapter.this.mData.get(i));
                    break;
                }
            }
            // removeAll drops every element that equals the collected item, not only the one at
            // mPosition.
            RepairItemRvAdapter.this.mData.removeAll(tempList);
            // Redraws the list. Through getItemCount, this also switches the activity to its
            // empty-state controls once no items are left.
            RepairItemRvAdapter.this.setData(RepairItemRvAdapter.this.mData);
            // After the last item is deleted, the activity is asked to show its hint.
            if (RepairItemRvAdapter.this.mData.size() == 0) {
                ((RepairItemActivity) mContext).showHint();
            }
        }
    }

}
