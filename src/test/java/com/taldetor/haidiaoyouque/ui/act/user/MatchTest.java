/*
 * Robolectric tests that drive the match screens through their views: the carousel on the main
 * activity's second tab, the events screen, match detail, the signup form with its area wheels,
 * type dialog, gift list and package picker, the pay-type choice and the entry detail. Cases are
 * set up by editing rows in `backend.db` before or between steps, and results are checked both on
 * screen and in those rows. The helper open drains the queue of started intents, clicks a view and
 * returns the intent it started, which launch then turns into a live activity. Activity results
 * are never passed on by Robolectric, so back hands each callee's result to its caller by hand.
 * Pointing `ServerUrls.plugUrl` at a closed local port makes requests fail, and
 * `backend.pointApp()` is called before later steps that must reach the backend again.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import static com.taldetor.haidiaoyouque.AppTestSupport.tap;
import static com.taldetor.haidiaoyouque.AppTestSupport.awaitStarted;
import static com.taldetor.haidiaoyouque.AppTestSupport.idleFor;
import static com.taldetor.haidiaoyouque.AppTestSupport.launch;
import static com.taldetor.haidiaoyouque.AppTestSupport.login;
import static com.taldetor.haidiaoyouque.AppTestSupport.text;
import static com.taldetor.haidiaoyouque.AppTestSupport.toast;
import static com.taldetor.haidiaoyouque.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.andview.refreshview.XRefreshView;
import com.daimajia.slider.library.SliderLayout;
import com.taldetor.haidiaoyouque.AppTestSupport;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.act.ChosePaytypeActivity;
import com.taldetor.haidiaoyouque.ui.act.MainActivity;
import com.taldetor.haidiaoyouque.ui.dialog.MatchTypeDialog;
import com.taldetor.haidiaoyouque.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;


/** Matches tab and events, match detail, signup with region, type, gifts and pay, the entry. */
@RunWith(RobolectricTestRunner.class)
public class MatchTest extends AppTestSupport {

    /**
     * Tests run in one JVM, so the WeChat-installed flag that alipayAndWechatEndUnpaid turns on
     * must be turned off again, or later tests would take the WeChat path.
     */
    @After
    public void tearDown() {
        WXAPIFactory.setWXAppInstalledForTest(false);
    }

    /**
     * Slide 0 is match 1 with no entry, so its button starts the signup form with gameid 1. Slide
     * 1 is match 2 with entry 1, so its button reads "报名详情" and opens the entry by gameenterid
     * instead.
     */
    @Test
    public void theTabAndTheEventsActOnTheMatchShown() {
        MainActivity main = login();
        View tab = matchTab(main);
        show(tab, 0);
        assertEquals("1", open(tab, R.id.btn_match_signup, MatchSignupActivity.class).getStringExtra("gameid"));
        show(tab, 1);
        assertEquals("报名详情", ((TextView) tab.findViewById(R.id.btn_match_signup)).getText().toString());
        assertEquals("1", open(tab, R.id.btn_match_signup, MatchSignupDetailActivity.class).getStringExtra("gameenterid"));
        assertEquals("2", open(tab, R.id.btn_match_detail, MatchDetailActivity.class).getStringExtra("gameid"));

        main.findViewById(R.id.btn_five).performClick();
        // Runs the pending tab switch at once, so the mine fragment's view exists before
        // root(main) is searched for the events entry.
        main.getSupportFragmentManager().executePendingTransactions();
        MatchActActivity events = launch(open(root(main), R.id.ll_match_activity, MatchActActivity.class));
        assertTrue(waitFor(() -> "立即报名".equals(text(events, R.id.btn_match_signup))));
        show(root(events), 1);
        assertEquals("2", open(root(events), R.id.btn_match_detail, MatchDetailActivity.class).getStringExtra("gameid"));
        assertEquals("1", open(root(events), R.id.btn_match_signup, MatchSignupDetailActivity.class).getStringExtra("gameenterid"));

        // an event sent without its entry id reads as not signed up, as a click takes it
        backend.row("signups", "gameenterid", "1").remove("gameenterid");
        // Built with a controller rather than launch, so the same screen can later be paused and
        // resumed to make it load again.
        ActivityController<MatchActActivity> c = Robolectric.buildActivity(MatchActActivity.class,
                open(root(main), R.id.ll_match_activity, MatchActActivity.class)).setup();
        View again = root(c.get());
        // The button reads "立即报名" both before loading and after, since the entry id is stripped,
        // so the test waits for a slide to appear instead.
        assertTrue(waitFor(() -> ((SliderLayout) again.findViewById(R.id.slider_layout)).getCurrentSlider() != null));
        show(again, 1);
        assertEquals("立即报名", text(c.get(), R.id.btn_match_signup));
        // With no entry id, the click opens the signup form for match 2 and not the entry detail.
        assertEquals("2", open(again, R.id.btn_match_signup, MatchSignupActivity.class).getStringExtra("gameid"));

        // back on the screen with the server unreachable, no events show and the buttons do nothing
        ServerUrls.plugUrl = "http://127.0.0.1:1/PlugServlet";
        // Cleared so that the wait below sees the new failure toast and not an older one.
        ShadowToast.reset();
        // The resume reloads the events, and this time the request goes to the closed port.
        c.pause().resume();
        assertTrue(waitFor(() -> "连接服务器失败，请检查您的网络".equals(toast())));
        // Later requests reach the backend again; the two clicks still start nothing, because no
        // events were loaded.
        backend.pointApp();
        click(again, R.id.btn_match_signup);
        click(again, R.id.btn_match_detail);
        assertNull(AppTestSupport.nextStarted());

        // an entry without its id reads as none, on load and when swiped to
        backend.db.getJSONArray("signups").add(new JSONObject().fluentPut("_userid", "1").fluentPut("_gameid", "1").fluentPut("_paid", true));
        // Clearing the label on slide 0 proves that the reload triggered by re-selecting the tab
        // writes it again.
        show(tab, 0);
        ((TextView) tab.findViewById(R.id.btn_match_signup)).setText("");
        main.findViewById(R.id.btn_second).performClick();
        assertTrue(waitFor(() -> "立即报名".equals(text(main, R.id.btn_match_signup))));
        // Swiping away and back runs the path that sets the label when a slide is selected,
        // separate from the path that runs on load.
        show(tab, 1);
        show(tab, 0);
        assertEquals("立即报名", text(main, R.id.btn_match_signup));
    }

    /**
     * The dates are formatted by day with the default time zone, the same one the screen uses.
     * Slide 1 of the detail's own carousel is the second picture, and the description reaches the
     * WebView through loadDataWithBaseURL.
     */
    @Test
    public void theDetailShowsTheMatchAndOpensSignupOrTheEntry() {
        View tab = matchTab(login());
        show(tab, 0);
        MatchDetailActivity d = launch(open(tab, R.id.btn_match_detail, MatchDetailActivity.class));
        assertTrue(waitFor(() -> "西湖杯路亚邀请赛".equals(text(d, R.id.tv_name))));
        assertEquals("￥50000", text(d, R.id.tv_total_rmb));
        assertEquals(day(4070822400000L), text(d, R.id.tv_time1));
        assertEquals(day(4070908800000L), text(d, R.id.tv_time2));
        show(root(d), 1);
        assertEquals("game/1b.png", ((SliderLayout) d.findViewById(R.id.slider_layout)).getCurrentSlider().getUrl());
        assertTrue(shadowOf((WebView) d.findViewById(R.id.mywebview)).getLastLoadDataWithBaseURL().data.contains("西湖杯路亚邀请赛，欢迎报名。"));
        assertEquals("立即报名", text(d, R.id.btn_match_signup));
        assertEquals("1", open(root(d), R.id.btn_match_signup, MatchSignupActivity.class).getStringExtra("gameid"));

        // Match 2 already has entry 1, so the detail's button opens that entry.
        show(tab, 1);
        MatchDetailActivity entered = launch(open(tab, R.id.btn_match_detail, MatchDetailActivity.class));
        assertTrue(waitFor(() -> "报名详情".equals(text(entered, R.id.btn_match_signup))));
        assertEquals("1", open(root(entered), R.id.btn_match_signup, MatchSignupDetailActivity.class).getStringExtra("gameenterid"));

        // with no detail (the server unreachable) its buttons do nothing
        ServerUrls.plugUrl = "http://127.0.0.1:1/PlugServlet";
        ShadowToast.reset();
        // A detail screen that never got its data ignores taps on both the signup button and the
        // picture.
        MatchDetailActivity none = launch(open(tab, R.id.btn_match_detail, MatchDetailActivity.class));
        assertTrue(waitFor(() -> "连接服务器失败，请检查您的网络".equals(toast())));
        backend.pointApp();
        click(root(none), R.id.btn_match_signup);
        click(root(none), R.id.iv_zhengmingtu);
        assertNull(AppTestSupport.nextStarted());
    }

    /**
     * This is the whole path from detail to paid entry with the default balance pay type. The
     * price is 200 for the individual type with package 0, and the same 200 comes off the stored
     * balance.
     */
    @Test
    public void aSignupPaidFromTheBalanceCompletes() {
        View tab = matchTab(login());
        show(tab, 0);
        MatchDetailActivity detail = launch(open(tab, R.id.btn_match_detail, MatchDetailActivity.class));
        assertTrue(waitFor(() -> "立即报名".equals(text(detail, R.id.btn_match_signup))));
        MatchSignupActivity s = launch(open(root(detail), R.id.btn_match_signup, MatchSignupActivity.class));
        // Waiting for both labels makes sure the pay-type config and the match itself have loaded
        // before the form is used.
        assertTrue(waitFor(() -> "余额".equals(text(s, R.id.tv_pay_type_name)) && "西湖杯路亚邀请赛".equals(text(s, R.id.tv_name))));
        chooseArea(s);
        // Second row of each wheel; the stored area id for this choice is 350206, checked below.
        assertEquals("福建省厦门市湖里区", text(s, R.id.tv_area));
        chooseType(s, "个人赛");
        // The individual type asks for 1 of each gift, and that count travels to the gift list as
        // the "number" extra.
        assertEquals(1, chooseGift(s, 0, "L").getIntExtra("number", 0));
        assertEquals("基础礼包", text(s, R.id.tv_send));
        assertEquals("￥200.00", text(s, R.id.tv_rmb));
        // The underscore typed here does not reach the field. Underscores separate address, name
        // and mobile in the stored address, as the last assertions show.
        fill(s, "李四", "13900000000", "湖里大道_8号");
        assertEquals("湖里大道8号", text(s, R.id.et_address));
        // Read before confirming, so that the later check is a difference of exactly 200.
        double balance = backend.row("users", "userid", "1").getDoubleValue("nowrmb");
        click(root(s), R.id.btn_confirm);
        assertTrue(waitFor(() -> inDialog("报名成功！") != null));
        // Pressing confirm in the success dialog finishes the form; back then hands its result to
        // the detail, which reloads and shows the entry.
        inDialog("确认").performClick();
        assertTrue(s.isFinishing());
        back(detail, s);
        assertTrue(waitFor(() -> "报名详情".equals(text(detail, R.id.btn_match_signup))));
        JSONObject entry = backend.row("signups", "realname", "李四");
        assertEquals(true, entry.get("_paid"));
        assertEquals("350206", entry.getString("areaid"));
        // The format is gift name, count in brackets, then spec x quantity, with entries joined by
        // ";" as the next test shows.
        assertEquals("钓鱼帽(1): L x 1", entry.getString("selectextra"));
        assertEquals("湖里大道8号_李四_13900000000", entry.getString("address"));
        assertEquals(balance - 200, backend.row("users", "userid", "1").getDoubleValue("nowrmb"), 0.001);
    }

    /** PriceCalculator: a rate type asks ceil(rate) of each gift and costs rate × package; a fixed type costs type + package. */
    @Test
    public void thePriceFollowsTheTypeAndTheGiftCountsAreChecked() {
        // Worked case: the team type asks for 2 of each gift. So in package 1 a single 黑色 is
        // refused, and with 迷彩 added the bag has two. The third L tap is ignored because the hat
        // already has its 2, which is why the result reads "L x 2".
        MatchSignupActivity s = signupScreen();
        chooseType(s, "团体赛");
        Intent giftIntent = open(root(s), R.id.rl_chose_send, MatchChoseGiftActivity.class);
        assertEquals(2, giftIntent.getIntExtra("number", 0));
        MatchChoseGiftActivity g = launch(giftIntent);
        MatchPackageDetailActivity p = openPackage(g, 1);
        spec(p, "黑色");
        assertEquals("含有规格的赠品数量必需为：2", clickForToast(p, R.id.btn_confirm));
        for (String name : new String[]{"迷彩", "L", "L", "L"}) spec(p, name);
        click(root(p), R.id.btn_confirm);
        assertEquals("渔具包(2): 黑色 x 1;渔具包(2): 迷彩 x 1;钓鱼帽(3): L x 2",
                shadowOf(p).getResultIntent().getStringExtra("selectextra"));
        back(g, p);
        click(root(g), R.id.btn_confirm);
        back(s, g);
        assertEquals("豪华礼包", text(s, R.id.tv_send));
        // Under the fixed individual type, package 0 costs 200 and package 1 costs 300. Package 1
        // therefore adds 100 more than package 0.
        assertEquals("￥150.00", text(s, R.id.tv_rmb));

        chooseType(s, "个人赛");
        // Changing the type clears the chosen gift, because the number of each gift required
        // depends on the type.
        assertEquals("", text(s, R.id.tv_send));
        chooseGift(s, 1, "黑色", "L");
        assertEquals("￥300.00", text(s, R.id.tv_rmb));
    }

    @Test
    public void signupChecksItsInputAndShowsTheServersRefusal() {
        MatchSignupActivity s = signupScreen();
        assertEquals("请选择赛区", clickForToast(s, R.id.btn_confirm));
        assertEquals("请先选择参赛类型", clickForToast(s, R.id.rl_chose_send));
        chooseArea(s);
        assertEquals("请选择参赛类型", clickForToast(s, R.id.btn_confirm));
        chooseType(s, "个人赛");
        assertEquals("请选择赠品", clickForToast(s, R.id.btn_confirm));
        chooseGift(s, 0, "M");
        assertEquals("请输入姓名", clickForToast(s, R.id.btn_confirm));
        fill(s, "李四", "", "");
        assertEquals("请输入手机号", clickForToast(s, R.id.btn_confirm));
        fill(s, "李四", "13900000000", "");
        assertEquals("请输入收货地址", clickForToast(s, R.id.btn_confirm));
        fill(s, "李四", "13900000000", "湖里大道8号");
        // A balance of 10 is below the price of 200. The server refuses the signup and stores no
        // entry.
        backend.row("users", "userid", "1").put("nowrmb", 10.0);
        click(root(s), R.id.btn_confirm);
        assertTrue(waitFor(() -> "余额不足".equals(toast())));
        assertNull(backend.row("signups", "realname", "李四"));
    }

    /** The gift list's checks; a pull-down refresh ends on the reply and on a failure (request code 2720). */
    @Test
    public void theGiftListChecksTheChoiceAndEndsItsRefresh() {
        MatchSignupActivity s = signupScreen();
        chooseType(s, "个人赛");
        MatchChoseGiftActivity g = launch(open(root(s), R.id.rl_chose_send, MatchChoseGiftActivity.class));
        RecyclerView list = g.findViewById(R.id.recycler_view);
        // Row 1 being laid out means both packages are loaded.
        assertTrue(waitFor(() -> row(list, 1) != null));
        assertEquals("请选择赠品", clickForToast(g, R.id.btn_confirm));
        // Selecting a package without picking its specs gets past the first check but fails the
        // second one.
        row(list, 0).findViewById(R.id.iv_selected).performClick();
        assertEquals("请选择赠品规格", clickForToast(g, R.id.btn_confirm));

        XRefreshView refresh = g.findViewById(R.id.xrefreshview);
        refresh.startRefresh();
        // Advances the clock so the refresh's scheduled steps can run before its end is awaited.
        idleFor(600);
        assertTrue(waitFor(() -> !refresh.isRefreshing()));
        assertEquals(2, list.getAdapter().getItemCount());
        // With match 1 removed, the reload gets the server's "赛事不存在" error, and the refresh must
        // still stop.
        backend.db.getJSONArray("games").remove(backend.row("games", "gameid", "1"));
        refresh.startRefresh();
        idleFor(600);
        assertTrue(waitFor(() -> "赛事不存在".equals(toast())));
        assertFalse(refresh.isRefreshing());
    }

    /** Alipay's PayTask cannot reach its cloud and WeChat's stand-in answers cancelled: both entries stay unpaid. */
    @Test
    public void alipayAndWechatEndUnpaid() {
        // Turning both pay types on in the config makes Alipay the default shown on the form and
        // lets WeChat be chosen.
        JSONObject pays = backend.db.getJSONObject("config").getJSONObject("paytypes");
        pays.put("AliPa", 1);
        pays.put("WxPay", 1);
        View tab = matchTab(login());
        double balance = backend.row("users", "userid", "1").getDoubleValue("nowrmb");
        show(tab, 0);
        Intent signupIntent = open(tab, R.id.btn_match_signup, MatchSignupActivity.class);
        // Kept as a controller so the form can be resumed after the WeChat screen, as a return
        // from it would do.
        ActivityController<MatchSignupActivity> c = Robolectric.buildActivity(MatchSignupActivity.class, signupIntent).setup();
        MatchSignupActivity s = c.get();
        assertTrue(waitFor(() -> "支付宝".equals(text(s, R.id.tv_pay_type_name))));
        chooseArea(s);
        chooseType(s, "个人赛");
        chooseGift(s, 0, "M");
        fill(s, "王五", "13900000001", "湖里大道8号");
        idleFor(3000); // PayTask refuses as a repeat any call within 3 s of (emulated) boot
        ShadowToast.reset();
        click(root(s), R.id.btn_confirm);
        // Waits for any toast at all, since its text is empty and could not be matched.
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals("", toast()); // the code toasts Alipay's result text, empty when unpaid

        ChosePaytypeActivity pay = launch(open(root(s), R.id.rl_chose_paytype, ChosePaytypeActivity.class));
        ((RadioButton) pay.findViewById(R.id.weixin)).setChecked(true);
        click(root(pay), R.id.btn_confirm);
        back(s, pay);
        assertEquals("微信", text(s, R.id.tv_pay_type_name));
        // Without this flag the WeChat branch would not start the pay screen.
        WXAPIFactory.setWXAppInstalledForTest(true);
        click(root(s), R.id.btn_confirm);
        WXPayEntryActivity wx = launch(awaitStarted(WXPayEntryActivity.class));
        assertEquals("支付结果：支付取消", text(wx, R.id.message));
        // Resuming must not show the success dialog, since neither payment was made.
        c.pause().resume();
        assertNull(inDialog("报名成功！"));
        // One unpaid entry is created per attempt, two in all, and the balance is left as it was.
        assertEquals(2, backend.db.getJSONArray("signups").stream().map(o -> (JSONObject) o)
                .filter(e -> "王五".equals(e.getString("realname")) && !e.getBooleanValue("_paid")).count());
        assertEquals(balance, backend.row("users", "userid", "1").getDoubleValue("nowrmb"), 0.001);
    }

    @Test
    public void theEntryShowsWhatWasSignedUp() {
        View tab = matchTab(login());
        show(tab, 1);
        MatchSignupDetailActivity d = launch(open(tab, R.id.btn_match_signup, MatchSignupDetailActivity.class));
        assertTrue(waitFor(() -> "千岛湖夜钓大赛".equals(text(d, R.id.tv_match_name))));
        // The time is formatted with the default time zone, so the test builds the expected text
        // the same way.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1715040000000L)), text(d, R.id.tv_match_time));
        assertEquals("浙江省杭州市西湖区赛区", text(d, R.id.tv_match_area));
        assertEquals("个人赛", text(d, R.id.tv_match_type));
        assertEquals("夜钓礼包", text(d, R.id.tv_match_gift));
        assertEquals("张三", text(d, R.id.tv_name));
        assertEquals("13800000001", text(d, R.id.tv_mobile));
        assertEquals("文三路1号", text(d, R.id.tv_address));
        assertEquals("￥200", text(d, R.id.tv_rmb));

        ShadowToast.reset();
        // Without a gameenterid extra, the entry screen toasts and finishes at once.
        MatchSignupDetailActivity empty = launch(MatchSignupDetailActivity.class);
        assertEquals("gameenterid为空", toast());
        assertTrue(empty.isFinishing());
    }

    /**
     * Assumes the match tab is the second fragment in the manager. It waits for slide 0's button
     * text, which shows that match 1 has loaded.
     */
    private static View matchTab(MainActivity main) {
        main.findViewById(R.id.btn_second).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        View tab = main.getSupportFragmentManager().getFragments().get(1).getView();
        assertTrue(waitFor(() -> "立即报名".equals(((TextView) tab.findViewById(R.id.btn_match_signup)).getText().toString())));
        return tab;
    }

    /** Match 1's signup screen, opened from the tab. */
    private static MatchSignupActivity signupScreen() {
        View tab = matchTab(login());
        show(tab, 0);
        MatchSignupActivity s = launch(open(tab, R.id.btn_match_signup, MatchSignupActivity.class));
        assertTrue(waitFor(() -> "余额".equals(text(s, R.id.tv_pay_type_name))));
        return s;
    }

    /** Holds the carousel on a slide, as a user's finger does (it cycles on its own otherwise). */
    private static void show(View root, int i) {
        SliderLayout slider = root.findViewById(R.id.slider_layout);
        // Stopped first, so an automatic turn cannot move the slider after the jump.
        slider.stopAutoCycle();
        slider.setCurrentPosition(i, false);
    }

    /** Turns each wheel to its second row, 福建省 厦门市 湖里区 (a turn refills the wheels below), and confirms. */
    private static void chooseArea(Activity s) {
        click(root(s), R.id.rl_chose_area);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // views returns the wheels in layout order. Each wheel is therefore set after the one
        // above it has refilled it.
        for (NumberPicker wheel : views(dialog, NumberPicker.class)) {
            // The private method is called with its notify flag set to true. That fires the change
            // listener that refills the lower wheels, which a plain setValue does not do.
            ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal",
                    ClassParameter.from(int.class, 1), ClassParameter.from(boolean.class, true));
        }
        withText(dialog, "确定").performClick();
    }

    private static void chooseType(Activity s, String name) {
        click(root(s), R.id.rl_chose_type);
        // The type list arrives as a dialog of its own class. Its options are matched by exact
        // text.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof MatchTypeDialog));
        inDialog(name).performClick();
        assertEquals(name, text(s, R.id.tv_type));
    }

    /** Opens the gift list and the package in that row, adds one of each spec named, confirms both screens. */
    private static Intent chooseGift(MatchSignupActivity s, int row, String... specs) {
        // The intent is returned so that callers can check the "number" extra it carries.
        Intent giftIntent = open(root(s), R.id.rl_chose_send, MatchChoseGiftActivity.class);
        MatchChoseGiftActivity g = launch(giftIntent);
        MatchPackageDetailActivity p = openPackage(g, row);
        for (String name : specs) spec(p, name);
        click(root(p), R.id.btn_confirm);
        back(g, p);
        click(root(g), R.id.btn_confirm);
        back(s, g);
        return giftIntent;
    }

    private static MatchPackageDetailActivity openPackage(MatchChoseGiftActivity g, int row) {
        RecyclerView list = g.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> row(list, row) != null));
        row(list, row).performClick();
        MatchPackageDetailActivity p = launch(awaitStarted(MatchPackageDetailActivity.class));
        // Waiting for the L label makes sure the package's specs have loaded before any are
        // tapped.
        assertTrue(waitFor(() -> withText(root(p), "L") != null));
        return p;
    }

    /** Taps + on the spec with that name. */
    private static void spec(Activity p, String name) {
        ((View) withText(root(p), name).getParent()).findViewById(R.id.iv_add).performClick();
    }

    /**
     * Takes name, mobile and address in that order; fewer than three values throws.
     */
    private static void fill(Activity s, String... v) {
        int[] ids = {R.id.et_username, R.id.et_mobile, R.id.et_address};
        for (int i = 0; i < 3; i++) ((EditText) s.findViewById(ids[i])).setText(v[i]);
    }

    /** Hands the callee's result to its caller. */
    private static void back(Activity caller, Activity callee) {
        // Robolectric finds the request code by matching the callee's starting intent. The callee
        // must therefore have been started by this caller.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    private static void click(View root, int id) {
        tap(root.findViewById(id));
    }

    private static String clickForToast(Activity a, int id) {
        ShadowToast.reset();
        click(root(a), id);
        return toast();
    }

    /** Clicks; returns the intent of the screen started. */
    private static Intent open(View root, int id, Class<? extends Activity> cls) {
        // Empties the queue of started intents, so that awaitStarted sees only the screen this
        // click opens.
        while (AppTestSupport.nextStarted() != null) { }
        click(root, id);
        return awaitStarted(cls);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Returns null until the row has a view holder.
     */
    private static View row(RecyclerView list, int i) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
        return h == null ? null : h.itemView;
    }

    private static String day(long ms) {
        return new SimpleDateFormat("MM.dd").format(new Date(ms));
    }

    /**
     * Looks only in the latest dialog and returns null if there is none, so it can be polled
     * inside waitFor.
     */
    private static TextView inDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : withText(d.getWindow().getDecorView(), text);
    }

    /**
     * Exact text match; returns the first match in depth-first order.
     */
    private static TextView withText(View root, String text) {
        for (TextView v : views(root, TextView.class)) if (text.equals(v.getText().toString())) return v;
        return null;
    }

    /**
     * Walks the tree depth first with each parent before its children. chooseArea relies on this
     * order.
     */
    private static <T extends View> List<T> views(View root, Class<T> cls) {
        List<T> out = new ArrayList<>();
        if (cls.isInstance(root)) out.add(cls.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), cls));
        return out;
    }
}
