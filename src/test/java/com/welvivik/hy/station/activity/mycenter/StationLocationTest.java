/*
 * Drives the screens for a station's map position. It reads map state from the renderer behind
 * each TubaMapView and checks submitted changes in the server state. openLocation logs in, sets up
 * the location screen and waits for its address. It also keeps the screen's controller in a field,
 * so an intent can later be delivered to that screen. Positions are compared as renderer world
 * points made from longitude and latitude through NdsPoint.
 */
package com.welvivik.hy.station.activity.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Point;
import android.view.View;

import com.ellaza.map.Annotation;
import com.ellaza.map.MapRenderer;
import com.ellaza.mapdal.NdsPoint;
import com.google.gson.JsonObject;
import com.telbelix.model.QueryStationAddrBean;
import com.welvivik.hy.station.MyApplication;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.ScreenTest;
import com.welvivik.hy.station.view.TubaMapView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The station's location: its address and audit state, a new point picked on the map and
 * submitted, a refused change, and the map of the current point. The map engine draws nothing and
 * keeps what it is given; reverse geocoding has no data.
 */
public class StationLocationTest extends ScreenTest {

    /**
     * Controller of the location screen, kept so the intent coming back from the picker can be
     * delivered to it.
     */
    private ActivityController<UpdateStationLocationActivity> location;

    @Test
    public void newPointPickedOnTheMapGoesUnderReview() throws Exception {
        UpdateStationLocationActivity screen = openLocation("zhangwei", "Zw@2024");
        assertEquals("北京市朝阳区东郊路1号", text(screen, R.id.tv_jxs_addr));
        // With no geocoding data this toast already shows once the screen has opened.
        assertEquals("没有本地离线数据", toast());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_jxs_update).getVisibility()); // no change submitted
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_updateLoc).getVisibility());

        click(screen, R.id.btn_updateLoc);
        SelectLocationActivity select = start(SelectLocationActivity.class, awaitStarted(SelectLocationActivity.class));
        // The picker opens with a hint dialog that must be confirmed before the map is used.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).getVisibility()); // a hint, no choice
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        TubaMapView map = select.findViewById(R.id.tuba_mapview);
        // The picker starts centred on the station's current point.
        assertEquals(new NdsPoint(116.5612, 39.9123).toPoint(), map.getMapRenderer().getWorldCenter());
        // the user drags the map: the engine moves the centre and reports the end of the scroll
        map.getMapRenderer().setWorldCenter(new Point(11660000, 3992000));
        // The scroll end is the signal the picker reacts to, so the centre set just before it is
        // the point that is saved.
        map.onScrollFinished(true);
        click(select, R.id.iv_save);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();

        // Saving returns by starting the location screen; the intent is kept to hand to that
        // screen as a new intent.
        Intent back = awaitStarted(UpdateStationLocationActivity.class);
        assertEquals("位置上报成功", toast());
        assertTrue(select.isFinishing());
        location.newIntent(back); // singleTask: the screen below gets the intent
        await(() -> "审核中".equals(text(screen, R.id.tv_jxs_update_state)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_jxs_update).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_updateLoc).getVisibility());
        // The submitted audit is expected as the second entry. The centre 11660000, 3992000 set
        // above is expected back as longitude 116.600000 and latitude 39.920000, with six
        // decimals.
        JsonObject audit = server.state.getAsJsonArray("stationAddrAudits").get(1).getAsJsonObject();
        assertEquals("116.600000", audit.get("uploadLon").getAsString());
        assertEquals("39.920000", audit.get("uploadLat").getAsString());
    }

    @Test
    public void refusedChangeShowsItsAuditAndLeadsToANewOne() throws Exception {
        // This account's station has a refused change, so the screen opens on the failed audit.
        UpdateStationLocationActivity screen = openLocation("zhaomin", "Zm@2024");
        // the device's fix, as the location service keeps it (the map's location icon is drawn there)
        ((MyApplication) app).setdLat(39.1592);
        ((MyApplication) app).setdLon(117.1634);
        assertEquals("审核失败", text(screen, R.id.tv_jxs_update_state));
        assertEquals("天津市红桥区西站路8号", text(screen, R.id.tv_jxs_addr));
        // No reverse geocoding data means the proposed address shows only the fixed fallback text.
        assertEquals("未知", text(screen, R.id.tv_jxs_addr_update));

        click(screen, R.id.ll_jxs_update);
        LocationCheckFailActivity fail = start(LocationCheckFailActivity.class, awaitStarted(LocationCheckFailActivity.class));
        assertEquals("赵敏（zhaomin）", text(fail, R.id.tv_loc_submitter));
        assertEquals("2024-03-01 10:00:00", text(fail, R.id.tv_loc_submit_time));
        assertEquals("2024-03-02 09:30:00", text(fail, R.id.tv_loc_check_time));
        assertEquals("位置与营业执照地址不符", text(fail, R.id.tv_loc_fail_reason));
        MapRenderer map = ((TubaMapView) fail.findViewById(R.id.tuba_mapview)).getMapRenderer();
        assertEquals(3, map.getAnnotations().size()); // the current point, the one refused, the device
        // The map is centred on 117.17, 39.16, the refused point, which is also the longitude
        // handed on to the picker below.
        assertEquals(new NdsPoint(117.17, 39.16).toPoint(), map.getWorldCenter());

        click(fail, R.id.btn_update_loc);
        Intent next = awaitStarted(SelectLocationActivity.class);
        // The refused change travels in the extra, so the picker starts from that point rather
        // than the current one.
        assertEquals("117.170000", ((QueryStationAddrBean.DataBean) next.getSerializableExtra("QueryStationAddrBean")).uploadLon);
        assertTrue(fail.isFinishing());
    }

    @Test
    public void currentPointIsShownOnTheMap() throws Exception {
        UpdateStationLocationActivity screen = openLocation("zhangwei", "Zw@2024");
        click(screen, R.id.ll_jxs);
        ShowLocationActivity show = start(ShowLocationActivity.class, awaitStarted(ShowLocationActivity.class));
        assertMarkerAt(((TubaMapView) show.findViewById(R.id.tuba_mapview)).getMapRenderer(), new NdsPoint(116.5612, 39.9123).toPoint());

        // Started with no extras, yet it must show the same single marker, so it finds the
        // station's point on its own.
        ShowCurrentStationLocActivity current = start(ShowCurrentStationLocActivity.class);
        assertMarkerAt(((TubaMapView) current.findViewById(R.id.tuba_mapview)).getMapRenderer(), new NdsPoint(116.5612, 39.9123).toPoint());
    }

    /** A tap on "locate" before the map has loaded, then Back: the screen closes. */
    @Test
    public void locateBeforeTheMapLoadsThenBackCloses() throws Exception {
        UpdateStationLocationActivity screen = openLocation("zhangwei", "Zw@2024");
        click(screen, R.id.btn_updateLoc);
        // Only create, start and resume are run, skipping the rest of setup, so that the tap on
        // locate comes before the map has loaded.
        ActivityController<SelectLocationActivity> select = Robolectric.buildActivity(SelectLocationActivity.class,
                awaitStarted(SelectLocationActivity.class)).create().start().resume();
        click(select.get(), R.id.iv_go_loc_point);
        assertEquals("还在定位中，请稍后！", toast());
        select.get().onBackPressed();
        assertTrue(select.get().isFinishing());
    }

    private UpdateStationLocationActivity openLocation(String account, String password) throws Exception {
        logIn(account, password);
        location = Robolectric.buildActivity(UpdateStationLocationActivity.class).setup();
        UpdateStationLocationActivity screen = location.get();
        // The address arrives from the server after creation, so the screen is returned only once
        // that text is non-empty.
        await(() -> text(screen, R.id.tv_jxs_addr).length() > 0);
        return screen;
    }

    /**
     * Checks that there is exactly one annotation, that it sits at the point, and that the map is
     * centred on that same point.
     */
    private static void assertMarkerAt(MapRenderer map, Point point) {
        List<Annotation> markers = map.getAnnotations();
        assertEquals(1, markers.size());
        assertEquals(point, markers.get(0).getPosition());
        assertEquals(point, map.getWorldCenter());
    }
}
