/*
 * Groups two strings with a list of BXPrizeList entries. getPrizelist hands back the stored list
 * itself, not a copy, and it stays null until setPrizelist runs.
 */
package com.taldetor.haidiaoyouque.bean;

import java.util.List;

public class BXPrize {

    private String redbagname;
    private String redbagimage;
    private List<BXPrizeList> prizelist;

    public String getRedbagname() {
        return redbagname;
    }

    public void setRedbagname(String redbagname) {
        this.redbagname = redbagname;
    }

    public String getRedbagimage() {
        return redbagimage;
    }

    public void setRedbagimage(String redbagimage) {
        this.redbagimage = redbagimage;
    }

    public List<BXPrizeList> getPrizelist() {
        return prizelist;
    }

    public void setPrizelist(List<BXPrizeList> prizelist) {
        this.prizelist = prizelist;
    }
}
