/*
 * Opens a detail from a list tile for two roles and checks what it shows and offers. For the
 * assignee these are the order, car and timeline texts and the menu of the checking status. For
 * the station master there is no confirm bar, and the menu offers close and parts feedback. Texts
 * are compared through lines(), which returns each visible TextView's text as its own entry.
 */
package com.welvivik.hy.station.activity.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.welvivik.hy.station.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * The detail of a work order opened from its list: the order, the car and the timeline from the
 * server, the confirm and the menu entries as the role and the status allow them.
 */
public class WorkOrderDetailTest extends WorkOrderScreenTest {

    @Test
    public void assigneeSeesOrderCarTimelineAndTheNextStep() throws Exception {
        WorkOrderListActivity list = list("liqiang", R.id.hy_station_index_daijiancha);
        WorkOrderDetailActivity detail = detail(list, 0);
        // the order, the car and the timeline come with three replies
        await(() -> lines(detail.findViewById(R.id.view_service)).contains("接车")
                && ((ViewGroup) detail.findViewById(R.id.ll_car_info)).getChildCount() > 0);

        // The title names the order's current status.
        assertEquals("检查中", text(detail, R.id.tv_title));
        List<String> order = lines(detail.findViewById(R.id.ll_order_info));
        assertTrue(order.contains("工单编号：WO202401020001"));
        assertTrue(order.contains("车牌号：津B67890"));
        // Each of these label and value pairs sits in one TextView, since lines() yields one entry
        // per view.
        assertTrue(order.containsAll(Arrays.asList("预约服务站业态：核心", "车辆位置：河北省廊坊市燕郊镇迎宾路", "距离本站：1.5km")));
        assertTrue(lines(detail.findViewById(R.id.ll_car_info)).contains("底盘号：LFWSRXRJ0A1000002"));
        List<String> timeline = lines(detail.findViewById(R.id.view_service));
        // In the timeline a label and its value are separate views, so they appear as separate
        // entries.
        assertTrue(timeline.containsAll(Arrays.asList("出发", "外出车牌号：", "京B12345", "实际救援里程：", "23.4km")));

        assertEquals("开始检查", text(detail, R.id.btn_confirm));
        View menu = menu(detail);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_second_out).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_policy_out).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.btn_close).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.btn_feedback).getVisibility());
        click(detail, R.id.btn_confirm);
        // The check screen gets the order's flag, whose commCheckFlag is 1.
        assertEquals("1", flag(awaitStarted(WorkOrderCheckActivity.class)).getCommCheckFlag());
    }

    @Test
    public void stationMasterMayCloseOrAskForParts() throws Exception {
        WorkOrderListActivity list = list("zhangwei", R.id.hy_station_index_daijiancha);
        // The station master's row has no operate buttons.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.ll_operate).getVisibility());
        WorkOrderDetailActivity detail = detail(list, 0);

        // Nor does the detail offer a confirm step.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_confirm).getVisibility());
        View menu = menu(detail);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_close).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.btn_second_out).getVisibility());
        menu.findViewById(R.id.btn_feedback).performClick();
        // no parts feedback yet: a new one is written
        awaitStarted(FeedbackWriteActivity.class);
    }
}
