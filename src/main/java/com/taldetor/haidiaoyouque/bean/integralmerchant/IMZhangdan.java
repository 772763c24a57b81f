/*
 * Holds one entry made of six String fields with pass-through accessors. Unlike IMOrder, it does
 * not implement Serializable, so writing it with an ObjectOutputStream throws
 * NotSerializableException. Because every field is a String, rmb and nowrmb must be parsed before
 * any arithmetic, and all fields read null until set.
 */
package com.taldetor.haidiaoyouque.bean.integralmerchant;

public class IMZhangdan {
    private String ctime;
    private String logid;
    private String nowrmb;
    private String orderid;
    private String rmb;
    private String typeabout;

    public String getLogid() {
        return this.logid;
    }

    public void setLogid(String logid) {
        this.logid = logid;
    }

    public String getTypeabout() {
        return this.typeabout;
    }

    public void setTypeabout(String typeabout) {
        this.typeabout = typeabout;
    }

    public String getOrderid() {
        return this.orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getRmb() {
        return this.rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public String getNowrmb() {
        return this.nowrmb;
    }

    public void setNowrmb(String nowrmb) {
        this.nowrmb = nowrmb;
    }

    public String getCtime() {
        return this.ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
