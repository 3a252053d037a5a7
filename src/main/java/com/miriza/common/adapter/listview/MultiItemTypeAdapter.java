/*
 * Delegates are registered in order, and that order both picks the delegate (first match wins) and
 * numbers the view types. getView, getItemViewType and convert each find the delegate by scanning
 * again. Row holders travel on the row views as tags, so recycling keeps the binding cache.
 */
package com.miriza.common.adapter.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.miriza.common.adapter.listview.base.ItemViewDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over the caller's list: each item is drawn by the first delegate that claims
 * it, whose index is the row's view type. Rows are recycled per type through ViewHolder.
 */
public class MultiItemTypeAdapter<T> extends BaseAdapter
{
    protected Context mContext;
    /**
     * The caller's list is held by reference, not copied. Changes to it show after
     * notifyDataSetChanged.
     */
    protected List<T> mDatas;
    private final List<ItemViewDelegate<T>> mDelegates = new ArrayList<>();

    public MultiItemTypeAdapter(Context context, List<T> datas)
    {
        mContext = context;
        mDatas = datas;
    }

    /**
     * Call before the adapter is set on a ListView, because ListView reads getViewTypeCount when
     * the adapter is set.
     */
    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate)
    {
        mDelegates.add(itemViewDelegate);
        return this;
    }

    @Override
    public int getViewTypeCount()
    {
        // At least 1, since BaseAdapter requires a positive count even before any delegate is
        // added.
        return Math.max(1, mDelegates.size());
    }

    @Override
    public int getItemViewType(int position)
    {
        // E.g. with delegates [header, row], an item both claim gets type 0. An item no delegate
        // claims throws below.
        T item = mDatas.get(position);
        for (int i = 0; i < mDelegates.size(); i++)
        {
            if (mDelegates.get(i).isForViewType(item, position))
            {
                return i;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        if (convertView == null)
        {
            // Inflating with attachToRoot false takes layout params from the parent without adding
            // the row to it; ListView adds it itself.
            int layoutId = mDelegates.get(getItemViewType(position)).getItemViewLayoutId();
            viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
        } else
        {
            // ListView hands back only a view of the same type, whose tag is the holder set in the
            // ViewHolder constructor.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        convert(viewHolder, getItem(position), position);
        return viewHolder.mConvertView;
    }

    protected void convert(ViewHolder viewHolder, T item, int position)
    {
        mDelegates.get(getItemViewType(position)).convert(viewHolder, item, position);
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so getItem is never asked for a row.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position)
    {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }
}
