/*
 * Callback that receives the integer position tied to a clicked span.
 */
package com.taldetor.haidiaoyouque.span;

public interface PositionClickListener {
    void onPositionClick(int position);
}
