/*
 * Three strings for the liking user's id, name and avatar, null until set; with no equals
 * override, finding one user's like means comparing userid.
 */
package com.taldetor.haidiaoyouque.bean.circle;

/**
 * One like on a post.
 */
public class FavortItem {
    private String userid;
    private String username;
    private String avatar;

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
}
