/*
 * Creates work orders through the new-order screen, opened with a VIN extra as the lookup would
 * open it. It then checks the home page count, the accepting list and the order kept in the server
 * state. Before the form is used, startServices runs the services the home page started, so the
 * application holds the item lists and a device position. The location service it starts is kept
 * in a field and destroyed after each test, together with the property that fixes its position.
 * fill, cell, choose and takePhoto drive the form's widgets; takePhoto acts as the camera by
 * writing a picture to the file the screen asked for.
 */
package com.welvivik.hy.station.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvivik.hy.station.MyApplication;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.ScreenTest;
import com.welvivik.hy.station.activity.MainActivity;
import com.welvivik.hy.station.activity.accepting.AcceptingOrderListActivity;
import com.welvivik.hy.station.activity.accepting.SearchLocationActivity;
import com.welvivik.hy.station.service.BaiduLocationService;
import com.welvivik.hy.station.service.QueryBaseDataService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * A new work order for a car without an order under way, as the VIN lookup opens it: the car's
 * position, type, contact, date, parking, items, photos and assignee, then woAdd.
 */
public class NewWorkOrderTest extends ScreenTest {

    /**
     * Null unless startServices found the location service's start; stopLocation destroys it after
     * each test.
     */
    private ServiceController<BaiduLocationService> location;

    @Test
    public void rescueOrderForTheCarsPositionIsCreatedAndWaitsToBeAccepted() throws Exception {
        MainActivity main = logIn("zhangwei", "Zw@2024");
        startServices();
        // The count on the to-accept tile must be shown before it is parsed as the baseline.
        await(() -> main.findViewById(R.id.index_daijiechou).findViewById(R.id.tv_count).isShown());
        // Orders waiting before this one; the new order must raise it by exactly one, for example
        // from 2 to 3.
        int pending = Integer.parseInt(toAccept(main));
        NewWorkOrderActivity order = start(NewWorkOrderActivity.class, new Intent(app, NewWorkOrderActivity.class).putExtra("vin", "A1600001"));
        // The position is filled in after the car's data has loaded, so waiting for it means the
        // form is ready.
        await(() -> "北京市朝阳区京通快速路18号".equals(text(order, R.id.tv_position)));
        assertEquals("已强保", text(order, R.id.tv_force_protect));
        assertEquals("88120km", text(order, R.id.tv_drive_mile));

        // With order type at index 1, the items come from the grid, and cell 1 of that grid is
        // expected to be stored as the repair item checked below.
        fill(order, 1);
        click(order, R.id.tv_position);
        // The search screen receives the car's latitude, 39.9278, which the stored order later
        // holds as 39.927800.
        assertEquals(39.9278, awaitStarted(SearchLocationActivity.class).getDoubleExtra("lat", 0), 1e-6);
        cell(order, R.id.recyclerview, 1).performClick();
        takePhoto(order);
        // The first entry of the assignee list is expected to be the account stored as assignId.
        choose(order, R.id.service_user, 0);
        click(order, R.id.btn_confirm);
        MainActivity home = start(MainActivity.class, awaitStarted(MainActivity.class));
        assertEquals("工单已创建成功", toast());
        // The count is read from the home page started after creation and must reach pending + 1.
        await(() -> String.valueOf(pending + 1).equals(toAccept(home)));

        click(home, R.id.index_daijiechou);
        AcceptingOrderListActivity list = start(AcceptingOrderListActivity.class, awaitStarted(AcceptingOrderListActivity.class));
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The adapter also counts header rows, so the total is headers plus the earlier orders
        // plus one; the new order is expected as the last row.
        await(() -> rows.getAdapter().getCount() == rows.getHeaderViewsCount() + pending + 1);
        View row = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
        assertEquals("京C24680", ((TextView) row.findViewById(R.id.tv_car_id)).getText().toString());
        assertEquals("北京市朝阳区京通快速路18号", ((TextView) row.findViewById(R.id.tv_addr)).getText().toString());

        JsonArray orders = server.state.getAsJsonArray("workOrders");
        JsonObject added = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("制动系统维修", added.get("repairItemName").getAsString());
        assertEquals("liqiang", added.get("assignId").getAsString());
        assertEquals("39.927800", added.get("repairLat").getAsString());
        // The stored picture is an http address, not a file path, which shows the photo was sent
        // to the server.
        assertTrue(added.get("picUrl").getAsString().startsWith("http://"));
    }

    @Test
    public void orderIsRefusedWithoutAnItemOrForACarWithAnOrderUnderWay() throws Exception {
        logIn("liqiang", "Lq@2024");
        startServices();
        NewWorkOrderActivity order = start(NewWorkOrderActivity.class, new Intent(app, NewWorkOrderActivity.class).putExtra("vin", "A1000003"));
        fill(order, 0);
        click(order, R.id.btn_confirm);
        // The screen refuses when no item is chosen, before any request, so the toast is read with
        // no wait.
        assertEquals("请选择预约项目", toast());

        ((ViewGroup) ((ViewGroup) order.findViewById(R.id.view_maintain)).getChildAt(0)).getChildAt(0).performClick();
        click(order, R.id.btn_confirm);
        await(() -> "该车在本服务站已有在途工单".equals(toast()));
        // After the server's refusal the confirm button is usable again for another try.
        assertTrue(order.findViewById(R.id.btn_confirm).isEnabled());
    }

    /** Types the order's type, contact, today's date, parking "否" and the user's feedback. */
    private void fill(NewWorkOrderActivity order, int woType) throws Exception {
        choose(order, R.id.view_workorder_type, woType);
        type(order, R.id.et_name, "孙师傅");
        type(order, R.id.et_phone, "13900000003");
        click(order, R.id.tv_date);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        choose(order, R.id.view_park_type, 1);
        type(order, R.id.et_operateInfo, "无法启动");
    }

    /** The home page's services run: the base data (team, items) and the location, which the device fixes near the station. */
    private void startServices() throws Exception {
        // Fixes the device at latitude 39.9123 and longitude 116.5612, the station's own point;
        // stopLocation clears the property.
        System.setProperty("stubs.location", "39.912300,116.561200");
        // The GPS provider is reported as enabled, so the location service sees a usable provider.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Drains every service start the app has queued, so each is handled once; starts of other
        // services are dropped.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            if (service.getComponent().getClassName().equals(QueryBaseDataService.class.getName())) {
                // The base-data service is only created; no start command is delivered to it.
                Robolectric.buildService(QueryBaseDataService.class, service).create();
            } else if (service.getComponent().getClassName().equals(BaiduLocationService.class.getName()) && service.getAction() == null) {
                // the home page's start: a later command of the home page (resuming a tracking) is no second service
                location = Robolectric.buildService(BaiduLocationService.class, service).create().startCommand(0, 1);
            }
        }
        MyApplication data = (MyApplication) app;
        // Both item lists must be filled and a latitude recorded; a latitude of 0 counts as no fix
        // yet.
        await(() -> !data.mainTainList.isEmpty() && !data.repairList.isEmpty() && data.getdLat() != 0);
    }

    @After
    public void stopLocation() {
        // Null when the test never called startServices, so there is nothing to destroy.
        if (location != null) {
            location.destroy();
        }
        System.clearProperty("stubs.location");
    }

    /** The count of orders waiting to be accepted on the home page's first tile. */
    private static String toAccept(MainActivity main) {
        return ((TextView) main.findViewById(R.id.index_daijiechou).findViewById(R.id.tv_count)).getText().toString();
    }

    /** Cell i of the screen's grid, laid out. */
    private static View cell(Activity screen, int gridId, int i) {
        RecyclerView grid = screen.findViewById(gridId);
        // The grid has no parent in the test, so it is measured and laid out in a 1080 by 2000
        // box; before a layout it has no view holders to return.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 2000);
        return grid.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The camera the screen started writes a picture to the file it was given and returns. */
    private void takePhoto(Activity screen) throws Exception {
        // as on a phone: the camera's permission, and the app's own folders are on the sdcard
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // External storage points at target/sdcard under the working directory, so the app's own
        // folders exist on disk.
        ShadowEnvironment.setExternalStoragePublicDirectory(Paths.get("target/sdcard").toAbsolutePath());
        // Cell 0 of the photo grid holds the image that starts the camera.
        cell(screen, R.id.recyclerView, 0).findViewById(R.id.iv_photo_show).performClick();
        // Runs the work that the click posted to the main looper before its results are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes one intent off the application's queue of started activities, so a later wait for
        // a started screen does not find this one.
        shadowOf(app).getNextStartedActivity();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // Only the last path segment of the output URI is used, as the file name in the screen's
        // pictures folder.
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(Paths.get("stubs/faces/liqiang.png"), new File(screen.getExternalFilesDir("pictures"), out.getLastPathSegment()).toPath());
        // Reports success to the screen with an empty result intent, as a camera does once it has
        // saved the picture to the file it was given.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
    }

}
