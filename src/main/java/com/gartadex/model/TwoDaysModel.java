/*
 * Holds today's and tomorrow's orders as two lists; Orders adds nothing to MyOrders and only names
 * the element type.
 */
package com.gartadex.model;

import java.util.List;

public class TwoDaysModel {
    private List<Orders> todayOrders;
    private List<Orders> tomorrowOrders;

    public List<Orders> getTodayOrders() {
        return todayOrders;
    }

    public List<Orders> getTomorrowOrders() {
        return tomorrowOrders;
    }

    public static class Orders extends MyOrders {
    }
}
