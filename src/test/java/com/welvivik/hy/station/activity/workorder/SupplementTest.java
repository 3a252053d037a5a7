/*
 * Drives the supplement of materials for a finished order as the station master. From the history
 * tab it opens the order's detail and finds an empty supplement record list. It then applies for
 * one material picked by keyword search and reads the stored application back from the test
 * server. Reopening the record list afterwards shows the pending application and no way to apply
 * again. historyDetail returns the detail screen, which stays open under the screens started from
 * it.
 */
package com.welvivik.hy.station.activity.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.MainActivity;
import com.welvivik.hy.station.activity.workorder.supplementsupplies.AddSupplementSuppliesActivity;
import com.welvivik.hy.station.activity.workorder.supplementsupplies.SupplementActivity;
import com.welvivik.hy.station.activity.workorder.supplementsupplies.SupplementSuppliesActivity;
import com.welvivik.hy.station.activity.workorder.supplies.BlurSearchActivity;

import org.junit.Test;

/**
 * Supplements on a finished order (补件, from the detail of a history order): the station master
 * applies for a material that the repair missed; while it waits for review no other is applied for.
 */
public class SupplementTest extends RepairScreenTest {

    @Test
    public void finishedOrderGetsOneSupplementAtATime() throws Exception {
        WorkOrderDetailActivity detail = historyDetail("WO202312200009");
        click(detail, R.id.btn_supplies_supplement);
        SupplementSuppliesActivity records = opened(SupplementSuppliesActivity.class);
        // The order starts with no supplement record, so the empty view shows; the application
        // read back later is therefore the first entry.
        await(() -> records.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        click(records, R.id.btn_confirm);

        SupplementActivity apply = opened(SupplementActivity.class);
        click(apply, R.id.btn_confirm);
        // Confirming with no material is refused by a toast and leaves the screen open, which the
        // next steps rely on.
        assertEquals("请添加物料", toast());
        click(apply, R.id.btn_add);
        AddSupplementSuppliesActivity add = opened(AddSupplementSuppliesActivity.class);
        click(add, R.id.click_view_old_code);
        BlurSearchActivity search = opened(BlurSearchActivity.class);
        typeKeyword(search, "机油");
        RecyclerView found = search.findViewById(R.id.rv);
        // The keyword must match exactly one item, so position 0 below is that hit.
        await(() -> found.getAdapter().getItemCount() == 1);
        item(found, 0).performClick();
        back(search, add);
        click(add, R.id.btn_enter);
        back(add, apply);
        click(apply, R.id.btn_confirm);
        // The screen finishes only after the submission, so the server is read after this wait.
        await(apply::isFinishing);

        JsonObject applied = server.find("workOrders", "woCode", "WO202312200009").getAsJsonArray("appendApplies").get(0).getAsJsonObject();
        // The stored old code is the one the picked search hit carried.
        assertEquals("1012010-A01", applied.getAsJsonArray("appendMaterielDtoList").get(0).getAsJsonObject().get("oldMatterCode").getAsString());
        click(detail, R.id.btn_supplies_supplement);
        SupplementSuppliesActivity again = opened(SupplementSuppliesActivity.class);
        RecyclerView shown = again.findViewById(R.id.rv_supplies);
        // The one record now listed is the application just made.
        await(() -> shown.getAdapter().getItemCount() == 1);
        assertFalse(again.findViewById(R.id.btn_confirm).isEnabled()); // waiting for review
    }

    /** The station master's history tab, a tap on the order's row. */
    private WorkOrderDetailActivity historyDetail(String woCode) throws Exception {
        MainActivity main = home("zhangwei");
        click(main, R.id.tv_tab_history);
        ListView history = main.findViewById(android.R.id.list);
        // The scan below starts at position 1, so position 0 is never compared; the wait asks for
        // at least one position past it, and the order must be among the loaded ones because the
        // loop stops only on a match.
        await(() -> history.getAdapter().getCount() > 1);
        int i = 1;
        while (!woCode.equals(text(history.getAdapter().getView(i, null, history), R.id.tv_order))) {
            i++;
        }
        history.performItemClick(history.getAdapter().getView(i, null, history), i, i);
        WorkOrderDetailActivity detail = opened(WorkOrderDetailActivity.class);
        await(() -> detail.findViewById(R.id.btn_supplies_supplement).getVisibility() == View.VISIBLE);
        return detail;
    }
}
