/*
 * Two strings, priceid and about, each null until set; this class neither parses nor checks them.
 */
package com.taldetor.haidiaoyouque.bean;

/**
 * Price filter option.
 */
public class PriceSpec {
    private String priceid;
    private String about;

    public String getPriceid() {
        return priceid;
    }

    public void setPriceid(String priceid) {
        this.priceid = priceid;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }
}
