/*
 * Describes one package offered under a project as string fields with getters and setters and no
 * logic. Every field, prices and counts included, is a String, so totals or limits must be parsed
 * before use and unset fields stay null. It is Serializable with only String fields, so Java
 * serialization covers it whole. packagenumAbout and packagepriceAbout are filled apart from
 * packagenum and packageprice, and nothing here computes them.
 */
package com.taldetor.haidiaoyouque.bean;

import java.io.Serializable;

/**
 * 项目 套餐  实体类
 *
 */
public class CrowdPackage implements Serializable {

    //List:mobile.project  packageList
    private String packageid;//套餐ID
    /**
     * Links to a project by id, the same field name as in Crowd; no check is made that the project
     * exists.
     */
    private String projectid;//众筹项目ID
    private String packagename;//套餐名称
    private String packageimage;//套餐图片
    private String packageintro;//套餐简介
    private String packageprice;//套餐金额
    private String packagenum;//套餐数量
    private String priceunits;//套餐金额单位
    /**
     * limitenum and supportnum are strings here but ints in Crowd, so converting between the two
     * needs a parse.
     */
    private String limitenum;//限额
    private String supportnum;//已支持人数
    /**
     * Freight is kept apart from packageprice; no method adds the two.
     */
    private String frieght;//运费
    private String state;
    private String utime;
    private String ctime;
    /**
     * Text, so a string sort puts '10' before '9'; parse it to order packages numerically.
     */
    private String sortv;
    /**
     * A count kept as text; compare it with supportnum only after parsing both.
     */
    private String totalmannum;//满人可发货
    /**
     * days is a String here, unlike the int days in Crowd.
     */
    private String days;
    private String packagenumAbout;//该用户支持的总套数
    private String packagepriceAbout;//该用户支持的总金额

    public String getPackageid() {
        return packageid;
    }

    public void setPackageid(String packageid) {
        this.packageid = packageid;
    }

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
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

    public String getPackageprice() {
        return packageprice;
    }

    public void setPackageprice(String packageprice) {
        // Stores the text as given; packagepriceAbout is not updated.
        this.packageprice = packageprice;
    }

    public String getPackagenum() {
        return packagenum;
    }

    public void setPackagenum(String packagenum) {
        this.packagenum = packagenum;
    }

    public String getPriceunits() {
        return priceunits;
    }

    public void setPriceunits(String priceunits) {
        this.priceunits = priceunits;
    }

    public String getLimitenum() {
        return limitenum;
    }

    public void setLimitenum(String limitenum) {
        this.limitenum = limitenum;
    }

    public String getSupportnum() {
        return supportnum;
    }

    public void setSupportnum(String supportnum) {
        this.supportnum = supportnum;
    }

    public String getFrieght() {
        return frieght;
    }

    public void setFrieght(String frieght) {
        this.frieght = frieght;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getSortv() {
        return sortv;
    }

    public void setSortv(String sortv) {
        this.sortv = sortv;
    }

    public String getTotalmannum() {
        return totalmannum;
    }

    public void setTotalmannum(String totalmannum) {
        this.totalmannum = totalmannum;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getPackagenumAbout() {
        return packagenumAbout;
    }

    public void setPackagenumAbout(String packagenumAbout) {
        this.packagenumAbout = packagenumAbout;
    }

    public String getPackagepriceAbout() {
        return packagepriceAbout;
    }

    public void setPackagepriceAbout(String packagepriceAbout) {
        this.packagepriceAbout = packagepriceAbout;
    }
}
