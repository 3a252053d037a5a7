/*
 * Wraps a single nested Mess record inside a serializable outer object. Mess holds a VIN,
 * manufacturer, device number, SIM and an isFinancial value. Neither level substitutes values for
 * null: every getter returns what was stored. Each toString is written by hand, and the outer one
 * embeds the nested record's text.
 */
package com.telbelix.entity;

import java.io.Serializable;

public class DemarcateInfo implements Serializable {
    private static final long serialVersionUID = -1;

    /**
     * May be null until set; toString then prints mess=null.
     */
    private Mess mess;

    public Mess getMess() {
        return mess;
    }

    public void setMess(Mess mess) {
        this.mess = mess;
    }

    /**
     * Static nested class, so it can be created and serialized without an outer DemarcateInfo
     * instance.
     */
    public static class Mess implements Serializable {
        private static final long serialVersionUID = -1;

        private String vin;

        private String manufacturer;

        private String deviceNo;

        private String sim;

        /**
         * Boxed Integer, so an absent value stays null instead of becoming 0; unboxing it into an
         * int without a null check throws NullPointerException.
         */
        private Integer isFinancial;

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public String getDeviceNo() {
            return deviceNo;
        }

        public void setDeviceNo(String deviceNo) {
            this.deviceNo = deviceNo;
        }

        public String getSim() {
            return sim;
        }

        public void setSim(String sim) {
            this.sim = sim;
        }

        public Integer getIsFinancial() {
            return isFinancial;
        }

        public void setIsFinancial(Integer isFinancial) {
            this.isFinancial = isFinancial;
        }

        @Override
        public String toString() {
            // String fields are printed inside single quotes and isFinancial without them, so a
            // null string shows as 'null' and a null flag as null.
            return "Mess{" +
                    "vin='" + vin + '\'' +
                    ", manufacturer='" + manufacturer + '\'' +
                    ", deviceNo='" + deviceNo + '\'' +
                    ", sim='" + sim + '\'' +
                    ", isFinancial=" + isFinancial +
                    '}';
        }
    }

    @Override
    public String toString() {
        // The nested part comes from Mess.toString, giving text such as
        // DemarcateInfo{mess=Mess{vin='...', ...}}.
        return "DemarcateInfo{" +
                "mess=" + mess +
                '}';
    }
}
