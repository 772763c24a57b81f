/*
 * Carries one project record together with its company's details as flat fields with getters and
 * setters and no logic. Money figures and times are strings, counts and flags are ints, and
 * integralnum is a float; unset strings stay null and unset numbers stay 0. The class is
 * Serializable and every field is a String or a primitive, so Java serialization covers the whole
 * object without extra work.
 */
package com.taldetor.haidiaoyouque.bean;

import java.io.Serializable;

/**
 * 项目  实体类
 *
 */
public class Crowd implements Serializable {
    //项目表               List:mobile project  prolist
    private String projectid;
    /**
     * userid and companyid are plain string keys; the class does not check that companyid matches
     * the company fields below.
     */
    private String userid;
    private String companyid;
    private String cateid;
    private String projectname;
    private String projectimage;
    private String licenseimage;
    /**
     * A String, so totals must be parsed before any sum; packagepriceAbout holds the display text
     * separately and nothing here derives one from the other, so setting one leaves the other
     * unchanged.
     */
    private String packageprice;//项目总金额
    private String frieght;
    private String priceunits;
    /**
     * These int fields default to 0, so a field the source left out reads the same as a real 0.
     */
    private int viplevel;
    private int days;
    /**
     * vrgoods is an int while vrgoodsnum, vrgoodsid and vrgoodsname are strings, so map each with
     * its own type.
     */
    private int vrgoods;
    private String vrgoodsnum;
    private String vrgoodsid;
    private String vrgoodsname;
    private int luckyvalue;
    private int istegral;
    /**
     * Held as a float, which keeps fractions but only about seven significant digits; for example
     * 16777217 is stored as 16777216.
     */
    private float integralnum;
    private int supportnum;
    private int limitenum;
    /**
     * nowrmb is text, so compare it with packageprice only after parsing both.
     */
    private String nowrmb;
    private String intro;
    private String introimage;
    private String extra;
    /**
     * Numeric state code; stateAbout keeps its name as text, and because no method links them, a
     * caller that changes state must also set stateAbout.
     */
    private int state;
    /**
     * ctime and utime are plain strings; no date parsing or time zone handling happens in this
     * class.
     */
    private String ctime;
    private String utime;
    private int goodsBalancePay;
    private String stateAbout;//项目状态名称

    //公司表
    private String companyname;
    private String companylogo;
    private String address;
    private String tel;

    private String packagepriceAbout;//项目总金额显示

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getCateid() {
        return cateid;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public String getProjectname() {
        return projectname;
    }

    public void setProjectname(String projectname) {
        this.projectname = projectname;
    }

    public String getProjectimage() {
        return projectimage;
    }

    public void setProjectimage(String projectimage) {
        this.projectimage = projectimage;
    }

    public String getLicenseimage() {
        return licenseimage;
    }

    public void setLicenseimage(String licenseimage) {
        this.licenseimage = licenseimage;
    }

    public String getPackageprice() {
        return packageprice;
    }

    public void setPackageprice(String packageprice) {
        this.packageprice = packageprice;
    }

    /**
     * Freight is text too, and nothing here adds it into packageprice.
     */
    public String getFrieght() {
        return frieght;
    }

    public void setFrieght(String frieght) {
        this.frieght = frieght;
    }

    public String getPriceunits() {
        return priceunits;
    }

    public void setPriceunits(String priceunits) {
        this.priceunits = priceunits;
    }

    public int getViplevel() {
        return viplevel;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getVrgoods() {
        return vrgoods;
    }

    public void setVrgoods(int vrgoods) {
        this.vrgoods = vrgoods;
    }

    public String getVrgoodsnum() {
        return vrgoodsnum;
    }

    public void setVrgoodsnum(String vrgoodsnum) {
        this.vrgoodsnum = vrgoodsnum;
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

    public int getLuckyvalue() {
        return luckyvalue;
    }

    public void setLuckyvalue(int luckyvalue) {
        this.luckyvalue = luckyvalue;
    }

    public int getIstegral() {
        return istegral;
    }

    public void setIstegral(int istegral) {
        this.istegral = istegral;
    }

    public float getIntegralnum() {
        return integralnum;
    }

    public void setIntegralnum(float integralnum) {
        // Stores the value as given, with no rounding or range check.
        this.integralnum = integralnum;
    }

    public int getSupportnum() {
        return supportnum;
    }

    public void setSupportnum(int supportnum) {
        this.supportnum = supportnum;
    }

    public int getLimitenum() {
        return limitenum;
    }

    public void setLimitenum(int limitenum) {
        this.limitenum = limitenum;
    }

    public String getNowrmb() {
        return nowrmb;
    }

    public void setNowrmb(String nowrmb) {
        this.nowrmb = nowrmb;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIntroimage() {
        return introimage;
    }

    public void setIntroimage(String introimage) {
        this.introimage = introimage;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        // Does not update stateAbout.
        this.state = state;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public int getGoodsBalancePay() {
        return goodsBalancePay;
    }

    public void setGoodsBalancePay(int goodsBalancePay) {
        this.goodsBalancePay = goodsBalancePay;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getCompanylogo() {
        return companylogo;
    }

    public void setCompanylogo(String companylogo) {
        this.companylogo = companylogo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPackagepriceAbout() {
        return packagepriceAbout;
    }

    public void setPackagepriceAbout(String packagepriceAbout) {
        // Stores display text only; packageprice keeps its own value.
        this.packagepriceAbout = packagepriceAbout;
    }

    public String getStateAbout() {
        return stateAbout;
    }

    public void setStateAbout(String stateAbout) {
        this.stateAbout = stateAbout;
    }
}
