/*
 * Models one gift package with an id, a name, a price kept as text and selectextra, plus a
 * selected flag. As a Serializable bean a chosen instance can be returned to another screen whole,
 * including its flag.
 */
package com.taldetor.haidiaoyouque.bean.user;

import java.io.Serializable;

/**
 * Match gift package; passed back in the "gift" extra.
 */
public class MatchPackage implements Serializable {
    private String packageid;
    private String packagename;
    private String price;
    private String selectextra;
    /**
     * Starts false and changes only through setSelected; nothing here clears the flag on other
     * packages, so a single-choice list has to unset the rest itself.
     */
    private boolean selected;

    public String getPackageid() {
        return packageid;
    }

    public void setPackageid(String packageid) {
        this.packageid = packageid;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSelectextra() {
        return selectextra;
    }

    public void setSelectextra(String selectextra) {
        this.selectextra = selectextra;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
