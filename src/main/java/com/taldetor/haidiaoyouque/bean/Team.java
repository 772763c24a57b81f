/*
 * Team member row of four strings; level and time are text, so sorting by them compares characters
 * and puts "10" before "9".
 */
package com.taldetor.haidiaoyouque.bean;

/**
 * Team member row.
 */
public class Team {
    private String username;
    private String level;
    private String time;
    private String avatar;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
