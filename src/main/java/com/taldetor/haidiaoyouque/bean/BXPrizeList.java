/*
 * Holds one BXPrize list entry: eight fields, each behind a plain getter and setter, with no
 * logic.
 */
package com.taldetor.haidiaoyouque.bean;

public class BXPrizeList {
    /**
     * rmbtype is an int while rmb is a String; this class never parses rmb or checks it against
     * rmbtype.
     */
    private int rmbtype;
    private String rmb;
    private String pgoodsname;
    private String pgoodsimage;
    private String rate;
    /**
     * Starts false and changes only through setSelect; by JavaBeans naming, the isSelect and
     * setSelect accessors expose it as property "select".
     */
    private boolean isSelect = false;
    private int sellOne;
    private int prestigeid;

    public int getPrestigeid() {
        return prestigeid;
    }

    public void setPrestigeid(int prestigeid) {
        this.prestigeid = prestigeid;
    }

    public int getSellOne() {
        return sellOne;
    }

    public void setSellOne(int sellOne) {
        this.sellOne = sellOne;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getRmbtype() {
        return rmbtype;
    }

    public void setRmbtype(int rmbtype) {
        this.rmbtype = rmbtype;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public String getPgoodsname() {
        return pgoodsname;
    }

    public void setPgoodsname(String pgoodsname) {
        this.pgoodsname = pgoodsname;
    }

    public String getPgoodsimage() {
        return pgoodsimage;
    }

    public void setPgoodsimage(String pgoodsimage) {
        this.pgoodsimage = pgoodsimage;
    }
}
