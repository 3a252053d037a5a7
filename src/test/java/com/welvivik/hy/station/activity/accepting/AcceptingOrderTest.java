package com.welvivik.hy.station.activity.accepting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telbelix.entity.WorkOrderInfo;
import com.welvivik.hy.station.MyApplication;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.ScreenTest;
import com.welvivik.hy.station.activity.MainActivity;
import com.welvivik.hy.station.activity.workorder.WorkOrderDetailActivity;
import com.welvivik.hy.station.activity.workorder.WorkOrderListActivity;
import com.welvivik.hy.station.service.QueryBaseDataService;
import com.welvivik.hy.station.view.XCDropDownListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The station master's orders to accept: the pending list from the home tile, an order's detail
 * with the car's records, taking an order (it goes on to its next status) and refusing it (it goes
 * under review), against the server stand-in.
 */
public class AcceptingOrderTest extends ScreenTest {
    /** In station, booked by customer service: the type is chosen on accepting. */
    private static final String STATION_ORDER = "WO202401010001";
    /** Rescue, reported by the driver: the type is fixed. */
    private static final String RESCUE_ORDER = "WO202401030001";

    @Test
    public void homeTileListsTheOrdersOfBothTypesToAcceptOrRefuse() throws Exception {
        AcceptingOrderListActivity list = openList();

        // The adapter counts one row beyond the orders, and getChildAt(1) elsewhere is likewise
        // the first real row, so a count of 3 means two orders.
        assertEquals(2, list(list).getAdapter().getCount() - 1);
        // row only looks at rows on screen, so this and the next check rely on both orders being
        // visible without scrolling.
        View rescue = row(list, RESCUE_ORDER);
        assertEquals("冀C24680", text(rescue, R.id.tv_car_id));
        assertEquals("（A1000003）", text(rescue, R.id.tv_vin));
        assertEquals("司机", text(rescue, R.id.tv_message));
        assertEquals("待接受", text(rescue, R.id.tv_wo_status));
        // A pending order shows its accept and refuse buttons in the row.
        assertTrue(rescue.findViewById(R.id.ll_operate).isShown());
        assertTrue(row(list, STATION_ORDER).findViewById(R.id.ll_operate).isShown());
    }

    @Test
    public void detailShowsTheOrderAndCarAndOpensTheCarsActiveServiceAndExpertRemark() throws Exception {
        AcceptingOrderListActivity list = openList();
        AcceptingOrderDetailActivity detail = openRow(list, RESCUE_ORDER, AcceptingOrderDetailActivity.class);
        ViewGroup car = (ViewGroup) detail.findViewById(R.id.ll_car_info);
        // The car block and the order block are filled from separate replies, so the test waits
        // for both before reading either.
        await(() -> car.getChildCount() > 0 && ((ViewGroup) detail.findViewById(R.id.ll_order_info)).getChildCount() > 0);

        assertEquals("待接受", text(detail, R.id.tv_title_accepting));
        List<String> order = texts(detail.findViewById(R.id.ll_order_info));
        assertTrue(order.contains("工单编号：WO202401030001"));
        assertTrue(order.contains("工单类型：外出救援"));
        assertTrue(order.contains("当前状态：待接受"));
        List<String> carRows = texts(car);
        // the row shows the list's vin or, once the order detail is in, its chassis number: the two replies race
        assertTrue(carRows.contains("底盘号：A1000003") || carRows.contains("底盘号：LFWSRXRJ0A1000003"));
        assertTrue(carRows.contains("车辆等级：VIP"));
        assertTrue(detail.findViewById(R.id.ll_operate).isShown());

        // clickText taps the first visible view that shows this label, here the link to the car's
        // active services.
        clickText(detail, "查看");
        Intent records = awaitStarted(ActiveRecordActivity.class);
        // The records screen is handed the short vin from the list, not the full chassis number.
        assertEquals("A1000003", records.getStringExtra("vin"));
        ActiveRecordActivity active = start(ActiveRecordActivity.class, records);
        // More than one row means at least one record besides the extra row at index 0.
        await(() -> list(active).getAdapter().getCount() > 1);
        View item = list(active).getChildAt(1);
        assertEquals("ZD2024-后桥油封检查", text(item, R.id.tv_serviceItem));
        assertEquals("A级", text(item, R.id.tv_fuwudengji_v));

        // The expert-remark link sits in the last row of the car block.
        car.getChildAt(car.getChildCount() - 1).findViewById(R.id.tv_query_expert_advice).performClick();
        ExpertAdviceActivity advice = start(ExpertAdviceActivity.class, awaitStarted(ExpertAdviceActivity.class));
        assertTrue(texts(advice.findViewById(R.id.ll_content)).contains("曾更换水泵，注意冷却液"));
    }

    /** The car's active services come in one reply: scrolling to its end shows each once. */
    @Test
    public void activeServiceRecordsListEachItemOnce() throws Exception {
        JsonArray items = server.find("cars", "vin", "LFWSRXRJ0A1000003").getAsJsonArray("activeItems");
        for (int i = 0; i < 12; i++) {
            JsonObject item = items.get(0).getAsJsonObject().deepCopy();
            // Each copy gets its own id, "800" up to "8011", so copies are separate records rather
            // than repeats of one.
            item.addProperty("activeId", "80" + i);
            items.add(item);
        }
        logIn("zhangwei", "Zw@2024");
        ActiveRecordActivity active = start(ActiveRecordActivity.class, new Intent(app, ActiveRecordActivity.class)
                .putExtra("vin", "A1000003").putExtra("woCode", RESCUE_ORDER).putExtra("mWoStatus", "1"));
        ListView rows = list(active);
        // The list must hold every record before scrolling, or reaching the end could be mistaken
        // for a partial load.
        await(() -> rows.getCount() == 14);
        // Reaching the last row is what may ask for more; the count after the refresh view settles
        // shows whether anything was appended again.
        scrollToEnd(rows);
        await(() -> active.findViewById(R.id.pull_refresh_list).isEnabled());
        assertEquals(14, rows.getCount());
    }

    /** Nothing in the app opens it (the detail screens never add the repair-history row). */
    @Test
    public void repairHistoryListsTheCarsRepairsAtAnyStation() throws Exception {
        logIn("zhangwei", "Zw@2024");
        RepairHistoryActivity history = start(RepairHistoryActivity.class,
                new Intent(app, RepairHistoryActivity.class).putExtra("vin", "A1000003"));
        // More than one child means at least one repair row beyond the extra row at index 0.
        await(() -> list(history).getChildCount() > 1);

        // The title carries the record count, here a single repair.
        assertEquals("维修历史（1条）", text(history, R.id.tv_title));
        View item = list(history).getChildAt(1);
        assertEquals("换件维修", text(item, R.id.tv_deal_way));
        assertEquals("更换水泵", text(item, R.id.tv_deal_process));
        assertEquals("80512km", text(item, R.id.tv_mileage));
    }

    @Test
    public void acceptingARescueOrderAssignsTheCrewAndSendsItToDepart() throws Exception {
        AcceptingOrderListActivity list = openList();
        Intent intent = clickInRow(list, RESCUE_ORDER, R.id.tv_order_accept, AcceptOrderActivity.class);
        AcceptOrderActivity accept = start(AcceptOrderActivity.class, intent);
        // A rescue order shows its type as fixed text rather than as a choice.
        assertEquals("外出救援", text(accept, R.id.tv_inOutStation));

        // the team with their rescue orders in hand (李强 has three, and two in station)
        pick(accept, R.id.view_service_user, "liqiang(3) 李强 1");
        pick(accept, R.id.view_park_type, "是");
        type(accept, R.id.et_content, "水温报警，停在高速出口");
        click(accept, R.id.btn_submit);
        // The screen finishes only after the server accepts the submission, so waiting for it also
        // waits for the reply.
        await(accept::isFinishing);
        assertEquals("已确认成功，请及时出发！", toast());

        // The list refreshes from the returned result; without returnTo, the count below would not
        // change.
        returnTo(list, intent, accept);
        // A count of 2 is one remaining order plus the extra row.
        await(() -> list(list).getAdapter().getCount() == 2);
        assertNull(row(list, RESCUE_ORDER));
        // The list opened with these extras should now show the rescue order after its move to the
        // next status.
        WorkOrderListActivity departing = start(WorkOrderListActivity.class,
                new Intent(app, WorkOrderListActivity.class).putExtra("woType", 2).putExtra("woStatus", 2));
        await(() -> row(departing, RESCUE_ORDER) != null);
    }

    @Test
    public void refusingPutsTheOrderUnderReviewWithItsReasonOnRecord() throws Exception {
        AcceptingOrderListActivity list = openList();
        // Refusing the in-station order leaves its row in the list but changes its status.
        Intent intent = clickInRow(list, STATION_ORDER, R.id.tv_order_refuse, RefuseOrderActivity.class);
        RefuseOrderActivity refuse = start(RefuseOrderActivity.class, intent);
        pick(refuse, R.id.view_refuse_type, "配件不足");
        type(refuse, R.id.et_content, "缺少涡轮增压器");
        click(refuse, R.id.btn_submit);
        await(refuse::isFinishing);
        assertEquals("已提交成功，请关注审核结果！", toast());

        returnTo(list, intent, refuse);
        await(() -> "拒单审核中".equals(text(row(list, STATION_ORDER), R.id.tv_wo_status)));
        // Once an order is under review, its row no longer offers accept or refuse.
        assertFalse(row(list, STATION_ORDER).findViewById(R.id.ll_operate).isShown());
        AcceptingOrderDetailActivity detail = openRow(list, STATION_ORDER, AcceptingOrderDetailActivity.class);
        // the timeline, and the order whose status hides the buttons
        await(() -> ((ViewGroup) detail.findViewById(R.id.view_service)).getChildCount() > 0
                && ((ViewGroup) detail.findViewById(R.id.ll_order_info)).getChildCount() > 0);
        List<String> timeline = texts(detail.findViewById(R.id.view_service));
        assertTrue(timeline.contains("拒单申请"));
        assertTrue(timeline.contains("配件不足"));
        assertTrue(timeline.contains("缺少涡轮增压器"));
        // The detail screen also hides the buttons for an order under review.
        assertFalse(detail.findViewById(R.id.ll_operate).isShown());
    }

    @Test
    public void anOrderTakenInStationAwaitsTheCarWithTheAssigneeOnRecord() throws Exception {
        AcceptingOrderListActivity list = openList();
        Intent intent = clickInRow(list, STATION_ORDER, R.id.tv_order_accept, AcceptOrderActivity.class);
        AcceptOrderActivity accept = start(AcceptOrderActivity.class, intent);
        // In-station orders need their type picked before submitting, unlike rescue orders.
        pick(accept, R.id.view_workorder_type, "进站维修");
        pick(accept, R.id.view_service_user, "liqiang(3) 李强 1");
        pick(accept, R.id.view_park_type, "否");
        click(accept, R.id.btn_submit);
        await(accept::isFinishing);
        assertEquals("已确认成功，请准备接车！", toast());

        WorkOrderListActivity waiting = start(WorkOrderListActivity.class,
                new Intent(app, WorkOrderListActivity.class).putExtra("woType", 1).putExtra("woStatus", 3));
        // The taken order should appear in the list opened with these extras, with the assignee
        // recorded on its timeline.
        await(() -> row(waiting, STATION_ORDER) != null);
        WorkOrderDetailActivity detail = openRow(waiting, STATION_ORDER, WorkOrderDetailActivity.class);
        await(() -> ((ViewGroup) detail.findViewById(R.id.view_service)).getChildCount() > 0);
        List<String> timeline = texts(detail.findViewById(R.id.view_service));
        assertTrue(timeline.contains("已接单"));
        assertTrue(timeline.contains("进站维修"));
        assertTrue(timeline.contains("李强"));
    }

    @Test
    public void refusalWithoutATypeIsStoppedByTheScreenAndARefusedOrderIsNotTaken() throws Exception {
        // Two screens are open on the same rescue order from one list, to race a refusal against
        // an acceptance.
        AcceptingOrderListActivity list = openList();
        Intent acceptIntent = clickInRow(list, RESCUE_ORDER, R.id.tv_order_accept, AcceptOrderActivity.class);
        AcceptOrderActivity accept = start(AcceptOrderActivity.class, acceptIntent);
        RefuseOrderActivity refuse = start(RefuseOrderActivity.class, clickInRow(list, RESCUE_ORDER, R.id.tv_order_refuse, RefuseOrderActivity.class));

        // With no refusal type chosen, the screen refuses locally: it shows a toast and stays
        // open.
        click(refuse, R.id.btn_submit);
        assertEquals("请选择拒绝类型", toast());
        assertFalse(refuse.isFinishing());

        // refused meanwhile: the accept screen gets the server's refusal
        pick(refuse, R.id.view_refuse_type, "工位已满");
        click(refuse, R.id.btn_submit);
        await(refuse::isFinishing);
        pick(accept, R.id.view_service_user, "liqiang(3) 李强 1");
        pick(accept, R.id.view_park_type, "是");
        click(accept, R.id.btn_submit);
        // The accept screen still submits, and the server's reply reports that the order's status
        // has changed.
        await(() -> "工单状态已变更，请刷新后重试".equals(toast()));
        // A refused submission keeps the screen open so the user can refresh.
        assertFalse(accept.isFinishing());
    }

    /** Logs in as the station master, lets MainActivity's base-data service load, opens the pending list from the home tile. */
    private AcceptingOrderListActivity openList() throws Exception {
        MainActivity main = logIn("zhangwei", "Zw@2024");
        // Started services are only recorded, not run; this drains them and builds only the
        // base-data service, which fills the application's lists.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            if (service.getComponent().getClassName().equals(QueryBaseDataService.class.getName())) {
                Robolectric.buildService(QueryBaseDataService.class, service).create();
            }
        }
        // The refusal dropdown reads refuseTypeList, so the list must be loaded before any refusal
        // test.
        await(() -> !((MyApplication) app).refuseTypeList.isEmpty());
        click(main, R.id.index_daijiechou);
        AcceptingOrderListActivity list = start(AcceptingOrderListActivity.class, awaitStarted(AcceptingOrderListActivity.class));
        // More than one row means at least one order beyond the extra row.
        await(() -> list(list).getAdapter().getCount() > 1);
        return list;
    }

    private static ListView list(Activity screen) {
        // All the list screens here use the platform list id, so one helper serves them all.
        return (ListView) screen.findViewById(android.R.id.list);
    }

    /** The shown row of the order, or null. */
    private static View row(Activity screen, String woCode) {
        ListView rows = list(screen);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The child index plus the first visible position gives the adapter position; the
            // extra row's item is not a WorkOrderInfo, so it never matches.
            Object item = rows.getItemAtPosition(rows.getFirstVisiblePosition() + i);
            if (item instanceof WorkOrderInfo && woCode.equals(((WorkOrderInfo) item).getWoCode())) {
                return rows.getChildAt(i);
            }
        }
        // null means the order is absent or scrolled out of sight.
        return null;
    }

    /** Taps the order's row and starts the screen that it opens. */
    private <T extends Activity> T openRow(Activity screen, String woCode, Class<T> next) throws Exception {
        ListView rows = list(screen);
        View row = row(screen, woCode);
        // Passing the row's position lets the list's item listener see the same position a real
        // tap would.
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        return start(next, awaitStarted(next));
    }

    private Intent clickInRow(Activity screen, String woCode, int button, Class<? extends Activity> next) throws Exception {
        // The button is inside the row, so the row's own click listener is bypassed and only the
        // button's runs.
        row(screen, woCode).findViewById(button).performClick();
        return awaitStarted(next);
    }

    /** Hands the finished screen's result back to the screen that started it for a result. */
    private static void returnTo(Activity caller, Intent started, Activity done) {
        // The code and intent set by the finished screen are delivered as if the system had
        // returned them.
        shadowOf(caller).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /**
     * Opens the dropdown and taps the row that shows the label; until the row is there (the list
     * loads, or the first tap only arms the dropdown), closes it and tries again.
     */
    private void pick(Activity screen, int dropdown, String label) throws Exception {
        XCDropDownListView view = (XCDropDownListView) screen.findViewById(dropdown);
        await(() -> {
            // Each pass taps to open; if the first tap only arms the dropdown, no pop-up is
            // showing yet and the pass retries.
            view.performClick();
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            if (popup == null || !popup.isShowing()) {
                return false;
            }
            ListView items = (ListView) popup.getContentView();
            // Idling lets the pop-up's list lay out its rows, so getChildCount reflects the loaded
            // entries.
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < items.getChildCount(); i++) {
                TextView item = items.getChildAt(i).findViewById(R.id.textview);
                if (label.equals(item.getText().toString())) {
                    ((View) item.getParent()).performClick();
                    return true;
                }
            }
            // A second tap closes the pop-up, so the next pass opens it again with any newly
            // loaded entries.
            view.performClick();
            return false;
        });
        // The dropdown's stored value confirms that the tap selected the entry, not just closed
        // the pop-up.
        assertEquals(label, view.getData());
    }

    /** The texts of the text views under the view, in order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
