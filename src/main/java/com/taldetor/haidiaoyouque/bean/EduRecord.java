/*
 * Keeps one log entry as plain fields with getters and setters: a user and payer name, a type code
 * with its display text, two double amounts and a time string.
 */
package com.taldetor.haidiaoyouque.bean;

/**
 * 额度记录
 *
 */
public class EduRecord {
    private String logid;
    private String userid;
    private String payusername;
    private String type;
    /**
     * typeAbout is set on its own; nothing here derives it from type.
     */
    private String typeAbout;
    /**
     * Doubles hold decimals only approximately, e.g. 0.1 + 0.2 gives 0.30000000000000004, so
     * format amounts before showing them.
     */
    private double logvalue;
    private double newlogvalue;
    /**
     * ctime is text; no date parsing happens here.
     */
    private String ctime;

    public double getNewlogvalue() {
        return newlogvalue;
    }

    public void setNewlogvalue(double newlogvalue) {
        this.newlogvalue = newlogvalue;
    }

    public String getLogid() {
        return logid;
    }

    public void setLogid(String logid) {
        this.logid = logid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPayusername() {
        return payusername;
    }

    public void setPayusername(String payusername) {
        this.payusername = payusername;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeAbout() {
        return typeAbout;
    }

    public void setTypeAbout(String typeAbout) {
        this.typeAbout = typeAbout;
    }

    public double getLogvalue() {
        return logvalue;
    }

    public void setLogvalue(double logvalue) {
        this.logvalue = logvalue;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
