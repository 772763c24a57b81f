/*
 * Describes one virtual good by id, name and price, all kept as Strings through plain accessors.
 */
package com.taldetor.haidiaoyouque.bean;

/**
 * 虚拟商品-商品对象
 */
public class VrType {
    private String vrgoodsid;
    private String vrgoodsname;
    /**
     * price is text, so "9.90" keeps its trailing zero and callers must parse it before
     * arithmetic; unset, it is null.
     */
    private String price;

    public String getVrgoodsid() {
        return vrgoodsid;
    }

    public void setVrgoodsid(String vrgoodsid) {
        this.vrgoodsid = vrgoodsid;
    }

    public String getVrgoodsname() {
        return vrgoodsname;
    }

    public void setVrgoodsname(String vrgoodsname) {
        this.vrgoodsname = vrgoodsname;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
