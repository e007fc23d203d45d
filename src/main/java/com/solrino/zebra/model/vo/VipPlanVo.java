/*
 * Holds one membership plan, its id, title and price, as parsed from the server's list.
 */
package com.solrino.zebra.model.vo;

public class VipPlanVo {

    private int id;
    private String title;
    /**
     * A double, so OpenVipActivity prints 68 as 68.0.
     */
    private double price;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }
}
