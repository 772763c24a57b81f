/*
 * Stores one trade record as mutable fields with pass-through accessors and no checks or derived
 * values. Its commodityId is a long, whereas MarketGood keys items by a String id. Joining a
 * record to its item therefore needs a conversion such as Long.parseLong on the String id, which
 * throws on a non-numeric string.
 */
package com.taldetor.haidiaoyouque.bean.market;

public class MarketRecord {

    private String a_tradeNo;
    private long commodityId;
    private String commodityName;
    /**
     * A bare int with no named values here, so it reads 0 until set.
     */
    private int bsFlag;
    private float closePrice;
    private int holdQty;
    private float tradeFee;
    /**
     * close_PL, tradeFee and storagePrice are stored independently and nothing here combines them,
     * so any combined figure must be computed by the caller.
     */
    private float close_PL;
    private float storagePrice;
    private String tradeTime;

    public String getA_tradeNo() {
        return a_tradeNo;
    }

    public void setA_tradeNo(String a_tradeNo) {
        this.a_tradeNo = a_tradeNo;
    }

    public long getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(long commodityId) {
        this.commodityId = commodityId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public int getBsFlag() {
        return bsFlag;
    }

    public void setBsFlag(int bsFlag) {
        this.bsFlag = bsFlag;
    }

    public float getClosePrice() {
        return closePrice;
    }

    public void setClosePrice(float closePrice) {
        this.closePrice = closePrice;
    }

    public int getHoldQty() {
        return holdQty;
    }

    public void setHoldQty(int holdQty) {
        this.holdQty = holdQty;
    }

    public float getTradeFee() {
        return tradeFee;
    }

    public void setTradeFee(float tradeFee) {
        this.tradeFee = tradeFee;
    }

    public float getClose_PL() {
        return close_PL;
    }

    public void setClose_PL(float close_PL) {
        this.close_PL = close_PL;
    }

    public float getStoragePrice() {
        return storagePrice;
    }

    public void setStoragePrice(float storagePrice) {
        this.storagePrice = storagePrice;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }
}
