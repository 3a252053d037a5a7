package com.welvivik.hy.station.activity.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvivik.hy.station.MyApplication;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.ScreenTest;
import com.welvivik.hy.station.activity.FaceLivenessExpActivity;
import com.welvivik.hy.station.activity.MainActivity;
import com.welvivik.hy.station.activity.workorder.supplies.BlurSearchActivity;
import com.welvivik.hy.station.view.XCDropDownListView;
import com.welvivik.videorecordlibrary.VideoRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class RepairItemTest extends ScreenTest {

    @Test
    public void partChangeWithPhotosVideoMaterialAndFaultsIsSubmittedThenTheOrderEnds() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<RepairItemActivity> hub = openHub("WO202401010004");
        click(hub.get(), R.id.btn_big_add);
        hub.pause();
        WorkOrderRepairActivity repair = start(WorkOrderRepairActivity.class, awaitStarted(WorkOrderRepairActivity.class));
        XCDropDownListView way = repair.findViewById(R.id.view_select_way);
        await(() -> pick(way, "换件维修"));
        await(() -> pick(repair.findViewById(R.id.xc_huanjianleixin), "尿素泵"));
        await(() -> text(repair, R.id.tv_tip_info).endsWith("故障码(2)"));

        RecyclerView slots = repair.findViewById(R.id.recycle_view);
        shoot(repair, row(slots, 0).findViewById(R.id.iv_photo_show));
        shoot(repair, row(slots, 1).findViewById(R.id.iv_photo_show));
        RecyclerView videos = ((View) repair.findViewById(R.id.photoview_video)).findViewById(R.id.recyclerView);
        row(videos, 0).findViewById(R.id.iv_photo_show).performClick();
        VideoRecordActivity recorder = start(VideoRecordActivity.class, started(repair).intent);
        film(repair, recorder);

        click(repair, R.id.btn_add_supplies);
        AddSuppliesActivity add = start(AddSuppliesActivity.class, started(repair).intent);
        click(add, R.id.click_view_old_code);
        BlurSearchActivity search = start(BlurSearchActivity.class, started(add).intent);
        type(search, R.id.et_keyword, "滤清器");
        RecyclerView found = search.findViewById(R.id.rv);
        await(() -> found.getAdapter().getItemCount() == 2);
        row(found, 1).performClick();
        returnResult(search, add);
        type(add, R.id.et_num, "2");
        click(add, R.id.btn_enter);
        returnResult(add, repair);

        type(repair, R.id.et_operateInfo, "更换燃油滤清器，试车正常");
        click(repair, R.id.btn_addRepair_small);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        await(repair::isFinishing);
        assertEquals("提交成功", toast());

        hub.pause().resume();
        RecyclerView items = hub.get().findViewById(R.id.rv_repairItem);
        await(() -> items.getAdapter().getItemCount() == 1);
        assertEquals("换件维修", ((android.widget.TextView) row(items, 0).findViewById(R.id.tv_processMode)).getText().toString());
        assertEquals("已提交", ((android.widget.TextView) row(items, 0).findViewById(R.id.tv_currentState)).getText().toString());
        click(hub.get(), R.id.btn_end);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        awaitStarted(MainActivity.class);
        assertEquals("100", server.find("workOrders", "woCode", "WO202401010004").get("woStatus").getAsString());
    }

    private ActivityController<RepairItemActivity> openHub(String woCode) throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(Paths.get("target/sdcard").toAbsolutePath());
        logIn("liqiang", "Lq@2024");
        WorkOrderListActivity orders = start(WorkOrderListActivity.class,
                new Intent(app, WorkOrderListActivity.class).putExtra("woType", 1).putExtra("woStatus", 5));
        ListView rows = ((PullToRefreshListView) orders.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        await(() -> rows.getCount() > 1);
        for (int i = 1; i < rows.getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (woCode.equals(((com.telbelix.entity.WorkOrderInfo) rows.getAdapter().getItem(i)).getWoCode())) {
                row.findViewById(R.id.tv_order_accept).performClick();
            }
        }
        awaitStarted(FaceLivenessExpActivity.class);
        orders.repairItem(); // the face SDK's licence refuses; a match continues here
        ActivityController<RepairItemActivity> hub = Robolectric.buildActivity(RepairItemActivity.class, awaitStarted(RepairItemActivity.class)).setup();
        return hub;
    }

    /** Picks an entry of a drop-down list; false while the list doesn't hold it yet. */
    private static boolean pick(XCDropDownListView list, String label) {
        list.performClick();
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView entries = popup.getContentView().findViewById(R.id.listView);
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (label.equals(entries.getAdapter().getItem(i))) {
                entries.getAdapter().getView(i, null, entries).findViewById(R.id.view).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
        }
        list.performClick();
        return false;
    }

    /** The camera: the screen asks for a photo, the test hands it an image file. */
    private void shoot(Activity screen, View slot) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ((MyApplication) app).setdLon(116.5612);
        ((MyApplication) app).setdLat(39.9123);
        slot.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = started(screen);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(Paths.get("stubs/faces/liqiang.png"), new File(app.getExternalFilesDir("pictures"), out.getLastPathSegment()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void film(Activity screen, VideoRecordActivity recorder) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = started(recorder);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        System.out.println("video uri " + out);
        Files.write(Paths.get(android.os.Environment.getExternalStorageDirectory().getPath(), out.getPath().replaceFirst("^/external/", "")), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        shadowOf(recorder).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        returnResult(recorder, screen);
    }

    /** The screen the activity started for a result (taken off the application's list too). */
    private org.robolectric.shadows.ShadowActivity.IntentForResult started(Activity screen) {
        shadowOf(app).getNextStartedActivity();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Hands the result a finishing screen set back to the screen that started it for result. */
    private static void returnResult(Activity from, Activity to) {
        assertTrue("still open, toast: " + toast(), from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
