/*
 * Order data carried by a pushed newOrder message. PushReceiver parses it from the message JSON
 * with Gson and keys it by orderId in MainApplication.reciverMap. The setters let other code build
 * or change one directly.
 */
package com.gartadex.model;

public class JpushModel {

    /**
     * The key used in reciverMap and orderIdList; if the pushed JSON has no orderId, this stays
     * null.
     */
    private String orderId;
    private String customerName;
    private String customerMobile;
    /**
     * Gson matches fields by name, so this spelling must equal the key in the pushed JSON, or the
     * value stays null.
     */
    private String filghtNumber;
    private String duseLocationDetailAddress;
    private String auseLocationDetailAddress;
    private String useTime;
    /**
     * price and useTime are kept exactly as pushed; nothing here parses them.
     */
    private String price;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getFilghtNumber() {
        return filghtNumber;
    }

    public void setFilghtNumber(String filghtNumber) {
        this.filghtNumber = filghtNumber;
    }

    public String getDuseLocationDetailAddress() {
        return duseLocationDetailAddress;
    }

    public void setDuseLocationDetailAddress(String duseLocationDetailAddress) {
        this.duseLocationDetailAddress = duseLocationDetailAddress;
    }

    public String getAuseLocationDetailAddress() {
        return auseLocationDetailAddress;
    }

    public void setAuseLocationDetailAddress(String auseLocationDetailAddress) {
        this.auseLocationDetailAddress = auseLocationDetailAddress;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
