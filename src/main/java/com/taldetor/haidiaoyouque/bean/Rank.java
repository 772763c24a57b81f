/*
 * Ranking row of seven strings with a getter and setter each, all null until set; no parsing
 * happens here.
 */
package com.taldetor.haidiaoyouque.bean;

/**
 * Ranking row.
 */
public class Rank {
    private String userid;
    private String username;
    private String avatar;
    private String sign;
    /**
     * rank, nowvalue and dis are text, so sorting them as strings puts "10" before "2"; numeric
     * order needs parsing first, which throws on non-numeric input.
     */
    private String rank;
    private String nowvalue;
    private String dis;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getNowvalue() {
        return nowvalue;
    }

    public void setNowvalue(String nowvalue) {
        this.nowvalue = nowvalue;
    }

    public String getDis() {
        return dis;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }
}
