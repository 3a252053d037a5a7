/*
 * Displays the materials (MatterInfo) attached to a repair work order as RecyclerView rows, with
 * labels and visible parts chosen by the host activity's dealWay. The list is shared with
 * WorkOrderRepairActivity: refresh stores the same reference in both the adapter and the
 * activity's matterInfoList field, so deletions made here are seen there. Each row's delete button
 * removes its entry and redraws the list. The edit button opens AddSuppliesActivity for that entry
 * under request code 1010, passing the vin and work order codes given to the constructor.
 */
package com.welvivik.hy.station.activity.workorder.adapter;

import android.content.Intent;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.workorder.AddSuppliesActivity;
import com.welvivik.hy.station.activity.workorder.WorkOrderRepairActivity;
import com.welvivik.hy.station.activity.workorder.constants.MaintenanceWay;
import com.blankj.utilcode.util.ObjectUtils;
import com.telbelix.entity.MatterInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SuppliesRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The host activity supplies the RecyclerView, the dealWay that picks each row's layout, the
     * shared list field and checkHasDutyMantence.
     */
    private WorkOrderRepairActivity mActivity;

    public SuppliesRvAdapter(WorkOrderRepairActivity activity, String vinCode, String woCode) {
        this.mActivity = activity;
        this.mVinCode = vinCode;
        this.mWoCode = woCode;
    }

    /**
     * Null until the first refresh; getItemCount treats null as zero rows, so no row is bound
     * before data arrives.
     */
    private List<MatterInfo> mMatterInfoList;
    private String mVinCode;
    private String mWoCode;

    /**
     * On null this returns a new empty list that is not stored, so anything a caller adds to it is
     * never shown.
     */
    public List<MatterInfo> getMatterInfoList() {
        if (mMatterInfoList == null)
            return new ArrayList<>();
        else
            return mMatterInfoList;
    }

    /**
     * Makes the list visible when the first data arrives, hands the same list object to both
     * adapter and activity, then redraws every row.
     */
    public void refresh(List<MatterInfo> matterInfoList) {
        if (mActivity.getRvSupplies().getVisibility() == View.GONE) {
            mActivity.getRvSupplies().setVisibility(View.VISIBLE);
        }
        this.mMatterInfoList = matterInfoList;
        mActivity.matterInfoList = matterInfoList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without attaching to the parent because RecyclerView adds them itself.
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_supplies, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyHolder) holder).setData(mMatterInfoList.get(position));
    }

    @Override
    public int getItemCount() {
        // ObjectUtils.isEmpty covers both a null and an empty list.
        return ObjectUtils.isEmpty(mMatterInfoList) ? 0 : mMatterInfoList.size();
    }

    /**
     * Set to the row index on every delete or edit tap; it is public so the activity can read
     * which row was last acted on.
     */
    public int position;

    /**
     * Looks up the row's views once; setData sets visibility again on every bind because recycled
     * rows keep their earlier state.
     */
    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mTvTitleName;
        TextView mTemp_tv_2;
        TextView mTemp_tv_3;
        TextView mTemp_tv_4;
        TextView mTv_code_old;
        TextView mTv_name_old;
        TextView mTv_code_new;
        TextView mTv_name_new;
        TextView mTv_num;
        TextView mTv_yes_or_no;
        EditText mEt_info;
        Group mGroup;
        View group_zry;

        MyHolder(View itemView) {
            super(itemView);

            mTvTitleName = itemView.findViewById(R.id.tv_title_name);
            mTemp_tv_2 = itemView.findViewById(R.id.temp_tv_2);
            mTemp_tv_3 = itemView.findViewById(R.id.temp_tv_3);
            mTemp_tv_4 = itemView.findViewById(R.id.temp_tv_4);
            mTv_code_old = itemView.findViewById(R.id.tv_code_old);
            mTv_name_old = itemView.findViewById(R.id.tv_name_old);
            mTv_code_new = itemView.findViewById(R.id.tv_code_new);
            mTv_name_new = itemView.findViewById(R.id.tv_name_new);
            mTv_num = itemView.findViewById(R.id.tv_num);
            mTv_yes_or_no = itemView.findViewById(R.id.tv_yes_or_no);
            mEt_info = itemView.findViewById(R.id.et_info);
            mGroup = itemView.findViewById(R.id.group);
            group_zry = itemView.findViewById(R.id.group_zry);

            // 删除编辑控制
            itemView.findViewById(R.id.tv_delete).setOnClickListener(this);
            itemView.findViewById(R.id.tv_edit).setOnClickListener(this);
        }

        public void setData(MatterInfo matterInfo) {

            View group_gzj = itemView.findViewById(R.id.group_gzj);
            View group_gzj_1 = itemView.findViewById(R.id.group_gzj_1);


            // Titles are one-based, so position 0 shows 物料1 and position 2 shows 物料3.
            mTvTitleName.setText("物料" + (getAdapterPosition() + 1));
            ((TextView) itemView.findViewById(R.id.tv_gzj)).setText(matterInfo.getOldUniqueCode());
            ((TextView) itemView.findViewById(R.id.tv_gzj_1)).setText(matterInfo.getNewUniqueCode());
            // In change repair both old and new material are shown. Each barcode row (tv_gzj for
            // the old code, tv_gzj_1 for the new) appears only when its code is non-empty, so one
            // or two barcodes may show.
            if (ObjectUtils.equals(mActivity.dealWay, MaintenanceWay.CHANGEREPAIR)) {
                mGroup.setVisibility(View.VISIBLE);
                mTemp_tv_2.setText("新物料编号");
                mTemp_tv_3.setText("新物料名称");
                mTemp_tv_4.setText("更换数量");
                mTv_code_old.setText(matterInfo.getOldMatterCode());
                mTv_name_old.setText(matterInfo.getOldMatterName());
                mTv_code_new.setText(matterInfo.getNewMatterCode());
                mTv_name_new.setText(matterInfo.getNewMatterName());
                // 更换区故障件条码可以上传⼀个，也可以上传两个，上传时根据有⽆判断是否显示
                if (matterInfo.getOldUniqueCode().isEmpty()) {
                    // 上传的故障件为空，隐藏
                    group_gzj.setVisibility(View.GONE);
                } else {
                    group_gzj.setVisibility(View.VISIBLE);
                }
                if (matterInfo.getNewUniqueCode().isEmpty()) {
                    group_gzj_1.setVisibility(View.GONE);
                } else {
                    group_gzj_1.setVisibility(View.VISIBLE);
                }
            } else {
                // Outside change repair only the single barcode row tv_gzj_1 can appear; the
                // old/new group and the old barcode row are hidden.
                mGroup.setVisibility(View.GONE);
                group_gzj.setVisibility(View.GONE);


                if (ObjectUtils.equals(mActivity.dealWay, MaintenanceWay.DIRECTREPAIR)) {
                    // 直接维修
                    mTemp_tv_2.setText("物料编号");
                    mTemp_tv_3.setText("物料名称");
                    mTemp_tv_4.setText("数量");
                    // Direct repair has only one material, so the old material's code, name and
                    // barcode are written into the "new" views that stay visible.
                    mTv_code_new.setText(matterInfo.getOldMatterCode());
                    mTv_name_new.setText(matterInfo.getOldMatterName());
                    if (matterInfo.getOldUniqueCode().isEmpty()) {
                        // 上传的故障件为空，隐藏
                        group_gzj_1.setVisibility(View.GONE);
                    } else {
                        group_gzj_1.setVisibility(View.VISIBLE);
                    }
                    ((TextView) itemView.findViewById(R.id.tv_gzj_1)).setText(matterInfo.getOldUniqueCode());
                } else if (ObjectUtils.equals(mActivity.dealWay, MaintenanceWay.ADDREPAIR)) {
                    // 加装件维修
                    mTemp_tv_2.setText("新物料编号");
                    mTemp_tv_3.setText("新物料名称");
                    mTemp_tv_4.setText("更换数量");
                    // Add-on repair shows the new material and its new barcode in that same single
                    // row.
                    mTv_code_new.setText(matterInfo.getNewMatterCode());
                    mTv_name_new.setText(matterInfo.getNewMatterName());
                    // 更换区故障件条码可以上传⼀个，也可以上传两个，上传时根据有⽆判断是否显示
                    if (matterInfo.getNewUniqueCode().isEmpty()) {
                        // 上传的故障件为空，隐藏
                        group_gzj_1.setVisibility(View.GONE);
                    } else {
                        group_gzj_1.setVisibility(View.VISIBLE);
                    }
                    ((TextView) itemView.findViewById(R.id.tv_gzj_1)).setText(matterInfo.getNewUniqueCode());
                }
            }
            mTv_num.setText(matterInfo.getNum());
            // A duty flag of "1" shows 是 and "2" shows 否.
            if (matterInfo.getDutyMantence().equals("1")) {
                mTv_yes_or_no.setText("是");
            } else if (matterInfo.getDutyMantence().equals("2")) {
                mTv_yes_or_no.setText("否");
            }
            // 维修方式为加装件维修的时候，⽆责任⼈信息项。
            if (ObjectUtils.equals(mActivity.dealWay, MaintenanceWay.ADDREPAIR)) {
                // The responsibility row is hidden for add-on repair and shown for every other
                // way.
                group_zry.setVisibility(View.GONE);
            } else {
                group_zry.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the current index, so it stays correct after earlier rows
            // have been deleted.
            position = getAdapterPosition();
            switch (v.getId()) {
                case R.id.tv_delete:
                    // 删除物料
                    List<MatterInfo> tempList = new ArrayList<>();
                    // Picks the one element at the clicked index; removeAll then takes it out of
                    // the list shared with the activity.
                    for (int i = 0; i < mMatterInfoList.size(); i++) {
                        if (i == getAdapterPosition()) {
                            tempList.add(mMatterInfoList.get(i));
                            break;
                        }
                    }
                    mMatterInfoList.removeAll(tempList);
                    // refresh links the list again and calls notifyDataSetChanged, which also
                    // renumbers the titles of the rows below.
                    refresh(mMatterInfoList);
                    mActivity.matterInfoList = mMatterInfoList;
                    break;
                // Opens AddSuppliesActivity with the clicked MatterInfo passed as Serializable,
                // plus dealWay, vin, work order code and the activity's duty flag. The result
                // returns to the activity under request code 1010.
                case R.id.tv_edit:
                    // 跳转编辑页面
                    mActivity.startActivityForResult(new Intent(mActivity, AddSuppliesActivity.class)
                            .putExtra("disposeType", mActivity.dealWay)
                            .putExtra("vinCode", mVinCode)
                            .putExtra("woCode", mWoCode)
                            .putExtra("hasDutyMantence", mActivity.checkHasDutyMantence())
                            .putExtra("MatterInfo", (Serializable) mMatterInfoList.get(getAdapterPosition()))
                        , 1010);
                    break;
            }
        }
    }
}
