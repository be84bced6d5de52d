/*
 * Plain holder for a list of MyOrders plus three count fields kept as strings. The setters store
 * the references they are given and the getters return them unchanged, so the list is shared with
 * the caller.
 */
package com.gartadex.model;

import java.util.List;

public class OrdersModel {
    /**
     * The counts are strings, so callers must parse them before doing arithmetic; each stays null
     * until set.
     */
    private String willNum;
    private String cancelNum;
    private String complementNum;
    private List<MyOrders> orders;

    public String getWillNum() {
        return willNum;
    }

    public void setWillNum(String willNum) {
        this.willNum = willNum;
    }

    public String getCancelNum() {
        return cancelNum;
    }

    public void setCancelNum(String cancelNum) {
        this.cancelNum = cancelNum;
    }

    public String getComplementNum() {
        return complementNum;
    }

    public void setComplementNum(String complementNum) {
        this.complementNum = complementNum;
    }

    public List<MyOrders> getOrders() {
        return orders;
    }

    public void setOrders(List<MyOrders> orders) {
        this.orders = orders;
    }
}
