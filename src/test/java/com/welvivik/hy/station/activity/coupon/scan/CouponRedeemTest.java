/*
 * Tests redeeming a consumer code. In the scanned path, a QR bitmap built here is fed to the
 * capture screen's decodeFrame, and the looked-up details are checked. A work order is then picked
 * on a selection screen whose result is handed back by hand, and the test checks the confirmation
 * screen and the statistics count. The typed path goes from the scanner to a text input. There a
 * badly formed code is refused locally, an unknown one brings the server's message, and a spent
 * one leads to the result screen.
 */
package com.welvivik.hy.station.activity.coupon.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.coupon.CouponHomeActivity;
import com.welvivik.hy.station.activity.coupon.CouponScreenTest;
import com.welvivik.hy.station.activity.coupon.manager.ExchangeStatisticsActivity;
import com.welvivik.hy.station.activity.coupon.manager.OrderNumSelectActivity;

import org.junit.Test;

import java.util.Arrays;

/** Redeeming a consumer code: scanned or typed, looked up, linked to a work order, confirmed. */
public class CouponRedeemTest extends CouponScreenTest {

    @Test
    public void scannedCodeIsRedeemedWithAPickedWorkOrderAndCounted() throws Exception {
        CouponHomeActivity home = home();
        CouponCaptureActivity capture = open(home, R.id.coupon_exchange, CouponCaptureActivity.class);
        // decodeFrame returns true once the frame has decoded, after which the exchange screen is
        // requested with the looked-up code.
        assertTrue(capture.decodeFrame(qrCode("6200000000000001")));
        CouponExchangeActivity exchange = start(CouponExchangeActivity.class, awaitStarted(CouponExchangeActivity.class));
        assertEquals("LFWSRXRJ0A1000001", text(exchange, R.id.tv_vin));
        assertEquals("发动机保养券", text(exchange, R.id.tv_coupontype));
        click(exchange, R.id.btn_confirm);
        // Confirming before any work order is linked is refused locally, so the toast is checked
        // at once.
        assertEquals("请选择关联工单", toast());

        click(exchange, R.id.btn_select);
        Intent pick = awaitStarted(OrderNumSelectActivity.class);
        OrderNumSelectActivity select = start(OrderNumSelectActivity.class, pick);
        RecyclerView rv = select.findViewById(R.id.rv);
        // The RecyclerView attaches only the rows it lays out, so at least three must be attached
        // before they are searched.
        await(() -> rv.getChildCount() >= 3);
        View row = null;
        // The loop matches on the order text; if no row matches, row stays null and performClick
        // then fails the test with a NullPointerException.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if ("WO202401010003".equals(((TextView) rv.getChildAt(i).findViewById(R.id.tv_order)).getText().toString())) {
                row = rv.getChildAt(i);
            }
        }
        row.performClick();
        // The selection screen sets its result on the row click, and that result is delivered to
        // the exchange screen against the original request intent.
        shadowOf(exchange).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("WO202401010003", text(exchange, R.id.et_order_num));

        click(exchange, R.id.btn_confirm);
        CouponConfirmActivity result = start(CouponConfirmActivity.class, awaitStarted(CouponConfirmActivity.class));
        assertEquals("恭喜，优惠券兑换成功！", text(result, R.id.tv_confirm_message));

        // the last week's statistics count it
        ExchangeStatisticsActivity statistics = open(home, R.id.coupon_exchange_statistics, ExchangeStatisticsActivity.class);
        ListView list = list(statistics);
        await(() -> list.getCount() > 1);
        assertEquals(Arrays.asList("核销张数：1"), column(list, R.id.tv_exchange_num));
    }

    @Test
    public void typedCodeIsCheckedAndAnUnknownOneGetsTheServersMessage() throws Exception {
        CouponVINInputActivity input = typeIn();
        // Fifteen digits, one short of the sixteen in the scanned code, is refused locally as a
        // bad format.
        type(input, R.id.et_vin, "620000000000001");
        click(input, R.id.btn_vinLogin);
        assertEquals("输入格式错误", toast());
        // A well-formed but unknown code reaches the server, whose message arrives later as a
        // toast.
        type(input, R.id.et_vin, "6200000000000099");
        click(input, R.id.btn_vinLogin);
        await(() -> "消费码不存在".equals(toast()));
    }

    @Test
    public void spentCodeLeadsToTheResultScreenWithTheServersMessage() throws Exception {
        CouponVINInputActivity input = typeIn();
        type(input, R.id.et_vin, "6200000000000002");
        click(input, R.id.btn_vinLogin);
        CouponConfirmActivity result = start(CouponConfirmActivity.class, awaitStarted(CouponConfirmActivity.class));
        assertEquals("该优惠券已于2026-03-20 15:30:00兑换，不能重复兑换", text(result, R.id.tv_confirm_message));
    }

    /** From the scanner to the typed input. */
    private CouponVINInputActivity typeIn() throws Exception {
        CouponCaptureActivity capture = open(home(), R.id.coupon_exchange, CouponCaptureActivity.class);
        return open(capture, R.id.view_input, CouponVINInputActivity.class);
    }

    /** A camera frame showing the code as a QR code (zxing's encoder). */
    private static Bitmap qrCode(String text) throws Exception {
        // The writer scales the QR code to a 240 by 240 matrix, one cell per pixel of the frame.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int[] pixels = new int[240 * 240];
        for (int i = 0; i < pixels.length; i++) {
            // Pixels are stored row by row: index i is column i % 240 of row i / 240, so i = 241
            // is column 1 of row 1.
            pixels[i] = matrix.get(i % 240, i / 240) ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888);
    }
}
