/*
 * Holds one entry of a Baitiao childlist: an id, a state, an amount and several times, each a
 * String behind a plain getter and setter.
 */
package com.taldetor.haidiaoyouque.bean;

public class BaitiaoChild {
    /**
     * Neither value is constrained here; state is text, so callers compare it as a string.
     */
    private String oweid;
    private String state;
    //欠款金额
    private String refundsrmb;
    //欠款时间
    private String owetime;
    //结算时间
    private String owefinish;
    //退款时间
    private String refundsedtime;
    //欠款截止时间（相对描述）
    private String owedeadlinetimeAbout;
    //欠款时间（相对描述）
    private String owetimeAbout;

    /**
     * The two relative-text fields are set independently of owetime and the deadline; nothing here
     * derives one from the other, so both forms must be set together to stay consistent.
     */
    public String getOwedeadlinetimeAbout() {
        return owedeadlinetimeAbout;
    }

    public void setOwedeadlinetimeAbout(String owedeadlinetimeAbout) {
        this.owedeadlinetimeAbout = owedeadlinetimeAbout;
    }

    public String getOwetimeAbout() {
        return owetimeAbout;
    }

    public void setOwetimeAbout(String owetimeAbout) {
        this.owetimeAbout = owetimeAbout;
    }

    public String getOweid() {
        return oweid;
    }

    public void setOweid(String oweid) {
        this.oweid = oweid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRefundsrmb() {
        return refundsrmb;
    }

    public void setRefundsrmb(String refundsrmb) {
        this.refundsrmb = refundsrmb;
    }

    public String getOwetime() {
        return owetime;
    }

    public void setOwetime(String owetime) {
        this.owetime = owetime;
    }

    public String getOwefinish() {
        return owefinish;
    }

    public void setOwefinish(String owefinish) {
        this.owefinish = owefinish;
    }

    public String getRefundsedtime() {
        return refundsedtime;
    }

    public void setRefundsedtime(String refundsedtime) {
        this.refundsedtime = refundsedtime;
    }
}
