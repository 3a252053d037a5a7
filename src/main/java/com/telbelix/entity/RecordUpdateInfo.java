/*
 * Holds before-and-after values for ten items of record data. Each item is a pair of New and Old
 * string fields with a getter and setter for each, and toString prints them all. Nothing here
 * compares the pairs or marks which one changed. Callers fill both sides and decide what differs.
 */
package com.telbelix.entity;

import java.io.Serializable;

public class RecordUpdateInfo implements Serializable {

    /**
     * Java serialization rejects a stream whose version differs, so this value must stay unchanged
     * for instances written earlier to load.
     */
    private static final long serialVersionUID = -1L;

    /**
     * Every field starts as "", so a new instance shows empty on both sides rather than null. A
     * setter given null still stores null, and the getters return it as is.
     */
    private String repairPerNew = "";
    private String repairPerOld = "";

    private String repairTelNew = "";
    private String repairTelOld = "";

    private String carLocationNew = "";
    private String carLocationOld = "";

    private String stNameNew = "";
    private String stNameOld = "";

    private String repairItemNew = "";
    private String repairItemOld = "";

    private String mainTaimItemNew = "";
    private String mainTaimItemOld = "";

    private String appArriveTimeNew = "";
    private String appArriveTimeOld = "";

    private String feedBackNew = "";
    private String feedBackOld = "";

    private String vinNew = "";
    private String vinOld = "";

    /**
     * Mileage is kept as text, so comparing the old and new values as numbers needs parsing by the
     * caller.
     */
    private String driveMileNew = "";
    private String driveMileOld = "";

    public String getRepairPerNew() {
        return repairPerNew;
    }

    public void setRepairPerNew(String repairPerNew) {
        this.repairPerNew = repairPerNew;
    }

    public String getRepairPerOld() {
        return repairPerOld;
    }

    public void setRepairPerOld(String repairPerOld) {
        this.repairPerOld = repairPerOld;
    }

    public String getRepairTelNew() {
        return repairTelNew;
    }

    public void setRepairTelNew(String repairTelNew) {
        this.repairTelNew = repairTelNew;
    }

    public String getRepairTelOld() {
        return repairTelOld;
    }

    public void setRepairTelOld(String repairTelOld) {
        this.repairTelOld = repairTelOld;
    }

    public String getCarLocationNew() {
        return carLocationNew;
    }

    public void setCarLocationNew(String carLocationNew) {
        this.carLocationNew = carLocationNew;
    }

    public String getCarLocationOld() {
        return carLocationOld;
    }

    public void setCarLocationOld(String carLocationOld) {
        this.carLocationOld = carLocationOld;
    }

    public String getStNameNew() {
        return stNameNew;
    }

    public void setStNameNew(String stNameNew) {
        this.stNameNew = stNameNew;
    }

    public String getStNameOld() {
        return stNameOld;
    }

    public void setStNameOld(String stNameOld) {
        this.stNameOld = stNameOld;
    }

    public String getRepairItemNew() {
        return repairItemNew;
    }

    public void setRepairItemNew(String repairItemNew) {
        this.repairItemNew = repairItemNew;
    }

    public String getRepairItemOld() {
        return repairItemOld;
    }

    public void setRepairItemOld(String repairItemOld) {
        this.repairItemOld = repairItemOld;
    }

    public String getMainTaimItemNew() {
        return mainTaimItemNew;
    }

    public void setMainTaimItemNew(String mainTaimItemNew) {
        this.mainTaimItemNew = mainTaimItemNew;
    }

    public String getMainTaimItemOld() {
        return mainTaimItemOld;
    }

    public void setMainTaimItemOld(String mainTaimItemOld) {
        this.mainTaimItemOld = mainTaimItemOld;
    }

    public String getAppArriveTimeNew() {
        return appArriveTimeNew;
    }

    public void setAppArriveTimeNew(String appArriveTimeNew) {
        this.appArriveTimeNew = appArriveTimeNew;
    }

    public String getAppArriveTimeOld() {
        return appArriveTimeOld;
    }

    public void setAppArriveTimeOld(String appArriveTimeOld) {
        this.appArriveTimeOld = appArriveTimeOld;
    }

    public String getFeedBackNew() {
        return feedBackNew;
    }

    public void setFeedBackNew(String feedBackNew) {
        this.feedBackNew = feedBackNew;
    }

    public String getFeedBackOld() {
        return feedBackOld;
    }

    public void setFeedBackOld(String feedBackOld) {
        this.feedBackOld = feedBackOld;
    }

    public String getVinNew() {
        return vinNew;
    }

    public void setVinNew(String vinNew) {
        this.vinNew = vinNew;
    }

    public String getVinOld() {
        return vinOld;
    }

    public void setVinOld(String vinOld) {
        this.vinOld = vinOld;
    }

    public String getDriveMileNew() {
        return driveMileNew;
    }

    public void setDriveMileNew(String driveMileNew) {
        this.driveMileNew = driveMileNew;
    }

    public String getDriveMileOld() {
        return driveMileOld;
    }

    public void setDriveMileOld(String driveMileOld) {
        this.driveMileOld = driveMileOld;
    }

    /**
     * Builds the text by hand in declaration order, New before Old for each pair, with each value
     * in single quotes. A null field prints as 'null'. For example, repairPerNew "A" and
     * repairPerOld "" start the output as RecordUpdateInfo{repairPerNew='A', repairPerOld='', and
     * the output ends with a closing brace. A field added to the class appears here only if a line
     * is added for it.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RecordUpdateInfo{");
        sb.append("repairPerNew='").append(repairPerNew).append('\'');
        sb.append(", repairPerOld='").append(repairPerOld).append('\'');
        sb.append(", repairTelNew='").append(repairTelNew).append('\'');
        sb.append(", repairTelOld='").append(repairTelOld).append('\'');
        sb.append(", carLocationNew='").append(carLocationNew).append('\'');
        sb.append(", carLocationOld='").append(carLocationOld).append('\'');
        sb.append(", stNameNew='").append(stNameNew).append('\'');
        sb.append(", stNameOld='").append(stNameOld).append('\'');
        sb.append(", repairItemNew='").append(repairItemNew).append('\'');
        sb.append(", repairItemOld='").append(repairItemOld).append('\'');
        sb.append(", mainTaimItemNew='").append(mainTaimItemNew).append('\'');
        sb.append(", mainTaimItemOld='").append(mainTaimItemOld).append('\'');
        sb.append(", appArriveTimeNew='").append(appArriveTimeNew).append('\'');
        sb.append(", appArriveTimeOld='").append(appArriveTimeOld).append('\'');
        sb.append(", feedBackNew='").append(feedBackNew).append('\'');
        sb.append(", feedBackOld='").append(feedBackOld).append('\'');
        sb.append(", vinNew='").append(vinNew).append('\'');
        sb.append(", vinOld='").append(vinOld).append('\'');
        sb.append(", driveMileNew='").append(driveMileNew).append('\'');
        sb.append(", driveMileOld='").append(driveMileOld).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
