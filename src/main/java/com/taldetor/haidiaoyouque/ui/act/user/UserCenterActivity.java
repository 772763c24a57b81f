/*
 * Shows one user's profile header above a paged list of their records, with likes, comments and
 * replies. onCreate reads the "userid" extra, closes the screen if it is empty, and otherwise
 * builds the list and asks for page 1 with code 2550. Pull-to-refresh and load-more change pageNum
 * and loadMode. The 2550 success and failure handlers read both fields to decide whether to
 * replace or append records and which loading state to end. To comment, showEditTextBody stores a
 * CommentConfig and measures the selected record. A global layout listener then reads the keyboard
 * height and scrolls that record above the input. The 2530, 2531 and 2532 responses edit a
 * record's postlist at the positions in the stored config, so that config has to be set before the
 * request is sent.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.andview.refreshview.XRefreshView;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.basezkkj.bean.RespMutileData;
import com.taldetor.basezkkj.common.AppManager;
import com.taldetor.basezkkj.common.MyAlertDialog;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.circle.CommentConfig;
import com.taldetor.haidiaoyouque.bean.circle.CommentItem;
import com.taldetor.haidiaoyouque.bean.user.SimpleUserInfo;
import com.taldetor.haidiaoyouque.bean.user.UserRecord;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ImageLoader2;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.listener.ItemClickListener;
import com.taldetor.haidiaoyouque.ui.adapter.list.UserRecordAdapter;
import com.taldetor.haidiaoyouque.ui.widget.CustomFooterView;
import com.taldetor.haidiaoyouque.ui.widget.CustomGifHeader;
import com.taldetor.haidiaoyouque.ui.widget.circle.CommentListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_center)
public class UserCenterActivity extends AppBaseActivity {

    /**
     * Read from the "userid" extra. An empty value closes the screen before any view setup, so the
     * later code runs only with a non-empty id.
     */
    private String userId;

    @ViewInject(R.id.circleEt)
    EditText commentEdit;

    @ViewInject(R.id.editTextBodyLl)
    LinearLayout editBodyLayout;

    @ViewInject(R.id.xrefreshview)
    private XRefreshView refreshView;

    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;

    private UserRecordAdapter adapter;
    private LinearLayoutManager layoutManager;
    private List<UserRecord> records;

    private ImageView headerBgImage;
    private ImageView avatarImage;
    private TextView usernameText;
    private TextView introText;
    private TextView mobileText;
    private TextView gradeText;

    /**
     * pageNum is the 1-based page sent as curpage. loadMode 0 means a first load or a refresh, and
     * 1 means load-more; the 2550 handlers use it to choose which loading state to end.
     */
    private int pageNum = 1;
    private int loadMode = 0;

    private int circleItemHeight;//选中动态项的高度
    private int replyOffset;//回复列表项与列表可视底部的偏移量
    /**
     * The last config passed to showEditTextBody or deleteComment. The comment responses use its
     * circlePosition and commentPosition to find the record and comment to change.
     */
    private CommentConfig commentConfig;
    private int screenHeight;//屏幕高度
    private int keyboardHeight;//软件盘弹起后所占高度
    private int commentEditHeight;//评论输入框高度;
    private boolean isCommentInputShown = false;//评论框是否显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("个人主页");
        userId = getIntent().getStringExtra("userid");
        if (TextUtils.isEmpty(userId)) {
            finish();
        } else {
            initViews();
            getList(pageNum, true);
        }
    }

    private void initViews() {
        records = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        adapter = new UserRecordAdapter(this, records);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setCustomLoadMoreView(new CustomFooterView(this));
        // The keyboard scroll and updateCommentPosition both treat this header as one row ahead of
        // the records.
        View headerView = adapter.setHeaderView(R.layout.header_user_center, recyclerView);
        headerBgImage = (ImageView) headerView.findViewById(R.id.iv_header);
        avatarImage = (ImageView) headerView.findViewById(R.id.iv_user_head_1);
        usernameText = (TextView) headerView.findViewById(R.id.tv_username);
        introText = (TextView) headerView.findViewById(R.id.tv_intro);
        mobileText = (TextView) headerView.findViewById(R.id.tv_mobile);
        gradeText = (TextView) headerView.findViewById(R.id.tv_gradecertificate);

        RelativeLayout sendRecordLayout = (RelativeLayout) headerView.findViewById(R.id.rl_send_myrecord);

        // The post-record entry is clickable only on the viewer's own page and is hidden on anyone
        // else's.
        if (userId.equals(HaidiaoyouqueApp.getInstance().getUserid())) {
            sendRecordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSendRecord();
                }
            });
        } else {
            sendRecordLayout.setVisibility(View.GONE);
        }

        refreshView.setPinnedTime(200);
        refreshView.setPullLoadEnable(true);
        refreshView.setMoveForHorizontal(true);
        refreshView.setAutoLoadMore(true);
        refreshView.setCustomHeaderView(new CustomGifHeader(this));
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // refreshData runs 500 ms after the pull, and loadMore runs 1000 ms after
                // load-more is triggered. Both are posted on a Handler bound to the calling
                // thread's looper.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshData();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loadMore();
                    }
                }, 1000);
            }
        });

        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the comment box is open, touching the list closes it and consumes the
                // event, so that touch does not also scroll or click the list.
                if (editBodyLayout.getVisibility() == View.VISIBLE) {
                    showEditTextBody(View.GONE, commentConfig);
                    return true;
                }
                return false;
            }
        });

        setupKeyboardListener();
    }

    /**
     * Runs on every layout pass. It works out the keyboard height from the visible frame, and it
     * scrolls only when that height has changed and the comment box is open.
     */
    private void setupKeyboardListener() {
        ViewTreeObserver observer = refreshView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                //获取核心视图的可见区域
                Rect r = new Rect();
                refreshView.getWindowVisibleDisplayFrame(r);
                //获取状态栏高度
                int statusBarH = getStatusBarHeight();//状态栏高度
                //屏幕高度
                int screenH = refreshView.getRootView().getHeight();
                if (r.top != statusBarH) {
                    //沉浸式状态栏时r.top＝0，改用getStatusBarHeight获取的状态栏高度
                    r.top = statusBarH;
                }
                //计算键盘高度
                int keyboardH = screenH - (r.bottom - r.top);

                // Example: a root height of 1920 with a visible top of 60 and bottom of 1100 gives
                // 1920 - 1040 = 880. An unchanged value returns early, so repeated layout passes
                // do not scroll again.
                if (keyboardH == keyboardHeight) {
                    return;
                }
                // The heights are saved even while the box is hidden, so computeListOffset already
                // has them when the box opens.
                keyboardHeight = keyboardH;
                screenHeight = screenH;
                //EditText的高度
                commentEditHeight = commentEdit.getHeight();
                if (!isCommentInputShown) {
                    //评论框未显示时不滚动列表
                    return;
                }
                if (commentConfig != null) {
                    // Record 0 is scrolled to position 0, the header, so the header stays in view.
                    // Any other record is shifted by one to skip the header, so record 2 goes to
                    // position 3.
                    int scrollPosition = commentConfig.circlePosition == 0 ?
                            commentConfig.circlePosition : commentConfig.circlePosition + 1;
                    layoutManager.scrollToPositionWithOffset(scrollPosition, computeListOffset(commentConfig));
                }
            }
        });
    }

    /**
     * Gives the distance from the list top at which the selected record is placed so that its
     * bottom sits just above the comment box. Example: screen 1920, item 400, keyboard 880 and
     * edit box 100 give 540. For a reply, adding replyOffset moves the record down until the
     * target comment, rather than the record's bottom, sits above the box.
     */
    private int computeListOffset(CommentConfig commentConfig) {
        if (commentConfig == null) {
            return 0;
        }
        int offset = screenHeight - circleItemHeight - keyboardHeight - commentEditHeight;
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //回复评论的评论
            return offset + replyOffset;
        } else {
            return offset;
        }
    }

    /**
     * Reads the platform status_bar_height dimension and returns 0 if the resource is not found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        //网络访问
        pageNum = 1;
        // With page 1 and mode 0, the response replaces the records and ends the pull-to-refresh.
        loadMode = 0;
        getList(pageNum, false);
    }

    /**
     * 加载更多数据
     */
    private void loadMore() {
        // The page is advanced before the request is sent. respFail steps it back on failure, so
        // the next attempt asks for the same page.
        pageNum++;
        loadMode = 1;
        getList(pageNum, false);
    }

    private void showUserInfo(SimpleUserInfo simpleUserInfo) {
        if (simpleUserInfo != null) {
            // The same avatar is loaded into both the header background and the avatar view.
            ImageLoader2.displayRoundImage(headerBgImage, simpleUserInfo.getAvatar(), 10);
            ImageLoader2.displayRoundImage(avatarImage, simpleUserInfo.getAvatar(), 10);
            usernameText.setText(simpleUserInfo.getUsername());
            introText.setText(simpleUserInfo.getSign());
            mobileText.setText(simpleUserInfo.getMobile());
            // Values other than 0, 1 and 2 leave the earlier text unchanged.
            if (simpleUserInfo.getGradecertificate() == 0) {
                gradeText.setText("无");
            } else if (simpleUserInfo.getGradecertificate() == 1) {
                gradeText.setText("垂钓许可证");
            } else if (simpleUserInfo.getGradecertificate() == 2) {
                gradeText.setText("裁判资格证");
            }
        }
    }

    private void openSendRecord() {
        // Request code 11012 is matched in onActivityResult, which refreshes the list from page 1.
        startActivityForResult(new Intent(this, UserSendRecordActivity.class), 11012);
    }

    /**
     * 删除动态
     */
    public void delete(final UserRecord userRecord) {
        final MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setTitle("提示");
        dialog.setMessage("确定删除此动态？");
        dialog.setCancelButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setConfirmButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirming sends code 2511; its success handler reloads page 1 with the flag set
                // to true.
                Map<String, Object> map = new HashMap<>();
                map.put("m", "2511");
                map.put("themeid", userRecord.getThemeid());
                doPost(ServerUrls.plugUrl, map, 2511);
            }
        });
    }

    /**
     * 获得动态列表
     */
    public void getList(int pagenum, boolean isShowPd) {
        Map<String, Object> map = new HashMap<>();
        map.put("m", "2550");
        map.put("touserid", userId);
        // The page number is sent as a string, and every page, whatever the mode, comes back under
        // code 2550.
        map.put("curpage", "" + pagenum);
        doPost(ServerUrls.plugUrl, map, 2550, isShowPd);
    }

    @Override
    public void respSuccess(int m, String result) {
        super.respSuccess(m, result);
        if (m == 2550) {
            RespMutileData<SimpleUserInfo, List<UserRecord>> respData = JSON.parseObject(result, new TypeReference<RespMutileData<SimpleUserInfo, List<UserRecord>>>() {
            });
            // Page 1 replaces the list and later pages are appended. A null response or list
            // leaves the records as they were, but the header and loading state are still updated.
            if (respData != null && respData.getList() != null) {
                if (pageNum == 1) {
                    records.clear();
                }
                records.addAll(respData.getList());
            }

            adapter.notifyDataSetChanged();
            showUserInfo(respData == null ? null : respData.getObj());
            if (loadMode == 0) {
                refreshView.stopRefresh();
                // Paging ends once pageNum reaches getTotal: with a total of 3, page 3 marks
                // loading complete. A refresh also turns load-more back on while pages remain, and
                // a load-more ends its indicator instead.
                if (respData == null || pageNum >= respData.getTotal()) {
                    refreshView.setLoadComplete(true);
                } else {
                    refreshView.setLoadComplete(false);
                }
            } else {
                if (respData == null || pageNum >= respData.getTotal()) {
                    refreshView.setLoadComplete(true);
                } else {
                    refreshView.stopLoadMore();
                }
            }
        } else if (m == 2511) {
            showToast(1, "删除成功");
            // After a deletion, the list is reset to page 1 in refresh mode and reloaded with the
            // flag set to true.
            pageNum = 1;
            loadMode = 0;
            getList(pageNum, true);
        } else if (m == 2520 || m == 2521) { // 点赞、取消点赞无需处理
        } else if (m == 2530) {
            RespData<CommentItem> respData = JSON.parseObject(result, new TypeReference<RespData<CommentItem>>() {
            });
            // A public comment is appended to the end of the postlist of the record at
            // circlePosition, so that index has to still point at the same record.
            records.get(commentConfig.circlePosition).getPostlist().add(respData.getObj());
            adapter.notifyDataSetChanged();
        } else if (m == 2531) {
            RespData<CommentItem> respData = JSON.parseObject(result, new TypeReference<RespData<CommentItem>>() {
            });
            // A reply is inserted just after the comment it answers: a reply to comment 2 goes in
            // at index 3.
            records.get(commentConfig.circlePosition).getPostlist().add(commentConfig.commentPosition + 1, respData.getObj());
            adapter.notifyDataSetChanged();
        } else if (m == 2532) {
            // Removes the comment at the commentPosition that deleteComment stored before sending
            // the request.
            records.get(commentConfig.circlePosition).getPostlist().remove(commentConfig.commentPosition);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void respFail(int m, String errorMsg) {
        super.respFail(m, errorMsg);
        if (m == 2550) {
            // A failed load-more rolls the page back, so 3 becomes 2 and the next load-more asks
            // for page 3 again. A failed refresh only ends the refresh and leaves pageNum at 1.
            if (loadMode == 0) {
                refreshView.stopRefresh();
            } else {
                pageNum--;
                refreshView.stopLoadMore();
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED) {
            //发布动态成功返回
            if (requestCode == 11012) {
                refreshData();
            }
        }
    }

    @Event(value = R.id.viewSendIv)
    private void onSendIvClick(View view) {
        // Empty input is rejected with a toast. Otherwise the comment is sent with the current
        // commentConfig, and the box is closed, which also clears the text.
        String content = commentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast("评论内容不能为空...");
            return;
        }
        sendComment(content, commentConfig);
        showEditTextBody(View.GONE, commentConfig);

    }

    /**
     * 显示评论框软件盘
     */
    public void showEditTextBody(int visibility, CommentConfig commentConfig) {
        // The config is stored first so that the layout listener and later comment responses see
        // it. With a null config the box still changes visibility, but nothing is measured.
        this.commentConfig = commentConfig;
        editBodyLayout.setVisibility(visibility);
        updateCommentPosition(commentConfig);

        // isCommentInputShown is set before the keyboard opens, so the layout pass caused by the
        // keyboard scrolls the list. A visibility other than VISIBLE or GONE changes only the
        // layout.
        if (View.VISIBLE == visibility) {
            isCommentInputShown = true;
            // 弹出输入键盘
            commentEdit.requestFocus();
            AppManager.toggleKeyboard(this);
        } else if (View.GONE == visibility) {
            isCommentInputShown = false;
            commentEdit.setText("");
            AppManager.hideKeyboardFromActivity(this);
        }
    }

    /**
     * 更新评论的位置
     */
    private void updateCommentPosition(CommentConfig commentConfig) {
        // Measures the selected record's height on screen into circleItemHeight. For a reply, it
        // also stores the distance from the target comment to the record's bottom in replyOffset,
        // and computeListOffset later combines the two.
        if (commentConfig == null) {
            return;
        }
        View selectCircleItem;
        //定位评论区域
        int headViewCount = 1;
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        // getChildAt takes an index among the attached children, so the adapter position (record
        // plus one for the header) is shifted by the first visible position: record 4 with first
        // visible 3 gives child 2. An off-screen record gives null and leaves the earlier height
        // in place.
        selectCircleItem = recyclerView.getChildAt(commentConfig.circlePosition + headViewCount - firstPosition);
        if (selectCircleItem != null) {
            circleItemHeight = selectCircleItem.getHeight();
            //headview是可见的时候，并且可见position不等于0时，要加上一个headview的高度和上分割线的高度
            if (headViewCount > 0 && firstPosition < headViewCount && commentConfig.circlePosition == 0) {
                // Because headViewCount is 1, this loop adds only the header child's height, and
                // only while the header is on screen.
                for (int index = firstPosition; index < headViewCount; index++) {
                    circleItemHeight += recyclerView.getChildAt(index).getHeight();
                }
            }
        }

        if (commentConfig.commentType == CommentConfig.Type.REPLY && selectCircleItem != null) {
            //定位评论item的位置
            CommentListView commentLv = (CommentListView) selectCircleItem.findViewById(R.id.commentList);
            if (commentLv != null) {
                //找到要回复的评论view,计算出该view距离所属动态底部的距离
                View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                if (selectCommentItem != null) {
                    //选择的commentItem距选择的CiecleItem底部的距离
                    replyOffset = 0;
                    View parentView = selectCommentItem;
                    do {
                        int subItemBottom = parentView.getBottom();
                        parentView = (View) parentView.getParent();
                        if (parentView != null) {
                            replyOffset += (parentView.getHeight() - subItemBottom);
                        }
                    } while (parentView != null && parentView != selectCircleItem);
                }
            }
        }
    }

    /**
     * 点赞
     */
    public void addFavort(int circlePosition) {
        // Sends only the record's theme id; the 2520 response branch in respSuccess is empty, so
        // the list is not updated from it.
        Map<String, Object> map = new HashMap<>();
        map.put("m", "2520");
        map.put("themeid", records.get(circlePosition).getThemeid());
        doPost(ServerUrls.plugUrl, map, 2520);
    }

    /**
     * 删除点赞
     */
    public void deleteFavort(int circlePosition, String favorId) {
        Map<String, Object> map = new HashMap<>();
        map.put("m", "2521");
        map.put("themeid", records.get(circlePosition).getThemeid());
        doPost(ServerUrls.plugUrl, map, 2521);
    }

    /**
     * 评论
     */
    private void sendComment(String content, CommentConfig config) {
        // PUBLIC is sent as a comment on the record; any other type is sent as a reply that
        // carries config.replyid as postid.
        if (config.commentType == CommentConfig.Type.PUBLIC) {
            Map<String, Object> map = new HashMap<>();
            map.put("m", "2530");
            map.put("themeid", records.get(config.circlePosition).getThemeid());
            map.put("txt", content);
            doPost(ServerUrls.plugUrl, map, 2530);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("m", "2531");
            map.put("themeid", records.get(config.circlePosition).getThemeid());
            map.put("txt", content);
            map.put("postid", config.replyid);
            doPost(ServerUrls.plugUrl, map, 2531);
        }
    }

    /**
     * 删除评论
     */
    public void deleteComment(CommentConfig commentConfig, String commentId) {
        // The config is stored so that the 2532 response removes the comment at its
        // commentPosition.
        this.commentConfig = commentConfig;
        Map<String, Object> map = new HashMap<>();
        map.put("m", "2532");
        map.put("postid", commentId);
        doPost(ServerUrls.plugUrl, map, 2532);
    }
}
