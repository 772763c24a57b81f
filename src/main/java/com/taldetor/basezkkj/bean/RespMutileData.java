package com.taldetor.basezkkj.bean;

/**
 * Reply envelope whose obj and list have different types, e.g. a user header plus a page of records.
 */
public class RespMutileData<O, L> {

	private O obj;
	/**
	 * O and L are independent, so obj and list can each be a different class.
	 */
	private L list;
	/**
	 * Unlike RespData, this envelope has no state or info fields.
	 */
	private int total;

	public RespMutileData() {
	}

	public O getObj() {
		return obj;
	}

	public void setObj(O obj) {
		this.obj = obj;
	}

	public L getList() {
		return list;
	}

	public void setList(L list) {
		this.list = list;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
