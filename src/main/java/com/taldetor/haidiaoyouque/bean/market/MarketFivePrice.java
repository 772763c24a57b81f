/*
 * Holds a snapshot of one item's quote: summary prices, then five numbered levels, each with a buy
 * price and amount and a sell price and amount, then an update time. Fields are set and read
 * independently through pass-through accessors. Nothing keeps the levels ordered or consistent
 * with curPrice, so the code that fills the object decides what goes in each numbered slot.
 * Summary prices, amounts and utime are Strings, while the per-level prices are floats.
 */
package com.taldetor.haidiaoyouque.bean.market;

public class MarketFivePrice {

    private String vrgoodsid;//商品id
    /**
     * The summary prices are Strings, so comparing one with a level price needs a parse first. For
     * example, Float.parseFloat("12.50") gives 12.5f, which can then be checked against
     * getBuyPrice1(). A null or non-numeric string makes that parse throw.
     */
    private String curPrice;//当前价格
    private String openPrice;//开盘价
    private String highprice;//最高价
    private String lowPrice;//最低价
    /**
     * Level prices are primitive floats, so an unfilled level reads 0.0 rather than null, while
     * its matching amount String reads null. When amounts are set together with prices, a null
     * amount can tell an empty level apart from a real price of zero.
     */
    private float buyPrice1;//看涨价格
    /**
     * Amounts are Strings even though prices are floats, so quantity arithmetic, such as summing
     * buyAmount1 through buyAmount5, needs each value parsed, and any null among them must be
     * skipped first.
     */
    private String buyAmount1;//看涨数量
    private float sellPrice1;//看跌价格
    private String sellAmount1;//看跌数量
    private float buyPrice2;//看涨价格
    private String buyAmount2;//看涨数量
    private float sellPrice2;//看跌价格
    private String sellAmount2;//看跌数量
    private float buyPrice3;//看涨价格
    private String buyAmount3;//看涨数量
    private float sellPrice3;//看跌价格
    private String sellAmount3;//看跌数量
    private float buyPrice4;//看涨价格
    private String buyAmount4;//看涨数量
    private float sellPrice4;//看跌价格
    private String sellAmount4;//看跌数量
    /**
     * The fifth level is the last, and there is no array or count. Showing more depth means adding
     * fields and accessors, and code that walks the levels has to call the five numbered getters
     * by name.
     */
    private float buyPrice5;//看涨价格
    private String buyAmount5;//看涨数量
    private float sellPrice5;//看跌价格
    private String sellAmount5;//看跌数量
    private String utime;//更新时间

    public String getVrgoodsid() {
        return vrgoodsid;
    }

    public void setVrgoodsid(String vrgoodsid) {
        this.vrgoodsid = vrgoodsid;
    }

    public String getCurPrice() {
        return curPrice;
    }

    public void setCurPrice(String curPrice) {
        this.curPrice = curPrice;
    }

    public String getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(String openPrice) {
        this.openPrice = openPrice;
    }

    public String getHighprice() {
        return highprice;
    }

    public void setHighprice(String highprice) {
        this.highprice = highprice;
    }

    public String getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(String lowPrice) {
        this.lowPrice = lowPrice;
    }

    public float getBuyPrice1() {
        return buyPrice1;
    }

    public void setBuyPrice1(float buyPrice1) {
        this.buyPrice1 = buyPrice1;
    }

    public String getBuyAmount1() {
        return buyAmount1;
    }

    public void setBuyAmount1(String buyAmount1) {
        this.buyAmount1 = buyAmount1;
    }

    public float getSellPrice1() {
        return sellPrice1;
    }

    public void setSellPrice1(float sellPrice1) {
        this.sellPrice1 = sellPrice1;
    }

    public String getSellAmount1() {
        return sellAmount1;
    }

    public void setSellAmount1(String sellAmount1) {
        this.sellAmount1 = sellAmount1;
    }

    public float getBuyPrice2() {
        return buyPrice2;
    }

    public void setBuyPrice2(float buyPrice2) {
        this.buyPrice2 = buyPrice2;
    }

    public String getBuyAmount2() {
        return buyAmount2;
    }

    public void setBuyAmount2(String buyAmount2) {
        this.buyAmount2 = buyAmount2;
    }

    public float getSellPrice2() {
        return sellPrice2;
    }

    public void setSellPrice2(float sellPrice2) {
        this.sellPrice2 = sellPrice2;
    }

    public String getSellAmount2() {
        return sellAmount2;
    }

    public void setSellAmount2(String sellAmount2) {
        this.sellAmount2 = sellAmount2;
    }

    public float getBuyPrice3() {
        return buyPrice3;
    }

    public void setBuyPrice3(float buyPrice3) {
        this.buyPrice3 = buyPrice3;
    }

    public String getBuyAmount3() {
        return buyAmount3;
    }

    public void setBuyAmount3(String buyAmount3) {
        this.buyAmount3 = buyAmount3;
    }

    public float getSellPrice3() {
        return sellPrice3;
    }

    public void setSellPrice3(float sellPrice3) {
        this.sellPrice3 = sellPrice3;
    }

    public String getSellAmount3() {
        return sellAmount3;
    }

    public void setSellAmount3(String sellAmount3) {
        this.sellAmount3 = sellAmount3;
    }

    public float getBuyPrice4() {
        return buyPrice4;
    }

    public void setBuyPrice4(float buyPrice4) {
        this.buyPrice4 = buyPrice4;
    }

    public String getBuyAmount4() {
        return buyAmount4;
    }

    public void setBuyAmount4(String buyAmount4) {
        this.buyAmount4 = buyAmount4;
    }

    public float getSellPrice4() {
        return sellPrice4;
    }

    public void setSellPrice4(float sellPrice4) {
        this.sellPrice4 = sellPrice4;
    }

    public String getSellAmount4() {
        return sellAmount4;
    }

    public void setSellAmount4(String sellAmount4) {
        this.sellAmount4 = sellAmount4;
    }

    public float getBuyPrice5() {
        return buyPrice5;
    }

    public void setBuyPrice5(float buyPrice5) {
        this.buyPrice5 = buyPrice5;
    }

    public String getBuyAmount5() {
        return buyAmount5;
    }

    public void setBuyAmount5(String buyAmount5) {
        this.buyAmount5 = buyAmount5;
    }

    public float getSellPrice5() {
        return sellPrice5;
    }

    public void setSellPrice5(float sellPrice5) {
        this.sellPrice5 = sellPrice5;
    }

    public String getSellAmount5() {
        return sellAmount5;
    }

    public void setSellAmount5(String sellAmount5) {
        this.sellAmount5 = sellAmount5;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }
}
