/*
 * Read-only record of a driver's idcard, driverLicenseImg, status, driverId, unionId, cityCode and
 * dricverIncome. All are strings with no setters or constructor, so values arrive only by
 * reflective filling.
 */
package com.gartadex.model;

public class WXLoginUserInfo {

    private String idcard;
    private String driverLicenseImg;
    private String status;
    private String driverId;
    private String unionId;
    private String cityCode;
    private String dricverIncome;

    public String getIdcard() {
        return idcard;
    }

    public String getDriverLicenseImg() {
        return driverLicenseImg;
    }

    public String getStatus() {
        return status;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDricverIncome() {
        return dricverIncome;
    }
}
