package com.taldetor.haidiaoyouque.bean;

import java.io.Serializable;

/**
 * Serializable holder for one listed item, with the descriptive, price and counter fields that
 * PGood also has, without its isget status and with an added number field. Strings hold ids, text,
 * state and prices; ints hold buynum, limitenum, iscanback and number. Accessors only read and
 * overwrite fields, with no checks between them.
 */
public class SmogGood implements Serializable{

    private String prestigeid;

    private String prestigename;

    private String prestigeimage;
    private String introimage;
    private String prestigeintro;

    private String state;

    private String requirevalue;
    private String oldprice;
    private String callbackprice;
    /**
     * buynum, limitenum and iscanback have no initializer here, unlike PGood's explicit 0 for its
     * counters, but the int default gives the same 0.
     */
    private int buynum;
    private int limitenum;
    private int iscanback;
    /**
     * number is the only field with a non-zero start value: new SmogGood().getNumber() returns 1,
     * while the other int fields read 0 until set.
     */
    private int number = 1;
    public int getNumber() {
		return number;
	}
	/**
	 * setNumber takes any int, including 0 or a negative value; nothing resets it to 1.
	 */
	public void setNumber(int number) {
		this.number = number;
	}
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
	public String getPrestigeid() {
        return prestigeid;
    }

    public void setPrestigeid(String prestigeid) {
        this.prestigeid = prestigeid;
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

    public String getCallbackprice() {
        return callbackprice;
    }

    public void setCallbackprice(String callbackprice) {
        this.callbackprice = callbackprice;
    }

	public int getBuynum() {
		return buynum;
	}

	public void setBuynum(int buynum) {
		this.buynum = buynum;
	}

	public int getLimitenum() {
		return limitenum;
	}

	public void setLimitenum(int limitenum) {
		this.limitenum = limitenum;
	}
}
