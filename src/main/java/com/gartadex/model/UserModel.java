/*
 * Mutable holder for a user's openid, unionid, sex, language, city, province, country, headimgurl
 * and driverId. Each has a plain getter and setter with no checks, so any field may be null or
 * empty.
 */
package com.gartadex.model;

public class UserModel {

    private String openid;
    /**
     * sex is kept as a string, not a number or enum, so whatever form arrives is stored unchanged.
     */
    private String sex;
    private String language;
    private String city;
    private String province;
    private String country;
    private String headimgurl;
    private String unionid;
    private String driverId;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getDriverId() {
        return driverId;
    }

    /**
     * Setters overwrite without validation; passing null clears the value.
     */
    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }
}
