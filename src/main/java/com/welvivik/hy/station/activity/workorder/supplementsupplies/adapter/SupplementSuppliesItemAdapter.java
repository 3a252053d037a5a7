/*
 * Shows a read-only list of one record's materials, one card per MatterInfo, with labels and
 * visible fields chosen by the maintenance model. The list passed to the constructor is kept as it
 * is, and the adapter has no methods to change it. A null or empty list yields zero rows.
 */
package com.welvivik.hy.station.activity.workorder.supplementsupplies.adapter;

import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvivik.hy.station.R;
import com.blankj.utilcode.util.ObjectUtils;
import com.telbelix.entity.MatterInfo;

import java.util.List;

public class SupplementSuppliesItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Taken from the constructor without copying and never replaced afterwards.
     */
    private List<MatterInfo> mMatterInfoList;

    public SupplementSuppliesItemAdapter(List<MatterInfo> mMatterInfoList) {
        this.mMatterInfoList = mMatterInfoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supplement_supplies_item, parent, false));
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

    class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_temp_1, tv_temp_2, tv_temp_4, tv_type, tv_code, tv_name, tv_unique_code, tv_unique_code_new,
                tv_code_new, tv_name_new, tv_num;
        Group group_more, group_unique_code, group_unique_code_new;

        MyHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_temp_1 = itemView.findViewById(R.id.tv_temp_1);
            tv_temp_2 = itemView.findViewById(R.id.tv_temp_2);
            tv_temp_4 = itemView.findViewById(R.id.tv_temp_4);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_code = itemView.findViewById(R.id.tv_code);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_unique_code = itemView.findViewById(R.id.tv_unique_code);
            tv_unique_code_new = itemView.findViewById(R.id.tv_unique_code_new);
            tv_code_new = itemView.findViewById(R.id.tv_code_new);
            tv_name_new = itemView.findViewById(R.id.tv_name_new);
            tv_num = itemView.findViewById(R.id.tv_num);
            group_more = itemView.findViewById(R.id.group_more);
            group_unique_code = itemView.findViewById(R.id.group_unique_code);
            group_unique_code_new = itemView.findViewById(R.id.group_unique_code_new);
        }

        /**
         * The first block picks labels by model, 2 versus everything else. The switch then fills
         * values for models 1 to 3 only, so other model values leave the value views as they were.
         */
        public void setData(MatterInfo mtterInfo) {
            // For example, position 2 gives 物料3.
            tv_title.setText(String.format("物料%s", getAdapterPosition() + 1));
            // Only model 2 shows group_more, and it adds the 旧 prefix to the primary labels
            // because the primary slots then hold the replaced material.
            if (mtterInfo.getMaintenceModel() == 2) {
                group_more.setVisibility(View.VISIBLE);
                tv_temp_1.setText("旧物料编号");
                tv_temp_2.setText("旧物料名称");
                tv_temp_4.setText("旧关重件唯一码");
            } else {
                group_more.setVisibility(View.GONE);
                tv_temp_1.setText("物料编号");
                tv_temp_2.setText("物料名称");
                tv_temp_4.setText("关重件唯一码");
            }
            // Models 1 and 3 share the single primary code, name and unique-code slots: model 1
            // fills them with old values, model 3 with new ones.
            switch (mtterInfo.getMaintenceModel()){
                case 1:tv_type.setText("直接修复");
                    tv_code.setText(mtterInfo.getOldMatterCode());
                    tv_name.setText(mtterInfo.getOldMatterName());
                    tv_unique_code.setText(mtterInfo.getOldUniqueCode());
                    // The unique-code row is hidden when the code is an empty string.
                    group_unique_code.setVisibility(mtterInfo.getOldUniqueCode().isEmpty()?View.GONE:View.VISIBLE);
                    break;
                case 2:tv_type.setText("换件维修");
                    tv_code.setText(mtterInfo.getOldMatterCode());
                    tv_name.setText(mtterInfo.getOldMatterName());

                    tv_unique_code.setText(mtterInfo.getOldUniqueCode());
                    tv_code_new.setText(mtterInfo.getNewMatterCode());
                    tv_name_new.setText(mtterInfo.getNewMatterName());
                    tv_unique_code_new.setText(mtterInfo.getNewUniqueCode());
                    group_unique_code.setVisibility(mtterInfo.getOldUniqueCode().isEmpty()?View.GONE:View.VISIBLE);
                    // Only model 2 sets the visibility of the new unique-code row, based on the
                    // new code.
                    group_unique_code_new.setVisibility(mtterInfo.getNewUniqueCode().isEmpty()?View.GONE:View.VISIBLE);

                    break;
                case 3:tv_type.setText("加装件维修");
                    // Add-on repair uses the new material's values in the primary slots.
                    tv_code.setText(mtterInfo.getNewMatterCode());
                    tv_name.setText(mtterInfo.getNewMatterName());
                    tv_unique_code.setText(mtterInfo.getNewUniqueCode());
                    group_unique_code.setVisibility(mtterInfo.getNewUniqueCode().isEmpty()?View.GONE:View.VISIBLE);
                    break;
            }
            // The quantity string is parsed as a float and truncated to an int, so "2.0" and "2.7"
            // both display as 2. A non-numeric string is caught, and tv_num keeps its earlier
            // text.
            try {
                tv_num.setText(String.valueOf((int)(Float.parseFloat(mtterInfo.getNum()))));
            } catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
    }
}
