/*
 * Review holder with username, avatar and txt strings, a float score that can hold half stars such
 * as 4.5, and a long ctime.
 */
package com.taldetor.haidiaoyouque.bean.integralmerchant;

/**
 * Goods review.
 */
public class IMDiscuss {
    private String username;
    private String avatar;
    /**
     * The star score the reviewer gave (IMGoodDiscussSendActivity sends it as a float).
     */
    private float score;
    private String txt;
    /**
     * A long, unlike the String ctime in Jishou, so one formatter cannot serve both without
     * conversion.
     */
    private long ctime;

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

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }
}
