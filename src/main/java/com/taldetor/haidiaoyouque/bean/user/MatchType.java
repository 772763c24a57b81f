/*
 * Describes one entry type for a match: id, name, an int flag and a price kept as text, each
 * behind plain accessors.
 */
package com.taldetor.haidiaoyouque.bean.user;

/**
 * Match entry type.
 */
public class MatchType {
    private String typeid;
    private String typename;
    /**
     * An int rather than a boolean, so callers compare it with numbers; which values mean what is
     * not defined here.
     */
    private int israte;
    private String price;

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public int getIsrate() {
        return israte;
    }

    public void setIsrate(int israte) {
        this.israte = israte;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
