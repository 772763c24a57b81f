/*
 * One record with two strings for the time and type label and four double amounts.
 */
package com.taldetor.haidiaoyouque.bean;

/**
 * Account record row; amounts are plain numbers.
 */
public class IntegralRecord {
    private String timeAbout;
    private String typename;
    /**
     * Doubles are binary fractions, so 0.1 is not held exactly and 0.1 + 0.2 gives
     * 0.30000000000000004; display needs rounding.
     */
    private double rmb;
    private double nowrmb;
    private double taskrmb;
    private double nowtaskrmb;

    public String getTimeAbout() {
        return timeAbout;
    }

    public void setTimeAbout(String timeAbout) {
        this.timeAbout = timeAbout;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public double getRmb() {
        return rmb;
    }

    public void setRmb(double rmb) {
        this.rmb = rmb;
    }

    public double getNowrmb() {
        return nowrmb;
    }

    public void setNowrmb(double nowrmb) {
        this.nowrmb = nowrmb;
    }

    public double getTaskrmb() {
        return taskrmb;
    }

    public void setTaskrmb(double taskrmb) {
        this.taskrmb = taskrmb;
    }

    public double getNowtaskrmb() {
        return nowtaskrmb;
    }

    public void setNowtaskrmb(double nowtaskrmb) {
        this.nowtaskrmb = nowtaskrmb;
    }
}
