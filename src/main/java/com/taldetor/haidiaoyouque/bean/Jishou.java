/*
 * Listing holder that mixes strings for ids, money, user fields and ctime with ints for type,
 * state, num, numed and age; the ints read 0 until set.
 */
package com.taldetor.haidiaoyouque.bean;

/**
 * Consignment listing.
 */
public class Jishou {
    private String sellid;
    private int type;
    private int state;
    /**
     * rmb and price are text, so arithmetic needs parsing first, e.g. new BigDecimal(price), which
     * throws on an empty or non-numeric value.
     */
    private String rmb;
    private String price;
    private int num;
    /**
     * Nothing here relates numed to num; any bound between them has to be checked where they are
     * used.
     */
    private int numed;
    private int age;
    private String username;
    private String avatar;
    /**
     * A String here, whereas IMDiscuss keeps ctime as a long.
     */
    private String ctime;

    public String getSellid() {
        return sellid;
    }

    public void setSellid(String sellid) {
        this.sellid = sellid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getNumed() {
        return numed;
    }

    public void setNumed(int numed) {
        this.numed = numed;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
