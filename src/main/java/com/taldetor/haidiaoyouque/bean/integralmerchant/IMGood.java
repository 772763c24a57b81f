/*
 * Holds one points-mall item as a mutable bean: eight text fields and four int counts, each with a
 * getter and a setter that store and return the value unchanged. It implements Serializable so a
 * whole instance can be carried between screens as one extra. Nothing is computed or checked, so a
 * field never set stays null or 0.
 */
package com.taldetor.haidiaoyouque.bean.integralmerchant;

import java.io.Serializable;

/**
 * Points-mall goods; passed in the "goods" extra.
 */
public class IMGood implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing
     * or retyping any field makes instances serialized before that change fail to deserialize.
     */
    private String goodsid;
    private String goodsname;
    private String goodsimage;
    /**
     * The price is kept as text, unlike the score counts below, so it keeps whatever format it
     * arrives in and must be parsed before any arithmetic.
     */
    private String price;
    private String tel;
    private String companyname;
    private String certimage;
    private String introimage;
    private String intro;
    private String extra;
    /**
     * The int counts default to 0 when never set, which a reader cannot tell apart from a real
     * zero.
     */
    private int scorenum;
    private int totalscore;
    private int nownum;
    /**
     * Bean property names come from the accessors, so this one is buyNum in camel case while every
     * other property here is all lower case.
     */
    private int buyNum;

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getGoodsimage() {
        return goodsimage;
    }

    public void setGoodsimage(String goodsimage) {
        this.goodsimage = goodsimage;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getCertimage() {
        return certimage;
    }

    public void setCertimage(String certimage) {
        this.certimage = certimage;
    }

    public String getIntroimage() {
        return introimage;
    }

    public void setIntroimage(String introimage) {
        this.introimage = introimage;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getScorenum() {
        return scorenum;
    }

    public void setScorenum(int scorenum) {
        this.scorenum = scorenum;
    }

    public int getTotalscore() {
        return totalscore;
    }

    public void setTotalscore(int totalscore) {
        this.totalscore = totalscore;
    }

    public int getNownum() {
        return nownum;
    }

    public void setNownum(int nownum) {
        this.nownum = nownum;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }
}
