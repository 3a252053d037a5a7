/*
 * Seeds a failed departure photo for the finished rescue order in DBDelayUploadPic and opens the
 * order's detail as the history list would. It then runs DelayUploadPicService by hand from the
 * intent the re-upload button sent. The detail's rate label moves from 1/2 to 2/2, and the
 * server's departure record then lists both photos in key order. keep runs before the detail
 * opens, so the detail already counts the kept photo as not yet uploaded.
 */
package com.welvivik.hy.station.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telbelix.entity.WorkOrderFlag;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.ScreenTest;
import com.welvivik.hy.station.activity.workorder.WorkOrderDetailActivity;
import com.welvivik.hy.station.db.DBDelayUploadPic;
import com.welvivik.hy.station.db.DelayUploadPicInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The delayed photo upload: a rescue order's departure photo that failed to upload was kept on the
 * phone; the history detail offers the re-upload, the service uploads the photo and reports the
 * record's photos to the server, and the detail shows them all uploaded.
 */
public class DelayUploadPicServiceTest extends ScreenTest {

    /**
     * The same order that heads the history list.
     */
    private static final String WO = "WO202403150019";

    @Test
    public void reUploadSendsTheKeptPhotoAndReportsTheRecordsPhotos() throws Exception {
        logIn("liqiang", "Lq@2024");
        // The file goes in the app's external pictures directory, and the kept record holds its
        // path.
        File photo = new File(app.getExternalFilesDir("pictures"), "late.png");
        Files.copy(Paths.get("stubs/faces/liqiang.png"), photo.toPath());
        keep(photo);
        WorkOrderDetailActivity detail = start(WorkOrderDetailActivity.class, new Intent(app, WorkOrderDetailActivity.class).putExtra("workOrderFlag", history()));
        // One photo of two is uploaded: the kept URL counts, but the kept file does not yet.
        await(() -> "(上传:1/2)".equals(text(detail, R.id.view_service, R.id.tv_img_rate_num)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_again_upload).getVisibility());

        click(detail, R.id.btn_again_upload);
        assertEquals("照片正在补传，您可以先进行其他操作，稍后关注补传进度。", toast());
        // Robolectric only records the service start, so the test builds the service from that
        // intent and sends it a first command.
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<DelayUploadPicService> service = Robolectric.buildService(DelayUploadPicService.class, started).create().startCommand(0, 1);
        Thread.sleep(10_000); // the service waits 10 s before it starts
        await(() -> "(上传:2/2)".equals(text(detail, R.id.view_service, R.id.tv_img_rate_num)));

        // The departure is the order's first record, id 19001 as kept.
        JsonObject depart = server.find("workOrders", "woCode", WO).getAsJsonArray("records").get(0).getAsJsonObject();
        // picUrls holds the URLs joined by ";" in key order.
        String[] photos = depart.get("picUrls").getAsString().split(";");
        assertEquals("http://files.example:18080/fsm/files/19001-1.jpg", photos[0]);
        assertEquals(2, photos.length);
        // The new URL ends with the uploaded file's name after a prefix.
        assertTrue(photos[1].endsWith("-late.png"));
        // Success removes the record from the table and deletes the local file.
        assertEquals(0, DBDelayUploadPic.getInstance().queryInfoByAccountId("liqiang").size());
        assertFalse(photo.exists());
        service.destroy();
    }

    /** The departure's second photo, whose upload failed, kept as the outing screen keeps it. */
    private static void keep(File photo) {
        DelayUploadPicInfo info = new DelayUploadPicInfo();
        info.setWoCode(WO);
        info.setAccountId("liqiang");
        info.setRecordId("19001");
        // Key 0 is the first photo, already uploaded at this URL; key 1 is the slot still to be
        // uploaded from the file.
        info.setPicUrlKey("0");
        info.setPicUrlValue("http://files.example:18080/fsm/files/19001-1.jpg");
        info.setUnUploadUrlKey("1");
        info.setUnUploadUrlValue(photo.getPath());
        // needUpload marks the record for the re-upload.
        info.setNeedUpload(true);
        DBDelayUploadPic.getInstance().saveOrUpdate(info);
    }

    /** The order as the history list opens its detail. */
    private static WorkOrderFlag history() {
        WorkOrderFlag flag = new WorkOrderFlag();
        flag.setFlag("History");
        flag.setWoCode(WO);
        flag.setWoStatus(100);
        flag.setWoType(2);
        flag.setVin("LFWSRXRJ0A1000002");
        flag.setVinCode("A1000002");
        return flag;
    }

    /** The text of the first view with this id inside the view with the parent id, or null. */
    private static String text(WorkOrderDetailActivity screen, int parent, int id) {
        // findViewById searches only the parent's subtree, so the same id may appear elsewhere on
        // the screen.
        TextView view = screen.findViewById(parent).findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
