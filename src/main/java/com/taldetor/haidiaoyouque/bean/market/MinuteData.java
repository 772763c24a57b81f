/*
 * Holds one bar of a K-line series: the date and the time as separate strings, then open, close,
 * high and low prices and an amount as floats. Each accessor stores or returns its field
 * unchanged, and no ordering among the four prices is enforced.
 */
package com.taldetor.haidiaoyouque.bean.market;

/**
 * K-line quote point.
 */
public class MinuteData {
    private String date;
    private String time;
    private float openPrice;
    private float closePrice;
    /**
     * The accessors keep this spelling, so the bean property is hightPrice and data under any
     * other key will not reach it.
     */
    private float hightPrice;
    private float lowPrice;
    /**
     * Defaults to 0 when unset, like every float here.
     */
    private float amount;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public float getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(float openPrice) {
        this.openPrice = openPrice;
    }

    public float getClosePrice() {
        return closePrice;
    }

    public void setClosePrice(float closePrice) {
        this.closePrice = closePrice;
    }

    public float getHightPrice() {
        return hightPrice;
    }

    public void setHightPrice(float hightPrice) {
        this.hightPrice = hightPrice;
    }

    public float getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(float lowPrice) {
        this.lowPrice = lowPrice;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
