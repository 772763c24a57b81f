/*
 * Small popup with a like button and a comment button, positioned beside an anchor view. The
 * constructor creates two action items, like then comment. Their list positions match the buttons:
 * index 0 is like and index 1 is comment. A button tap closes the popup and reports the matching
 * item and index to the registered listener. showAtView works as a toggle: it shows the popup when
 * hidden and dismisses it when already showing.
 */
package com.taldetor.haidiaoyouque.ui.widget.circle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.circle.ActionItem;

import java.util.ArrayList;

/**
 * 点赞/评论弹出框
 */
public class SnsPopupWindow extends PopupWindow implements View.OnClickListener {

    private TextView digButton, commentButton;
    private Rect anchorRect = new Rect();
    private final int[] location = new int[2];
    private ActionListener clickListener;
    private ArrayList<ActionItem> actionItems = new ArrayList<>();

    public SnsPopupWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.social_sns_popupwindow, null);

        digButton = (TextView) view.findViewById(R.id.digBtn);
        commentButton = (TextView) view.findViewById(R.id.commentBtn);
        digButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);



        setContentView(view);
        setWidth(AppUtils.dpToPx(context, 100.0F));
        setHeight(AppUtils.dpToPx(context, 30.0F));
        // Being focusable and touchable outside lets a tap elsewhere on screen close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.social_pop_anim);
        initActions();
    }

    /**
     * 设置监听
     *
     * @param listener Item Listener
     */
    public void setClickListener(ActionListener listener) {
        this.clickListener = listener;
    }

    /**
     * This returns the live list. Changing its first item's title changes the like button's label
     * the next time showAtView runs.
     */
    public ArrayList<ActionItem> getActionItems() {
        return actionItems;
    }

    private void initActions() {

        addAction(new ActionItem("赞"));
        addAction(new ActionItem("评论"));

    }


    public void showAtView(View parent) {
        parent.getLocationOnScreen(location);

        anchorRect.set(location[0], location[1], location[0] + parent.getWidth(), location[1] + parent.getHeight());
        // The like label is refreshed from item 0 on every call, which relies on initActions
        // having added that item.
        digButton.setText(actionItems.get(0).mTitle);
        if (!isShowing()) {
            // The x position is the anchor's left edge minus the popup width, so the popup sits
            // just left of the anchor. The y position centres it vertically on the anchor. For
            // example, with a 300-pixel-wide, 90-pixel-tall popup and a 60-pixel-tall anchor at
            // (900, 500), the popup appears at (600, 485).
            showAtLocation(parent, Gravity.NO_GRAVITY, location[0] - getWidth(), location[1] - (getHeight() - parent.getHeight()) / 2 );
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The popup closes before the callback runs, so the listener sees it already dismissed.
        this.dismiss();
        switch (v.getId()) {

            case R.id.digBtn:
                // setClickListener must be called before a button can be tapped, since the
                // listener is used without a null check.
                clickListener.onActionClick(actionItems.get(0),0);
                break;
            case R.id.commentBtn:
                clickListener.onActionClick(actionItems.get(1),1);
                break;
        }
    }


    public void addAction(ActionItem action) {
        // Null actions are ignored, so list indices count only real items.
        if (action != null) {
            actionItems.add(action);
        }
    }

    public interface ActionListener {
        void onActionClick(ActionItem item, int index);
    }
}
