// Stand-in for the app's backend (not available): tea trees (list, pick), goods held and their delivery, and the
// consignment market — sell and buy listings matched by price, trades, cancels and the user's own lists.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Backend.fail;
import static backend.Backend.list;
import static backend.Backend.ok;
import static backend.Backend.pub;

final class Jishou {
    private Jishou() { }

    static void routes(Map<String, Backend.Handler> r) {
        r.put("plug:2001", c -> list(pub(c.b.where("teatrees", t -> c.uid().equals(t.getString("userid"))))));
        r.put("plug:2010", Jishou::pick);
        r.put("plug:2015", Jishou::deliver);
        r.put("plug:3340", Jishou::types);
        r.put("plug:3010", Jishou::place);
        r.put("plug:3020", Jishou::market);
        r.put("plug:3060", c -> list(listings(c, "jishous", l -> c.uid().equals(l.getString("_userid")))));
        r.put("plug:3061", Jishou::cancel);
        r.put("plug:3070", c -> list(listings(c, "trades", t -> c.uid().equals(t.getString(c.i("type", 0) == 0 ? "_seller" : "_buyer")))));
    }

    static JSONObject type(Backend b, String vrgoodsid) {
        JSONObject t = b.find("jishoutypes", "vrgoodsid", vrgoodsid);
        if (t == null) throw fail("商品不存在");
        return t;
    }

    static boolean isTree(JSONObject type) { return type.getIntValue("goodstype") == 1; }

    /** Gives goods to a user: new trees (age 1) for a tree kind, else an amount held. */
    static void give(Backend b, JSONObject user, String vrgoodsid, double amount) {
        JSONObject t = type(b, vrgoodsid);
        if (!isTree(t)) {
            JSONObject g = Backend.goods(user);
            g.put(vrgoodsid, Backend.money(g.getDoubleValue(vrgoodsid) + amount));
            return;
        }
        for (int i = 0; i < (int) amount; i++) {
            JSONObject tree = new JSONObject(true);
            tree.putAll(b.config().getJSONObject("newtree"));
            tree.put("userid", user.getString("userid"));
            tree.put("vrgoodsid", vrgoodsid);
            tree.put("vrgoodsname", t.getString("vrgoodsname"));
            b.insert("teatrees", "treeid", tree);
            tree.put("treeno", "T" + (10000 + tree.getIntValue("treeid")));
            tree.put("ctime", Backend.time(tree.getLongValue("_ctime")));
        }
    }

    static JSONObject myTree(Call c) {
        return c.mine("teatrees", "treeid", c.s("treeid"), "茶树不存在");
    }

    /** m=2010: picks the tree's ripe output into the goods held. */
    static Object pick(Call c) {
        JSONObject tree = myTree(c);
        double output = tree.getDoubleValue("output");
        if (tree.getIntValue("iscan") == 0 || output <= 0) throw fail("暂时不能采摘");
        JSONObject g = Backend.goods(c.user);
        String id = tree.getString("outputid");
        g.put(id, Backend.money(g.getDoubleValue(id) + output));
        JSONObject r = ok("采摘成功");
        r.put("output", tree.getString("output"));
        tree.put("output", "0");
        tree.put("iscan", 0);
        r.put("outputname", tree.getString("outputname"));
        return r;
    }

    /** m=2015: ships num (grams) of held goods to an address. */
    static Object deliver(Call c) {
        String id = c.req("vrgoodsid", "请选择产品");
        type(c.b, id);
        double num = c.d("num", "请输入数量");
        JSONObject g = Backend.goods(c.user);
        if (num <= 0 || g.getDoubleValue(id) + 1e-9 < num) throw fail("发货数量不足");
        String address = c.req("address", "请选择地址");
        Backend.keepAddress(c.user, address, null, null);
        g.put(id, Backend.money(g.getDoubleValue(id) - num));
        JSONObject d = new JSONObject(true);
        d.put("_userid", c.uid());
        d.put("vrgoodsid", id);
        d.put("num", num);
        d.put("address", address);
        c.b.insert("deliveries", "deliveryid", d);
        return ok("申请成功");
    }

    /** m=3340: the kinds with the user's amount (trees counted) and its value at the reference price. */
    static Object types(Call c) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : c.b.rows("jishoutypes")) {
            JSONObject o = pub(t);
            String id = t.getString("vrgoodsid");
            double n = isTree(t) ? c.b.where("teatrees", x -> c.uid().equals(x.getString("userid")) && id.equals(x.getString("vrgoodsid"))).size()
                    : Backend.goods(c.user).getDoubleValue(id);
            o.put("usergoodsnum", n);
            o.put("totalprice", String.valueOf(Backend.money(n * t.getDoubleValue("price"))));
            out.add(o);
        }
        return list(out);
    }

    /** Listings (or trades) as Jishou rows, newest first, with the owner's (or other side's) name and avatar. */
    static List<JSONObject> listings(Call c, String table, java.util.function.Predicate<JSONObject> filter) {
        String vrgoodsid = c.s("vrgoodsid");
        List<JSONObject> rows = c.b.where(table, l -> l.getString("_vrgoodsid").equals(vrgoodsid) && filter.test(l));
        rows.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("ctime")).reversed());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : rows) {
            JSONObject o = pub(l);
            JSONObject u = c.b.user(table.equals("trades") ? l.getString(c.uid().equals(l.getString("_seller")) ? "_buyer" : "_seller")
                    : l.getString("_userid"));
            o.put("username", u == null ? "" : u.getString("username"));
            o.put("avatar", u == null ? "" : u.getString("avatar"));
            out.add(o);
        }
        return out;
    }

    /** m=3020: open listings of a kind — type "0" sell listings (cheapest first), "1" buy listings (dearest first). */
    static Object market(Call c) {
        int type = c.i("type", 0);
        String kw = c.s("keyword");
        List<JSONObject> rows = listings(c, "jishous", l -> l.getIntValue("state") == 1 && l.getIntValue("type") == type);
        rows.removeIf(l -> !l.getString("username").contains(kw));
        Comparator<JSONObject> byPrice = Comparator.comparingDouble(l -> l.getDoubleValue("rmb"));
        rows.sort(type == 0 ? byPrice : byPrice.reversed());
        return c.page(rows, 10);
    }

    /** m=3010: a sell (type 0) or buy (type 1) order of num at the unit price; it fills against the other side's
     *  open listings at their price (cheapest sell / dearest buy first, same age for trees) and the rest is listed.
     *  A seller's goods (or tree) and a buyer's money for the listed rest are held until trade or cancel. */
    static Object place(Call c) {
        JSONObject t = type(c.b, c.req("vrgoodsid", "请选择产品"));
        String id = t.getString("vrgoodsid");
        boolean tree = isTree(t);
        int side = c.i("type", -1);
        if (side != 0 && side != 1) throw fail("交易类型错误");
        double price = Backend.money(c.d("price", "请输入金额"));
        if (price <= 0) throw fail("金额不能为0");
        int num = tree ? 1 : c.i("num", 0);
        if (num < 1) throw fail("请输入数量");
        int age = c.i("age", 0);
        JSONObject myTree = null;
        if (side == 0 && tree) {
            myTree = myTree(c);
            if (myTree.getIntValue("isselling") != 0) throw fail("该茶树已在寄售中");
            age = myTree.getIntValue("age");
        } else if (side == 0 && Backend.goods(c.user).getDoubleValue(id) + 1e-9 < num) {
            throw fail(t.getString("vrgoodsname") + "数量不足");
        } else if (side == 1 && tree && age <= 0) {
            throw fail("请输入树龄");
        }
        final int wantAge = age;
        List<JSONObject> book = c.b.where("jishous", l -> l.getIntValue("state") == 1 && l.getString("_vrgoodsid").equals(id)
                && l.getIntValue("type") == 1 - side && !c.uid().equals(l.getString("_userid"))
                && (side == 1 ? l.getDoubleValue("rmb") <= price : l.getDoubleValue("rmb") >= price)
                && (!tree || l.getIntValue("age") == wantAge));
        Comparator<JSONObject> byPrice = Comparator.comparingDouble(l -> l.getDoubleValue("rmb"));
        book.sort(side == 1 ? byPrice : byPrice.reversed());
        int left = num;
        double cost = 0;
        List<Object[]> fills = new ArrayList<>();
        for (JSONObject l : book) {
            if (left == 0) break;
            int q = Math.min(left, l.getIntValue("num") - l.getIntValue("numed"));
            fills.add(new Object[]{l, q});
            cost += l.getDoubleValue("rmb") * q;
            left -= q;
        }
        if (side == 1) Backend.need(c.user, "nowrmb", cost + price * left, "余额不足");
        JSONObject mine = new JSONObject(true);
        mine.put("_userid", c.uid());
        mine.put("_vrgoodsid", id);
        mine.put("_treeid", myTree == null ? null : myTree.getString("treeid"));
        mine.put("type", side);
        mine.put("rmb", String.valueOf(price));
        mine.put("price", String.valueOf(price));
        mine.put("num", num);
        mine.put("numed", num - left);
        mine.put("age", age);
        mine.put("state", left == 0 ? 2 : 1);
        c.b.insert("jishous", "sellid", mine);
        mine.put("ctime", mine.getLongValue("_ctime"));
        if (side == 0 && tree) myTree.put("isselling", 1);
        else if (side == 0) Backend.goods(c.user).put(id, Backend.money(Backend.goods(c.user).getDoubleValue(id) - num));
        else c.b.account(c.user, "nowrmb", -price * left, "求购" + t.getString("vrgoodsname"));
        for (Object[] f : fills) {
            JSONObject l = (JSONObject) f[0];
            JSONObject other = c.b.user(l.getString("_userid"));
            trade(c, t, l, (Integer) f[1], side == 1 ? c.user : other, side == 1 ? other : c.user,
                    side == 1 ? l.getString("_treeid") : mine.getString("_treeid"));
        }
        return ok(left == 0 ? "交易成功" : "发布成功");
    }

    /** q of listing l changes hands at its price: money to the seller (a taking buyer pays now, a listed buyer paid
     *  when listing), goods or the tree to the buyer. */
    static void trade(Call c, JSONObject t, JSONObject l, int q, JSONObject buyer, JSONObject seller, String treeid) {
        double rmb = l.getDoubleValue("rmb"), amount = rmb * q;
        String id = t.getString("vrgoodsid"), name = t.getString("vrgoodsname");
        if (buyer == c.user) c.b.account(buyer, "nowrmb", -amount, "购买" + name);
        c.b.account(seller, "nowrmb", amount, "出售" + name);
        if (treeid != null) {
            JSONObject tree = c.b.find("teatrees", "treeid", treeid);
            tree.put("userid", buyer.getString("userid"));
            tree.put("isselling", 0);
        } else {
            JSONObject g = Backend.goods(buyer);
            g.put(id, Backend.money(g.getDoubleValue(id) + q));
        }
        l.put("numed", l.getIntValue("numed") + q);
        if (l.getIntValue("numed") >= l.getIntValue("num")) l.put("state", 2);
        JSONObject tr = new JSONObject(true);
        tr.put("_seller", seller.getString("userid"));
        tr.put("_buyer", buyer.getString("userid"));
        tr.put("_vrgoodsid", id);
        tr.put("type", buyer == c.user ? 1 : 0);
        tr.put("state", 2);
        tr.put("rmb", String.valueOf(rmb));
        tr.put("price", String.valueOf(rmb));
        tr.put("num", q);
        tr.put("numed", q);
        tr.put("age", l.getIntValue("age"));
        c.b.insert("trades", "sellid", tr);
        tr.put("ctime", tr.getLongValue("_ctime"));
    }

    /** m=3061: withdraws the user's open listing; the held rest goes back. */
    static Object cancel(Call c) {
        JSONObject l = c.mine("jishous", "sellid", c.s("sellid"), "寄售不存在");
        if (l.getIntValue("state") != 1) throw fail("该寄售不能撤单");
        int rest = l.getIntValue("num") - l.getIntValue("numed");
        String id = l.getString("_vrgoodsid");
        if (l.getIntValue("type") == 1) {
            c.b.account(c.user, "nowrmb", l.getDoubleValue("rmb") * rest, "撤单退回");
        } else if (l.getString("_treeid") != null) {
            c.b.find("teatrees", "treeid", l.getString("_treeid")).put("isselling", 0);
        } else {
            Backend.goods(c.user).put(id, Backend.money(Backend.goods(c.user).getDoubleValue(id) + rest));
        }
        l.put("state", 3);
        return ok("撤单成功");
    }
}
