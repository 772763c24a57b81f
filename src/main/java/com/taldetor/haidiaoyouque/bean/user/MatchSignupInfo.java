/*
 * Holds the details of one match signup as read back for display: the title and time, three
 * location ids, the chosen type and package with its selectextra, the contact fields, the total
 * and an image. Every field is a plain value behind a getter and setter pair, with no checks or
 * derived values.
 */
package com.taldetor.haidiaoyouque.bean.user;

/**
 * Match signup detail.
 */
public class MatchSignupInfo {
    /**
     * The accessors keep this spelling, so the bean property is titel.
     */
    private String titel;
    /**
     * A long that defaults to 0 when unset; its unit is not fixed here.
     */
    private long ctime;
    /**
     * The three location ids are separate strings, and nothing checks that they agree with one
     * another.
     */
    private String shengid;
    private String cityid;
    private String areaid;
    /**
     * Type and package are stored by name rather than by id, copies of the text that MatchType and
     * MatchPackage also carry.
     */
    private String typename;
    private String packagename;
    private String selectextra;
    private String realname;
    private String mobile;
    private String address;
    /**
     * The total is text, so it keeps the format it arrived in and must be parsed before any sum.
     */
    private String totalrmb;
    private String image;

    public String getTitel() {
        return titel;
    }

    public void setTitel(String titel) {
        this.titel = titel;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getShengid() {
        return shengid;
    }

    public void setShengid(String shengid) {
        this.shengid = shengid;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getSelectextra() {
        return selectextra;
    }

    public void setSelectextra(String selectextra) {
        this.selectextra = selectextra;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTotalrmb() {
        return totalrmb;
    }

    public void setTotalrmb(String totalrmb) {
        this.totalrmb = totalrmb;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
