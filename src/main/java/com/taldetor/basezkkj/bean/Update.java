package com.taldetor.basezkkj.bean;

/**
 * Self-update reply: msg, type (1 = forced), downloadurl and the server versionCode under the key "verson".
 */
public class Update {

	private String msg;
	private int type;
	private String downloadurl;
	/**
	 * The field stays spelled "verson" so its name matches the reply key; a spelling fix here
	 * would stop it lining up.
	 */
	private int verson;

	public Update() {
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}

	public int getVerson() {
		return verson;
	}

	public void setVerson(int verson) {
		this.verson = verson;
	}
}
