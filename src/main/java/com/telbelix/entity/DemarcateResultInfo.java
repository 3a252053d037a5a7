/*
 * Holds a result code and a nested Item with mile and fnLock values. All three are boxed Integers
 * that stay null when absent. The outer toString embeds Item's text.
 */
package com.telbelix.entity;

import java.io.Serializable;

public class DemarcateResultInfo implements Serializable{
    private static final long serialVersionUID = -1;

    /**
     * Boxed, so comparing it with an int such as result == 1 throws NullPointerException when it
     * is null; check for null first.
     */
    private Integer result;

    private Item item;

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    /**
     * Static nested, so it can be created and serialized on its own, independently of the outer
     * object.
     */
    public static class Item implements Serializable{
        private static final long serialVersionUID = -1;

        private Integer mile;

        private Integer fnLock;

        public Integer getMile() {
            return mile;
        }

        public void setMile(Integer mile) {
            this.mile = mile;
        }

        public Integer getFnLock() {
            return fnLock;
        }

        public void setFnLock(Integer fnLock) {
            this.fnLock = fnLock;
        }

        @Override
        public String toString() {
            return "Item{" +
                    "mile=" + mile +
                    ", fnLock=" + fnLock +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "DemarcateResultInfo{" +
                "result=" + result +
                ", item=" + item +
                '}';
    }
}
