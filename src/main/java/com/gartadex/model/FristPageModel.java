/*
 * Carries four first-page summary figures as strings with plain accessors and no derived values:
 * today's income and the counts of uncompleted, completed and prepared orders.
 */
package com.gartadex.model;

public class FristPageModel {


    /**
     * The field is named todayIncom, and each getter returns null until its matching setter is
     * called.
     */
    private String todayIncom;
    private String notCompleteOrderNumber;
    private String completeOrderNum;
    private String prepareOrderNum;

    public String getTodayIncom() {
        return todayIncom;
    }

    public void setTodayIncom(String todayIncom) {
        this.todayIncom = todayIncom;
    }

    public String getPrepareOrderNum() {
        return prepareOrderNum;
    }

    public void setPrepareOrderNum(String prepareOrderNum) {
        this.prepareOrderNum = prepareOrderNum;
    }

    public String getCompleteOrderNum() {
        return completeOrderNum;
    }

    public void setCompleteOrderNum(String completeOrderNum) {
        this.completeOrderNum = completeOrderNum;
    }

    public String getNotCompleteOrderNumber() {
        return notCompleteOrderNumber;
    }

    public void setNotCompleteOrderNumber(String notCompleteOrderNumber) {
        this.notCompleteOrderNumber = notCompleteOrderNumber;
    }
}
