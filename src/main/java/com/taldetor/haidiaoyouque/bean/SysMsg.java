/*
 * Message holder: id and createtime are longs, status, type and icontype are ints, and the rest
 * are strings; nothing here is annotated for a database.
 */
package com.taldetor.haidiaoyouque.bean;

/**
 * Push message; also a row of the message table.
 */
public class SysMsg {
    private long id;
    private String userid;
    /**
     * A long, so messages sort by plain numeric comparison, e.g. Long.compare(a.getCreatetime(),
     * b.getCreatetime()).
     */
    private long createtime;
    /**
     * Reads 0 until set, so an unset status and a stored 0 look the same.
     */
    private int status;
    private int type;
    private String androidurl;
    private String title;
    private String txt;
    private String image;
    private int icontype;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAndroidurl() {
        return androidurl;
    }

    public void setAndroidurl(String androidurl) {
        this.androidurl = androidurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getIcontype() {
        return icontype;
    }

    public void setIcontype(int icontype) {
        this.icontype = icontype;
    }
}
