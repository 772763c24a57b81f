/*
 * Cart row that xUtils DbManager maps to the shopcart table through the annotations, one column
 * per annotated field under the same name; because it is Serializable, a whole row can also be
 * passed as an Intent extra.
 */
package com.taldetor.haidiaoyouque.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * Shopping cart row stored with xUtils DbManager; prices are in fen. Passed in the "goods" extra.
 */
@Table(name = "shopcart")
public class ShopCart implements Serializable {
    /**
     * Generated by the database, so a new row is saved without one; goodId carries no unique
     * constraint, so two rows may hold the same goods, for instance with different spec.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private long id;
    @Column(name = "goodId")
    private String goodId;
    @Column(name = "name")
    private String name;
    @Column(name = "picUrl")
    private String picUrl;
    /**
     * A line total is price * amount, e.g. 1999 * 3 = 5997; int arithmetic wraps past 2147483647.
     */
    @Column(name = "price")
    private int price;
    @Column(name = "frieght")
    private int frieght;
    @Column(name = "amount")
    private int amount;
    @Column(name = "spec")
    private String spec;
    @Column(name = "goodsBalancePay")
    private int goodsBalancePay;
    @Column(name = "shopId")
    private String shopId;
    @Column(name = "shopName")
    private String shopName;
    @Column(name = "createtime")
    private long createtime;
    private boolean select;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getFrieght() {
        return frieght;
    }

    public void setFrieght(int frieght) {
        this.frieght = frieght;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public int getGoodsBalancePay() {
        return goodsBalancePay;
    }

    public void setGoodsBalancePay(int goodsBalancePay) {
        this.goodsBalancePay = goodsBalancePay;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
