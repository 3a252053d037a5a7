/*
 * Keeps an editable list of MatterInfo materials for one work order and shows each as a card with
 * a title, repair method, codes, quantity and a yes/no field. The host changes rows through add,
 * modity and refresh. Each of these redraws the whole list with notifyDataSetChanged. On a card,
 * the delete button removes that row in place. The edit button reopens the row's MatterInfo in
 * AddSupplementSuppliesActivity for result, passing along the VIN and work-order codes given to
 * the constructor. Before either action runs, the clicked row index is stored in the public
 * position field, which is the index modity takes.
 */
package com.welvivik.hy.station.activity.workorder.supplementsupplies.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.workorder.supplementsupplies.AddSupplementSuppliesActivity;
import com.blankj.utilcode.util.ObjectUtils;
import com.telbelix.entity.MatterInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//完善配件列表适配器
public class SupplementAddAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Created once in the constructor and afterwards only changed in place, so the object returned
     * by getmMatterInfoList reflects later add, delete and refresh calls.
     */
    private List<MatterInfo> mMatterInfoList;
    private String mVinCode;
    private String mWoCode;
    /**
     * Row of the most recent edit or delete click, written in onClick; it is public, so it can be
     * read from outside the adapter.
     */
    public int position;
    /**
     * Held as an Activity rather than a plain Context because the edit button needs
     * startActivityForResult.
     */
    private Activity context;

    public SupplementAddAdapter(String vincode, String workOrderCode, Activity context) {
        this.mVinCode = vincode;
        mWoCode = workOrderCode;
        this.context = context;
        mMatterInfoList = new ArrayList<>();
    }

    /**
     * Returns the internal list itself, so changes made through it skip notifyDataSetChanged until
     * one of the adapter's own methods runs.
     */
    public List<MatterInfo> getmMatterInfoList() {
        return mMatterInfoList;
    }

    public void add(MatterInfo o) {
        mMatterInfoList.add(o);
        notifyDataSetChanged();
    }

    /**
     * A full redraw is needed because card titles come from adapter positions: deleting row 2 of 4
     * makes the old row 3 show 物料2. An index outside 0..size-1 makes List.remove throw
     * IndexOutOfBoundsException.
     */
    public void delete(int position) {
        mMatterInfoList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Replaces the entry at the given index under the same index range as delete, then redraws.
     */
    public void modity(int position, MatterInfo o) {
        mMatterInfoList.set(position, o);
        notifyDataSetChanged();
    }

    /**
     * Copies the given entries into the existing list instead of adopting it, so later changes to
     * the caller's list do not reach the adapter.
     */
    public void refresh(List<MatterInfo> matterInfoList) {
        mMatterInfoList.clear();
        mMatterInfoList.addAll(matterInfoList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_supplies, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myViewHolder = (MyHolder) holder;
        myViewHolder.setData(mMatterInfoList.get(position));
    }

    @Override
    public int getItemCount() {
        return ObjectUtils.isEmpty(mMatterInfoList) ? 0 : mMatterInfoList.size();
    }


    /**
     * One card per material; the holder is also the click listener for its delete and edit
     * buttons.
     */
    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTvTitleName;
        TextView mTemp_tv_2, mTemp_tv_3, mTemp_tv_4, mTemp_way;//用来区分不同的维修方式带来的显示不同
        TextView mTv_way;
        TextView mTv_code_old, mTv_name_old, mTv_code_new, mTv_name_new, mTv_num,mTv_yes_or_no;
        EditText mEt_info;
        Group mGroup;

        MyHolder(View itemView) {
            super(itemView);
            mTvTitleName = itemView.findViewById(R.id.tv_title_name);
            mTemp_tv_2 = itemView.findViewById(R.id.temp_tv_2);
            mTemp_tv_3 = itemView.findViewById(R.id.temp_tv_3);
            mTemp_tv_4 = itemView.findViewById(R.id.temp_tv_4);
            mTemp_way = itemView.findViewById(R.id.temp_way);
            mTv_way = itemView.findViewById(R.id.tv_way);
            mTv_code_old = itemView.findViewById(R.id.tv_code_old);
            mTv_name_old = itemView.findViewById(R.id.tv_name_old);
            mTv_code_new = itemView.findViewById(R.id.tv_code_new);
            mTv_name_new = itemView.findViewById(R.id.tv_name_new);
            mTv_num = itemView.findViewById(R.id.tv_num);
            mTv_yes_or_no = itemView.findViewById(R.id.tv_yes_or_no);
            mEt_info = itemView.findViewById(R.id.et_info);
            mGroup = itemView.findViewById(R.id.group);
            // In this adapter every card hides group_zry and shows group_way, so these are set
            // once when the holder is created rather than on each bind.
            itemView.findViewById(R.id.group_zry).setVisibility(View.GONE);
            itemView.findViewById(R.id.group_way).setVisibility(View.VISIBLE);

            // Both buttons route to onClick, which tells them apart by view id.
            itemView.findViewById(R.id.tv_delete).setOnClickListener(this);
            itemView.findViewById(R.id.tv_edit).setOnClickListener(this);
        }

        /**
         * The maintenance model decides which labels are used and which MatterInfo values go into
         * the shared text views. Model 2 fills both the old and the new slots. Models 1 and 3 fill
         * only the new slots, with old and new values respectively.
         */
        public void setData(MatterInfo matterInfo) {
            View group_gzj=itemView.findViewById(R.id.group_gzj);
            View group_gzj_1 = itemView.findViewById(R.id.group_gzj_1);
            // The number follows the row's current position, e.g. position 0 gives 物料1.
            mTvTitleName.setText("物料" + (getAdapterPosition() + 1));
            //给关重件设置数据
            ((TextView) (itemView.findViewById(R.id.tv_gzj))).setText(matterInfo.getOldUniqueCode());
            ((TextView) (itemView.findViewById(R.id.tv_gzj_1))).setText(matterInfo.getNewUniqueCode());

            // ObjectUtils.equals compares the model value with the boxed Integer 2.
            if (ObjectUtils.equals(matterInfo.getMaintenceModel(), 2)) {
                mGroup.setVisibility(View.VISIBLE);
                mTemp_tv_2.setText("新物料编号");
                mTemp_tv_3.setText("新物料名称");
                mTemp_tv_4.setText("更换数量");
                mTv_code_old.setText(matterInfo.getOldMatterCode());
                mTv_name_old.setText(matterInfo.getOldMatterName());
                mTv_code_new.setText(matterInfo.getNewMatterCode());
                mTv_name_new.setText(matterInfo.getNewMatterName());
                mTv_way.setText("换件维修");
                // Each key-part (关重件) row is shown only when its unique code is non-empty.
                if (matterInfo.getOldUniqueCode().isEmpty()) {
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
                mGroup.setVisibility(View.GONE);
                // Outside model 2, the old key-part row group_gzj is always hidden, so group_gzj_1
                // is the only key-part row that can appear.
                group_gzj.setVisibility(View.GONE);
                if (ObjectUtils.equals(matterInfo.getMaintenceModel(), 1)) {
                    mTemp_tv_2.setText("物料编号");
                    mTemp_tv_3.setText("物料名称");
                    mTemp_tv_4.setText("数量");
                    // Direct repair has only the original material, so its code and name go into
                    // the "new" text views, which remain visible while mGroup is hidden.
                    mTv_code_new.setText(matterInfo.getOldMatterCode());
                    mTv_name_new.setText(matterInfo.getOldMatterName());
                    if (matterInfo.getOldUniqueCode().isEmpty()) {
                        group_gzj_1.setVisibility(View.GONE);
                    } else {
                        group_gzj_1.setVisibility(View.VISIBLE);
                    }
                    // The next line overwrites the tv_gzj_1 text set at the top of setData with
                    // the old unique code, because this is the visible key-part row in this mode.
                    mTv_way.setText("直接维修");
                    ((TextView) (itemView.findViewById(R.id.tv_gzj_1))).setText(matterInfo.getOldUniqueCode());
                } else if (ObjectUtils.equals(matterInfo.getMaintenceModel(), 3)) {
                    mTemp_tv_2.setText("新物料编号");
                    mTemp_tv_3.setText("新物料名称");
                    mTemp_tv_4.setText("更换数量");
                    // Add-on repair has only a new material, which fills the same single visible
                    // slot.
                    mTv_code_new.setText(matterInfo.getNewMatterCode());
                    mTv_name_new.setText(matterInfo.getNewMatterName());
                    if (matterInfo.getNewUniqueCode().isEmpty()) {
                        group_gzj_1.setVisibility(View.GONE);
                    } else {
                        group_gzj_1.setVisibility(View.VISIBLE);
                    }
                    mTv_way.setText("加装件维修");
                    ((TextView) (itemView.findViewById(R.id.tv_gzj_1))).setText(matterInfo.getNewUniqueCode());
                }
            }
            // The quantity is shown as the raw string, without the float-to-integer formatting
            // SupplementSuppliesItemAdapter applies.
            mTv_num.setText(matterInfo.getNum());
            // A value of "1" shows 是 and "2" shows 否; any other value leaves the text unchanged.
            if (matterInfo.getDutyMantence().equals("1")) {
                mTv_yes_or_no.setText("是");
            } else if (matterInfo.getDutyMantence().equals("2")) {
                mTv_yes_or_no.setText("否");
            }
        }


        @Override
        public void onClick(View v) {
            // Recorded before the switch, so both edit and delete update it.
            position = getAdapterPosition();
            switch (v.getId()) {
                case R.id.tv_edit:
                    // The Serializable cast selects the putExtra(String, Serializable) overload
                    // for the material.
                    Intent intent = new Intent(context, AddSupplementSuppliesActivity.class)
                            .putExtra("vinCode", mVinCode)
                            .putExtra("woCode", mWoCode)
                            .putExtra("MatterInfo", (Serializable) mMatterInfoList.get(getAdapterPosition()));
                    // The activity's result comes back to the host Activity's onActivityResult
                    // under request code 1010.
                    context.startActivityForResult(intent, 1010);
                    break;
                case R.id.tv_delete:
                    // Deletes at once without confirmation, and the redraw renumbers the remaining
                    // titles.
                    delete(getAdapterPosition());
                    break;
            }
        }
    }
}
