/*
 * Holds six String values, each behind a plain getter and setter with no checks or derived logic.
 * Every field is null until its setter runs, so callers handle missing values themselves. imgurl
 * and weburl are kept as raw text, with nothing here parsing or validating them.
 */
package com.taldetor.haidiaoyouque.bean;

public class Ads {
    private String advid;
    private String imgurl;
    private String advtxt;
    private String type;
    private String weburl;
    private String projectid;

    public String getAdvid() {
        return advid;
    }

    public void setAdvid(String advid) {
        this.advid = advid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getAdvtxt() {
        return advtxt;
    }

    public void setAdvtxt(String advtxt) {
        this.advtxt = advtxt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }
}
