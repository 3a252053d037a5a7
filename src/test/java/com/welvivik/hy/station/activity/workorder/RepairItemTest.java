/*
 * Checks the repair hub of an order in repair, which hub() opens as an ActivityController so that
 * the tests can pause and resume it around child screens. The first test reads the hub's two
 * lists, follows a submitted item to its detail, its fault codes, and its materials through the
 * order's timeline. The second test finds ending refused while an item is unsubmitted, then leaves
 * a new item half done and sees it kept as a draft until it is deleted. The third test seeds a
 * draft through the order's photo key in SPStaticUtils and submits it, after which the server
 * holds two items and the hub lists no leftover draft.
 */
package com.welvivik.hy.station.activity.workorder;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvivik.hy.station.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/**
 * The repair hub of an order in repair (RepairItemActivity): its active-service items and repair
 * items, a submitted item's detail with its fault codes and materials, and ending the order.
 */
public class RepairItemTest extends RepairScreenTest {

    @Test
    public void submittedItemShowsItsDetailFaultCodesAndMaterials() throws Exception {
        ActivityController<RepairItemActivity> hub = hub("WO202401030015");
        RecyclerView active = hub.get().findViewById(R.id.rv_initiativeService);
        assertEquals("HD2024-转向拉杆球头更换", text(item(active, 0), R.id.tv_processMode));
        // This unsubmitted active-service item on the same order is what keeps the second test
        // from ending it.
        assertEquals("未提交", text(item(active, 0), R.id.tv_currentState));
        RecyclerView items = hub.get().findViewById(R.id.rv_repairItem);
        assertEquals("已提交", text(item(items, 0), R.id.tv_currentState));

        item(items, 0).performClick();
        RepairItemDetailActivity detail = opened(RepairItemDetailActivity.class);
        // The detail fills in after its own load, so the test waits on the text instead of
        // asserting it at once.
        await(() -> "更换左侧转向拉杆球头".equals(text(detail, R.id.tv_operateInfo)));
        assertEquals("车身电脑", text(detail, R.id.tv_leixin));
        assertEquals("转向拉杆球头", text(item(detail.findViewById(R.id.rv_supplies), 0), R.id.tv_name_new));
        assertEquals("是", text(item(detail.findViewById(R.id.rv_supplies), 0), R.id.tv_yes_or_no));
        assertEquals("故障码（1）", text(detail, R.id.tv_guzhangma));
        click(detail, R.id.tv_guzhangma);
        FaultRecordActivity faults = opened(FaultRecordActivity.class);
        ListView codes = ((PullToRefreshListView) faults.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        await(() -> codes.getCount() > 1);
        // Position 1 is the first code below the list's header, which is why the wait above is for
        // a count above one.
        View code = codes.getAdapter().getView(1, null, codes);
        assertEquals("U0001", text(code, R.id.tv_info_pc));
        assertEquals("CAN总线通讯异常", text(code, R.id.tv_guzhangmiaosu));

        // the order's timeline (the hub's header opens the detail) links the item's materials
        click(hub.get(), R.id.temp_view);
        WorkOrderDetailActivity order = opened(WorkOrderDetailActivity.class);
        // The link exists only once the timeline has loaded. clickText is retried while it fails
        // with AssertionError, and any other exception still fails the test.
        await(() -> {
            try {
                clickText(order, "查看物料");
                return true;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        MaterielCheckActivity materials = opened(MaterielCheckActivity.class);
        ListView parts = ((PullToRefreshListView) materials.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        await(() -> parts.getCount() > 1);
        View part = parts.getAdapter().getView(1, null, parts);
        assertEquals("换件维修", text(part, R.id.tv_type));
        assertEquals("3003060-A01", text(part, R.id.tv_code_new));
    }

    @Test
    public void endingWaitsWhileAnItemIsOpenAndADraftIsKeptUntilDeleted() throws Exception {
        ActivityController<RepairItemActivity> hub = hub("WO202401030015");
        click(hub.get(), R.id.btn_end);
        assertEquals("确认结束工单？", confirm());
        // Confirming does not end the order; the toast refuses it, and the server status stays "5"
        // as asserted next.
        assertEquals("有未提交的主动服务或者维修项，请确保都已提交。", toast());
        assertEquals("5", status("WO202401030015"));

        // an item begun and left is kept as a draft, listed as not submitted
        click(hub.get(), R.id.btn_add);
        // The hub is paused while the repair screen is in front and resumed when that screen is
        // left, as Android would do. The draft shows only after the resume.
        hub.pause();
        WorkOrderRepairActivity repair = opened(WorkOrderRepairActivity.class);
        type(repair, R.id.et_operateInfo, "检查转向机");
        // Leaving by iv_arrow without submitting keeps what was typed as a draft.
        click(repair, R.id.iv_arrow);
        hub.resume();
        RecyclerView items = hub.get().findViewById(R.id.rv_repairItem);
        await(() -> items.getAdapter().getItemCount() == 2);
        // The draft is listed first, with no process mode chosen, above the submitted item.
        assertEquals("未选择", text(item(items, 0), R.id.tv_processMode));
        assertEquals("未提交", text(item(items, 0), R.id.tv_currentState));
        assertEquals("已提交", text(item(items, 1), R.id.tv_currentState));
        item(items, 0).findViewById(R.id.tv_delete).performClick();
        assertEquals("确认删除？", confirm());
        // The row disappears as soon as the deletion is confirmed, without a wait for a server
        // reply.
        assertEquals(1, items.getAdapter().getItemCount());
    }

    @Test
    public void aDraftKeptUnderTheOrdersPhotoKeysLeavesTheListOnceSubmitted() throws Exception {
        // A value stored under "<order code>_repairZJAddPhotos" before the hub opens is enough for
        // the hub to list an unsubmitted draft at row 0.
        SPStaticUtils.put("WO202401030015_repairZJAddPhotos", "expert.jpg;");
        ActivityController<RepairItemActivity> hub = hub("WO202401030015");
        RecyclerView items = hub.get().findViewById(R.id.rv_repairItem);
        assertEquals("未提交", text(item(items, 0), R.id.tv_currentState));
        item(items, 0).findViewById(R.id.tv_edit).performClick();
        hub.pause();
        WorkOrderRepairActivity repair = opened(WorkOrderRepairActivity.class);
        // pick returns false until the options have loaded, so await keeps retrying it.
        await(() -> pick(repair.findViewById(R.id.view_select_way), "片管支持"));
        type(repair, R.id.et_operateInfo, "电话咨询后紧固转向拉杆");
        click(repair, R.id.btn_addRepair);
        await(repair::isFinishing);
        hub.resume();
        // the server now holds two items, and the draft is no longer listed beside them
        await(() -> server.find("workOrders", "woCode", "WO202401030015").getAsJsonArray("repairItems").size() == 2
                && items.getAdapter().getItemCount() == 2 && "已提交".equals(text(item(items, 0), R.id.tv_currentState)));
    }
}
