/*
 * Holds a service user's id, name, phone, level and a per-day limit on work orders in progress,
 * all as text. Only the name and limit getters map null to ""; id, phone and level come back null
 * when unset, so callers must check before use.
 */
package com.telbelix.entity;

import java.io.Serializable;

/**
 * 实体类: 业务用户信息
 */
public class ServiceUserInfo implements Serializable {

    private static final long serialVersionUID = -1;
    private String serviceUserId;  // 业务人员id
    private String serviceUserName;  // 业务人员姓名
    private String serviceUserTel;  // 业务人员电话
    /**
     * Level is text: "1" and "2" are the listed values, and nothing here rejects others.
     */
    private String serviceUserLevel;  // 用户级别（1：一般业务人员，2：扫码员）
    /**
     * The limit is a string, so a caller needing a number must parse it; an unset limit reads as
     * "" through its getter.
     */
    private String serviceUserWoCnt;  // 当日执行中工单数量限制

    public String getServiceUserWoCnt() {
        return serviceUserWoCnt==null?"":serviceUserWoCnt;
    }

    public void setServiceUserWoCnt(String serviceUserWoCnt) {
        this.serviceUserWoCnt = serviceUserWoCnt;
    }

    public String getServiceUserId() {
        return serviceUserId;
    }

    public void setServiceUserId(String serviceUserId) {
        this.serviceUserId = serviceUserId;
    }

    public String getServiceUserName() {
        return serviceUserName==null?"":serviceUserName;
    }

    public void setServiceUserName(String serviceUserName) {
        this.serviceUserName = serviceUserName;
    }

    public String getServiceUserTel() {
        return serviceUserTel;
    }

    public void setServiceUserTel(String serviceUserTel) {
        this.serviceUserTel = serviceUserTel;
    }

    public String getServiceUserLevel() {
        return serviceUserLevel;
    }

    public void setServiceUserLevel(String serviceUserLevel) {
        this.serviceUserLevel = serviceUserLevel;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so unset ones show as "null", and it leaves out serviceUserWoCnt.
        return "ServiceUserInfo{" +
                "serviceUserId='" + serviceUserId + '\'' +
                ", serviceUserName='" + serviceUserName + '\'' +
                ", serviceUserTel='" + serviceUserTel + '\'' +
                ", serviceUserLevel='" + serviceUserLevel + '\'' +
                '}';
    }
}
