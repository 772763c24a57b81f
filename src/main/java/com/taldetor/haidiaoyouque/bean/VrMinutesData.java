/*
 * Bundles a virtual good's id, name and long time value with a Buysell object, a list of VrMinutes
 * points and a VrQuote, each exposed through a getter and setter with no logic.
 */
package com.taldetor.haidiaoyouque.bean;

import java.util.List;

/**
 * 虚拟商品-分时图数据 实体类
 */
public class VrMinutesData {
    private String vrgoodsid;
    private String vrgoodsname;
    private long timeid;
    private Buysell buysell;
    /**
     * The list is stored and returned by reference, so caller and bean share it; until set, this
     * list and the Buysell and VrQuote fields read null, so callers check before use.
     */
    private List<VrMinutes> mins;
    private VrQuote quote;

    public String getVrgoodsid() {
        return vrgoodsid;
    }

    public void setVrgoodsid(String vrgoodsid) {
        this.vrgoodsid = vrgoodsid;
    }

    public String getVrgoodsname() {
        return vrgoodsname;
    }

    public void setVrgoodsname(String vrgoodsname) {
        this.vrgoodsname = vrgoodsname;
    }

    public long getTimeid() {
        return timeid;
    }

    public void setTimeid(long timeid) {
        this.timeid = timeid;
    }

    public Buysell getBuysell() {
        return buysell;
    }

    public void setBuysell(Buysell buysell) {
        this.buysell = buysell;
    }

    public List<VrMinutes> getMins() {
        return mins;
    }

    public void setMins(List<VrMinutes> mins) {
        this.mins = mins;
    }

    public VrQuote getQuote() {
        return quote;
    }

    public void setQuote(VrQuote quote) {
        this.quote = quote;
    }
}
