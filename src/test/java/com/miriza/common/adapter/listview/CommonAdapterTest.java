/*
 * Robolectric test of CommonAdapter on a ListView. An anonymous subclass binds each string into a
 * drop_item row through ViewHolder, and the list grows by appendBottom. Rows are measured and laid
 * out by hand, then recycling through getView and emptying through cleanData are checked against
 * the same list.
 */
package com.miriza.common.adapter.listview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivik.hy.station.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonAdapterTest {

    /** The list screens: rows bound from the screen's list, a page appended, rows recycled, cleared. */
    @Test
    public void bindsTheListIntoTheListView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView listView = new ListView(activity);
        final List<String> data = new ArrayList<>(Arrays.asList("WO1", "WO2"));
        // data is the list the adapter works on, as the final assert shows: cleanData empties this
        // very object.
        final CommonAdapter<String> adapter = new CommonAdapter<String>(activity, R.layout.drop_item, data) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, int position) {
                viewHolder.setText(R.id.textview, item);
                // The divider shows on every row but the last. With 3 items, positions 0 and 1 get
                // VISIBLE and position 2 gets GONE, so a hidden divider must be GONE, not
                // INVISIBLE.
                viewHolder.setVisible(R.id.view, position < data.size() - 1);
            }
        };
        listView.setAdapter(adapter);
        adapter.appendBottom(Arrays.asList("WO3"));
        adapter.notifyDataSetChanged();
        // A ListView outside a window creates no children until it is measured and laid out;
        // 480x800 holds all three rows.
        layout(listView);

        assertEquals(3, listView.getChildCount());
        assertEquals("WO3", ((TextView) listView.getChildAt(2).findViewById(R.id.textview)).getText().toString());
        assertEquals(View.VISIBLE, listView.getChildAt(0).findViewById(R.id.view).getVisibility());
        assertEquals(View.GONE, listView.getChildAt(2).findViewById(R.id.view).getVisibility());

        View row = listView.getChildAt(0);
        // Row 0 passed as convertView for position 2 must come back as the same view, rebound to
        // WO3, showing that the held ViewHolder is reused instead of inflating again.
        assertSame(row, adapter.getView(2, row, listView));
        assertEquals("WO3", ((TextView) row.findViewById(R.id.textview)).getText().toString());

        adapter.cleanData();
        layout(listView);
        // With no items, the next layout leaves no rows.
        assertEquals(0, listView.getChildCount());
        assertEquals(0, data.size());
    }

    /**
     * EXACTLY specs fix the size regardless of content.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
