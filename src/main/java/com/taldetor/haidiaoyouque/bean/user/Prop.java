/*
 * Holds one prop card as a Serializable bean: two int codes, a count and two long timestamps, each
 * behind plain accessors so a list can be passed to another screen.
 */
package com.taldetor.haidiaoyouque.bean.user;

import java.io.Serializable;

/**
 * Prop card; passed in the "props" extra.
 */
public class Prop implements Serializable {
    /**
     * The meanings of the type and state codes are not defined here; both default to 0.
     */
    private int type;
    private int num;
    private int state;
    /**
     * Both times are longs defaulting to 0, with no unit fixed by this class.
     */
    private long ctime;
    private long utime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public long getUtime() {
        return utime;
    }

    public void setUtime(long utime) {
        this.utime = utime;
    }
}
