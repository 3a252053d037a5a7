/*
 * Checks, after the app has started, that the push SDK recorded a registration and that the
 * application registered the SDK's Receiver for the push broadcast action.
 */
package com.welvivik.hy.station.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obretor.push.Receiver;
import com.obretor.pushsdk.PushSdkApi;
import com.welvivik.hy.station.ScreenTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;

/**
 * Push: the app, once started in its main process, listens with the push SDK's receiver and
 * registers with the SDK (a stand-in that records the registration).
 */
public class PushTest extends ScreenTest {

    @Test
    public void appStartRegistersWithThePushSdk() {
        assertEquals("0 爱心推 2.9.8", PushSdkApi.registration());
        boolean listening = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            // The results are OR-ed over every registered receiver, so one match anywhere is
            // enough, and a Receiver filtering another action does not count.
            listening |= wrapper.broadcastReceiver instanceof Receiver && wrapper.intentFilter.hasAction("com.obretor.action.BROADCAST");
        }
        assertTrue(listening);
    }
}
