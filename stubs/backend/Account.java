// Stand-in for the app's backend (not available): accounts — image/SMS codes, register, login (password, openid),
// password reset and change, profile edits, location, user info, avatar upload.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import static backend.Backend.fail;
import static backend.Backend.ok;

final class Account {
    private Account() { }

    static void routes(Map<String, Backend.Handler> r) {
        r.put("login:9", Account::imageCode);
        r.put("login:10", Account::registerSms);
        r.put("login:11", Account::checkSms);
        r.put("login:12", Account::register);
        r.put("login:25", Account::bindSms);
        r.put("login:14", Account::bindMobile);
        r.put("login:15", Account::completeInfo);
        r.put("login:30", Account::resetSms);
        r.put("login:31", Account::resetPassword);
        r.put("login:60", Account::login);
        r.put("login:64", Account::loginOpenid);
        r.put("plug:61", Account::logout);
        r.put("plug:32", Account::changePassword);
        r.put("plug:114", c -> edit(c, "username", "name", "请输入昵称"));
        r.put("plug:115", c -> edit(c, "avatar", "avatar", "头像地址为空"));
        r.put("plug:116", c -> edit(c, "sign", "sign", null));
        r.put("plug:117", Account::location);
        r.put("plug:200", c -> Backend.obj(userInfo(c.b, c.user)));
        r.put("upload:upload", Account::upload);
    }

    /** m=9: a PNG of a new 4-digit image code, kept for this session (a new session cookie if there is none). */
    static Object imageCode(Call c) {
        return c.b.codeImage(c.b.issueImageCode(c));
    }

    static String mobile(Call c) {
        String m = c.req("mobile", "请输入手机号");
        if (!m.matches("1[3-9]\\d{9}")) throw fail("您输入的手机号格式不正确");
        return m;
    }

    static JSONObject byMobile(Call c, String mobile) { return c.b.find("users", "mobile", mobile); }

    /** m=10: checks the image code of this session, then sends an SMS code to a mobile not yet registered. */
    static Object registerSms(Call c) {
        String mobile = mobile(c);
        String code = c.sid == null ? null : c.b.imageCodes.get(c.sid);
        if (code == null || !code.equalsIgnoreCase(c.s("imgcode"))) throw fail("图片验证码错误");
        if (byMobile(c, mobile) != null) throw fail("该手机号已注册");
        c.b.sendSms(mobile);
        return ok("验证码发送成功");
    }

    static Object checkSms(Call c) {
        c.b.checkSms(mobile(c), c.s("code"));
        return ok("验证成功");
    }

    static Object register(Call c) {
        String mobile = mobile(c);
        c.b.checkSms(mobile, c.s("code"));
        if (byMobile(c, mobile) != null) throw fail("该手机号已注册");
        newUser(c, mobile, c.req("password", "请输入密码"), c.s("userqrcode"));
        c.b.smsCodes.remove(mobile);
        return ok("注册成功");
    }

    /** A new user from the seed's config.newuser template; inviteCode is the inviter's userqrcode (may be empty). */
    static JSONObject newUser(Call c, String mobile, String password, String inviteCode) {
        JSONObject inviter = inviteCode.isEmpty() ? null : c.b.need("users", "userqrcode", inviteCode, "推荐人不存在");
        JSONObject u = new JSONObject(true);
        u.putAll(c.b.config().getJSONObject("newuser"));
        u.put("mobile", mobile);
        u.put("username", "用户" + mobile.substring(7));
        u.put("_password", password.toLowerCase());
        u.put("ctime", System.currentTimeMillis());
        if (inviter != null) u.put("_inviter", inviter.getString("userid"));
        c.b.insert("users", "userid", u);
        u.put("userqrcode", "HD" + (100000 + u.getIntValue("userid")));
        return u;
    }

    static Object bindSms(Call c) {
        c.b.sendSms(mobile(c));
        return ok("验证码发送成功");
    }

    static Object resetSms(Call c) {
        String mobile = mobile(c);
        if (byMobile(c, mobile) == null) throw fail("该手机号未注册");
        c.b.sendSms(mobile);
        return ok("验证码已发送");
    }

    static Object resetPassword(Call c) {
        String mobile = c.req("mobile", "请输入手机号");
        c.b.checkSms(mobile, c.s("code"));
        JSONObject u = byMobile(c, mobile);
        if (u == null) throw fail("该手机号未注册");
        u.put("_password", c.req("password", "请输入密码").toLowerCase());
        c.b.smsCodes.remove(mobile);
        return ok("找回密码成功");
    }

    /** m=14: binds the WeChat (wx 0) or QQ (wx 1) openid to the account of the mobile: state 1, or 98 when the
     *  mobile has no account yet (the app then sends m=15). */
    static Object bindMobile(Call c) {
        String mobile = mobile(c);
        c.b.checkSms(mobile, c.s("code"));
        String openid = c.req("openid", "openid为空");
        JSONObject u = byMobile(c, mobile);
        if (u == null) return Backend.reply(98, "需要完善信息");
        u.put("_wx" + c.s("wx"), openid);
        c.b.smsCodes.remove(mobile);
        return ok("绑定成功");
    }

    static Object completeInfo(Call c) {
        String mobile = mobile(c);
        c.b.checkSms(mobile, c.s("code"));
        if (byMobile(c, mobile) != null) throw fail("该手机号已注册");
        JSONObject u = newUser(c, mobile, c.req("password", "请输入密码"), c.s("userqrcode"));
        u.put("_wx" + c.s("wx"), c.req("openid", "openid为空"));
        c.b.smsCodes.remove(mobile);
        return ok("注册成功");
    }

    /** m=60: mobile (or user name) and the MD5-encoded password; opens the session. */
    static Object login(Call c) {
        String name = c.req("mobile", "请输入手机号码或用户名");
        JSONObject u = byMobile(c, name);
        if (u == null) u = c.b.find("users", "username", name);
        if (u == null || !c.s("password").equalsIgnoreCase(u.getString("_password"))) throw fail("账号或密码错误");
        return open(c, u);
    }

    /** m=64: login by the openid bound with wx 0 (WeChat) / 1 (QQ); state 98 when no account has it. */
    static Object loginOpenid(Call c) {
        String openid = c.req("openid", "openid为空");
        JSONObject u = c.b.find("users", "_wx" + c.s("wx"), openid);
        return u == null ? Backend.reply(98, "需要绑定手机号") : open(c, u);
    }

    /** Opens a session (SID cookie) and pays the first login of the day its sign-in red bag (config.signredbag). */
    static JSONObject open(Call c, JSONObject u) {
        String sid = c.b.newSession(c, u.getString("userid"));
        String today = Backend.day(System.currentTimeMillis());
        double bag = 0;
        if (!today.equals(u.getString("_signday"))) {
            u.put("_signday", today);
            bag = c.b.config().getDoubleValue("signredbag");
            c.b.account(u, "nowrmb", bag, "每日登录红包");
            u.put("totalredbagrmb", Backend.money(u.getDoubleValue("totalredbagrmb") + bag));
        }
        u.put("todaysignredbagrmb", bag);
        JSONObject r = ok("登录成功");
        r.put("token", sid);
        r.put("todaysignredbagrmb", bag);
        r.put("totalredbagrmb", u.getDoubleValue("totalredbagrmb"));
        r.put("obj", userInfo(c.b, u));
        return r;
    }

    static Object logout(Call c) {
        if (c.sid != null) c.b.sessions.remove(c.sid);
        c.cookie = "SID=; Path=/; Max-Age=0";
        return ok("已退出");
    }

    static Object changePassword(Call c) {
        if (!c.s("oldpassword").equalsIgnoreCase(c.user.getString("_password"))) throw fail("原密码错误");
        c.user.put("_password", c.req("password", "请输入新密码").toLowerCase());
        return ok("修改成功");
    }

    static Object edit(Call c, String field, String param, String emptyInfo) {
        c.user.put(field, emptyInfo == null ? c.s(param) : c.req(param, emptyInfo));
        return ok("修改成功");
    }

    static Object location(Call c) {
        c.user.put("_lat", c.d("lat", "纬度错误"));
        c.user.put("_lon", c.d("lon", "经度错误"));
        return ok();
    }

    /** UserInfo as m=200 and the logins send it: the row plus the counted trees and the inviter. */
    static JSONObject userInfo(Backend b, JSONObject u) {
        JSONObject o = Backend.pub(u);
        o.put("treenum", b.where("teatrees", t -> u.getString("userid").equals(t.getString("userid"))).size());
        JSONObject inviter = b.user(u.getString("_inviter"));
        if (inviter != null) {
            o.put("inviteuserid", inviter.getString("userid"));
            o.put("invitename", inviter.getString("username"));
        }
        return o;
    }

    /** Image upload (avatar, post pictures): every multipart part "file" is kept under image/upload/ and answered
     *  in URLList as IMAGE0, IMAGE1 ... (relative paths, in part order). */
    @SuppressWarnings("unchecked")
    static Object upload(Call c) {
        List<Object[]> files = (List<Object[]>) c.p.get("_files");
        if (files.isEmpty()) throw fail("没有上传文件");
        JSONObject urls = new JSONObject(true);
        for (Object[] f : files) {
            String name = (String) f[0];
            String path = "upload/" + c.uid() + "_" + (c.b.files.size() + 1) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".png");
            c.b.files.put(path, (byte[]) f[1]);
            urls.put("IMAGE" + urls.size(), path);
        }
        JSONObject r = ok("上传成功");
        r.put("URLList", urls);
        return r;
    }
}
