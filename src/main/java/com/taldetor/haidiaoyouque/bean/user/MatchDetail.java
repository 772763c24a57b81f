/*
 * Plain data holder for one match's details: ids, title, images, intro text, praisermb, and three
 * long time values (finishtime, stime, etime). Every field has only a getter and setter, with no
 * checks or conversion. Strings that were never set read as null, and times that were never set
 * read as 0.
 */
package com.taldetor.haidiaoyouque.bean.user;

/**
 * @describe 赛事详情
 */

public class MatchDetail {

    private String praiseimage;
    /**
     * gameenterid, gameid, titel and advimage also appear in MatchImg with the same names and
     * types.
     */
    private String gameenterid;
    private String gameid;
    private String titel;
    private String advimage;
    private String image;
    private String intro;
    private String praisermb;
    /**
     * The time fields are raw longs. The class fixes no unit or epoch, and nothing here keeps
     * stime before etime or finishtime.
     */
    private long finishtime;
    private long stime;
    private long etime;

    public String getPraiseimage() {
        return praiseimage;
    }

    public void setPraiseimage(String praiseimage) {
        this.praiseimage = praiseimage;
    }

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPraisermb() {
        return praisermb;
    }

    public void setPraisermb(String praisermb) {
        this.praisermb = praisermb;
    }

    public long getFinishtime() {
        return finishtime;
    }

    public void setFinishtime(long finishtime) {
        this.finishtime = finishtime;
    }

    public long getStime() {
        return stime;
    }

    public void setStime(long stime) {
        this.stime = stime;
    }

    public long getEtime() {
        return etime;
    }

    public void setEtime(long etime) {
        this.etime = etime;
    }
}
