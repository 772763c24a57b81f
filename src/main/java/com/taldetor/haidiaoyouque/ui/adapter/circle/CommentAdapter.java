/*
 * Renders a post's comment list into a CommentListView, one TextView per comment, rebuilt in full
 * on each notifyDataChanged. Callers must call setDatas and bindListView first, since that method
 * reads both fields. getView builds each row from userName spans plus the comment text and wires
 * row taps to the list's listeners. Each row owns its own ClickSpanMovementMethod, which the row's
 * click handlers ask whether a touch should count as a row tap rather than a name tap.
 */
package com.taldetor.haidiaoyouque.ui.adapter.circle;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taldetor.haidiaoyouque.bean.circle.CommentItem;
import com.taldetor.haidiaoyouque.span.ClickSpanMovementMethod;
import com.taldetor.haidiaoyouque.span.PositionClickableSpan;
import com.taldetor.haidiaoyouque.span.UserNameClickListener;
import com.taldetor.haidiaoyouque.ui.widget.circle.CommentListView;

import java.util.List;

/**
 * Builds one row per comment in a CommentListView: "name: text", or "name回复toname: text" for a
 * reply. A tap on a name stays on the name; a tap elsewhere on the row goes to the list's
 * listeners.
 */
public class CommentAdapter {

    private Context context;
    private List<CommentItem> datas;
    /**
     * Owned by the caller; removeAllViews and addView on it replace every earlier row.
     */
    private CommentListView listView;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<CommentItem> datas) {
        this.datas = datas;
    }

    public void bindListView(CommentListView listView) {
        this.listView = listView;
    }

    /**
     * Clears and re-adds every row, so the view count always equals datas.size(); an empty list
     * leaves the view empty.
     */
    public void notifyDataChanged() {
        listView.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            listView.addView(getView(i));
        }
    }

    private View getView(final int position) {
        CommentItem item = datas.get(position);
        TextView textView = new TextView(context);
        // Two density-independent pixels of vertical padding; with density 1.5 this is (int) 3.0 =
        // 3 px, and the cast truncates any fraction.
        int padding = (int) (2 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(userName(item.getUsername(), item.getUserid()));
        // A null or empty toname gives a plain "name: text" row with no reply part.
        if (!TextUtils.isEmpty(item.getToname())) {
            builder.append("回复");
            builder.append(userName(item.getToname(), item.getTouserid()));
        }
        builder.append(": ");
        builder.append(item.getTxt());
        textView.setText(builder);

        // One instance per row, so that row's click handlers ask about that row's touch only.
        final ClickSpanMovementMethod movementMethod = new ClickSpanMovementMethod();
        textView.setMovementMethod(movementMethod);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that landed on a name span are not passed on to the row listener.
                if (movementMethod.isPassToTv())
                    listView.getOnItemClickListener().onItemClick(position);
            }
        });
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press only when it is passed on; otherwise
                // false lets the view handle it normally.
                if (movementMethod.isPassToTv()) {
                    listView.getOnItemLongClickListener().onItemLongClick(position);
                    return true;
                }
                return false;
            }
        });
        return textView;
    }

    private SpannableString userName(String name, String userId) {
        SpannableString text = new SpannableString(name);
        // The span covers the whole name with position 0; the listener receives the span text and
        // the user id to act on a name tap.
        text.setSpan(new PositionClickableSpan(new UserNameClickListener(text, userId), 0), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
