/*
 * Callers set the adapter, the listeners and the scroll bar, then feed the selection through
 * setCurrentItem and drag progress through onPageScrolled. Tab taps flow back out through
 * OnItemSelectedListener.
 */
package com.miriza.common.view.viewpagerindicator.view.indicator.indicator;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.miriza.common.view.viewpagerindicator.view.indicator.slidebar.ScrollBar;

/**
 * A row of tabs that marks one as selected, with a slide bar under it and a transition that
 * restyles each tab by how selected it is. IndicatorViewPager keeps it in step with a ViewPager.
 */
public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setCurrentItem(int item);

    void setOnTransitionListener(OnTransitionListener listener);

    void setScrollBar(ScrollBar scrollBar);

    /**
     * Follows a page drag: positionOffset of 0..1 moves the selection from position to position+1.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    interface OnItemSelectedListener {
        /**
         * In FixedIndicatorView this fires only on taps. select equals preSelect when the selected
         * tab is tapped again.
         */
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    interface OnTransitionListener {
        /**
         * selectPercent is 1 for the selected tab, 0 for the others, and in between during a drag.
         */
        void onTransition(View view, int position, float selectPercent);
    }

    /**
     * Supplies the tab views; notifyDataSetChanged makes the indicator rebuild them.
     */
    abstract class IndicatorAdapter {
        /**
         * DataSetObservable throws IllegalStateException if the same observer is registered twice.
         */
        private final DataSetObservable mObservable = new DataSetObservable();

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public void registerDataSetObserver(DataSetObserver observer) {
            mObservable.registerObserver(observer);
        }

        public void notifyDataSetChanged() {
            mObservable.notifyChanged();
        }
    }
}
