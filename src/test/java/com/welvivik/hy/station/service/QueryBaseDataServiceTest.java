/*
 * Logs in, finds the QueryBaseDataService start that MainActivity requested among the recorded
 * service intents, runs that service by hand and waits until MyApplication's six base-data lists
 * are filled. Five lists are read back in a fixed order into one string. The refuse types are
 * checked through the refusal screen's popup instead.
 */
package com.welvivik.hy.station.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telbelix.entity.BaseDataInfo;
import com.telbelix.entity.MainTainInfo;
import com.telbelix.entity.ServiceUserInfo;
import com.welvivik.hy.station.MyApplication;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.ScreenTest;
import com.welvivik.hy.station.activity.accepting.RefuseOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The base data that MainActivity has QueryBaseDataService load after the log-in: the station's
 * service team, the maintenance and repair items, the close, radius and refuse types; the
 * work-order screens then offer them (here the refusal's types).
 */
public class QueryBaseDataServiceTest extends ScreenTest {

    @Test
    public void theServiceLoadsTheStationsBaseDataForTheWorkOrderScreens() throws Exception {
        logIn("zhangwei", "Zw@2024");
        // A one-element array, because the lambda can only capture an effectively final local.
        Intent[] started = new Intent[1];
        await(() -> {
            // Drains every recorded start and keeps the latest QueryBaseDataService intent; the
            // other starts are discarded.
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                if (QueryBaseDataService.class.getName().equals(service.getComponent().getClassName())) {
                    started[0] = service;
                }
            }
            return started[0] != null;
        });
        Robolectric.buildService(QueryBaseDataService.class, started[0]).create().startCommand(0, 1);
        MyApplication data = (MyApplication) app;
        // The product is above zero only when none of the six lists is empty.
        await(() -> data.serviceUserList.size() * data.mainTainList.size() * data.repairList.size()
                * data.closeTypeList.size() * data.radiusList.size() * data.refuseTypeList.size() > 0);
        List<String> names = new ArrayList<>();
        for (ServiceUserInfo user : data.serviceUserList) {
            // Each team member is shown with a work-order count, for example 李强(6).
            names.add(user.getServiceUserName() + "(" + user.getServiceUserWoCnt() + ")");
        }
        for (MainTainInfo.MainTain item : data.mainTainList) {
            names.add(item.getItemName());
        }
        for (MainTainInfo.MainTain item : data.repairList) {
            names.add(item.getItemName());
        }
        for (BaseDataInfo.BaseData type : data.closeTypeList) {
            names.add(type.getName());
        }
        // The radii are already strings.
        names.addAll(data.radiusList);
        assertEquals("[李强(6), 更换机油, 更换三滤, 发动机维修, 制动系统维修, 客户取消, 重复工单, 10, 50]", names.toString());

        // The refusal screen opens with only the order code, and its type choices come from
        // refuseTypeList.
        RefuseOrderActivity refuse = start(RefuseOrderActivity.class, new Intent(app, RefuseOrderActivity.class).putExtra("woCode", "WO202401010001"));
        click(refuse, R.id.view_refuse_type);
        ListView choices = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        // Position 1 holds the second refuse type.
        View second = choices.getAdapter().getView(1, null, choices);
        assertEquals("配件不足", ((TextView) second.findViewById(R.id.textview)).getText().toString());
    }
}
