/*
 * Holds one row of a task list: its content text, an int type with a typenum string, a target and
 * a current amount as strings, and a reward given as an int type plus a string value. Accessors
 * store and return fields without checks.
 */
package com.taldetor.haidiaoyouque.bean.user;

/**
 * Task row.
 */
public class TaskCenterBean {
    private String content;
    private int type;
    /**
     * Unlike type just above, this is text, so any numeric use must parse it first.
     */
    private String typenum;
    /**
     * The target and the current amount are both strings, so comparing progress, say "50" against
     * "100", needs parsing; compared as text, "50" sorts after "100".
     */
    private String taskrmb;
    private String nowtaskrmb;
    /**
     * The reward type's codes are not defined here, and its value is text whatever the type.
     */
    private int rewardtype;
    private String rewardvalue;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypenum() {
        return typenum;
    }

    public void setTypenum(String typenum) {
        this.typenum = typenum;
    }

    public String getTaskrmb() {
        return taskrmb;
    }

    public void setTaskrmb(String taskrmb) {
        this.taskrmb = taskrmb;
    }

    public String getNowtaskrmb() {
        return nowtaskrmb;
    }

    public void setNowtaskrmb(String nowtaskrmb) {
        this.nowtaskrmb = nowtaskrmb;
    }

    public int getRewardtype() {
        return rewardtype;
    }

    public void setRewardtype(int rewardtype) {
        this.rewardtype = rewardtype;
    }

    public String getRewardvalue() {
        return rewardvalue;
    }

    public void setRewardvalue(String rewardvalue) {
        this.rewardvalue = rewardvalue;
    }
}
