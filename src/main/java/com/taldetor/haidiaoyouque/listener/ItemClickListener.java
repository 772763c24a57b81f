/*
 * Callback receiving the clicked item view and its position.
 */
package com.taldetor.haidiaoyouque.listener;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View itemView, int position);
}
