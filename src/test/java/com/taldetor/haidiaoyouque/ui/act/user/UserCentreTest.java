/*
 * Robolectric tests for the mine tab and the user-centre screens it opens: the profile feed with
 * likes, comments and posts, the wallet with withdrawals and bait conversion, welfare, aptitude,
 * partner application, ranking, tasks and invites. Each test logs in, opens screens from the tab
 * through open and waitFor, and checks both the views and the rows in `backend.db` that the
 * actions change. Lists are read through row, which scrolls and lets the clock run until the row
 * is laid out. Failed loads come from pointing the server URLs at a closed local port, and the
 * page asked for after `backend.pointApp()` must be the one that failed.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import static com.taldetor.haidiaoyouque.AppTestSupport.tap;
import static com.taldetor.haidiaoyouque.AppTestSupport.awaitStarted;
import static com.taldetor.haidiaoyouque.AppTestSupport.awaitToast;
import static com.taldetor.haidiaoyouque.AppTestSupport.launch;
import static com.taldetor.haidiaoyouque.AppTestSupport.login;
import static com.taldetor.haidiaoyouque.AppTestSupport.nextStarted;
import static com.taldetor.haidiaoyouque.AppTestSupport.toast;
import static com.taldetor.haidiaoyouque.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.taldetor.haidiaoyouque.AppTestSupport;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.act.LoginActivity;
import com.taldetor.haidiaoyouque.ui.act.MainActivity;
import com.taldetor.haidiaoyouque.ui.act.ShoppingCartActivity;
import com.taldetor.haidiaoyouque.ui.act.UserInfoActivity;
import com.taldetor.haidiaoyouque.ui.act.WebActivity;
import com.taldetor.haidiaoyouque.ui.fragment.MineFragment;
import com.taldetor.haidiaoyouque.ui.fragment.NearRankPagerFragment;
import com.taldetor.haidiaoyouque.ui.fragment.RankPagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;

/** The mine tab and the user-centre screens it opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends AppTestSupport {

    /**
     * Unlike the match tests' helper, this one searches any view rather than an activity.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View win(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Clicks the fifth tab and waits for a MineFragment to exist. The one-slot array lets the
     * lambda hand its view out; the result is null if the wait runs out.
     */
    private static View mineTab(MainActivity main) {
        main.findViewById(R.id.btn_five).performClick();
        View[] v = new View[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof MineFragment) v[0] = f.getView();
            return v[0] != null;
        });
        return v[0];
    }

    /** waitFor with the clock running (layout passes, the location client's delayed answer). */
    private static boolean ticking(BooleanSupplier condition) {
        return waitFor(() -> {
            AppTestSupport.idleFor(50);
            return condition.getAsBoolean();
        });
    }

    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.recycler_view);
    }

    /** The view of row k of a list, once laid out. */
    private static View row(RecyclerView list, int k) {
        View[] v = new View[1];
        // Scrolling first gives a row that is off screen a holder. The clock then has to run for
        // the layout pass.
        list.scrollToPosition(k);
        ticking(() -> {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(k);
            return (v[0] = h == null ? null : h.itemView) != null;
        });
        return v[0];
    }

    /**
     * Depth-first search for an exact text match; buttons match too, since they are TextViews.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    /**
     * Waits for a dialog that is showing, then clicks the option with that text. It fails with an
     * exception if no such option exists.
     */
    private static void inDialog(String text) {
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    /** Opens a feed row's popup, clicks action 0 (like) or 1 (comment) and returns its label. */
    private static String sns(RecyclerView list, int k, int action) {
        row(list, k).findViewById(R.id.snsBtn).performClick();
        TextView b = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(action == 0 ? R.id.digBtn : R.id.commentBtn);
        String label = b.getText().toString();
        b.performClick();
        return label;
    }

    private static ViewGroup comments(RecyclerView feed, int k) {
        return row(feed, k).findViewById(R.id.commentList);
    }

    /**
     * Reads theme 2's likes afresh from the backend on each call, so a waitFor can see the
     * server's change.
     */
    private List<Object> likes() {
        return backend.row("themes", "themeid", "2").getJSONArray("_likes");
    }

    /**
     * Clicks record k and returns the window of the detail screen it starts.
     */
    private static View detail(RecyclerView records, int k) {
        row(records, k).performClick();
        return win(launch(awaitStarted(WithdrawalRecordDetailActivity.class)));
    }

    private static void click(View root, int id) {
        tap(root.findViewById(id));
    }

    /**
     * Unlike the match tests' version, this one waits for the toast to appear.
     */
    private static String clickForToast(View root, int id) {
        ShadowToast.reset();
        click(root, id);
        return awaitToast();
    }

    private static Intent open(View root, int id, Class<? extends Activity> cls) {
        while (nextStarted() != null) { }
        click(root, id);
        return awaitStarted(cls);
    }

    @Test
    public void mineTabShowsTheUserOpensEachEntryAndLogsOut() throws Exception {
        MainActivity main = login();
        View mine = mineTab(main);
        assertTrue(waitFor(() -> text(mine, R.id.tv_nickname).equals("钓鱼达人")));
        // The ids and screens arrays are paired by index, so an entry added to one needs its
        // screen at the same place in the other.
        assertEquals("12", text(mine, R.id.tv_vip_level));

        assertEquals("1", open(mine, R.id.btn_usercenter, UserCenterActivity.class).getStringExtra("userid"));
        int[] ids = {R.id.tv_setting, R.id.ll_member_privilege, R.id.ll_aptitude_apply, R.id.ll_my_wallet,
                R.id.ll_my_orders, R.id.ll_my_profit, R.id.ll_my_shoppingcart, R.id.ll_tea_tree, R.id.tv_ranking,
                R.id.ll_match_activity, R.id.ll_zixun, R.id.rl_task_center, R.id.rl_doubt_answer, R.id.rl_partner_apply};
        Class<?>[] screens = {UserInfoActivity.class, YaoyueActivity.class, AptitudeListActivity.class,
                MyWalletActivity.class, CrowdOrdersActivity.class, MyWelfareActivity.class, ShoppingCartActivity.class,
                TeaTreeActivity.class, RankingActivity.class, MatchActActivity.class, InformationActivity.class,
                TaskCenterActivity.class, DoubtAnswerActivity.class, PartnerApplyActivity.class};
        for (int k = 0; k < ids.length; k++)
            open(mine, ids[k], screens[k].asSubclass(Activity.class));
        open(mine, R.id.ll_about_us, WebActivity.class);
        click(mine, R.id.ll_examination);
        assertEquals("功能暂未开放", toast());

        // Logging out opens the login screen, finishes the main activity and clears the saved
        // password.
        open(mine, R.id.btnExit, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("", HaidiaoyouqueApp.getInstance().getPassword());
    }

    @Test
    public void userCentreFeedTakesLikesCommentsRepliesDeletesAndNewPosts() throws Exception {
        View mine = mineTab(login());
        UserCenterActivity uc = launch(open(mine, R.id.btn_usercenter, UserCenterActivity.class));
        RecyclerView list = uc.findViewById(R.id.recycler_view);
        // Row 0 is the profile header and row 1 is theme 2, the newest post.
        assertTrue(waitFor(() -> text(list, R.id.tv_username).equals("钓鱼达人")));
        assertEquals("新竿到手，周末试竿", text(row(list, 1), R.id.tv_content));

        // The same button reads "赞" to like and "取消" to undo, so the second press removes the
        // user's like.
        assertEquals("赞", sns(list, 1, 0));
        assertTrue(waitFor(() -> likes().contains("1")));
        assertEquals("钓鱼达人", text(row(list, 1), R.id.favortListTv));
        TextView likers = row(list, 1).findViewById(R.id.favortListTv);   // a press on a name that a scroll cancels
        likers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        likers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        // A selection start of -1 means the cancelled press left nothing selected in the names.
        assertEquals(-1, Selection.getSelectionStart(likers.getText()));
        assertEquals("取消", sns(list, 1, 0));
        assertTrue(waitFor(() -> likes().isEmpty()));

        sns(list, 1, 1);
        ((EditText) uc.findViewById(R.id.circleEt)).setText("好竿");
        click(win(uc), R.id.viewSendIv);
        assertTrue(waitFor(() -> find(row(list, 1), "钓鱼达人: 好竿") != null));

        // a tap on someone else's comment answers it; the answer goes right after it
        comments(list, 2).getChildAt(0).performClick();
        ((EditText) uc.findViewById(R.id.circleEt)).setText("客气");
        click(win(uc), R.id.viewSendIv);
        // The reply is inserted right after the comment it answers, making three comments.
        assertTrue(waitFor(() -> comments(list, 2).getChildCount() == 3));
        View answer = comments(list, 2).getChildAt(1);
        assertEquals("钓鱼达人回复江边老王: 客气", ((TextView) answer).getText().toString());
        // a tap on one's own comment offers to delete it
        answer.performClick();
        inDialog("删除");
        assertTrue(waitFor(() -> comments(list, 2).getChildCount() == 2));

        // Deleting theme 2 moves the next theme up to row 1, leaves three rows and removes the
        // theme on the server.
        row(list, 1).findViewById(R.id.tv_delete).performClick();
        inDialog("确定");
        assertTrue(waitFor(() -> "今天西湖边钓了一条大鲤鱼".equals(text(row(list, 1), R.id.tv_content))
                && list.getAdapter().getItemCount() == 3));
        assertEquals(null, backend.row("themes", "themeid", "2"));

        Intent post = open(list, R.id.rl_send_myrecord, UserSendRecordActivity.class);
        UserSendRecordActivity send = launch(post);
        ((EditText) send.findViewById(R.id.et_content)).setText("夜钓归来");
        click(win(send), R.id.btn_submit);
        assertTrue(waitFor(send::isFinishing));
        assertEquals("发布成功", toast());
        // The result is handed back by hand; the centre then reloads and shows the new post at the
        // top.
        shadowOf(uc).receiveResult(post, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        assertTrue(waitFor(() -> "夜钓归来".equals(text(row(list, 1), R.id.tv_content))));
    }

    @Test
    public void walletWithdrawsConvertsBaitAndListsRecords() throws Exception {
        MyWalletActivity wallet = launch(open(mineTab(login()), R.id.ll_my_wallet, MyWalletActivity.class));
        View w = win(wallet);
        assertEquals("1000.5", text(w, R.id.tv_rmb));
        assertEquals("30", text(w, R.id.tv_bait));
        int[] entries = {R.id.rl_balance_withdrawal, R.id.rl_withdrawal};
        // Type 0 withdraws 100 from the balance of 1000.5; type 1 withdraws 50 from the 120
        // available for withdrawal. The stored salary left is 120 - 50 = 70.
        for (int type = 0; type < 2; type++) {
            WithdrawalActivity out = launch(open(w, entries[type], WithdrawalActivity.class));
            assertEquals(type == 0 ? "可提现：1000.5" : "可提现：120", text(win(out), R.id.tv_rmb));
            ((EditText) out.findViewById(R.id.et_rmb)).setText(type == 0 ? "100" : "50");
            click(win(out), R.id.btn_confirm);
            assertTrue(waitFor(out::isFinishing));
        }
        assertEquals(70, backend.row("users", "userid", "1").getDoubleValue("salaryrmb"), 0.001);

        RecyclerView list = launch(open(w, R.id.rl_withdrawal_record, WithdrawalRecordActivity.class)).findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 4));
        // Row 0 is the newest record, the withdrawal of 50.
        assertEquals("50.0", text(row(list, 0), R.id.tv_rmb));
        View d = detail(list, 0);
        assertTrue(waitFor(() -> text(d, R.id.tv_status).equals("提交申请")));
        // a payout that failed marks its last step, the one that failed
        View failed = detail(list, 2);
        assertTrue(waitFor(() -> text(failed, R.id.tv_status).equals("到账失败")));
        assertEquals("审核", text(failed, R.id.tv_tip_2));
        assertEquals("到账失败", text(failed, R.id.tv_tip_4));

        Intent toBait = open(w, R.id.rl_bait, Bait2BalanceActivity.class);
        Bait2BalanceActivity bait = launch(toBait);
        View b = win(bait);
        assertTrue(waitFor(() -> text(b, R.id.tv_remark1).equals("10渔贝绩效 = 1.5元")));
        // Three taps take all 30 bait, at 1.5 per 10, which is 4.5. The balance after the earlier
        // withdrawal of 100 was 900.5, so it becomes 905.0.
        for (int i = 0; i < 3; i++) click(b, R.id.iv_add);
        ((CheckBox) bait.findViewById(R.id.cb_xieyi)).setChecked(true);
        click(b, R.id.btn_confirm);
        assertTrue(waitFor(bait::isFinishing));
        shadowOf(wallet).receiveResult(toBait, shadowOf(bait).getResultCode(), null);
        assertTrue(waitFor(() -> text(w, R.id.tv_bait).equals("0")));
        assertEquals("905.0", text(w, R.id.tv_rmb));

        RecyclerView account = launch(open(w, R.id.rl_detailed, IntegralRecordActivity.class)).findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> "渔贝绩效转余额".equals(text(row(account, 0), R.id.tv_from))));
        assertEquals("余额：905", text(row(account, 0), R.id.tv_rmb_total));
    }

    @Test
    public void welfareListsPropsAndCertificatesShowTheUsers() throws Exception {
        backend.row("users", "userid", "1").put("gradecertificate", 2);
        View mine = mineTab(login());
        View w = win(launch(open(mine, R.id.ll_my_profit, MyWelfareActivity.class)));
        assertTrue(waitFor(() -> text(w, R.id.tv_daoju).equals("2")));
        assertEquals("5000", text(w, R.id.tv_integral));
        assertEquals("8.5", text(w, R.id.tv_task_bi));
        // This task record's time is later than the others, so it comes first in its list. Its
        // negative amount of -3 is shown in green.
        backend.db.getJSONArray("records").add(new JSONObject().fluentPut("_id", "9").fluentPut("_userid", "1")
                .fluentPut("_kind", "1781").fluentPut("typename", "任务支出").fluentPut("rmb", 0).fluentPut("taskrmb", -3).fluentPut("_ctime", 4102444800000L));
        RecyclerView taskBi = launch(open(w, R.id.rl_task_bi, IntegralRecordActivity.class)).findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> "-3".equals(text(row(taskBi, 0), R.id.tv_rmb))));
        assertEquals(taskBi.getResources().getColor(R.color.text_green), ((TextView) row(taskBi, 0).findViewById(R.id.tv_rmb)).getCurrentTextColor());
        RecyclerView props = launch(open(w, R.id.rl_prop, PropListActivity.class)).findViewById(R.id.recycler_view);
        assertEquals("倍率道具", text(row(props, 0), R.id.tv_type));
        assertEquals("2", text(row(props, 1), R.id.tv_num));

        View a = win(launch(open(mine, R.id.ll_aptitude_apply, AptitudeListActivity.class)));
        assertEquals("裁判资格证(已获得)", text(a, R.id.tv_has_aptitude));
        click(a, R.id.iv_apply);
        assertEquals("功能暂未开放", toast());
    }

    @Test
    public void partnerApplicationIsSubmittedAndShown() throws Exception {
        MainActivity main = login();
        View mine = mineTab(main);
        PartnerApplyActivity apply = launch(open(mine, R.id.rl_partner_apply, PartnerApplyActivity.class));
        // the partner of the place found (none: location fails here) and the page's picture
        assertTrue(ticking(() -> ((ImageView) apply.findViewById(R.id.iv_img)).getDrawable() != null));
        PartnerApplySubmitActivity submit = launch(open(win(apply), R.id.btn_apply, PartnerApplySubmitActivity.class));
        View f = win(submit);
        ((EditText) f.findViewById(R.id.et_company_name)).setText("西湖渔乐");
        ((EditText) f.findViewById(R.id.et_name)).setText("张三");
        ((EditText) f.findViewById(R.id.et_mobile)).setText("13800000001");
        click(f, R.id.tv_sheng_name);
        // Confirming the area dialog as it stands gives 浙江省杭州市西湖区, which is stored as area id
        // 330106.
        inDialog("确定");
        assertEquals("浙江省杭州市西湖区", text(f, R.id.tv_sheng_name));
        click(f, R.id.btn_apply);
        assertTrue(waitFor(submit::isFinishing));
        assertEquals("申请成功", toast());
        assertEquals("1", backend.row("partners", "_areaid", "330106").getString("_userid"));

        // shown again, the tab asks for the profile anew
        main.findViewById(R.id.btn_first).performClick();
        main.findViewById(R.id.btn_five).performClick();
        assertTrue(waitFor(() -> HaidiaoyouqueApp.getInstance().getUserInfo().getIssmallcompanyid() != 0));
        View again = win(launch(open(mine, R.id.rl_partner_apply, PartnerApplyActivity.class)));
        assertEquals("您已经是合伙人了", text(again, R.id.btn_apply));
    }

    @Test
    public void rankingAndTaskCentreListTheirPages() throws Exception {
        View mine = mineTab(login());
        RankingActivity ranking = launch(open(mine, R.id.tv_ranking, RankingActivity.class));
        List<Fragment> pages = ranking.getSupportFragmentManager().getFragments();
        RecyclerView bags = list(((RankPagerFragment) pages.get(0)).redPacketFragment);
        // The ranking's first page is the red-packet list in the first pager fragment.
        assertTrue(ticking(() -> text(row(bags, 0), R.id.name).equals("江边老王")));
        assertEquals("12.5", text(row(bags, 0), R.id.tv_origin_rmb));
        refreshUnanswered(bags);
        click(win(ranking), R.id.btn_near);
        RecyclerView close = list(((NearRankPagerFragment) pages.get(1)).taskCoinFragment);
        assertTrue(ticking(() -> close.getAdapter().getItemCount() >= 2));
        // Nearby rows show a distance in km; tapping one opens that user's centre, here user 2.
        assertTrue(text(row(close, 0), R.id.tv_distance).endsWith("km"));
        row(close, 0).performClick();
        assertEquals("2", awaitStarted(UserCenterActivity.class).getStringExtra("userid"));
        refreshUnanswered(close);

        TaskCenterActivity tasks = launch(open(mine, R.id.rl_task_center, TaskCenterActivity.class));
        List<Fragment> tabs = tasks.getSupportFragmentManager().getFragments();
        // The three task tabs are pending, done and expired, in fragment order.
        RecyclerView pending = list(tabs.get(0));
        assertTrue(ticking(() -> "本周购买任意项目".equals(text(row(pending, 1), R.id.tv_nickname))));
        assertTrue(ticking(() -> "已完成".equals(text(row(list(tabs.get(1)), 0), R.id.tv_status))));
        assertTrue(ticking(() -> "已过期".equals(text(row(list(tabs.get(2)), 0), R.id.tv_status))));
        assertEquals("绩效 (10渔贝)", text(row(list(tabs.get(2)), 0), R.id.tv_value));
        refreshUnanswered(pending);
    }

    /** Ten more rows like the given one, older, so that its list has a second page. */
    private void older(String table, String key, String id) {
        for (int i = 0; i < 10; i++) {
            // Each copy gets a new id so rows stay distinct, and a small time so it sorts after
            // the real rows and lands on page two.
            JSONObject r = (JSONObject) backend.row(table, key, id).clone();
            r.put(key, "x" + i);
            r.put("_ctime", 1000L + i);
            backend.db.getJSONArray(table).add(r);
        }
    }

    /** Loads more with the server unreachable, then again: the page that failed comes, up to all rows. */
    private void loadMoreAfterAFailure(Activity a, int all) {
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter();
        XRefreshView refresh = a.findViewById(R.id.xrefreshview);
        // The first page holds 10 rows; only then does loading more ask for page two.
        assertTrue(waitFor(() -> adapter.getAdapterItemCount() == 10));
        // Both URLs are closed, since some lists are served through the login URL and not the plug
        // URL.
        ServerUrls.plugUrl = ServerUrls.loginUrl = "http://127.0.0.1:1/";
        ShadowToast.reset();
        refresh.startLoadMore();
        assertTrue(ticking(() -> "连接服务器失败，请检查您的网络".equals(toast())));
        backend.pointApp();
        refresh.startLoadMore();
        // all is the table's original rows for that list plus the ten copies.
        assertTrue(ticking(() -> adapter.getAdapterItemCount() == all));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        older("newschools", "studyid", "1");
        older("themes", "themeid", "1");
        older("records", "_id", "1");
        older("withdrawals", "withdrawid", "1");
        older("tasks", "_id", "1");
        login();
        loadMoreAfterAFailure(launch(DoubtAnswerActivity.class), 13);
        loadMoreAfterAFailure(launch(new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class).putExtra("userid", "1")), 12);
        // 12: the login's daily bonus is a record too
        loadMoreAfterAFailure(launch(new Intent(RuntimeEnvironment.getApplication(), IntegralRecordActivity.class).putExtra("m", "1780")), 12);
        loadMoreAfterAFailure(launch(WithdrawalRecordActivity.class), 12);
        loadMoreAfterAFailure(launch(TaskCenterActivity.class), 12);   // its first tab's list
    }

    @Test
    public void inviteShowsTheQrCodeAndSharesTheInviteCode() throws Exception {
        // before the profile is in there is nothing to share
        OnekeyShare before = OnekeyShare.lastShown();
        click(win(launch(YaoyueActivity.class)), R.id.btn_shared);
        assertSame(before, OnekeyShare.lastShown());
        YaoyueActivity invite = launch(open(mineTab(login()), R.id.ll_member_privilege, YaoyueActivity.class));
        Bitmap qr = ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.qr_code)).getDrawable()).getBitmap();
        int w = qr.getWidth(), h = qr.getHeight();
        int[] px = new int[w * h];
        qr.getPixels(px, 0, w, 0, 0, w, h);
        // Transparent pixels are made white, so the decoder sees a light background around the
        // dark modules.
        for (int i = 0; i < px.length; i++) px[i] |= Color.alpha(px[i]) == 0 ? Color.WHITE : 0;
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)));
        assertEquals("qrcode/1.png", new QRCodeReader().decode(image).getText());

        click(win(invite), R.id.btn_shared);
        Platform.ShareParams shared = OnekeyShare.lastShown().getShareParams();
        assertEquals("注册即送红包【邀请码：HD100001】", shared.getText());
        // The shared image path must point to a file that was really written.
        assertTrue(new File(shared.getImagePath()).length() > 0);
    }

    @Test
    public void withdrawalAndBaitChecksAndRefusalsAreShown() throws Exception {
        View w = win(launch(open(mineTab(login()), R.id.ll_my_wallet, MyWalletActivity.class)));
        WithdrawalActivity out = launch(open(w, R.id.rl_withdrawal, WithdrawalActivity.class));
        ((EditText) out.findViewById(R.id.et_cardno)).setText("12");
        // The checks run in order: amount missing, amount over the 120 available, then the card
        // number "12".
        String[][] cases = {{"", "请输入提现金额"}, {"120.5", "可提现金额不足"}, {"10", "银行卡号错误"}};
        for (String[] c : cases) {
            ((EditText) out.findViewById(R.id.et_rmb)).setText(c[0]);
            assertEquals(c[1], clickForToast(win(out), R.id.btn_confirm));
        }
        // the bait the phone counts is gone on the server, which says so
        backend.row("users", "userid", "1").put("baitnum", 0);
        Bait2BalanceActivity bait = launch(open(w, R.id.rl_bait, Bait2BalanceActivity.class));
        // The agreement box is checked before the count, so the server is not asked until the box
        // is ticked.
        assertEquals("请先同意《同意成为平台兼职业务员》", clickForToast(win(bait), R.id.btn_confirm));
        ((CheckBox) bait.findViewById(R.id.cb_xieyi)).setChecked(true);
        assertEquals("渔贝绩效数量不足", clickForToast(win(bait), R.id.btn_confirm));
    }
}
