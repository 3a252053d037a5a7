/*
 * Moves seed orders on as the crew account: departure with two photos, receiving the car by a
 * scanned bar code, and the check with photos and working conditions. Each starts from a row
 * button or the detail's confirm in the matching home tile's list. The camera is answered by the
 * shared helper, and barcode draws a frame with ZXing for the scan screen. After each submit the
 * test reads the list the app opens next and the order's status and last record on the test
 * server. One test covers marking, preview and deletion of an extra photo.
 */
package com.welvivik.hy.station.activity.workorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import com.google.gson.JsonObject;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.scan.HomeCaptureActivity;
import com.welvivik.hy.station.utils.OpeartHelper;
import com.welvivik.photoviewlibrary.PhotoViewActivity;
import com.welvivik.photoviewlibrary.PhotoViewManager;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * The steps that move a work order on: depart for a rescue (2 → 3), receive the car (3 → 4) and
 * the check (4 → 5), each from its row button in the home tile's list, with the photos taken.
 */
public class WorkOrderStepsTest extends WorkOrderScreenTest {

    @Test
    public void departUploadsThePhotosAndStartsTracking() throws Exception {
        // Granted before the screen opens, since the photo cells start the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        WorkOrderListActivity list = list("liqiang", R.id.hy_station_index_daichufa);
        // The tracking started when the home page opened is awaited first, so the last await in
        // the test sees the later one.
        awaitTracking();
        row(list, 0).findViewById(R.id.tv_order_accept).performClick();
        WorkOrderOutHelpActivity out = next(WorkOrderOutHelpActivity.class);
        // The crew member's name is filled in from the account before the form is used.
        await(() -> "李强".equals(text(out, R.id.et_username)));

        // Typed in lower case; the server later holds it in upper case.
        type(out, R.id.et_carnumber, "京b12345");
        // One picture in each grid, cell 0 of recycle_view and of recyclerView, so two in all.
        tapPhoto(out, R.id.recycle_view, 0);
        takePhoto(out);
        tapPhoto(out, R.id.recyclerView, 0);
        takePhoto(out);
        click(out, R.id.btn_confirm);
        // The confirm dialog counts the pictures before the upload starts.
        assertEquals("共2张照片，确认上传？", confirm());

        assertEquals(3, awaitStarted(WorkOrderListActivity.class).getIntExtra("woStatus", 0));
        assertEquals("3", status("WO202401010003"));
        JsonObject depart = last("WO202401010003");
        assertEquals(5, depart.get("flowState").getAsInt());
        assertEquals("京B12345", depart.get("resourceLicense").getAsString());
        String[] photos = depart.get("picUrls").getAsString().split(";");
        assertEquals(2, photos.length);
        try (InputStream in = new URL(photos[0]).openStream()) {
            // The first picture URL must serve at least one byte, showing it was uploaded.
            assert in.read() >= 0;
        }
        // the last one: the home page already resumed the tracking of liqiang's rescue to receive
        assertEquals("WO202401010003", awaitTracking().getStringExtra(OpeartHelper.WOCODE));
    }

    @Test
    public void detailConfirmScansTheCarAndReceivesIt() throws Exception {
        WorkOrderListActivity list = list("liqiang", R.id.hy_station_index_jcz_daijieche);
        // Position 1 is the first order after the header row.
        rows(list).performItemClick(row(list, 0), 1, 0);
        WorkOrderDetailActivity detail = next(WorkOrderDetailActivity.class);
        // Waits for both the confirm label of this status and the order's info.
        await(() -> "扫码接车".equals(text(detail, R.id.btn_confirm)) && ((ViewGroup) detail.findViewById(R.id.ll_order_info)).getChildCount() > 0);
        click(detail, R.id.btn_confirm);
        HomeCaptureActivity scan = next(HomeCaptureActivity.class);
        assertEquals("接车", text(scan, R.id.tv_title));

        // The return value tells that the frame was decoded; the code matches this order's car.
        assertTrue(scan.decodeFrame(barcode("A1000002")));
        assertEquals(4, awaitStarted(WorkOrderListActivity.class).getIntExtra("woStatus", 0));
        assertEquals("接车成功！", toast());
        assertEquals("4", status("WO202401010002"));
        assertEquals(6, last("WO202401010002").get("flowState").getAsInt());
    }

    @Test
    public void aPhoneThatKeepsItsImeiReceivesTheCarUnderItsAndroidId() throws Exception {
        // Without the read permission the IMEI can't be read, and the Android ID set below is used
        // instead.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        WorkOrderListActivity list = list("liqiang", R.id.hy_station_index_jcz_daijieche);
        row(list, 0).findViewById(R.id.tv_order_accept).performClick();
        HomeCaptureActivity scan = next(HomeCaptureActivity.class);
        assertTrue(scan.decodeFrame(barcode("A1000002")));
        assertEquals(4, awaitStarted(WorkOrderListActivity.class).getIntExtra("woStatus", 0));
        assertEquals("4", status("WO202401010002"));
    }

    @Test
    public void anotherCarScannedIsRefused() throws Exception {
        WorkOrderListActivity list = list("liqiang", R.id.hy_station_index_jcz_daijieche);
        row(list, 0).findViewById(R.id.tv_order_accept).performClick();
        HomeCaptureActivity scan = next(HomeCaptureActivity.class);
        // The scan screen was opened for receiving a car.
        assertEquals("acceptCar", scan.workOrderFlag.getFlag());

        assertTrue(scan.decodeFrame(barcode("A1000001")));
        await(() -> "扫描的车辆与工单车辆不一致".equals(toast()));
        // The order stays at status 3.
        assertEquals("3", status("WO202401010002"));
    }

    @Test
    public void checkUploadsThePhotosWithTheWorkingConditions() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        WorkOrderListActivity list = list("liqiang", R.id.hy_station_index_daijiancha);
        row(list, 0).findViewById(R.id.tv_order_accept).performClick();
        WorkOrderCheckActivity check = next(WorkOrderCheckActivity.class);
        assertEquals(View.VISIBLE, check.findViewById(R.id.view_comm_check).getVisibility());

        // Option 1 is stored as commRoadCondition 2 below.
        choose(check, R.id.xc_road_condition, 1);
        type(check, R.id.et_comm_load, "30");
        type(check, R.id.et_comm_speed, "70");
        type(check, R.id.et_goods_type, "钢材");
        type(check, R.id.et_operateInfo, "节温器卡滞，水泵正常");
        for (int slot = 0; slot < 2; slot++) {
            // Slots 0 and 1 of recycle_view each take one picture.
            tapPhoto(check, R.id.recycle_view, slot);
            takePhoto(check);
        }
        click(check, R.id.btn_confirm);
        assertEquals("共2张照片，确认上传？", confirm());

        assertEquals(5, awaitStarted(WorkOrderListActivity.class).getIntExtra("woStatus", 0));
        assertEquals("检查完成", toast());
        assertEquals("5", status("WO202401020001"));
        JsonObject record = last("WO202401020001");
        assertEquals(9, record.get("flowState").getAsInt());
        assertEquals("2", record.get("commRoadCondition").getAsString());
        assertEquals("钢材", record.get("goodsType").getAsString());
        assertEquals(2, record.get("picUrls").getAsString().split(";").length);
    }

    @Test
    public void photosAreMarkedPreviewedAndDeleted() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        WorkOrderListActivity list = list("liqiang", R.id.hy_station_index_daijiancha);
        row(list, 0).findViewById(R.id.tv_order_accept).performClick();
        WorkOrderCheckActivity check = next(WorkOrderCheckActivity.class);
        tapPhoto(check, R.id.recycle_view, 0);
        takePhoto(check);
        tapPhoto(check, R.id.recyclerView, 0);
        takePhoto(check);
        // The slot photo and the extra photo are taken from the screen's two photo lists.
        String slot = check.getStaticPreviewPhotoData().get(0).getUrl();
        File extra = new File(check.getAddPreviewPhotoData().get(0).getUrl());
        // the picture is kept stamped with the time, the place and the phone
        assertFalse(Arrays.equals(Files.readAllBytes(Paths.get("stubs/faces/liqiang.png")), Files.readAllBytes(extra.toPath())));

        // A filled extra cell opens the preview rather than the camera.
        tapPhoto(check, R.id.recyclerView, 0);
        Intent preview = awaitStarted(PhotoViewActivity.class);
        assertArrayEquals(new String[]{slot, extra.getPath()}, preview.getStringArrayExtra(PhotoViewManager.KEY_IMAGEURLS));
        // The preview lists the slot photo, then the extra one, and starts at 1, the extra photo.
        assertEquals(1, preview.getIntExtra(PhotoViewManager.KEY_CURRENTPOSITION, -1));

        RecyclerView grid = check.findViewById(R.id.recyclerView);
        // The extra photo's delete icon asks first, then removes its file and its entry.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        assertEquals("确认删除该图片？", confirm());
        assertFalse(extra.exists());
        assertEquals(0, check.getAddPreviewPhotoData().size());
        // The grid keeps one item once the photo is gone.
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    /** A camera frame showing the text as a Code 128 bar code. */
    private static Bitmap barcode(String text) throws Exception {
        // The bars are encoded at 400 by 100 pixels; the frame takes the matrix's own size.
        BitMatrix bars = new Code128Writer().encode(text, BarcodeFormat.CODE_128, 400, 100);
        Bitmap frame = Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < bars.getWidth(); x++) {
            for (int y = 0; y < bars.getHeight(); y++) {
                // Set bits become black bars and clear ones the white spaces between them.
                frame.setPixel(x, y, bars.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return frame;
    }
}
