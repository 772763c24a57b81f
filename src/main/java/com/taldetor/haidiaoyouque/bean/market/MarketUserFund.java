/*
 * Holds one user's account figures as doubles, on top of whatever MarketBase provides, with
 * accessors that pass values through unchecked. Nothing ties the fields together. For example,
 * balance is not adjusted when frozen or tradeFee changes, so each value must be set separately.
 */
package com.taldetor.haidiaoyouque.bean.market;

/**
 * 用户资金实体
 */
public class MarketUserFund extends MarketBase {

    /**
     * These are doubles, unlike the float amounts in MarketGood and MarketRecord, so copying a
     * value from those beans widens it without loss.
     */
    private double balance;//账号可用资金
    private double frozen;//账户被冻结资金
    private double lastbalance;
    private double profitloss;
    private double tradeFee;//账号手续费
    private double storagePrice;//账号仓储费

    public double getLastbalance() {
        return lastbalance;
    }

    public void setLastbalance(double lastbalance) {
        this.lastbalance = lastbalance;
    }

    public double getFrozen() {
        return frozen;
    }

    public void setFrozen(double frozen) {
        this.frozen = frozen;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getProfitloss() {
        return profitloss;
    }

    public void setProfitloss(double profitloss) {
        this.profitloss = profitloss;
    }

    public double getTradeFee() {
        return tradeFee;
    }

    public void setTradeFee(double tradeFee) {
        this.tradeFee = tradeFee;
    }

    public double getStoragePrice() {
        return storagePrice;
    }

    public void setStoragePrice(double storagePrice) {
        this.storagePrice = storagePrice;
    }
}
