/*
 * Mutable holder with a no-argument constructor and a getter and setter for each of its five
 * fields; obj and list share the single type parameter T, so typing list as List<X> types obj as
 * List<X> too.
 */
package com.taldetor.basezkkj.bean;

/**
 * Server reply envelope {state, info, obj, list, total}; total is a page count.
 */
public class RespData<T> {

	private int state;
	private String info;
	private T obj;
	private T list;
	private int total;

	public RespData() {
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public T getObj() {
		return obj;
	}

	public void setObj(T obj) {
		this.obj = obj;
	}

	public T getList() {
		return list;
	}

	public void setList(T list) {
		this.list = list;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
