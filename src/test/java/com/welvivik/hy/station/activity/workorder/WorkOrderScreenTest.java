/*
 * Shares the steps of the work-order tests. Before each test the sdcard folder and a device id are
 * set up. home logs a seed account in, sets the stubs.location property and enables GPS. It then
 * runs the location service the home page started until the application holds a latitude, and
 * keeps the service's controller so the after-hook can destroy it and clear the property. list,
 * detail, menu and row lead from a home tile to a detail, while takePhoto and faceCheck answer the
 * screens' start-for-result intents as the device would.
 */
package com.welvivik.hy.station.activity.workorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbelix.entity.WorkOrderFlag;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.ScreenTest;
import com.welvivik.hy.station.activity.FaceLivenessExpActivity;
import com.welvivik.hy.station.activity.MainActivity;
import com.welvivik.hy.station.service.BaiduLocationService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The steps the work-order tests share: a seed account logs in and the home page starts the
 * location service, which the device (stubs.location) gives a fix near the station; a home tile
 * opens its list; the camera and the face check are the device, handing back a picture.
 */
abstract class WorkOrderScreenTest extends ScreenTest {

    /**
     * Controller of the service started by the latest home call; null until then, and destroyed
     * after each test.
     */
    private ServiceController<BaiduLocationService> location;

    @Before
    public void phone() {
        // as on a phone, the app's own folders (the camera's pictures) are on the sdcard
        ShadowEnvironment.setExternalStoragePublicDirectory(Paths.get("target/sdcard").toAbsolutePath());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Every test starts with this device id readable; a test can withdraw the read permission
        // to run without it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
    }

    @After
    public void stopLocation() {
        if (location != null) {
            location.destroy();
        }
        // Cleared so a following test has no fix until its own home call sets one.
        System.clearProperty("stubs.location");
    }

    /** Logs the seed account in; the home page's location service gets a fix from the device. */
    protected MainActivity home(String account) throws Exception {
        MainActivity main = logIn(account, server.find("accounts", "accountId", account).get("password").getAsString());
        // Set before the service is created below, so its first fix reads these coordinates.
        System.setProperty("stubs.location", "39.915600,116.570100");
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent started;
        // Each call takes the next started service off the queue, so earlier ones are skipped; the
        // home page must have started the location service, or the loop runs out on a null intent.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!BaiduLocationService.class.getName().equals(started.getComponent().getClassName()));
        // create and startCommand run the service's creation and start with the intent the app
        // sent, under flags 0 and start id 1.
        location = Robolectric.buildService(BaiduLocationService.class, started).create().startCommand(0, 1);
        await(() -> main.myApplication.getdLat() != 0);
        return main;
    }

    /** The account's home tile that shows this name view opens its list; waits for its rows. */
    protected WorkOrderListActivity list(String account, int nameId) throws Exception {
        View tile = home(account).findViewById(nameId);
        while (!tile.hasOnClickListeners()) {
            // Climbs from the name view to the first ancestor with a click listener, the tile
            // itself; the name view must sit inside such a tile.
            tile = (View) tile.getParent();
        }
        tile.performClick();
        WorkOrderListActivity list = next(WorkOrderListActivity.class);
        // The header row is part of the count, so more than one means orders arrived.
        await(() -> rows(list).getAdapter().getCount() > 1);
        return list;
    }

    /** Opens the screen that the last click started, with its intent. */
    protected <T extends Activity> T next(Class<T> screen) throws Exception {
        return start(screen, awaitStarted(screen));
    }

    protected static WorkOrderFlag flag(Intent intent) {
        return (WorkOrderFlag) intent.getSerializableExtra("workOrderFlag");
    }

    /** The camera the screen started writes a picture to the file it was given and returns. */
    protected void takePhoto(Activity screen) throws Exception {
        ShadowActivity.IntentForResult camera = started(screen);
        // The screen must have started an image capture as its next start for a result.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is named by the last segment of the output Uri, inside the screen's external
        // pictures folder on the sdcard set up before each test.
        File file = new File(screen.getExternalFilesDir("pictures"), out.getLastPathSegment());
        // Files.copy throws if the file already exists, so each capture needs a new name.
        Files.copy(Paths.get("stubs/faces/liqiang.png"), file.toPath());
        // The result intent is empty, since the picture is already in the file the screen named.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
    }

    /** The face check the screen started sees the account's face and returns the image. */
    protected void faceCheck(Activity screen, String face) throws Exception {
        ShadowActivity.IntentForResult check = started(screen);
        FaceLivenessExpActivity sdk = start(FaceLivenessExpActivity.class, check.intent);
        HashMap<String, String> images = new HashMap<>();
        // The image goes in under the key bestImage0, in Base64 without line breaks.
        images.put("bestImage0", Base64.encodeToString(Files.readAllBytes(Paths.get(face)), Base64.NO_WRAP));
        // the SDK's completion callback, behind its refused licence
        sdk.onLivenessCompletion(FaceStatusEnum.OK, "", images);
        // The result code and intent the check screen set are passed back to the screen that
        // started it.
        shadowOf(screen).receiveResult(check.intent, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
    }

    /** The screen the activity started for a result (taken off the application's list too). */
    private ShadowActivity.IntentForResult started(Activity screen) {
        // The start is recorded both on the application and on the screen; both are taken so the
        // application's queue stays in step.
        shadowOf(app).getNextStartedActivity();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    protected static ListView rows(WorkOrderListActivity list) {
        return ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** The view of data row i (after the list's header row). */
    protected static View row(WorkOrderListActivity list, int i) {
        ListView rows = rows(list);
        // getView with no view to reuse builds a fresh row view whose listeners act on that order;
        // with one header, i = 0 is adapter position 1.
        return rows.getAdapter().getView(i + rows.getHeaderViewsCount(), null, rows);
    }

    /** Clicks the picture of grid cell i (an empty one starts the camera). */
    protected static void tapPhoto(Activity screen, int gridId, int i) {
        RecyclerView grid = screen.findViewById(gridId);
        grid.measure(0, 0);
        // A measured and laid-out grid creates its view holders; without it
        // findViewHolderForAdapterPosition finds none.
        grid.layout(0, 0, 1080, 2000);
        grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_photo_show).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the options menu of the detail and returns its view. */
    protected View menu(WorkOrderDetailActivity detail) {
        click(detail, R.id.iv_options);
        // The options appear in a popup window, the latest one the application shows.
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** Opens the detail of list row i, as a tap on the row does. */
    protected WorkOrderDetailActivity detail(WorkOrderListActivity list, int i) throws Exception {
        // Position i + 1 skips the one header row, and the id passed is 0.
        rows(list).performItemClick(row(list, i), i + 1, 0);
        WorkOrderDetailActivity detail = next(WorkOrderDetailActivity.class);
        await(() -> ((ViewGroup) detail.findViewById(R.id.ll_order_info)).getChildCount() > 0);
        return detail;
    }

    /** The texts shown in the view and its children. */
    protected static List<String> lines(View view) {
        List<String> lines = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return lines;
        }
        if (view instanceof TextView) {
            // Buttons and edit fields are TextViews too, so their texts count; entries follow the
            // children's order.
            lines.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lines.addAll(lines(((ViewGroup) view).getChildAt(i)));
            }
        }
        return lines;
    }

    /** Confirms the dialog shown last and returns its message. */
    protected static String confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is read before the click, which may dismiss the dialog.
        String message = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /** The order's last operate record on the server. */
    protected JsonObject last(String woCode) {
        JsonArray records = server.find("workOrders", "woCode", woCode).getAsJsonArray("records");
        return records.get(records.size() - 1).getAsJsonObject();
    }

    /** The order's status on the server. */
    protected String status(String woCode) {
        return server.find("workOrders", "woCode", woCode).get("woStatus").getAsString();
    }
}
