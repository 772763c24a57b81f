/*
 * Stores one owe record, keyed by oweid and linked to a user, an order and a mortgage company, as
 * plain string fields with getters and setters. Every field is a String, including rates, days and
 * amounts, so any arithmetic needs parsing and each unset value stays null. Three values also have
 * an About partner for display text, and the class never derives either side of a pair from the
 * other.
 */
package com.taldetor.haidiaoyouque.bean;

/**
 * 用于用户
 *
 */
public class CrowdOwe {

    private String mobile;
    private String orderid;
    private String state;
    private String oweid;
    /**
     * Rate, amount and day count are text here, so a string sort puts '10' before '9' unless they
     * are parsed first.
     */
    private String owerate;
    private String owegeinteres;
    private String owedays;
    /**
     * Held as text rather than a boolean, so checks must compare the exact string the source
     * sends; owefinishAbout carries its display form.
     */
    private String owefinish;//是否逾期
    private String owefinishAbout;
    private String refundsrmb;
    /**
     * refundsedtime and refundsedtimeAbout are set separately; updating one leaves the other as it
     * was.
     */
    private String refundsedtime;
    private String refundsedtimeAbout;
    /**
     * owetime is the raw value behind owetimeAbout; neither setter touches the other field.
     */
    private String owetime;
    private String owetimeAbout;//资金借出时间
    /**
     * The three mortgage fields are stored values; no method here looks them up from mortgageid.
     */
    private String mortgageid;
    private String mortgagecompany;
    private String mortgagelogo;
    private String userid;

    public String getOweid() {
        return oweid;
    }

    public void setOweid(String oweid) {
        this.oweid = oweid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getState() {
        return state;
    }

    /**
     * Accepts any string; no list of allowed states is kept here.
     */
    public void setState(String state) {
        this.state = state;
    }

    public String getOwerate() {
        return owerate;
    }

    public void setOwerate(String owerate) {
        this.owerate = owerate;
    }

    public String getOwegeinteres() {
        return owegeinteres;
    }

    public void setOwegeinteres(String owegeinteres) {
        this.owegeinteres = owegeinteres;
    }

    public String getOwedays() {
        return owedays;
    }

    public void setOwedays(String owedays) {
        this.owedays = owedays;
    }

    public String getRefundsrmb() {
        return refundsrmb;
    }

    public void setRefundsrmb(String refundsrmb) {
        this.refundsrmb = refundsrmb;
    }

    public String getOwetime() {
        return owetime;
    }

    public void setOwetime(String owetime) {
        this.owetime = owetime;
    }

    public String getOwefinish() {
        return owefinish;
    }

    public void setOwefinish(String owefinish) {
        this.owefinish = owefinish;
    }

    public String getRefundsedtime() {
        return refundsedtime;
    }

    public void setRefundsedtime(String refundsedtime) {
        this.refundsedtime = refundsedtime;
    }

    public String getOwetimeAbout() {
        return owetimeAbout;
    }

    public void setOwetimeAbout(String owetimeAbout) {
        this.owetimeAbout = owetimeAbout;
    }

    public String getOwefinishAbout() {
        return owefinishAbout;
    }

    public void setOwefinishAbout(String owefinishAbout) {
        this.owefinishAbout = owefinishAbout;
    }

    public String getRefundsedtimeAbout() {
        return refundsedtimeAbout;
    }

    public void setRefundsedtimeAbout(String refundsedtimeAbout) {
        this.refundsedtimeAbout = refundsedtimeAbout;
    }

    public String getMortgageid() {
        return mortgageid;
    }

    public void setMortgageid(String mortgageid) {
        this.mortgageid = mortgageid;
    }

    public String getMortgagecompany() {
        return mortgagecompany;
    }

    public void setMortgagecompany(String mortgagecompany) {
        this.mortgagecompany = mortgagecompany;
    }

    public String getMortgagelogo() {
        return mortgagelogo;
    }

    public void setMortgagelogo(String mortgagelogo) {
        this.mortgagelogo = mortgagelogo;
    }
}
