// Stand-in for the app's backend (not available): fishing matches — the match list with the user's entry, detail,
// entry types, gift packages and gifts, signing up (paid from the balance or left to a pay gateway) and the entry.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.fail;
import static backend.Backend.list;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.pub;

final class Match {
    private Match() { }

    static void routes(Map<String, Backend.Handler> r) {
        r.put("plug:2710", Match::games);
        r.put("plug:2715", c -> obj(withEntry(c, game(c))));
        r.put("plug:2720", c -> list(pub(c.b.where("gamepackages", p -> p.getString("_gameid").equals(game(c).getString("gameid"))))));
        r.put("plug:2721", c -> list(pub(c.b.where("gametypes", t -> t.getString("_gameid").equals(game(c).getString("gameid"))))));
        r.put("plug:2722", c -> list(pub(c.b.where("gifts", g -> g.getString("_packageid").equals(c.s("packageid"))))));
        r.put("plug:2730", Match::signup);
        r.put("plug:2735", c -> obj(pub(c.mine("signups", "gameenterid", c.s("gameenterid"), "报名信息不存在"))));
    }

    static JSONObject game(Call c) { return c.b.need("games", "gameid", c.s("gameid"), "赛事不存在"); }

    /** The game with gameenterid = the user's paid entry, or "0". */
    static JSONObject withEntry(Call c, JSONObject game) {
        JSONObject o = pub(game);
        JSONObject e = c.b.rows("signups").stream().filter(s -> c.uid().equals(s.getString("_userid"))
                && game.getString("gameid").equals(s.getString("_gameid")) && s.getBooleanValue("_paid")).findFirst().orElse(null);
        o.put("gameenterid", e == null ? "0" : e.getString("gameenterid"));
        return o;
    }

    /** m=2710: the matches open for sign-up or running (etime not past), as MatchImg. */
    static Object games(Call c) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : c.b.where("games", g -> g.getLongValue("etime") > System.currentTimeMillis())) {
            JSONObject o = withEntry(c, g), img = new JSONObject(true);
            for (String k : new String[]{"gameid", "gameenterid", "titel", "advimage"}) img.put(k, o.get(k));
            out.add(img);
        }
        return list(out);
    }

    /** m=2730: an entry for a type and a gift package of the match; price = type price + package price, or
     *  type price × package price for a rate type (israte 1). */
    static Object signup(Call c) {
        JSONObject g = game(c);
        String gameid = g.getString("gameid");
        long now = System.currentTimeMillis();
        if (now > g.getLongValue("finishtime")) throw fail("报名已截止");
        if (!"0".equals(withEntry(c, g).getString("gameenterid"))) throw fail("您已报名该赛事");
        JSONObject t = c.b.need("gametypes", "typeid", c.s("typeid"), "请选择参赛类型");
        JSONObject p = c.b.need("gamepackages", "packageid", c.s("packageid"), "请选择赠品");
        if (!gameid.equals(t.getString("_gameid")) || !gameid.equals(p.getString("_gameid"))) throw fail("类型或赠品不属于该赛事");
        String address = c.req("address", "请输入收货地址");
        if (address.split("_").length < 3) throw fail("请输入收货地址");
        int paytype = c.i("paytype", -1);
        Crowd.checkPaytype(c, paytype, false);
        double price = Backend.money(t.getIntValue("israte") == 0 ? t.getDoubleValue("price") + p.getDoubleValue("price")
                : t.getDoubleValue("price") * p.getDoubleValue("price"));
        if (paytype == 3) Backend.need(c.user, "nowrmb", price, "余额不足");
        JSONObject s = new JSONObject(true);
        s.put("_userid", c.uid());
        s.put("_gameid", gameid);
        s.put("titel", g.getString("titel"));
        for (String k : new String[]{"shengid", "cityid", "areaid", "selectextra", "mobile"}) s.put(k, c.s(k));
        s.put("typename", t.getString("typename"));
        s.put("packagename", p.getString("packagename"));
        s.put("realname", c.req("name", "请输入姓名"));
        s.put("address", address);
        s.put("totalrmb", String.valueOf(price));
        s.put("image", g.getString("image"));
        c.b.insert("signups", "gameenterid", s);
        s.put("ctime", s.getLongValue("_ctime"));
        if (paytype == 3) {
            c.b.account(c.user, "nowrmb", -price, "报名" + g.getString("titel"));
            s.put("_paid", true);
        }
        JSONObject r = ok("报名成功");
        r.put("gameenterid", s.getString("gameenterid"));
        return Crowd.payParams(c, r, paytype, "GM" + s.getString("gameenterid"), g.getString("titel"), price);
    }
}
