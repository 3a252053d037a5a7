/*
 * A subclass gives the page count, the fragment for each page and the view for each tab. Two inner
 * adapters wrap those three methods, one for the ViewPager and one for the Indicator, so both
 * always read the same count. IndicatorViewPager takes them through the two getters. After a
 * change in the data, notifyDataSetChanged refreshes both sides together.
 */
package com.miriza.common.view.viewpagerindicator.view.indicator.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.miriza.common.view.viewpagerindicator.view.indicator.indicator.Indicator;

/**
 * One subclass gives both the pages (fragments) and their tabs: the pager adapter and the
 * indicator adapter read the same getCount.
 */
public abstract class IndicatorFragmentPagerAdapter implements IndicatorPagerAdapter {

    private final FragmentPagerAdapter mPagerAdapter;
    /**
     * Created along with the object. It forwards tab views to getViewForTab.
     */
    private final Indicator.IndicatorAdapter mIndicatorAdapter = new Indicator.IndicatorAdapter() {
        @Override
        public int getCount() {
            return IndicatorFragmentPagerAdapter.this.getCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getViewForTab(position, convertView, parent);
        }
    };

    public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
        // FragmentPagerAdapter keeps fragments it has created in the FragmentManager, so
        // getFragmentForPage is asked only for pages not yet created.
        mPagerAdapter = new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return getFragmentForPage(position);
            }

            @Override
            public int getCount() {
                return IndicatorFragmentPagerAdapter.this.getCount();
            }
        };
    }

    /**
     * Read by both inner adapters. When it changes, call notifyDataSetChanged.
     */
    public abstract int getCount();

    public abstract Fragment getFragmentForPage(int position);

    public abstract View getViewForTab(int position, View convertView, ViewGroup container);

    @Override
    public PagerAdapter getPagerAdapter() {
        return mPagerAdapter;
    }

    @Override
    public Indicator.IndicatorAdapter getIndicatorAdapter() {
        return mIndicatorAdapter;
    }

    @Override
    public void notifyDataSetChanged() {
        mPagerAdapter.notifyDataSetChanged();
        // The indicator's notify makes FixedIndicatorView rebuild every tab.
        mIndicatorAdapter.notifyDataSetChanged();
    }
}
