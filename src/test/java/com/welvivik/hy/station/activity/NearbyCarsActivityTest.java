/*
 * Tests the nearby-cars map after logging in. open waits until car markers are on the map, and the
 * tests then check several things. These are the radius shown in the drop-down, the circle
 * overlay's radius and centre, and the number of cars. They also cover the car panel filled after
 * a marker is selected, and the second radius item bringing in one more car.
 */
package com.welvivik.hy.station.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.ellaza.map.Annotation;
import com.ellaza.map.CircleOverlay;
import com.ellaza.map.MapRenderer;
import com.ellaza.mapdal.NdsPoint;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.ScreenTest;
import com.welvivik.hy.station.view.TubaMapView;
import com.welvivik.hy.station.view.XCDropDownListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The cars near the station: the map centred on the station, the radius from the dictionary (A053),
 * the cars the server finds within it, and a tapped car's plate and model.
 */
public class NearbyCarsActivityTest extends ScreenTest {

    @Test
    public void carsWithinTheRadiusAndATappedCarsPlate() throws Exception {
        NearbyCarsActivity screen = open();
        // The drop-down holds the radius as "10" while the circle below holds 10000, ten times a
        // thousand.
        assertEquals("10", ((XCDropDownListView) screen.findViewById(R.id.view_radius)).getData());
        TubaMapView map = screen.findViewById(R.id.tuba_mapview);
        assertEquals(5, cars(map.getMapRenderer()).size());
        // The circle is always the first overlay, which both tests rely on.
        CircleOverlay circle = (CircleOverlay) map.getMapRenderer().getOverlays().get(0);
        assertEquals(10000, circle.getRadius());
        // Both sides go through toPoint, so the check does not depend on how NdsPoint compares
        // itself.
        assertEquals(new NdsPoint(116.5612, 39.9123).toPoint(), circle.getCenter().toPoint());

        // Selects the marker as a tap on the map would; the panel is shown only after the car's
        // details come back, hence the await.
        map.onAnnotationSelected(cars(map.getMapRenderer()).get(0));
        await(() -> screen.findViewById(R.id.rl_car_info).getVisibility() == View.VISIBLE);
        assertEquals("京A12345", text(screen, R.id.tv_car_num));
        assertEquals("J6P 牵引车", text(screen, R.id.tv_car_type));
    }

    @Test
    public void aWiderRadiusTakesInTheFartherCar() throws Exception {
        NearbyCarsActivity screen = open();
        click(screen, R.id.view_radius);
        ListView items = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        // Position 1 is the second radius in the list; after it the server returns six cars, one
        // more than at the first radius, and the circle holds 50000.
        items.getAdapter().getView(1, null, items).findViewById(R.id.view).performClick();
        MapRenderer map = ((TubaMapView) screen.findViewById(R.id.tuba_mapview)).getMapRenderer();
        await(() -> cars(map).size() == 6);
        assertEquals(50000, ((CircleOverlay) map.getOverlays().get(0)).getRadius());
    }

    /** Opens the screen as its intent starts it and waits for the cars of the first radius. */
    private NearbyCarsActivity open() throws Exception {
        logIn("zhangwei", "Zw@2024");
        NearbyCarsActivity screen = start(NearbyCarsActivity.class);
        MapRenderer map = ((TubaMapView) screen.findViewById(R.id.tuba_mapview)).getMapRenderer();
        // Waits for at least one car marker, which means the reply for the first radius has been
        // drawn.
        await(() -> !cars(map).isEmpty());
        return screen;
    }

    /** The car markers: the clickable annotations, which carry the car's id. */
    private static List<Annotation> cars(MapRenderer map) {
        List<Annotation> cars = new ArrayList<>();
        for (Annotation annotation : map.getAnnotations()) {
            // Only annotations with a subtitle are kept, so any other markers on the map do not
            // change the counts.
            if (annotation.getSubtitle() != null) {
                cars.add(annotation);
            }
        }
        return cars;
    }
}
