/*
 * Starts the photo viewer through PhotoViewManager with three paths and index 1. It checks the
 * opening page, the 1-based counter and the video page, and that paging updates the counter.
 */
package com.welvivik.photoviewlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {

    /** A work order's photos and videos: the viewer opens on the tapped one, and an mp4 plays in the video page. */
    @Test
    public void opensOnTheTappedItemAndPlaysVideoEntries() {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoViewManager.getInstance().startPhotoView(detail,
                new String[]{"/sdcard/a.jpg", "/sdcard/b.mp4", "/sdcard/c.jpg"}, 1, false);

        // Robolectric records the intent the manager started instead of launching it; building
        // PhotoViewActivity from that intent is how the paths and index reach the viewer.
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();

        ViewPager pager = viewer.findViewById(R.id.vp_pages);
        // Index 1 is the .mp4 entry, and the counter is 1-based, so it reads 2/3.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", ((TextView) viewer.findViewById(R.id.tv_index)).getText().toString());
        assertNotNull(pager.findViewById(R.id.videoview));

        // The counter is read right after this call with no looper run, so it must be updated
        // within setCurrentItem's page-change callback.
        pager.setCurrentItem(2);
        assertEquals("3/3", ((TextView) viewer.findViewById(R.id.tv_index)).getText().toString());
    }
}
