/*
 * Holds one log entry: ids, payer name, type, value and time, plus typeAbout and newlogvalue, all
 * Strings with plain getters and setters. No field is computed from another, so newlogvalue is not
 * derived from logvalue nor typeAbout from type here; whoever fills the object must set each one,
 * and any that is skipped reads null.
 */
package com.taldetor.haidiaoyouque.bean;

/**
 * 领取记录 对象
 *
 */
public class PRecord {

    private String logid;
    private String userid;
    private String payusername;
    private String type;
    /**
     * logvalue is text, so summing several records requires parsing each value first.
     */
    private String logvalue;
    private String ctime;

    private String typeAbout;
    private String newlogvalue;

    public String getNewlogvalue() {
        return newlogvalue;
    }

    public void setNewlogvalue(String newlogvalue) {
        this.newlogvalue = newlogvalue;
    }

    public String getTypeAbout() {
        return typeAbout;
    }

    public void setTypeAbout(String typeAbout) {
        this.typeAbout = typeAbout;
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

    public String getLogvalue() {
        return logvalue;
    }

    public void setLogvalue(String logvalue) {
        this.logvalue = logvalue;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
