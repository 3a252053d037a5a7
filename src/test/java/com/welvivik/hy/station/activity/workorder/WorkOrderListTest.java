/*
 * Opens the crew account's lists from home tiles. The repair row button leads through the face
 * check to the repair items only with the account's own face. A seeded second page shows that a
 * row loaded by scrolling opens its own order. scrollToEnd feeds the pull-to-refresh view the
 * scroll callbacks a user's drag to the end would give.
 */
package com.welvivik.hy.station.activity.workorder;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbelix.entity.WorkOrderFlag;
import com.welvivik.hy.station.R;

import org.junit.Test;

/**
 * The work-order list of one type and status, opened from a home tile: its rows, the next page,
 * and the row button of the repair status behind the face check.
 */
public class WorkOrderListTest extends WorkOrderScreenTest {

    @Test
    public void repairButtonPassesTheFaceCheckIntoTheRepairItems() throws Exception {
        WorkOrderListActivity list = list("liqiang", R.id.hy_station_index_jcz_daiweixiu);
        View row = row(list, 0);
        assertEquals("开始维修", ((TextView) row.findViewById(R.id.tv_order_accept)).getText().toString());
        assertEquals("当前状态：维修中", ((TextView) row.findViewById(R.id.tv_wostatus)).getText().toString());

        row.findViewById(R.id.tv_order_accept).performClick();
        // The picture handed back is the logged-in account's own face image.
        faceCheck(list, "stubs/faces/liqiang.png");
        WorkOrderFlag flag = flag(awaitStarted(RepairItemActivity.class));
        assertEquals("WO202401010004", flag.getWoCode());
        // The repair screen gets the row's order with status 5.
        assertEquals(5, flag.getWoStatus());
    }

    @Test
    public void anotherFaceIsRefusedBeforeRepair() throws Exception {
        WorkOrderListActivity list = list("liqiang", R.id.hy_station_index_jcz_daiweixiu);
        row(list, 0).findViewById(R.id.tv_order_accept).performClick();
        faceCheck(list, "stubs/faces/zhangwei.png");
        await(() -> "人脸识别失败，无法进入维修中，请重试".equals(toast()));
    }

    @Test
    public void rowOnTheSecondPageChecksItsOwnOrder() throws Exception {
        // 20 more rescue orders waiting for the check: 21 rows, two pages of 20
        JsonArray orders = server.state.getAsJsonArray("workOrders");
        for (int i = 1; i <= 20; i++) {
            JsonObject copy = server.find("workOrders", "woCode", "WO202401020001").deepCopy();
            // Codes run from WO202401030011 for i = 1 to WO202401030030 for i = 20; only that last
            // copy has commCheckFlag 1, and deepCopy leaves the seed order itself unchanged.
            copy.addProperty("woCode", "WO2024010300" + (10 + i));
            copy.addProperty("commCheckFlag", i == 20 ? "1" : "0");
            orders.add(copy);
        }
        WorkOrderListActivity list = list("liqiang", R.id.hy_station_index_daijiancha);
        // 21 counts the header and the first page's 20 orders; the next page adds the one order
        // left, giving 22.
        await(() -> rows(list).getAdapter().getCount() == 21);
        scrollToEnd(list);
        await(() -> rows(list).getAdapter().getCount() == 22);

        // Data row 20 is the only row on the second page.
        row(list, 20).findViewById(R.id.tv_order_accept).performClick();
        WorkOrderFlag flag = flag(awaitStarted(WorkOrderCheckActivity.class));
        assertEquals("WO202401030030", flag.getWoCode());
        assertEquals("1", flag.getCommCheckFlag());
    }

    /** The user scrolls the list until its last row shows, and lets go. */
    private static void scrollToEnd(WorkOrderListActivity list) {
        PullToRefreshListView pull = list.findViewById(R.id.pull_refresh_list);
        ListView rows = rows(list);
        int count = rows.getAdapter().getCount();
        // With count 21 the first visible position is 16 and five show, so the last visible one is
        // 20, the list's end.
        pull.onScroll(rows, count - 5, 5, count);
        // Going idle after reaching the end stands for letting go; the test then waits for the
        // page that loads.
        pull.onScrollStateChanged(rows, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
