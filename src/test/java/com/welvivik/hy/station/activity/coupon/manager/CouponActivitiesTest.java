/*
 * Drives the coupon exchange manager screens against the test server's data, starting from the
 * home screen's coupon entry. The first test reads the titles on each of the three tab pages,
 * opens the first row of tab 0 as a detail, and follows it to its redeem records. The second test
 * opens the same detail with a "pay" grant type, walks its granted car types into one car's
 * blacklist, and then reopens the car types with the network switched off. detailOf depends on
 * tab, which waits for the page's first rows before a row is clicked.
 */
package com.welvivik.hy.station.activity.coupon.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.coupon.CouponScreenTest;

import org.junit.Test;

import java.util.Arrays;

/** The coupon activities: the three tabs by state, an activity's detail, its records and grants. */
public class CouponActivitiesTest extends CouponScreenTest {

    @Test
    public void tabsListTheActivitiesByStateAndADetailOpensItsRedeemRecords() throws Exception {
        CouponExchangeManagerActivity manager = open(home(), R.id.coupon_exchange_manager, CouponExchangeManagerActivity.class);
        assertEquals(Arrays.asList("保养券", "发动机保养券"), column(tab(manager, 0), R.id.tv_coupon_title));
        assertEquals(Arrays.asList("关怀券"), column(tab(manager, 1), R.id.tv_coupon_title));
        assertEquals(Arrays.asList("VIP保养券"), column(tab(manager, 2), R.id.tv_coupon_title));

        // The detail intent is taken from the start that the row click requested and is then
        // started by hand, so the detail screen runs with exactly the extras the list built.
        CouponDetailActivity detail = start(CouponDetailActivity.class, detailOf(manager));
        assertEquals("80张", text(detail, R.id.item_remainingQuota));
        assertEquals("活动有效期：2024-01-01至无限", text(detail, R.id.item_start_end_data));
        ExchangeHistoryActivity history = open(detail, R.id.tv_right, ExchangeHistoryActivity.class);
        ListView records = list(history);
        // The count is taken as more than one rather than more than zero, so the wait holds until
        // at least one record row has loaded.
        await(() -> records.getCount() > 1);
        assertEquals(Arrays.asList("LFWSRXRJ0A1000001"), column(records, R.id.vin));
        assertEquals(Arrays.asList("刘洋"), column(records, R.id.userName));
        // list_msg shows the number of records, which matches the single VIN and name asserted
        // above.
        assertEquals("1", text(history, R.id.list_msg));
    }

    @Test
    public void grantDetailListsTheGrantedCarTypesAndTheBlacklist() throws Exception {
        CouponExchangeManagerActivity manager = open(home(), R.id.coupon_exchange_manager, CouponExchangeManagerActivity.class);
        // putExtra returns the same intent, so the detail starts with the list's extras plus the
        // grant type, and it then shows the grant fields such as carCount.
        Intent intent = detailOf(manager).putExtra("grantType", "pay");
        CouponDetailActivity detail = start(CouponDetailActivity.class, intent);
        assertEquals("单车发放数量：1张", text(detail, R.id.carCount));

        CouponCarTypeActivity carTypes = open(detail, R.id.ll_grant_car_type, CouponCarTypeActivity.class);
        ListView types = list(carTypes);
        await(() -> types.getCount() == 3);
        assertEquals("A1000002", column(types, R.id.tv_vin).get(0));
        assertEquals("J6P", column(types, R.id.tv_car_series).get(1));
        // The row is built straight from the adapter rather than taken from the list's laid-out
        // children, so it exists whether or not the list has drawn it. Its blacklist view still
        // carries the adapter's click handler.
        View last = types.getAdapter().getView(2, null, types);
        last.findViewById(R.id.view_blacklist).performClick();
        CouponCarBlackListActivity blackList = start(CouponCarBlackListActivity.class, awaitStarted(CouponCarBlackListActivity.class));
        ListView chassis = list(blackList);
        await(() -> chassis.getCount() > 1);
        assertEquals(Arrays.asList("A1000009"), column(chassis, R.id.tv_vin));

        // opened with no network, the list ends its load as a failed one
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, the list is expected to fail its load at once: a toast appears
        // and the progress bar is hidden rather than left spinning.
        CouponCarTypeActivity offline = open(detail, R.id.ll_grant_car_type, CouponCarTypeActivity.class);
        assertEquals("网络未连接", toast());
        assertEquals(View.GONE, offline.findViewById(R.id.progressBar_grant_car_type).getVisibility());
    }

    /** The list of the tab's page, once its first page is in. */
    private ListView tab(CouponExchangeManagerActivity manager, int position) throws Exception {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". The lookup
        // stays null until the pager has attached that page, so the test waits before it reads the
        // fragment's view.
        await(() -> manager.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position) != null);
        View page = manager.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position).getView();
        // The refreshable view is the inner ListView that holds the rows, which is what column and
        // clickRow read.
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        await(() -> list.getCount() > 1);
        return list;
    }

    /** Taps the first activity that can be redeemed and returns the detail intent it builds. */
    private Intent detailOf(CouponExchangeManagerActivity manager) throws Exception {
        clickRow(tab(manager, 0), 0);
        return awaitStarted(CouponDetailActivity.class);
    }
}
