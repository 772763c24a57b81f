/*
 * Turns a post's like list into a single comma-separated TextView in a FavortListView, each name
 * carrying its list index. setDatas and bindListView must come before notifyDataChanged, which
 * reads both.
 */
package com.taldetor.haidiaoyouque.ui.adapter.circle;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.taldetor.haidiaoyouque.bean.circle.FavortItem;
import com.taldetor.haidiaoyouque.span.ClickSpanMovementMethod;
import com.taldetor.haidiaoyouque.span.PositionClickableSpan;
import com.taldetor.haidiaoyouque.ui.widget.circle.FavortListView;

import java.util.List;

/**
 * Writes the likers of a post into a FavortListView as "name, name, ...", each name a span that
 * reports its position to the view's span listener.
 */
public class FavortAdapter {

    private List<FavortItem> datas;
    private FavortListView listView;

    public void setDatas(List<FavortItem> datas) {
        this.datas = datas;
    }

    public void bindListView(FavortListView listView) {
        this.listView = listView;
    }

    /**
     * Rebuilds the whole text each call; for likers A, B, C the text is "A, B, C" with spans
     * carrying 0, 1 and 2, and an empty list gives empty text.
     */
    public void notifyDataChanged() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < datas.size(); i++) {
            // The separator goes before every name but the first, so there is no leading or
            // trailing comma.
            if (i > 0)
                builder.append(", ");
            SpannableString name = new SpannableString(datas.get(i).getUsername());
            name.setSpan(new PositionClickableSpan(listView.getSpanClickListener(), i), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(name);
        }
        listView.setText(builder);
        // Without this movement method the spans would not receive taps.
        listView.setMovementMethod(new ClickSpanMovementMethod());
    }
}
