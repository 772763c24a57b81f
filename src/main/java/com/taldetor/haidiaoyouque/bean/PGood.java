package com.taldetor.haidiaoyouque.bean;

import java.io.Serializable;

/**
 * Serializable holder for one listed item: descriptive Strings, a state code and prices as text,
 * plus int counters for the purchase limit, purchases made and iscanback. Serializable lets a
 * whole instance be written out and read back, for example when passed in an Android Bundle or
 * Intent extra. Accessors only read or overwrite fields; nothing here checks one field against
 * another.
 */
public class PGood implements Serializable{

    private String prestigeid;

    private String prestigename;

    private String prestigeimage;
    private String introimage;
    private String prestigeintro;

    private String state;

    private String requirevalue;
    private String oldprice;
    private String callbackprice;
    
    //是否已经拥有-1活动已下架 0还没购买 1已拥有 2抽奖中 3领取 4领取等待 
  	private String isget;
    
	/**
	 * limitenum and buynum are set to 0 explicitly, the same as the int default; comparing buynum
	 * against limitenum is left to callers.
	 */
	private int limitenum = 0;
    private int buynum = 0;
    
    /**
     * iscanback has no initializer and so also starts at 0.
     */
    private int iscanback;
    public int getIscanback() {
		return iscanback;
	}
	public void setIscanback(int iscanback) {
		this.iscanback = iscanback;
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

    public String getIntroimage() {
		return introimage;
	}
	public void setIntroimage(String introimage) {
		this.introimage = introimage;
	}
	/**
	 * isget is a String, so its codes from the comment above, including -1, must be compared as
	 * text such as "-1".
	 */
	public String getIsget() {
		return isget;
	}
	public void setIsget(String isget) {
		this.isget = isget;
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
}
