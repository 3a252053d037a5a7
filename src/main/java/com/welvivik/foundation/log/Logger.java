package com.welvivik.foundation.log;

/**
 * Logging sink with debug, info and error levels; the error variant with an exception carries the
 * failure alongside the message.
 */
public interface Logger {
    /**
     * 调试日志
     * @param tag
     * @param msg
     */
    void d(String tag, String msg);

    /**
     * 信息日志
     * @param tag
     * @param msg
     */
    void i(String tag, String msg);

    /**
     * 错误日志
     * @param tag
     * @param msg
     */
    void e(String tag, String msg);

    /**
     * 错误日志
     * @param tag
     * @param msg
     * @param e
     */
    void e(String tag, String msg, Exception e);
}
