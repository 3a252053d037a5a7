/*
 * Robolectric tests that drive the update flow end to end against StubServer. setUp fetches the
 * update check over OkHttp and fills an AppInfo from its data. Each test stores a half-finished
 * DownloadTask with brokeAfter, then update walks the dialog and the started service until the
 * button shows the expected text. One test checks that the resumed file equals the served package
 * byte for byte and that an install intent follows. The other checks that a wrong prefix is
 * rejected with no installer started and no file left.
 */
package com.example.updatelibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.example.updatelibrary.breakpoint.BreakpointSPUtil;
import com.example.updatelibrary.breakpoint.DownloadTask;
import com.welvivik.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The update download: dialog → BreakpointLoadService → FileBreakpointLoader → md5 → installer, from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppInfo info = new AppInfo();
    private byte[] served;
    private File apk;

    @Before
    public void setUp() throws Exception {
        // one sdcard for all tests, as on a phone: the download folder and the FileProvider roots are kept in statics
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target/sdcard").toAbsolutePath());
        // Started for each test and stopped in tearDown; the update check below goes through it.
        StubServer.start();
        // the update check that LoginSelectActivity sends, read as it reads it
        String reply = new OkHttpClient().newCall(new Request.Builder()
                .url("https://update.example/app_version/rest/v/APP_KEY-2.9.8-official-android").build()).execute().body().string();
        JSONObject data = new JSONObject(reply).getJSONObject("data");
        info.setApkUrl(data.getString("downloadUrl"));
        info.setUpdateDesc(data.getString("description"));
        info.setAppVersionName(data.getString("version"));
        // Inverts the server flag: forceUpdate "0" gives 1 and any other number gives 0; a
        // non-numeric value throws NumberFormatException.
        info.setIsNeedToForceUpdate(Integer.parseInt(data.getString("forceUpdate")) == 0 ? 1 : 0);
        info.setApkMd5(data.optString("md5"));
        // The package bytes the finished download must equal.
        served = Files.readAllBytes(Paths.get("stubs/update/station-2.9.9.apk"));
        // The download's target path; brokeAfter fills it first so that the loader resumes rather
        // than starts fresh.
        apk = new File(UpdateAPPConstants.UPDATE_FOLDER, "update_2.9.9.apk");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** An earlier download broke at byte 20000: its task is stored and those bytes are on disk. */
    private void brokeAfter(byte[] written) throws Exception {
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), written);
        DownloadTask task = new DownloadTask();
        task.setUrl(info.getApkUrl());
        task.setFilePath(apk.getPath());
        // The breakpoint equals the bytes already on disk; with a 20000-byte prefix the loader
        // must continue from offset 20000 for the whole file to match.
        task.setBreakpoint(written.length);
        BreakpointSPUtil.setTask(app, task);
    }

    /** Opens the dialog as LoginSelectActivity does, taps update, agrees to mobile data, runs the service. */
    private Button update(String until) throws Exception {
        // setup() runs create, start and resume, so the update button exists before it is clicked.
        UpdateDialogActivity dialog = Robolectric.buildActivity(UpdateDialogActivity.class,
                new Intent(app, UpdateDialogActivity.class).putExtra("appInfo", info)).setup().get();
        Button button = dialog.findViewById(R.id.tv_update);
        button.performClick();
        // The latest dialog must be the mobile-data confirmation; otherwise findViewById returns
        // null and the click throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        // Robolectric does not run a started service by itself. The test builds the one the dialog
        // asked for from its intent and calls onStartCommand with flags 0 and startId 1.
        Robolectric.buildService(BreakpointLoadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Polls up to 500 times at 20 ms, about 10 seconds, idling the main looper so that posted
        // progress updates reach the button. The assert below then reports the last text if the
        // expected one never arrived.
        for (int i = 0; i < 500 && !until.equals(button.getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(until, button.getText().toString());
        return button;
    }

    @Test
    public void resumesABrokenDownloadAndHandsTheCheckedPackageToTheInstaller() throws Exception {
        // A prefix of the real package, so the resumed file ends up whole and its md5 matches.
        brokeAfter(Arrays.copyOf(served, 20000));
        update("点击安装");

        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        // The next activity started must be the installer intent, with the apk shared through the
        // app's FileProvider authority.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.welvivik.hy.station.fileProvider", install.getData().getAuthority());
    }

    @Test
    public void refusesAPackageWhoseMd5IsWrong() throws Exception {
        brokeAfter(new byte[20000]); // resumed after bytes that are not the package's
        // The button must show the md5-failure text instead of the install text.
        update(app.getString(R.string.action_md5fail_download));

        assertNull(shadowOf(app).getNextStartedActivity());
        // The rejected file must be deleted.
        assertFalse(apk.exists());
    }
}
