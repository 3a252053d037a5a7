/*
 * Adapter over a list of repair items that keeps its own selection, mSelected, apart from the
 * list. Each holder remembers the position it was last bound to; a tap toggles that item in
 * mSelected, redraws only that row and then notifies the listener, and binding paints the selected
 * or unselected look from mSelected. Membership uses List.contains and remove, so it follows the
 * items' equals. getSelectedItem rebuilds its answer by walking mList, so callers get list order
 * rather than tap order.
 */
package com.welvivik.hy.station.activity.scan;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvivik.hy.station.R;
import com.telbelix.entity.MainTainInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 维修项目多选列表
 * Each item shows one repair item's name; a tap selects or deselects it, drawn like the
 * maintenance items of the new-order screen (button_check / button_uncheck), and then tells the
 * listener. getSelectedItem returns the selected items in list order.
 */
public class MultipleSelectAdapter extends RecyclerView.Adapter<MultipleSelectAdapter.MyHolder> {

    private List<MainTainInfo.MainTain> mList;
    private int mLayoutId;
    /**
     * The items selected, in the order they were tapped.
     */
    private List<MainTainInfo.MainTain> mSelected = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public MultipleSelectAdapter(List<MainTainInfo.MainTain> list, int layoutId) {
        // A null list becomes empty, so getItemCount is 0 and nothing is ever bound.
        mList = list == null ? new ArrayList<MainTainInfo.MainTain>() : list;
        mLayoutId = layoutId;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public ArrayList<MainTainInfo.MainTain> getSelectedItem() {
        ArrayList<MainTainInfo.MainTain> selected = new ArrayList<>();
        // Walking mList gives list order: items tapped C then A in a list A, B, C come back as A,
        // C. A selected item that is no longer in mList is left out.
        for (MainTainInfo.MainTain item : mList) {
            if (mSelected.contains(item)) {
                selected.add(item);
            }
        }
        return selected;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The item layout's text view: its root when that is a TextView, else the first TextView in it.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, so a TextView nested in an earlier child wins over a
            // later direct child.
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView textView = findTextView(group.getChildAt(i));
                if (textView != null) {
                    return textView;
                }
            }
        }
        // No TextView in the layout gives null here, and setData then cannot set a text, so the
        // layout id passed in must contain one.
        return null;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        /**
         * Overwritten on every bind, so a recycled holder toggles the item it currently shows.
         */
        private int mPosition;

        MyHolder(View itemView) {
            super(itemView);
            mTvName = findTextView(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainTainInfo.MainTain item = mList.get(mPosition);
                    // remove returns false when the item was not selected, so one call both
                    // deselects and tells when to add instead.
                    if (!mSelected.remove(item)) {
                        mSelected.add(item);
                    }
                    // Only this row is rebound, which reapplies its background and text colour
                    // from the updated selection.
                    notifyItemChanged(mPosition);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, mPosition);
                    }
                }
            });
        }

        void setData(int position) {
            mPosition = position;
            MainTainInfo.MainTain item = mList.get(position);
            boolean selected = mSelected.contains(item);
            mTvName.setText(item.getItemName());
            mTvName.setBackgroundResource(selected ? R.drawable.button_check : R.drawable.button_uncheck);
            // Selected items use bgColor text on the check drawable; unselected ones use
            // textTipColor on the uncheck drawable.
            mTvName.setTextColor(itemView.getResources().getColor(selected ? R.color.bgColor : R.color.textTipColor));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
