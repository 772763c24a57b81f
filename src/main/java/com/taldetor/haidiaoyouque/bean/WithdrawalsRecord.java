/*
 * Withdrawal record with bank and card strings, rmb and decrmb amounts as strings, an int state
 * and four long times.
 */
package com.taldetor.haidiaoyouque.bean;

/**
 * Withdrawal record.
 */
public class WithdrawalsRecord {
    private String withdrawid;
    private String cardbank;
    /**
     * Kept as text, so leading zeros and digit runs of any length are kept as given.
     */
    private String cardno;
    /**
     * rmb and decrmb need parsing before any arithmetic, e.g. new BigDecimal(rmb), which throws on
     * null or non-numeric text.
     */
    private String rmb;
    private String decrmb;
    /**
     * Reads 0 until set, so an unset state and a state of 0 look the same.
     */
    private int state;
    /**
     * time, opertime, exporttime and finishtime each read 0 until set, so display code should tell
     * 0 apart from a real moment.
     */
    private long time;
    private long opertime;
    private long exporttime;
    private long finishtime;

    public String getWithdrawid() {
        return withdrawid;
    }

    public void setWithdrawid(String withdrawid) {
        this.withdrawid = withdrawid;
    }

    public String getCardbank() {
        return cardbank;
    }

    public void setCardbank(String cardbank) {
        this.cardbank = cardbank;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public String getDecrmb() {
        return decrmb;
    }

    public void setDecrmb(String decrmb) {
        this.decrmb = decrmb;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getOpertime() {
        return opertime;
    }

    public void setOpertime(long opertime) {
        this.opertime = opertime;
    }

    public long getExporttime() {
        return exporttime;
    }

    public void setExporttime(long exporttime) {
        this.exporttime = exporttime;
    }

    public long getFinishtime() {
        return finishtime;
    }

    public void setFinishtime(long finishtime) {
        this.finishtime = finishtime;
    }
}
