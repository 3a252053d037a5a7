/*
 * Walks a special-initiative task from the station's task list to a new work order created on the
 * test server. The first test opens a task's detail, picks one of its cars on the car screen,
 * hands the pick back to the detail, then fills in and submits the new order and reads it back
 * from server.state. The second test appends 25 cars to the task's server data and checks that a
 * VIN search pages through its own matches. rows is the shared wait: it returns a screen's list
 * once the list shows exactly the given number of data rows.
 */
package com.welvivik.hy.station.activity.special_initiative_serve;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.ScreenTest;
import com.welvivik.hy.station.activity.MainActivity;
import com.welvivik.hy.station.activity.scan.NewWorkOrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Special-initiative tasks: the station's task list, a task's detail, picking one of its cars,
 * then the new work order for that car and task.
 */
public class SpecialTaskTest extends ScreenTest {

    @Test
    public void taskWithoutVinLeadsThroughItsCarsToANewOrder() throws Exception {
        logIn("liqiang", "Lq@2024");
        SpecialTaskListActivity list = start(SpecialTaskListActivity.class);
        // The task list must hold exactly two tasks before the row is clicked by its text.
        ListView rows = rows(list, 2);
        // ShadowListView clicks the first row whose view contains this text, so the task is chosen
        // by its title rather than by its position.
        shadowOf(rows).clickFirstItemContainingText("燃油滤清器召回");

        ActiveServeDetailActivity detail = start(ActiveServeDetailActivity.class, awaitStarted(ActiveServeDetailActivity.class));
        assertEquals("2辆", text(detail, R.id.tv_num));
        click(detail, R.id.bg_temp_3);
        Intent pick = awaitStarted(ActiveServeSelectCarActivity.class);
        ActiveServeSelectCarActivity cars = start(ActiveServeSelectCarActivity.class, pick);
        shadowOf(rows(cars, 2)).clickFirstItemContainingText("A1600002");
        // Robolectric does not route the car screen's result back by itself. receiveResult passes
        // the result code and intent that the car screen set to the detail, as a finished child
        // screen would.
        shadowOf(detail).receiveResult(pick, shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent());
        assertEquals("A1600002", text(detail, R.id.tv_car_id));

        click(detail, R.id.btn_confirm);
        Intent newOrder = awaitStarted(NewWorkOrderActivity.class);
        assertEquals("SA2024001", newOrder.getStringExtra("specialActiveId"));
        // The picked car reaches the new order through the intent's "vin" extra in the short form
        // shown on screen, while the server later stores the full VIN.
        assertEquals("A1600002", newOrder.getStringExtra("vin"));

        NewWorkOrderActivity order = start(NewWorkOrderActivity.class, newOrder);
        choose(order, R.id.view_workorder_type, 0);
        choose(order, R.id.view_park_type, 0);
        click(order, R.id.tv_date);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(order, R.id.et_operateInfo, "按召回要求更换燃油滤清器");
        click(order, R.id.btn_confirm);
        // A successful submit returns to the main screen.
        awaitStarted(MainActivity.class);
        assertEquals("工单已创建成功", toast());
        // The new order is appended to the end of the server's workOrders array, so its last
        // element is the one just created.
        JsonObject added = server.state.getAsJsonArray("workOrders").get(server.state.getAsJsonArray("workOrders").size() - 1).getAsJsonObject();
        assertEquals("SA2024001", added.get("specialActiveId").getAsString());
        assertEquals("LFWSRXRJ0A1600002", added.get("vin").getAsString());
        // assignId is the user who logged in above.
        assertEquals("liqiang", added.get("assignId").getAsString());
    }

    @Test
    public void vinSearchPagesOnThroughItsOwnResults() throws Exception {
        JsonArray cars = server.find("specialActives", "specialActiveId", "SA2024001").getAsJsonArray("cars");
        for (int i = 0; i < 25; i++) {
            // Each added VIN ends in "099": i = 0 gives LFWSRXRJ0A1700099 and i = 24 gives
            // LFWSRXRJ0A1724099.
            cars.add(String.format("LFWSRXRJ0A17%02d099", i));
        }
        logIn("liqiang", "Lq@2024");
        ActiveServeSelectCarActivity select = start(ActiveServeSelectCarActivity.class,
                new Intent(app, ActiveServeSelectCarActivity.class).putExtra("specialActiveId", "SA2024001"));
        // The unfiltered first page of 20 cars is awaited before the search is typed.
        rows(select, 20);
        type(select, R.id.et_code, "099");
        click(select, R.id.iv_query);
        // The pull list is disabled while a load is running, so becoming enabled again marks the
        // end of the load.
        await(() -> select.findViewById(R.id.pull_refresh_list).isEnabled());
        // The search's first page also stops at 20 of its 25 matches.
        ListView found = rows(select, 20);
        scrollToEnd(found);
        await(() -> select.findViewById(R.id.pull_refresh_list).isEnabled());
        // After scrolling to the end, the second page brings the list to all 25 matches and
        // nothing else.
        assertEquals(25, found.getAdapter().getCount() - found.getHeaderViewsCount());
        // Position 25 sits after the header, so it is the last match, i = 24, whose short VIN is
        // A1724099.
        assertEquals("A1724099", text(found.getAdapter().getView(25, null, found), R.id.tv_vin));
    }

    /** Waits for the screen's list to show this many rows and returns it. */
    private ListView rows(Activity screen, int count) throws Exception {
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Header views are subtracted, so count means data rows only.
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == count);
        return list;
    }
}
