/*
 * Adapts one row layout to the multi-type adapter. The constructor registers a delegate that
 * accepts every item and hands binding to the subclass's convert. The kept data list lets the
 * helpers clear it or add rows at either end while keeping the same list object.
 */
package com.miriza.common.adapter.listview;

import android.content.Context;

import com.miriza.common.adapter.listview.base.ItemViewDelegate;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T>
{
    private List<T> dataList;
    public CommonAdapter(Context context, final int layoutId, List<T> datas)
    {
        super(context, datas);
        // The helpers below mutate a non-null list in place and never replace it.
        dataList = datas;
        addItemViewDelegate(new ItemViewDelegate<T>()
        {
            @Override
            public int getItemViewLayoutId()
            {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position)
            {
                // Because every item and position is accepted, all rows use layoutId.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position)
            {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    @Override
    protected abstract void convert(ViewHolder holder, T t, int position);
    public  List<T>  cleanData(){
        if (dataList != null) {
            dataList.clear();
        }else {
            dataList = new ArrayList<>();
        }
        notifyDataSetChanged();
        return  dataList;
    }

    public  List<T> appendHead(List<T> newData){
        if (newData != null && newData.size() > 0) {
            ArrayList<T> newArray = new ArrayList<>();
            newArray.addAll(newData);
            // Builds new-then-old in a temporary list and copies it back, so adding [c, d] to [a,
            // b] gives [c, d, a, b]; unlike cleanData, this does not call notifyDataSetChanged.
            newArray.addAll(dataList);
            dataList.clear();
            dataList.addAll(newArray);
        }
        return  dataList;
    }
    public  List<T> appendBottom(List<T> newData){
        if (newData != null && newData.size() > 0) {
            ArrayList<T> newArray = new ArrayList<>();
            newArray.addAll(dataList);
            newArray.addAll(newData);
            dataList.clear();
            dataList.addAll(newArray);
        }
        return  dataList;
    }
}
