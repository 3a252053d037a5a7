/*
 * Checks where the VIN lookup sends the user for cars in different states, starting from the
 * scanner that the home page's scan tile opens. The scanned path feeds the scanner a Code 39 frame
 * drawn with zxing. The typed path goes from the scanner to the input screen, types the number and
 * confirms. The two-argument typeChassis then returns the intent of the screen that follows, which
 * a test may start itself.
 */
package com.welvivik.hy.station.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbelix.entity.WorkOrderFlag;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.ScreenTest;
import com.welvivik.hy.station.activity.MainActivity;
import com.welvivik.hy.station.activity.accepting.AcceptingOrderDetailActivity;
import com.welvivik.hy.station.activity.special_initiative_serve.SpecialTaskListActivity;
import com.welvivik.hy.station.activity.workorder.WorkOrderDetailActivity;
import com.welvivik.hy.station.view.MyMessageDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The VIN lookup from the home page's scan tile: a scanned VIN or a typed chassis number is looked
 * up (newVinInput) and routed to the order, the special tasks or a new order.
 */
public class ScanTest extends ScreenTest {

    @Test
    public void scannedVinOfACarWithAnOrderUnderWayOpensItsDetail() throws Exception {
        HomeCaptureActivity capture = openScanner();
        // decodeFrame returns true once it has read a code from the frame; the lookup then runs on
        // the decoded VIN.
        assertTrue(capture.decodeFrame(barcode("LFWSRXRJ0A1000002")));

        // The order's detail receives a WorkOrderFlag with its code, status and VIN, plus a flag
        // saying it came from the scan.
        Intent detail = awaitStarted(WorkOrderDetailActivity.class);
        WorkOrderFlag flag = (WorkOrderFlag) detail.getSerializableExtra("workOrderFlag");
        assertEquals("WO202401020001", flag.getWoCode());
        assertEquals(4, flag.getWoStatus());
        assertEquals("LFWSRXRJ0A1000002", flag.getVin());
        assertTrue(detail.getBooleanExtra("isFromScan", false));
        // The scanner finishes once it has routed, so Back does not return to it.
        assertTrue(capture.isFinishing());
    }

    @Test
    public void typedChassisOfAnOrderToAcceptOpensTheAcceptingDetail() throws Exception {
        Intent accepting = typeChassis("A1000003", AcceptingOrderDetailActivity.class);
        // The accepting detail receives only the order code as a string extra.
        assertEquals("WO202401030001", accepting.getStringExtra("woCode"));
    }

    @Test
    public void chassisOfACarInASpecialTaskOpensItsTasksThenANewOrderForOne() throws Exception {
        // The intent the lookup started is used to open the task list, so it keeps the extras the
        // lookup set.
        SpecialTaskListActivity tasks = start(SpecialTaskListActivity.class, typeChassis("A1600002", SpecialTaskListActivity.class));
        ListView rows = ((PullToRefreshListView) tasks.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Exactly one task row is expected besides the list's header rows.
        await(() -> rows.getAdapter().getCount() == rows.getHeaderViewsCount() + 1);
        // Picking the task row starts the new order, carrying both the task's id and the VIN.
        shadowOf(rows).clickFirstItemContainingText("燃油滤清器召回");
        Intent newOrder = awaitStarted(NewWorkOrderActivity.class);
        assertEquals("SA2024001", newOrder.getStringExtra("specialActiveId"));
        assertEquals("A1600002", newOrder.getStringExtra("vin"));
    }

    @Test
    public void chassisOfACarWithoutOrderOffersANewOrder() throws Exception {
        VINInputActivity input = typeChassis("A1600001");
        // The offer arrives after the lookup's reply, as a MyMessageDialog whose confirm button
        // reads as the new-order text.
        await(() -> ShadowDialog.getLatestDialog() instanceof MyMessageDialog);
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm);
        assertEquals("新建工单", confirm.getText().toString());
        confirm.performClick();
        assertEquals("A1600001", awaitStarted(NewWorkOrderActivity.class).getStringExtra("vin"));
        assertTrue(input.isFinishing());
    }

    @Test
    public void emptyChassisIsRefusedByTheScreenAndAShortOneByTheServer() throws Exception {
        VINInputActivity input = typeChassis("");
        // An empty entry is refused on the screen before any request, so the toast is read with no
        // wait.
        assertEquals("请输入底盘号", toast());
        type(input, R.id.view_pwdView, "A10001");
        click(input, R.id.btn_confirm);
        // A six-character number passes the screen's check and is refused by the server; the
        // button is then enabled again.
        await(() -> "请输入8位底盘号或17位VIN码".equals(toast()));
        assertTrue(input.findViewById(R.id.btn_confirm).isEnabled());
    }

    /** Logs in, taps the home page's scan tile and opens the scanner it starts. */
    private HomeCaptureActivity openScanner() throws Exception {
        MainActivity main = logIn("zhangwei", "Zw@2024");
        click(main, R.id.index_scan);
        return start(HomeCaptureActivity.class, awaitStarted(HomeCaptureActivity.class));
    }

    /** From the scanner, the typed entry: types the chassis number and confirms. */
    private VINInputActivity typeChassis(String chassis) throws Exception {
        // openScanner logs in first, so each typed lookup starts from a fresh log-in and the home
        // page.
        click(openScanner(), R.id.view_input);
        VINInputActivity input = start(VINInputActivity.class, awaitStarted(VINInputActivity.class));
        type(input, R.id.view_pwdView, chassis);
        click(input, R.id.btn_confirm);
        return input;
    }

    private Intent typeChassis(String chassis, Class<? extends Activity> next) throws Exception {
        typeChassis(chassis);
        return awaitStarted(next);
    }

    /** A camera frame showing the text as a Code 39 barcode, made with zxing's encoder. */
    private static Bitmap barcode(String text) throws Exception {
        // 600 by 200 is the size asked of the encoder; the bitmap takes its size from the matrix,
        // not from these numbers.
        BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_39, 600, 200);
        Bitmap frame = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Set bits become opaque black and clear bits opaque white, in ARGB, as a printed
                // label would look to the camera.
                frame.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return frame;
    }
}
