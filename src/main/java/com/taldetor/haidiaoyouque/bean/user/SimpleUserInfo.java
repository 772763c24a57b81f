/*
 * Holds the header shown above one user's feed: avatar reference, name, signature text, mobile
 * number and an int grade code, each behind plain accessors with no checks.
 */
package com.taldetor.haidiaoyouque.bean.user;

/**
 * Profile header of a user's feed.
 */
public class SimpleUserInfo {
    private String avatar;
    private String username;
    private String sign;
    private String mobile;
    /**
     * An int code whose values are not defined here; it reads as 0 when the data carries no value.
     */
    private int gradecertificate;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getGradecertificate() {
        return gradecertificate;
    }

    public void setGradecertificate(int gradecertificate) {
        this.gradecertificate = gradecertificate;
    }
}
