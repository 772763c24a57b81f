/*
 * Holds one point of a minute quote series: a time label as text and three float values, each set
 * and read through plain accessors with no checks.
 */
package com.taldetor.haidiaoyouque.bean.market;

/**
 * Minute quote point.
 */
public class FenshiData {
    private String time;
    /**
     * A float keeps about seven significant digits, so longer prices are rounded when stored.
     */
    private float curPrice;
    private float averPrice;
    private float amount;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public float getCurPrice() {
        return curPrice;
    }

    public void setCurPrice(float curPrice) {
        this.curPrice = curPrice;
    }

    public float getAverPrice() {
        return averPrice;
    }

    public void setAverPrice(float averPrice) {
        this.averPrice = averPrice;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
