/*
 * Reply holder for a list of maintenance or repair items, each an int id and a name.
 */
package com.telbelix.entity;

import java.util.List;

/**
 * 保养项/维修项列表
 */
public class MainTainInfo {
    private List<MainTain> list;

    public List<MainTain> getList() {
        return list;
    }

    /** One maintenance or repair item. */
    public static class MainTain {
        /**
         * id is a primitive int, so an item without one reads as 0, not null.
         */
        private int id;
        private String itemName;

        public int getId() {
            return id;
        }

        public String getItemName() {
            return itemName;
        }
    }
}
