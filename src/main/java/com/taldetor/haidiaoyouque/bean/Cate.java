/*
 * Category holder with id, name and image as strings plus a boolean check.
 */
package com.taldetor.haidiaoyouque.bean;

/**
 * Category tab.
 */
public class Cate {
    private String cateid;
    private String catename;
    private String cateimage;
    /**
     * Starts false on every new instance; it is the only field that is not a String.
     */
    private boolean check;

    public String getCateid() {
        return cateid;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public String getCatename() {
        return catename;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }

    public String getCateimage() {
        return cateimage;
    }

    public void setCateimage(String cateimage) {
        this.cateimage = cateimage;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
