/*
 * Joins lists into separator-delimited strings and splits them back, with small null and emptiness
 * helpers for ids and list screens.
 */
package com.welvivik.hy.station.utils;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * List and text helpers of the app. Lists of urls and ids travel and are stored as one string
 * joined by ";" (the separator the detail screens split picUrls by); listToStringComma joins by
 * "," for ids the server takes as a comma list.
 */
public class Utils {

    private static final String SEPARATOR = ";";

    public static String listToString(List<?> list) {
        return join(list, SEPARATOR);
    }

    public static String listToStringComma(List<?> list) {
        return join(list, ",");
    }

    private static String join(List<?> list, String separator) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    // The separator goes before every element but the first, so a one-item list
                    // has none and a null list gives "".
                    sb.append(separator);
                }
                // A null element is appended as "null".
                sb.append(list.get(i));
            }
        }
        return sb.toString();
    }

    /**
     * The inverse of listToString. Empty entries keep their place (a photo slot with no photo is
     * ""), and an empty or null string gives an empty list. The list may be changed by the caller.
     */
    public static List<String> stringToList(String str) {
        if (str == null || str.isEmpty()) {
            return new ArrayList<>();
        }
        // Limit -1 keeps trailing empties: "a;;b;" gives [a, "", b, ""]. The ArrayList copy allows
        // add and remove, which the Arrays.asList view would not.
        return new ArrayList<>(Arrays.asList(str.split(SEPARATOR, -1)));
    }

    /** null as "", so ids can be compared with equals. */
    public static String strChange(String str) {
        return str == null ? "" : str;
    }

    /** The entries of first that are not in second. */
    public static List<String> getDifferentInfo(List<String> first, List<String> second) {
        List<String> different = new ArrayList<>(first);
        // removeAll drops every occurrence found in second, duplicates included. first itself is
        // left unchanged and the order is kept.
        different.removeAll(second);
        return different;
    }

    /** A value read as ""+map.get(key): a missing one ("null") shows as "". */
    public static String getValue(String value) {
        return EmptyUtil.isEmpty(value) ? "" : value;
    }

    /** Tells on the list's empty view that there is nothing to show. */
    public static void emptyListCheck(List<?> list, TextView emptyTitle) {
        // A null list counts as empty.
        emptyTitle.setText(list == null || list.isEmpty() ? "暂无数据" : "");
    }
}
