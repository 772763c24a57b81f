/*
 * Holds one user's record as a plain mutable bean of 44 private fields, each read and written only
 * through its own getter and setter pair, with no logic, validation or links between members.
 * Fields start at Java defaults, so anything never set reads back as null for Strings and 0 for
 * the int and long fields. Many amounts, scores and ranks are Strings while similar ones are ints,
 * so callers must parse the text ones themselves and always get back exactly the text they stored.
 */
package com.taldetor.haidiaoyouque.bean;

/**
 * 用户相关实体类
 */
public class UserInfo {
    private String userid;
    private String mobile;
    private String username;
    private String userqrcode;
    private String avatar;
    private String sign;
    /**
     * Kept as long, so values above 2147483647, the int maximum, fit; a never-set value reads 0,
     * which looks the same as an explicit 0.
     */
    private long ctime;
    private long utime;
    /**
     * isshopuser and isvruser are ints, not booleans, so any int is stored as given; the bean does
     * not limit them to 0 and 1, and 0 is also the unset default.
     */
    private int isshopuser;
    private int isvruser;
    private int viplevel;
    /**
     * vipdate and vipdateStr are separate fields; setting one leaves the other unchanged, so code
     * that keeps both must set both.
     */
    private String vipdate;
    private String vipdateStr;
    private int gradecertificate;
    /**
     * Money and score values such as this one are Strings stored exactly as passed, so "12.50"
     * stays "12.50", nothing is rounded, and non-numeric text is accepted too.
     */
    private String salaryrmb;
    private String nowrmb;
    private String integral;
    /**
     * tealeaf and luckyvalue are ints, so they hold whole numbers only and accept negatives; both
     * read 0 until set.
     */
    private int tealeaf;
    private String todaysignredbagrmb;
    private int luckyvalue;
    private String totalbuyscore;
    /**
     * rankbuy is an int, but ranktask and rankred below are Strings, so comparing ranks needs
     * those two parsed first; an unset rankbuy reads 0.
     */
    private int rankbuy;
    private String taskrmb;
    private String ranktask;
    private String totalredbagrmb;
    private String rankred;
    /**
     * cardtype is an int defaulting to 0; the card text fields below default to null, and no
     * setter checks their format or length.
     */
    private int cardtype;
    private String cardno;
    private String cardname;
    private String cardbank;
    private String qrcodeurl;
    private String invitename;
    /**
     * inviteuserid and invitename are set independently, so one may be filled while the other
     * stays null.
     */
    private String inviteuserid;

    /**
     * Each id and secret pair is two independent Strings; nothing ties an id to its secret, so
     * setting one does not clear or check the other.
     */
    private String wxappid;
    private String wxappsecret;
    private String wxshareappid;
    private String wxshareappsecret;
    /**
     * The accessors copy this field's spelling (getWxsharetitel, setWxsharetitel), so renaming the
     * field means renaming both methods to match.
     */
    private String wxsharetitel;
    private String wxsharecontent;
    private String pabout;
    private int issmallcompanyid;
    /**
     * cardarea, treenum and baitnum are declared last but their accessors come first in the class;
     * treenum and baitnum default to 0.
     */
    private String cardarea;
    private int treenum;
    private int baitnum;

    public String getSalaryrmb() {
        return salaryrmb;
    }

    public void setSalaryrmb(String salaryrmb) {
        this.salaryrmb = salaryrmb;
    }

    public int getBaitnum() {
        return baitnum;
    }

    public void setBaitnum(int baitnum) {
        this.baitnum = baitnum;
    }

    public int getTreenum() {
        return treenum;
    }

    public void setTreenum(int treenum) {
        this.treenum = treenum;
    }

    public String getCardarea() {
        return cardarea;
    }

    public void setCardarea(String cardarea) {
        this.cardarea = cardarea;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * Stores the argument as given, null or empty included; like every setter here it touches only
     * its own field.
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserqrcode() {
        return userqrcode;
    }

    public void setUserqrcode(String userqrcode) {
        this.userqrcode = userqrcode;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Returns the stored value with no conversion; 0 if setCtime was never called.
     */
    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public long getUtime() {
        return utime;
    }

    public void setUtime(long utime) {
        this.utime = utime;
    }

    public int getIsshopuser() {
        return isshopuser;
    }

    public void setIsshopuser(int isshopuser) {
        this.isshopuser = isshopuser;
    }

    public int getIsvruser() {
        return isvruser;
    }

    public void setIsvruser(int isvruser) {
        this.isvruser = isvruser;
    }

    public int getViplevel() {
        return viplevel;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }

    public String getVipdate() {
        return vipdate;
    }

    public void setVipdate(String vipdate) {
        this.vipdate = vipdate;
    }

    public String getVipdateStr() {
        return vipdateStr;
    }

    public void setVipdateStr(String vipdateStr) {
        this.vipdateStr = vipdateStr;
    }

    public int getGradecertificate() {
        return gradecertificate;
    }

    public void setGradecertificate(int gradecertificate) {
        this.gradecertificate = gradecertificate;
    }


    public String getNowrmb() {
        return nowrmb;
    }

    public void setNowrmb(String nowrmb) {
        this.nowrmb = nowrmb;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public int getTealeaf() {
        return tealeaf;
    }

    public void setTealeaf(int tealeaf) {
        this.tealeaf = tealeaf;
    }

    public String getTodaysignredbagrmb() {
        return todaysignredbagrmb;
    }

    public void setTodaysignredbagrmb(String todaysignredbagrmb) {
        this.todaysignredbagrmb = todaysignredbagrmb;
    }

    public int getLuckyvalue() {
        return luckyvalue;
    }

    public void setLuckyvalue(int luckyvalue) {
        this.luckyvalue = luckyvalue;
    }

    public String getTotalbuyscore() {
        return totalbuyscore;
    }

    public void setTotalbuyscore(String totalbuyscore) {
        this.totalbuyscore = totalbuyscore;
    }

    public int getRankbuy() {
        return rankbuy;
    }

    public void setRankbuy(int rankbuy) {
        this.rankbuy = rankbuy;
    }

    public String getTaskrmb() {
        return taskrmb;
    }

    public void setTaskrmb(String taskrmb) {
        this.taskrmb = taskrmb;
    }

    public String getRanktask() {
        return ranktask;
    }

    public void setRanktask(String ranktask) {
        this.ranktask = ranktask;
    }

    public String getTotalredbagrmb() {
        return totalredbagrmb;
    }

    public void setTotalredbagrmb(String totalredbagrmb) {
        this.totalredbagrmb = totalredbagrmb;
    }

    public String getRankred() {
        return rankred;
    }

    public void setRankred(String rankred) {
        this.rankred = rankred;
    }

    public int getCardtype() {
        return cardtype;
    }

    public void setCardtype(int cardtype) {
        this.cardtype = cardtype;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getCardname() {
        return cardname;
    }

    public void setCardname(String cardname) {
        this.cardname = cardname;
    }

    public String getCardbank() {
        return cardbank;
    }

    public void setCardbank(String cardbank) {
        this.cardbank = cardbank;
    }

    public String getQrcodeurl() {
        return qrcodeurl;
    }

    public void setQrcodeurl(String qrcodeurl) {
        this.qrcodeurl = qrcodeurl;
    }

    public String getInvitename() {
        return invitename;
    }

    public void setInvitename(String invitename) {
        this.invitename = invitename;
    }

    public String getInviteuserid() {
        return inviteuserid;
    }

    public void setInviteuserid(String inviteuserid) {
        this.inviteuserid = inviteuserid;
    }

    public String getWxappid() {
        return wxappid;
    }

    public void setWxappid(String wxappid) {
        this.wxappid = wxappid;
    }

    public String getWxappsecret() {
        return wxappsecret;
    }

    public void setWxappsecret(String wxappsecret) {
        this.wxappsecret = wxappsecret;
    }

    public String getWxshareappid() {
        return wxshareappid;
    }

    public void setWxshareappid(String wxshareappid) {
        this.wxshareappid = wxshareappid;
    }

    public String getWxshareappsecret() {
        return wxshareappsecret;
    }

    public void setWxshareappsecret(String wxshareappsecret) {
        this.wxshareappsecret = wxshareappsecret;
    }

    public String getWxsharetitel() {
        return wxsharetitel;
    }

    public void setWxsharetitel(String wxsharetitel) {
        this.wxsharetitel = wxsharetitel;
    }

    public String getWxsharecontent() {
        return wxsharecontent;
    }

    public void setWxsharecontent(String wxsharecontent) {
        this.wxsharecontent = wxsharecontent;
    }

    public String getPabout() {
        return pabout;
    }

    public void setPabout(String pabout) {
        this.pabout = pabout;
    }

    /**
     * Returns the stored int unchanged; 0 means either unset or set to 0.
     */
    public int getIssmallcompanyid() {
        return issmallcompanyid;
    }

    public void setIssmallcompanyid(int issmallcompanyid) {
        this.issmallcompanyid = issmallcompanyid;
    }
}
