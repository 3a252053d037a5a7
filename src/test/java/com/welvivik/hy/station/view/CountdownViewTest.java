/*
 * Drives CountdownView under Robolectric. A first click reaches the listener and starts the count,
 * and a second click during the count is held back. resetState then makes the button usable again.
 */
package com.welvivik.hy.station.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountdownViewTest {

    /** The SMS code button: a click asks once and counts down; a failed request resets it. */
    @Test
    public void clickCountsDownAndResetAllowsAnotherRequest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final CountdownView view = new CountdownView(activity, null);
        final List<View> clicks = new ArrayList<>();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add(v);
            }
        });

        view.performClick();
        // idle() runs the main-looper tasks due now without moving the clock, so the count has
        // started but not ticked and the label still shows 60.
        shadowOf(Looper.getMainLooper()).idle();
        // View.performClick does not itself check isEnabled, so it is CountdownView that keeps
        // this click from the listener.
        view.performClick();
        assertEquals(1, clicks.size());
        assertFalse(view.isEnabled());
        assertEquals("60秒后重新获取", view.getText().toString());

        // Resetting in the middle of the count restores the label and the enabled state, so the
        // next click reaches the listener again.
        view.resetState();
        assertTrue(view.isEnabled());
        assertEquals("获取验证码", view.getText().toString());
        view.performClick();
        assertEquals(2, clicks.size());
    }
}
