/*
 * Represents one selectable entry with its goods, price and the user's count as fields with
 * getters and setters, plus a selection flag; the class is Serializable and holds only strings and
 * primitives.
 */
package com.taldetor.haidiaoyouque.bean;

import java.io.Serializable;

/**
 * 吉兽类型
 *
 */
public class JishouType implements Serializable{

    private String outputid;
    private String outputname;
    private String image;
    private String vrgoodsid;
    private String vrgoodsname;
    private String price;
    /**
     * A float count while price and totalprice are strings, so multiplying them needs a parse
     * first.
     */
    private float usergoodsnum;

    /**
     * Set separately; nothing here computes it from price and usergoodsnum.
     */
    private String totalprice;

    /**
     * Defaults to 0, which is none of the listed types, and the setter accepts any int.
     */
    private int goodstype;//1普通 2活动 3vip
    /**
     * False until setSelected is called; nothing here keeps a single instance selected among many.
     */
    private boolean isSelected;
    private String priceimage;

    public int getGoodstype() {
        return goodstype;
    }

    public void setGoodstype(int goodstype) {
        this.goodstype = goodstype;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        // The accessor pair is isSelected and setSelected, so JavaBeans introspection sees the
        // property as 'selected', not 'isSelected'.
        isSelected = selected;
    }

    public String getOutputid() {
        return outputid;
    }

    public void setOutputid(String outputid) {
        this.outputid = outputid;
    }

    public String getOutputname() {
        return outputname;
    }

    public void setOutputname(String outputname) {
        this.outputname = outputname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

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

    public float getUsergoodsnum() {
        return usergoodsnum;
    }

    public void setUsergoodsnum(float usergoodsnum) {
        this.usergoodsnum = usergoodsnum;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public String getPriceimage() {
        return priceimage;
    }

    public void setPriceimage(String priceimage) {
        this.priceimage = priceimage;
    }
}
