/*
 * Shows supplementary-material application records. Each card has a title, an apply time, an audit
 * status and a nested list of that record's materials drawn by SupplementSuppliesItemAdapter.
 * refresh adopts the caller's list as it is and redraws. Before the first refresh the list is
 * null, and getItemCount reports 0.
 */
package com.welvivik.hy.station.activity.workorder.supplementsupplies.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.workorder.supplementsupplies.entity.SupplementSuppliesItem;
import com.blankj.utilcode.util.ObjectUtils;

import java.util.List;

//物料列表适配器
public class SupplementSuppliesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SupplementSuppliesItem> mSupplementsuppliesList;
    /**
     * Used only to build the nested list's LinearLayoutManager.
     */
    private Context context;

    public SupplementSuppliesAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps a reference rather than a copy, so later changes the caller makes to the list appear
     * after the next notify.
     */
    public void refresh(List<SupplementSuppliesItem> supplemstsuppliesList) {
        this.mSupplementsuppliesList = supplemstsuppliesList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supplement_supplies_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myViewHolder = (MyHolder) holder;
        myViewHolder.setData(mSupplementsuppliesList.get(position));
    }

    @Override
    public int getItemCount() {
        // The isEmpty check covers the null list that exists before refresh is first called.
        return ObjectUtils.isEmpty(mSupplementsuppliesList) ? 0 : mSupplementsuppliesList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_time, tv_state;
        RecyclerView rv_supplies;
        SupplementSuppliesItemAdapter itemAdapter;

        MyHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_state = itemView.findViewById(R.id.tv_state);
            rv_supplies = itemView.findViewById(R.id.rv_supplies);
        }

        /**
         * A new nested adapter and layout manager are built on every bind, so a recycled card
         * never keeps the previous record's materials.
         */
        public void setData(SupplementSuppliesItem supplementSuppliesItem) {
            tv_title.setText(supplementSuppliesItem.title);
            tv_time.setText(supplementSuppliesItem.applyTime);
            itemAdapter = new SupplementSuppliesItemAdapter(supplementSuppliesItem.appendMaterielDtoList);
            rv_supplies.setLayoutManager(new LinearLayoutManager(context));
            rv_supplies.setAdapter(itemAdapter);
            // auditStatus 1 shows 已通过 and 2 shows 已驳回; any other value, including 0, falls to 待审核.
            switch (supplementSuppliesItem.auditStatus) {
                case 1:
                    tv_state.setText("已通过");
                    break;
                case 2:
                    tv_state.setText("已驳回");
                    break;
                default:
                    tv_state.setText("待审核");
                    break;
            }
        }
    }

}
