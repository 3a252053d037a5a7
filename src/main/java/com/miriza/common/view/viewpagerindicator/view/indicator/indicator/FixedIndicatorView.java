/*
 * State is the selected tab plus a scroll position and offset. setCurrentItem snaps the scroll
 * state to the selection, onPageScrolled moves it during a drag, and dispatchDraw reads it to
 * place the bar over the children. Tabs are rebuilt whole from the adapter on setAdapter and on
 * every data change. Each rebuild reapplies the selection, so selected states and transitions are
 * fresh.
 */
package com.miriza.common.view.viewpagerindicator.view.indicator.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.miriza.common.view.viewpagerindicator.view.indicator.slidebar.ScrollBar;

/**
 * Indicator whose tabs share its width equally. The scroll bar is drawn over the selected tab
 * (between two tabs while a page is dragged).
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {

    private IndicatorAdapter mAdapter;
    private OnItemSelectedListener mOnItemSelectedListener;
    private OnTransitionListener mOnTransitionListener;
    private ScrollBar mScrollBar;
    private int mSelectedItem;
    /**
     * Tab index the bar starts from. It is read only by dispatchDraw.
     */
    private int mScrollPosition;
    /**
     * Fraction from 0 to 1 of the way toward the next tab.
     */
    private float mScrollOffset;

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        mAdapter = adapter;
        // Any notifyDataSetChanged on the adapter rebuilds all tabs.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                buildTabs();
            }
        });
        buildTabs();
    }

    private void buildTabs() {
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            // convertView is always null, so every tab view is made fresh on each rebuild.
            View tab = mAdapter.getView(i, null, this);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read before setCurrentItem overwrites it, so the listener receives the old
                    // index.
                    int preSelect = mSelectedItem;
                    setCurrentItem(position);
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onItemSelected(v, position, preSelect);
                    }
                }
            });
            // Width 0 with weight 1 splits the width equally, e.g. 360 px over 3 tabs gives 120 px
            // each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // E.g. with tab 4 selected and a new count of 3, the selection resets to 0. With zero
        // tabs, setCurrentItem(0) touches no child.
        if (mSelectedItem >= getChildCount()) {
            mSelectedItem = 0;
        }
        setCurrentItem(mSelectedItem);
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    @Override
    public void setCurrentItem(int item) {
        mSelectedItem = item;
        mScrollPosition = item;
        mScrollOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
            // The selected tab gets 1 and the others 0, which also clears any halfway state left
            // by a drag.
            transition(i, i == item ? 1 : 0);
        }
        invalidate();
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        mOnTransitionListener = listener;
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        mScrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        // E.g. position 1 at offset 0.3 leaves tab 1 at 0.7 and moves tab 2 to 0.3.
        transition(position, 1 - positionOffset);
        transition(position + 1, positionOffset);
        invalidate();
    }

    private void transition(int position, float selectPercent) {
        // The bounds check skips position+1 on the last page, when no child exists there.
        if (mOnTransitionListener != null && position < getChildCount()) {
            mOnTransitionListener.onTransition(getChildAt(position), position, selectPercent);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing is drawn with no bar, or with a scroll position beyond the children, e.g. before
        // tabs exist.
        if (mScrollBar == null || mScrollPosition >= getChildCount()) {
            return;
        }
        View tab = getChildAt(mScrollPosition);
        // E.g. a tab at left 120, width 120, offset 0.5 puts the bar at 180, halfway to the next
        // tab of equal width.
        float left = tab.getLeft() + tab.getWidth() * mScrollOffset;
        int width = mScrollBar.getWidth(tab.getWidth());
        int height = mScrollBar.getHeight(getHeight());
        View bar = mScrollBar.getSlideView();
        // The bar view is not a child of this layout, so it is measured and laid out on every draw
        // at the size ScrollBar gives.
        bar.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        bar.layout(0, 0, width, height);
        float top;
        switch (mScrollBar.getGravity()) {
            case TOP:
            case TOP_FLOAT:
                top = 0;
                break;
            case BOTTOM:
            case BOTTOM_FLOAT:
                top = getHeight() - height;
                break;
            default:
                // Any other gravity centres the bar vertically.
                top = (getHeight() - height) / 2f;
        }
        canvas.save();
        // Centres the bar within the tab, e.g. a tab of width 120 and a bar of 40 shifts it 40 px
        // right.
        canvas.translate(left + (tab.getWidth() - width) / 2f, top);
        bar.draw(canvas);
        canvas.restore();
    }
}
