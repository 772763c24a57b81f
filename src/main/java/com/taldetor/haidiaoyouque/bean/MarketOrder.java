/*
 * Holds one position record for a commodity: identifiers as Strings, cost and profit or loss as
 * float, and quantities and fee as int, each reached through a plain getter and setter. Unset
 * numeric fields read as 0, and tradeFee, being an int, holds whole units only.
 */
package com.taldetor.haidiaoyouque.bean;

public class MarketOrder {

	private String commodityId;
	private String commodityName;
    private float price;//成本
    private int holdQty;//持仓
    private int availQty;//库存
    private int tradeFee;//手续费
    private float hold_PL;//持仓盈亏
    /**
     * storagePrice is stored apart from price; this class neither combines the two nor derives
     * hold_PL from them or from the quantities.
     */
    private float storagePrice;//仓单部分的单价
    
	public String getCommodityId() {
		return commodityId;
	}
	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}
	public String getCommodityName() {
		return commodityName;
	}
	public void setCommodityName(String commodityName) {
		this.commodityName = commodityName;
	}
	
	public float getPrice() {
		return price;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	public int getHoldQty() {
		return holdQty;
	}
	public void setHoldQty(int holdQty) {
		this.holdQty = holdQty;
	}
	public int getAvailQty() {
		return availQty;
	}
	public void setAvailQty(int availQty) {
		this.availQty = availQty;
	}
	public int getTradeFee() {
		return tradeFee;
	}
	public void setTradeFee(int tradeFee) {
		this.tradeFee = tradeFee;
	}
	public float getHold_PL() {
		return hold_PL;
	}
	public void setHold_PL(float hold_PL) {
		this.hold_PL = hold_PL;
	}
	public float getStoragePrice() {
		return storagePrice;
	}
	public void setStoragePrice(float storagePrice) {
		this.storagePrice = storagePrice;
	}
    
    
}
