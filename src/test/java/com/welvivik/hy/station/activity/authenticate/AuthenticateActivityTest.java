/*
 * Drives the identity-authentication screen from end to end against the test server. filledIn logs
 * in, requests an SMS code and types a real name. It then walks the face-check screen by hand and
 * hands its result back, and each test submits afterwards with the right, a missing or a wrong
 * code. The code is read from the server's shared JSON state, and the saved record is checked
 * there too, including a fetch of the uploaded face image over HTTP. filledIn returns only after
 * the progress bar hides, so the upload is done before any test submits.
 */
package com.welvivik.hy.station.activity.authenticate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.google.gson.JsonObject;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.ScreenTest;
import com.welvivik.hy.station.activity.FaceLivenessExpActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Identity authentication: SMS code, face photo taken and uploaded, submission. */
public class AuthenticateActivityTest extends ScreenTest {

    @Test
    public void submitsTheCodeTheNameAndTheUploadedFace() throws Exception {
        AuthenticateActivity screen = filledIn();
        type(screen, R.id.et_captcha, sms());
        clickText(screen, "提交");
        // The activity finishing marks the end of a successful submission, so the toast is read
        // only after it.
        await(screen::isFinishing);
        assertEquals("提交成功", toast());

        JsonObject record = server.state.getAsJsonObject("authentications").getAsJsonObject("zhangwei");
        assertEquals("张三丰", record.get("realName").getAsString());
        assertEquals(1, record.get("auditStatus").getAsInt());
        // The URL comes from the server's own record, so a non-empty 200 response shows the image
        // the screen uploaded is stored and served.
        try (Response face = new OkHttpClient().newCall(new Request.Builder().url(record.get("faceImageUrl").getAsString()).build()).execute()) {
            assertEquals(200, face.code());
            assertTrue(face.body().bytes().length > 0);
        }
    }

    @Test
    public void refusesAMissingCodeOnScreenAndAWrongOneWithTheServersMessage() throws Exception {
        AuthenticateActivity screen = filledIn();
        // With the code field left empty, the screen refuses locally, so the toast is there at
        // once and nothing needs awaiting.
        clickText(screen, "提交");
        assertEquals("请输入验证码", toast());

        // Picks a code that surely differs from the one sent: if the real code is 000000 it types
        // 000001, otherwise 000000.
        type(screen, R.id.et_captcha, sms().equals("000000") ? "000001" : "000000");
        clickText(screen, "提交");
        // A wrong code is judged by the server, so the test waits for the server's message to
        // arrive as a toast.
        await(() -> "验证码错误".equals(toast()));
    }

    /** Logged in, the screen started by its intent: asks for the code, types the name, takes and uploads the face. */
    private AuthenticateActivity filledIn() throws Exception {
        logIn("zhangwei", "Zw@2024");
        AuthenticateActivity screen = start(AuthenticateActivity.class);
        // The code is requested first so that sms() finds a value in the server state when a test
        // reads it.
        click(screen, R.id.view_countdown);
        await(() -> "验证码发送成功".equals(toast()));
        type(screen, R.id.et_realname, "张三丰");

        click(screen, R.id.img_avatar);
        // The avatar click only requests the check screen; starting it with that same intent lets
        // the result be delivered against it later.
        Intent asked = awaitStarted(FaceLivenessExpActivity.class);
        FaceLivenessExpActivity check = start(FaceLivenessExpActivity.class, asked);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // the SDK's licence check refuses, so liveness never runs: its completion is called as the SDK would
        HashMap<String, String> images = new HashMap<>();
        // The photo goes in Base64 under the key the completion callback reads its best image
        // from.
        images.put("bestImage0", Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get("stubs/faces/zhangwei.png"))));
        check.onLivenessCompletion(FaceStatusEnum.OK, "", images);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        // The check screen's result intent is handed back as if the system returned it, which
        // starts the face upload on the authenticate screen.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, shadowOf(check).getResultIntent());
        await(() -> screen.findViewById(R.id.pb).getVisibility() == View.GONE);
        return screen;
    }

    /** The code the server sent to the account's phone, as the phone shows it. */
    private String sms() {
        // Keyed by the account's phone number; holds whatever the server last stored, so it is the
        // code from the latest request.
        return server.state.getAsJsonObject("sms").get("13800000001").getAsString();
    }
}
