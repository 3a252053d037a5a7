/*
 * Plain holder for one fault record: a reason, the pcode value, an SPN/FMI pair and a message,
 * each stored as text. Every field starts as null and every getter returns "" in that case, so
 * callers can show a record without null checks. No toString is defined, so it prints in Object's
 * default form.
 */
package com.telbelix.entity;

import java.io.Serializable;

/**
 * 实体类: 故障记录信息
 */
public class ServerstationFaultRecordInfo implements Serializable {

    private static final long serialVersionUID = -4646082968835098598L;
    private String reason;
    private String pcode;
    private String spn;  // SPN
    private String fmi;  // FMI
    private String faultMesg;

    public String getReason() {
        return reason==null?"":reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getPcode() {
        return pcode==null?"":pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getSpn() {
        return spn==null?"":spn;
    }

    public void setSpn(String spn) {
        this.spn = spn;
    }

    public String getFmi() {
        return fmi==null?"":fmi;
    }

    public void setFmi(String fmi) {
        this.fmi = fmi;
    }

    public String getFaultMesg() {
        return faultMesg==null?"":faultMesg;
    }

    public void setFaultMesg(String faultMesg) {
        this.faultMesg = faultMesg;
    }
}
