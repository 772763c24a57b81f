/*
 * PositionClickListener that keeps a user's name as a SpannableString and the user's id, both set
 * once in the constructor.
 */
package com.taldetor.haidiaoyouque.span;

import android.text.SpannableString;

public class UserNameClickListener implements PositionClickListener {
    private SpannableString userName;
    private String userId;

    public UserNameClickListener(SpannableString userName, String userId) {
        this.userName = userName;
        this.userId = userId;
    }

    @Override
    public void onPositionClick(int position) {

    }
}
