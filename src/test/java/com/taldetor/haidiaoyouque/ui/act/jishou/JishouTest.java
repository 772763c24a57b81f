/*
 * Covers the consignment market under Robolectric against the in-memory backend. Tests log in,
 * open the consignment tab through tab(), and act on listings, dialogs, the send form and the tea
 * garden. They then check both the screens and the rows in backend.db. Helpers find RecyclerView
 * rows by adapter position, click dialog buttons by their text, capture the toast an action
 * causes, and hand a finished screen's result back to its caller. tab() must run before market()
 * reads a page, since it waits until both pages' first rows are laid out.
 */
package com.taldetor.haidiaoyouque.ui.act.jishou;

import static com.taldetor.haidiaoyouque.AppTestSupport.tap;
import static com.taldetor.haidiaoyouque.AppTestSupport.awaitStarted;
import static com.taldetor.haidiaoyouque.AppTestSupport.awaitToast;
import static com.taldetor.haidiaoyouque.AppTestSupport.launch;
import static com.taldetor.haidiaoyouque.AppTestSupport.login;
import static com.taldetor.haidiaoyouque.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.daimajia.slider.library.SliderLayout;
import com.taldetor.haidiaoyouque.AppTestSupport;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.ui.act.AddressActivity;
import com.taldetor.haidiaoyouque.ui.act.MainActivity;
import com.taldetor.haidiaoyouque.ui.act.user.TeaTreeActivity;
import com.taldetor.haidiaoyouque.ui.fragment.JishouFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

/** Consignment: the market tab and its trades, the lists, posting and withdrawing, the tea garden. */
@RunWith(RobolectricTestRunner.class)
public class JishouTest extends AppTestSupport {

    private JSONObject me() {
        return backend.row("users", "mobile", Backend.SEED_MOBILE);
    }

    /**
     * Opens the consignment tab and waits for the types and both lists of the first type, so that no reply of
     * those lists is still on its way when a test picks another type.
     */
    private static JishouFragment tab(MainActivity main) {
        main.findViewById(R.id.btn_third).performClick();
        // A one-element array lets the lambda store the fragment it finds.
        JishouFragment[] f = new JishouFragment[1];
        assertTrue(waitFor(() -> {
            for (android.support.v4.app.Fragment x : main.getSupportFragmentManager().getFragments())
                if (x instanceof JishouFragment) f[0] = (JishouFragment) x;
            // A non-null selectedType means the types reply has arrived and one type is chosen.
            return f[0] != null && f[0].selectedType != null;
        }));
        // row() fails the test if a page stays empty, so tab() needs at least one listing on each
        // page for the first type.
        row(market(f[0], 0), 0);
        row(market(f[0], 1), 0);
        return f[0];
    }

    /** The list of page 0 (寄售) or 1 (采购) of the tab. */
    private static RecyclerView market(JishouFragment f, int page) {
        // Child fragments 0 and 1 are the two pages; a page whose view is not built yet throws
        // here.
        return f.getChildFragmentManager().getFragments().get(page).getView().findViewById(R.id.recycler_view);
    }

    private static View row(RecyclerView rv, int pos) {
        // findViewHolderForAdapterPosition is null until the row is laid out, so this wait also
        // waits for the data.
        assertTrue(waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null));
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(android.support.v4.app.Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static String rowText(RecyclerView rv, int pos, int id) {
        return ((TextView) row(rv, pos).findViewById(id)).getText().toString();
    }

    /** Clicks the button with this text in the latest dialog. */
    private static void dialog(String button) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Fails when the dialog is not showing or has no button with this text.
        assertTrue(click(d.getWindow().getDecorView(), button));
    }

    private static boolean click(View v, String text) {
        // Stops at the first match in depth-first order and returns performClick's result, which
        // is true only when a click listener ran.
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Runs the action and waits for the toast it leads to. */
    private static String toastOf(Runnable action) {
        // Clearing earlier toasts keeps an older toast from being the one returned.
        ShadowToast.reset();
        action.run();
        return awaitToast();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void back(Activity caller, Intent started, Activity finished) {
        // The screen must already be finishing; its result code and intent then reach the caller
        // as if the system had sent them.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    @Test
    public void theTabShowsTheMarketAndItsDialogsBuyAndSell() {
        MainActivity main = login();
        JSONArray kinds = backend.db.getJSONArray("jishoutypes");
        backend.db.put("jishoutypes", new JSONArray()); // none at the first open: nothing chosen, the next open loads them
        main.findViewById(R.id.btn_third).performClick();
        // Runs the tab's fragment transaction now, so that its loading dialog becomes the latest
        // dialog.
        main.getSupportFragmentManager().executePendingTransactions();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> !loading.isShowing()));
        backend.db.put("jishoutypes", kinds);
        main.findViewById(R.id.btn_first).performClick();
        JishouFragment f = tab(main);
        // Balance before trading; the buy and the sale below are checked against it.
        double rmb = me().getDoubleValue("nowrmb");
        RecyclerView types = f.getView().findViewById(R.id.rv_list);
        SliderLayout slider = f.getView().findViewById(R.id.slider_layout);
        assertEquals("茶树", text(f, R.id.tv_vrgood_name));
        assertEquals("参考价：300", text(f, R.id.tv_vrgood_tip));
        assertEquals(2, slider.getPagerIndicator().getChildCount());
        // The first type is the tree kind: its banner has two images and its first listing costs
        // ￥350.
        assertEquals("￥350", rowText(market(f, 0), 0, R.id.tv_price));

        // Choosing the second type hides the banner and reloads both pages for that type.
        row(types, 1).performClick();
        assertEquals(View.GONE, slider.getVisibility());
        assertTrue(waitFor(() -> "江边老王".equals(rowText(market(f, 0), 0, R.id.tv_name))
                && "￥0.6".equals(rowText(market(f, 0), 0, R.id.tv_price))));
        assertEquals("购买", rowText(market(f, 0), 0, R.id.btn_buy));
        row(market(f, 0), 0).findViewById(R.id.btn_buy).performClick();
        assertEquals("操作成功", toastOf(() -> dialog("确定")));
        // After the buy, the second type's number reads 1700 and the bought listing leaves the
        // page.
        assertTrue(waitFor(() -> "1700".equals(rowText(types, 1, R.id.tv_type_number))
                && market(f, 0).getAdapter().getItemCount() == 0));
        assertEquals(rmb - 120, me().getDoubleValue("nowrmb"), 0.001);

        // a buy listing: the dialog sells into it (m 3010 type 0)
        assertEquals("出售", rowText(market(f, 1), 0, R.id.btn_buy));
        row(market(f, 1), 0).findViewById(R.id.btn_buy).performClick();
        assertEquals("操作成功", toastOf(() -> dialog("确定")));
        assertTrue(waitFor(() -> "1680".equals(rowText(types, 1, R.id.tv_type_number))));
        // After the sale the balance stands at 111 below the start instead of 120, so the sale
        // brought in 9.
        assertEquals(rmb - 111, me().getDoubleValue("nowrmb"), 0.001);

        // back to the tree kind: its two price images, not four
        row(types, 0).performClick();
        assertEquals(2, slider.getPagerIndicator().getChildCount());
    }

    @Test
    public void theMarketPagesAndMyListsShowListingsAndTrades() {
        for (int i = 0; i < 11; i++) {
            // Round-tripping through JSON text gives a deep copy, so edits to it leave the seed
            // row alone.
            JSONObject l = JSONObject.parseObject(backend.row("jishous", "sellid", "1").toJSONString());
            l.put("sellid", "" + (100 + i));
            l.put("rmb", "0.7");
            backend.db.getJSONArray("jishous").add(l);
        }
        MainActivity main = login();
        JishouFragment f = tab(main);
        row(f.getView().findViewById(R.id.rv_list), 1).performClick();
        // The eleven copies plus the seeded listing make 12, so the first page holds 10.
        assertTrue(waitFor(() -> market(f, 0).getAdapter().getItemCount() == 10));
        cn.bingoogolapple.refreshlayout.BGARefreshLayout refresh = f.getView().findViewById(R.id.refreshLayout);
        refresh.beginLoadingMore();
        // Load-more fetches the remaining two, and the cheaper seeded listing at 0.6 stays first.
        assertTrue(waitFor(() -> market(f, 0).getAdapter().getItemCount() == 12));
        assertEquals("￥0.6", rowText(market(f, 0), 0, R.id.tv_price));

        // The send screen links to the user's own consignment lists.
        tap(f.getView().findViewById(R.id.ll_onekey_send));
        JishouSendActivity send = launch(awaitStarted(JishouSendActivity.class));
        tap(send.findViewById(R.id.ll_myjishou));
        JishouMineActivity mine = launch(awaitStarted(JishouMineActivity.class));
        List<android.support.v4.app.Fragment> tabs = mine.getSupportFragmentManager().getFragments();
        RecyclerView published = tabs.get(0).getView().findViewById(R.id.recycler_view);
        RecyclerView sold = tabs.get(1).getView().findViewById(R.id.recycler_view);
        RecyclerView bought = tabs.get(2).getView().findViewById(R.id.recycler_view);
        assertEquals("已成交", rowText(published, 0, R.id.tv_status));
        assertEquals("数量：100", rowText(sold, 0, R.id.tv_num));
        assertEquals("￥0.55", rowText(sold, 0, R.id.tv_price));
        // A traded sale shows no action buttons.
        assertEquals(View.GONE, row(sold, 0).findViewById(R.id.ll_action).getVisibility());
        // The bought tab has no items for the seed user.
        assertEquals(0, ((com.andview.refreshview.recyclerview.BaseRecyclerAdapter<?>) bought.getAdapter()).getAdapterItemCount());
    }

    @Test
    public void aTreeIsPostedThenSeenAndWithdrawnInMyConsignments() {
        MainActivity main = login();
        JishouFragment f = tab(main);
        tap(f.getView().findViewById(R.id.ll_onekey_send));
        Intent sendIntent = awaitStarted(JishouSendActivity.class);
        JishouSendActivity send = launch(sendIntent);
        assertEquals("茶树", AppTestSupport.text(send, R.id.tv_good_name));
        tap(send.findViewById(R.id.rl_chose_tree_id));
        Intent choseIntent = awaitStarted(JishouChoseTreeActivity.class);
        JishouChoseTreeActivity chose = launch(choseIntent);
        ListView trees = chose.findViewById(R.id.listview);
        assertTrue(waitFor(() -> trees.getAdapter().getCount() == 2));
        // performItemClick with a freshly built row view runs the list's item listener for
        // position 0 without the row being laid out.
        trees.performItemClick(trees.getAdapter().getView(0, null, trees), 0, 0);
        // The picker's result fills the tree number on the send form.
        back(send, choseIntent, chose);
        assertEquals("T10001", AppTestSupport.text(send, R.id.tv_tree_id));
        ((EditText) send.findViewById(R.id.et_rmb)).setText("330");
        assertEquals("发布成功", toastOf(() -> tap(send.findViewById(R.id.btn_send))));
        // The send screen's result goes to main, and the tab then lists the new listing first.
        back(main, sendIntent, send);
        assertTrue(waitFor(() -> "钓鱼达人".equals(rowText(market(f, 0), 0, R.id.tv_name))));

        tap(f.getView().findViewById(R.id.ll_onekey_send));
        tap(launch(awaitStarted(JishouSendActivity.class)).findViewById(R.id.ll_myjishou));
        JishouMineActivity mine = launch(awaitStarted(JishouMineActivity.class));
        RecyclerView published = mine.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        assertEquals("寄售中", rowText(published, 0, R.id.tv_status));
        // Withdrawing asks for confirmation. The row then shows as withdrawn and tree 1 is no
        // longer marked as selling.
        row(published, 0).findViewById(R.id.btn_jishou_cancel).performClick();
        assertEquals("撤单成功", toastOf(() -> dialog("是")));
        assertTrue(waitFor(() -> "已撤单".equals(rowText(published, 0, R.id.tv_status))));
        assertEquals(0, backend.row("teatrees", "treeid", "1").getIntValue("isselling"));
    }

    @Test
    public void theSendFormChecksItsFieldsAndShowsTheServersRefusal() {
        MainActivity main = login();
        JishouFragment f = tab(main);
        tap(f.getView().findViewById(R.id.ll_onekey_send));
        JishouSendActivity send = launch(awaitStarted(JishouSendActivity.class));
        EditText price = send.findViewById(R.id.et_rmb);
        View button = send.findViewById(R.id.btn_send);
        // Each tap stops at one field in turn: a missing amount, a zero amount, then no tree
        // chosen.
        assertEquals("请输入金额", toastOf(() -> tap(button)));
        price.setText("0");
        assertEquals("金额不能为0", toastOf(() -> tap(button)));
        price.setText("5000");
        assertEquals("请选择树编号", toastOf(() -> tap(button)));
        // The buy option swaps the tree picker for an age field, so a missing age is checked next.
        send.findViewById(R.id.rb_buy).performClick();
        assertEquals(View.VISIBLE, send.findViewById(R.id.ll_age).getVisibility());
        assertEquals(View.GONE, send.findViewById(R.id.rl_chose_tree_id).getVisibility());
        assertEquals("请输入树龄", toastOf(() -> tap(button)));
        ((EditText) send.findViewById(R.id.et_age)).setText("3");
        // With every field filled, the backend's refusal is shown as the toast and the form stays
        // open.
        assertEquals("余额不足", toastOf(() -> tap(button)));
        assertFalse(send.isFinishing());
    }

    @Test
    public void theTeaGardenListsTreesAppliesForDeliveryAndLeadsToTheTab() {
        // Tree 1 valued at 320.5 against the 630.5 total checked below means tree 2 adds 310.
        backend.row("teatrees", "treeid", "1").put("valuation", 320.5);
        MainActivity main = login();
        main.findViewById(R.id.btn_five).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.ll_tea_tree) != null));
        tap(main.findViewById(R.id.ll_tea_tree));
        Intent teaIntent = awaitStarted(TeaTreeActivity.class);
        TeaTreeActivity tea = launch(teaIntent);
        // "1/2" means the first of the user's two trees is shown.
        assertTrue(waitFor(() -> "1/2".equals(AppTestSupport.text(tea, R.id.tv_index))));
        assertEquals("编号:T10001", AppTestSupport.text(tea, R.id.tv_number));
        assertEquals("630.5", AppTestSupport.text(tea, R.id.tv_total_value));
        assertTrue(waitFor(() -> AppTestSupport.text(tea, R.id.tv_total_tea).startsWith("干茶：1500g")));
        // The right arrow moves to the second tree.
        tap(tea.findViewById(R.id.iv_goto_right));
        assertEquals("编号:T10002", AppTestSupport.text(tea, R.id.tv_number));

        tap(tea.findViewById(R.id.btn_confirm));
        Intent deliverIntent = awaitStarted(JishouDeliverAddressActivity.class);
        JishouDeliverAddressActivity deliver = launch(deliverIntent);
        RadioGroup kinds = deliver.findViewById(R.id.rg_vrgoodid);
        // The single delivery kind and the default address must arrive before the form is changed.
        assertTrue(waitFor(() -> kinds.getChildCount() == 1 && "张三".equals(AppTestSupport.text(deliver, R.id.tv_name))));
        tap(deliver.findViewById(R.id.rl_chose_address));
        Intent addressIntent = awaitStarted(AddressActivity.class);
        AddressActivity address = launch(addressIntent);
        ((EditText) address.findViewById(R.id.name)).setText("李四");
        tap(address.findViewById(R.id.btn_confirm));
        back(deliver, addressIntent, address);
        assertEquals("李四", AppTestSupport.text(deliver, R.id.tv_name));
        kinds.getChildAt(0).performClick();
        // Three adds raise the amount, and the delivery takes the dried tea from 1500g to 1200g.
        for (int i = 0; i < 3; i++) tap(deliver.findViewById(R.id.iv_add));
        assertEquals("申请成功", toastOf(() -> tap(deliver.findViewById(R.id.btn_confirm))));
        back(tea, deliverIntent, deliver);
        assertTrue(waitFor(() -> AppTestSupport.text(tea, R.id.tv_total_tea).startsWith("干茶：1200g")));
        JSONObject sent = backend.db.getJSONArray("deliveries").getJSONObject(0);
        // The stored address joins the address, the new name and the phone number with
        // underscores.
        assertEquals("浙江省杭州市西湖区文三路1号_李四_13800000001", sent.getString("address"));

        // The one-key send button finishes the tea screen, and its result switches main to the
        // consignment tab.
        tap(tea.findViewById(R.id.btn_onekey_send));
        back(main, teaIntent, tea);
        assertTrue(main.findViewById(R.id.btn_third).isSelected());
    }
}
