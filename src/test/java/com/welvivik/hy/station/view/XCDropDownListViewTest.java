/*
 * Opens an XCDropDownListView's popup under Robolectric and clicks the second row's inner view. It
 * then checks the chosen text, its index, the listener call and that the popup has closed.
 */
package com.welvivik.hy.station.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvivik.hy.station.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XCDropDownListViewTest {

    /** The pickers of the refuse, close and new-order screens: a tapped row becomes the choice. */
    @Test
    public void pickingARowSetsTextPositionAndTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XCDropDownListView dropDown = new XCDropDownListView(activity);
        // The view is put in the activity's window so that the popup it opens has an attached
        // anchor.
        activity.setContentView(dropDown);
        dropDown.setItemsData(Arrays.asList("车辆未到站", "配件缺货", "其他"));
        dropDown.setDefaultData("请选择");
        final List<Integer> picked = new ArrayList<>();
        // The listener receives the picked row's position, collected here as an Integer.
        dropDown.setOnItemClickListener(picked::add);

        dropDown.performClick();
        // Robolectric keeps the last PopupWindow the application showed; if the click above did
        // not open one, popup is null.
        PopupWindow popup = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.listView);
        // The pick is handled by the row's inner R.id.view, not the ListView's item listener, so
        // row 1 ("配件缺货", counting from 0) is built from the adapter and that view is clicked.
        list.getAdapter().getView(1, null, list).findViewById(R.id.view).performClick();

        assertEquals("配件缺货", dropDown.getData());
        assertEquals(1, dropDown.getDataPosition());
        assertEquals(Arrays.asList(1), picked);
        assertEquals(false, popup.isShowing());
    }
}
