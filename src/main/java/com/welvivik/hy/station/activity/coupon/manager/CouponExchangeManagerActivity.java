/*
 * Shows a back arrow and a tabbed pager of exchange coupons with three tabs: redeemable, not
 * started and fully redeemed. onCreate sets the layout, makes the arrow close the screen and then
 * builds the pager once. IndicatorAdapter gets the tab list and the fixed type "exchange", which
 * it uses to build the tab pages.
 */
package com.welvivik.hy.station.activity.coupon.manager;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.view.viewpagerindicator.view.indicator.IndicatorViewPager;
import com.miriza.common.view.viewpagerindicator.view.indicator.indicator.Indicator;
import com.miriza.common.view.viewpagerindicator.view.indicator.slidebar.ColorBar;
import com.miriza.common.view.viewpagerindicator.view.indicator.transition.OnTransitionTextListener;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.coupon.indicator.IndicatorAdapter;
import com.welvivik.hy.station.activity.coupon.indicator.IndicatorItem;

import java.util.ArrayList;
import java.util.List;

public class CouponExchangeManagerActivity extends AppBaseActivity {
    private static final String TAG = "CouponExchangeManagerActivity";  //本类名

    /**
     * Left empty, like the next two hooks; the screen is built in onCreate.
     */
    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle saveInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        setContentView(R.layout.activity_page_coupon_pay_manager);
        super.onCreate(saveInstanceState);
        LogUtils.logd(TAG, LogUtils.getThreadName());
        ImageView iv_arrow = findViewById(R.id.iv_arrow);
        iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initIndicator();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    /**
     * Joins the tab indicator to the ViewPager with IndicatorViewPager. Tab text switches between
     * the select and unselect colors at the same size of 14, with a colored scroll bar under the
     * current tab.
     */
    private void initIndicator() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        Indicator indicator = (Indicator) findViewById(R.id.fixedindicatorview);

        int selectColor = getResources().getColor(R.color.news_item_select);
        int unSelectColor = getResources().getColor(R.color.news_item_unselect);
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor).setSize(14, 14));
        indicator.setScrollBar(new ColorBar(getApplicationContext(), getResources().getColor(R.color.news_scroll_bar), 6));

        // A limit of 3 is more than the two neighbours any page has among three tabs, so every tab
        // page stays alive while the user swipes.
        viewPager.setOffscreenPageLimit(3);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        List<IndicatorItem> itemList = new ArrayList<>();

        itemList.add(new IndicatorItem("可兑换"));
        itemList.add(new IndicatorItem("未开始"));
        itemList.add(new IndicatorItem("兑换完"));
        // Fixed to "exchange" so the shared adapter builds exchange-type pages; the tab titles
        // above are in the same order as the adapter's pages.
        String type = "exchange";
        indicatorViewPager.setAdapter(new IndicatorAdapter(this, getSupportFragmentManager(), itemList, type));
    }
}
