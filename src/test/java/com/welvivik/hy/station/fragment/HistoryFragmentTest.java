/*
 * Tests the history tab of the main screen for user zhangwei, with orders seeded on the test
 * server. The first test checks paging (20 rows, then the rest on scrolling to the end), pull to
 * refresh back to the first page, and a tapped row opening the order's detail with its flag. The
 * second test checks the search by plate text and by a date range, including each refusal toast.
 * The third test clears the search after paging in its results and expects the first page of all
 * orders again. The helpers read the list below its pull header: rowCount subtracts that header,
 * and rows joins the title with each row's order number.
 */
package com.welvivik.hy.station.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.telbelix.entity.WorkOrderFlag;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.ScreenTest;
import com.welvivik.hy.station.activity.MainActivity;
import com.welvivik.hy.station.activity.workorder.WorkOrderDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The history tab: the station's finished orders twenty a page, the next page when the list is
 * scrolled to its end, pull to refresh, a row opening the order's detail; the search by car and by
 * dates, and clearing the search after paging on in its results.
 */
public class HistoryFragmentTest extends ScreenTest {

    @Test
    public void historyPagesTheFinishedOrdersAndARowOpensItsDetail() throws Exception {
        // The title then counts 29, so this log-in already has 4 finished orders besides the 25
        // added.
        addFinishedOrders(25);
        MainActivity main = openHistory();
        ListView list = list(main);
        assertEquals(20, rowCount(main));
        assertEquals("历史工单（29）", text(main, R.id.title));
        View first = list.getAdapter().getView(1, null, list);
        // Row 1 is the newest order, below the header, with its VIN shown in short form.
        assertEquals("津B67890（A1000002）当前状态：已完成", text(first, R.id.tv_car_id) + text(first, R.id.tv_vin) + text(first, R.id.tv_wostatus));

        scrollToEnd(list);
        // The second page adds the remaining 9 rows: 20 + 9 = 29.
        await(() -> rowCount(main) == 29);
        // Position 29 is the last row. It holds the oldest added copy, i = 24, whose code is
        // "WO2023110" + 34 and which is dated 2023-11-06.
        assertEquals("WO202311034", text(list.getAdapter().getView(29, null, list), R.id.tv_order));

        // Dragging downward scrolls the list back, and this repeats until the first row is
        // visible, because the pull gesture starts only at the top.
        while (list.getFirstVisiblePosition() > 0) {
            drag(list, 10, list.getHeight() - 10);
        }
        // The drag on the pull wrapper triggers a refresh, which reloads from the first page, so
        // the count returns to 20.
        drag(main.findViewById(R.id.pull_refresh_list), 10, list.getHeight() - 10);
        await(() -> rowCount(main) == 20);

        View row = list.getChildAt(1);
        // The tap goes through real touch events at the row's vertical middle, so the list's own
        // click handling picks the row.
        tap(list, row.getTop() + row.getHeight() / 2);
        WorkOrderFlag flag = (WorkOrderFlag) awaitStarted(WorkOrderDetailActivity.class).getSerializableExtra("workOrderFlag");
        assertEquals("History WO202403150019 100 2 LFWSRXRJ0A1000002",
                flag.getFlag() + " " + flag.getWoCode() + " " + flag.getWoStatus() + " " + flag.getWoType() + " " + flag.getVin());
    }

    @Test
    public void searchByCarAndByDates() throws Exception {
        MainActivity main = openHistory();
        click(main, R.id.btn_search);
        // An empty search is refused before any request is made.
        assertEquals("请输入底盘号/车牌号", toast());
        type(main, R.id.et_search, "京A");
        click(main, R.id.btn_search);
        // rows reads the title count followed by each row's order number, so one string checks
        // both the total and the order.
        await(() -> rows(main).equals("历史工单（2） WO202312280007 WO202312200009"));

        click(main, R.id.iv_date);
        click(main, R.id.btn_query);
        // Querying with neither date picked is refused.
        assertEquals("请选择起始日期或截止日期", toast());
        pickDate(main, R.id.tv_startDate, 2023, 12, 21);
        pickDate(main, R.id.tv_endDate, 2023, 12, 1);
        click(main, R.id.btn_query);
        // An end date before the start date is refused, and the end date is then picked again.
        assertEquals("请选择正确截止日期", toast());
        pickDate(main, R.id.tv_endDate, 2023, 12, 31);
        click(main, R.id.btn_query);
        await(() -> rows(main).equals("历史工单（1） WO202312280007"));
    }

    @Test
    public void clearingTheSearchAfterPagingOnShowsTheFirstPageOfAll() throws Exception {
        addFinishedOrders(25);
        MainActivity main = openHistory();
        ListView list = list(main);
        type(main, R.id.et_search, "京A");
        click(main, R.id.btn_search);
        // The 25 copies keep the plate of WO202312280007, so the search matches them too: 2 + 25 =
        // 27.
        await(() -> text(main, R.id.title).equals("历史工单（27）"));
        scrollToEnd(list);
        await(() -> rowCount(main) == 27);

        // Emptying the field is enough, without pressing search, to bring back the unfiltered list
        // of 29.
        type(main, R.id.et_search, "");
        await(() -> text(main, R.id.title).equals("历史工单（29）"));
        assertEquals(20, rowCount(main));
        // Paging restarts as well: 20 rows, with the newest order first.
        assertEquals("WO202403150019", text(list.getAdapter().getView(1, null, list), R.id.tv_order));
    }

    private MainActivity openHistory() throws Exception {
        MainActivity main = logIn("zhangwei", "Zw@2024");
        click(main, R.id.tv_tab_history);
        // The title gains its "（n）" count once the first load has finished.
        await(() -> text(main, R.id.title).contains("（"));
        return main;
    }

    private static ListView list(MainActivity main) {
        return main.findViewById(android.R.id.list);
    }

    /** The rows below the pull header. */
    private static int rowCount(MainActivity main) {
        return list(main).getAdapter().getCount() - 1;
    }

    /** The title and the order number of each row, as the list shows them. */
    private static String rows(MainActivity main) {
        ListView list = list(main);
        StringBuilder shown = new StringBuilder(text(main, R.id.title));
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            shown.append(' ').append(text(list.getAdapter().getView(i, null, list), R.id.tv_order));
        }
        return shown.toString();
    }

    /** Opens the date's picker, sets the day (month 1-12) and confirms. */
    private static void pickDate(MainActivity main, int id, int year, int month, int day) {
        click(main, id);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, while callers pass 1 to 12.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the picker's callback, so the chosen date is in the field
        // when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, y, 0));
        // The up event comes 50 ms after the down at the same point. Idling for a second then runs
        // the click that the list posts to the looper.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 50, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** More finished orders of the first car at the log-in's station, one a day back from 2023-11-30. */
    private void addFinishedOrders(int count) {
        for (int i = 0; i < count; i++) {
            // deepCopy makes each added order a separate object, with the same car, plate and
            // station as WO202312280007.
            JsonObject order = server.find("workOrders", "woCode", "WO202312280007").deepCopy();
            order.addProperty("woCode", "WO2023110" + (10 + i));
            // The day counts down from 30, so 25 orders span 2023-11-30 to 2023-11-06, all older
            // than the existing ones.
            order.addProperty("createTime", String.format("2023-11-%02d 08:00:00", 30 - i));
            server.state.getAsJsonArray("workOrders").add(order);
        }
    }
}
