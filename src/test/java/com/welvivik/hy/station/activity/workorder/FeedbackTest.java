/*
 * Drives the parts feedback screens of a work order against the test server, each test starting
 * from the order's detail menu through feedback(). A filed order is checked twice: in the feedback
 * list the app shows, and in the server state, where feedback orders sit in a feedbackOrders array
 * inside their work order. Screens are opened one by one from the intents the previous screen
 * started. The popups and date dialogs are reached through the shadows' latest popup and latest
 * dialog. One test files a new order with one part, one corrects and refiles a refused order, and
 * one marks both parts of a shipped order as received.
 */
package com.welvivik.hy.station.activity.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.telbelix.entity.WorkOrderInfo;
import com.welvivik.hy.station.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Parts feedback orders of a work order, from the station master's detail menu (物料反馈): a new
 * order filed, a refused one filed again, the parts of a shipped one received.
 */
public class FeedbackTest extends RepairScreenTest {
    @Test
    public void newOrderForPartsIsFiledFromTheDetail() throws Exception {
        feedback("WO202401010004");
        FeedbackWriteActivity write = opened(FeedbackWriteActivity.class);
        assertEquals("特急", text(write, R.id.tv_orderAttributeValue)); // the car can't move
        pick(write.findViewById(R.id.xc_procurement), "SIH垫件");
        addGoods(write, "1012010-A01", "机油滤清器", "2");
        type(write, R.id.et_address, "北京市朝阳区东郊路1号");
        type(write, R.id.et_linkman, "张伟");
        type(write, R.id.et_tel, "1380000000");
        click(write, R.id.btn_submit);
        // A ten-digit phone number is refused. The eleven-digit one typed next passes.
        assertEquals("手机号格式错误", toast());
        type(write, R.id.et_tel, "13800000001");
        click(write, R.id.btn_submit);

        // Submitting moves on to the feedback list, and the toast is read only once that screen
        // has been opened.
        FeedbackListActivity list = opened(FeedbackListActivity.class);
        assertEquals("提交成功", toast());
        RecyclerView orders = list.findViewById(R.id.rv);
        await(() -> orders.getAdapter().getItemCount() == 1);
        // For a new order, tv_dindanhao shows the procurement type picked above.
        assertEquals("SIH垫件", text(item(orders, 0), R.id.tv_dindanhao));
        assertEquals("待审核", text(item(orders, 0), R.id.tv_zuangtai));
        // Element 0 of the work order's feedbackOrders is the order just filed, and its first part
        // is the one added by addGoods.
        JsonObject filed = server.find("workOrders", "woCode", "WO202401010004").getAsJsonArray("feedbackOrders").get(0).getAsJsonObject();
        assertEquals("机油滤清器", filed.getAsJsonArray("list").get(0).getAsJsonObject().get("goodsName").getAsString());
    }

    @Test
    public void refusedOrderIsFiledAgainWithItsOrderCode() throws Exception {
        feedback("WO202401030015");
        FeedbackListActivity list = opened(FeedbackListActivity.class);
        RecyclerView orders = list.findViewById(R.id.rv);
        // This work order already holds two feedback orders: the refused one at position 0 and the
        // shipped one at position 1.
        await(() -> orders.getAdapter().getItemCount() == 2);
        assertEquals("驳回", text(item(orders, 0), R.id.tv_zuangtai));
        item(orders, 0).performClick();
        FeedBackRejectActivity refused = opened(FeedBackRejectActivity.class);
        // The refusal reason arrives with a later reply, hence the wait before submitting.
        await(() -> "订单号与物料不符".equals(text(refused, R.id.tv_bohuiyuanyin_v)));
        click(refused, R.id.btn_submit);

        FeedbackWriteActivity write = opened(FeedbackWriteActivity.class);
        // The write screen reopens with the refused order's code already filled in.
        assertEquals("TJ2401031", text(write, R.id.et_orderCodeValue));
        type(write, R.id.et_orderCodeValue, "JJ2401031");
        click(write, R.id.btn_submit);
        // With the 特急 attribute the code must start with TJ, so the JJ code is turned away with
        // this toast.
        assertEquals("您的订单属性为特急，请使用TJ开头的订单号重新填写", toast());
        type(write, R.id.et_orderCodeValue, "TJ2401039");
        click(write, R.id.btn_submit);
        opened(FeedbackListActivity.class);
        JsonObject again = server.find("workOrders", "woCode", "WO202401030015").getAsJsonArray("feedbackOrders").get(0).getAsJsonObject();
        // The first feedback order of the work order now holds status "1" and the corrected code.
        assertEquals("1", again.get("orderStatus").getAsString());
        assertEquals("TJ2401039", again.get("orderCode").getAsString());
    }

    @Test
    public void shippedPartsAreReceived() throws Exception {
        feedback("WO202401030015");
        FeedbackListActivity list = opened(FeedbackListActivity.class);
        RecyclerView orders = list.findViewById(R.id.rv);
        await(() -> orders.getAdapter().getItemCount() == 2);
        // Position 1 is the shipped order.
        item(orders, 1).performClick();
        FeedBackPassActivity shipped = opened(FeedBackPassActivity.class);
        GridView goods = shipped.findViewById(R.id.gv);
        await(() -> goods.getAdapter().getCount() == 2);
        // Part entries are read from fresh views built by getView, so the check does not depend on
        // the grid having been laid out.
        assertEquals("SF2401040001", text(goods.getAdapter().getView(0, null, goods), R.id.tv_faYunHao));

        click(shipped, R.id.tv_select);
        // After tv_select, both entries are tapped, matching the two parts the confirmation below
        // counts.
        for (int i = 0; i < 2; i++) {
            goods.performItemClick(goods.getAdapter().getView(i, null, goods), i, i);
        }
        click(shipped, R.id.btn_submit);
        // Submitting opens a popup for the receipt date, not a dialog, so its views are searched
        // in the popup's content.
        View date = shadowOf(app).getLatestPopupWindow().getContentView();
        date.findViewById(R.id.view_select_date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog's button handler sets the date
        assertEquals(java.time.LocalDate.now().toString(), text(date, R.id.tv_date)); // today is offered
        date.findViewById(R.id.view_submit).performClick();
        // The confirmation dialog appears only after the server replies, so the wait polls until
        // the latest dialog has its content view.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        assertEquals("您已完成2条物料信息更新，请查看", confirm());
        JsonObject order = server.find("workOrders", "woCode", "WO202401030015").getAsJsonArray("feedbackOrders").get(1).getAsJsonObject();
        // The shipped order, element 1, now holds status "5".
        assertEquals("5", order.get("orderStatus").getAsString());
    }

    /** The station master taps 物料反馈 in the menu of the order's detail (from the 维修中 list). */
    private void feedback(String woCode) throws Exception {
        // The 维修中 list is opened as zhangwei, while hub() in the repair tests opens it as liqiang.
        WorkOrderListActivity list = list("zhangwei", R.id.hy_station_index_jcz_daiweixiu);
        int i = 1;
        // The search starts at adapter position 1, skipping position 0. The loop has no bound, so
        // the order must be in the list.
        while (!woCode.equals(((WorkOrderInfo) rows(list).getAdapter().getItem(i)).getWoCode())) {
            i++;
        }
        // row() takes the data row index, one less than the adapter position, while
        // performItemClick gets the adapter position itself.
        rows(list).performItemClick(row(list, i - 1), i, 0);
        WorkOrderDetailActivity detail = opened(WorkOrderDetailActivity.class);
        // the order's reply: the feedback screens take its stop status
        await(() -> detail.findViewById(R.id.iv_options).getVisibility() == View.VISIBLE
                && ((ViewGroup) detail.findViewById(R.id.ll_order_info)).getChildCount() > 0);
        click(detail, R.id.iv_options);
        // The options menu is a popup window, taken as the latest one the app has shown.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        // The feedback button is waited for because it may become visible only after the popup has
        // opened.
        await(() -> menu.getContentView().findViewById(R.id.btn_feedback).getVisibility() == View.VISIBLE);
        menu.getContentView().findViewById(R.id.btn_feedback).performClick();
    }

    /** Taps the add tile and fills in one part. */
    private static void addGoods(FeedbackWriteActivity write, String code, String name, String count) {
        GridView goods = write.findViewById(R.id.gv);
        // The add tile is taken to be the grid's last entry. With no parts yet the count is 1, so
        // add is 0.
        int add = goods.getAdapter().getCount() - 1;
        goods.performItemClick(goods.getAdapter().getView(add, null, goods), add, add);
        // The part's fields live in a popup that the tile opens, not in the write screen.
        View popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((android.widget.EditText) popup.findViewById(R.id.et_materielCode)).setText(code);
        ((android.widget.EditText) popup.findViewById(R.id.et_name)).setText(name);
        ((android.widget.EditText) popup.findViewById(R.id.et_number)).setText(count);
        popup.findViewById(R.id.tv_addClick).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The new part must come before the tile, so the count has to exceed add + 1. With add 0,
        // that means at least 2 entries.
        assertTrue(goods.getAdapter().getCount() > add + 1);
    }
}
