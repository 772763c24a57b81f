package com.taldetor.haidiaoyouque.bean.circle;

/**
 * Action of the like/comment popup.
 */
public class ActionItem {
    /**
     * A public field with no getter; as a CharSequence it can hold styled text.
     */
    public CharSequence mTitle;

    public ActionItem(CharSequence title) {
        this.mTitle = title;
    }
}
