/*
 * Plain serializable data holder for an account's authentication details: contact and verification
 * fields, real name, face image (payload in image, with imageType defaulting to "BASE64"),
 * station, remark, token, and audit and availability flags.
 */
package com.welvivik.hy.station.activity.authenticate.entity;

import java.io.Serializable;

public class AuthenticateInfo implements Serializable {

    public String accountName;
    public String phone;
    public String verificationCode;
    public String realName;
    public String faceImageUrl;
    public int level=0;
    public String stationCode;
    public String stationName;
    public String imageType="BASE64";
    public String image;
    public String remark;
    public String token;
    public int auditStatus;
    public int available;

    @Override
    public String toString() {
        // The text built here leaves out token, auditStatus and available, and prints level in
        // quotes like the string fields.
        return "AuthenticateInfo{" +
                ", accountName='" + accountName + '\'' +
                ", phone='" + phone + '\'' +
                ", verificationCode='" + verificationCode + '\'' +
                ", realName='" + realName + '\'' +
                ", faceImageUrl='" + faceImageUrl + '\'' +
                ", level='" + level + '\'' +
                ", stationCode='" + stationCode + '\'' +
                ", stationName='" + stationName + '\'' +
                ", imageType='" + imageType + '\'' +
                ", image='" + image + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
