/*
 * Round-trips the ';'-joined string that Utils uses for lists, and checks the comma join.
 */
package com.welvivik.hy.station.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class UtilsTest {

    /** Photo lists saved and sent as one string come back with their empty slots in place. */
    @Test
    public void listToStringAndBackKeepsEverySlot() {
        List<String> slots = Arrays.asList("", "/sdcard/a.jpg", "");
        String saved = Utils.listToString(slots);
        assertEquals(";/sdcard/a.jpg;", saved);
        // The trailing empty slot must survive here; String.split(";") alone would drop it and
        // leave two entries.
        List<String> back = Utils.stringToList(saved);
        assertEquals(slots, back);
        // removeAll only works if stringToList returns a modifiable list; a fixed-size list from
        // Arrays.asList would throw here.
        back.removeAll(Arrays.asList(""));
        assertEquals(Arrays.asList("/sdcard/a.jpg"), back);

        // Empty and null input both give an empty list, not a list holding one empty entry.
        assertTrue(Utils.stringToList("").isEmpty());
        assertTrue(Utils.stringToList(null).isEmpty());
        assertEquals("", Utils.listToString(Utils.stringToList("")));
        assertEquals("1,2", Utils.listToStringComma(Arrays.asList(1, 2)));
    }
}
