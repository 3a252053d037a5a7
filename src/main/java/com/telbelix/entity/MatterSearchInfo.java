/*
 * Serializable search result row: a code, a name and a VIP flag, all strings set only by
 * reflective filling.
 */
package com.telbelix.entity;

import java.io.Serializable;

/**
 * 物料搜索结果
 */
public class MatterSearchInfo implements Serializable {
    private String matterCode;
    private String matterName;
    /**
     * The flag is kept as text, so read it by comparing strings.
     */
    private String isVipMatter;

    public String getMatterCode() {
        return matterCode;
    }

    public String getMatterName() {
        return matterName;
    }

    public String getIsVipMatter() {
        return isVipMatter;
    }
}
