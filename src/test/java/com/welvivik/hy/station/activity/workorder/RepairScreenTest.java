/*
 * Holds the steps the repair tests share. hub() reaches an order's repair hub the way the list's
 * row button does, through the face check, and waits until both of the hub's replies have arrived.
 * Screens are opened from the intents the previous screen started, and back() hands a finished
 * screen's result to the one that started it. shoot() and film() stand in for the camera by
 * writing a file where the capture intent's output uri points, then returning RESULT_OK. pick()
 * and item() work the app's drop-down lists and recycler lists directly, so a test need not wait
 * for the real layout.
 */
package com.welvivik.hy.station.activity.workorder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.telbelix.entity.WorkOrderInfo;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.workorder.supplies.BlurSearchActivity;
import com.welvivik.hy.station.view.XCDropDownListView;

import io.reactivex.subjects.Subject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * The steps the repair tests share: the repair staff opens an order's repair hub from the 维修中
 * tile (the row button, through the face check); the screens a screen opens for a result hand it
 * back; the camera and the video recorder are the device, writing the file they were given.
 */
abstract class RepairScreenTest extends WorkOrderScreenTest {

    /** liqiang's repair hub of this in-station order, reached as the list's row button reaches it. */
    protected ActivityController<RepairItemActivity> hub(String woCode) throws Exception {
        WorkOrderListActivity list = list("liqiang", R.id.hy_station_index_jcz_daiweixiu);
        int i = 0;
        // Adapter position i + 1 holds data row i, because position 0 is skipped. The loop has no
        // bound, so the order must be in the list.
        while (!woCode.equals(((WorkOrderInfo) rows(list).getAdapter().getItem(i + 1)).getWoCode())) {
            i++;
        }
        // The row's own button is tapped, not the row, because that button leads to the hub
        // through the face check.
        row(list, i).findViewById(R.id.tv_order_accept).performClick();
        faceCheck(list, "stubs/faces/liqiang.png");
        // setup() takes the hub through create, start and resume, and the controller is returned
        // so tests can pause and resume it around child screens.
        ActivityController<RepairItemActivity> hub = Robolectric.buildActivity(RepairItemActivity.class, awaitStarted(RepairItemActivity.class)).setup();
        // Returning before both replies arrive would let a test read an empty item list or a
        // disabled end button.
        await(() -> loaded(hub.get(), woCode));
        return hub;
    }

    /** The hub has both replies: its active-service items (which enable the end) and the repair items the server holds. */
    protected boolean loaded(RepairItemActivity hub, String woCode) {
        JsonObject order = server.find("workOrders", "woCode", woCode);
        // An order with no repairItems key counts as holding 0, so only the end button decides.
        int held = order.has("repairItems") ? order.getAsJsonArray("repairItems").size() : 0;
        // At least, not exactly: drafts kept locally can make the list longer than what the server
        // holds.
        return hub.findViewById(R.id.btn_end).isEnabled()
                && ((RecyclerView) hub.findViewById(R.id.rv_repairItem)).getAdapter().getItemCount() >= held;
    }

    /** Waits for the next screen started of this class (or action) and returns its intent. */
    protected Intent started(String classOrAction) throws Exception {
        Intent[] found = new Intent[1];
        await(() -> {
            // Each poll takes the next started intent off the queue, so intents of other screens
            // started before the wanted one are consumed and dropped.
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && (classOrAction.equals(intent.getAction())
                    || intent.getComponent() != null && classOrAction.equals(intent.getComponent().getClassName()))) {
                found[0] = intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The screen started next of this class, opened with its intent. */
    protected <T extends Activity> T opened(Class<T> screen) throws Exception {
        // The intent is the one the starting screen fired, so the new screen sees the same extras
        // it would on a device.
        return start(screen, started(screen.getName()));
    }

    /** Hands the result a finished screen set to the screen that started it for that result. */
    protected static void back(Activity from, Activity to) {
        // The message carries the current toast, since a screen that stays open usually says why
        // in one.
        assertTrue("still open, toast: " + toast(), from.isFinishing());
        // The finished screen's own intent is used as the request, which is how the shadow pairs
        // the result with what the receiving screen asked for.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        // Idling runs the receiving screen's result handling before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The camera the screen started writes a picture to the file it was given and returns. */
    protected void shoot(Activity screen) throws Exception {
        Intent camera = started(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is written under the screen's pictures directory with the uri's last segment as
        // its name, so the output uri is expected to resolve into that directory.
        Files.copy(Paths.get("stubs/faces/liqiang.png"), new File(screen.getExternalFilesDir("pictures"), out.getLastPathSegment()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // The result intent is empty because the picture is read from the output file.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The video slot opens the recorder, whose camera writes a clip to the file it was given. */
    protected void film(Activity screen, RecyclerView videos) throws Exception {
        // Both permissions are granted first, since the recorder needs camera and audio.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The recorder opens from the first slot of the video list.
        item(videos, 0).findViewById(R.id.iv_photo_show).performClick();
        Activity recorder = start(com.welvivik.videorecordlibrary.VideoRecordActivity.class,
                started(com.welvivik.videorecordlibrary.VideoRecordActivity.class.getName()));
        Intent camera = started(MediaStore.ACTION_VIDEO_CAPTURE);
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the provider's "external" root is the sdcard
        Files.write(Paths.get(Environment.getExternalStorageDirectory().getPath(), out.getPath().substring("/external/".length())),
                new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        shadowOf(recorder).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The recorder must have finished on receiving the camera result, or the assertion in
        // back() fails.
        back(recorder, screen);
    }

    /** Types the keyword once the search listens to its field, which it starts to do from a background thread. */
    protected void typeKeyword(BlurSearchActivity search, String keyword) throws Exception {
        // The field is read by its name, so renaming it in BlurSearchActivity makes
        // getDeclaredField throw NoSuchFieldException.
        Field keywords = BlurSearchActivity.class.getDeclaredField("publishSubject");
        keywords.setAccessible(true);
        await(() -> ((Subject<?>) keywords.get(search)).hasObservers());
        type(search, R.id.et_keyword, keyword);
    }

    /** Picks an entry of a drop-down list; false while the list doesn't hold it (yet). */
    protected static boolean pick(XCDropDownListView list, String label) {
        // Opens the drop-down, whose entries live in the latest popup window.
        list.performClick();
        ListView entries = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listView);
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            // Entries are compared by equals against the label, so the adapter's items are
            // expected to be the label strings.
            if (label.equals(entries.getAdapter().getItem(i))) {
                // The click goes to R.id.view of a freshly built entry view, where the entry's
                // click handling is expected to be attached.
                entries.getAdapter().getView(i, null, entries).findViewById(R.id.view).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
        }
        // Clicking again closes the popup, so a retry from await() can open it afresh once the
        // entries have loaded.
        list.performClick();
        return false;
    }

    /** The view of a recycler list's entry, laid out. */
    protected static View item(RecyclerView list, int position) {
        // Measures at a fixed 1080 width and an unspecified height, so the list lays out its
        // entries even if the activity never has.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // The position must be within the adapter's count, or no holder is found and this line
        // throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
