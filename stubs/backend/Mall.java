// Stand-in for the app's backend (not available): the points mall — ads, goods list and detail, reviews, exchange
// orders paid with points (place, list, refund request, review on receipt).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Backend.fail;
import static backend.Backend.list;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.pub;

final class Mall {
    private Mall() { }

    static void routes(Map<String, Backend.Handler> r) {
        r.put("login:1751", c -> list(pub(c.b.rows("mallads"))));
        r.put("login:1750", Mall::goods);
        r.put("login:1755", c -> obj(pub(good(c))));
        r.put("login:1756", Mall::discussions);
        r.put("plug:1798", Mall::exchange);
        r.put("plug:1799", Mall::orders);
        r.put("plug:1800", Mall::refund);
        r.put("plug:1801", Mall::review);
    }

    static JSONObject good(Call c) { return c.b.need("imgoods", "goodsid", c.s("goodsid"), "商品不存在"); }

    /** Newest first (by _ctime; of equal times the later added first). */
    static List<JSONObject> newest(List<JSONObject> rows) {
        rows.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("_ctime")));
        Collections.reverse(rows);
        return rows;
    }

    /** m=1750 on LoginServlet: goods of a catetype (0 offline experience, 1 real goods); a good tied to a city is
     *  listed only there when the app knows its city. */
    static Object goods(Call c) {
        int type = c.i("catetype", 0);
        String city = c.s("cityid");
        return c.page(pub(c.b.where("imgoods", g -> g.getIntValue("_catetype") == type
                && (city.isEmpty() || g.getString("_cityid") == null || city.equals(g.getString("_cityid"))))), 10);
    }

    static Object discussions(Call c) {
        String id = good(c).getString("goodsid");
        return c.page(pub(newest(c.b.where("imdiscuss", d -> id.equals(d.getString("_goodsid"))))), 10);
    }

    /** m=1798: exchanges num of a good for price × num points; the order starts as paid (state 1). */
    static Object exchange(Call c) {
        JSONObject g = good(c);
        int num = c.i("num", 0);
        if (num < 1) throw fail("兑换数量错误");
        if (g.getIntValue("nownum") < num) throw fail("库存不足");
        double cost = g.getDoubleValue("price") * num;
        Backend.need(c.user, "integral", cost, "积分不足");
        String address = c.req("address", "请选择地址");
        Backend.keepAddress(c.user, address, c.s("shengid"), c.s("cityid"));
        c.b.account(c.user, "integral", -cost, "兑换" + g.getString("goodsname"));
        g.put("nownum", g.getIntValue("nownum") - num);
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"goodsid", "goodsname", "goodsimage", "price", "companyname", "tel", "intro"}) o.put(k, g.get(k));
        o.put("_userid", c.uid());
        o.put("userid", c.uid());
        o.put("mobile", c.user.getString("mobile"));
        o.put("catetype", g.getIntValue("_catetype"));
        o.put("selectextra", c.s("selectextra"));
        o.put("ordernum", num);
        o.put("totalrmb", String.valueOf(Backend.money(cost)));
        o.put("address", address);
        o.put("state", 1);
        o.put("courier_sn", "");
        c.b.insert("imorders", "orderid", o);
        o.put("ctime", o.getString("_ctime"));
        return ok("兑换成功");
    }

    /** m=1799: the user's exchange orders, type -1 = all or one state (0 refunded, 1 paid, 2 shipped, 3 signed,
     *  4 refund asked), newest first. */
    static Object orders(Call c) {
        int type = c.i("type", -1);
        return c.page(pub(newest(c.b.where("imorders", o -> c.uid().equals(o.getString("_userid"))
                && (type == -1 || o.getIntValue("state") == type)))), 10);
    }

    static Object refund(Call c) {
        JSONObject o = c.mine("imorders", "orderid", c.s("orderid"), "订单不存在");
        if (o.getIntValue("state") != 1) throw fail("该订单不能退款");
        o.put("state", 4);
        return ok("已申请退款");
    }

    /** m=1801: the review of a received order (shipped or signed, once); a shipped order becomes signed. */
    static Object review(Call c) {
        JSONObject o = c.mine("imorders", "orderid", c.s("orderid"), "订单不存在");
        if ((o.getIntValue("state") != 2 && o.getIntValue("state") != 3) || o.getBooleanValue("_reviewed"))
            throw fail("该订单不能评价");
        String txt = c.req("txt", "请输入评论内容");
        double score = Math.max(1, Math.min(5, c.d("score", "评分错误")));
        JSONObject g = c.b.need("imgoods", "goodsid", o.getString("goodsid"), "商品不存在");
        g.put("scorenum", g.getIntValue("scorenum") + 1);
        g.put("totalscore", g.getIntValue("totalscore") + (int) Math.round(score));
        JSONObject d = new JSONObject(true);
        d.put("_goodsid", g.getString("goodsid"));
        d.put("_userid", c.uid());
        d.put("username", c.user.getString("username"));
        d.put("avatar", c.user.getString("avatar"));
        d.put("score", score);
        d.put("txt", txt);
        c.b.insert("imdiscuss", "_id", d);
        d.put("ctime", d.getLongValue("_ctime"));
        o.put("_reviewed", true);
        o.put("state", 3);
        return ok("评论成功");
    }
}
