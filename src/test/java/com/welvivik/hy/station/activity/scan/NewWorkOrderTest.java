package com.welvivik.hy.station.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.welvivik.hy.station.R;
import com.welvivik.hy.station.ScreenTest;
import com.welvivik.hy.station.activity.MainActivity;
import com.welvivik.hy.station.activity.accepting.AcceptingOrderListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * A new work order for a car without an order under way, as the VIN lookup opens it: the car's
 * position, type, contact, date, parking, repair items and assignee, then woAdd.
 */
public class NewWorkOrderTest extends ScreenTest {

    @Test
    public void rescueOrderForTheCarsPositionIsCreatedAndWaitsToBeAccepted() throws Exception {
        logIn("zhangwei", "Zw@2024");
        NewWorkOrderActivity order = start(NewWorkOrderActivity.class, new Intent(app, NewWorkOrderActivity.class).putExtra("vin", "A1600001"));
        await(() -> "北京市朝阳区京通快速路18号".equals(text(order, R.id.tv_position)));
        assertEquals("已强保", text(order, R.id.tv_force_protect));
        assertEquals("88120km", text(order, R.id.tv_drive_mile));

        pick(order, R.id.view_workorder_type, 1);
        assertEquals(View.VISIBLE, order.findViewById(R.id.view_position).getVisibility());
        type(order, R.id.et_name, "孙师傅");
        type(order, R.id.et_phone, "13900000003");
        click(order, R.id.tv_date);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pick(order, R.id.view_park_type, 1);
        RecyclerView items = order.findViewById(R.id.recyclerview);
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        type(order, R.id.et_operateInfo, "高速上无法启动");
        pick(order, R.id.service_user, 0);
        click(order, R.id.btn_confirm);
        awaitStarted(MainActivity.class);
        assertEquals("工单已创建成功", toast());

        AcceptingOrderListActivity pending = start(AcceptingOrderListActivity.class);
        // TODO read the new row
    }

    /** Opens the drop-down and taps its row at this position. */
    private static void pick(Activity screen, int id, int position) {
        screen.findViewById(id).performClick();
        ListView list = shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        list.getAdapter().getView(position, null, list).findViewById(R.id.view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
