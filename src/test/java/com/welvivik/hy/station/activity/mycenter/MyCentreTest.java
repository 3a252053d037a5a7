/*
 * Drives the account screens after a log-in and checks both what the screens show and what the
 * server's state then holds. One controller for the account screen is kept in a field.
 * openUserInfo creates it. openFrom clicks one of its rows, starts the edit screen that row
 * requested, then pauses and stops the account screen. backToUserInfo restarts and resumes it so
 * the test can read the values shown after an edit. Tests that change data log in again
 * afterwards, so the value read from the application comes back from the server rather than from
 * the screen.
 */
package com.welvivik.hy.station.activity.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.infrastructure.net.ApiResponse;
import com.telbelix.presenter.mycenter.LogoutPresenterImpl;
import com.welvivik.hy.station.MyApplication;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.ScreenTest;
import com.welvivik.hy.station.activity.LoginActivity;
import com.welvivik.hy.station.activity.LoginSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * My centre: the account overview and its edit screens (name, phone with an SMS code, password),
 * the about screen and the log-out, against the server stand-in.
 */
public class MyCentreTest extends ScreenTest {

    /**
     * Set by openUserInfo and read by openFrom and backToUserInfo, so openUserInfo must run before
     * either of them.
     */
    private ActivityController<UserInfoActivity> info;

    @Test
    public void newNameShowsOnTheAccountAndIsKeptByTheServer() throws Exception {
        UserInfoActivity screen = openUserInfo();
        assertEquals("张伟", text(screen, R.id.tv_username));

        UpdateUserInfoActivity edit = openFrom(R.id.ll_update_username, UpdateUserInfoActivity.class);
        type(edit, R.id.et_content, "张伟民");
        click(edit, R.id.btn_confirm);
        await(edit::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("张伟民", text(backToUserInfo(), R.id.tv_username));

        // A fresh log-in fetches the account again, so the name read next is the one the server
        // stored.
        logIn("zhangwei", "Zw@2024");
        assertEquals("张伟民", ((MyApplication) app).getUserInfo().getAccountName());
    }

    @Test
    public void newPhoneNeedsTheCodeSentToIt() throws Exception {
        openUserInfo();
        UpdateUserPhoneActivity edit = openFrom(R.id.ll_update_phone, UpdateUserPhoneActivity.class);
        type(edit, R.id.et_content, "13912345678");
        click(edit, R.id.view_countdown);
        // The wait ends on the send-success toast; only after that does the server state hold a
        // code under the new number.
        await(() -> "验证码发送成功".equals(toast()));

        // Reads the code the server recorded for the number from its sms object, as if the user
        // had taken it from the message.
        type(edit, R.id.et_captcha, server.state.getAsJsonObject("sms").get("13912345678").getAsString());
        click(edit, R.id.btn_confirm);
        await(edit::isFinishing);
        assertEquals("13912345678", text(backToUserInfo(), R.id.tv_phone));

        logIn("zhangwei", "Zw@2024");
        assertEquals("13912345678", ((MyApplication) app).getUserInfo().getPhone());
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        openUserInfo();
        UpdateUserPhoneActivity edit = openFrom(R.id.ll_update_phone, UpdateUserPhoneActivity.class);
        type(edit, R.id.et_content, "13912345678");
        click(edit, R.id.view_countdown);
        await(() -> "验证码发送成功".equals(toast()));
        String code = server.state.getAsJsonObject("sms").get("13912345678").getAsString();

        // Types a code that always differs from the real one: 111111 if the code sent is 000000,
        // otherwise 000000.
        type(edit, R.id.et_captcha, code.equals("000000") ? "111111" : "000000");
        click(edit, R.id.btn_confirm);
        // The confirm button becoming enabled again is how the test knows the refused request has
        // returned.
        await(() -> edit.findViewById(R.id.btn_confirm).isEnabled());
        assertEquals("验证码错误", toast());
        assertFalse(edit.isFinishing());
        // The server still holds the account's original number, so a refused code changed nothing.
        assertEquals("13800000001", server.find("accounts", "accountId", "zhangwei").get("phone").getAsString());
    }

    @Test
    public void newPasswordLogsInAndTheOldOneIsRefused() throws Exception {
        openUserInfo();
        UpdatePasswordActivity edit = openFrom(R.id.ll_update_password, UpdatePasswordActivity.class);
        changePassword(edit, "Zw@2024", "Zhang2024");
        await(edit::isFinishing);
        assertEquals("密码修改成功，下次进入需重新登录", toast());

        // The old password is tried on a login screen directly, because it must end in the
        // wrong-credentials toast; logIn then succeeds with the new one.
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_username, "zhangwei");
        type(login, R.id.et_password, "Zw@2024");
        click(login, R.id.btn_login);
        await(() -> "用户名或密码错误".equals(toast()));
        logIn("zhangwei", "Zhang2024");
    }

    /** The screen checks the old password against the one typed at log-in, then the server checks it. */
    @Test
    public void aWrongOldPasswordIsRefused() throws Exception {
        openUserInfo();
        UpdatePasswordActivity edit = openFrom(R.id.ll_update_password, UpdatePasswordActivity.class);
        // This old password differs from the one typed at log-in, so the screen refuses it at once
        // and the toast is read with no wait.
        changePassword(edit, "Zw@2025", "Zhang2024");
        assertEquals("旧密码输入错误", toast());

        // changed meanwhile from elsewhere, so the password kept at log-in is out of date
        server.find("accounts", "accountId", "zhangwei").addProperty("password", "Other2024");
        // This time the screen's check passes, but the server holds another password, so the
        // refusal comes back from the server.
        changePassword(edit, "Zw@2024", "Zhang2024");
        await(() -> edit.findViewById(R.id.btn_confirm).isEnabled());
        assertEquals("旧密码错误", toast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        logIn("zhangwei", "Zw@2024");
        assertEquals("V2.9.8", text(start(AboutActivity.class), R.id.tv_version));
    }

    /** LogoutPresenterImpl has no caller in the app: it runs here with the account screen as its activity. */
    @Test
    public void logOutEndsTheSession() throws Exception {
        UserInfoActivity screen = openUserInfo();
        // A one-element array lets the anonymous callback set a flag that the await lambda can
        // read, since captured locals must be effectively final.
        boolean[] done = new boolean[1];
        new LogoutPresenterImpl(screen, new LogoutPresenterImpl.LogoutCallBack() {
            @Override
            public void logoutSuccess(ApiResponse apiResponse) {
                done[0] = true;
            }

            @Override
            public void logoutFail(int resultCode, String errorMessage) {
            }
        }).logout(screen.userInfo.getToken());
        await(() -> done[0]);

        // Any request after the log-out, here a name change, sends the app to the login choice
        // screen with the other-device toast.
        UpdateUserInfoActivity edit = openFrom(R.id.ll_update_username, UpdateUserInfoActivity.class);
        type(edit, R.id.et_content, "张伟民");
        click(edit, R.id.btn_confirm);
        awaitStarted(LoginSelectActivity.class);
        assertEquals("您的账号已在其它设备登录，如非本人操作，请修改密码！", toast());
    }

    private UserInfoActivity openUserInfo() throws Exception {
        logIn("zhangwei", "Zw@2024");
        info = Robolectric.buildActivity(UserInfoActivity.class).setup();
        return info.get();
    }

    /** Clicks a row of the account screen and starts the edit screen it opens. */
    private <T extends Activity> T openFrom(int row, Class<T> screen) throws Exception {
        click(info.get(), row);
        // The edit screen is built from the intent the account screen started, so it gets the same
        // extras the app sent.
        T edit = start(screen, awaitStarted(screen));
        // The account screen is left stopped, which is the state backToUserInfo restarts it from.
        info.pause().stop();
        return edit;
    }

    private UserInfoActivity backToUserInfo() {
        return info.restart().resume().get();
    }

    /**
     * The same new password goes into both new-password fields, so only the old password can cause
     * a refusal.
     */
    private static void changePassword(UpdatePasswordActivity edit, String old, String nu) {
        type(edit, R.id.et_oldPwd, old);
        type(edit, R.id.et_newPwd, nu);
        type(edit, R.id.et_confirm, nu);
        click(edit, R.id.btn_confirm);
    }
}
