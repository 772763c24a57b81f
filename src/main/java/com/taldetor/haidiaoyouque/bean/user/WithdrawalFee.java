/*
 * Pairs an rmb amount with a taxrate, both doubles stored as set and read as 0.0 when never
 * assigned.
 */
package com.taldetor.haidiaoyouque.bean.user;

/**
 * @describe 提现手续费
 */

public class WithdrawalFee{

    private double rmb;
    private double taxrate;

    public double getRmb() {
        return rmb;
    }

    public void setRmb(double rmb) {
        this.rmb = rmb;
    }

    public double getTaxrate() {
        return taxrate;
    }

    public void setTaxrate(double taxrate) {
        this.taxrate = taxrate;
    }
}
