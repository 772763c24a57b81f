/*
 * Serializable record of one purchased item: order fields (order id, user id, quantity num, type,
 * address, creation and courier times, courier number) plus copied item fields. It has the same
 * fields as POrderGood with num added. All fields are Strings except iscanback, an int that reads
 * 0 when unset; accessors only read or overwrite fields.
 */
package com.taldetor.haidiaoyouque.bean;

import java.io.Serializable;

/**
 * 已经购买的福利对象
 *
 */
public class SmogOrderGood implements Serializable{

    private String orderid;
    private String userid;
    private String prestigeid;
    /**
     * num is a String, while SmogGood keeps its quantity in the int number, so moving a quantity
     * between the two needs a conversion, for example Integer.parseInt(num) one way or
     * String.valueOf(number) the other.
     */
    private String num;
    private String type;
    private String address;
    /**
     * The three price fields are text and never parsed here, so any arithmetic on them is left to
     * callers.
     */
    private String callbackprice;
    private String ctime;
    /**
     * couriertime and courier_sn are independent Strings; either may be null while the other is
     * set.
     */
    private String couriertime;
    private String courier_sn;
    private String prestigename;
    private String prestigeimage;
    private String introimage;
    private int iscanback;
    private String prestigeintro;
    /**
     * This state belongs to the order object and is not kept in step with the state of any
     * SmogGood.
     */
    private String state;
    private String requirevalue;
    private String oldprice;
    
    public int getIscanback() {
  		return iscanback;
  	}
  	public void setIscanback(int iscanback) {
  		this.iscanback = iscanback;
  	}
    
    public String getIntroimage() {
		return introimage;
	}
	public void setIntroimage(String introimage) {
		this.introimage = introimage;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPrestigeid() {
        return prestigeid;
    }

    public void setPrestigeid(String prestigeid) {
        this.prestigeid = prestigeid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCallbackprice() {
        return callbackprice;
    }

    public void setCallbackprice(String callbackprice) {
        this.callbackprice = callbackprice;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCouriertime() {
        return couriertime;
    }

    public void setCouriertime(String couriertime) {
        this.couriertime = couriertime;
    }

    public String getCourier_sn() {
        return courier_sn;
    }

    public void setCourier_sn(String courier_sn) {
        this.courier_sn = courier_sn;
    }

    public String getPrestigename() {
        return prestigename;
    }

    public void setPrestigename(String prestigename) {
        this.prestigename = prestigename;
    }

    public String getPrestigeimage() {
        return prestigeimage;
    }

    public void setPrestigeimage(String prestigeimage) {
        this.prestigeimage = prestigeimage;
    }

    public String getPrestigeintro() {
        return prestigeintro;
    }

    public void setPrestigeintro(String prestigeintro) {
        this.prestigeintro = prestigeintro;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRequirevalue() {
        return requirevalue;
    }

    public void setRequirevalue(String requirevalue) {
        this.requirevalue = requirevalue;
    }

    public String getOldprice() {
        return oldprice;
    }

    public void setOldprice(String oldprice) {
        this.oldprice = oldprice;
    }
}
