/*
 * Checks the home page that MainActivity shows after the log-in, reading tile badges and statistic
 * columns from the views once the server's replies have filled them. Badges are rendered as one
 * string, with "-" for a hidden badge and " | " between the in-station and rescue groups, so one
 * assertion covers every tile. Clicking a tile is checked through the intent of the activity it
 * starts. The last test seeds a rescue point index on the server and checks the tracking start
 * that follows the log-in.
 */
package com.welvivik.hy.station.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbelix.entity.WorkOrderFlag;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.ScreenTest;
import com.welvivik.hy.station.activity.MainActivity;
import com.welvivik.hy.station.activity.QueryFaultCodeActivity;
import com.welvivik.hy.station.activity.accepting.AcceptingOrderListActivity;
import com.welvivik.hy.station.activity.message.AnnouncementQueryActivity;
import com.welvivik.hy.station.activity.scan.HomeCaptureActivity;
import com.welvivik.hy.station.activity.workorder.WorkOrderListActivity;
import com.welvivik.hy.station.utils.OpeartHelper;

import org.junit.Test;

/**
 * The home page after the log-in: the counts of the station's work orders on their tiles, the
 * statistics of the week and the year, the tiles that open the other jobs, and a repairman's
 * rescue on its way, whose position upload resumes from the server's last rescue point.
 */
public class IndexPageFragmentTest extends ScreenTest {

    /** The badges of the in-station tiles (待接车 待检查 待维修), then of the rescue tiles (待出发 … 待维修). */
    private static final int[] TILES = {R.id.hy_station_index_jcz_daijieche, R.id.hy_station_index_jcz_daijiancha,
            R.id.hy_station_index_jcz_daiweixiu, R.id.hy_station_index_daichufa, R.id.hy_station_index_daijieche,
            R.id.hy_station_index_daijiancha, R.id.hy_station_index_daiweixiu};

    @Test
    public void homeShowsTheCountsOnTheirTilesAndTheStatistics() throws Exception {
        MainActivity main = logIn("zhangwei", "Zw@2024");
        TextView toAccept = main.findViewById(R.id.index_daijiechou).findViewById(R.id.tv_count);
        // three replies fill the page, in any order
        await(() -> toAccept.isShown() && statistics(main).equals("1 1 0") && !badges(main).startsWith("- - -"));
        assertEquals("2", toAccept.getText().toString());
        // "-" marks a hidden badge: the in-station 待检查 tile and the rescue 待维修 tile have none.
        assertEquals("1 - 2 | 1 1 1 -", badges(main));

        // Opens the period choices in a popup window.
        click(main, R.id.drop_down_list_view);
        // a tap on the choice's text is taken by its row
        ((View) withText(shadowOf(app).getLatestPopupWindow().getContentView(), "年").getParent()).performClick();
        // These are the yearly figures. As in the weekly "1 1 0", the middle total is the sum of
        // its two sides: 5 + 4 = 9.
        await(() -> statistics(main).equals("5 9 4"));
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        MainActivity main = logIn("zhangwei", "Zw@2024");
        click(main, R.id.index_daijiechou);
        awaitStarted(AcceptingOrderListActivity.class);
        click(main, R.id.index_scan);
        assertEquals("IndexPage", ((WorkOrderFlag) awaitStarted(HomeCaptureActivity.class).getSerializableExtra("workOrderFlag")).getFlag());
        ImageView icon = main.findViewById(R.id.index_search).findViewById(R.id.iv_bg);
        // getCreatedFromResId gives the resource the background drawable was loaded from.
        assertEquals(R.drawable.icon_search, shadowOf(icon.getBackground()).getCreatedFromResId());
        click(main, R.id.index_search);
        awaitStarted(QueryFaultCodeActivity.class);
        click(main, R.id.realative_announcement);
        awaitStarted(AnnouncementQueryActivity.class);

        ((View) main.findViewById(R.id.hy_station_index_daijieche).getParent()).performClick();
        // The clickable tile is the badge's parent, as in badges(). The rescue 待接车 tile asks for
        // rescue orders (woType 2) in status 3.
        Intent list = awaitStarted(WorkOrderListActivity.class);
        assertEquals(2, list.getIntExtra("woType", 0));
        assertEquals(3, list.getIntExtra("woStatus", 0));
    }

    @Test
    public void repairmanWithARescueToReceiveResumesItsPositionUpload() throws Exception {
        // the server holds four rescue points of liqiang's rescue to receive
        server.find("workOrders", "woCode", "WO202401020002").addProperty("pointIndex", 4);
        logIn("liqiang", "Lq@2024");
        Intent upload = awaitTracking();
        assertEquals("WO202401020002", upload.getStringExtra(OpeartHelper.WOCODE));
        // The index comes as text, so the upload continues after the four points the server
        // already holds.
        assertEquals("4", upload.getStringExtra("index"));
    }

    private static String badges(MainActivity main) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < TILES.length; i++) {
            // Each badge is looked up inside the parent of the tile's id, because that id names a
            // view beside the badge.
            TextView badge = ((View) main.findViewById(TILES[i]).getParent()).findViewById(R.id.tv_count);
            // isShown is false when the badge or any of its ancestors is hidden.
            shown.append(i == 3 ? " | " : i > 0 ? " " : "").append(badge.isShown() ? badge.getText() : "-");
        }
        return shown.toString();
    }

    /** The statistics as shown left to right: in-station, total, rescue. */
    private static String statistics(MainActivity main) {
        ViewGroup columns = main.findViewById(R.id.view_count);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            // Each column's first child holds its number.
            shown.append(i > 0 ? " " : "").append(((TextView) ((ViewGroup) columns.getChildAt(i)).getChildAt(0)).getText());
        }
        return shown.toString();
    }
}
