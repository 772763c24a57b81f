/*
 * Carries one order's details as a mutable record with no behavior beyond field access. Every
 * getter returns its field as stored, and every setter overwrites it with no validation,
 * conversion or cross-field check. Money-like and time-like values (price, totalrmb, ctime,
 * canceltime, couriertime, arrivetime, finishdays) are Strings, so any arithmetic or ordering on
 * them must parse them first. Being Serializable with only String and int fields, an instance can
 * be passed whole through Java serialization.
 */
package com.taldetor.haidiaoyouque.bean.integralmerchant;

import java.io.Serializable;

public class IMOrder implements Serializable {
    private String address;
    private String arrivetime;
    private String canceltime;
    /**
     * catetype, isaccouts, issys, ordernum and state are ints, so a freshly built order reads 0
     * for each until its setter runs, and a caller cannot tell a real 0 from a value that was
     * never set.
     */
    private int catetype;
    private String companyid;
    private String companyname;
    /**
     * The accessor names follow the underscore as getCourier_sn and setCourier_sn, so any code
     * that maps by property name expects that exact spelling.
     */
    private String courier_sn;
    private String couriertime;
    private String ctime;
    private String finishdays;
    private String goodsid;
    private String goodsimage;
    private String goodsname;
    private String intro;
    private int isaccouts;
    private int issys;
    private String mobile;
    private String orderid;
    private int ordernum;
    /**
     * price and totalrmb are separate Strings and are not tied to each other or to ordernum. For
     * example, changing ordernum from 1 to 2 leaves getTotalrmb returning the old string, so a
     * caller that changes quantity or price must set totalrmb itself.
     */
    private String price;
    private String selectextra;
    private String shoplogo;
    private String shopname;
    private int state;
    private String tel;
    private String totalrmb;
    private String userid;

    public String getOrderid() {
        return this.orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getGoodsid() {
        return this.goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public int getCatetype() {
        return this.catetype;
    }

    public void setCatetype(int catetype) {
        this.catetype = catetype;
    }

    public String getCompanyid() {
        return this.companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getGoodsname() {
        return this.goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getSelectextra() {
        return this.selectextra;
    }

    public void setSelectextra(String selectextra) {
        this.selectextra = selectextra;
    }

    public String getPrice() {
        return this.price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getOrdernum() {
        return this.ordernum;
    }

    public void setOrdernum(int ordernum) {
        this.ordernum = ordernum;
    }

    public String getTotalrmb() {
        return this.totalrmb;
    }

    public void setTotalrmb(String totalrmb) {
        this.totalrmb = totalrmb;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getState() {
        return this.state;
    }

    /**
     * Any int is accepted, and no range or transition rule is enforced here, so an unknown code or
     * a backward step is stored as given.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getIsaccouts() {
        return this.isaccouts;
    }

    public void setIsaccouts(int isaccouts) {
        this.isaccouts = isaccouts;
    }

    public String getCtime() {
        return this.ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCanceltime() {
        return this.canceltime;
    }

    public void setCanceltime(String canceltime) {
        this.canceltime = canceltime;
    }

    public String getCouriertime() {
        return this.couriertime;
    }

    public void setCouriertime(String couriertime) {
        this.couriertime = couriertime;
    }

    public String getCourier_sn() {
        return this.courier_sn;
    }

    public void setCourier_sn(String courier_sn) {
        this.courier_sn = courier_sn;
    }

    public String getFinishdays() {
        return this.finishdays;
    }

    public void setFinishdays(String finishdays) {
        this.finishdays = finishdays;
    }

    public String getArrivetime() {
        return this.arrivetime;
    }

    public void setArrivetime(String arrivetime) {
        this.arrivetime = arrivetime;
    }

    public int getIssys() {
        return this.issys;
    }

    public void setIssys(int issys) {
        this.issys = issys;
    }

    public String getGoodsimage() {
        return this.goodsimage;
    }

    public void setGoodsimage(String goodsimage) {
        this.goodsimage = goodsimage;
    }

    public String getIntro() {
        return this.intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getShopname() {
        return this.shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getShoplogo() {
        return this.shoplogo;
    }

    public void setShoplogo(String shoplogo) {
        this.shoplogo = shoplogo;
    }

    public String getCompanyname() {
        return this.companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getTel() {
        return this.tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
