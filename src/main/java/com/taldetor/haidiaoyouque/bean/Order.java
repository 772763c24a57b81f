/*
 * Order holder in which every field is a String except the int goodsBalancePay; money, counts and
 * codes all arrive as text, and none is checked or converted here.
 */
package com.taldetor.haidiaoyouque.bean;

/**
 * Crowd project order.
 */
public class Order {
    private String orderid;
    /**
     * state is text, so compare it with equals, e.g. "1".equals(order.getState()); == would test
     * identity and can fail even when the text matches.
     */
    private String state;
    private String stateAbout;
    private String projectname;
    private String projectimage;
    private String companyname;
    private String selectextra;
    /**
     * packageprice, totalrmb, buyredbagrmb and frieght are strings; summing them needs parsing,
     * and new BigDecimal on null throws NullPointerException.
     */
    private String packageprice;
    private String ordernum;
    private String totalrmb;
    private String buyredbagid;
    private String buyredbagrmb;
    /**
     * A String here but an int in ShopCart, so copying between the two needs conversion.
     */
    private String frieght;
    private String order_sn;
    private String ctimeAbout;
    /**
     * Like state, paytype is compared as text; paytypeAbout is a separate string field that
     * nothing here derives from paytype.
     */
    private String paytype;
    private String paytypeAbout;
    /**
     * One flat string, not an Address object, so name and phone don't come with it as separate
     * fields.
     */
    private String address;
    /**
     * courier_sn and courier_url stay null until set, so code that opens the url must check it
     * first.
     */
    private String courier_sn;
    private String courier_url;
    /**
     * An int, as in ShopCart, so it copies across directly; it reads 0 when unset.
     */
    private int goodsBalancePay;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateAbout() {
        return stateAbout;
    }

    public void setStateAbout(String stateAbout) {
        this.stateAbout = stateAbout;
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

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getSelectextra() {
        return selectextra;
    }

    public void setSelectextra(String selectextra) {
        this.selectextra = selectextra;
    }

    public String getPackageprice() {
        return packageprice;
    }

    public void setPackageprice(String packageprice) {
        this.packageprice = packageprice;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getTotalrmb() {
        return totalrmb;
    }

    public void setTotalrmb(String totalrmb) {
        this.totalrmb = totalrmb;
    }

    public String getBuyredbagid() {
        return buyredbagid;
    }

    public void setBuyredbagid(String buyredbagid) {
        this.buyredbagid = buyredbagid;
    }

    public String getBuyredbagrmb() {
        return buyredbagrmb;
    }

    public void setBuyredbagrmb(String buyredbagrmb) {
        this.buyredbagrmb = buyredbagrmb;
    }

    public String getFrieght() {
        return frieght;
    }

    public void setFrieght(String frieght) {
        this.frieght = frieght;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getCtimeAbout() {
        return ctimeAbout;
    }

    public void setCtimeAbout(String ctimeAbout) {
        this.ctimeAbout = ctimeAbout;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getPaytypeAbout() {
        return paytypeAbout;
    }

    public void setPaytypeAbout(String paytypeAbout) {
        this.paytypeAbout = paytypeAbout;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCourier_sn() {
        return courier_sn;
    }

    public void setCourier_sn(String courier_sn) {
        this.courier_sn = courier_sn;
    }

    public String getCourier_url() {
        return courier_url;
    }

    public void setCourier_url(String courier_url) {
        this.courier_url = courier_url;
    }

    public int getGoodsBalancePay() {
        return goodsBalancePay;
    }

    public void setGoodsBalancePay(int goodsBalancePay) {
        this.goodsBalancePay = goodsBalancePay;
    }
}
