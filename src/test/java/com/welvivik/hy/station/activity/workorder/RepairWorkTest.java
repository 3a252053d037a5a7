/*
 * Fills in new repair items on the order WO202401010004 and submits them to the test server. The
 * first test covers a part change with two photos, a video, a material found by search and the
 * fault codes, then ends the order and finds it in the history tab. The other tests cover calling
 * an assembly's expert, calibrating a replaced recorder through its two screens, and a material
 * search with no match. Each test opens the repair screen from the hub's add button; newItem does
 * this for all but the first test, which keeps the controller so it can resume the hub. Dropdown
 * choices use pick inside await, because pick reports false until its options have arrived.
 */
package com.welvivik.hy.station.activity.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.MainActivity;
import com.welvivik.hy.station.activity.workorder.supplies.BlurSearchActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/**
 * A repair item of an order in repair (WorkOrderRepairActivity, from the hub's add button): the
 * treatment, its photos and video, materials found by search, the diagnosis tool's fault codes,
 * the assembly experts and the recorder's calibration; submitted by secRepair.
 */
public class RepairWorkTest extends RepairScreenTest {

    @Test
    public void partChangeWithPhotosVideoMaterialAndFaultCodesIsSubmittedThenTheOrderEnds() throws Exception {
        ActivityController<RepairItemActivity> hub = hub("WO202401010004");
        click(hub.get(), R.id.btn_big_add);
        // The hub is paused while the repair screen covers it and is resumed only after the
        // submit, which is when it reloads its items.
        hub.pause();
        WorkOrderRepairActivity repair = opened(WorkOrderRepairActivity.class);
        await(() -> pick(repair.findViewById(R.id.view_select_way), "换件维修"));
        pick(repair.findViewById(R.id.xc_huanjianleixin), "尿素泵");
        // Choosing this part type brings the diagnosis tool's fault codes, counted at the end of
        // the tip text.
        await(() -> text(repair, R.id.tv_tip_info).endsWith("故障码(2)"));

        // The camera permission is granted before the photo slots are tapped, so that shooting can
        // proceed without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        tapPhoto(repair, R.id.recycle_view, 0);
        shoot(repair);
        tapPhoto(repair, R.id.recycle_view, 1);
        shoot(repair);
        // The baseline is taken just before filming, so that pool threads from earlier steps do
        // not count against the video.
        long waiting = threadsWaitingInAPool();
        film(repair, ((View) repair.findViewById(R.id.photoview_video)).findViewById(R.id.recyclerView));
        // the clip's first frame is read on a pool thread, which does not stay behind
        await(() -> threadsWaitingInAPool() <= waiting);

        click(repair, R.id.btn_add_supplies);
        AddSuppliesActivity add = opened(AddSuppliesActivity.class);
        click(add, R.id.click_view_old_code);
        BlurSearchActivity search = opened(BlurSearchActivity.class);
        typeKeyword(search, "滤清器");
        RecyclerView found = search.findViewById(R.id.rv);
        // The keyword matches two materials. The second one is chosen, and its code fills the
        // new-code field on the add screen.
        await(() -> found.getAdapter().getItemCount() == 2);
        item(found, 1).performClick();
        back(search, add);
        assertEquals("1012020-A02", text(add, R.id.et_code_new));
        type(add, R.id.et_num, "2");
        click(add, R.id.btn_enter);
        back(add, repair);
        assertEquals("柴油滤清器", text(item(repair.findViewById(R.id.rv_supplies), 0), R.id.tv_name_old));

        type(repair, R.id.et_operateInfo, "更换燃油滤清器，试车正常");
        click(repair, R.id.btn_addRepair_small);
        // The confirm dialog counts the photos taken, two here.
        assertEquals("共2张照片，确认上传？", confirm());
        await(repair::isFinishing);
        assertEquals("提交成功", toast());
        JsonObject submitted = server.find("workOrders", "woCode", "WO202401010004").getAsJsonArray("repairItems").get(0).getAsJsonObject();
        // The submitted item carries the record id of the fault codes read above.
        assertEquals("9001", submitted.get("faultRecordId").getAsString());
        // allPicUrl joins the picture addresses with ";", so two parts mean both photos were
        // uploaded.
        assertEquals(2, submitted.get("allPicUrl").getAsString().split(";").length);
        assertTrue(submitted.get("mediaUrl").getAsString().endsWith(".mp4"));

        hub.resume();
        RecyclerView items = hub.get().findViewById(R.id.rv_repairItem);
        // The test waits both for the item row and for the order to be loaded, so that the end
        // button acts on the fresh order.
        await(() -> items.getAdapter().getItemCount() == 1 && loaded(hub.get(), "WO202401010004"));
        assertEquals("换件维修", text(item(items, 0), R.id.tv_processMode));
        assertEquals("已提交", text(item(items, 0), R.id.tv_currentState));
        click(hub.get(), R.id.btn_end);
        assertEquals("确认结束工单？", confirm());
        MainActivity main = start(MainActivity.class, awaitStarted(MainActivity.class));
        // Ending moves the order's status on the server to "100".
        assertEquals("100", status("WO202401010004"));
        click(main, R.id.tv_tab_history);
        ListView history = main.findViewById(android.R.id.list);
        await(() -> history.getAdapter().getCount() > 1);
        boolean shown = false;
        // Indexing starts at 1 to skip the list's header row. The OR keeps shown true once any row
        // carries the order number, wherever that row sits.
        for (int i = 1; i < history.getAdapter().getCount(); i++) {
            shown |= "WO202401010004".equals(text(history.getAdapter().getView(i, null, history), R.id.tv_order));
        }
        assertTrue(shown);
    }

    @Test
    public void supportCallsTheAssemblysExpertAndIsSubmittedWithoutPhotos() throws Exception {
        WorkOrderRepairActivity repair = newItem();
        await(() -> pick(repair.findViewById(R.id.view_select_way), "片管支持"));
        RecyclerView assemblies = repair.findViewById(R.id.rv_assembly);
        await(() -> assemblies.getAdapter().getItemCount() > 0); // the assemblies come with a reply of their own
        assertEquals("发动机", text(item(assemblies, 0), R.id.tv_info));
        item(assemblies, 0).performClick();
        ListView experts = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        // Each expert is listed as "name: phone".
        assertEquals("周工: 13700000001", experts.getAdapter().getItem(0));
        // performItemClick calls the list's item listener for position 0 without any touch.
        experts.performItemClick(experts.getAdapter().getView(0, null, experts), 0, 0);
        // Picking an expert starts a dial intent with a tel: URI of that expert's number.
        assertEquals("tel:13700000001", started(Intent.ACTION_DIAL).getDataString());
        // The call is also reported to the server and recorded as expertCalls on the order.
        await(() -> server.find("workOrders", "woCode", "WO202401010004").has("expertCalls"));

        type(repair, R.id.et_operateInfo, "电话咨询周工，按指导更换喷油器");
        // No photos were taken, and unlike the part change, no confirm step comes before the
        // screen finishes.
        click(repair, R.id.btn_addRepair);
        await(repair::isFinishing);
        JsonObject submitted = server.find("workOrders", "woCode", "WO202401010004").getAsJsonArray("repairItems").get(0).getAsJsonObject();
        assertEquals("片管支持", submitted.get("repairItemName").getAsString());
        assertEquals("电话咨询周工，按指导更换喷油器", submitted.get("userFeedBack").getAsString());
    }

    @Test
    public void changedRecorderIsCalibratedBeforeTheItemIsSubmitted() throws Exception {
        WorkOrderRepairActivity repair = newItem();
        await(() -> pick(repair.findViewById(R.id.view_select_way), "换件维修"));
        pick(repair.findViewById(R.id.xc_huanjianleixin), "行驶记录仪");
        // no calibration yet: the recorder screen opens by itself
        RecorderReplaceActivity replace = opened(RecorderReplaceActivity.class);
        assertEquals("A1000002", text(replace, R.id.tv_chassis_num));
        type(replace, R.id.et_sim_num, "14500000009");
        click(replace, R.id.btn_calibration);
        // A SIM number that the server does not know is refused with a toast, and the calibration
        // screen does not open.
        await(() -> "终端号未登记，请核对后重试".equals(toast()));
        type(replace, R.id.et_sim_num, "14500000001");
        click(replace, R.id.btn_calibration);
        RecorderCalibrationActivity calibration = opened(RecorderCalibrationActivity.class);
        // The terminal number and the financed-car flag come from the server's record for the
        // accepted SIM.
        assertEquals("JT808-0001", text(calibration, R.id.tv_terminal_num));
        assertEquals("是", text(calibration, R.id.tv_is_financialCar));

        // the terminal reports the mileage first, the lock of the financed car on the next refresh
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        click(calibration, R.id.btn_refresh_result);
        await(() -> "标定成功".equals(text(calibration, R.id.tv_mileage)));
        assertEquals("标定失败", text(calibration, R.id.tv_lock_car));
        // After another 10 s, the second refresh reports every item calibrated, and the toast
        // announces the return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        click(calibration, R.id.btn_refresh_result);
        await(() -> "所有项目标定成功，即将返回上级页面。".equals(toast()));
        // Advancing the clock 3 s lets the delayed return run before the screens are backed out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        back(calibration, replace);
        back(replace, repair);
        // Back on the repair screen, the calibration outcome is shown beside the recorder part.
        await(() -> "标定成功".equals(text(repair, R.id.tv_calibration_result)));
    }

    @Test
    public void materialSearchWithNoMatchLeavesTheCodeUnfilled() throws Exception {
        WorkOrderRepairActivity repair = newItem();
        await(() -> pick(repair.findViewById(R.id.view_select_way), "直接维修"));
        click(repair, R.id.btn_add_supplies);
        AddSuppliesActivity add = opened(AddSuppliesActivity.class);
        assertEquals("1", text(add, R.id.et_num)); // direct repair: one piece
        click(add, R.id.click_view_old_code);
        BlurSearchActivity search = opened(BlurSearchActivity.class);
        typeKeyword(search, "刹车片");
        Thread.sleep(1000); // the screen searches once typing has paused for 500 ms
        await(() -> search.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rv)).getAdapter().getItemCount());
        // Nothing was chosen, so the search screen is finished by hand and the add screen receives
        // no code.
        search.finish();
        back(search, add);
        click(add, R.id.btn_enter);
        // Without an old material code, the entry is refused.
        assertEquals("请填写旧物料编号", toast());
    }

    /** Threads idle in a scheduled pool, waiting for work. */
    private static long threadsWaitingInAPool() {
        // Idle workers of a ScheduledThreadPoolExecutor block in DelayedWorkQueue.take. Counting
        // the JVM's threads with that frame in their stack measures how many pool threads are
        // waiting.
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.toString(stack).contains("DelayedWorkQueue.take")).count();
    }

    /** The repair screen of a new item, from the hub's add button. */
    private WorkOrderRepairActivity newItem() throws Exception {
        // Each call opens a fresh hub for WO202401010004 and presses its add button.
        click(hub("WO202401010004").get(), R.id.btn_big_add);
        return opened(WorkOrderRepairActivity.class);
    }
}
