package com.welvivik.hy.station.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.example.updatelibrary.BreakpointLoadService;
import com.example.updatelibrary.UpdateDialogActivity;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.welvivik.hy.station.MyApplication;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.ScreenTest;
import com.welvivik.hy.station.activity.authenticate.AuthenticateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The launcher's update and the log-in paths: account, face, SSO, and the end of a session. */
public class LoginJobsTest extends ScreenTest {

    @Test
    public void launcherWithoutStorageAsksForItThenDownloadsTheUpdateToTheInstaller() throws Exception {
        LoginSelectActivity launcher = start(LoginSelectActivity.class);
        // the check's reply: the version on record is newer but storage is not allowed; two prompts,
        // on the main thread (the check's own thread is not kept looping for them)
        Dialog first = confirm(null);
        assertEquals(Looper.getMainLooper(), shown(first).getLooper());
        confirm(first);
        await(() -> shadowOf(launcher).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(launcher).getLastRequestedPermission();
        shadowOf(app).clearNextStartedActivities(); // the system's permission prompt, answered here
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        launcher.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        UpdateDialogActivity update = start(UpdateDialogActivity.class, awaitStarted(UpdateDialogActivity.class));
        click(update, com.example.updatelibrary.R.id.tv_update);
        ShadowDialog.getLatestDialog().findViewById(com.example.updatelibrary.R.id.tv_yes).performClick(); // mobile data is fine
        Robolectric.buildService(BreakpointLoadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        await(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    /** Waits for a dialog other than the last one and taps its confirm button on the dialog's own thread. */
    private Dialog confirm(Dialog last) throws Exception {
        await(() -> ShadowDialog.getLatestDialog() != last && shown(ShadowDialog.getLatestDialog()) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        shown(dialog).post(() -> dialog.findViewById(R.id.btn_confirm).performClick());
        return dialog;
    }

    /** The handler of the dialog's thread once its window is up (peeked: its views are that thread's). */
    private static Handler shown(Dialog dialog) {
        View decor = dialog.getWindow().peekDecorView();
        return decor == null ? null : decor.getHandler();
    }

    @Test
    public void accountLogInRefusesAnEmptyFieldAndShowsTheServersMessage() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_username, "zhangwei");
        click(login, R.id.btn_login);
        assertEquals("请输入密码", toast());

        type(login, R.id.et_password, "wrong");
        click(login, R.id.btn_login);
        await(() -> login.findViewById(R.id.btn_login).isEnabled());
        assertEquals("用户名或密码错误", toast());
        assertEquals("", text(login, R.id.et_password));
    }

    @Test
    public void faceLogInWithOneMatchingAccountOpensTheHomePage() throws Exception {
        faceLogIn("faces/zhangwei.png");
        assertEquals("login", awaitStarted(MainActivity.class).getStringExtra("JUMP_FLAG"));
        assertEquals("zhangwei", signedIn());
        assertEquals("北京东郊服务站", ((MyApplication) app).getStationInfo().getStationName());
    }

    @Test
    public void faceLogInWithSeveralAccountsLogsInTheChosenOne() throws Exception {
        faceLogIn("faces/liqiang.png");
        AccountSelectActivity select = start(AccountSelectActivity.class, awaitStarted(AccountSelectActivity.class));
        ListView accounts = select.findViewById(R.id.lv_account);
        assertEquals(2, accounts.getCount());
        shadowOf(accounts).performItemClick(1);
        awaitStarted(MainActivity.class);
        assertEquals("liqiang2", signedIn());
        assertEquals("天津西站服务站", ((MyApplication) app).getStationInfo().getStationName());
    }

    /** From the launcher to the face check, agreeing to its disclaimer; the SDK then completes with this face. */
    private void faceLogIn(String face) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginSelectActivity launcher = start(LoginSelectActivity.class);
        awaitStarted(UpdateDialogActivity.class); // the update is offered first
        clickText(launcher, "人脸识别登录");
        FaceLivenessExpActivity check = start(FaceLivenessExpActivity.class, awaitStarted(FaceLivenessExpActivity.class));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // the SDK's licence check refuses, so liveness never runs: its completion is called as the SDK would
        HashMap<String, String> images = new HashMap<>();
        images.put("bestImage0", Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get("stubs", face))));
        check.onLivenessCompletion(FaceStatusEnum.OK, "", images);
    }

    private String signedIn() {
        return ((MyApplication) app).getUserInfo().getAccountId();
    }

    @Test
    public void ssoSignInRedirectsWithATicketThatLogsIn() throws Exception {
        SsoLoginActivity sso = ssoScreen();
        WebView web = sso.findViewById(R.id.wv_news);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, signIn(page)));
        // a new task without the log-in screens: Back leaves the app
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, awaitStarted(MainActivity.class).getFlags());
        assertEquals("zhangwei", signedIn());
        assertEquals(page, shadowOf(web).getLastLoadedUrl()); // the service address is never loaded
    }

    @Test
    public void anSsoTicketLogsInOnce() throws Exception {
        SsoLoginActivity sso = ssoScreen();
        WebView web = sso.findViewById(R.id.wv_news);
        String redirect = signIn(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
        awaitStarted(MainActivity.class);

        SsoLoginActivity again = ssoScreen();
        WebView web2 = again.findViewById(R.id.wv_news);
        shadowOf(web2).getWebViewClient().shouldOverrideUrlLoading(web2, redirect);
        await(() -> "登录票据无效或已使用".equals(toast()));
    }

    private SsoLoginActivity ssoScreen() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_ssoLogin);
        return start(SsoLoginActivity.class, awaitStarted(SsoLoginActivity.class));
    }

    /** What the WebView does on the sign-in page: shows its form, posts the account to it and gets the redirect. */
    private static String signIn(String page) throws Exception {
        OkHttpClient browser = new OkHttpClient.Builder().followRedirects(false).build();
        assertTrue(browser.newCall(new Request.Builder().url(page).build()).execute().body().string().contains("name=\"password\""));
        FormBody form = new FormBody.Builder().add("username", "zhangwei").add("password", "Zw@2024").build();
        try (Response reply = browser.newCall(new Request.Builder().url(page).post(form).build()).execute()) {
            assertEquals(302, reply.code());
            return reply.header("Location");
        }
    }

    @Test
    public void aRequestWithASessionTheServerEndedReturnsToTheLauncher() throws Exception {
        logIn("zhangwei", "Zw@2024");
        AuthenticateActivity screen = start(AuthenticateActivity.class);
        logIn("zhangwei", "Zw@2024"); // the account signs in again elsewhere: the server ends the first session

        click(screen, R.id.view_countdown); // asks for an SMS code with the first session's token
        Intent launcher = awaitStarted(LoginSelectActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, launcher.getFlags());
        assertEquals("您的账号已在其它设备登录，如非本人操作，请修改密码！", toast());
    }
}
