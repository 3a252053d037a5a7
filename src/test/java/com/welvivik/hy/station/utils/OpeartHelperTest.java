/*
 * Checks OpeartHelper's pure helpers, which are distance, BD-09 to GCJ-02 conversion, plate
 * checking and full-width to half-width. Under Robolectric it also checks that adding and deleting
 * a tracked work order each start the location service with the expected action and extras.
 */
package com.welvivik.hy.station.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpeartHelperTest {

    /** Distance (latitude first), BD-09 to GCJ-02, as the location services use them. */
    @Test
    public void distanceAndCoordinateConversion() {
        // Latitude 30 to 31 at one longitude is one degree along a meridian. The expected
        // 111319.49 m equals π × 6378137 / 180, one degree of arc on a sphere of that radius, held
        // to 0.01 m.
        assertEquals(111319.49, OpeartHelper.gps2m(30, 120, 31, 120), 0.01);
        // one degree of longitude at 60° north is about half of that
        assertEquals(55659.0, OpeartHelper.gps2m(60, 10, 60, 11), 10);
        // Unlike gps2m, both conversion helpers take longitude first: 116.404 is the longitude and
        // 39.915 the latitude. A tolerance of 1e-6 degree is roughly a tenth of a metre.
        assertEquals(39.908657, OpeartHelper.bd09togcj02lat(116.404, 39.915), 1e-6);
        assertEquals(116.397627, OpeartHelper.bd09togcj02lon(116.404, 39.915), 1e-6);
    }

    /** The rescue form's plate: upper-cased, checked, sent as half-width. */
    @Test
    public void carNumberCheck() {
        // The lower-case letter is upper-cased before the check; province character, letter and
        // five characters make seven, which passes.
        assertTrue(OpeartHelper.checkCarNumber(OpeartHelper.toUpperCase("京a12345")));
        // An eight-character plate is accepted as well.
        assertTrue(OpeartHelper.checkCarNumber("粤BD12345"));
        // A plate ending in 挂 after four digits is accepted.
        assertTrue(OpeartHelper.checkCarNumber("鲁A1234挂"));
        // Six characters are too few.
        assertFalse(OpeartHelper.checkCarNumber("京A1234"));
        // Without a leading province character the plate fails.
        assertFalse(OpeartHelper.checkCarNumber("AB12345"));
        // The length is right here, yet a final letter O makes the plate fail.
        assertFalse(OpeartHelper.checkCarNumber("京A1234O"));
        // Full-width letters and digits become ASCII, and the ideographic space U+3000 becomes a
        // plain space that is kept, not trimmed; the Chinese character is unchanged.
        assertEquals("京A12345 ", OpeartHelper.fullToHalf("京Ａ１２３４５\u3000"));
    }

    /** Tracking a work order: the location service gets its code and an index it can parse. */
    @Test
    public void addWorkOrderTellsTheLocationService() {
        Application app = RuntimeEnvironment.getApplication();
        OpeartHelper.addWorkOrder(app, "WO1", "3.0");
        // getNextStartedService takes the oldest recorded start off Robolectric's queue, so this
        // call sees the add intent and the later call the delete intent.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(OpeartHelper.ACTION_ADD_WORKID, intent.getAction());
        // The service is compared by its class-name string, so moving or renaming it breaks this
        // test.
        assertEquals("com.welvivik.hy.station.service.BaiduLocationService", intent.getComponent().getClassName());
        assertEquals("WO1", intent.getStringExtra(OpeartHelper.WOCODE));
        // The index was passed as "3.0" and arrives as "3", so addWorkOrder sends it as a
        // whole-number string.
        assertEquals("3", intent.getStringExtra("index"));

        OpeartHelper.deleteWorkOrder(app, "WO1");
        assertEquals(OpeartHelper.ACTION_DELETE_WORKID, shadowOf(app).getNextStartedService().getAction());
    }
}
