/*
 * Plain Serializable value type for one message row; the fixed serialVersionUID keeps stored
 * instances readable while the fields stay compatible.
 */
package com.welvivik.hy.station.activity.message;

import java.io.Serializable;

/**
 * One pushed message (notice, work order or repair announcement, see Constants.MSG_*); each field
 * is a text column of the message table.
 */
public class MyMessageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String msgType;
    private String title;
    private String content;
    private String createTime;
}
