/*
 * Shows a user's posts in a RecyclerView from item_user_center: author, relative time, text,
 * avatar, an image grid, likes, comments and a delete control for the viewer's own posts. User
 * actions go to UserCenterActivity: delete, addFavort, deleteFavort, showEditTextBody and
 * CommentDialog all receive the post's index in records. Those indexes come from records.indexOf
 * at bind or click time. Liking or unliking also edits the post's praise list in records directly
 * and calls notifyDataSetChanged so the row redraws at once.
 */
package com.taldetor.haidiaoyouque.ui.adapter.list;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.circle.ActionItem;
import com.taldetor.haidiaoyouque.bean.circle.CommentConfig;
import com.taldetor.haidiaoyouque.bean.circle.CommentItem;
import com.taldetor.haidiaoyouque.bean.circle.FavortItem;
import com.taldetor.haidiaoyouque.bean.user.UserRecord;
import com.taldetor.haidiaoyouque.common.ImageLoader2;
import com.taldetor.haidiaoyouque.listener.ItemClickListener;
import com.taldetor.haidiaoyouque.span.PositionClickListener;
import com.taldetor.haidiaoyouque.ui.act.ImagePagerActivity;
import com.taldetor.haidiaoyouque.ui.act.user.UserCenterActivity;
import com.taldetor.haidiaoyouque.ui.adapter.circle.CommentAdapter;
import com.taldetor.haidiaoyouque.ui.adapter.circle.FavortAdapter;
import com.taldetor.haidiaoyouque.ui.widget.MultiImageView;
import com.taldetor.haidiaoyouque.ui.widget.circle.CommentDialog;
import com.taldetor.haidiaoyouque.ui.widget.circle.CommentListView;
import com.taldetor.haidiaoyouque.ui.widget.circle.FavortListView;
import com.taldetor.haidiaoyouque.ui.widget.circle.SnsPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserRecordAdapter extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter implements View.OnClickListener
{
    /**
     * Kept by reference; indexes into it are what the activity receives as circle positions, so
     * the activity and adapter must agree on its order.
     */
    public List<UserRecord> records = null;

    private ItemClickListener onItemClickListener = null;
    /**
     * Serves both as the Context for dialogs, popups and intents and as the handler for delete,
     * like and comment actions.
     */
    private UserCenterActivity activity;

    @Override
    public RecyclerView.ViewHolder getViewHolder(View headView) {
        return createHolder(headView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return createItemHolder(parent, viewType, isItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position, boolean isItem) {
        // Both holder factories build UserRecordViewHolder, so the cast holds.
        bindItem((UserRecordViewHolder) itemHolder, position, isItem);
    }

    public UserRecordAdapter(UserCenterActivity activity, List<UserRecord> data) {
        this.records = data;
        this.activity = activity;
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener)
    { this.onItemClickListener = onItemClickListener; }

    public UserRecordViewHolder createItemHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Single layout for all rows; viewType and isItem are ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_center, parent, false);

        view.setOnClickListener(this);

        return new UserRecordViewHolder(view,true);
    }

    public void bindItem(UserRecordViewHolder viewHolder, int position, boolean isItem) {

        // Reset on each bind so onClick reports the position this recycled view now shows.
        viewHolder.itemView.setTag(position);
        UserRecord row = records.get(position);

        viewHolder.nicknameText.setText(row.getUsername());
        viewHolder.timeText.setText(AppUtils.formatRelativeTime(row.getCtime(),"yyyy-MM-dd"));
        viewHolder.contentText.setText(row.getTxt());

        // Loaded with a corner radius of 10.
        ImageLoader2.displayRoundImage(viewHolder.headImage,row.getAvatar(),10);

        // getUserid() on the row must be non-null here. The owner gets a visible delete with its
        // handler, so a recycled view hidden for another user's post shows it again.
        if(row.getUserid().equals(HaidiaoyouqueApp.getInstance().getUserid()))
        {
            viewHolder.deleteText.setVisibility(View.VISIBLE);
            viewHolder.deleteText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {
                    // Captures this bind's row; the listener is replaced on each owner bind, so a
                    // recycled view deletes the post it currently shows.
                    activity.delete(row);
                }
            });
        }
        else
        {
            viewHolder.deleteText.setVisibility(View.GONE);
        }

        bindSnsButton(viewHolder.snsButton, row);

        boolean hasComment =  row.hasComment();
        boolean hasFavort =  row.hasFavort();

        // The comment area is hidden only when there are no likes and no comments; either one
        // alone keeps it visible.
        if (!hasFavort && !hasComment) {
            viewHolder.commentBody.setVisibility(View.GONE);
        }
        else {
            viewHolder.commentBody.setVisibility(View.VISIBLE);
        }

        // Shown only when likes and comments are both present.
        viewHolder.digView.setVisibility(hasFavort && hasComment ? View.VISIBLE : View.GONE);

        // Each bind method sets its own list's visibility, so a recycled row never keeps a stale
        // list.
        this.bindFavorts(viewHolder.favortListView, row);
        this.bindComments(viewHolder.commentListView, row);

        // Null or empty img hides the grid without splitting.
        if (TextUtils.isEmpty(row.getImg()))
        {
            viewHolder.imagesView.setVisibility(View.GONE);
        } else {

            List<String> photos = new ArrayList<>();

            // Comma-separated URLs, e.g. "a.jpg,b.jpg" gives two photos; a value of only commas
            // such as "," splits to an empty array because trailing empty strings are dropped.
            String[] imgs = row.getImg().split(",");

             photos.addAll(Arrays.asList(imgs));

            // Reached for inputs like ",", which pass the empty check but yield no photos.
            if (photos.size() == 0)
            {
                viewHolder.imagesView.setVisibility(View.GONE);
            }
            else
            {
                viewHolder.imagesView.setVisibility(View.VISIBLE);

                viewHolder.imagesView.setList(photos);
                viewHolder.imagesView.setOnItemClickListener(new MultiImageView.OnImageItemClickListener()
                {
                    @Override
                    public void onItemClick(List<View> viewList, View view, int position) {

                        Intent intent = new Intent(activity, ImagePagerActivity.class);

                        // The pager gets the same URLs joined by ';' instead of ',', e.g. "a,b"
                        // becomes "a;b", plus the index of the tapped image.
                        intent.putExtra("image_urls", row.getImg().replace(",",";"));
                        intent.putExtra("image_index", position);
                        activity.startActivity(intent);

                    }
                });
            }
        }

    }

    public UserRecordViewHolder createHolder(View v) {
        return new UserRecordViewHolder(v,false);
    }

    @Override
    public int getAdapterItemCount() {
        return records.size();
    }

    @Override
    public void onClick(View v)
    {
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(v,(int)v.getTag());
    }

    /**
     * Attaches a fresh CommentAdapter over the post's comment list and wires two handlers. A tap
     * on the viewer's own comment opens a CommentDialog; a tap on anyone else's opens the input
     * box as a reply to that comment's postid. A long press opens the dialog for any comment.
     */
    private void bindComments(CommentListView commentList, final UserRecord circleItem)
    {
        boolean hasComment =  circleItem.hasComment();
        if (!hasComment) {
            commentList.setVisibility(View.GONE);
        }
        else {

            // Found with indexOf, which returns the first equal element or -1, and captured when
            // the row binds.
            final int position = records.indexOf(circleItem);

            final List<CommentItem> commentsDatas =  circleItem.getPostlist();

            commentList.setOnItemClick(new CommentListView.OnItemClickListener() {
                @Override
                public void onItemClick(int commentPosition) {
                    CommentItem commentItem = commentsDatas.get(commentPosition);
                    // equals is called on the app's user id, so that id must be non-null.
                    if (HaidiaoyouqueApp.getInstance().getUserid().equals(commentItem.getUserid())) {//自己的评论
                        CommentConfig config = new CommentConfig();
                        config.circlePosition = position;
                        config.commentPosition = commentPosition;
                        CommentDialog dialog = new CommentDialog(activity, activity, commentItem, config);
                        dialog.show();
                    } else {//回复别人的评论
                        if (activity != null) {
                            CommentConfig config = new CommentConfig();
                            config.circlePosition = position;
                            config.commentPosition = commentPosition;
                            config.commentType = CommentConfig.Type.REPLY;
                            config.replyid = commentItem.getPostid();
                            activity.showEditTextBody(0, config);
                        }
                    }
                }
            });

            commentList.setOnItemLongClick(new CommentListView.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(int commentPosition) {
                    CommentItem commentItem = commentsDatas.get(commentPosition);
                    CommentConfig config = new CommentConfig();
                    config.circlePosition = position;
                    config.commentPosition = commentPosition;
                    CommentDialog dialog = new CommentDialog(activity, activity, commentItem, config);
                    dialog.show();
                }
            });
            // A new adapter is made on every bind, so each comment list shows only its current
            // post's comments.
            CommentAdapter commentAdapter = new CommentAdapter(activity);

            commentAdapter.setDatas(commentsDatas);
            commentList.setAdapter(commentAdapter);
            commentAdapter.notifyDataChanged();
            commentList.setVisibility(View.VISIBLE);

        }


    }
    /**
     * Binds the post's praise list to a fresh FavortAdapter and hides the view when the post has
     * no likes.
     */
    private void bindFavorts(FavortListView favortListTv, UserRecord circleItem){

        boolean hasFavort =  circleItem.hasFavort();
        if (!hasFavort) {
            favortListTv.setVisibility(View.GONE);
        }
        else
        {

            final List<FavortItem> favortDatas =  circleItem.getPraiselist();

            FavortAdapter favortListAdapter = new FavortAdapter();
            favortListTv.setSpanClickListener(new PositionClickListener()
            {
                @Override
                public void onPositionClick(int i) {
                    String name = favortDatas.get(i).getUsername();
                    String userId = favortDatas.get(i).getUserid();
                }
            });

            favortListAdapter.setDatas(favortDatas);
            favortListTv.setAdapter(favortListAdapter);
            favortListAdapter.notifyDataChanged();
            favortListTv.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Each tap builds a new popup whose first action reads as cancel when the viewer already liked
     * the post and as like otherwise. The popup's listener gets the post's index and the viewer's
     * favort id, both read at tap time.
     */
    private void bindSnsButton(View snsBtn, final UserRecord circleItem) {

        snsBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {

                SnsPopupWindow snsPopupWindow = new SnsPopupWindow(activity);
                String curUserFavortId = circleItem.getCurUserFavortId(HaidiaoyouqueApp.getInstance().getUserid());
                // The title set here is what PopupActionListener compares with the like label to
                // choose between adding and removing.
                if (!TextUtils.isEmpty(curUserFavortId)) {
                    snsPopupWindow.getActionItems().get(0).mTitle = "取消";
                } else {
                    snsPopupWindow.getActionItems().get(0).mTitle = "赞";
                }

                snsPopupWindow.update();
                snsPopupWindow.showAtView(view);
                snsPopupWindow.setClickListener(new PopupActionListener(records.indexOf(circleItem),curUserFavortId));
            }
        });
    }

    /**
     * One instance per popup opening, so the 700 ms tap guard and the stored position and favort
     * id apply only to that popup.
     */
    private class PopupActionListener implements SnsPopupWindow.ActionListener
    {

        private long lastClickTime = 0;

        private int circlePosition;
        private String favorId;

        public PopupActionListener(int position, String favorId) {

            this.favorId = favorId;
            this.circlePosition = position;

        }

        @Override
        public void onActionClick(ActionItem actionitem, int position)
        {
            switch (position)
            {
                case 0:// 点赞和取消点赞
                    // ignore repeated taps within 700 ms
                    if (System.currentTimeMillis() - lastClickTime >= 700)
                    {
                        // Stamped before acting, e.g. taps at 1000 and 1500 ms: the second sees
                        // 500 ms and is ignored; a tap at 1700 ms sees 700 ms and goes through.
                        lastClickTime = System.currentTimeMillis();

                        if (activity != null)
                        {
                            // Must match the label set in bindSnsButton exactly, or the tap is
                            // treated as a removal.
                            if ("赞".equals(actionitem.mTitle.toString()))
                            {
                                activity.addFavort(circlePosition);

                                // Built from the signed-in user, so the new like shows with that
                                // user's avatar and name without a reload.
                                FavortItem item = new FavortItem();

                                item.setAvatar(HaidiaoyouqueApp.getInstance().getUserInfo().getAvatar());

                                item.setUserid(HaidiaoyouqueApp.getInstance().getUserid());

                                item.setUsername(HaidiaoyouqueApp.getInstance().getUserInfo().getUsername());

                                // The local list is updated optimistically after asking the
                                // activity, then refreshed with notifyDataSetChanged().
                                records.get(circlePosition).getPraiselist().add(item);
                                notifyDataSetChanged();

                            } else {

                                // favorId is non-empty here, because bindSnsButton sets the cancel
                                // title only when it found an id.
                                activity.deleteFavort(circlePosition,this.favorId);

                                List<FavortItem> items = records.get(circlePosition).getPraiselist();

                                // Removes only the first entry whose user id equals favorId; when
                                // none matches, the list and the view stay unchanged.
                                for(int i=0;i<items.size();i++)
                                {
                                    if(this.favorId.equals(items.get(i).getUserid()))
                                    {
                                        items.remove(i);
                                        notifyDataSetChanged();
                                        break;
                                    }
                                }

                            }
                        }
                    }
                    break;
                case 1:// 评论
                    // Opens the input box for a new top-level comment on the post at
                    // circlePosition.
                    if (activity != null) {
                        CommentConfig config = new CommentConfig();
                        config.circlePosition = circlePosition;
                        config.commentType = CommentConfig.Type.PUBLIC;
                        activity.showEditTextBody(0,config);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public static class UserRecordViewHolder extends RecyclerView.ViewHolder
    {
        ImageView headImage;

        MultiImageView imagesView;

        TextView nicknameText;

        TextView timeText;

        TextView contentText;

        TextView deleteText;

        FavortListView favortListView;
        CommentListView commentListView;

        ImageView snsButton;

        LinearLayout commentBody;

        View digView;

        /**
         * With isItem false all view fields stay null; only inflated item views are bound.
         */
        public UserRecordViewHolder(View view,boolean isItem) {
            super(view);

            if(isItem)
            {
                headImage = view.findViewById(R.id.iv_user_head);

                imagesView = view.findViewById(R.id.multiImageView);

                nicknameText = view.findViewById(R.id.tv_nickname);

                timeText = view.findViewById(R.id.tv_time);

                contentText = view.findViewById(R.id.tv_content);

                deleteText = view.findViewById(R.id.tv_delete);

                digView = view.findViewById(R.id.lin_dig);

                favortListView = (FavortListView)view.findViewById(R.id.favortListTv);

                commentListView = (CommentListView)view.findViewById(R.id.commentList);

                snsButton =  view.findViewById(R.id.snsBtn);

                commentBody = (LinearLayout)view.findViewById(R.id.digCommentBody);
            }

        }
    }
}
