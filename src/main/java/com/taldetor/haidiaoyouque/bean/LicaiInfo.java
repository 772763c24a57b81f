/*
 * Plain data holder for one item's basic information: fifteen private String fields, each with a
 * getter that returns it and a setter that overwrites it, with no checks, defaults or derived
 * values. Every field is null until its setter runs, so readers must handle null for any field
 * that was not filled in. The two rates and the type code are kept as text here, unlike the float
 * and int fields of the same names in LicaiRmbInfo, so callers compare or parse them themselves.
 */
package com.taldetor.haidiaoyouque.bean;

/**
 * 虚拟货基本信息
 * 
 */
public class LicaiInfo {
	private String vraddress;
	private String isvrok;// 是否放出，放出了才能显示详情
	private String vrid;
	private String vrcompany;
	private String vrlogo;
	/**
	 * Four separate slots, vradv0 to vradv3, not a list; each getter and setter pair touches only
	 * its own field.
	 */
	private String vradv0;
	private String vradv1;
	private String vradv2;
	private String vradv3;
	private String vrrisk;
	private String openuser;
	private String iscommon;
	/**
	 * Held as text and never parsed in this class, so a malformed value passes through unchanged
	 * until a caller converts it.
	 */
	private String commonrate;
	private String marate;
	/**
	 * Because type is a String, checks against the codes listed here must compare text such as
	 * "3", not the int 3.
	 */
	private String type;// 0货币 1英文字母 2英文单词 3汉字 4数字

	public String getVraddress() {
		return vraddress;
	}

	public void setVraddress(String vraddress) {
		this.vraddress = vraddress;
	}

	public String getIsvrok() {
		return isvrok;
	}

	public void setIsvrok(String isvrok) {
		this.isvrok = isvrok;
	}

	public String getVrid() {
		return vrid;
	}

	public void setVrid(String vrid) {
		this.vrid = vrid;
	}

	public String getVrcompany() {
		return vrcompany;
	}

	public void setVrcompany(String vrcompany) {
		this.vrcompany = vrcompany;
	}

	public String getVrlogo() {
		return vrlogo;
	}

	public void setVrlogo(String vrlogo) {
		this.vrlogo = vrlogo;
	}

	public String getVradv0() {
		return vradv0;
	}

	public void setVradv0(String vradv0) {
		this.vradv0 = vradv0;
	}

	public String getVradv1() {
		return vradv1;
	}

	public void setVradv1(String vradv1) {
		this.vradv1 = vradv1;
	}

	public String getVradv2() {
		return vradv2;
	}

	public void setVradv2(String vradv2) {
		this.vradv2 = vradv2;
	}

	public String getVradv3() {
		return vradv3;
	}

	public void setVradv3(String vradv3) {
		this.vradv3 = vradv3;
	}

	public String getVrrisk() {
		return vrrisk;
	}

	public void setVrrisk(String vrrisk) {
		this.vrrisk = vrrisk;
	}

	public String getOpenuser() {
		return openuser;
	}

	public void setOpenuser(String openuser) {
		this.openuser = openuser;
	}

	public String getIscommon() {
		return iscommon;
	}

	public void setIscommon(String iscommon) {
		this.iscommon = iscommon;
	}

	public String getCommonrate() {
		return commonrate;
	}

	public void setCommonrate(String commonrate) {
		this.commonrate = commonrate;
	}

	public String getMarate() {
		return marate;
	}

	public void setMarate(String marate) {
		this.marate = marate;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
