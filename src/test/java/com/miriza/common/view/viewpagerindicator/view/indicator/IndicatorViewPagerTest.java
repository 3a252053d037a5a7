/*
 * Robolectric test that wires FixedIndicatorView and a ViewPager together through
 * IndicatorViewPager with a three-page fragment adapter. It checks the link in both directions.
 * Tapping a tab must turn the pager and move the selection and colours. Setting the page directly
 * must select the matching tab and recolour its text through OnTransitionTextListener.
 */
package com.miriza.common.view.viewpagerindicator.view.indicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miriza.common.view.viewpagerindicator.view.indicator.adapter.IndicatorFragmentPagerAdapter;
import com.miriza.common.view.viewpagerindicator.view.indicator.indicator.FixedIndicatorView;
import com.miriza.common.view.viewpagerindicator.view.indicator.slidebar.ColorBar;
import com.miriza.common.view.viewpagerindicator.view.indicator.transition.OnTransitionTextListener;
import com.welvivik.hy.station.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndicatorViewPagerTest {

    /** The coupon tabs: a tapped tab turns the pager, a turned page moves the selection. */
    @Test
    public void tabsAndPagesFollowEachOther() {
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        FixedIndicatorView indicator = new FixedIndicatorView(activity, null);
        ViewPager viewPager = new ViewPager(activity);
        // A fragment pager adapter needs the pager to have an id, which it uses as the fragments'
        // container; generateViewId gives a unique one.
        viewPager.setId(View.generateViewId());
        root.addView(indicator);
        root.addView(viewPager);
        // Attached to the activity so that the fragment manager can put the page fragments into
        // the pager.
        activity.setContentView(root);

        // Selected tabs are red and the others gray; both sizes are 14, so only the colour changes
        // on selection.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.RED, Color.GRAY).setSize(14, 14));
        indicator.setScrollBar(new ColorBar(activity, Color.RED, 6));
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        // Setting the adapter is what builds the tabs, one per getCount, through getViewForTab.
        indicatorViewPager.setAdapter(new IndicatorFragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Fragment getFragmentForPage(int position) {
                return new Fragment();
            }

            @Override
            public View getViewForTab(int position, View view, ViewGroup container) {
                // The recycled view is ignored and a new drop_item row is inflated each time,
                // labelled tab0 to tab2.
                view = LayoutInflater.from(activity).inflate(R.layout.drop_item, container, false);
                ((TextView) view.findViewById(R.id.textview)).setText("tab" + position);
                return view;
            }
        });

        // Three tabs, one per page.
        assertEquals(3, indicator.getChildCount());
        // Tab 0 is selected at the start, so its text is red.
        assertEquals(Color.RED, tabText(indicator, 0).getCurrentTextColor());
        // A click on the tab's container must turn the pager to that page.
        indicator.getChildAt(2).performClick();
        assertEquals(2, viewPager.getCurrentItem());
        assertTrue(indicator.getChildAt(2).isSelected());
        // Once deselected, tab 0 turns gray.
        assertEquals(Color.GRAY, tabText(indicator, 0).getCurrentTextColor());

        // Without smooth scroll the change is immediate, so the selection can be checked at once
        // without running animations.
        viewPager.setCurrentItem(1, false);
        assertTrue(indicator.getChildAt(1).isSelected());
        assertEquals(Color.RED, tabText(indicator, 1).getCurrentTextColor());
    }

    /**
     * Finds the label inside the drop_item row of the given tab.
     */
    private static TextView tabText(FixedIndicatorView indicator, int position) {
        return (TextView) indicator.getChildAt(position).findViewById(R.id.textview);
    }
}
