/*
 * Maps one row of the ORMLite table t_service_item. Each public field marked with @DatabaseField
 * becomes a column of the same name. _id is a key the database generates, and every other column
 * is a String, including the fields whose names end in List.
 */
package com.welvivik.hy.station.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t_service_item")
public class ServiceItemInfo {

    /**
     * Stays 0 on a new object until ORMLite creates the row and writes the generated key back into
     * it.
     */
    @DatabaseField(generatedId = true)
    public int _id;
    @DatabaseField
    public String username;
    @DatabaseField
    public String repairItemId;
    @DatabaseField
    public String keyCheckAddPhotoList;
    @DatabaseField
    public String keyCheckStaticPhotoList;
    @DatabaseField
    public String keyZJAddPhotoList;
    @DatabaseField
    public String remark;
    @DatabaseField
    public String keyCheckAddVideoList;
    @DatabaseField
    public String activeId;
    @DatabaseField
    public String activeCode;
    @DatabaseField
    public String activeName;
    @DatabaseField
    public String activeComment;
    @DatabaseField
    public String woCode;
    @DatabaseField
    public String status;
    @DatabaseField
    public String opId;
    @DatabaseField
    public String activeLevel;
    @DatabaseField
    public String activeFileName;
    @DatabaseField
    public String activeFilePath;


    /**
     * Builds a single-line dump of the fields for logging. A null field prints as the text null
     * inside the quotes, because Java string concatenation turns null into "null".
     */
    @Override
    public String toString() {
        return "ServiceItemInfo{" +
                "_id=" + _id +
                ", username='" + username + '\'' +
                ", repairItemId='" + repairItemId + '\'' +
                ", keyCheckAddPhotoList='" + keyCheckAddPhotoList + '\'' +
                ", keyCheckStaticPhotoList='" + keyCheckStaticPhotoList + '\'' +
                ", keyZJAddPhotoList='" + keyZJAddPhotoList + '\'' +
                ", remark='" + remark + '\'' +
                ", activeId='" + activeId + '\'' +
                ", activeCode='" + activeCode + '\'' +
                ", activeName='" + activeName + '\'' +
                ", activeComment='" + activeComment + '\'' +
                ", woCode='" + woCode + '\'' +
                ", status='" + status + '\'' +
                ", opId='" + opId + '\'' +
                ", activeLevel='" + activeLevel + '\'' +
                ", activeFileName='" + activeFileName + '\'' +
                ", activeFilePath='" + activeFilePath + '\'' +
                '}';
    }
}
