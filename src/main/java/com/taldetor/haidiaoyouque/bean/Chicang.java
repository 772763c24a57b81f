/*
 * Holds one position record as plain fields reached through getters and setters, with no checks
 * and no derived values. Amounts are kept as strings, so callers parse them before any arithmetic,
 * while direction and num are ints.
 */
package com.taldetor.haidiaoyouque.bean;

/**
 * 持仓
 *
 */
public class Chicang {
    private String shareRmb;//融币
    private String shareRmbRate;//融币收益率
    private String endPri;//如果是已平仓的，是平仓收益（元），如果是持仓中的显示的是浮动盈亏（元）
    private String endPriRmb;//如果是已平仓的，是平仓收益（元），如果是持仓中的显示的是浮动盈亏（元）
    /**
     * costPri is text like the other amounts; an unset value stays null rather than 0.
     */
    private String costPri;
    private String openid;
    private String vrgoodsid;
    private String vrgoodsname;
    private String type;
    /**
     * Defaults to 0, which is neither 1 nor 2, so an unset direction must be handled apart from
     * both codes.
     */
    private int direction;//方向   1 多 2 空
    private int num;//手数
    private String totalinvestrmb;
    /**
     * numing is a String while num is an int, so comparing the two needs a parse first.
     */
    private String numing;

    public String getShareRmb() {
        return shareRmb;
    }

    public void setShareRmb(String shareRmb) {
        this.shareRmb = shareRmb;
    }

    public String getShareRmbRate() {
        return shareRmbRate;
    }

    public void setShareRmbRate(String shareRmbRate) {
        this.shareRmbRate = shareRmbRate;
    }

    public String getEndPri() {
        return endPri;
    }

    public void setEndPri(String endPri) {
        this.endPri = endPri;
    }

    public String getEndPriRmb() {
        return endPriRmb;
    }

    public void setEndPriRmb(String endPriRmb) {
        this.endPriRmb = endPriRmb;
    }

    public String getCostPri() {
        return costPri;
    }

    public void setCostPri(String costPri) {
        this.costPri = costPri;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDirection() {
        return direction;
    }

    /**
     * Stores whatever int it gets; nothing here checks it against the two direction codes.
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getNum() {
        return num;
    }

    /**
     * Stores any int as given, including 0 or a negative count.
     */
    public void setNum(int num) {
        this.num = num;
    }

    public String getTotalinvestrmb() {
        return totalinvestrmb;
    }

    public void setTotalinvestrmb(String totalinvestrmb) {
        this.totalinvestrmb = totalinvestrmb;
    }

    public String getNuming() {
        return numing;
    }

    public void setNuming(String numing) {
        this.numing = numing;
    }
}
