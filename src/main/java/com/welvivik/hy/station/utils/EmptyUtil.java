package com.welvivik.hy.station.utils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Description: 判空处理
 */
public class EmptyUtil {
    /**
     * 判断是否为空,为空返回"0.0000",
     * 不为空返回数据本身
     * @param name
     * @return
     */
    public static String zeroIfEmpty(String name) {
        // Null and "" both map to the fixed placeholder "0.0000"; whitespace-only input is
        // returned unchanged.
        if (name == null || name.equals("")) {
            return "0.0000";
        }
        return name;
    }

    /**
     * 判断字符串是否为空
     * @param input 源字符串
     * @return 为空返回true, 不为空返回false
     */
    public static boolean isEmpty(String input) {
        // The literal text "null" counts as empty as well, so a value that was stringified from
        // null is treated as missing.
        if (input == null || input.length() == 0 || input.equals("null")) {
            return true;
        }
        return false;
    }

    /**
     * 判断字符串是否为空
     * @param input 源字符串
     * @param doTrim 是否需要trim
     * @return 为空返回true, 不为空返回false
     */
    public static boolean isEmpty(String input, boolean doTrim) {
        // With doTrim, whitespace-only input such as "  " counts as empty; the literal "null" is
        // not treated as empty by this overload.
        if (doTrim) {
            if (input == null || input.trim().length() == 0) {
                return true;
            }
        } else {
            // 不需要trim
            if (input == null || input.length() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断集合是否为空
     *
     * @param coll 需要判断的Collection集合
     * @return true为空 false为有数据
     */
    public static boolean isEmpty(Collection<?> coll) {
        return (coll == null || coll.size() == 0);
    }

    /**
     * 判断集合是否为空
     *
     * @param coll 需要判断的Collection集合
     * @return true为空 false为有数据
     */
    public static boolean isEmpty(List<?> coll) {
        return (coll == null || coll.size() == 0);
    }

    /**
     * 判断Map集合是否为空
     *
     * @param map Map集合
     * @return true为空false为有数据
     */
    public static boolean isEmpty(Map map) {
        return (map == null || map.size() == 0);
    }

    /**
     * 判断数组是否为空
     *
     * @param a object类型数组
     * @return true为空false为有数据
     */
    public static boolean isEmpty(Object[] a) {
        return (a == null || a.length == 0);
    }

    /**
     * 判断Object对象是否为空
     *
     * @param s object对象
     * @return
     */
    public static boolean isEmpty(Object s) {
        // Non-null objects are judged by their toString through the String overload, so an object
        // whose text is "null" counts as empty.
        return (s == null || s == "" ? true : isEmpty(s.toString()));
    }

    /**
     * 转译null值
     *
     * @param s
     * @return
     */
    public static String traObject(Object s) {
        return (s == null || s.equals("") ? "" : s.toString());
    }

    /**
     * 转译null值为0
     *
     * @param s
     * @return
     */
    public static String traObject2(Object s) {
        // Null, "" and "-" all become "0"; other values are trimmed, e.g. " 12 " gives "12".
        return (s == null || s.equals("") ? "0" : (s.toString().equals("-") ? "0" : s.toString().trim()));
    }

    /**
     * 转译null值
     *
     * @param s
     * @return
     */
    public static String traString(String s) {
        // Only the exact text "null" is cleared; "NULL" or " null" pass through unchanged.
        return (s == null || s.equals("null") || s.equals("") ? "" : s);
    }
}
