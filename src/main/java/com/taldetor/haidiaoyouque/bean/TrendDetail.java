/*
 * Holds one point of a price series: a date string ymd and a float price, matching the JSON sketch
 * below; an unset price reads 0.0.
 */
package com.taldetor.haidiaoyouque.bean;

public class TrendDetail {
    //{"price":"","ymd":""}

    private String ymd;
    private float price;

    public String getYmd() {
        return ymd;
    }

    public void setYmd(String ymd) {
        this.ymd = ymd;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
