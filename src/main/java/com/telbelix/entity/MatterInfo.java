/*
 * Describes one material line of a repair: the old and new material's code, name and VIP flag,
 * their unique codes, a quantity, a duty field and a repair mode. setOldMatterInfo and
 * setNewMatterInfo copy the three search fields from a MatterSearchInfo into the old or new side.
 * Most String getters map null to "", but the two VIP-flag getters return the stored value, which
 * may be null. toString gives the object as JSON through GsonUtils.
 */
package com.telbelix.entity;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;

public class MatterInfo implements Serializable {

    /**
     * 网络返回数据
     */
    private String newUniqueCode;

    private String dutyMantence;
    private String num;

    /**
     * 界面选择数据
     */
    private String oldMatterCode;
    private String oldMatterName;

    private String newMatterCode;
    private String newMatterName;

    /**
     * Public flag with no accessor; as a non-transient instance field it is also written into
     * toString's JSON and into Java serialization.
     */
    public boolean isEdit;

    private String oldUniqueCode;

    private String oldIsVipMatter;   //旧值
    private String newIsVipMatter;//新值

    /**
     * Value the VIP fields hold for a VIP material; call
     * FLAG_ISVIPMATTER.equals(getNewIsVipMatter()) so that a null flag yields false instead of
     * throwing.
     */
    public static final String FLAG_ISVIPMATTER = "1";

    /**
     * Primitive int, so it reads 0 until set, and also 0 when the key is absent from parsed JSON.
     */
    private int maintenceModel;// 维修模式

    private static final long serialVersionUID = 8466821838444239577L;


    /**
     * 设置旧物料的编码、名称及是否VIP物料
     *
     * @param matterSearchInfo
     */
    public void setOldMatterInfo(MatterSearchInfo matterSearchInfo) {
        // matterSearchInfo must not be null, since a getter is called on it at once; only the old
        // side is overwritten, and the new code, name and flag stay as they were.
        setOldIsVipMatter(matterSearchInfo.getIsVipMatter());
        setOldMatterCode(matterSearchInfo.getMatterCode());
        setOldMatterName(matterSearchInfo.getMatterName());
    }

    /**
     * Mirror of setOldMatterInfo for the new side; a null argument throws NullPointerException at
     * the first getter call.
     */
    public void setNewMatterInfo(MatterSearchInfo matterSearchInfo) {
        setNewIsVipMatter(matterSearchInfo.getIsVipMatter());
        setNewMatterCode(matterSearchInfo.getMatterCode());
        setNewMatterName(matterSearchInfo.getMatterName());
    }

    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }


    public String getOldUniqueCode() {
        return oldUniqueCode == null ? "" : oldUniqueCode;
    }

    public void setOldUniqueCode(String oldUniqueCode) {
        this.oldUniqueCode = oldUniqueCode;
    }

    public String getNewUniqueCode() {
        return newUniqueCode == null ? "" : newUniqueCode;
    }

    public void setNewUniqueCode(String newUniqueCode) {
        this.newUniqueCode = newUniqueCode;
    }

    /**
     * Quantity kept as text; "" when unset, so parse it with care.
     */
    public String getNum() {
        return num == null ? "" : num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getDutyMantence() {
        return dutyMantence == null ? "" : dutyMantence;
    }

    public void setDutyMantence(String dutyMantence) {
        this.dutyMantence = dutyMantence;
    }

    public String getOldMatterCode() {
        return oldMatterCode == null ? "" : oldMatterCode;
    }

    public void setOldMatterCode(String oldMatterCode) {
        this.oldMatterCode = oldMatterCode;
    }

    public String getOldMatterName() {
        return oldMatterName == null ? "" : oldMatterName;
    }

    public void setOldMatterName(String oldMatterName) {
        this.oldMatterName = oldMatterName;
    }

    public String getNewMatterCode() {
        return newMatterCode == null ? "" : newMatterCode;
    }

    public void setNewMatterCode(String newMatterCode) {
        this.newMatterCode = newMatterCode;
    }

    public String getNewMatterName() {
        return newMatterName == null ? "" : newMatterName;
    }

    public void setNewMatterName(String newMatterName) {
        this.newMatterName = newMatterName;
    }

    /**
     * Returns null when unset, unlike the code and name getters.
     */
    public String getOldIsVipMatter() {
        return oldIsVipMatter;
    }

    public void setOldIsVipMatter(String oldIsVipMatter) {
        this.oldIsVipMatter = oldIsVipMatter;
    }

    public String getNewIsVipMatter() {
        return newIsVipMatter;
    }

    public void setNewIsVipMatter(String newIsVipMatter) {
        this.newIsVipMatter = newIsVipMatter;
    }

    public int getMaintenceModel() {
        return maintenceModel;
    }

    public void setMaintenceModel(int maintenceModel) {
        this.maintenceModel = maintenceModel;
    }
}
