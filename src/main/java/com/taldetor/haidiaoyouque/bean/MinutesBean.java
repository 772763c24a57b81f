package com.taldetor.haidiaoyouque.bean;

import android.graphics.Color;

public class MinutesBean {
	public float cha; // 与昨收的差额
	public float total; // 累计成交量
	public float totalnum;// 总成交额
	public float cjnum; // 成交量
	public float cjprice;// 成交价格
	/**
	 * Starts as NaN rather than 0 so a missing average can be told apart from a real zero; test it
	 * with Float.isNaN, since NaN never equals itself.
	 */
	public float avprice = Float.NaN;// 均价
	public float per; // 涨跌比例
	public String time;// 时间
	/**
	 * Starts black until a colour is assigned.
	 */
	public int color = Color.BLACK;
}
