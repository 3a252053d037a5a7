/*
 * Pairs a ViewPager PagerAdapter with an Indicator.IndicatorAdapter so both can be fetched and
 * refreshed through one object.
 */
package com.miriza.common.view.viewpagerindicator.view.indicator.adapter;

import android.support.v4.view.PagerAdapter;

import com.miriza.common.view.viewpagerindicator.view.indicator.indicator.Indicator;

public interface IndicatorPagerAdapter {

	PagerAdapter getPagerAdapter();

	Indicator.IndicatorAdapter getIndicatorAdapter();

	void notifyDataSetChanged();
}
