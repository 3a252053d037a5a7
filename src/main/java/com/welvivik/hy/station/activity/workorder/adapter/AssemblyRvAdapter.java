/*
 * Shows a service station's assembly entries in a RecyclerView, one name per item. Each item's
 * divider line is hidden where it would sit at the end of a row of three or at the end of the
 * list. Data arrives through setInfoList, which replaces the list and redraws. The activity and
 * work order given to the constructor are passed on to a MyListDialog when an item with an expert
 * phone number is tapped.
 */
package com.welvivik.hy.station.activity.workorder.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.view.MyListDialog;
import com.telbelix.entity.ServerstationAssemblyInfo;
import com.telbelix.entity.WorkOrderFlag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AssemblyRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ServerstationAssemblyInfo.Info> mInfoList;
    private AppBaseActivity mActivity;
    private WorkOrderFlag workOrderFlag;

    public AssemblyRvAdapter(AppBaseActivity activity, WorkOrderFlag workOrderFlag) {
        mActivity = activity;
        this.workOrderFlag = workOrderFlag;
    }

    public void setInfoList(List<ServerstationAssemblyInfo.Info> infoList) {
        mInfoList = infoList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item's root layout params are not resolved against the
        // RecyclerView.
        return new MyHolder(View.inflate(mActivity, R.layout.assembly_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyHolder) holder).setData(mInfoList.get(position),position);
    }

    @Override
    public int getItemCount() {
        // A null list, before setInfoList is called, shows as an empty list.
        return mInfoList == null ? 0 : mInfoList.size();
    }

    private class MyHolder extends RecyclerView.ViewHolder {


        View mLine;
        TextView mTvInfo;
        /**
         * Set by setData on each bind, so the click listener created once in the constructor
         * always acts on the item this holder currently shows.
         */
        ServerstationAssemblyInfo.Info mInfo;
        MyHolder(View itemView) {
            super(itemView);
            mLine = itemView.findViewById(R.id.line_2);
            mTvInfo = itemView.findViewById(R.id.tv_info);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items without an expert phone open nothing; otherwise the dialog lists a
                    // single "name: phone" line.
                    if (!TextUtils.isEmpty(mInfo.getExpertPhone())){

                        MyListDialog dialog = new MyListDialog(mActivity,R.style.dialogStyle,workOrderFlag,mInfo);
                        dialog.setData(new ArrayList<>(Arrays.asList(mInfo.getExpertName()+": "+mInfo.getExpertPhone())));
                        dialog.show();
                    }
                }
            });
        }

        public void setData(ServerstationAssemblyInfo.Info info,int position) {
            mInfo = info;
            mTvInfo.setText(info.getName());
            // itemCount here is the adapter's whole list size, not this holder's position.
            int itemCount = getItemCount();
            if (itemCount > 3) {
                int i = itemCount % 3;
                // Hides the divider on every third item (positions 2, 5, 8 and so on), the last of
                // each row of three.
                if (position > 1 && (position + 1) % 3 == 0) {
                    mLine.setVisibility(View.INVISIBLE);
                }
                // When the count is not a multiple of three the last row is short, so its final
                // item also loses the divider; for 7 items, positions 2, 5 and 6 are hidden.
                switch (i) {
                    case 1:
                        if (position==itemCount-1){
                            mLine.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case 2:
                        if (position==itemCount-1){
                            mLine.setVisibility(View.INVISIBLE);
                        }
                        break;
                }

            } else {
                // Three or fewer items form one row, so only the last item's divider is hidden; a
                // single item at position 0 is always that last one.
                switch (itemCount) {
                    case 1:
                            mLine.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        if (position==itemCount-1){
                            mLine.setVisibility(View.INVISIBLE);
                        }
                    break;
                    case 3:
                        if (position==itemCount-1){
                            mLine.setVisibility(View.INVISIBLE);
                        }
                        break;
                }
            }

        }
    }
}
