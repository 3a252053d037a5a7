/*
 * Tests the announcement screens. The notice list loads pages behind a progress bar that hides
 * when a load ends, and offers a keyword search, a date-range query and paging when dragged to its
 * last row. The titles helper reads the wrapped adapter's item maps, so rows that are not laid out
 * still count. A notice's detail lists its attachments. Opening one reports the open to the server
 * and shows a prompt, and on confirm the file is downloaded and handed off through a VIEW intent
 * that awaitOpened collects.
 */
package com.welvivik.hy.station.activity.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.ScreenTest;
import com.welvivik.hy.station.activity.MainActivity;
import com.welvivik.hy.station.utils.FileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Announcements from the home page's banner: the notice list (keyword, date range, pages), a
 * notice's details, and its attachments opened as the code decides (no TBS core here, so they are
 * downloaded from the server stand-in and handed to another app; each open is reported).
 */
public class AnnouncementTest extends ScreenTest {

    @Test
    public void bannerOpensTheNoticeListAndANoticeWithItsAttachments() throws Exception {
        // logIn returns the main screen, so the banner is clicked on the screen shown after login.
        MainActivity main = logIn("zhangwei", "Zw@2024");
        click(main, R.id.realative_announcement);
        AnnouncementQueryActivity list = start(AnnouncementQueryActivity.class, awaitStarted(AnnouncementQueryActivity.class));
        awaitLoaded(list);
        List<String> titles = titles(list);
        // Twenty is one full first page; the paging test shows 22 notices in all, so two more come
        // on page two.
        assertEquals(20, titles.size());
        assertEquals("J6P 制动系统专项检查", titles.get(0));
        assertEquals("春节期间服务安排", titles.get(1));

        ListView rows = rows(list);
        // Position 2 counts the pull header, so this opens the second notice, whose title the
        // detail shows below.
        rows.performItemClick(rows.getChildAt(2), 2, 0);
        AnnouncementQueryInfoActivity notice = start(AnnouncementQueryInfoActivity.class, awaitStarted(AnnouncementQueryInfoActivity.class));
        ListView files = notice.findViewById(R.id.listview_account);
        await(() -> files.getAdapter().getCount() == 2);
        assertEquals("春节期间服务安排", text(notice, R.id.tx_title));
        assertEquals("全网发布", text(notice, R.id.tx_type));
        assertEquals("王芳", text(notice, R.id.tx_publisher));
        assertEquals("2024-01-22 14:30:00", text(notice, R.id.tx_time));
        assertEquals("春节期间各服务站正常接单。", text(notice, R.id.tx_context));
        // The attachment list has no header, so child 1 is the second attachment.
        assertEquals("服务流程讲解.mp4", ((TextView) files.getChildAt(1).findViewById(R.id.tx_enclosure_name)).getText().toString());
    }

    @Test
    public void anAttachmentIsReportedThenDownloadedAndHandedToAnotherApp() throws Exception {
        logIn("zhangwei", "Zw@2024");
        File downloaded = new File(FileUtils.createXincaidongPath(), "duty.pdf");
        // A leftover download is removed first, so the byte comparison at the end shows this run
        // wrote the file.
        downloaded.delete();
        AnnouncementQueryInfoActivity notice = start(AnnouncementQueryInfoActivity.class,
                new Intent(app, AnnouncementQueryInfoActivity.class).putExtra("noticeId", "1.0"));
        ListView files = notice.findViewById(R.id.listview_account);
        await(() -> files.getAdapter().getCount() == 2);

        files.performItemClick(files.getChildAt(0), 0, 0);
        // The open is reported to the server; its state gains a noticeOpens array once the report
        // arrives.
        await(() -> server.state.has("noticeOpens"));
        JsonObject open = server.state.getAsJsonArray("noticeOpens").get(0).getAsJsonObject();
        assertEquals("11", open.get("noticeFileId").getAsString());
        assertEquals("zhangwei", open.get("createUser").getAsString());
        assertEquals("张伟", open.get("createUserName").getAsString());
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The prompt says the attachment has no matching online preview tool, so confirming leads
        // to the download.
        assertTrue(((TextView) prompt.findViewById(R.id.tv_content)).getText().toString().startsWith("附件春节值班表.pdf没有对应的在线预览工具"));

        prompt.findViewById(R.id.btn_confirm).performClick();
        Intent view = awaitOpened();
        assertEquals("application/pdf", view.getType());
        // The file is exposed through a content URI from the app's FileProvider, under the same
        // file name as the download checked next.
        assertEquals("content://com.welvivik.hy.station.fileProvider/external/xincaidong/duty.pdf", view.getData().toString());
        // The downloaded bytes must match the file the server serves.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/notice/duty.pdf")), Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void theReaderWithoutItsCoreHandsTheFileToAnotherApp() throws Exception {
        // No login here: the reader needs only a local file path and a display name.
        File file = new File(FileUtils.createXincaidongPath(), "reader.txt");
        Files.write(file.toPath(), "通告".getBytes("UTF-8"));
        AnnouncementQueryX5ReaderActivity reader = start(AnnouncementQueryX5ReaderActivity.class,
                new Intent(app, AnnouncementQueryX5ReaderActivity.class).putExtra("filePath", file.getPath()).putExtra("name", "值班说明.txt"));
        assertEquals("值班说明.txt", text(reader, R.id.tv_title));
        Intent view = awaitOpened();
        assertEquals("text/plain", view.getType());
        // After handing the file to another app, the reader finishes itself.
        assertTrue(reader.isFinishing());
    }

    @Test
    public void keywordFiltersByNameOrTypeOfPublishedNoticesAndClearingItReloadsTheFirstPage() throws Exception {
        logIn("zhangwei", "Zw@2024");
        AnnouncementQueryActivity list = start(AnnouncementQueryActivity.class);
        awaitLoaded(list);
        click(list, R.id.btn_search);
        // An empty keyword is refused locally with a prompt to enter a title or type.
        assertEquals("请输入通告标题/类型", toast());

        search(list, "五一");
        assertEquals(0, titles(list).size());
        // A keyword that matches nothing leaves no titles and shows the empty view.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_empty).getVisibility());

        search(list, "服务通知");
        // The type keyword matches a full first page of 20, and one scroll loads page two, whose
        // first item is index 20.
        assertEquals(20, titles(list).size());
        scrollToEnd(list);
        assertEquals("服务月报 2022-05", titles(list).get(20));

        // Clearing the text reloads on its own, with no press of search, back to the unfiltered
        // first page.
        type(list, R.id.et_search, "");
        awaitLoaded(list);
        assertEquals(20, titles(list).size());
        assertEquals("J6P 制动系统专项检查", titles(list).get(0));
    }

    @Test
    public void dateRangeFiltersByReleaseDayAndNeedsOneDateInOrder() throws Exception {
        logIn("zhangwei", "Zw@2024");
        AnnouncementQueryActivity list = start(AnnouncementQueryActivity.class);
        awaitLoaded(list);
        // The date icon brings up the range fields and the query button.
        click(list, R.id.iv_date);
        // With both dates empty, the query is refused locally.
        click(list, R.id.btn_query);
        assertEquals("请选择起始日期或截止日期", toast());
        query(list, "2024-02-01", "2024-01-01");
        assertEquals("请选择正确截止日期", toast());

        query(list, "2024-01-01", "2024-02-01");
        awaitLoaded(list);
        assertEquals(List.of("春节期间服务安排"), titles(list));
        // An empty end date is accepted once a start is given, so the range is open at its end.
        query(list, "2024-02-01", "");
        awaitLoaded(list);
        assertEquals(List.of("J6P 制动系统专项检查"), titles(list));
    }

    @Test
    public void scrollingToTheLastRowLoadsTheNextPageWhilePagesRemain() throws Exception {
        logIn("zhangwei", "Zw@2024");
        AnnouncementQueryActivity list = start(AnnouncementQueryActivity.class);
        awaitLoaded(list);
        scrollToEnd(list);
        // Twenty plus two gives 22 after the second page, and a further scroll adds nothing
        // because no pages remain.
        assertEquals(22, titles(list).size());
        assertEquals("服务月报 2022-05", titles(list).get(21));
        scrollToEnd(list);
        assertEquals(22, titles(list).size());
    }

    private void search(AnnouncementQueryActivity list, String keyword) throws Exception {
        type(list, R.id.et_search, keyword);
        click(list, R.id.btn_search);
        awaitLoaded(list);
    }

    private static void query(AnnouncementQueryActivity list, String start, String end) {
        // The date fields are typed into directly rather than set through a picker.
        type(list, R.id.tv_startDate, start);
        type(list, R.id.tv_endDate, end);
        click(list, R.id.btn_query);
    }

    private void awaitLoaded(AnnouncementQueryActivity list) throws Exception {
        await(() -> list.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    private static ListView rows(Activity list) {
        return ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** The titles of the notices in the list, in order. */
    private static List<String> titles(Activity list) {
        List<String> titles = new ArrayList<>();
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) rows(list).getAdapter();
        // Only the wrapped adapter's items are counted, so the list's header and footer views are
        // left out; each item is a map keyed by noticeName.
        for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
            titles.add((String) ((Map) adapter.getWrappedAdapter().getItem(i)).get("noticeName"));
        }
        return titles;
    }

    /** Drags the list up until its last row shows, lets go, and waits for any page it loads. */
    private void scrollToEnd(AnnouncementQueryActivity list) throws Exception {
        ListView rows = rows(list);
        long t = SystemClock.uptimeMillis();
        // A synthetic drag presses at y 300, then moves up 10 pixels and 10 ms per step to y -5000
        // before release, far enough to show the last row.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int y = 290; y > -5000; y -= 10) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, -5000, 0));
        // Idling runs the callbacks the drag posted, which may start a page load that the progress
        // wait then covers.
        shadowOf(Looper.getMainLooper()).idle();
        awaitLoaded(list);
    }

    /** Waits for the file to be handed to another app and returns that intent. */
    private Intent awaitOpened() throws Exception {
        Intent[] view = new Intent[1];
        // The one-element array lets the lambda keep the intent it finds; getNextStartedActivity
        // removes each intent it returns, so every call sees the next one.
        await(() -> (view[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        return view[0];
    }
}
