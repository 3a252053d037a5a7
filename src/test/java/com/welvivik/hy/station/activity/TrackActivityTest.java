/*
 * Opens the track screen the way a user reaches it. It logs in as the crew's account, opens an
 * order's detail from a hand-built WorkOrderFlag, waits for the timeline's trail link and taps it.
 * The first test reads the planned and actual distance and time labels, the points of the two
 * polyline overlays in order, and the markers. The second removes the station's coordinates on the
 * server first and checks that the route is still drawn.
 */
package com.welvivik.hy.station.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Point;

import com.ellaza.map.Annotation;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.Overlay;
import com.ellaza.map.PolylineOverlay;
import com.ellaza.mapdal.NdsPoint;
import com.telbelix.entity.WorkOrderFlag;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.ScreenTest;
import com.welvivik.hy.station.activity.workorder.WorkOrderDetailActivity;
import com.welvivik.hy.station.view.TubaMapView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The track of a rescue trip, from the trail link of its departure in the order's timeline: the
 * station, the car where it was taken and the route the crew's phone uploaded, with the planned
 * and actual distance and time.
 */
public class TrackActivityTest extends ScreenTest {

    private TrackActivity openTrail() throws Exception {
        logIn("liqiang", "Lq@2024");
        // Built by hand with the order's code, vin and History flag, as the detail screen receives
        // it in its workOrderFlag extra.
        WorkOrderFlag flag = new WorkOrderFlag();
        flag.setFlag("History");
        flag.setWoCode("WO202403150019");
        flag.setWoStatus(100);
        flag.setWoType(2);
        flag.setVin("LFWSRXRJ0A1000002");
        flag.setVinCode("A1000002");
        WorkOrderDetailActivity detail = start(WorkOrderDetailActivity.class, new Intent(app, WorkOrderDetailActivity.class).putExtra("workOrderFlag", flag));
        // The trail link exists only once the order's timeline has come back, so its presence is
        // polled.
        await(() -> detail.findViewById(R.id.view_service).findViewById(R.id.tv_trail) != null);
        detail.findViewById(R.id.view_service).findViewById(R.id.tv_trail).performClick();

        return start(TrackActivity.class, awaitStarted(TrackActivity.class));
    }

    @Test
    public void trailShowsTheUploadedRouteWithDistancesAndTimes() throws Exception {
        TrackActivity track = openTrail();
        assertEquals("预计救援里程：7.9km", text(track, R.id.tv_dis));
        assertEquals("预计救援时间：20分钟", text(track, R.id.tv_time));
        assertEquals("实际救援里程：9.4km", text(track, R.id.tv_real_dis));
        assertEquals("实际救援时间：26分钟", text(track, R.id.tv_real_time));
        MapRenderer map = ((TubaMapView) track.findViewById(R.id.tuba_mapview)).getMapRenderer();
        // The route arrives as two polyline overlays; their points are joined in order below.
        await(() -> map.getOverlays().size() == 2);
        List<Point> line = new ArrayList<>();
        for (Overlay segment : map.getOverlays()) {
            for (NdsPoint p : ((PolylineOverlay) segment).getPoints()) {
                line.add(p.toPoint());
            }
        }
        // The line begins at the station's coordinates, the same place the nearby-cars map centres
        // on.
        assertEquals(new NdsPoint(116.5612, 39.9123).toPoint(), line.get(0));
        assertEquals(new NdsPoint(116.6010, 39.9305).toPoint(), line.get(1));
        // The second point repeats as the third, so the line has no gap there.
        assertEquals(line.get(1), line.get(2));
        assertEquals(new NdsPoint(116.6400, 39.9500).toPoint(), line.get(3));
        // the station, the car, and the route's start and end
        List<Point> marks = new ArrayList<>();
        for (Annotation mark : map.getAnnotations()) {
            marks.add(mark.getPosition());
        }
        // Four markers; only the first two positions, station then car, are checked.
        assertEquals(4, marks.size());
        assertEquals(new NdsPoint(116.5612, 39.9123).toPoint(), marks.get(0));
        assertEquals(new NdsPoint(116.64, 39.95).toPoint(), marks.get(1));
    }

    @Test
    public void aStationNotYetLocatedStillGetsTheRoute() throws Exception {
        // find returns the station's record, and removing its lon and lat before the screen opens
        // means the server answers without the station's location.
        server.find("stations", "serverStationId", "1001").remove("lon");
        server.find("stations", "serverStationId", "1001").remove("lat");
        MapRenderer map = ((TubaMapView) openTrail().findViewById(R.id.tuba_mapview)).getMapRenderer();
        await(() -> map.getOverlays().size() == 2);
    }
}
