/*
 * Drives BaiduLocationService by hand. depart logs in as the repairman, opens the outing screen,
 * builds the service from the plain start, confirms the departure and forwards the add-order
 * command. Each fix then sets the stubs.location property and moves the main looper 10 s so the
 * next report uploads. started takes service commands from the recorded starts in order, so it is
 * called once per command. route filters the server's routes under the server's lock, and
 * awaitReplies waits on OkHttp's dispatcher. stopLocation ends the service and clears the property
 * so no fix reaches the next test.
 */
package com.welvivik.hy.station.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.telbelix.entity.WorkOrderFlag;
import com.telbelix.model.RemoteService;
import com.welvivik.hy.station.MyApplication;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.ScreenTest;
import com.welvivik.hy.station.activity.scan.HomeCaptureActivity;
import com.welvivik.hy.station.activity.workorder.WorkOrderListActivity;
import com.welvivik.hy.station.activity.workorder.WorkOrderOutHelpActivity;
import com.welvivik.hy.station.utils.OpeartHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Rescue tracking: the outing screen starts the location service, the device (stubs.location)
 * gives the fix, departing adds the order to the service, which uploads the crew's position with
 * each fix; the server keeps the points as the order's route. The service keeps time by the
 * device's clock, which here is Robolectric's (instrumentedPackages), so that its fixes are 10 s
 * apart for its 5 s throttle and jump check as on a phone.
 */
@Config(shadows = TrackingTest.BlockingSleep.class, instrumentedPackages = "com.welvivik.hy.station.service")
public class TrackingTest extends ScreenTest {

    /**
     * On a device SystemClock.sleep blocks the thread; Robolectric's moves its clock at once, which
     * would spin the service's 60 s watchdog loop and race the clock.
     */
    @Implements(SystemClock.class)
    public static class BlockingSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long ms) {
            try {
                // Blocks in real time and leaves the clock to the looper idles.
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can see what ended the wait.
                Thread.currentThread().interrupt();
            }
        }
    }

    private static final String WO = "WO202401010003";
    /**
     * Built in depart and destroyed after each test.
     */
    private ServiceController<BaiduLocationService> location;

    @After
    public void stopLocation() {
        if (location != null) {
            location.destroy();
        }
        System.clearProperty("stubs.location");
    }

    @Test
    public void departingUploadsTheCrewsPositionWithEachFix() throws Exception {
        depart();
        // Each fix adds one point to the departure's first: 1 + 2 = 3.
        fix("39.914000,116.565000");
        fix("39.915000,116.568500");

        JsonArray route = route();
        assertEquals(3, route.size());
        JsonObject last = route.get(2).getAsJsonObject();
        // The value is stored without trailing zeros: 116.568500 becomes 116.5685.
        assertEquals("116.5685", last.get("longitude").getAsString());
        assertEquals("39.915", last.get("latitude").getAsString());
        assertEquals(1, last.get("trip").getAsInt());
        assertEquals(39.915, ((MyApplication) app).getdLat(), 1e-9);
    }

    @Test
    public void receivingTheCarEndsTheUpload() throws Exception {
        depart();
        // Status 3, as the 待接车 tile lists it.
        WorkOrderFlag flag = flag(3);
        flag.setFlag("acceptCar");
        HomeCaptureActivity scan = start(HomeCaptureActivity.class, new Intent(app, HomeCaptureActivity.class).putExtra("workOrderFlag", flag));
        // decodeFrame returns true once it reads the chassis number from the frame.
        assertTrue(scan.decodeFrame(barcode("A1000001")));
        awaitStarted(WorkOrderListActivity.class);
        // The scan made the app send ACTION_DELETE_WORKID, and forwarding it as command 3 removes
        // the order from the service.
        location.withIntent(started(OpeartHelper.ACTION_DELETE_WORKID)).startCommand(0, 3);

        System.setProperty("stubs.location", "39.914000,116.565000");
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        // The new fix still reaches the app's position.
        await(() -> ((MyApplication) app).getdLat() == 39.914);
        awaitReplies();
        // The fix adds no route point, so the departure's point stays alone.
        assertEquals(1, route().size());
    }

    /** Sets the device's fix and lets the next report (every 10 s) reach the service. */
    private void fix(String latLon) throws Exception {
        System.setProperty("stubs.location", latLon);
        int before = route().size();
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        await(() -> route().size() > before);
    }

    private JsonArray route() {
        JsonArray points = new JsonArray();
        // The server adds points from its own thread, and holding its lock gives a whole list.
        synchronized (server) { // while the server adds an upload's points
            server.state.getAsJsonArray("routes").forEach(e -> {
                if (WO.equals(e.getAsJsonObject().get("woCode").getAsString())) {
                    points.add(e);
                }
            });
        }
        return points;
    }

    /** The crew at the station departs for the rescue order; the service tracks it. */
    private void depart() throws Exception {
        // The third field is the address the fix reports.
        System.setProperty("stubs.location", "39.912300,116.561200,北京市朝阳区东郊路1号");
        // GPS, the phone state permission and a device id are set before the log-in starts the
        // service.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        logIn("liqiang", "Lq@2024");
        // the rescue vehicle's photo, taken on an earlier visit to the screen, which keeps it
        File photo = new File(app.getExternalFilesDir("pictures"), "out.png");
        Files.copy(Paths.get("stubs/faces/liqiang.png"), photo.toPath());
        // Under this key the outing screen finds the vehicle photo.
        SPStaticUtils.put(WO + "_outHelpStatPhotos", photo.getPath());
        awaitTracking(); // the home page's start of the service, and its own tracking
        WorkOrderOutHelpActivity out = start(WorkOrderOutHelpActivity.class,
                new Intent(app, WorkOrderOutHelpActivity.class).putExtra("workOrderFlag", flag(2)));
        // started(null) takes the plain start left by the outing screen.
        location = Robolectric.buildService(BaiduLocationService.class, started(null)).create().startCommand(0, 1);
        // Waits for the first fix to reach the app.
        await(() -> ((MyApplication) app).getdLat() != 0);
        assertEquals("北京市朝阳区东郊路1号", ((MyApplication) app).getCurrentAddress());

        type(out, R.id.et_carnumber, "京B12345");
        click(out, R.id.btn_confirm);
        // The departure asks for confirmation in a dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        awaitStarted(WorkOrderListActivity.class);
        Intent add = started(OpeartHelper.ACTION_ADD_WORKID);
        assertEquals(WO, add.getStringExtra(OpeartHelper.WOCODE));
        // Command 2 adds the order to those the service tracks.
        location.withIntent(add).startCommand(0, 2);
        // The next report, 10 s later, uploads the first point.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        await(() -> route().size() == 1);
        awaitReplies(); // the service times its next report from the upload's reply
    }

    /** Idles the main looper until no request of the app is out and each reply has been handled. */
    private void awaitReplies() throws Exception {
        // RemoteService keeps its OkHttpClient in a private field, which is read by reflection.
        Field client = RemoteService.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(RemoteService.getInstance())).dispatcher();
        await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // The replies post their handling to the main looper, so it is idled once the calls are
        // done.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The order as its list passes it to the screen of its next step. */
    private static WorkOrderFlag flag(int woStatus) {
        WorkOrderFlag flag = new WorkOrderFlag();
        flag.setWoCode(WO);
        flag.setWoType(2);
        flag.setWoStatus(woStatus);
        return flag;
    }

    /** A camera frame showing the car's chassis number as a Code 128 bar code. */
    private static Bitmap barcode(String text) throws Exception {
        // 400 × 100 bars, one bit per pixel.
        BitMatrix bars = new Code128Writer().encode(text, BarcodeFormat.CODE_128, 400, 100);
        Bitmap frame = Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < bars.getWidth(); x++) {
            for (int y = 0; y < bars.getHeight(); y++) {
                frame.setPixel(x, y, bars.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return frame;
    }

    /** The next service command the app sent with this action (null: the plain start). */
    private Intent started(String action) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!BaiduLocationService.class.getName().equals(intent.getComponent().getClassName())
                || (action == null ? intent.getAction() != null : !action.equals(intent.getAction())));
        return intent;
    }
}
