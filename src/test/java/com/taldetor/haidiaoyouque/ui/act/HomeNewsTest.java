/*
 * Robolectric tests that log in, drive the home tab and the screens it opens, and check them
 * against the `backend` rows, which tests edit before or mid-run. The view helpers walk the tree
 * depth-first to find views by id or exact text. They tap the nearest ancestor with a click
 * listener and read back the Intent that tap started, so tests can assert where a tap leads and
 * then `launch` that screen. `waitFor` polls a condition and `idleFor` lets frames and timers run,
 * so asynchronous loads and bindings land before a check. Tests seed extra rows to force a second
 * page, then check item counts that include the list footer.
 */
package com.taldetor.haidiaoyouque.ui.act;

import static com.taldetor.haidiaoyouque.AppTestSupport.idleFor;
import static com.taldetor.haidiaoyouque.AppTestSupport.launch;
import static com.taldetor.haidiaoyouque.AppTestSupport.login;
import static com.taldetor.haidiaoyouque.AppTestSupport.nextStarted;
import static com.taldetor.haidiaoyouque.AppTestSupport.text;
import static com.taldetor.haidiaoyouque.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.andview.refreshview.XRefreshView;
import com.igexin.sdk.PushManager;
import com.taldetor.basezkkj.util.PayloadCodec;
import com.taldetor.haidiaoyouque.AppTestSupport;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.SysMsg;
import com.taldetor.haidiaoyouque.bean.user.Information;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.db.MessageDao;
import com.taldetor.haidiaoyouque.ui.act.user.DoubtAnswerActivity;
import com.taldetor.haidiaoyouque.ui.act.user.DoubtAnswerDetailActivity;
import com.taldetor.haidiaoyouque.ui.act.user.InformationActivity;
import com.taldetor.haidiaoyouque.ui.act.user.InformationDetailActivity;
import com.taldetor.haidiaoyouque.ui.adapter.SysMsgAdapter;
import com.taldetor.haidiaoyouque.ui.widget.TextSwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;


/** Home tab, news, questions and answers, push messages, web pages and the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class HomeNewsTest extends AppTestSupport {

    /** The views under root that match, in layout order. */
    private static List<View> views(View root, Predicate<View> p) {
        // Pre-order walk: root is tested before its children, so a matching root comes first and
        // every match, at any depth, is kept.
        List<View> out = new ArrayList<>();
        if (p.test(root)) out.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), p));
        return out;
    }

    /**
     * Unlike findViewById this returns every match, which the tests need to count repeated rows or
     * pick the nth one.
     */
    private static List<View> withId(View root, int id) {
        return views(root, v -> v.getId() == id);
    }

    private static View withText(View root, String text) {
        // The whole text must equal the argument; "碳素路亚竿" does not match "碳素路亚竿二代". Returns the
        // first match in layout order, or null when none.
        List<View> found = views(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Waits (letting frames run) until a TextView under root shows the text. */
    private static boolean shows(View root, String text) {
        // Each poll idles 20 ms before searching, so rows bound after a network reply get a chance
        // to appear.
        return waitFor(() -> {
            idleFor(20);
            return withText(root, text) != null;
        });
    }

    /** Scrolls the list to its end as a user does, until it holds count rows (the footer included). */
    private static boolean scrollsTo(RecyclerView list, int count) {
        return waitFor(() -> {
            // The count is read before this poll's scroll. A scroll that reaches the end starts
            // the next page, and a later poll sees the larger count; for example 17 rows become 18
            // once page 2 arrives.
            boolean done = list.getAdapter().getItemCount() == count;
            list.scrollBy(0, 50000);
            idleFor(100);
            return done;
        });
    }

    /** Clicks the view (or the nearest ancestor that listens) and returns the screen it started, if any. */
    private static Intent tapAndGetStarted(View v) {
        // Drains screens started earlier, so the value returned below can only come from this tap.
        while (nextStarted() != null) { }
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        AppTestSupport.tap(v);
        // Null when the tap started no screen.
        return nextStarted();
    }

    private static Intent open(View v, Class<? extends Activity> cls) {
        Intent i = tapAndGetStarted(v);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** What each slide of the sliders under root opens when tapped. */
    private static List<Intent> slides(View root) {
        List<Intent> out = new ArrayList<>();
        // Taps each slide in layout order; an entry is null for a slide that starts nothing.
        for (View slide : withId(root, R.id.daimajia_slider_image)) out.add(tapAndGetStarted(slide));
        return out;
    }

    private static RecyclerView listOf(Fragment f) {
        // Valid only after the fragment has created its view.
        return f.getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void homeTabShowsItsFeedsRefreshesAndOpensBannerCategoryAndProject() {
        MainActivity main = login();
        RecyclerView list = main.findViewById(R.id.main_view);
        // banner, headline, categories (a row of 2 and a row of 2), header, 4 projects
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 11));
        // Lets the first headline settle before its text is read.
        idleFor(1000);
        TextSwitchView headline = main.findViewById(R.id.tv_new_content);
        assertEquals("茶园寄售规则调整", ((TextView) headline.getCurrentView()).getText().toString());
        // After 3 s the switcher has advanced to the second headline, and a tap then opens that
        // one.
        idleFor(3000);
        assertEquals("积分商城上新", ((TextView) headline.getCurrentView()).getText().toString());
        Intent article = open(headline, InformationDetailActivity.class);
        assertEquals("积分商城上新", ((Information) article.getSerializableExtra("information")).getNewstitle());
        // scrolled off, bound again while off and back: the timer restarts, one switch each 3 s
        ViewGroup row = (ViewGroup) headline.getParent();
        // Removing and re-adding the view at the same index simulates a recycled row leaving and
        // re-entering the window.
        int at = row.indexOfChild(headline);
        row.removeView(headline);
        headline.setTextStillTime(3000);
        row.addView(headline, at);
        // The index stays 1 through 2.5 s and is 2 by 3.5 s. That shows exactly one switch near
        // the 3 s mark after reattach, not an early or doubled one.
        idleFor(2500);
        assertEquals(1, headline.getIndex());
        idleFor(1000);
        assertEquals(2, headline.getIndex());
        boolean project = false;
        // At least one slide must open project 1.
        for (Intent i : slides(list))
            project |= i.getComponent().getClassName().equals(CrowdDetailActivity.class.getName()) && "1".equals(i.getStringExtra("projectid"));
        assertTrue(project);

        // Two rows of two gives four category images; the third opens category "3".
        List<View> cates = withId(list, R.id.iv_img);
        assertEquals(4, cates.size());
        assertEquals("3", open(cates.get(2), CrowdListActivity.class).getStringExtra("cateid"));
        assertEquals("2", open(withText(list, "野钓通杀饵料"), CrowdDetailActivity.class).getStringExtra("projectid"));

        // These rows change only on the backend, so the new name and category can only appear
        // after the pull-to-refresh below refetches.
        backend.row("crowds", "projectid", "1").put("projectname", "碳素路亚竿二代");
        backend.row("cates", "cateid", "9").put("cateid", "8");
        XRefreshView refresh = main.findViewById(R.id.xrefreshview);
        refresh.startRefresh();
        assertTrue(shows(list, "碳素路亚竿二代"));
        // The fourth category, changed from "9" to "8" on the backend, now carries the new id.
        assertEquals("8", open(withId(list, R.id.iv_img).get(3), CrowdListActivity.class).getStringExtra("cateid"));
    }

    @Test
    public void homeLoadsTheNextPageOfProjectsAtTheEndAndARefreshGoesBackToPageOne() {
        // Seven clones of project 2 (ids 5 to 11) make eleven projects, one more than the first
        // page shows.
        for (int i = 5; i <= 11; i++) {
            JSONObject c = (JSONObject) backend.row("crowds", "projectid", "2").clone();
            c.put("projectid", "" + i);
            c.put("projectname", "项目" + i);
            backend.db.getJSONArray("crowds").add(c);
        }
        MainActivity main = login();
        RecyclerView list = main.findViewById(R.id.main_view);
        // Seven rows besides projects, plus the ten projects of page one.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 7 + 10));
        // Scrolling to the end loads the eleventh project.
        assertTrue(scrollsTo(list, 7 + 11));
        assertTrue(shows(list, "项目11"));
        ((XRefreshView) main.findViewById(R.id.xrefreshview)).startRefresh();
        idleFor(500);
        // Refresh drops page 2: 18 rows go back to 17.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 7 + 10));
        assertTrue(shows(list, "项目10"));
    }

    @Test
    public void newsHasATabPerCategoryPagesItsListAndShowsTheArticle() throws Exception {
        // ctime falls as i rises, so 公告13 has the oldest stamp and is the item expected at the end
        // of page 2.
        for (int i = 6; i <= 13; i++) {
            JSONObject n = new JSONObject();
            n.put("_id", "" + i);
            n.put("_cateid", "1");
            n.put("newstitle", "公告" + i);
            n.put("newscontent", "<p>公告" + i + "</p>");
            n.put("ctime", 1714000000000L - i);
            n.put("_ctime", 1714000000000L - i);
            backend.db.getJSONArray("news").add(n);
        }
        MainActivity main = login();
        // The fifth tab's layout holds the news and questions entries.
        main.findViewById(R.id.btn_five).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.ll_zixun) != null));
        InformationActivity news = launch(open(main.findViewById(R.id.ll_zixun), InformationActivity.class));
        assertEquals("资讯行情", text(news, R.id.title));
        // The strip's first child holds one view per category.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) news.findViewById(R.id.category_strip)).getChildAt(0);
        assertTrue(waitFor(() -> tabs.getChildCount() == 2));
        assertEquals("钓鱼技巧", ((TextView) tabs.getChildAt(1)).getText().toString());
        // One fragment per tab, in tab order.
        assertTrue(waitFor(() -> news.getSupportFragmentManager().getFragments().size() == 2));
        RecyclerView first = listOf(news.getSupportFragmentManager().getFragments().get(0));
        assertTrue(shows(first, "茶园寄售规则调整"));
        // A full first page of ten means a second page is requested at the end.
        assertEquals(10 + 1, first.getAdapter().getItemCount()); // page 1 and the footer
        XRefreshView refresh = (XRefreshView) first.getParent();
        ServerUrls.loginUrl = "http://127.0.0.1:1/LoginServlet"; // page 2 fails once, then comes on the next try
        refresh.startLoadMore();
        idleFor(1000);
        // The failed load must end before the address is restored, so the retry by scrolling
        // reaches the backend.
        assertTrue(waitFor(() -> !refresh.isLoadingMore()));
        backend.pointApp();
        assertTrue(scrollsTo(first, 11 + 1));
        // Page 2 adds one item: 11 items plus the footer.
        assertTrue(shows(first, "公告13"));
        refreshUnanswered(first);   // no rows left that a tap would miss

        tabs.getChildAt(1).performClick();
        // Fragment 1 belongs to the second tab just clicked.
        RecyclerView second = listOf(news.getSupportFragmentManager().getFragments().get(1));
        assertTrue(shows(second, "路亚入门：如何选竿"));
        InformationDetailActivity detail = launch(open(withText(second, "春季野钓选位技巧"), InformationDetailActivity.class));
        assertEquals("春季野钓选位技巧", text(detail, R.id.tv_title));
        // Both this expectation and the check use the JVM default time zone, so the date follows
        // the host's zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1714867200000L)), text(detail, R.id.tv_time));
        // The article's HTML is shown through loadDataWithBaseURL, not by loading a URL.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("<p>春季野钓选位技巧</p>"));
    }

    @Test
    public void questionsAreSearchedByKeywordPagedAndOpenedToTheAnswer() {
        // Ten questions (4 to 13) on top of the existing ones make 13, so paging needs a second
        // page.
        for (int i = 4; i <= 13; i++) {
            JSONObject q = new JSONObject();
            q.put("studyid", "" + i);
            q.put("studytitle", "常见问题" + i);
            q.put("studycontent", "<p>答" + i + "</p>");
            backend.db.getJSONArray("newschools").add(q);
        }
        MainActivity main = login();
        main.findViewById(R.id.btn_five).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.rl_doubt_answer) != null));
        DoubtAnswerActivity qa = launch(open(main.findViewById(R.id.rl_doubt_answer), DoubtAnswerActivity.class));
        RecyclerView list = qa.findViewById(R.id.recycler_view);
        assertTrue(shows(list, "如何提现？"));
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        assertTrue(scrollsTo(list, 13 + 1));
        assertTrue(shows(list, "常见问题13"));

        EditText keyword = qa.findViewById(R.id.et_keyword);
        keyword.setText("积分");
        // Pressing Enter in the keyword field runs the search.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // One match plus the footer.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1 + 1));
        DoubtAnswerDetailActivity answer = launch(open(withText(list, "积分怎么获得？"), DoubtAnswerDetailActivity.class));
        // The title is set only after the answer has loaded, so it is polled.
        assertTrue(waitFor(() -> text(answer, R.id.tv_title).equals("积分怎么获得？")));
        assertTrue(shadowOf((WebView) answer.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("购买带积分的众筹项目即送积分"));
    }

    private static void push(String json) {
        // Encodes the JSON with PayloadCodec and hands the bytes to the push SDK as if they came
        // from the network; delivery must be accepted.
        assertTrue(PushManager.deliver(RuntimeEnvironment.getApplication(), PayloadCodec.encode(json).getBytes()));
    }

    @Test
    public void pushMessagesAreStoredRaiseTheBadgeAreListedAndALinkOpensTheWebPage() {
        MainActivity main = login();
        View badge = main.findViewById(R.id.ivMessageNum);
        assertEquals(View.GONE, badge.getVisibility());
        List<String> mine = new ArrayList<>();
        // Odd i sends userid "1" and even i sends "0"; all twenty are expected in the list.
        for (int i = 1; i <= 20; i++) {
            mine.add("消息" + i);
            push("{\"userid\":\"" + (i % 2) + "\",\"type\":0,\"title\":\"通知\",\"txt\":\"消息" + i + "\",\"icontype\":1}");
            // The badge must appear as soon as the first message is stored.
            if (i == 1) assertTrue(waitFor(() -> badge.getVisibility() == View.VISIBLE));
        }
        // Userid "2" produces neither a notification nor a row, as the counts of 21 show.
        push("{\"userid\":\"2\",\"type\":0,\"txt\":\"别人的消息\"}");
        String link = backend.baseUrl + "mb/festival.jsp";
        mine.add("夏季钓鱼节开始了");
        push("{\"userid\":\"1\",\"type\":1,\"title\":\"钓鱼节\",\"txt\":\"夏季钓鱼节开始了\",\"androidurl\":\"" + link + "\"}");

        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Twenty plain messages plus the link message.
        assertEquals(21, shown.size());
        Intent web = null;
        for (Notification n : shown) {
            Intent i = shadowOf(n.contentIntent).getSavedIntent();
            // Only the type 1 message with androidurl targets WebActivity.
            if (i.getComponent().getClassName().equals(WebActivity.class.getName())) web = i;
        }
        WebActivity page = launch(web);
        assertEquals(link, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        SystemMsgActivity msgs = launch(open(main.findViewById(R.id.iv_message), SystemMsgActivity.class));
        // Opening the message list hides the badge.
        assertEquals(View.GONE, badge.getVisibility());
        RecyclerView list = msgs.findViewById(R.id.recycler_view);
        assertTrue(shows(list, "夏季钓鱼节开始了"));
        // Page one holds twenty of the twenty-one messages plus the footer.
        assertEquals(20 + 1, list.getAdapter().getItemCount());
        assertTrue(scrollsTo(list, 21 + 1));
        List<String> listed = new ArrayList<>();
        for (SysMsg m : ((SysMsgAdapter) list.getAdapter()).messages) listed.add(m.getTxt());
        // Both lists are sorted, so the check ignores the order in which rows are listed.
        listed.sort(null);
        mine.sort(null);
        assertEquals(mine, listed);
        MessageDao dao = new MessageDao(main);
        // Viewing the list marks every stored message read.
        assertEquals(0, dao.countUnread());
        dao.close();
    }

    @Test
    public void theWebScreenShowsTheBannerLinkUnderItsTitleAndTheImageViewerPagesThroughAProjectsImages() {
        MainActivity main = login();
        RecyclerView list = main.findViewById(R.id.main_view);
        assertTrue(shows(list, "碳素路亚竿"));
        Intent ad = null;
        // The banner slide that opens a web page is the advert.
        for (Intent i : slides(list)) if (i.getComponent().getClassName().equals(WebActivity.class.getName())) ad = i;
        WebActivity web = launch(ad);
        assertEquals("网页浏览", text(web, R.id.title));
        assertEquals(backend.baseUrl + "mb/activity.jsp", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        CrowdDetailActivity detail = launch(open(withText(list, "碳素路亚竿"), CrowdDetailActivity.class));
        assertTrue(waitFor(() -> withId(detail.getWindow().getDecorView(), R.id.daimajia_slider_image).size() > 1));
        Intent images = null;
        // The slide for the second image carries image_index 1.
        for (Intent i : slides(detail.getWindow().getDecorView())) if (i.getIntExtra("image_index", 0) == 1) images = i;
        // The viewer gets every image of the project joined by ';'.
        assertEquals("crowd/1a.png;crowd/1b.png", images.getStringExtra("image_urls"));
        ImagePagerActivity viewer = launch(images);
        // The title is the position plus one over the count: index 1 of 2 shows "2/2".
        assertEquals("2/2", text(viewer, R.id.title));
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals("1/2", text(viewer, R.id.title));
        idleFor(500);
        List<View> photos = withId(pager, R.id.image);
        // Two pages, each with its own image view.
        assertEquals(2, photos.size());
        assertTrue(waitFor(() -> {
            // Every page's loading indicator must end up GONE, meaning each image finished
            // loading.
            for (View v : withId(pager, R.id.loading)) if (v.getVisibility() != View.GONE) return false;
            return true;
        }));
    }
}
