// Stand-in for the app's backend (not available): the user centre — wallet and bait, welfare and props, account
// records, rankings, team, tasks, withdrawals, partner applications, the personal feed (posts, likes, comments),
// news, questions and answers, and the app version and settings.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Backend.fail;
import static backend.Backend.list;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.pub;

final class User {
    private User() { }

    static void routes(Map<String, Backend.Handler> r) {
        r.put("login:91", c -> { JSONObject o = ok(); o.put("baitprice", c.b.config().getDoubleValue("baitprice")); return o; });
        r.put("plug:214", User::baitToBalance);
        r.put("login:100", c -> c.page(pub(c.b.where("newschools", n -> n.getString("studytitle").contains(c.s("keyword")))), 10));
        r.put("login:105", c -> obj(pub(c.b.need("newschools", "studyid", c.s("studyid"), "内容不存在"))));
        r.put("plug:121", User::welfare);
        for (String m : Backend.ACCOUNT_CODES.values())
            r.put("plug:" + m, c -> c.page(pub(Mall.newest(c.b.where("records",
                    x -> c.uid().equals(x.getString("_userid")) && m.equals(x.getString("_kind"))))), 10));
        r.put("login:210", User::ranking);
        r.put("plug:215", User::withdraw);
        r.put("plug:216", c -> c.page(pub(Mall.newest(c.b.where("withdrawals", w -> c.uid().equals(w.getString("_userid"))))), 10));
        r.put("plug:217", c -> obj(pub(c.mine("withdrawals", "withdrawid", c.s("id"), "记录不存在"))));
        r.put("plug:1655", User::partnerInfo);
        r.put("plug:1656", User::partnerApply);
        r.put("plug:1785", User::team);
        r.put("plug:3080", c -> c.page(pub(c.b.where("tasks", t -> c.uid().equals(t.getString("_userid"))
                && t.getIntValue("_state") == c.i("type", 0))), 10));
        r.put("plug:2550", User::feed);
        r.put("plug:2510", User::post);
        r.put("plug:2511", User::deletePost);
        r.put("plug:2520", c -> like(c, true));
        r.put("plug:2521", c -> like(c, false));
        r.put("plug:2530", User::comment);
        r.put("plug:2531", User::comment);
        r.put("plug:2532", User::deleteComment);
        r.put("login:2610", c -> list(pub(c.b.rows("newscates"))));
        r.put("login:2620", c -> c.page(pub(Mall.newest(c.b.where("news", n -> n.getString("_cateid").equals(c.s("cateid"))))), 10));
        r.put("login:9006", c -> obj(new JSONObject(Map.of("sysTest", c.b.config().getIntValue("systest")))));
        r.put("login:9010", c -> { JSONObject o = ok(); o.putAll(c.b.config().getJSONObject("version")); return o; });
    }

    /** m=214: num bait (whole tens) to balance at config.baitprice per 10. */
    static Object baitToBalance(Call c) {
        int num = c.i("num", 0);
        if (num < 10 || num % 10 != 0) throw fail("渔贝绩效数量错误");
        Backend.need(c.user, "baitnum", num, "渔贝绩效数量不足");
        c.b.account(c.user, "baitnum", -num, "转余额");
        c.b.account(c.user, "nowrmb", num / 10 * c.b.config().getDoubleValue("baitprice"), "渔贝绩效转余额");
        return ok("转换成功");
    }

    static Object welfare(Call c) {
        JSONObject info = new JSONObject(true);
        JSONObject u = Account.userInfo(c.b, c.user);
        for (String k : new String[]{"integral", "taskrmb", "luckyvalue", "treenum", "tealeaf", "baitnum"}) info.put(k, u.getString(k));
        JSONObject r = obj(info);
        r.put("list", pub(c.b.where("props", p -> c.uid().equals(p.getString("_userid")))));
        return r;
    }

    /** m=215: withdraws rmb from the balance (type 0) or the salary (type 1) to a bank card; the record starts as
     *  submitted (state 0) with the tax (config.withdrawtax × rmb) in decrmb, and the card is kept on the user. */
    static Object withdraw(Call c) {
        String field = c.i("type", 0) == 1 ? "salaryrmb" : "nowrmb";
        double rmb = Backend.money(c.d("rmb", "请输入提现金额"));
        if (rmb <= 0) throw fail("请输入提现金额");
        Backend.need(c.user, field, rmb, "可提现金额不足");
        for (String k : new String[]{"cardname", "cardbank", "cardno"}) c.req(k, "请填写银行卡信息");
        if (c.s("cardno").length() < 4) throw fail("银行卡号错误");
        for (String k : new String[]{"cardname", "cardbank", "cardno"}) c.user.put(k, c.s(k));
        c.b.account(c.user, field, -rmb, "提现");
        JSONObject w = new JSONObject(true);
        w.put("_userid", c.uid());
        w.put("cardbank", c.s("cardbank"));
        w.put("cardno", c.s("cardno"));
        w.put("rmb", String.valueOf(rmb));
        w.put("decrmb", String.valueOf(Backend.money(rmb * c.b.config().getDoubleValue("withdrawtax"))));
        w.put("state", 0);
        for (String k : new String[]{"opertime", "exporttime", "finishtime"}) w.put(k, 0);
        c.b.insert("withdrawals", "withdrawid", w);
        w.put("time", w.getLongValue("_ctime"));
        return ok("提交成功");
    }

    static final String[] RANK_FIELDS = {"totalredbagrmb", "taskrmb", "totalbuyscore"};

    /** m=210: users ranked by red bags (type 0), task coins (1) or spending (2); isnear 1 keeps those within 50 km
     *  of the logged-in user's last location (m=117), with the distance. */
    static Object ranking(Call c) {
        String field = RANK_FIELDS[Math.max(0, Math.min(2, c.i("type", 0)))];
        boolean near = c.i("isnear", 0) == 1;
        if (near && (c.user == null || !c.user.containsKey("_lat"))) throw fail("请先开启定位");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject u : c.b.rows("users")) {
            double km = near && u.containsKey("_lat") ? km(c.user, u) : -1;
            if (near && (km < 0 || km > 50)) continue;
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"userid", "username", "avatar", "sign"}) o.put(k, u.getString(k));
            o.put("nowvalue", String.valueOf(Backend.money(u.getDoubleValue(field))));
            o.put("dis", near ? String.format("%.1fkm", km) : "");
            rows.add(o);
        }
        rows.sort(Comparator.comparingDouble((JSONObject o) -> o.getDoubleValue("nowvalue")).reversed());
        for (int i = 0; i < rows.size(); i++) rows.get(i).put("rank", String.valueOf(i + 1));
        return c.page(rows, 10);
    }

    static double km(JSONObject a, JSONObject b) {
        double la1 = Math.toRadians(a.getDoubleValue("_lat")), la2 = Math.toRadians(b.getDoubleValue("_lat"));
        double dl = Math.toRadians(b.getDoubleValue("_lon") - a.getDoubleValue("_lon"));
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    /** m=1655: the partner of an area (smallcompanyid 0 when there is none) and the partner pages. */
    static Object partnerInfo(Call c) {
        JSONObject p = c.b.find("partners", "_areaid", c.s("areaid"));
        JSONObject r = ok();
        r.put("url", c.b.config().getString("partnerurl"));
        r.put("imgurl", c.b.config().getString("partnerimg"));
        r.put("smallcompanyid", p == null ? 0 : p.getIntValue("smallcompanyid"));
        return r;
    }

    static Object partnerApply(Call c) {
        if (c.user.getIntValue("issmallcompanyid") != 0) throw fail("您已经是合伙人了");
        String area = c.req("areaid", "请选择省份城市");
        if (c.b.find("partners", "_areaid", area) != null) throw fail("该地区已经有合伙人了");
        JSONObject p = new JSONObject(true);
        p.put("smallcompanyname", c.req("smallcompanyname", "请填写公司名称"));
        p.put("realname", c.req("realname", "请填写姓名"));
        p.put("tel", c.req("tel", "请填写联系电话"));
        p.put("shengid", c.s("shengid"));
        p.put("cityid", c.s("cityid"));
        p.put("_areaid", area);
        p.put("_userid", c.uid());
        c.b.insert("partners", "smallcompanyid", p);
        c.user.put("issmallcompanyid", p.getIntValue("smallcompanyid"));
        return ok("申请成功");
    }

    /** m=1785: the users the logged-in user invited, by name or mobile keyword. */
    static Object team(Call c) {
        String kw = c.s("keyword");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject u : c.b.where("users", u -> c.uid().equals(u.getString("_inviter"))
                && (u.getString("username").contains(kw) || u.getString("mobile").contains(kw)))) {
            JSONObject t = new JSONObject(true);
            t.put("username", u.getString("username"));
            t.put("avatar", u.getString("avatar"));
            t.put("level", "V" + u.getIntValue("viplevel"));
            t.put("time", u.getLongValue("ctime"));
            rows.add(t);
        }
        return c.page(rows, 10);
    }

    // ------------------------------------------------------------------ feed

    static JSONObject named(Backend b, JSONObject row, String idKey, String nameKey, String avatarKey) {
        JSONObject u = b.user(row.getString(idKey));
        row.put(nameKey, u == null ? "" : u.getString("username"));
        if (avatarKey != null) row.put(avatarKey, u == null ? "" : u.getString("avatar"));
        return row;
    }

    /** m=2550: a user's header and posts (newest first) with their comments and likes. */
    static Object feed(Call c) {
        JSONObject who = c.b.need("users", "userid", c.s("touserid"), "用户不存在");
        JSONObject head = new JSONObject(true);
        for (String k : new String[]{"avatar", "username", "sign", "mobile", "gradecertificate"}) head.put(k, who.get(k));
        List<JSONObject> posts = new ArrayList<>();
        for (JSONObject t : Mall.newest(c.b.where("themes", t -> who.getString("userid").equals(t.getString("userid"))))) {
            JSONObject o = named(c.b, pub(t), "userid", "username", "avatar");
            List<JSONObject> comments = new ArrayList<>();
            for (JSONObject cm : c.b.where("comments", x -> t.getString("themeid").equals(x.getString("themeid"))))
                comments.add(commentItem(c.b, cm));
            o.put("postlist", comments);
            List<JSONObject> likes = new ArrayList<>();
            for (Object id : theme(c.b, t.getString("themeid")).getJSONArray("_likes")) {
                JSONObject f = new JSONObject(true);
                f.put("userid", String.valueOf(id));
                likes.add(named(c.b, f, "userid", "username", "avatar"));
            }
            o.put("praiselist", likes);
            posts.add(o);
        }
        JSONObject r = c.page(posts, 10);
        r.put("obj", head);
        return r;
    }

    static JSONObject commentItem(Backend b, JSONObject cm) {
        JSONObject o = named(b, pub(cm), "userid", "username", "avatar");
        if (cm.getString("touserid") != null) named(b, o, "touserid", "toname", null);
        return o;
    }

    static JSONObject theme(Call c) { return theme(c.b, c.s("themeid")); }

    static JSONObject theme(Backend b, String themeid) {
        JSONObject t = b.need("themes", "themeid", themeid, "动态不存在");
        if (t.getJSONArray("_likes") == null) t.put("_likes", new com.alibaba.fastjson.JSONArray());
        return t;
    }

    /** m=2510: a new post of the user (img: uploaded paths, ','-separated). */
    static Object post(Call c) {
        JSONObject t = new JSONObject(true);
        t.put("userid", c.uid());
        t.put("txt", c.s("txt"));
        t.put("img", c.s("img"));
        if (t.getString("txt").isEmpty() && t.getString("img").isEmpty()) throw fail("请输入内容或选择图片");
        t.put("_likes", new com.alibaba.fastjson.JSONArray());
        c.b.insert("themes", "themeid", t);
        t.put("ctime", t.getLongValue("_ctime"));
        return ok("发布成功");
    }

    static Object deletePost(Call c) {
        JSONObject t = c.mine("themes", "themeid", c.s("themeid"), "动态不存在");
        c.b.rows("themes").remove(t);
        c.b.rows("comments").removeIf(x -> t.getString("themeid").equals(x.getString("themeid")));
        return ok("删除成功");
    }

    static Object like(Call c, boolean on) {
        List<Object> likes = theme(c).getJSONArray("_likes");
        likes.remove(c.uid());
        if (on) likes.add(c.uid());
        return ok();
    }

    /** m=2530 comments a post, m=2531 answers a comment (postid) of it; the new CommentItem is the obj. */
    static Object comment(Call c) {
        JSONObject t = theme(c);
        JSONObject cm = new JSONObject(true);
        cm.put("themeid", t.getString("themeid"));
        cm.put("txt", c.req("txt", "请输入评论内容"));
        cm.put("userid", c.uid());
        if ("2531".equals(c.s("m")))
            cm.put("touserid", c.b.need("comments", "postid", c.s("postid"), "评论不存在").getString("userid"));
        c.b.insert("comments", "postid", cm);
        cm.put("ctime", cm.getLongValue("_ctime"));
        return obj(commentItem(c.b, cm));
    }

    /** m=2532: deletes a comment of the user's own, or any comment on the user's own post. */
    static Object deleteComment(Call c) {
        JSONObject cm = c.b.need("comments", "postid", c.s("postid"), "评论不存在");
        JSONObject t = c.b.find("themes", "themeid", cm.getString("themeid"));
        if (!c.uid().equals(cm.getString("userid")) && (t == null || !c.uid().equals(t.getString("userid"))))
            throw fail("不能删除别人的评论");
        c.b.rows("comments").remove(cm);
        return ok("删除成功");
    }
}
