/*
 * Pairs an amount held as a String with a ctime held as a long, with plain accessors.
 */
package com.taldetor.haidiaoyouque.bean;

public class BscRecord {

    private String rmb;
    private long ctime;

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }
}
