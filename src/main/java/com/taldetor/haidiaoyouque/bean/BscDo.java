/*
 * Holds five Strings and two ints behind plain accessors and implements Serializable.
 */
package com.taldetor.haidiaoyouque.bean;

import java.io.Serializable;

/**
 * Like BaitiaoInfo it declares no serialVersionUID, so changing its fields changes the computed
 * serial id and stops older serialized copies from being read.
 */
public class BscDo implements Serializable {
    private String smallcompanyid;
    private String smallcompanyname;
    /**
     * regular_rate and level default to 0, so an unset value cannot be told from a real 0.
     * totalrmb and withdrawrmb stay text and are never compared or subtracted here.
     */
    private int regular_rate;
    private String totalrmb;
    private String withdrawrmb;
    private String mobile;
    private int level;

    public String getSmallcompanyid() {
        return smallcompanyid;
    }

    public void setSmallcompanyid(String smallcompanyid) {
        this.smallcompanyid = smallcompanyid;
    }

    public String getSmallcompanyname() {
        return smallcompanyname;
    }

    public void setSmallcompanyname(String smallcompanyname) {
        this.smallcompanyname = smallcompanyname;
    }

    public int getRegular_rate() {
        return regular_rate;
    }

    public void setRegular_rate(int regular_rate) {
        this.regular_rate = regular_rate;
    }

    public String getTotalrmb() {
        return totalrmb;
    }

    public void setTotalrmb(String totalrmb) {
        this.totalrmb = totalrmb;
    }

    public String getWithdrawrmb() {
        return withdrawrmb;
    }

    public void setWithdrawrmb(String withdrawrmb) {
        this.withdrawrmb = withdrawrmb;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
