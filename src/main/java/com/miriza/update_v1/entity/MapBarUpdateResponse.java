/*
 * Only reflective filling sets its fields, so status stays 0 and data stays null when the reply
 * lacks them.
 */
package com.miriza.update_v1.entity;

import java.util.List;

/**
 * 检查更新的应答：status 200 为成功，data 为新版本列表
 */
public class MapBarUpdateResponse {

    private int status;
    private List<UpdateInfo> data;

    public int getStatus() {
        return status;
    }

    public List<UpdateInfo> getData() {
        return data;
    }
}
