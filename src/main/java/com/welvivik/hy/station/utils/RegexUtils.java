/*
 * Validates user-entered phone numbers, free text, names and passwords, showing a toast with the
 * reason and returning false at the first failed check. Each validator runs its checks in a fixed
 * order, so one call shows at most one message. getData pulls the value out of a bracketed
 * key=value string.
 */
package com.welvivik.hy.station.utils;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.io.UnsupportedEncodingException;

public class RegexUtils {

    //手机号正则
    private static final String telRegex = "^1\\d{10}$";
    //中文正则
    private static final String regex = "[\\u4E00-\\u9FA5]+";

    // 密码字符正则, 非中文字符组合
    private static final String pwdRegex = "^[0-9a-zA-Z~!@#$%^&*,._-]+$";

    /**
     * 手机格式判断
     *
     * @param phone
     * @return
     */
    public static boolean isPhone(String phone) {
        boolean isphone = true;
        // The pattern requires 11 digits starting with 1; a null phone throws
        // NullPointerException, as this overload has no empty check.
        if (!phone.matches(telRegex)) {
            ToastUtils.showShort("手机号格式错误");
            isphone = false;
        }
        return isphone;
    }

    /**
     * 手机号是否为空判断
     * @param phone
     * @param msg
     * @return
     */
    public static boolean isPhone(String phone,String msg) {
        boolean isphone = true;
        // TextUtils.isEmpty accepts null and "", so this overload shows the caller's message
        // instead of throwing.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(msg);
            isphone = false;
        } else if (!phone.matches(telRegex)) {
            ToastUtils.showShort("手机号格式错误");
            isphone = false;
        }
        return isphone;
    }


    /**
     * 内容内容正则判断
     * @param content
     * @param length
     * @return
     */
    public static boolean isContent(String content,int length) {
        boolean check = true;
        /* 表达式：由汉字、英文字母、数字和[\n`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]组成
         * 长度：不超过length个汉字或字符*/
        String regex = "^([\\u4E00-\\u9FA5]|[0-9a-zA-Z]|[\\n`~!@#$%^&*()-_-+——=|{}':;',\\[\\].<>/?~～！@#￥%……&*（）【】‘；：”“’。，、？ ])+$";
        // Length counts UTF-16 chars, so each Chinese character counts as one; with length 10, an
        // 11-character input gets the limit toast before the pattern is tried. A null content
        // throws.
        if (content.length() > length) {
            ToastUtils.showShort("内容最多可输入"+length+"个字或字符");
            check = false;
        } else if (!content.matches(regex)) {
            ToastUtils.showShort("输入的内容存在非法字符");
            check = false;
        }
        return check;
    }


    /**
     * 姓名格式判断
     *
     * @param context
     * @param name
     * @return
     */
    public static boolean isUsername(Context context, String name) {
        boolean isUsername = true;
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入真实姓名");
            isUsername = false;
        } else if (!name.matches(regex)) {
            ToastUtils.showShort("姓名只能为汉字");
            isUsername = false;
        } else if (name.length() > 7) {
            ToastUtils.showShort("姓名最长为7位汉字");
            isUsername = false;
        }
        return isUsername;
    }

    /**
     * 内容是否为空的判断
     *
     * @param context
     * @param content
     * @param msg
     * @return
     */
    public static boolean isContentEmpty(Context context, String content
            , String msg,int length) {
        boolean check = true;
        /* 表达式：由汉字、英文字母、数字和[\n`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]组成
         * 长度：不超过length个汉字或字符*/
        String regex = "^([\\u4E00-\\u9FA5]|[0-9a-zA-Z]|[\\n`~!@#$%^&*()-_-+——=|{}':;',\\[\\].<>/?~～！@#￥%……&*（）【】‘；：”“’。，、？ ])+$";
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(msg);
            check = false;
        } else if (content.length() > length) {
            ToastUtils.showShort("内容最多可输入"+length+"个字或字符");
            check = false;
        } else if (!content.matches(regex)) {
            ToastUtils.showShort("输入的内容存在非法字符");
            check = false;
        }
        return check;
    }

    /**
     * 内容是否为空及GBK字节长度的判断
     * @param context
     * @param content
     * @param msg
     * @return
     */
    public static boolean isContentLength(Context context, String content
            , String msg,int length) {
        boolean check = true;
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(msg);
            check = false;
        } else {
            try {
                // Counts GBK bytes, where a common Chinese character takes two bytes and ASCII
                // one; length 20 allows 10 Chinese characters or 20 letters, and an odd limit such
                // as 21 rounds down to 10 in the message.
                int contentLength = content.getBytes("gbk").length;
                if (contentLength>length) {
                    ToastUtils.showShort("内容最多可输入"+length/2+"个汉字或"+length+"个字符");
                    check = false;
                }
            }catch (UnsupportedEncodingException u){
                u.printStackTrace();
                check = false;
            }
        }
        return check;
    }

    /**
     * 密码格式判断
     *
     * @param context
     * @param pwd
     * @return
     */
    public static boolean isPwd(Context context, String pwd) {
        boolean isPwd = true;
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort("请输入密码");
            isPwd = false;
        } else if (pwd.length() > 20 || pwd.length() < 6) {
            ToastUtils.showShort("请输入6-20位半角字符，建议数字、字母、符号组合");
            isPwd = false;
        } else if (!pwd.matches(pwdRegex)) {
            ToastUtils.showShort("请输入6-20位半角字符，建议数字、字母、符号组合");
            isPwd = false;
        }
        return isPwd;
    }

    public static String getData(String bracketedPair){
        // Drops the first and last characters and returns everything after the first '=':
        // "{key=value}" gives "value". With no '=', indexOf returns -1 and the whole inner text
        // comes back; an input shorter than two characters throws.
        String substring = bracketedPair.substring(1,bracketedPair.length() - 1);
        int i = substring.indexOf("=");
        String string = substring.substring(i+1,substring.length());
        return string;
    }
}
