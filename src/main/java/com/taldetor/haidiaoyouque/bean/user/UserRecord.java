/*
 * Holds one feed post with the author, time, text and image field, plus the lists of comments and
 * likes attached to it. hasComment and hasFavort let a view skip empty sections, and
 * getCurUserFavortId scans the likes for one user's id. The two lists start empty but can be
 * replaced, even with null, through their setters, so each of these methods checks for null first.
 */
package com.taldetor.haidiaoyouque.bean.user;

import com.taldetor.haidiaoyouque.bean.circle.CommentItem;
import com.taldetor.haidiaoyouque.bean.circle.FavortItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed post with its comments and likes.
 */
public class UserRecord {
    private String themeid;
    private String userid;
    private String username;
    private String avatar;
    /**
     * A long defaulting to 0; its unit is not fixed here.
     */
    private long ctime;
    private String txt;
    private String img;
    /**
     * Both lists start empty, so on a freshly built record hasComment and hasFavort return false
     * rather than hitting null.
     */
    private List<CommentItem> postlist = new ArrayList<>();
    private List<FavortItem> praiselist = new ArrayList<>();

    public String getThemeid() {
        return themeid;
    }

    public void setThemeid(String themeid) {
        this.themeid = themeid;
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

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<CommentItem> getPostlist() {
        return postlist;
    }

    public void setPostlist(List<CommentItem> postlist) {
        this.postlist = postlist;
    }

    public List<FavortItem> getPraiselist() {
        return praiselist;
    }

    public void setPraiselist(List<FavortItem> praiselist) {
        this.praiselist = praiselist;
    }

    /**
     * True only for a non-null, non-empty list: null or size 0 both give false.
     */
    public boolean hasComment() {
        return postlist != null && postlist.size() > 0;
    }

    public boolean hasFavort() {
        return praiselist != null && praiselist.size() > 0;
    }

    /**
     * Returns the user id of the given user's like on this post, or "" when that user has not liked it.
     */
    public String getCurUserFavortId(String curUserId) {
        // A null id returns "" without scanning; equals is called on curUserId, so a like whose
        // userid is null just fails to match.
        if (curUserId != null && praiselist != null) {
            // The first matching like wins. For example, with likes from "7" and "9", the id "9"
            // returns "9" while "3" falls through.
            for (FavortItem item : praiselist) {
                if (curUserId.equals(item.getUserid())) {
                    return item.getUserid();
                }
            }
        }
        // The empty string is the only "not liked" result, never null, so callers can test it with
        // isEmpty.
        return "";
    }
}
