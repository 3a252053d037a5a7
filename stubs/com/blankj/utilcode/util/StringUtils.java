// Replacement of blankj utilcode's StringUtils: null-safe string comparisons.
package com.blankj.utilcode.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean equals(CharSequence s1, CharSequence s2) {
        return s1 == s2 || (s1 != null && s2 != null && s1.toString().equals(s2.toString()));
    }

    public static boolean equalsIgnoreCase(String s1, String s2) {
        return s1 == null ? s2 == null : s1.equalsIgnoreCase(s2);
    }
}
