/*
 * Robolectric tests of HttpApi calls against StubServer. Each test builds a bare Screen as the
 * caller and sends requests with one shared callback. await then idles the main looper until that
 * callback has written result. The callback reduces every outcome to one value the asserts
 * compare: the data, or "ok" when there is none; the code and message on failure; or "cookie
 * expired".
 */
package com.telbelix.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.infrastructure.activity.BaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.StationInfo;
import com.telbelix.entity.UserInfo;
import com.welvivik.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The network rules: HttpApi → RemoteService → the server stand-in, and back on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class RemoteServiceTest {

    /** A screen of the test's own that only sends requests. */
    public static class Screen extends BaseActivity {
        @Override
        protected void initVariables() {
        }

        @Override
        protected void initViews(Bundle savedInstanceState) {
        }

        @Override
        protected void loadData() {
        }
    }

    private Screen screen;
    /**
     * Written by the callback and read and cleared by await; null means no answer yet, so each
     * request must be awaited before the next is sent.
     */
    private Object result;
    private final RequestCallback<Object> callback = new RequestCallback<Object>() {
        @Override
        public void onSuccess(ApiResponse<Object> response) {
            // A success without data becomes "ok", so that await can tell it apart from no answer.
            result = response.getData() == null ? "ok" : response.getData();
        }

        @Override
        public void onFail(int resultCode, String errorMessage) {
            // For example, code 400 with the server's message becomes "400 " followed by that
            // message.
            result = resultCode + " " + errorMessage;
        }

        @Override
        public void onCookieExpired() {
            result = "cookie expired";
        }
    };

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        screen = Robolectric.buildActivity(Screen.class).setup().get();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Polls up to 400 times at 10 ms, about 4 seconds, idling the main looper so that the callback
     * posted there runs. It returns null on time-out and clears result for the next request.
     */
    private Object await() throws InterruptedException {
        for (int i = 0; i < 400 && result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Object r = result;
        result = null;
        return r;
    }

    @SuppressWarnings("unchecked")
    private UserInfo logIn(String password) throws InterruptedException {
        HttpApi.faceLoginUnAuth(screen, callback, "zhangwei", password, "device-1");
        Object r = await();
        // On success the data is a list of accounts and the first one is used; any other answer
        // yields null.
        return r instanceof List ? ((List<UserInfo>) r).get(0) : null;
    }

    @Test
    public void logInReturnsTheAccountAndItsStation() throws Exception {
        UserInfo user = logIn("Zw@2024");
        assertEquals("张伟", user.getAccountName());
        assertEquals("1", user.getRoleCode());
        // The token from login authorises the station query.
        HttpApi.queryStationInfo(screen, callback, user.getToken());
        assertEquals("北京东郊服务站", ((StationInfo) await()).getStationName());
    }

    @Test
    public void wrongPasswordFailsWithTheServersMessage() throws Exception {
        HttpApi.faceLoginUnAuth(screen, callback, "zhangwei", "wrong", "device-1");
        assertEquals("400 用户名或密码错误", await());
    }

    @Test
    public void tokenTheServerNoLongerKnowsEndsTheSession() throws Exception {
        String token = logIn("Zw@2024").getToken();
        // After a successful logout the server no longer accepts the token, so the station query
        // must reach onCookieExpired rather than onFail.
        HttpApi.logout(screen, callback, token);
        assertEquals("ok", await());
        HttpApi.queryStationInfo(screen, callback, token);
        assertEquals("cookie expired", await());
    }

    @Test
    public void unreachableServerFailsWithMinusOne() throws Exception {
        // Stopped before the request so the connection fails; only the code part of the answer is
        // compared.
        StubServer.stop();
        HttpApi.queryStationInfo(screen, callback, "any");
        // String.valueOf turns a null from a time-out into "null", so the assert fails instead of
        // throwing.
        assertEquals("-1", String.valueOf(await()).split(" ")[0]);
    }
}
