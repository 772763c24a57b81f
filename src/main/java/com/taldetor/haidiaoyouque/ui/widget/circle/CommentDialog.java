/*
 * Long-press menu for a comment with two actions, copy and delete. Copy puts the comment text on
 * the clipboard. Delete is shown only to the comment's author and asks the user center to remove
 * the comment's post. Both actions close the dialog afterwards.
 */
package com.taldetor.haidiaoyouque.ui.widget.circle;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.circle.CommentConfig;
import com.taldetor.haidiaoyouque.bean.circle.CommentItem;
import com.taldetor.haidiaoyouque.ui.act.user.UserCenterActivity;

public class CommentDialog extends BaseDialog implements View.OnClickListener{

    private UserCenterActivity userCenter;
    private CommentItem commentItem;
    private CommentConfig commentConfig;

    public CommentDialog(Context context, UserCenterActivity userCenter, CommentItem commentItem, CommentConfig commentConfig) {
        super(context, R.style.base_dialog);
        this.userCenter = userCenter;
        this.commentItem = commentItem;
        this.commentConfig = commentConfig;

        // These lookups work inside the constructor because BaseDialog has already set the
        // inflated content view.
        TextView copyTv = (TextView) findViewById(R.id.copyTv);
        copyTv.setOnClickListener(this);
        TextView deleteTv = (TextView) findViewById(R.id.deleteTv);
        // The delete entry appears only when the logged-in user's id equals the comment's userid.
        // A null comment always hides it.
        if(commentItem!=null&&HaidiaoyouqueApp.getInstance().getUserid().equals(commentItem.getUserid())){
            deleteTv.setVisibility(View.VISIBLE);
        }else{
            deleteTv.setVisibility(View.GONE);
        }
        deleteTv.setOnClickListener(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_comment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.copyTv:
                if(commentItem != null) {
                    //第一步：获取剪贴板的引用
                    //第二步：把需要复制的文本添加到剪贴板上面
                    ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(commentItem.getTxt());
                }

                // The dialog closes even when there was no comment to copy.
                dismiss();
                break;
            case R.id.deleteTv:
                if (userCenter != null&&commentItem != null) {
                    // The comment is identified to the user center by its post id, and
                    // commentConfig is passed through unchanged.
                    userCenter.deleteComment(commentConfig,commentItem.getPostid());
                }
                dismiss();
                break;
        }
    }
}
