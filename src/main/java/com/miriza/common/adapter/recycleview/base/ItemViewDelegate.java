/*
 * The same row-type contract for the recycler adapter: layout, item matching and binding.
 */
package com.miriza.common.adapter.recycleview.base;

public interface ItemViewDelegate<T>
{

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);

}
