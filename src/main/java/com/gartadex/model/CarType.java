/*
 * Immutable id and name pair for one car type, built by CarBSTDao from car_bst rows.
 */
package com.gartadex.model;

public class CarType {
    private String id;
    private String name;

    public CarType(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
