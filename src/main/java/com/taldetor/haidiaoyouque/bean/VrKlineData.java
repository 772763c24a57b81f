/*
 * Groups one virtual good's candlestick series: an id and name, a long time value, float high and
 * low bounds, and a list of Kline entries, all held through plain getters and setters.
 */
package com.taldetor.haidiaoyouque.bean;

import java.util.List;

public class VrKlineData {
    private String vrgoodsid;
    private String vrgoodsname;
    private long timeid;
    /**
     * The setters do not compare high with low, so a high below low is stored as given.
     */
    private float high;
    private float low;
    private List<Kline> kdatalist;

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

    public float getHigh() {
        return high;
    }

    public void setHigh(float high) {
        this.high = high;
    }

    public float getLow() {
        return low;
    }

    public void setLow(float low) {
        this.low = low;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made by the caller show up in this
     * bean; if never set it is null rather than empty.
     */
    public List<Kline> getKdatalist() {
        return kdatalist;
    }

    public void setKdatalist(List<Kline> kdatalist) {
        this.kdatalist = kdatalist;
    }
}
