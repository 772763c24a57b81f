// Stand-in for the app's backend (not available): crowdfunding projects — categories, ads, search, detail, pay
// types, merchant red bags, orders (place, pay, cancel, confirm receipt, list, detail) and the default address.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static backend.Backend.fail;
import static backend.Backend.list;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.pub;

final class Crowd {
    private Crowd() { }

    static final String[] STATES = {"", "待付款", "待发货", "待收货", "已完成", "已取消"};
    static final Map<Integer, String> PAY_KEYS = Map.of(0, "AliPa", 1, "WxPay", 3, "BalancePay", 5, "LklbankPay");
    static final Map<Integer, String> PAY_NAMES = Map.of(0, "支付宝", 1, "微信", 3, "余额", 5, "银联支付拉卡拉");

    static void routes(Map<String, Backend.Handler> r) {
        r.put("login:95", c -> list(pub(c.b.rows("cates"))));
        r.put("login:225", c -> list(pub(c.b.rows("cates"))));
        r.put("login:228", c -> list(pub(c.b.rows("pricespecs"))));
        r.put("login:222", c -> list(pub(c.b.rows("homeads"))));
        r.put("login:226", c -> c.page(pub(c.b.where("crowds", p -> p.getIntValue("state") == 1)), 10));
        r.put("login:1510", Crowd::search);
        r.put("login:1520", c -> obj(pub(c.b.need("crowds", "projectid", c.s("projectid"), "项目不存在"))));
        r.put("login:1548", c -> { JSONObject o = ok(); o.putAll(c.b.config().getJSONObject("paytypes")); return o; });
        r.put("plug:146", Crowd::address);
        r.put("plug:1718", Crowd::redbag);
        r.put("plug:1720", Crowd::order);
        r.put("plug:1721", Crowd::cancel);
        r.put("plug:1722", Crowd::pay);
        r.put("plug:1617", Crowd::receive);
        r.put("plug:1750", Crowd::orders);
        r.put("plug:1755", c -> obj(pub(c.mine("orders", "orderid", c.s("orderid"), "订单不存在"))));
    }

    /** m=1510: projects on sale by category ("0" = all), keyword in the name and price filter (m=228 priceid). */
    static Object search(Call c) {
        String cate = c.s("cateid"), kw = c.s("keyword"), pid = c.s("priceid");
        JSONObject spec = pid.isEmpty() || pid.equals("0") ? null : c.b.need("pricespecs", "priceid", pid, "价格区间不存在");
        double min = spec == null ? 0 : spec.getDoubleValue("_min");
        double max = spec == null || !spec.containsKey("_max") ? Double.MAX_VALUE : spec.getDoubleValue("_max");
        return c.page(pub(c.b.where("crowds", p -> p.getIntValue("state") == 1
                && (cate.isEmpty() || cate.equals("0") || cate.equals(p.getString("cateid")))
                && p.getString("projectname").contains(kw)
                && p.getDoubleValue("packageprice") >= min && p.getDoubleValue("packageprice") < max)), 10);
    }

    static Object address(Call c) {
        JSONObject a = c.user.getJSONObject("_address");
        return a == null ? ok("暂无默认地址") : obj(a);
    }

    /** m=1718: the user's best unused merchant red bag for the projects' companies, or no obj. */
    static Object redbag(Call c) {
        List<String> companies = new ArrayList<>();
        for (String id : c.s("projectid").split(","))
            companies.add(c.b.need("crowds", "projectid", id, "项目不存在").getString("companyid"));
        JSONObject best = null;
        for (JSONObject bag : c.b.where("redbags", b -> c.uid().equals(b.getString("_userid")) && !b.getBooleanValue("_used")
                && companies.contains(b.getString("_companyid"))))
            if (best == null || bag.getDoubleValue("rmb") > best.getDoubleValue("rmb")) best = bag;
        return best == null ? ok("没有可用红包") : obj(pub(best));
    }

    static void checkPaytype(Call c, int paytype, boolean goodsBalancePay) {
        String key = PAY_KEYS.get(paytype);
        if (key == null || (c.b.config().getJSONObject("paytypes").getIntValue(key) != 1 && !(paytype == 3 && goodsBalancePay)))
            throw fail("不支持该支付方式");
    }

    /** m=1720: one order per project (ids, nums and "#&"-joined specs from the cart); balance (paytype 3) pays at
     *  once, other pay types leave the orders unpaid and answer the gateway params. */
    static Object order(Call c) {
        String[] ids = c.req("projectid", "项目不能为空").split(",");
        String[] nums = c.s("num").split(",");
        String[] specs = c.s("selectextra").split("#&", -1);
        int paytype = c.i("paytype", -1);
        String address = c.req("address", "请选择收货地址");
        List<JSONObject> crowds = new ArrayList<>();
        int[] n = new int[ids.length];
        double sum = 0;
        boolean balanceOk = true;
        for (int i = 0; i < ids.length; i++) {
            JSONObject p = c.b.need("crowds", "projectid", ids[i], "项目不存在");
            try { n[i] = Integer.parseInt(nums[Math.min(i, nums.length - 1)].trim()); } catch (NumberFormatException e) { n[i] = 0; }
            if (n[i] < 1) throw fail("购买数量错误");
            if (p.getIntValue("state") != 1) throw fail(p.getString("projectname") + "已下架");
            if (p.getIntValue("limitenum") - p.getIntValue("supportnum") < n[i]) throw fail(p.getString("projectname") + "库存不足");
            crowds.add(p);
            sum += p.getDoubleValue("packageprice") * n[i] + p.getDoubleValue("frieght");
            balanceOk &= p.getIntValue("goodsBalancePay") == 1;
        }
        checkPaytype(c, paytype, balanceOk);
        String bagId = c.s("buyredbagid");
        JSONObject bag = bagId.isEmpty() ? null : c.mine("redbags", "buyredbagid", bagId, "红包不存在");
        if (bag != null && bag.getBooleanValue("_used")) throw fail("红包已使用");
        double off = bag == null ? 0 : Math.min(bag.getDoubleValue("rmb"), sum);
        if (paytype == 3) Backend.need(c.user, "nowrmb", sum - off, "余额不足");
        Backend.keepAddress(c.user, address, c.s("shengid"), c.s("cityid"));
        List<JSONObject> orders = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            JSONObject p = crowds.get(i), o = new JSONObject(true);
            o.put("_userid", c.uid());
            o.put("_projectid", ids[i]);
            o.put("_num", n[i]);
            o.put("projectname", p.getString("projectname"));
            o.put("projectimage", p.getString("projectimage"));
            o.put("companyname", p.getString("companyname"));
            o.put("selectextra", i < specs.length ? specs[i].trim() : "");
            o.put("packageprice", p.getString("packageprice"));
            o.put("ordernum", String.valueOf(n[i]));
            o.put("frieght", p.getString("frieght"));
            o.put("totalrmb", Backend.money(p.getDoubleValue("packageprice") * n[i] + p.getDoubleValue("frieght")));
            o.put("buyredbagid", i == 0 && bag != null ? bagId : "0");
            o.put("buyredbagrmb", i == 0 ? off : 0);
            o.put("address", address);
            o.put("courier_sn", "");
            o.put("courier_url", "");
            o.put("goodsBalancePay", p.getIntValue("goodsBalancePay"));
            c.b.insert("orders", "orderid", o);
            o.put("order_sn", "HD" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.getString("orderid"));
            o.put("ctimeAbout", Backend.time(o.getLongValue("_ctime")));
            setPaytype(o, paytype);
            setState(o, 1);
            p.put("supportnum", p.getIntValue("supportnum") + n[i]);
            orders.add(o);
        }
        if (bag != null) bag.put("_used", true);
        if (paytype == 3) for (JSONObject o : orders) paid(c, o);
        return payParams(c, ok("下单成功"), paytype, orders);
    }

    static void setState(JSONObject o, int state) {
        o.put("state", String.valueOf(state));
        o.put("stateAbout", STATES[state]);
    }

    static void setPaytype(JSONObject o, int paytype) {
        o.put("paytype", String.valueOf(paytype));
        o.put("paytypeAbout", PAY_NAMES.get(paytype));
    }

    static double due(JSONObject o) { return Backend.money(o.getDoubleValue("totalrmb") - o.getDoubleValue("buyredbagrmb")); }

    /** Pays an order from the balance and gives what the project promises (points, lucky value, goods). */
    static void paid(Call c, JSONObject o) {
        Backend.need(c.user, "nowrmb", due(o), "余额不足");
        c.b.account(c.user, "nowrmb", -due(o), "购买" + o.getString("projectname"));
        c.user.put("totalbuyscore", Backend.money(c.user.getDoubleValue("totalbuyscore") + due(o)));
        setPaytype(o, 3);
        setState(o, 2);
        JSONObject p = c.b.find("crowds", "projectid", o.getString("_projectid"));
        int n = o.getIntValue("_num");
        if (p.getIntValue("istegral") == 1)
            c.b.account(c.user, "integral", p.getDoubleValue("integralnum") * p.getDoubleValue("packageprice") / 100 * n, "购买赠送积分");
        c.b.account(c.user, "luckyvalue", p.getIntValue("luckyvalue") * n, "购买赠送幸运值");
        if (p.getIntValue("vrgoods") == 1) Jishou.give(c.b, c.user, p.getString("vrgoodsid"), p.getDoubleValue("vrgoodsnum") * n);
    }

    /** What a pay type needs to go on: Alipay order string / WeChat pay JSON in params, a Lakala page in url. */
    static JSONObject payParams(Call c, JSONObject r, int paytype, List<JSONObject> orders) {
        double due = 0;
        for (JSONObject o : orders) due += due(o);
        return payParams(c, r, paytype, orders.get(0).getString("order_sn"), orders.get(0).getString("projectname"), due);
    }

    static JSONObject payParams(Call c, JSONObject r, int paytype, String sn, String subject, double due) {
        String params = "", url = "";
        if (paytype == 0) {
            // Here the Alipay order string has a fixed partner and a fixed sign text, whereas a
            // real Alipay order string is signed over its fields with the merchant's key.
            params = "partner=\"2088000000000000\"&out_trade_no=\"" + sn + "\"&subject=\"" + subject
                    + "\"&total_fee=\"" + Backend.money(due) + "\"&sign=\"standin\"";
        } else if (paytype == 1) {
            // In WeChat Pay the prepay id comes back from the unified-order call and the sign is
            // computed over all these fields with the merchant key; this stub builds the prepay id
            // from the order number and takes the sign from that number's hash alone.
            JSONObject wx = new JSONObject(true);
            wx.put("partnerid", "1900000000");
            wx.put("prepayid", "wx" + sn);
            wx.put("noncestr", Long.toHexString(c.b.random.nextLong()));
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.put("package", "Sign=WXPay");
            wx.put("sign", Integer.toHexString(sn.hashCode()).toUpperCase());
            params = JSON.toJSONString(wx);
        } else if (paytype == 5) {
            url = "mb/lklpay.jsp?order_sn=" + sn;
        }
        r.put("params", params);
        r.put("url", url);
        return r;
    }

    static JSONObject mineInState(Call c, int state, String info) {
        JSONObject o = c.mine("orders", "orderid", c.s("orderid"), "订单不存在");
        if (o.getIntValue("state") != state) throw fail(info);
        return o;
    }

    static Object cancel(Call c) {
        JSONObject o = mineInState(c, 1, "该订单不能取消");
        setState(o, 5);
        JSONObject p = c.b.find("crowds", "projectid", o.getString("_projectid"));
        p.put("supportnum", Math.max(0, p.getIntValue("supportnum") - o.getIntValue("_num")));
        JSONObject bag = c.b.find("redbags", "buyredbagid", o.getString("buyredbagid"));
        if (bag != null) bag.put("_used", false);
        return ok("取消订单成功");
    }

    static Object pay(Call c) {
        JSONObject o = mineInState(c, 1, "该订单不是待付款订单");
        int paytype = c.i("paytype", -1);
        checkPaytype(c, paytype, o.getIntValue("goodsBalancePay") == 1);
        if (paytype == 3) paid(c, o);
        else setPaytype(o, paytype);
        return payParams(c, ok("支付请求成功"), paytype, List.of(o));
    }

    static Object receive(Call c) {
        setState(mineInState(c, 3, "该订单不是待收货订单"), 4);
        return ok("收货成功");
    }

    /** m=1750 on PlugServlet: the user's orders, type -1 = all or an order state 1..4, newest first. */
    static Object orders(Call c) {
        int type = c.i("type", -1);
        List<JSONObject> rows = c.b.where("orders", o -> c.uid().equals(o.getString("_userid"))
                && (type == -1 || o.getIntValue("state") == type));
        rows.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("_ctime")).reversed());
        return c.page(pub(rows), 10);
    }
}
