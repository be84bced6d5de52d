/*
 * Holds one entry of a driver's income list as strings behind getters; no constructor or setter
 * assigns the fields, so each stays null unless something outside the class sets it reflectively.
 */
package com.gartadex.model;

public class MyIncomeDetail {

    /**
     * In the stub server's records "1" marks an order earning and "2" a withdrawal, and a
     * withdrawal carries only money and createTime, not the other fields.
     */
    private String incomeType;
    private String customerName;
    private String serviceTime;
    private String orderId;
    private String money;
    private String createTime;

    public String getIncomeType() {
        return incomeType;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getMoney() {
        return money;
    }

    public String getCreateTime() {
        return createTime;
    }
}
