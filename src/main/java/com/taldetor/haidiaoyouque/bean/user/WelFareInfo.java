/*
 * Holds a user's welfare figures (integral, taskrmb, luckyvalue, treenum, tealeaf, baitnum), each
 * as a String with a plain getter and setter. Because even the counts are strings, callers must
 * parse them before doing arithmetic. Any field left unset reads as null.
 */
package com.taldetor.haidiaoyouque.bean.user;

/**
 * @describe 用户福利信息
 */

public class WelFareInfo {

    private String integral;
    private String taskrmb;
    private String luckyvalue;
    private String treenum;
    private String tealeaf;
    private String baitnum;

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getTaskrmb() {
        return taskrmb;
    }

    public void setTaskrmb(String taskrmb) {
        this.taskrmb = taskrmb;
    }

    public String getLuckyvalue() {
        return luckyvalue;
    }

    public void setLuckyvalue(String luckyvalue) {
        this.luckyvalue = luckyvalue;
    }

    public String getTreenum() {
        return treenum;
    }

    public void setTreenum(String treenum) {
        this.treenum = treenum;
    }

    public String getTealeaf() {
        return tealeaf;
    }

    public void setTealeaf(String tealeaf) {
        this.tealeaf = tealeaf;
    }

    public String getBaitnum() {
        return baitnum;
    }

    public void setBaitnum(String baitnum) {
        this.baitnum = baitnum;
    }
}
