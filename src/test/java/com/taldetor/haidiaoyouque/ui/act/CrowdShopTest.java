/*
 * Exercises the crowdfunding shop end to end: paged search lists, the project detail with its spec
 * dialog, the local cart kept in the xUtils database, checkout by balance, Alipay and WeChat, and
 * the order lists with their detail screen. Helpers find views by text or class in screens,
 * dialogs and pager pages, and join texts or intent extras into one '|'-separated string so a
 * single assertEquals checks several values. openForResult runs a child screen until it closes and
 * feeds its result back by hand. Backend rows are edited before the app reads them and checked
 * after the app writes, and the cart table is emptied before each test.
 */
package com.taldetor.haidiaoyouque.ui.act;

import static com.taldetor.haidiaoyouque.AppTestSupport.tap;
import static com.taldetor.haidiaoyouque.AppTestSupport.awaitStarted;
import static com.taldetor.haidiaoyouque.AppTestSupport.awaitToast;
import static com.taldetor.haidiaoyouque.AppTestSupport.idleFor;
import static com.taldetor.haidiaoyouque.AppTestSupport.launch;
import static com.taldetor.haidiaoyouque.AppTestSupport.login;
import static com.taldetor.haidiaoyouque.AppTestSupport.text;
import static com.taldetor.haidiaoyouque.AppTestSupport.toast;
import static com.taldetor.haidiaoyouque.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.taldetor.haidiaoyouque.AppTestSupport;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.ShopCart;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.act.user.CrowdOrderDetailActivity;
import com.taldetor.haidiaoyouque.ui.act.user.CrowdOrdersActivity;
import com.taldetor.haidiaoyouque.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.IntFunction;

import backend.Backend;

/** The crowdfunding shop: search, detail, cart, pay, orders. */
@RunWith(RobolectricTestRunner.class)
public class CrowdShopTest extends AppTestSupport {

    /**
     * The cart total text view, read after each change to amounts or selection.
     */
    private static final int TOTAL = R.id.tv_shopcart_totalprice;

    @Before
    public void setUp() throws Exception {
        x.getDb(HaidiaoyouqueApp.getInstance().getDaoConfig()).delete(ShopCart.class); // xUtils keeps the db across tests
    }

    @After
    public void tearDown() {
        // Reset so that a test pretending WeChat is installed does not affect the next one.
        WXAPIFactory.setWXAppInstalledForTest(false);
    }

    /** The views of a class under root; the first with a text. */
    private static <T extends View> List<T> all(View root, Class<T> cls, List<T> out) {
        // Depth-first with parents before children, so the list follows tree order; the same out
        // list is returned so calls can be used inline.
        if (cls.isInstance(root)) out.add(cls.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all(((ViewGroup) root).getChildAt(i), cls, out);
        return out;
    }

    private static View find(View root, String text) {
        // The first TextView in tree order with exactly this text; Buttons match too, since they
        // are TextViews.
        for (TextView t : all(root, TextView.class, new ArrayList<>())) if (text.equals(t.getText().toString())) return t;
        return null;
    }

    private static void click(View root, String text) {
        // Throws a NullPointerException when no view shows the text, which fails the test at that
        // step.
        find(root, text).performClick();
    }

    private static View dialog() {
        // The decor view of the most recent dialog, whether or not it is still showing.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** f(0) to f(n - 1), each followed by '|'. */
    private static String join(int n, IntFunction<Object> f) {
        StringBuilder b = new StringBuilder();
        // For n = 2 with values a and b the result is "a|b|"; n = 0 gives an empty string.
        for (int i = 0; i < n; i++) b.append(f.apply(i)).append('|');
        return b.toString();
    }

    /** The ids' texts on a screen or in a view. */
    private static String texts(Object in, int... ids) {
        // An Activity is searched from its decor view; anything else is cast to View.
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        // Each id is looked up under root, so an id that is absent throws on getText.
        return join(ids.length, i -> ((TextView) root.findViewById(ids[i])).getText());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String extras(Intent in, String... keys) {
        // Missing extras appear as "null" in the joined text.
        return join(keys.length, i -> in.getStringExtra(keys[i]));
    }

    /** The list of a pager's page (FragmentPagerAdapter's tag), or null. */
    private static RecyclerView page(FragmentActivity a, int pos) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so a
        // page not yet created has no fragment under that tag.
        android.support.v4.app.Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + pos);
        // Null both before the fragment exists and before its view has been created.
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.recycler_view);
    }

    /** Data rows of a list; -1 without a page. */
    private static int rows(RecyclerView list) {
        // -1 marks an absent page, which keeps it apart from an empty list's 0.
        return list == null ? -1 : ((BaseRecyclerAdapter<?>) list.getAdapter()).getAdapterItemCount();
    }

    private static String tabs(FragmentActivity a) {
        // Rows of all five pager pages, for example "4|2|0|1|1|"; a page not yet created shows -1.
        return join(5, i -> rows(page(a, i)));
    }

    /** An id's texts in a list; the row with a text. */
    private static String shown(RecyclerView list, int id) {
        StringBuilder b = new StringBuilder();
        // Only rows that are currently laid out are searched, so rows scrolled off screen are
        // missing.
        for (TextView t : all(list, TextView.class, new ArrayList<>())) if (t.getId() == id) b.append(t.getText()).append('|');
        return b.toString();
    }

    private static View row(RecyclerView list, String text) {
        // Checks laid-out children only, returning null when the row is not on screen.
        for (int i = 0; i < list.getChildCount(); i++) if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        return null;
    }

    private static CrowdListActivity openSearch() {
        // Logs in, taps search on the main screen and launches the activity that starts.
        tap(login(), R.id.tv_search);
        CrowdListActivity list = launch(awaitStarted(CrowdListActivity.class));
        // The result of this wait is not asserted; callers check the rows themselves.
        waitFor(() -> rows(page(list, 0)) > 0);
        return list;
    }

    /** The project as a list row opens it. */
    private static CrowdDetailActivity detail(String projectid) {
        // Launched directly with a projectid extra, so no login or list is needed.
        CrowdDetailActivity d = launch(new Intent(RuntimeEnvironment.getApplication(), CrowdDetailActivity.class).putExtra("projectid", projectid));
        // The project name is filled once the detail has loaded, and callers act only after that.
        assertTrue(waitFor(() -> !text(d, R.id.tv_projname).isEmpty()));
        return d;
    }

    private static void addToCart(CrowdDetailActivity d) {
        tap(d, R.id.btn_add2cart);
        // Confirms the spec dialog with the spec it preselects; the cart test shows this gives a
        // 2.1米 row.
        click(dialog(), "加入购物车");
    }

    private static Intent buyNow(CrowdDetailActivity d) {
        tap(d, R.id.btn_support);
        // Confirms the buy-now dialog with its defaults.
        click(dialog(), "确定");
        return awaitStarted(PayActivity.class);
    }

    private static PayActivity checkout(String projectid) {
        PayActivity pay = launch(buyNow(detail(projectid)));
        // The pay type name is filled once the pay settings have loaded.
        assertTrue(waitFor(() -> !text(pay, R.id.tv_pay_type_name).isEmpty()));
        return pay;
    }

    private static void submit(Activity a, int button) {
        tap(a, button);
        click(dialog(), "确定");
    }

    private static <T extends Activity> T mine(MainActivity main, int entry, Class<T> cls) {
        // Opens the fifth tab with performClick, then waits for the entry view to exist before
        // tapping it.
        main.findViewById(R.id.btn_five).performClick();
        waitFor(() -> main.findViewById(entry) != null);
        tap(main, entry);
        return launch(awaitStarted(cls));
    }

    private static ShoppingCartActivity openCart(MainActivity main) {
        return mine(main, R.id.ll_my_shoppingcart, ShoppingCartActivity.class);
    }

    /** Opens a screen for a result, uses it till it closes, hands the result back. */
    private static <T extends Activity> void openForResult(Activity from, Runnable open, Class<T> cls, Consumer<T> use) {
        open.run();
        Intent i = awaitStarted(cls);
        T screen = launch(i);
        use.accept(screen);
        // The child must finish before its result is read; a screen left open fails this
        // assertion.
        assertTrue(waitFor(screen::isFinishing));
        // Robolectric does not deliver results on its own, so the child's code and intent are
        // passed to from by hand.
        shadowOf(from).receiveResult(i, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void pickCity(int province, int city) {
        // The pickers are set by index in tree order: province on the first picker found, city on
        // the second.
        List<NumberPicker> wheels = all(dialog(), NumberPicker.class, new ArrayList<>());
        wheels.get(0).setValue(province);
        wheels.get(1).setValue(city);
        click(dialog(), "确定");
    }

    private JSONObject user1() {
        return backend.row("users", "mobile", Backend.SEED_MOBILE);
    }

    private double balance() {
        // The balance as the backend row holds it; fastjson's getDoubleValue gives 0 when the
        // field is missing.
        return user1().getDoubleValue("nowrmb");
    }

    private String order(String id) {
        JSONObject o = backend.row("orders", "orderid", id);
        // State and paytype, for example "2|3" after paying from balance in these tests.
        return o.getString("state") + "|" + o.getString("paytype");
    }

    @Test
    public void searchByCategoryKeywordAndPriceWithPaging() throws Exception {
        // Twelve copies of project 1 at 50.00, with ids 5 to 16, make 16 projects with the seeded
        // ones, so the first page of 10 leaves more to load.
        for (int i = 5; i <= 16; i++)
            backend.db.getJSONArray("crowds").add(((JSONObject) backend.row("crowds", "projectid", "1").clone())
                    .fluentPut("projectid", "" + i).fluentPut("packageprice", "50.00"));
        CrowdListActivity list = openSearch();
        RecyclerView all = page(list, 0);
        XRefreshView refresh = (XRefreshView) all.getParent();
        assertEquals(10, rows(all));
        ServerUrls.loginUrl = "http://127.0.0.1:1/LoginServlet"; // page 2 fails once, then comes on the next try
        refresh.startLoadMore();
        idleFor(1000);
        // Waits for the failed load-more to end before the retry by scrolling.
        assertTrue(waitFor(() -> !refresh.isLoadingMore()));
        backend.pointApp();
        // Scrolling to the end triggers the retry, which brings the remaining six rows.
        all.scrollBy(0, 100000);
        idleFor(1000);
        assertTrue(waitFor(() -> rows(all) == 16));

        // The category tab switches the pager, and that category's list is page 2.
        click(list.findViewById(R.id.category_strip), "饵料");
        assertTrue(waitFor(() -> rows(page(list, 2)) == 1));
        assertEquals("野钓通杀饵料|", shown(page(list, 2), R.id.tv_projname));

        click(list.findViewById(R.id.category_strip), "全部");
        shadowOf(list).setCurrentFocus(list.findViewById(R.id.et_keyword)); // as a tap does (the host sets none)
        type(list, R.id.et_keyword, "千岛湖");
        tap(list, R.id.iv_search);
        assertTrue(waitFor(() -> rows(all) == 1));
        assertEquals("千岛湖钓场年卡|", shown(all, R.id.tv_projname));

        type(list, R.id.et_keyword, "");
        tap(list, R.id.btn_chose);
        // The content of the price filter popup is searched for the option text.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "500元以上");
        assertTrue(waitFor(() -> rows(all) == 2));
        assertEquals("千岛湖钓场年卡|渔友之家加盟|", shown(all, R.id.tv_projname));

        refreshUnanswered(all);   // no rows left that a tap would miss
    }

    @Test
    public void aSearchBeforeTheCategoriesHaveComeDoesNothing() {
        // Makes the category request fail.
        ServerUrls.loginUrl = "http://127.0.0.1:1/LoginServlet";
        CrowdListActivity list = launch(CrowdListActivity.class);
        assertEquals("连接服务器失败，请检查您的网络", awaitToast());
        backend.pointApp();
        // Focus is set as in the search test; with no categories loaded, the search tap must leave
        // the screen open.
        shadowOf(list).setCurrentFocus(list.findViewById(R.id.et_keyword));
        tap(list, R.id.iv_search);
        assertFalse(list.isFinishing());
    }

    @Test
    public void theCartKeepsARowForEachSpecOfAProjectWithoutImages() throws Exception {
        // With no project images, the cart must still save its rows.
        backend.row("crowds", "projectid", "1").remove("projectimage");
        CrowdDetailActivity rod = detail("1");
        addToCart(rod);
        tap(rod, R.id.btn_add2cart);
        // Choosing another spec creates a second row instead of adding to the first.
        click(dialog(), "2.7米");
        click(dialog(), "加入购物车");
        // The preselected spec again, which raises the first row's amount to 2.
        addToCart(rod);
        // Read ordered by id, which is insertion order.
        List<ShopCart> rows = x.getDb(HaidiaoyouqueApp.getInstance().getDaoConfig()).selector(ShopCart.class).orderBy("id").findAll();
        assertEquals("2.1米 2|2.7米 1|", join(rows.size(), i -> rows.get(i).getSpec() + " " + rows.get(i).getAmount()));
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));   // the success note has closed itself
    }

    @Test
    public void detailShowsTheProjectAndBuysNow() {
        CrowdListActivity list = openSearch();
        // Opens the first row of the all-projects page.
        page(list, 0).getChildAt(0).performClick();
        CrowdDetailActivity d = launch(awaitStarted(CrowdDetailActivity.class));
        assertTrue(waitFor(() -> text(d, R.id.tv_projname).equals("碳素路亚竿")));
        assertEquals("￥199.00|88|12|包邮|送19.9积分，可兑换商品或体验券|送5幸运值|",
                texts(d, R.id.tv_price, R.id.tv_kucun, R.id.tv_support, R.id.tv_fee, R.id.tv_send_integral, R.id.tv_send_luckyvalue));
        // The description HTML reaches the WebView through loadDataWithBaseURL.
        assertTrue(shadowOf((WebView) d.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("碳素路亚竿，众筹直供。"));

        tap(d, R.id.btn_support);
        // The buy dialog starts at a quantity of 1.
        assertEquals("1", ((TextView) dialog().findViewById(R.id.tv_num)).getText().toString());
        click(dialog(), "2.7米");
        dialog().findViewById(R.id.iv_add).performClick();
        click(dialog(), "确定");
        // The extras carry quantity 2 and a total of 2 × 199.00 = 398.00, with a fee of 0.
        assertEquals("1|2.7米|2|398.00|0|", extras(awaitStarted(PayActivity.class), "ids", "specValue", "buyNum", "totalPrice", "fee"));
    }

    @Test
    public void cartListsAddedItemsChangesAmountsDeletesAndChecksOut() {
        MainActivity main = login();
        CrowdDetailActivity rod = detail("1");
        addToCart(rod);
        addToCart(rod);
        // Two adds of the rod merge into one row of amount 2, and the bait gets its own row.
        addToCart(detail("2"));
        ShoppingCartActivity cart = openCart(main);
        RecyclerView list = cart.findViewById(R.id.rlv_shopcart);
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        assertEquals("X 2|¥199|", texts(row(list, "碳素路亚竿"), R.id.tv_num, R.id.tv_price));
        assertEquals("X 1|¥39.9|腥香型|", texts(row(list, "野钓通杀饵料"), R.id.tv_num, R.id.tv_price, R.id.tv_item_spce));
        tap(cart, R.id.tv_shopcart_addselect);
        // Selecting all gives 2 × 199 + 39.9 = 437.9 over two items.
        assertTrue(waitFor(() -> texts(cart, TOTAL, R.id.tv_shopcart_submit).equals("¥437.9|结算(2)|")));

        tap(cart, R.id.tv_eidt);
        row(list, "野钓通杀饵料").findViewById(R.id.iv_item_shopcart_cloth_add).performClick();
        // In edit mode, plus raises the bait to 2: 398 + 79.8 = 477.8.
        assertTrue(waitFor(() -> text(cart, TOTAL).equals("¥477.8")));
        row(list, "野钓通杀饵料").findViewById(R.id.iv_item_shopcart_clothselect).performClick();
        // Deselecting the bait leaves only the rods: 398.
        assertTrue(waitFor(() -> text(cart, TOTAL).equals("¥398")));
        // Delete removes the selected rod row and leaves the bait.
        tap(cart, R.id.tv_shopcart_delete);
        assertTrue(waitFor(() -> list.getChildCount() == 1 && row(list, "野钓通杀饵料") != null));
        tap(cart, R.id.tv_eidt);
        row(list, "野钓通杀饵料").findViewById(R.id.iv_item_shopcart_clothselect).performClick();
        // Selecting the bait again gives 2 × 39.9 = 79.8.
        assertTrue(waitFor(() -> text(cart, TOTAL).equals("¥79.8")));
        tap(cart, R.id.tv_shopcart_submit);
        // The bait is checked out alone, with a fee of 8.0.
        assertEquals("2|腥香型|2|79.80|8.0|", extras(awaitStarted(PayActivity.class), "ids", "specValue", "buyNum", "totalPrice", "fee"));

        RecyclerView again = openCart(main).findViewById(R.id.rlv_shopcart);
        // Checking out leaves the row in the cart, and a new cart screen still shows it with
        // amount 2.
        assertTrue(waitFor(() -> again.getChildCount() == 1 && texts(row(again, "野钓通杀饵料"), R.id.tv_num).equals("X 2|")));
    }

    @Test
    public void pricesTurnIntoFenWithoutLosingOne() {
        // Both values have two decimals that binary doubles cannot hold exactly; the assertions
        // below require them to be shown and passed on as set.
        backend.row("crowds", "projectid", "2").fluentPut("packageprice", "9.90").put("frieght", "4.20");
        MainActivity main = login();
        CrowdDetailActivity d = detail("2");
        addToCart(d);
        // Buy-now passes the price unchanged.
        assertEquals("9.90|", extras(buyNow(d), "totalPrice"));
        ShoppingCartActivity cart = openCart(main);
        RecyclerView list = cart.findViewById(R.id.rlv_shopcart);
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        assertEquals("¥9.9|", texts(row(list, "野钓通杀饵料"), R.id.tv_price));
        tap(cart, R.id.tv_shopcart_addselect);
        tap(cart, R.id.tv_shopcart_submit);
        // Cart checkout passes the same total, with the fee as 4.2.
        assertEquals("9.90|4.2|", extras(awaitStarted(PayActivity.class), "totalPrice", "fee"));
    }

    @Test
    public void payByBalanceToAnEnteredAddressCreatesAPaidOrder() {
        login();
        double before = balance();
        PayActivity pay = checkout("2");
        // The red packet row is shown and the default address name is filled once loading ends.
        assertTrue(waitFor(() -> pay.findViewById(R.id.rl_merchant_redbag).isShown() && text(pay, R.id.tv_name).equals("张三")));
        // The total of 39.90 minus the red packet of 20 leaves 19.90 to pay.
        assertEquals("余额|￥39.90|8|￥20|￥19.90|", texts(pay, R.id.tv_pay_type_name, R.id.tv_total_rmb, R.id.tv_fee, R.id.tv_red_bag, R.id.tv_total_money));
        openForResult(pay, () -> tap(pay, R.id.rl_chose_address), AddressActivity.class, a -> {
            assertEquals("浙江省|杭州市|西湖区文三路1号|", texts(a, R.id.btn_sheng, R.id.btn_city, R.id.address));
            tap(a, R.id.btn_city);
            // Picks the first province's second city.
            pickCity(0, 1);
            type(a, R.id.name, "李四");
            type(a, R.id.address, "海曙区中山路8号");
            tap(a, R.id.btn_confirm);
        });
        // The returned address joins province, city and detail.
        assertEquals("浙江省宁波市海曙区中山路8号|李四|", texts(pay, R.id.tv_address, R.id.tv_name));
        submit(pay, R.id.btn_support);
        assertTrue(waitFor(() -> find(dialog(), "支付成功！") != null));
        // The balance drops by 27.9: the 19.90 to pay plus the 8 fee.
        assertEquals(before - 27.9, balance(), 1e-9);
        // Order 4 is created with state 2 and paytype 3.
        assertEquals("2|3", order("4"));
        JSONObject kept = user1().getJSONObject("_address");
        // The entered address is saved to the user's server row together with its city id.
        assertEquals("浙江省宁波市海曙区中山路8号|330200", kept.getString("address") + "|" + kept.getString("cityid"));
    }

    @Test
    public void alipayAndWechatGoThroughTheirStandInsAndEndUnpaid() {
        // Turns on two more pay types in the backend's pay config so the pay screen offers them.
        backend.db.getJSONObject("config").getJSONObject("paytypes").fluentPut("AliPa", 1).put("WxPay", 1);
        login();
        double before = balance();
        PayActivity pay = checkout("3");
        assertTrue(waitFor(() -> text(pay, R.id.tv_name).equals("张三")));
        submit(pay, R.id.btn_support); // PayTask fails with result={}: the code toasts that text
        assertTrue(waitFor(() -> ShadowToast.showedToast("")));
        // Order 4 stays at state 1 with paytype 0.
        assertEquals("1|0", order("4"));

        openForResult(pay, () -> tap(pay, R.id.rl_chose_paytype), ChosePaytypeActivity.class, c -> {
            c.findViewById(R.id.weixin).performClick();
            tap(c, R.id.btn_confirm);
        });
        assertEquals("微信", text(pay, R.id.tv_pay_type_name));
        // Reports WeChat as installed so the pay call goes ahead.
        WXAPIFactory.setWXAppInstalledForTest(true);
        submit(pay, R.id.btn_support);
        Activity wx = launch(awaitStarted(WXPayEntryActivity.class));
        assertTrue(text(wx, R.id.message).contains("支付取消"));
        // A further order, 5, has paytype 1 and is still at state 1.
        assertEquals("1|1", order("5"));
        // Neither pay method used in this test changed the balance.
        assertEquals(before, balance(), 1e-9);
    }

    @Test
    public void checkoutWantsAnAddressChecksTheFormAndShowsTheServersRefusal() {
        // No saved address and a balance of 10, which is below project 1's price.
        user1().remove("_address");
        user1().put("nowrmb", 10);
        login();
        PayActivity pay = checkout("1");
        submit(pay, R.id.btn_support);
        // Submitting without an address is refused locally.
        assertEquals("请选择收货地址", awaitToast());
        openForResult(pay, () -> tap(pay, R.id.rl_no_default_address), AddressActivity.class, a -> {
            // The address checks fail in order: province and city, name, phone, then detail.
            tap(a, R.id.btn_confirm);
            assertEquals("请选择省市", toast());
            tap(a, R.id.btn_sheng);
            pickCity(0, 0);
            tap(a, R.id.btn_confirm);
            assertEquals("请输入姓名", toast());
            type(a, R.id.name, "张三");
            tap(a, R.id.btn_confirm);
            assertEquals("请输入联系电话", toast());
            type(a, R.id.mobile, Backend.SEED_MOBILE);
            tap(a, R.id.btn_confirm);
            assertEquals("请输入详细收货地址", toast());
            type(a, R.id.address, "文三路_1__号");
            // The address field drops underscores as they are typed.
            assertEquals("文三路1号", text(a, R.id.address));
            tap(a, R.id.btn_confirm);
        });
        submit(pay, R.id.btn_support);
        // With 10 in the account, the payment is refused.
        assertTrue(waitFor(() -> "余额不足".equals(toast())));
    }

    @Test
    public void aListPagedOnReloadsFromPageOneAfterTheDetailAndARefreshShowsNoStaleRows() throws Exception {
        // Eight copies of order 3, with ids 5 to 12 and rising ctime, give the all-orders list a
        // second page.
        for (int i = 5; i <= 12; i++)
            backend.db.getJSONArray("orders").add(((JSONObject) backend.row("orders", "orderid", "3").clone())
                    .fluentPut("orderid", "" + i).fluentPut("_ctime", 1714867200000L + i));
        CrowdOrdersActivity orders = mine(login(), R.id.ll_my_orders, CrowdOrdersActivity.class);
        assertTrue(waitFor(() -> rows(page(orders, 0)) == 10));
        RecyclerView all = page(orders, 0);
        XRefreshView refresh = (XRefreshView) all.getParent();
        ServerUrls.plugUrl = "http://127.0.0.1:1/PlugServlet";   // a failed load-more, then one that asks for that page again
        ShadowToast.reset();
        refresh.startLoadMore();
        idleFor(1000);
        assertEquals("连接服务器失败，请检查您的网络", awaitToast());
        backend.pointApp();
        refresh.startLoadMore();
        idleFor(1000);
        // Eleven rows: the retry fetched the second page with no rows skipped or doubled.
        assertTrue(waitFor(() -> rows(all) == 11));

        openForResult(orders, () -> all.getChildAt(0).performClick(), CrowdOrderDetailActivity.class, d -> {
            assertTrue(waitFor(() -> text(d, R.id.tv_order_status).equals("待付款")));
            submit(d, R.id.btn_cancel);
        });
        // After the detail closes, the list reloads from page one, with the cancelled order at the
        // head and ten rows back.
        assertTrue(waitFor(() -> shown(all, R.id.tv_status).startsWith("已取消|")));
        assertEquals(10, rows(all));

        refreshUnanswered(all);
    }

    @Test
    public void ordersAreListedByStateAndTheDetailCancelsConfirmsReceiptAndPays() {
        // A second unpaid copy of order 3, which gives the tab counts below.
        backend.db.getJSONArray("orders").add(((JSONObject) backend.row("orders", "orderid", "3").clone())
                .fluentPut("orderid", "4").fluentPut("_ctime", 1714867200000L));
        MainActivity main = login();
        double before = balance();
        CrowdOrdersActivity orders = mine(main, R.id.ll_my_orders, CrowdOrdersActivity.class);
        // Rows per tab in pager order.
        assertTrue(waitFor(() -> tabs(orders).equals("4|2|0|1|1|")));

        openForResult(orders, () -> page(orders, 1).getChildAt(0).performClick(), CrowdOrderDetailActivity.class, d -> {
            assertTrue(waitFor(() -> texts(d, R.id.tv_order_status, R.id.tv_spec, R.id.tv_receive_name, R.id.btn_confirm)
                    .equals("待付款|规格：2.1米|收货人：张三|付款|")));
            submit(d, R.id.btn_cancel);
        });
        // Cancelling moves order 4 to state 5.
        assertEquals("5|0", order("4"));
        // The second tab has one row fewer.
        assertTrue(waitFor(() -> tabs(orders).equals("4|1|0|1|1|")));

        openForResult(orders, () -> page(orders, 3).getChildAt(0).performClick(), CrowdOrderDetailActivity.class, d -> {
            assertTrue(waitFor(() -> texts(d, R.id.tv_order_status, R.id.btn_confirm, R.id.tv_courier).equals("待收货|确认收货|顺丰快递(SF1234567890)|")));
            submit(d, R.id.btn_confirm);
        });
        // Confirming receipt moves order 1 to state 4.
        assertEquals("4|3", order("1"));
        // The order leaves the fourth tab and joins the fifth.
        assertTrue(waitFor(() -> tabs(orders).equals("4|1|0|0|2|")));

        // Opens the remaining order in the second tab.
        page(orders, 1).getChildAt(0).performClick();
        CrowdOrderDetailActivity d = launch(awaitStarted(CrowdOrderDetailActivity.class));
        assertTrue(waitFor(() -> text(d, R.id.tv_pay_type_name).equals("支付宝")));
        // the picker opens once the pay config (m=1548) has arrived too
        openForResult(d, () -> waitFor(() -> {
            tap(d, R.id.ll_pay_type);
            return shadowOf(d).peekNextStartedActivity() != null;
        }), ChosePaytypeActivity.class, c -> {
            c.findViewById(R.id.balance).performClick();
            tap(c, R.id.btn_confirm);
        });
        assertEquals("余额", text(d, R.id.tv_pay_type_name));
        // Paying from balance moves order 3 to state 2 and takes 199 from the balance.
        submit(d, R.id.btn_confirm);
        assertTrue(waitFor(() -> find(dialog(), "支付成功！") != null));
        assertEquals("2|3", order("3"));
        assertEquals(before - 199, balance(), 1e-9);
    }
}
