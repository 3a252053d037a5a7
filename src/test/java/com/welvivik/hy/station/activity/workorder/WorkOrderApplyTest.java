/*
 * Each test opens a home tile's list as one seed account, opens a row's detail and its options
 * menu, fills in one application screen and submits it. It then checks the toast, the screen the
 * app started next and, on the test server, the order's status and its last operate record. modify
 * opens the same modify screen for two tests; one of them changes the stored status before
 * submitting to get the refusal.
 */
package com.welvivik.hy.station.activity.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.MainActivity;

import org.junit.Test;

/**
 * The applications from the detail's menu: close (to review, 82), modify (83), second outing
 * (back to 2), late arrival (a record, no status change) and policy-out (84), each read back from
 * the server; and one refused because the order moved on meanwhile.
 */
public class WorkOrderApplyTest extends WorkOrderScreenTest {

    @Test
    public void closeGoesToReviewAndStaysInItsList() throws Exception {
        WorkOrderListActivity list = list("zhangwei", R.id.hy_station_index_jcz_daijieche);
        menu(detail(list, 0)).findViewById(R.id.btn_close).performClick();
        WorkOrderCloseActivity close = next(WorkOrderCloseActivity.class);
        // The first close type is the one the server stores as the record's recpairResult below.
        choose(close, R.id.view_close_type, 0);
        type(close, R.id.et_operateInfo, "客户已自行修好");
        click(close, R.id.btn_close);

        // The close screen starts the list again; starting it with that intent shows the list the
        // user returns to.
        WorkOrderListActivity again = start(WorkOrderListActivity.class, awaitStarted(WorkOrderListActivity.class));
        assertEquals("申请已成功提交，请关注审核结果！", toast());
        assertEquals("82", status("WO202401010002"));
        assertEquals("客户取消", last("WO202401010002").get("recpairResult").getAsString());
        // The count includes the list's header row, so more than one means at least one order row.
        await(() -> rows(again).getAdapter().getCount() > 1);
        View row = row(again, 0);
        assertEquals("当前状态：关闭审核中", ((TextView) row.findViewById(R.id.tv_wostatus)).getText().toString());
        // The order stays listed under its review status, with its row buttons hidden.
        assertEquals(View.GONE, row.findViewById(R.id.ll_operate).getVisibility());
    }

    @Test
    public void modifyGoesToReview() throws Exception {
        WorkOrderUpdateActivity modify = modify();
        type(modify, R.id.et_operateInfo, "故障地点有误");
        click(modify, R.id.btn_update);
        // The list started after the modify is the one for status 2, the order's status before the
        // review.
        assertEquals(2, awaitStarted(WorkOrderListActivity.class).getIntExtra("woStatus", 0));
        assertEquals("申请已成功提交，请关注修改结果！", toast());
        assertEquals("83", status("WO202401010003"));
        assertEquals(7, last("WO202401010003").get("flowState").getAsInt());
    }

    @Test
    public void anApplicationInAnotherStatusIsRefused() throws Exception {
        WorkOrderUpdateActivity modify = modify();
        // meanwhile the crew took the car on another phone
        server.find("workOrders", "woCode", "WO202401010003").addProperty("woStatus", "4");
        type(modify, R.id.et_operateInfo, "故障地点有误");
        click(modify, R.id.btn_update);
        // The refusal comes from the server's reply, which names the status it now holds, hence
        // the wait.
        await(() -> "工单当前状态为4，不能进行此操作".equals(toast()));
        // The button stays enabled for another try, and the server's status is left as the test
        // set it.
        assertTrue(modify.findViewById(R.id.btn_update).isEnabled());
        assertEquals("4", status("WO202401010003"));
    }

    @Test
    public void secondOutingSendsTheCrewOutAgain() throws Exception {
        WorkOrderListActivity list = list("liqiang", R.id.hy_station_index_daijiancha);
        menu(detail(list, 0)).findViewById(R.id.btn_second_out).performClick();
        WorkOrderSecOutHelpActivity out = next(WorkOrderSecOutHelpActivity.class);
        type(out, R.id.et_operateInfo, "水箱漏水，需带件再次外出");
        click(out, R.id.btn_confirm);

        // The order goes back to status 2 and the app opens the status-2 list.
        assertEquals(2, awaitStarted(WorkOrderListActivity.class).getIntExtra("woStatus", 0));
        assertEquals("申请成功，请尽快出发！", toast());
        assertEquals("2", status("WO202401020001"));
    }

    @Test
    public void lateArrivalIsRecordedWithItsPhoto() throws Exception {
        // Granted before the screen opens, since tapping an empty photo cell starts the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        WorkOrderListActivity list = list("liqiang", R.id.hy_station_index_daichufa);
        menu(detail(list, 0)).findViewById(R.id.btn_time_out).performClick();
        TimeoutActivity late = next(TimeoutActivity.class);
        tapPhoto(late, R.id.recyclerView, 0);
        takePhoto(late);
        type(late, R.id.et_operateInfo, "途中修路绕行");
        click(late, R.id.btn_confirm);

        // The late-arrival submit returns to the home screen, not to a list.
        awaitStarted(MainActivity.class);
        // Status stays 2: only a record is added.
        assertEquals("2", status("WO202401010003"));
        JsonObject record = last("WO202401010003");
        assertEquals(48, record.get("flowState").getAsInt());
        assertEquals("途中修路绕行", record.get("operateMsg").getAsString());
        // picUrls joins the uploaded pictures with semicolons, so one photo gives one entry.
        assertEquals(1, record.get("picUrls").getAsString().split(";").length);
    }

    @Test
    public void policyOutTakesAPhotoAndTheDistance() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        WorkOrderListActivity list = list("liqiang", R.id.hy_station_index_daijieche);
        menu(detail(list, 0)).findViewById(R.id.btn_policy_out).performClick();
        PolicyOutActivity policy = next(PolicyOutActivity.class);
        click(policy, R.id.iv_pic);
        takePhoto(policy);
        // the station is some 800 m from where the crew stands
        await(() -> "0.8".equals(text(policy, R.id.tv_distance)));
        type(policy, R.id.et_apply_cause, "客户要求外出救援");
        click(policy, R.id.btn_submit);

        // The submit opens the detail again for the same order.
        assertEquals("WO202401020002", flag(awaitStarted(WorkOrderDetailActivity.class)).getWoCode());
        assertEquals("84", status("WO202401020002"));
        JsonObject record = last("WO202401020002");
        assertEquals(29, record.get("flowState").getAsInt());
        assertEquals(1, record.get("picUrls").getAsString().split(";").length);
    }

    /** The modify screen of the rescue order waiting to depart, from its detail's menu. */
    private WorkOrderUpdateActivity modify() throws Exception {
        // The first row of this tile is the order both tests check on the server.
        WorkOrderListActivity list = list("liqiang", R.id.hy_station_index_daichufa);
        menu(detail(list, 0)).findViewById(R.id.btn_modify).performClick();
        return next(WorkOrderUpdateActivity.class);
    }
}
