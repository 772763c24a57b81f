/*
 * Exercises the points mall end to end under Robolectric: tests seed or change rows in backend.db,
 * log in and tap through the mall tab, goods detail, buy dialog, pay screen, exchange records and
 * review screens. They then check both the views and the rows the backend changed. Helpers walk
 * view trees to collect the shown texts by id, because lists and dialogs are built at run time.
 * until() idles the looper between polls so that posted work can finish. addOlder grows a table
 * past one page of ten so that load-more can be checked, and openFirstGood, openPay and
 * openRecords chain the navigation that several tests share.
 */
package com.taldetor.haidiaoyouque.ui.act.integralmerchant;

import static com.taldetor.haidiaoyouque.AppTestSupport.tap;
import static com.taldetor.haidiaoyouque.AppTestSupport.awaitStarted;
import static com.taldetor.haidiaoyouque.AppTestSupport.idleFor;
import static com.taldetor.haidiaoyouque.AppTestSupport.launch;
import static com.taldetor.haidiaoyouque.AppTestSupport.login;
import static com.taldetor.haidiaoyouque.AppTestSupport.text;
import static com.taldetor.haidiaoyouque.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.andview.refreshview.XRefreshView;
import com.taldetor.haidiaoyouque.AppTestSupport;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.act.MainActivity;
import com.taldetor.haidiaoyouque.ui.fragment.MallFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import com.daimajia.slider.library.SliderLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/** The points mall: mall tab, goods detail and reviews, exchange, exchange records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class MallTest extends AppTestSupport {

    /** Lets the looper clock run on while waiting (the AMap client answers on it). */
    private static boolean until(BooleanSupplier c) {
        // Each poll first advances the looper clock 200 ms, so delayed callbacks get to run before
        // the condition is checked.
        return waitFor(() -> {
            idleFor(200);
            return c.getAsBoolean();
        });
    }

    /** Texts of the shown views with this id under root, in layout order. */
    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        // A null root, such as the view of a fragment not yet created, yields an empty list.
        if (root == null) return out;
        // Only shown TextViews count, so rows under a hidden page or a GONE parent are left out.
        if (root.getId() == id && root instanceof TextView && root.isShown()) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        return out;
    }

    /** Adds 10 copies of a seed row, older than the seed rows, each with its own id (and numbered values). */
    private void addOlder(String table, String key, String id, String... more) {
        for (int i = 0; i < 10; i++) {
            // Cloning keeps every other field of the seed row, and the key becomes "10" to "19",
            // so each copy has its own id.
            JSONObject r = (JSONObject) backend.row(table, key, id).clone();
            r.put(key, "" + (10 + i));
            // A _ctime of 1000 to 1009 makes each copy older than the seed rows, so in a
            // newest-first list the seed rows stay on top.
            r.put("_ctime", 1000L + i);
            // The varargs are name/value pairs, and each value gets the copy's index appended:
            // ("goodsname", "体验") gives 体验0 to 体验9. An odd count throws on the missing value.
            for (int k = 0; k < more.length; k += 2) r.put(more[k], more[k + 1] + i);
            backend.db.getJSONArray(table).add(r);
        }
    }

    private static Fragment mall(MainActivity main) {
        // Returns the first MallFragment found, or null while the mall tab has not been created.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MallFragment) return f;
        return null;
    }

    /** The goods names the list page (0 offline, 1 real goods) of the mall tab shows. */
    private static List<String> listed(MainActivity main, int page) {
        // The null and size checks cover a pager that has not yet built its pages; an empty list
        // lets until() keep polling.
        List<Fragment> lists = mall(main).getChildFragmentManager().getFragments();
        return lists != null && lists.size() > page ? texts(lists.get(page).getView(), R.id.tv_good_name) : new ArrayList<>();
    }

    @Test
    public void theMallTabShowsBannersAndBothGoodsListsWithPagingAfterTheLocationError() {
        // Ten copies of good 1 plus the two seeded offline goods make 12, so page 0 shows 10 and
        // load-more brings it to 12.
        addOlder("imgoods", "goodsid", "1", "goodsname", "体验");
        MainActivity main = login();
        tap(main.findViewById(R.id.btn_four));
        // The AMap client answers error 12 (no fine location permission) after about 18 s of looper time.
        assertTrue(until(() -> listed(main, 0).size() == 10 && listed(main, 1).size() == 2));
        // The seeded goods come first because the added copies are older.
        assertEquals(Arrays.asList("西湖钓场体验券", "千岛湖夜钓体验"), listed(main, 0).subList(0, 2));
        assertEquals(Arrays.asList("多功能渔具包", "防晒钓鱼帽"), listed(main, 1));
        BGARefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        refresh.beginLoadingMore();
        // Load-more appends the remaining two, and the refresh below reloads from the first page,
        // back to 10.
        assertTrue(until(() -> listed(main, 0).size() == 12));
        refresh.beginRefreshing();
        assertTrue(until(() -> listed(main, 0).size() == 10));

        // Switching to the real-goods page and tapping the first row's parent opens the detail of
        // that first good, 多功能渔具包, with id 2.
        tap(main.findViewById(R.id.tv_real_good));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_viewpager_content)).getCurrentItem());
        Fragment realGoods = mall(main).getChildFragmentManager().getFragments().get(1);
        tap((View) realGoods.getView().findViewById(R.id.tv_good_name).getParent());
        assertEquals("2", awaitStarted(IMGoodDetailActivity.class).getStringExtra("goodid"));

        SliderLayout slider = mall(main).getView().findViewById(R.id.slider_layout);
        // Two indicator dots mean two banners, and the slide at position 0 also links to good 2.
        assertEquals(2, slider.getPagerIndicator().getChildCount());
        slider.setCurrentPosition(0);
        tap(slider.getCurrentSlider().getView());
        assertEquals("2", awaitStarted(IMGoodDetailActivity.class).getStringExtra("goodid"));
    }

    /** Opens the mall tab and the detail of the first offline good, as the user does. */
    private static IMGoodDetailActivity openFirstGood(MainActivity main) {
        tap(main.findViewById(R.id.btn_four));
        assertTrue(until(() -> !listed(main, 0).isEmpty()));
        Fragment offline = mall(main).getChildFragmentManager().getFragments().get(0);
        // The parent of the first tv_good_name is the row view that takes the click.
        tap((View) offline.getView().findViewById(R.id.tv_good_name).getParent());
        // awaitStarted only yields the intent; launch builds the activity from it so that its own
        // requests run.
        IMGoodDetailActivity detail = launch(awaitStarted(IMGoodDetailActivity.class));
        // The name fills only after the detail reply arrives, so callers can read the screen
        // straight away.
        assertTrue(waitFor(() -> !text(detail, R.id.tv_good_name).isEmpty()));
        return detail;
    }

    @Test
    public void theGoodsDetailShowsTheGoodTakesSpecAndAmountAndLinksToPagedReviews() {
        // An extra of two ";"-separated values gives the buy dialog two spec choices.
        backend.row("imgoods", "goodsid", "1").put("extra", "上午场;下午场");
        // Ten older review copies give the review list 12 entries, so it pages 10 then 12. The
        // detail's count of two reviewers does not include them.
        addOlder("imdiscuss", "_id", "1", "txt", "旧评价");
        IMGoodDetailActivity detail = openFirstGood(login());
        assertEquals("西湖钓场体验券", text(detail, R.id.tv_good_name));
        assertEquals("300", text(detail, R.id.tv_price));
        assertEquals("西湖渔具", text(detail, R.id.tv_companyname));
        assertEquals("5.0分", text(detail, R.id.tv_score));
        assertEquals("2人评价", text(detail, R.id.tv_score_num));
        assertEquals(2, ((SliderLayout) detail.findViewById(R.id.slider_layout)).getPagerIndicator().getChildCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_tiyanzhengshu).getVisibility());
        // The description reaches the WebView through loadDataWithBaseURL, and only the good's
        // name is checked in it.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("西湖钓场体验券"));

        tap(detail.findViewById(R.id.btn_buy));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("剩余 50 件", ((TextView) dialog.findViewById(R.id.tv_storage_num)).getText().toString());
        assertEquals("1", ((TextView) dialog.findViewById(R.id.tv_num)).getText().toString());
        ViewGroup specs = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.layout_extra)).getChildAt(0);
        assertEquals(2, specs.getChildCount());
        // Chooses the second spec; the two adds and one minus then take the amount from 1 to 3 and
        // back to 2.
        tap(specs.getChildAt(1));
        tap(dialog.findViewById(R.id.iv_add));
        tap(dialog.findViewById(R.id.iv_add));
        tap(dialog.findViewById(R.id.iv_minus));
        assertEquals("2", ((TextView) dialog.findViewById(R.id.tv_num)).getText().toString());
        tap(dialog.findViewById(R.id.btn_confirm));
        // The pay screen receives the chosen spec, the amount and the good id as extras.
        Intent pay = awaitStarted(IMPayActivity.class);
        assertEquals("下午场", pay.getStringExtra("specValue"));
        assertEquals(2, pay.getIntExtra("buyNum", 0));
        assertEquals("1", pay.getStringExtra("goodid"));

        tap(detail.findViewById(R.id.rl_good_discuss));
        IMGoodDiscussActivity discuss = launch(awaitStarted(IMGoodDiscussActivity.class));
        View list = discuss.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> texts(list, R.id.tv_content).size() == 10));
        assertEquals(Arrays.asList("老板很热情，下次还来", "钓场环境很好，鱼口不错"), texts(list, R.id.tv_content).subList(0, 2));
        XRefreshView more = discuss.findViewById(R.id.xrefreshview);
        ServerUrls.loginUrl = "http://127.0.0.1:1/LoginServlet";   // the first load-more fails
        more.startLoadMore();
        assertTrue(until(() -> "连接服务器失败，请检查您的网络".equals(AppTestSupport.toast())));
        // After backend.pointApp() the next load-more succeeds, and the list grows to 12.
        backend.pointApp();
        more.startLoadMore();
        assertTrue(until(() -> texts(list, R.id.tv_content).size() == 12));
    }

    @Test
    public void theDetailTakesTapsBeforeItHasLoadedAndSellsAGoodWithoutImages() {
        // With goodsimage removed, the detail and the buy dialog must still work for a good
        // without images.
        backend.row("imgoods", "goodsid", "1").remove("goodsimage");
        IMGoodDetailActivity detail;
        synchronized (backend) {   // the stand-in answers the detail once the taps are made
            detail = launch(new Intent(RuntimeEnvironment.getApplication(), IMGoodDetailActivity.class).putExtra("goodid", "1"));
            // These taps land before the detail has loaded; the reviews row still opens with
            // goodsid 1.
            tap(detail.findViewById(R.id.iv_company_logo));
            tap(detail.findViewById(R.id.rl_good_discuss));
        }
        assertEquals("1", awaitStarted(IMGoodDiscussActivity.class).getStringExtra("goodsid"));
        assertTrue(waitFor(() -> "西湖钓场体验券".equals(text(detail, R.id.tv_good_name))));
        // Once the name shows, the buy dialog opens with the stock count, as in the full case.
        tap(detail.findViewById(R.id.btn_buy));
        assertEquals("剩余 50 件", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_storage_num)).getText().toString());
    }

    /** Clicks the button of the latest dialog that shows this text (MyAlertDialog adds its buttons in code). */
    private static void clickDialog(String label) {
        List<View> found = new ArrayList<>();
        // Searches the whole decor view because the buttons are not reachable by id; found.get(0)
        // throws when no button has this label.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label, found);
        tap(found.get(0));
    }

    private static void collect(View v, String label, List<View> out) {
        // Matches the full button text exactly and adds every match, in layout order.
        if (v instanceof Button && label.equals(((Button) v).getText().toString())) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), label, out);
    }

    /** From the detail of the first offline good, buys one through the buy dialog; returns the pay screen with its address loaded. */
    private IMPayActivity openPay(MainActivity main) {
        IMGoodDetailActivity detail = openFirstGood(main);
        tap(detail.findViewById(R.id.btn_buy));
        // Confirms with the dialog's defaults: no spec chosen and an amount of 1.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        return launch(awaitStarted(IMPayActivity.class));
    }

    @Test
    public void anExchangeTakesThePointsAndShowsUpInTheRecords() throws Exception {
        MainActivity main = login();
        IMPayActivity pay = openPay(main);
        // Waits for the default address reply before reading the name and address.
        assertTrue(waitFor(() -> "张三".equals(text(pay, R.id.tv_name))));
        assertEquals("浙江省杭州市西湖区文三路1号", text(pay, R.id.tv_address));
        assertEquals(Arrays.asList("西湖钓场体验券"), texts(pay.findViewById(R.id.mylistview), R.id.tv_projname));
        // price is a private field read by reflection; String.valueOf keeps the check independent
        // of its type.
        Field price = IMPayActivity.class.getDeclaredField("price");
        price.setAccessible(true);
        assertEquals("300", String.valueOf(price.get(pay)));
        tap(pay.findViewById(R.id.btn_buy));
        // Confirms in the app's own dialog, then waits for the success message in the dialog that
        // follows.
        clickDialog("确定");
        assertTrue(waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message).contains("兑换成功！")));
        clickDialog("知道了");
        assertTrue(pay.isFinishing());
        // One good at 300 points takes the user from 5000 to 4700 points and the stock from 50 to
        // 49.
        assertEquals(4700, backend.row("users", "mobile", Backend.SEED_MOBILE).getIntValue("integral"));
        assertEquals(49, backend.row("imgoods", "goodsid", "1").getIntValue("nownum"));

        // The records link sits on the mall tab, which is still open beneath the finished screens.
        tap(mall(main).getView().findViewById(R.id.tv_integralmerchant_orders));
        IMUserOrderActivity orders = launch(awaitStarted(IMUserOrderActivity.class));
        // Three records are shown, the new one first, followed by the two seeded orders.
        assertTrue(waitFor(() -> texts(orders.findViewById(R.id.recycler_view), R.id.tv_projname).size() == 3));
        assertEquals("西湖钓场体验券", texts(orders.findViewById(R.id.recycler_view), R.id.tv_projname).get(0));
        assertEquals("已付款(待发货)", texts(orders.findViewById(R.id.recycler_view), R.id.tv_status).get(0));
    }

    @Test
    public void anExchangeNeedsAnAddressAndEnoughPoints() {
        JSONObject user = backend.row("users", "mobile", Backend.SEED_MOBILE);
        // Without _address the user has no default address; the saved value is put back for the
        // second half.
        JSONObject address = (JSONObject) user.remove("_address");
        MainActivity main = login();
        IMPayActivity pay = openPay(main);
        assertTrue(waitFor(() -> pay.findViewById(R.id.rl_no_default_address).getVisibility() == View.VISIBLE));
        tap(pay.findViewById(R.id.btn_buy));
        assertEquals("请选择地址", AppTestSupport.toast());

        user.put("_address", address);
        // 299 is one point short of the 300 the good costs.
        user.put("integral", 299);
        IMPayActivity pay2 = openPay(main);
        assertTrue(waitFor(() -> "张三".equals(text(pay2, R.id.tv_name))));
        tap(pay2.findViewById(R.id.btn_buy));
        clickDialog("确定");
        assertTrue(waitFor(() -> "积分不足".equals(AppTestSupport.toast())));
        // The refused exchange leaves the points and the two seeded orders as they were.
        assertEquals(299, user.getIntValue("integral"));
        assertEquals(2, backend.db.getJSONArray("imorders").size());
    }

    /** The row of the list that shows this text. */
    private static View row(View list, String text) {
        // list is the RecyclerView itself, and its direct children are the row views currently
        // laid out.
        ViewGroup rows = (ViewGroup) list;
        for (int i = 0; i < rows.getChildCount(); i++)
            if (texts(rows.getChildAt(i), R.id.tv_projname).contains(text)) return rows.getChildAt(i);
        // The test fails, naming the text, when no laid-out row shows it.
        throw new AssertionError(text + " not listed");
    }

    private static IMUserOrderActivity openRecords(MainActivity main) {
        tap(main.findViewById(R.id.btn_four));
        // Waits for the mall fragment and its view to exist before tapping the records link on it.
        assertTrue(waitFor(() -> mall(main) != null && mall(main).getView() != null));
        tap(mall(main).getView().findViewById(R.id.tv_integralmerchant_orders));
        IMUserOrderActivity orders = launch(awaitStarted(IMUserOrderActivity.class));
        // Returns only once the first page of records is shown.
        assertTrue(waitFor(() -> !texts(orders.findViewById(R.id.recycler_view), R.id.tv_projname).isEmpty()));
        return orders;
    }

    @Test
    public void theRecordsListAndDetailConfirmReceiptWithAReviewThatTheGoodShows() {
        // Ten older copies of order 2 make 12 records, so the first page shows 10 and load-more
        // shows 12.
        addOlder("imorders", "orderid", "2");
        MainActivity main = login();
        IMUserOrderActivity orders = openRecords(main);
        View list = orders.findViewById(R.id.recycler_view);
        assertEquals(10, texts(list, R.id.tv_projname).size());
        // The two seeded orders come first, one paid and waiting for delivery and one shipped.
        assertEquals(Arrays.asList("已付款(待发货)", "已发货"), texts(list, R.id.tv_status).subList(0, 2));
        ((XRefreshView) orders.findViewById(R.id.xrefreshview)).startLoadMore();
        assertTrue(until(() -> texts(list, R.id.tv_projname).size() == 12));

        // 防晒钓鱼帽 is the shipped order, so its detail offers confirming receipt.
        tap(row(list, "防晒钓鱼帽"));
        Intent detailIntent = awaitStarted(IMUserOrderDetailActivity.class);
        IMUserOrderDetailActivity detail = launch(detailIntent);
        assertEquals("已发货", text(detail, R.id.tv_order_status));
        assertEquals("张三", text(detail, R.id.tv_receive_name));
        // The courier line joins the courier's company and number with a full-width space.
        assertEquals("物流信息：圆通快递　YT0000000001", text(detail, R.id.tv_courier));
        assertEquals("确认收货", text(detail, R.id.btn_confirm));
        tap(detail.findViewById(R.id.btn_confirm));
        // Confirming receipt leads straight to the review form for this good.
        clickDialog("确定");
        Intent sendIntent = awaitStarted(IMGoodDiscussSendActivity.class);
        IMGoodDiscussSendActivity send = launch(sendIntent);
        assertEquals("防晒钓鱼帽", text(send, R.id.tv_good_name));
        ((RatingBar) send.findViewById(R.id.rb_score)).setRating(4);
        ((EditText) send.findViewById(R.id.et_content)).setText("帽檐很宽，防晒效果不错");
        tap(send.findViewById(R.id.btn_submit));
        assertTrue(waitFor(send::isFinishing));
        // Results are handed back with receiveResult: the review's result goes to the detail,
        // which then finishes, and the detail's result goes to the records list.
        shadowOf(detail).receiveResult(sendIntent, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        assertTrue(detail.isFinishing());
        shadowOf(orders).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // The list reloads, the second record now reads as signed for, and the list is back to one
        // page of 10.
        assertTrue(waitFor(() -> texts(list, R.id.tv_status).subList(0, 2).equals(Arrays.asList("已付款(待发货)", "已签收"))));
        assertEquals(10, texts(list, R.id.tv_projname).size());

        tap(row(list, "防晒钓鱼帽"));
        tap(launch(awaitStarted(IMUserOrderDetailActivity.class)).findViewById(R.id.rl_go_good_detail));
        IMGoodDetailActivity good = launch(awaitStarted(IMGoodDetailActivity.class));
        // The new 4-star review is the good's only one, so the count reads one reviewer and the
        // score reads 4.0.
        assertTrue(waitFor(() -> "1人评价".equals(text(good, R.id.tv_score_num))));
        assertEquals("4.0分", text(good, R.id.tv_score));
        tap(good.findViewById(R.id.rl_good_discuss));
        IMGoodDiscussActivity discuss = launch(awaitStarted(IMGoodDiscussActivity.class));
        assertTrue(waitFor(() -> texts(discuss.findViewById(R.id.recycler_view), R.id.tv_content).equals(Arrays.asList("帽檐很宽，防晒效果不错"))));
    }

    @Test
    public void theRecordDetailShowsACourierNumberWithoutItsCompany() {
        // A courier number with no company makes the line show the number alone.
        backend.row("imorders", "orderid", "1").put("courier_sn", "YT0000000001");
        IMUserOrderActivity orders = openRecords(login());
        tap(row(orders.findViewById(R.id.recycler_view), "防晒钓鱼帽"));
        IMUserOrderDetailActivity detail = launch(awaitStarted(IMUserOrderDetailActivity.class));
        assertEquals("物流信息：YT0000000001", text(detail, R.id.tv_courier));
    }

    @Test
    public void aReviewNeedsEightCharacters() {
        IMUserOrderActivity orders = openRecords(login());
        // The row's own confirm button opens the review form with no dialog in between.
        tap(row(orders.findViewById(R.id.recycler_view), "防晒钓鱼帽").findViewById(R.id.btn_confirm));
        IMGoodDiscussSendActivity send = launch(awaitStarted(IMGoodDiscussSendActivity.class));
        tap(send.findViewById(R.id.btn_submit));
        assertEquals("请输入评论内容", AppTestSupport.toast());
        ((EditText) send.findViewById(R.id.et_content)).setText("帽子不错");
        // With four characters the button is disabled, yet the tap still reaches the handler,
        // which shows the eight-character toast.
        assertFalse(send.findViewById(R.id.btn_submit).isEnabled());
        tap(send.findViewById(R.id.btn_submit));
        assertEquals("至少输入8字", AppTestSupport.toast());
        // Idles 1 s, then checks that only the two seeded reviews exist and that the form is still
        // open.
        idleFor(1000);
        assertEquals(2, backend.db.getJSONArray("imdiscuss").size());
        assertFalse(send.isFinishing());
    }
}
