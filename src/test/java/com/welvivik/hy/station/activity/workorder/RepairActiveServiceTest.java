/*
 * Covers the two ends of the order's active-service item in the repair hub: completing it with two
 * photos, or refusing it with a written reason. The hub is paused while the service screen is in
 * front and resumed afterwards. Every check of the item's new state is made only after that
 * resume, as it would be when the screen returns.
 */
package com.welvivik.hy.station.activity.workorder;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.support.v7.widget.RecyclerView;

import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The car's active-service item in the repair hub (ActiveServiceActivity): completed with its
 * before and after photos, or refused with a reason; either way it no longer holds the order open.
 */
public class RepairActiveServiceTest extends RepairScreenTest {

    @Test
    public void completedItemLetsTheOrderEnd() throws Exception {
        ActivityController<RepairItemActivity> hub = hub("WO202401030015");
        RecyclerView active = hub.get().findViewById(R.id.rv_initiativeService);
        item(active, 0).findViewById(R.id.tv_edit).performClick();
        // The hub stays paused while the service screen is in front and is resumed once that
        // screen finishes.
        hub.pause();
        ActiveServiceActivity service = opened(ActiveServiceActivity.class);
        // Granted before the photo slots are tapped, because each tap is expected to start the
        // camera intent that shoot waits for.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        tapPhoto(service, R.id.recycle_view, 0);
        shoot(service);
        tapPhoto(service, R.id.recycle_view, 1);
        shoot(service);
        type(service, R.id.et_operateInfo, "已更换左右转向拉杆球头");
        click(service, R.id.btn_addRepair);
        // The confirmation counts the two photos just shot.
        assertEquals("共2张照片，确认上传？", confirm());
        await(service::isFinishing);
        assertEquals("提交成功", toast());

        hub.resume();
        await(() -> "已提交".equals(text(item(active, 0), R.id.tv_currentState)));
        assertEquals("完成服务", text(item(active, 0), R.id.tv_finished));
        // Ending now passes, where RepairItemTest shows it refused while this item is still
        // unsubmitted.
        click(hub.get(), R.id.btn_end);
        confirm();
        awaitStarted(MainActivity.class);
        // Status "100" is held once the order has ended, where it stays "5" while the item is
        // open.
        assertEquals("100", status("WO202401030015"));
    }

    @Test
    public void refusedItemNeedsAReasonAndIsSentWithoutPhotos() throws Exception {
        ActivityController<RepairItemActivity> hub = hub("WO202401030015");
        RecyclerView active = hub.get().findViewById(R.id.rv_initiativeService);
        item(active, 0).findViewById(R.id.tv_delete).performClick();
        hub.pause();
        ActiveServiceActivity service = opened(ActiveServiceActivity.class);
        // Two characters, below the five-character minimum the toast states.
        type(service, R.id.et_operateInfo, "客户");
        click(service, R.id.btn_addRepair);
        assertEquals("拒绝服务原因最少5个字，最多100个字", toast());
        type(service, R.id.et_operateInfo, "客户车辆急需出车，下次进站再做");
        click(service, R.id.btn_addRepair);
        await(service::isFinishing);

        hub.resume();
        await(() -> "拒绝服务".equals(text(item(active, 0), R.id.tv_finished)));
        // The refusal is stored as "2" under the item's key in the order's activeStatus. No photos
        // were taken in this run.
        assertEquals("2", server.find("workOrders", "woCode", "WO202401030015").getAsJsonObject("activeStatus").get("7101").getAsString());
    }
}
