/*
 * Read-only holder of a driver's push start and end times, pushType and ifAuto; all are strings
 * and none has a setter.
 */
package com.gartadex.model;

public class DriverSetModel {

    private String pushStartTime;
    private String pushEndTime;
    private String pushType;
    private String ifAuto;

    public String getPushStartTime() {
        return pushStartTime;
    }

    public String getPushEndTime() {
        return pushEndTime;
    }

    public String getPushType() {
        return pushType;
    }

    public String getIfAuto() {
        return ifAuto;
    }
}
