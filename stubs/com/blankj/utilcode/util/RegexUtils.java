// Replacement of blankj utilcode's RegexUtils: the simple mobile-number check.
package com.blankj.utilcode.util;

public final class RegexUtils {

    private RegexUtils() {
    }

    public static boolean isMobileSimple(CharSequence input) {
        return input != null && input.toString().matches("^[1]\\d{10}$");
    }
}
