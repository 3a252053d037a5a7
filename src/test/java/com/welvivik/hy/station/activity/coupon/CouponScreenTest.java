/*
 * Shared helpers for the coupon screen tests. home logs in and opens the coupon menu, and open
 * clicks an entry and starts whatever screen that click requested. list, column and clickRow read
 * and tap the rows of a pull-to-refresh list, counting rows from after its header views, so row 0
 * is the first data row.
 */
package com.welvivik.hy.station.activity.coupon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.ScreenTest;

import java.util.ArrayList;
import java.util.List;

/** The coupon screens' tests: they start at the coupon menu of a signed-in account. */
public abstract class CouponScreenTest extends ScreenTest {

    /** Logs in as the station's account and opens the coupon menu. */
    protected CouponHomeActivity home() throws Exception {
        logIn("zhangwei", "Zw@2024");
        return start(CouponHomeActivity.class);
    }

    /** Clicks the entry and starts the screen it opens. */
    protected <T extends Activity> T open(Activity from, int id, Class<T> screen) throws Exception {
        click(from, id);
        // The click only records the requested intent under Robolectric, so the screen is built
        // from that intent here.
        return start(screen, awaitStarted(screen));
    }

    /** The list of the screen's pull-to-refresh list. */
    protected static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** The text of the view with this id in each row of the list (after its pull header). */
    protected static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // Starts past the headers: with one header and three items, getCount is 4 and positions 1
        // to 3 are read.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            // Each row is inflated fresh with no recycled view, so the text comes from the
            // adapter's data, not from what is on screen.
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    protected static void clickRow(ListView list, int row) {
        // performItemClick takes positions that include headers, so the row is offset by the
        // header count.
        int position = list.getHeaderViewsCount() + row;
        View view = list.getAdapter().getView(position, null, list);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        // Idling the main looper runs whatever the click posted, such as starting the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
