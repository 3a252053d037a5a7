/*
 * Runs the app's start end to end with storage already granted: the launcher's update check yields
 * the update screen with the server's version, then the account button, the log-in screen and the
 * credentials lead to MainActivity with its home tab shown.
 */
package com.welvivik.hy.station.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.example.updatelibrary.AppInfo;
import com.example.updatelibrary.UpdateDialogActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.ScreenTest;
import com.welvivik.hy.station.fragment.IndexPageFragment;

import org.junit.Test;

/**
 * The start, as the README's start command runs it: the launcher's update check is answered by
 * the server stand-in, then the account log-in leads to the home page.
 */
public class AppStartTest extends ScreenTest {

    @Test
    public void launcherChecksForUpdateThenAccountLogInShowsTheHomePage() throws Exception {
        // Storage is granted before the launcher starts, so the update is offered directly,
        // without the permission prompts of the update test in LoginJobsTest.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginSelectActivity launcher = start(LoginSelectActivity.class);
        // Only the update screen's intent is read, for the version in its appInfo extra; the
        // screen itself is never started.
        AppInfo update = (AppInfo) awaitStarted(UpdateDialogActivity.class).getSerializableExtra("appInfo");
        assertEquals("2.9.9", update.getAppVersionName());

        clickText(launcher, "账号密码登录");
        // Starting the queued log-in screen also takes its start off the queue; logIn then opens a
        // log-in screen of its own.
        start(LoginActivity.class, awaitStarted(LoginActivity.class));
        MainActivity main = logIn("zhangwei", "Zw@2024");

        // The home page is found by the "index" tag under which the main screen adds it.
        IndexPageFragment home = (IndexPageFragment) main.getSupportFragmentManager().findFragmentByTag("index");
        assertNotNull(home.getView());
        assertEquals("首页", ((TextView) main.findViewById(R.id.tv_tab_index)).getText().toString());
        assertEquals(main, MainActivity.getInstance());
    }
}
