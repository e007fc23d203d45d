/*
 * Plain holder for one coupon: an amount, a lifetime in hours, a plan id and the coupon's own id,
 * with accessors that store and return values unchanged.
 */
package com.solrino.zebra.model.vo;

public class CouponVo {

    private double amount;
    /**
     * A count of hours; nothing here converts it or checks expiry, and it reads 0 when unset.
     */
    private int expHours;
    private int forPlanID;
    private int id;

    public double getAmount() {
        return amount;
    }

    public int getExpHours() {
        return expHours;
    }

    public int getForPlanID() {
        return forPlanID;
    }

    public int getId() {
        return id;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setExpHours(int expHours) {
        this.expHours = expHours;
    }

    public void setForPlanID(int forPlanID) {
        this.forPlanID = forPlanID;
    }

    public void setId(int id) {
        this.id = id;
    }
}
