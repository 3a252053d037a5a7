/*
 * Exercises the redeem statistics screen, which opens empty and is then given March 2026 ranges
 * through its time popup. chooseRange opens the popup, switches it to a range, sets the start and
 * end days through two date pickers (pick), confirms, and waits for the progress bar to hide
 * before returning the list. The first test checks the totals per coupon type for the whole month
 * and the records of one type. The second test checks that a reversed range is refused and that
 * the range last accepted stays the one passed to a type's records.
 */
package com.welvivik.hy.station.activity.coupon.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.telbelix.entity.coupon.ExchangeStatisticsInfo;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.coupon.CouponScreenTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Redeem statistics over a date range, per coupon type, and the records of a type. */
public class ExchangeStatisticsTest extends CouponScreenTest {

    @Test
    public void chosenRangeShowsTheTotalsPerTypeAndATypeItsRecords() throws Exception {
        // Days 1 to 31 cover the whole month, so both coupon types appear with their sums.
        ListView list = chooseRange(statistics(), 1, 31);
        assertEquals(Arrays.asList("普通优惠券", "发动机保养券"), column(list, R.id.tv_type));
        assertEquals(Arrays.asList("¥100.0", "¥300.0"), column(list, R.id.tv_money));

        clickRow(list, 1);
        ExchangeStatisticsDetailActivity detail = start(ExchangeStatisticsDetailActivity.class, awaitStarted(ExchangeStatisticsDetailActivity.class));
        ListView records = list(detail);
        await(() -> records.getCount() > 1);
        assertEquals(Arrays.asList("VIN ：LFWSRXRJ0A1000002"), column(records, R.id.tv_vin));
        assertEquals(Arrays.asList("工单号 ：WO202401010004"), column(records, R.id.tv_order));
    }

    @Test
    public void rangeIsCheckedAndOneThatExcludesARecordLeavesItOut() throws Exception {
        ExchangeStatisticsActivity statistics = statistics();
        // An end day before the start day is refused with a toast instead of being loaded.
        chooseRange(statistics, 31, 1);
        assertEquals("请选择正确结束日期", toast());
        // Narrowing the range to days 16 to 31 leaves out the 普通优惠券 record, so a single type
        // remains.
        ListView list = chooseRange(statistics, 16, 31);
        assertEquals(Arrays.asList("发动机保养券"), column(list, R.id.tv_type));

        // a rejected range leaves the one shown in force, for the type's records too
        chooseRange(statistics, 31, 16);
        clickRow(list, 0);
        // The clicked row's ExchangeStatisticsInfo travels as a serializable extra, so its start
        // and end show which range the detail will query.
        ExchangeStatisticsInfo type = (ExchangeStatisticsInfo) awaitStarted(ExchangeStatisticsDetailActivity.class)
                .getSerializableExtra("exchangeStatisticsInfo");
        // The expected range is 16–31, not the refused 31–16, which shows that the rejected choice
        // never replaced the range in force.
        assertEquals("2026-03-16 2026-03-31", type.start + " " + type.end);
    }

    /** Opens the statistics from the coupon menu and waits for the last week's, which has none. */
    private ExchangeStatisticsActivity statistics() throws Exception {
        ExchangeStatisticsActivity statistics = open(home(), R.id.coupon_exchange_statistics, ExchangeStatisticsActivity.class);
        await(() -> statistics.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        return statistics;
    }

    /** Picks March 2026 from day to day in the date popup and waits for the list. */
    private ListView chooseRange(ExchangeStatisticsActivity statistics, int from, int to) throws Exception {
        click(statistics, R.id.tv_time);
        // Robolectric keeps the latest popup window shown, and its content view holds the range
        // controls clicked below.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.v_qujian_click).performClick();
        pick(popup.findViewById(R.id.tv_start), from);
        pick(popup.findViewById(R.id.tv_end), to);
        popup.findViewById(R.id.btn_select).performClick();
        View progress = statistics.findViewById(R.id.progressBar);
        // The list is read only after the progress bar is gone, so the assertions see the finished
        // load rather than the previous one.
        await(() -> progress.getVisibility() == View.GONE);
        return list(statistics);
    }

    private void pick(View field, int day) {
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so 2 is March; only the day changes between
        // calls.
        dialog.updateDate(2026, 2, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the dialog's date callback, so the field is updated before
        // the next field or the confirm button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
