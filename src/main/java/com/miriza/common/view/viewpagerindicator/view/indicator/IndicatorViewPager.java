/*
 * The constructor wires two listeners in opposite directions: tab taps go to the pager, and page
 * events go to the indicator. setAdapter must then take both adapters from one
 * IndicatorPagerAdapter, so the tab count and the page count agree.
 */
package com.miriza.common.view.viewpagerindicator.view.indicator;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.miriza.common.view.viewpagerindicator.view.indicator.adapter.IndicatorPagerAdapter;
import com.miriza.common.view.viewpagerindicator.view.indicator.indicator.Indicator;

/**
 * Joins an Indicator and a ViewPager: a tab tap turns the pager to that page, and paging moves the
 * indicator's selection and slide bar.
 */
public class IndicatorViewPager {

    private final Indicator mIndicator;
    private final ViewPager mViewPager;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        mIndicator = indicator;
        mViewPager = viewPager;
        indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                // With smoothScroll false the pager jumps straight to the page. onPageSelected
                // then calls setCurrentItem on the indicator with the same index, which only
                // reapplies the selection.
                mViewPager.setCurrentItem(select, false);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Drag progress moves the bar and the tab transitions, and onPageSelected settles
                // the final tab.
                mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mIndicator.setCurrentItem(position);
            }
        });
    }

    /**
     * The pager is set first, then the indicator; Indicator.setAdapter builds its tabs at once.
     */
    public void setAdapter(IndicatorPagerAdapter adapter) {
        mViewPager.setAdapter(adapter.getPagerAdapter());
        mIndicator.setAdapter(adapter.getIndicatorAdapter());
    }
}
