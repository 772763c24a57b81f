/*
 * Data holder with four String fields (gameenterid, gameid, titel, advimage), each with a plain
 * getter and setter; these match the same-named fields in MatchDetail.
 */
package com.taldetor.haidiaoyouque.bean.user;

/**
 * 赛事图片
 */

public class MatchImg {

    private String gameenterid;
    private String gameid;
    private String titel;
    private String advimage;

    public String getGameenterid() {
        return gameenterid;
    }

    public void setGameenterid(String gameenterid) {
        this.gameenterid = gameenterid;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getTitel() {
        return titel;
    }

    public void setTitel(String titel) {
        this.titel = titel;
    }

    public String getAdvimage() {
        return advimage;
    }

    public void setAdvimage(String advimage) {
        this.advimage = advimage;
    }
}
