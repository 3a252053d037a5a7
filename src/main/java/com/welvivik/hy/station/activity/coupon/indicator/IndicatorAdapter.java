/*
 * Pager adapter behind a tabbed coupon list: the tab count equals the size of the supplied
 * IndicatorItem list, each tab label is inflated from a shared layout and filled with the item's
 * title, and each page is a new CouponListFragment. Every fragment receives the type string given
 * to the constructor, plus a state value chosen by its page position.
 */
package com.welvivik.hy.station.activity.coupon.indicator;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.view.viewpagerindicator.view.indicator.adapter.IndicatorFragmentPagerAdapter;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.coupon.manager.CouponListFragment;

import java.util.List;

public class IndicatorAdapter extends IndicatorFragmentPagerAdapter {

    private static final String TAG=IndicatorAdapter.class.getSimpleName();
    private List<IndicatorItem> lists;
    private LayoutInflater inflate;
    private String type="";

    public IndicatorAdapter(Context ctx, FragmentManager fm, List<IndicatorItem> lists,String type) {
        super(fm);
        this.lists = lists;
        this.inflate=LayoutInflater.from(ctx.getApplicationContext());
        this.type=type;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        LogUtils.logd(TAG,LogUtils.getThreadName());
        Bundle bundle=new Bundle();
        // Position maps to state: 0 gives "1", 1 gives "0", and 2 gives "2"; any later position
        // gets no state argument, only type.
        if (position == 0)
        {
            bundle.putString("state","1");
        }else if (position ==1)
        {
            bundle.putString("state","0");
        }else if (position ==2)
        {
            bundle.putString("state","2");
        }
        bundle.putString("type",type);
        // A new fragment is built on every call, and its arguments are attached before it is
        // returned.
        CouponListFragment fragment=new CouponListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View getViewForTab(int position, View view, ViewGroup container) {
        LogUtils.logd(TAG,LogUtils.getThreadName());
        // A recycled tab view is reused as it is, and only its text is rewritten below.
        if (view == null) {
            view = inflate.inflate(R.layout.yuyue_title_bar_middle, container, false);
        }
        IndicatorItem category = getCategory(position);
        // The cast requires the root of the tab layout to be a RelativeLayout.
        RelativeLayout l = (RelativeLayout) view;
        TextView tv = (TextView) l.findViewById(R.id.tv);
        tv.setText(category.getTitle());
        return view;
    }

    private IndicatorItem getCategory(int position) {
        LogUtils.logd(TAG,LogUtils.getThreadName());
        return lists.get(position);
    }
}
