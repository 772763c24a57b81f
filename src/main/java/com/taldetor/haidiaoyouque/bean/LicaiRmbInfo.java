/*
 * Data holder that pairs an item id with two amount strings and three numeric settings; its
 * getters and setters only read and write fields. The fields are declared after the first
 * accessors, which does not change behaviour in Java. The primitive fields commonrate, marate and
 * type read 0 when never set, so a type of 0 cannot be told apart from an unset one.
 */
package com.taldetor.haidiaoyouque.bean;

public class LicaiRmbInfo {

	public String getNowrmb() {
		return nowrmb;
	}

	public void setNowrmb(String nowrmb) {
		this.nowrmb = nowrmb;
	}

	public String getPrinciplelrmb() {
		return principlelrmb;
	}

	public void setPrinciplelrmb(String principlelrmb) {
		this.principlelrmb = principlelrmb;
	}

	public String getVrid() {
		return vrid;
	}

	public void setVrid(String vrid) {
		this.vrid = vrid;
	}

	private String nowrmb;
	private String principlelrmb;
	private String vrid;
	private String iscommon;// 是否是大众币
	private float commonrate; // 大众币发行汇率
	private float marate;// 人民币总值与基本理财的比例
	private int type;//虚拟渠币 0,金沙渠币1

	public String getIscommon() {
		return iscommon;
	}

	public void setIscommon(String iscommon) {
		this.iscommon = iscommon;
	}

	public float getCommonrate() {
		return commonrate;
	}

	public void setCommonrate(float commonrate) {
		this.commonrate = commonrate;
	}

	public float getMarate() {
		return marate;
	}

	public void setMarate(float marate) {
		this.marate = marate;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
}
