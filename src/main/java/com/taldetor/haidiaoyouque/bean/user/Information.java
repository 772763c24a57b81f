/*
 * Carries one news item, namely its title, content, image reference and creation time, as a
 * Serializable bean, so a whole item can be handed to another screen; accessors store and return
 * fields unchanged.
 */
package com.taldetor.haidiaoyouque.bean.user;

import java.io.Serializable;

/**
 * News item; passed in the "information" extra.
 */
public class Information implements Serializable {
    private String newstitle;
    private String newscontent;
    private String img;
    /**
     * A long that defaults to 0 when unset; its unit is not fixed by this class.
     */
    private long ctime;

    public String getNewstitle() {
        return newstitle;
    }

    public void setNewstitle(String newstitle) {
        this.newstitle = newstitle;
    }

    public String getNewscontent() {
        return newscontent;
    }

    public void setNewscontent(String newscontent) {
        this.newscontent = newscontent;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }
}
