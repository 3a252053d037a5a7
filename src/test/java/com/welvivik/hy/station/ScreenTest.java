package com.welvivik.hy.station;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivik.hy.station.activity.LoginActivity;
import com.welvivik.hy.station.activity.MainActivity;
import com.welvivik.hy.station.utils.OpeartHelper;
import com.welvivik.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.concurrent.Callable;

/**
 * Base of the screen tests: the server stand-in runs with fresh state for each test, and a test
 * drives the real screens as their user does (types, clicks, waits for the server's reply on the
 * main looper, reads the screen or the next screen started).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    protected final Application app = RuntimeEnvironment.getApplication();
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // one sdcard for all tests, as on a phone: photo and download folders are kept in statics
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target/sdcard").toAbsolutePath());
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Idles the main looper until the condition holds; the replies come from another thread. */
    protected void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for the screen");
    }

    /** Waits for the next screen that the app starts and returns its intent. */
    protected Intent awaitStarted(Class<? extends Activity> screen) throws Exception {
        final Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Creates, starts and resumes the screen with the intent its caller built. */
    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app, screen));
    }

    /** Logs in through the account log-in screen and returns the home screen that it opens. */
    protected MainActivity logIn(String account, String password) throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_username, account);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        return start(MainActivity.class, awaitStarted(MainActivity.class));
    }

    /**
     * Takes the services started so far until one is a command to track an order (the home page
     * sends one for the account's rescue on its way, on its reply to that rescue's last point), and
     * returns the last such command.
     */
    protected Intent awaitTracking() throws Exception {
        Intent[] tracking = new Intent[1];
        await(() -> {
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                if (OpeartHelper.ACTION_ADD_WORKID.equals(started.getAction())) {
                    tracking[0] = started;
                }
            }
            return tracking[0] != null;
        });
        return tracking[0];
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view that shows this text (a button that has no id). */
    protected static void clickText(Activity screen, String label) {
        View view = withText(screen.getWindow().getDecorView(), label);
        if (view == null) {
            fail("no view shows " + label);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view under this one that shows this text, or null. */
    protected static View withText(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Picks item i of the drop-down list; while the list doesn't hold it yet (it may come with a
     * reply), closes it and opens it again.
     */
    protected void choose(Activity screen, int dropId, int i) throws Exception {
        await(() -> {
            click(screen, dropId);
            ListView items = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
            if (items.getAdapter().getCount() <= i) {
                click(screen, dropId);
                return false;
            }
            items.getAdapter().getView(i, null, items).findViewById(R.id.view).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return true;
        });
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A finger drawn slowly over the view from one height to another, then lifted. */
    protected static void drag(View view, float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 100, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_UP, 50, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the list up until its last row is in sight. */
    protected static void scrollToEnd(ListView list) {
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            drag(list, list.getHeight() - 10, 10);
        }
    }

    /** The text of the last toast shown. */
    protected static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
