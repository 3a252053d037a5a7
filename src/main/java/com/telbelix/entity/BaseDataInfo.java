/*
 * Reply holder for one base-data code. Each entry pairs a name with a value, and list is null, not
 * empty, when nothing sets it.
 */
package com.telbelix.entity;

import java.util.List;

/**
 * 基础数据: the entries of one base-data code
 */
public class BaseDataInfo {
    private List<BaseData> list;

    public List<BaseData> getList() {
        return list;
    }

    /** One entry: its name and value. */
    public static class BaseData {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
