/*
 * Each setter goes through getView, so the first call for an id pays for findViewById and later
 * calls hit the SparseArray. All setters return this for chaining, as in holder.setText(id,
 * s).setVisible(id2, false).
 */
package com.miriza.common.adapter.listview;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one list row and caches its child views by id, so convert code can bind a row by view id
 * without repeated findViewById calls. The holder rides on the row view as its tag.
 */
public class ViewHolder
{
    private final SparseArray<View> mViews = new SparseArray<>();
    /**
     * Package-private so MultiItemTypeAdapter can return the row view from its getView.
     */
    final View mConvertView;

    ViewHolder(View convertView)
    {
        mConvertView = convertView;
        // The tag links the row back to this holder when ListView recycles the view.
        mConvertView.setTag(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId)
    {
        View view = mViews.get(viewId);
        if (view == null)
        {
            view = mConvertView.findViewById(viewId);
            // If the id is absent, null is cached. get then returns null again, so the next call
            // searches once more.
            mViews.put(viewId, view);
        }
        // The cast is unchecked. A wrong view type fails with ClassCastException where the result
        // is assigned, e.g. in setText.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text)
    {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int textColor)
    {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId)
    {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible)
    {
        View view = getView(viewId);
        // GONE, not INVISIBLE, so a hidden view takes no space in the row.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener)
    {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
