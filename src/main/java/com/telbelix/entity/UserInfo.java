/*
 * Holds the account as one row of the xUtils table userinfo, with each annotated field a column of
 * the same name. Being Serializable, it can also be put in an Intent or Bundle. token, roleCode,
 * serviceCode and serviceStationName have getters only, and isAuto has a setter only.
 */
package com.telbelix.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 登录账号: the server's account data and token, kept in the local database (DB4UserInfo)
 */
@Table(name = "userinfo")
public class UserInfo implements Serializable {
    /**
     * isId marks accountId as the table's id column, so two accounts with the same accountId
     * cannot be kept as two rows.
     */
    @Column(name = "accountId", isId = true)
    private String accountId;
    @Column(name = "accountName")
    private String accountName;
    /**
     * token has no setter, so only reflection fills it, whether from a reply or from a database
     * row.
     */
    @Column(name = "token")
    private String token;
    @Column(name = "password")
    private String password;
    @Column(name = "phone")
    private String phone;
    @Column(name = "roleCode")
    private String roleCode;
    @Column(name = "serviceCode")
    private String serviceCode;
    @Column(name = "serviceStationName")
    private String serviceStationName;
    /**
     * isAuto is a String flag with only a setter, so nothing in this class reads it back.
     */
    @Column(name = "isAuto")
    private String isAuto;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getToken() {
        return token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getServiceStationName() {
        return serviceStationName;
    }

    public void setIsAuto(String isAuto) {
        this.isAuto = isAuto;
    }
}
