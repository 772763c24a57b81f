/*
 * Plain data holder for one record carrying order, project, package, debt, shipping and company
 * details, plus a list of BaitiaoChild entries and a selection flag. Every value other than
 * childlist and isChose is a String, including money amounts, counts, days and times. So no
 * arithmetic, parsing or date handling happens here, and callers that total or compare these
 * values must parse them and deal with null or non-numeric text themselves. Each field has only a
 * plain getter and setter.
 */
package com.taldetor.haidiaoyouque.bean;

import java.util.List;

/**
 * Unlike BaitiaoInfo and BscDo, this class does not implement Serializable.
 */
public class Baitiao {
    /**
     * Stored exactly as set; nothing here ties userid to the id HaidiaoyouqueApp.getUserid
     * returns, or mobile to any other field.
     */
    private String orderid;
    private String userid;
    private String mobile;
    //小公司ID
    private String companyid;
    //项目ID
    private String projectid;
    //项目名称
    private String projectname;
    //餐饮包ID
    private String packageid;
    //欠条ID
    private String oweid;
    //欠条截止时间
    private String owedeadlinetime;
    //欠款金额总额
    private String owermb;
    /**
     * Kept as opaque text; this class gives it no meaning beyond its getter and setter.
     */
    private String selectextra;
    //餐饮包价格
    private String packageprice;
    //餐饮包数量
    private String packagenum;
    //天数
    private String days;
    //商品数量
    private String ordernum;
    //数量单位
    private String priceunits;
    //邮费
    private String frieght;
    //总金额
    private String totalrmb;
    //结算方式
    private String paytype;
    //项目地址
    private String address;
    //订单状态
    private String state;
    //创建时间
    private String ctime;
    //取消时间
    private String canceltime;
    //开始时间
    private String starttime;
    //申请时间
    private String applitime;
    //申请时间
    private String appliedtime;
    //快递时间
    private String couriertime;
    //订单编号
    private String order_sn;
    //快递编号
    private String courier_sn;
    //快递网址
    private String courier_url;
    //到达时间
    private String arrivetime;
    /**
     * Held as a String, with no fixed set of values enforced here.
     */
    private String issys;
    //餐饮包图
    private String packageimage;
    //餐饮包介绍
    private String packageintro;
    //小公司名称
    private String companyname;
    //小公司地址
    private String compaddress;
    //小公司电话
    private String tel;

    /**
     * Null until setChildlist runs, and the getter returns this same list, so a caller's edits
     * change this object. Each child carries its own oweid, which nothing here keeps equal to this
     * record's oweid.
     */
    private List<BaitiaoChild> childlist;

    //判断是否选中
    private boolean isChose;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    /**
     * Defaults to false; by JavaBeans naming, isChose and setChose expose it as property "chose".
     */
    public boolean isChose() {
        return isChose;
    }

    public void setChose(boolean chose) {
        isChose = chose;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getProjectname() {
        return projectname;
    }

    public void setProjectname(String projectname) {
        this.projectname = projectname;
    }

    public String getPackageid() {
        return packageid;
    }

    public void setPackageid(String packageid) {
        this.packageid = packageid;
    }

    public String getOweid() {
        return oweid;
    }

    public void setOweid(String oweid) {
        this.oweid = oweid;
    }

    public String getOwedeadlinetime() {
        return owedeadlinetime;
    }

    public void setOwedeadlinetime(String owedeadlinetime) {
        this.owedeadlinetime = owedeadlinetime;
    }

    /**
     * Returns the debt total text unchanged; it is not recomputed from the refundsrmb values of
     * the childlist entries.
     */
    public String getOwermb() {
        return owermb;
    }

    public void setOwermb(String owermb) {
        this.owermb = owermb;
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

    public String getPackagenum() {
        return packagenum;
    }

    public void setPackagenum(String packagenum) {
        this.packagenum = packagenum;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getPriceunits() {
        return priceunits;
    }

    public void setPriceunits(String priceunits) {
        this.priceunits = priceunits;
    }

    public String getFrieght() {
        return frieght;
    }

    public void setFrieght(String frieght) {
        this.frieght = frieght;
    }

    public String getTotalrmb() {
        return totalrmb;
    }

    public void setTotalrmb(String totalrmb) {
        this.totalrmb = totalrmb;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * state is text, so any comparison against a status value happens as a string in the caller.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Baitiao keeps ctime as a String, whereas BscRecord keeps its ctime as a long.
     */
    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCanceltime() {
        return canceltime;
    }

    public void setCanceltime(String canceltime) {
        this.canceltime = canceltime;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getApplitime() {
        return applitime;
    }

    public void setApplitime(String applitime) {
        this.applitime = applitime;
    }

    public String getAppliedtime() {
        return appliedtime;
    }

    public void setAppliedtime(String appliedtime) {
        this.appliedtime = appliedtime;
    }

    public String getCouriertime() {
        return couriertime;
    }

    public void setCouriertime(String couriertime) {
        this.couriertime = couriertime;
    }

    public String getCourier_sn() {
        return courier_sn;
    }

    public void setCourier_sn(String courier_sn) {
        this.courier_sn = courier_sn;
    }

    /**
     * Returned as stored; nothing here checks that it is a well-formed URL.
     */
    public String getCourier_url() {
        return courier_url;
    }

    public void setCourier_url(String courier_url) {
        this.courier_url = courier_url;
    }

    public String getArrivetime() {
        return arrivetime;
    }

    public void setArrivetime(String arrivetime) {
        this.arrivetime = arrivetime;
    }

    public String getIssys() {
        return issys;
    }

    public void setIssys(String issys) {
        this.issys = issys;
    }

    public String getPackageimage() {
        return packageimage;
    }

    public void setPackageimage(String packageimage) {
        this.packageimage = packageimage;
    }

    public String getPackageintro() {
        return packageintro;
    }

    public void setPackageintro(String packageintro) {
        this.packageintro = packageintro;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getCompaddress() {
        return compaddress;
    }

    public void setCompaddress(String compaddress) {
        this.compaddress = compaddress;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public List<BaitiaoChild> getChildlist() {
        return childlist;
    }

    public void setChildlist(List<BaitiaoChild> childlist) {
        this.childlist = childlist;
    }
}
