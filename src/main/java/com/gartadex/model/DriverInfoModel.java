/*
 * Holds a driver's profile and dashboard values with one getter and setter per field and no logic
 * or validation. Every value, counts and income included, is a String, so callers must parse
 * numbers themselves.
 */
package com.gartadex.model;

public class DriverInfoModel {

    /**
     * All fields start as null and stay null until their setter runs; nothing here fills in
     * defaults.
     */
    private String driverName;
    private String driverIcon;
    private String driverStatus;
    private String driverImg;
    /**
     * The income figure is kept as text, and the field and its accessors keep the spelling
     * dricverIncome, so any name-based mapping of this class sees it under that name.
     */
    private String dricverIncome;
    /**
     * Count of orders not yet completed, stored as text rather than as a number.
     */
    private String notCompleteOrderNum;
    /**
     * Count of system messages, also text; when unset, its getter returns null rather than zero.
     */
    private String systemMsgNum;

    private String driverLicenseNumber;
    private String vehicleNumber;
    private String vehicleTypeBrand;
    private String vehicleType;
    private String driverPhone;

    private String publicPlatformId;//公众号ID

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverIcon() {
        return driverIcon;
    }



    public void setDriverIcon(String driverIcon) {
        this.driverIcon = driverIcon;
    }

    public String getDriverStatus() {
        return driverStatus;
    }

    public void setDriverStatus(String driverStatus) {
        this.driverStatus = driverStatus;
    }

    public String getDriverImg() {
        return driverImg;
    }

    public void setDriverImg(String driverImg) {
        this.driverImg = driverImg;
    }

    public String getDricverIncome() {
        return dricverIncome;
    }

    public void setDricverIncome(String dricverIncome) {
        this.dricverIncome = dricverIncome;
    }

    public String getNotCompleteOrderNum() {
        return notCompleteOrderNum;
    }

    public void setNotCompleteOrderNum(String notCompleteOrderNum) {
        this.notCompleteOrderNum = notCompleteOrderNum;
    }

    public String getSystemMsgNum() {
        return systemMsgNum;
    }

    public void setSystemMsgNum(String systemMsgNum) {
        this.systemMsgNum = systemMsgNum;
    }

    public String getDriverLicenseNumber() {
        return driverLicenseNumber;
    }

    public void setDriverLicenseNumber(String driverLicenseNumber) {
        this.driverLicenseNumber = driverLicenseNumber;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getVehicleTypeBrand() {
        return vehicleTypeBrand;
    }

    public void setVehicleTypeBrand(String vehicleTypeBrand) {
        this.vehicleTypeBrand = vehicleTypeBrand;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getPublicPlatformId() {
        return publicPlatformId;
    }

    public void setPublicPlatformId(String publicPlatformId) {
        this.publicPlatformId = publicPlatformId;
    }
}
