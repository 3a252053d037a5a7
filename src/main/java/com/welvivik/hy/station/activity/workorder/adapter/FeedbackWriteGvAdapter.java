/*
 * Backs a grid of material rows for feedback screens in modes chosen by the constructor's type.
 * Type 3 shows FeedbackGoodsInfo entries set through setData(list, orderStatus); other types show
 * MaterialInfo entries set through setData(list). Type 1 uses an editable layout with a delete
 * icon per row, whose confirmation dialog removes the row and redraws. For goods, shipping details
 * and a status icon appear once the order status is 4 or 5 or any goods item has status 2 or 3.
 * The public selectTag turns on a per-item check mark that is written back into the list.
 */
package com.welvivik.hy.station.activity.workorder.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriza.common.view.MyMessageDialog;
import com.welvivik.hy.station.R;
import com.telbelix.entity.FeedbackGoodsInfo;
import com.telbelix.entity.MaterialInfo;

import java.util.List;

public class FeedbackWriteGvAdapter extends BaseAdapter {

    /**
     * MaterialInfo rows for types other than 3; an entry with an empty goods name is drawn as the
     * add-material cell.
     */
    public List<MaterialInfo> mData;
    public List<FeedbackGoodsInfo> mFeedbackGoodsInfoList;
    /**
     * Read in getView; when true, goods with status "2" show a checked or unchecked icon taken
     * from isCircleTag.
     */
    public boolean selectTag;
    private Context mContext;
    /**
     * Type 1 gives the editable layout with delete icons and type 3 switches to the goods list;
     * other values use the read-only layout with MaterialInfo.
     */
    private int type;
    /**
     * Set true by setData(list, orderStatus) when any goods item has status "2" or "3"; nothing in
     * this class sets it back to false. It also decides, at inflation time, whether the shipping
     * views are looked up.
     */
    private boolean showAll;
    /**
     * Parsed from the order status string; 4 and 5 show shipping details.
     */
    private int mOrderStatus;

    public FeedbackWriteGvAdapter(Context c, int type) {
        mContext = c;
        this.type = type;
    }

    @Override
    public int getCount() {
        // Counts only the list that matches type, so a filled list of the other kind is ignored; a
        // null list gives 0.
        int i = 0;
        if (type == 3) {
            if (mFeedbackGoodsInfoList != null) {
                i = mFeedbackGoodsInfoList.size();
            }
        } else {
            if (mData != null) {
                i = mData.size();
            }
        }
        return i;
    }

    @Override
    public Object getItem(int i) {
        Object o = null;
        if (type == 3) {
            if (mFeedbackGoodsInfoList != null) {
                o = mFeedbackGoodsInfoList.get(i);
            }
        } else {
            if (mData != null) {
                o = mData.get(i);
            }
        }
        return o;
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they shift when a row is deleted.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        MyHolder holder;
        // Views are inflated only for new cells; recycled cells reuse the holder stored in the
        // tag, so the layout chosen here depends on type alone.
        if (convertView == null) {
            if (type == 1) {
                view = View.inflate(mContext, R.layout.item_feedback_edit, null);
            } else {
                view = View.inflate(mContext, R.layout.item_feedback, null);
            }
            holder = new MyHolder();
            holder.tv_materielCode = view.findViewById(R.id.tv_materielCode);
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.tv_number = view.findViewById(R.id.tv_number);
            holder.group = view.findViewById(R.id.group);
            holder.cl_content = view.findViewById(R.id.cl_content);
            holder.group1 = view.findViewById(R.id.group1);
            if (type == 1) {
                holder.ivDelete = view.findViewById(R.id.iv_delete);
            }
            // Shipping and icon views are looked up only when the cell is created in goods mode or
            // after showAll was set; in other cells these holder fields stay null.
            if (type == 3 || showAll) {
                holder.tv_faYunHao = view.findViewById(R.id.tv_faYunHao);
                holder.iv_select = view.findViewById(R.id.iv_select);
                holder.tv_fayunfangshi_v = view.findViewById(R.id.tv_fayunfangshi_v);
                holder.tv_yuJi = view.findViewById(R.id.tv_yuJi);
                holder.tv_tuJin = view.findViewById(R.id.tv_tuJin);
                holder.iv_pass = view.findViewById(R.id.iv_pass);
            }
            view.setTag(holder);
        } else {
            holder = (MyHolder) view.getTag();
        }
        if (type == 1) {
            // A fresh listener is set on each bind so it captures the current position rather than
            // the one the recycled cell was first made for.
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteDialog(position);
                }
            });
        }

        if (type == 3) {
            FeedbackGoodsInfo item = (FeedbackGoodsInfo) getItem(position);
            holder.tv_materielCode.setText(item.getGoodsCode());
            // For voided items the name gets a prefix coloured red; the span from 0 to 4 covers
            // exactly that prefix's four characters.
            if (item.getInvalidFlag().equals("1")) {
                SpannableString ss = new SpannableString("（作废）" + item.getGoodsName());
                ForegroundColorSpan red = new ForegroundColorSpan(Color.parseColor("#ff0000"));
                ss.setSpan(red, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.tv_name.setText(ss);
            } else {
                holder.tv_name.setText(item.getGoodsName());
            }
            holder.tv_number.setText(item.getGoodsCnt());

            // Shipping details show for order status 4 or 5, or whenever showAll is set.
            if (mOrderStatus == 4 || mOrderStatus == 5 || showAll) {
                holder.group1.setVisibility(View.VISIBLE);
                holder.tv_faYunHao.setText(item.getShippingNum());
                holder.tv_fayunfangshi_v.setText(item.getShippingWay());
                holder.tv_yuJi.setText(item.getExpectArriveTime());
                holder.tv_tuJin.setText(item.getAllocationMethod());
                if (selectTag) {
                    // Status "3" shows the completed image and "1" hides the icon. Status "2"
                    // shows a check state from isCircleTag and copies it into the item's select
                    // flag, so callers reading the list see what is drawn.
                    switch (item.getGoodsStatus()) {
                        case "3":
                            holder.iv_select.setImageResource(R.drawable.yiwancheng);
                            holder.iv_select.setVisibility(View.VISIBLE);
                            break;
                        case "1":
                            holder.iv_select.setVisibility(View.INVISIBLE);
                            break;
                        case "2":
                            if (item.isCircleTag()) {
                                holder.iv_select.setImageResource(R.drawable.ic_xz);
                                mFeedbackGoodsInfoList.get(position).setSelect(true);
                            } else {
                                holder.iv_select.setImageResource(R.drawable.ic_wx);
                                mFeedbackGoodsInfoList.get(position).setSelect(false);
                            }
                            holder.iv_select.setVisibility(View.VISIBLE);
                            break;
                    }
                } else {
                    holder.iv_select.setVisibility(View.INVISIBLE);
                }
            } else if (showAll) {
                holder.group1.setVisibility(View.VISIBLE);
            } else {
                holder.group1.setVisibility(View.GONE);
            }
            // Regardless of selectTag or order status, a goods item with status "3" always ends
            // with the completed icon visible.
            if (item.getGoodsStatus().equals("3")) {
                holder.iv_select.setVisibility(View.VISIBLE);
                holder.iv_select.setImageResource(R.drawable.yiwancheng);
            }

        } else {
            MaterialInfo item = (MaterialInfo) getItem(position);
            // An empty goods name marks the placeholder cell: it gets the add_materiel background
            // and no delete icon, and its group is hidden but keeps its space unless showAll is
            // set.
            if (!item.getGoodsName().equals("")) {
                if (type == 1) {
                    holder.ivDelete.setVisibility(View.VISIBLE);
                } else if (showAll) {
                    holder.group1.setVisibility(View.VISIBLE);
                } else {
                    holder.group1.setVisibility(View.GONE);
                }
                holder.tv_materielCode.setText(item.getGoodsCode());
                holder.tv_name.setText(item.getGoodsName());
                holder.tv_number.setText(item.getGoodsCnt());
                holder.group.setVisibility(View.VISIBLE);
                holder.cl_content.setBackground(mContext.getResources().getDrawable(R.drawable.bg_gray_stroke));
            } else {
                if (type == 1) {
                    holder.ivDelete.setVisibility(View.GONE);
                }
                if (showAll) {
                    holder.group.setVisibility(View.VISIBLE);
                } else {
                    holder.group.setVisibility(View.INVISIBLE);
                }
                holder.cl_content.setBackground(mContext.getResources().getDrawable(R.drawable.add_materiel));
            }
        }
        return view;
    }

    /**
     * Asks for confirmation before deleting; only the confirm action removes the row, while cancel
     * just dismisses the dialog.
     */
    private void showDeleteDialog(final int position) {
        final MyMessageDialog myDialog = new MyMessageDialog(mContext, R.style.myStyle);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.setMessage("提示", "确认删除物料？", "确认", "取消", true);
        myDialog.show();
        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                myDialog.dismiss();
                // Removes the row at the position captured when it was bound, then setData redraws
                // the grid with the shortened list.
                mData.remove(position);
                setData(mData);
            }

            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }
        });
    }

    public void setData(List<MaterialInfo> d) {
        mData = d;
        notifyDataSetChanged();
    }

    public void setData(List<FeedbackGoodsInfo> infoList, String orderStatus) {
        // A null or empty list leaves showAll as it was.
        if (infoList != null && infoList.size() != 0) {
            for (FeedbackGoodsInfo info : infoList) {
                if (info.getGoodsStatus().equals("3") || info.getGoodsStatus().equals("2")) {
                    showAll = true;
                    break;
                }
            }
        }
        mFeedbackGoodsInfoList = infoList;
        // orderStatus must be a numeric string; otherwise Integer.parseInt throws
        // NumberFormatException after the list has already been stored.
        mOrderStatus = Integer.parseInt(orderStatus);
        notifyDataSetChanged();
    }

    /**
     * Holds one cell's views; which fields are filled depends on type and showAll at the moment
     * the cell was created.
     */
    private static class MyHolder {
        TextView tv_faYunHao;
        ImageView iv_pass;
        TextView tv_name;
        TextView tv_number;
        TextView tv_fayunfangshi_v;
        TextView tv_yuJi, tv_tuJin;
        Group group;
        Group group1;
        ImageView iv_select;
        ImageView ivDelete;
        ConstraintLayout cl_content;
        TextView tv_materielCode;
    }
}
