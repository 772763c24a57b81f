/*
 * Holds one comment record as plain mutable state. Each private field is read and written only
 * through its matching getter and setter, which pass values through without checks, so null or
 * empty strings are stored exactly as given. Implementing Serializable lets an instance be written
 * with Java serialization, since every field is a String or a long.
 */
package com.taldetor.haidiaoyouque.bean.circle;

import java.io.Serializable;

public class CommentItem implements Serializable {

    private String postid;
    private String themeid;
    private String txt;
    /**
     * Unlike the String ctime in IMOrder and IMZhangdan, this is a long, so it needs no parsing
     * and reads 0 until setCtime is called.
     */
    private long ctime;
    private String userid;
    private String username;
    private String avatar;
    private String touserid;
    private String toname;

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public String getThemeid() {
        return themeid;
    }

    public void setThemeid(String themeid) {
        this.themeid = themeid;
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

    public String getTouserid() {
        return touserid;
    }

    public void setTouserid(String touserid) {
        this.touserid = touserid;
    }

    public String getToname() {
        return toname;
    }

    public void setToname(String toname) {
        this.toname = toname;
    }
}
