/*
 * Describes one gift offered inside a package: id, name, image and extra text, plus a list of Spec
 * entries that each pair a spec name with a count. Accessors store and return values unchanged.
 */
package com.taldetor.haidiaoyouque.bean.user;

import java.util.List;

/**
 * Gift in a match package.
 */
public class MatchGift {
    private String giftid;
    private String giftname;
    private String image;
    private String extra;
    /**
     * Has no initial value, so it is null until set; the setter keeps the caller's list object
     * itself, so later edits to that list show through this bean.
     */
    private List<Spec> specs;

    public String getGiftid() {
        return giftid;
    }

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }

    public String getGiftname() {
        return giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public List<Spec> getSpecs() {
        return specs;
    }

    public void setSpecs(List<Spec> specs) {
        this.specs = specs;
    }
}
