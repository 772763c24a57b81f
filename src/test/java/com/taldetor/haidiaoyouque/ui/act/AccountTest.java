/*
 * Drives the account screens through their real activities against the inherited backend object.
 * Each step types into fields, taps a button, and then waits for the toast, dialog or started
 * intent that the action leads to. Server-side effects are then read back from backend rows, and
 * client-side ones from ConfigPrefs, the app singleton and the xUtils cookie store. The helpers
 * here wrap the shared AppTestSupport calls: click clears toasts before tapping, inDialog searches
 * the latest dialog, open launches what a tap started, and loginAs runs a whole login and reports
 * its outcome. The ShareSDK test users for both platforms are cleared after each test.
 */
package com.taldetor.haidiaoyouque.ui.act;

import static com.taldetor.haidiaoyouque.AppTestSupport.tap;
import static com.taldetor.haidiaoyouque.AppTestSupport.awaitStarted;
import static com.taldetor.haidiaoyouque.AppTestSupport.awaitToast;
import static com.taldetor.haidiaoyouque.AppTestSupport.idleFor;
import static com.taldetor.haidiaoyouque.AppTestSupport.launch;
import static com.taldetor.haidiaoyouque.AppTestSupport.nextStarted;
import static com.taldetor.haidiaoyouque.AppTestSupport.text;
import static com.taldetor.haidiaoyouque.AppTestSupport.toast;
import static com.taldetor.haidiaoyouque.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static backend.Backend.SEED_MOBILE;
import static backend.Backend.SEED_PASSWORD;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.andview.refreshview.XRefreshView;
import com.taldetor.basezkkj.util.ConfigPrefs;
import com.taldetor.haidiaoyouque.AppTestSupport;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.act.user.ModifyNickActivity;
import com.taldetor.haidiaoyouque.ui.act.user.ModifyPwdActivity;
import com.taldetor.haidiaoyouque.ui.act.user.ModifySignActivity;
import com.taldetor.haidiaoyouque.ui.adapter.TeamAdapter;
import com.yongchun.library.view.ImageSelectorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.http.cookie.DbCookieStore;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpCookie;
import java.util.HashMap;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/** Account screens: register, login, forgotten password, third-party login, settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

    /**
     * A mobile that is absent from the seeded users, so registering, binding or resetting with it
     * takes the new-account path; the reset test relies on it being unregistered.
     */
    private static final String NEW_MOBILE = "13900000009";

    @After
    public void tearDown() {
        // Both platforms are cleared whether or not the test set them, so a user set in one test
        // cannot send the next test's third-party login down the bound path.
        ShareSDK.setUserForTest(Wechat.NAME, null, null);
        ShareSDK.setUserForTest(QQ.NAME, null, null);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the view and waits for the toast it leads to. */
    private static String click(Activity a, int id) {
        // Cleared first so that the toast awaited is the one this tap produces, not one left over
        // from an earlier step.
        ShadowToast.reset();
        tap(a, id);
        return awaitToast();
    }

    /** Waits for the view showing this text in the latest dialog; null when none comes. */
    private static View inDialog(String text) {
        // A one-element array lets the lambda hand the found view out, since a captured local must
        // be effectively final.
        View[] v = new View[1];
        // The latest dialog is looked up again on every poll, so a dialog that replaces another is
        // searched once it shows; if no showing dialog has the text in time, v[0] stays null.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && (v[0] = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text)) != null);
        return v[0];
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given one;
     * partial matches don't count, and a view that is not a group ends the loop at once.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Waits for an intent aimed at cls and launches it, so the returned activity is the one this
     * tap opened rather than a fresh instance.
     */
    private static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        tap(from, id);
        return launch(awaitStarted(cls));
    }

    /** Logs in through LoginActivity: the MainActivity intent started, or null (a toast came). */
    private static Intent loginAs(String mobile, String password) {
        // A fresh LoginActivity on each call, so fields typed in earlier attempts are not carried
        // over.
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.phone, mobile);
        type(login, R.id.password, password);
        // Reset so that the toast() check in the wait below reacts only to this attempt's toast.
        ShadowToast.reset();
        tap(login, R.id.btn_login);
        Intent[] got = new Intent[1];
        // Either outcome ends the wait, a started intent or a toast; the assertion fails only if
        // neither comes.
        assertTrue(waitFor(() -> (got[0] = nextStarted()) != null || toast() != null));
        // A started activity other than MainActivity counts as a failed login, as does a toast
        // with no start.
        return got[0] != null && got[0].getComponent().getClassName().equals(MainActivity.class.getName()) ? got[0] : null;
    }

    private static String saved(String key) {
        // A missing key reads as empty; the tests use this to check that a password was cleared.
        return ConfigPrefs.getInstance(HaidiaoyouqueApp.getInstance()).getString(key, "");
    }

    @Test
    public void registerWithImageAndSmsCodesThenLogIn() {
        RegisterActivity reg = open(launch(LoginActivity.class), R.id.tv_register, RegisterActivity.class);
        // Waits for the image-code picture to load, so the request that issues the code has
        // completed before its value is read from the backend.
        assertTrue(waitFor(() -> ((ImageView) reg.findViewById(R.id.img_code)).getDrawable() != null));
        type(reg, R.id.phone, NEW_MOBILE);
        type(reg, R.id.et_pic_code, backend.imageCode());
        assertEquals("验证码发送成功", click(reg, R.id.btn_code));
        type(reg, R.id.code, backend.smsCode(NEW_MOBILE));
        type(reg, R.id.password, "abc123");
        type(reg, R.id.repassword, "abc123");
        // With this invite code, the created user row gets _inviter "1", as asserted after
        // registration.
        type(reg, R.id.intor_code, "HD100001");
        assertEquals("注册成功", click(reg, R.id.btn_register));
        // A successful registration finishes the screen instead of leaving it open.
        assertTrue(reg.isFinishing());
        assertEquals("1", backend.row("users", "mobile", NEW_MOBILE).getString("_inviter"));
        assertNotNull(loginAs(NEW_MOBILE, "abc123"));
    }

    @Test
    public void registerChecksAndServerRefusals() {
        RegisterActivity reg = open(launch(LoginActivity.class), R.id.tv_register, RegisterActivity.class);
        // Here the wait is on the backend having issued an image code, because no correct code is
        // typed in this test.
        assertTrue(waitFor(() -> backend.imageCode() != null));
        // Each check is reached only once the earlier fields pass, so the fields are filled one at
        // a time in the order the screen validates them.
        assertEquals("请输入手机号", click(reg, R.id.btn_code));
        // Ten digits, one short, so the format check is reached after the empty check.
        type(reg, R.id.phone, "1390000000");
        assertEquals("您输入的手机号格式不正确", click(reg, R.id.btn_code));
        type(reg, R.id.phone, NEW_MOBILE);
        assertEquals("请输入图片验证码", click(reg, R.id.btn_code));
        type(reg, R.id.et_pic_code, "x");
        assertEquals("图片验证码错误", click(reg, R.id.btn_code));
        // Filled before the register checks so that an empty invite code, which opens a
        // confirmation dialog, does not interrupt them.
        type(reg, R.id.intor_code, "HD100001");
        assertEquals("请输入短信验证码", click(reg, R.id.btn_register));
        // Any code passes the local presence check; only the server rejects it, after the dialog
        // is confirmed.
        type(reg, R.id.code, "000000");
        assertEquals("请输入密码", click(reg, R.id.btn_register));
        type(reg, R.id.password, "abc");
        assertEquals("密码不能小于6位", click(reg, R.id.btn_register));
        type(reg, R.id.password, "abc123");
        type(reg, R.id.repassword, "abc124");
        assertEquals("两次密码不一致", click(reg, R.id.btn_register));
        type(reg, R.id.repassword, "abc123");
        // An empty invite code asks for confirmation in a dialog rather than a toast, so the
        // dialog is searched instead.
        type(reg, R.id.intor_code, "");
        tap(reg, R.id.btn_register);
        assertNotNull(inDialog("请确认，你的推荐人为空!"));
        // Reset before confirming so that awaitToast returns the server's answer to the submitted
        // form.
        ShadowToast.reset();
        inDialog("确定").performClick();
        assertEquals("短信验证码错误", awaitToast());
    }

    @Test
    public void loginByMobileAndPassword() {
        LoginActivity login = launch(LoginActivity.class);
        assertEquals("请输入手机号码或用户名", click(login, R.id.btn_login));
        type(login, R.id.phone, SEED_MOBILE);
        assertEquals("请输入密码", click(login, R.id.btn_login));
        // A wrong password starts no MainActivity; the toast it left is then checked directly.
        assertNull(loginAs(SEED_MOBILE, "654321"));
        assertEquals("账号或密码错误", toast());
        assertNotNull(loginAs(SEED_MOBILE, SEED_PASSWORD));
        // A successful login stores both the mobile and the password in preferences.
        assertEquals(SEED_MOBILE, saved("username"));
        assertEquals(SEED_PASSWORD, saved("password"));
    }

    @Test
    public void forgottenPasswordIsReset() {
        ForgetPwdActivity f = open(launch(LoginActivity.class), R.id.btn_forget_pwd, ForgetPwdActivity.class);
        type(f, R.id.phone, SEED_MOBILE);
        // The seeded mobile is registered, so a code is sent and can then be read from the
        // backend.
        assertEquals("验证码已发送,请注意收查短信", click(f, R.id.btn_code));
        type(f, R.id.code, backend.smsCode(SEED_MOBILE));
        type(f, R.id.password, "newpw1");
        type(f, R.id.repassword, "newpw1");
        tap(f, R.id.forget_reset);
        assertNotNull(inDialog("找回密码成功，请重新登陆"));
        // The dialog is confirmed before logging in; after that the old password must fail and the
        // new one succeed, which shows the reset reached the server.
        inDialog("确定").performClick();
        assertNull(loginAs(SEED_MOBILE, SEED_PASSWORD));
        assertNotNull(loginAs(SEED_MOBILE, "newpw1"));
    }

    @Test
    public void resetChecksAndServerRefusals() {
        ForgetPwdActivity f = open(launch(LoginActivity.class), R.id.btn_forget_pwd, ForgetPwdActivity.class);
        // With an unregistered mobile the code request is refused, but the form checks that follow
        // still run on the other fields.
        type(f, R.id.phone, NEW_MOBILE);
        assertEquals("该手机号未注册", click(f, R.id.btn_code));
        assertEquals("请输入验证码", click(f, R.id.forget_reset));
        type(f, R.id.code, "000000");
        assertEquals("请输入密码", click(f, R.id.forget_reset));
        type(f, R.id.password, "abc");
        assertEquals("密码不能小于6位", click(f, R.id.forget_reset));
        type(f, R.id.password, "abc123");
        assertEquals("两次密码不一致", click(f, R.id.forget_reset));
        type(f, R.id.repassword, "abc123");
        // Switching to the registered mobile lets the submission reach the server, which refuses
        // the wrong code.
        type(f, R.id.phone, SEED_MOBILE);
        assertEquals("短信验证码错误", click(f, R.id.forget_reset));
    }

    @Test
    public void thirdPartyLoginBindsAndCompletesANewAccount() {
        LoginActivity login = launch(LoginActivity.class);
        // No ShareSDK user is set yet, so the WeChat login reports a cancel.
        assertEquals("取消", click(login, R.id.iv_weixin_login));
        // Now an open id is available; an id not yet bound to an account leads to
        // BindMobileActivity.
        ShareSDK.setUserForTest(Wechat.NAME, "wx-open-1", new HashMap<>());
        assertEquals("需要绑定手机号", click(login, R.id.iv_weixin_login));
        BindMobileActivity bind = launch(awaitStarted(BindMobileActivity.class));
        type(bind, R.id.et_phone, NEW_MOBILE);
        assertEquals("验证码发送成功", click(bind, R.id.btn_get_code));
        type(bind, R.id.et_code, backend.smsCode(NEW_MOBILE));
        // Binding a mobile that has no account opens CompleteInfoActivity so a password can be
        // set.
        CompleteInfoActivity complete = open(bind, R.id.btn_bind_mobile, CompleteInfoActivity.class);
        assertEquals("请输入密码", click(complete, R.id.btn_confirm));
        type(complete, R.id.et_password, "abc123");
        open(complete, R.id.btn_confirm, MainActivity.class);
        // The server row of the new account records the WeChat open id in _wx0.
        assertEquals("wx-open-1", backend.row("users", "mobile", NEW_MOBILE).getString("_wx0"));
        assertEquals("wx-open-1", saved("openid"));
        // openidtype is "0" here for WeChat and "1" in the QQ test below.
        assertEquals("0", saved("openidtype"));
        // The user info arrives after MainActivity starts, so the app singleton is polled.
        assertTrue(waitFor(() -> HaidiaoyouqueApp.getInstance().getUserInfo() != null));
        assertEquals(NEW_MOBILE, HaidiaoyouqueApp.getInstance().getUserInfo().getMobile());
    }

    @Test
    public void thirdPartyLoginBindsAnExistingMobileAndLogsIn() {
        LoginActivity login = launch(LoginActivity.class);
        ShareSDK.setUserForTest(QQ.NAME, "qq-open-1", new HashMap<>());
        tap(login, R.id.iv_qq_login);
        BindMobileActivity bind = launch(awaitStarted(BindMobileActivity.class));
        type(bind, R.id.et_phone, SEED_MOBILE);
        // The binding screen checks the SMS code locally for presence, then the server checks it
        // for correctness.
        assertEquals("请输入短信验证码", click(bind, R.id.btn_bind_mobile));
        type(bind, R.id.et_code, "000000");
        assertEquals("短信验证码错误", click(bind, R.id.btn_bind_mobile));
        tap(bind, R.id.btn_get_code);
        // The tap sends the code request without waiting for a toast, so the wait is on the
        // backend having recorded a code for this mobile.
        assertTrue(waitFor(() -> backend.smsCode(SEED_MOBILE) != null));
        type(bind, R.id.et_code, backend.smsCode(SEED_MOBILE));
        open(bind, R.id.btn_bind_mobile, MainActivity.class);
        // An existing account gets the QQ open id in _wx1 instead of a new row being created.
        assertEquals("qq-open-1", backend.row("users", "mobile", SEED_MOBILE).getString("_wx1"));
        HaidiaoyouqueApp.getInstance().setOpenId("");         // logged out, as the mine tab does
        HaidiaoyouqueApp.getInstance().setOpenIdType("");
        LoginActivity again = launch(LoginActivity.class);
        type(again, R.id.phone, "");                          // the form is not what this login uses
        type(again, R.id.password, "typed");
        tap(again, R.id.iv_qq_login);                         // bound now: m=64 logs in at once
        assertNotNull(awaitStarted(MainActivity.class));
        // The username is the mobile and the password is empty: the text typed into the form was
        // not saved by this login.
        assertEquals(SEED_MOBILE + "|", saved("username") + "|" + saved("password"));
        assertEquals("qq-open-1", saved("openid"));           // kept for the next start's auto-login
        assertEquals("1", saved("openidtype"));
    }

    @Test
    public void profileEditChecksAndWrongOldPassword() {
        // Logs in first so that the edit screens have a current user to compare against.
        AppTestSupport.login();
        ModifyNickActivity nick = launch(ModifyNickActivity.class);
        // Saving the unchanged, prefilled nickname is refused.
        assertEquals("新昵称和原昵称相同了", click(nick, R.id.tv_save));
        tap(nick, R.id.iv_clear);
        assertEquals("请填写昵称", click(nick, R.id.tv_save));
        type(nick, R.id.et_nickname, "官方钓手");
        // The field keeps only part of what was typed: only the last two characters remain.
        assertEquals("钓手", text(nick, R.id.et_nickname));
        ModifySignActivity sign = launch(ModifySignActivity.class);
        assertEquals("新签名和原签名相同了", click(sign, R.id.tv_save));
        tap(sign, R.id.iv_clear);
        assertEquals("请填写签名", click(sign, R.id.tv_save));
        ModifyPwdActivity pwd = launch(ModifyPwdActivity.class);
        assertEquals("请输入原密码", click(pwd, R.id.btn_confirm));
        // Any old password passes the local checks; the server refuses this one at the end.
        type(pwd, R.id.et_old_pwd, "654321");
        assertEquals("请输入新密码", click(pwd, R.id.btn_confirm));
        type(pwd, R.id.et_new_pwd, "abc");
        assertEquals("新密码不能小于6位", click(pwd, R.id.btn_confirm));
        type(pwd, R.id.et_new_pwd, "abc123");
        assertEquals("两次新密码不一致", click(pwd, R.id.btn_confirm));
        type(pwd, R.id.et_new_pwd_agin, "abc123");
        assertEquals("原密码错误", click(pwd, R.id.btn_confirm));
    }

    @Test
    public void settingsEditProfileTeamPasswordAndLogout() throws Exception {
        MainActivity main = AppTestSupport.login();
        mineTab(main);
        tap(main, R.id.tv_setting);
        // Built through its controller rather than launch, so the test can pause and resume it
        // around the edit screens and see it refresh.
        ActivityController<UserInfoActivity> screen = Robolectric.buildActivity(UserInfoActivity.class, awaitStarted(UserInfoActivity.class)).setup();
        UserInfoActivity ui = screen.get();
        assertEquals(SEED_MOBILE, text(ui, R.id.tv_phone));
        assertEquals("钓鱼达人", text(ui, R.id.tv_nickname));
        assertEquals("一竿一线一江秋", text(ui, R.id.tv_sign));
        // Holds the backend's row object, which the assertions below read after each server
        // update.
        JSONObject me = backend.row("users", "mobile", SEED_MOBILE);

        // Puts one PNG in the public Pictures directory so the image selector has an item to pick.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView avatar = ui.findViewById(R.id.iv_header);
        Drawable before = avatar.getDrawable();
        tap(ui, R.id.iv_header);
        Intent pick = awaitStarted(ImageSelectorActivity.class);
        ImageSelectorActivity selector = launch(pick);
        // The selector's list is reached by position: the second child of the first child of its
        // content view.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // Clicking the first item picks the picture and sets the selector's result.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowToast.reset();
        // Robolectric does not deliver the result on its own, so the selector's code and intent
        // are handed to UserInfoActivity by hand.
        shadowOf(ui).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        assertEquals("更改头像成功", awaitToast());
        // The server stores the upload path under upload/, and the app's user info must hold the
        // same value.
        assertTrue(me.getString("avatar").startsWith("upload/"));
        assertEquals(me.getString("avatar"), HaidiaoyouqueApp.getInstance().getUserInfo().getAvatar());
        assertNotSame(before, avatar.getDrawable());

        // Paused while the edit screens run, so that its resume reads the profile again; the
        // assertions after resume expect the new values.
        screen.pause();
        ModifyNickActivity nick = open(ui, R.id.rl_modify_nickname, ModifyNickActivity.class);
        type(nick, R.id.et_nickname, "海边钓手");
        assertEquals("修改成功！", click(nick, R.id.tv_save));
        ModifySignActivity sign = open(ui, R.id.rl_modify_sign, ModifySignActivity.class);
        type(sign, R.id.et_sign, "风平浪静");
        assertEquals("修改成功！", click(sign, R.id.tv_save));
        screen.resume();
        assertEquals("海边钓手", text(ui, R.id.tv_nickname));
        assertEquals("风平浪静", text(ui, R.id.tv_sign));
        assertEquals("海边钓手", me.getString("username"));
        assertEquals("风平浪静", me.getString("sign"));

        for (int i = 0; i < 11; i++)   // with the seed's two invitees: 13 members, two pages of 10
            backend.db.getJSONArray("users").add(JSON.parseObject(String.format("{userid:'%d',mobile:'137000000%d',"
                    + "username:'队员%d',ctime:%d,_inviter:'1'}", 100 + i, 10 + i, i, 1706000000000L + i)));
        TeamActivity team = open(ui, R.id.rl_sale_team, TeamActivity.class);
        RecyclerView rv = team.findViewById(R.id.recycler_view);
        XRefreshView refresh = team.findViewById(R.id.xrefreshview);
        // The first page holds ten members and more remain, so loading is not complete.
        assertTrue(waitFor(() -> members(rv) == 10));
        assertFalse(refresh.isLoadComplete());
        ServerUrls.plugUrl = "http://127.0.0.1:1/PlugServlet";   // the first load-more fails
        loadMore(rv);
        assertTrue(waitFor(() -> "连接服务器失败，请检查您的网络".equals(toast())));
        backend.pointApp();
        loadMore(rv);
        assertTrue(waitFor(() -> members(rv) == 13));
        // All 13 members are fetched, so the list reports loading complete.
        assertTrue(refresh.isLoadComplete());
        type(team, R.id.et_keyword, "队员");
        shadowOf(team).setCurrentFocus(team.findViewById(R.id.et_keyword));   // typed in: the focus the screen reads
        tap(team, R.id.btn_search);
        // A search on the added members' name prefix matches all eleven, showing the first ten
        // with more to load.
        assertTrue(waitFor(() -> members(rv) == 10 && !refresh.isLoadComplete()));
        loadMore(rv);
        // The second search page adds the eleventh member.
        assertTrue(waitFor(() -> members(rv) == 11));
        rv.scrollToPosition(0);
        idleFor(100);
        // Back at the top, the first row must be the first member added above.
        assertEquals("队员0", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        ModifyPwdActivity pwd = open(ui, R.id.rl_modify_password, ModifyPwdActivity.class);
        type(pwd, R.id.et_old_pwd, SEED_PASSWORD);
        type(pwd, R.id.et_new_pwd, "newpw1");
        type(pwd, R.id.et_new_pwd_agin, "newpw1");
        assertEquals("修改成功", click(pwd, R.id.btn_confirm));
        // Changing the password sends the user back to login and clears the stored password.
        assertNotNull(awaitStarted(LoginActivity.class));
        assertEquals("", saved("password"));
        assertNull(loginAs(SEED_MOBILE, SEED_PASSWORD));
        // launch takes the intent that loginAs returned; a null here would fail the test.
        main = launch(loginAs(SEED_MOBILE, "newpw1"));
        mineTab(main);
        // A session cookie exists before logging out, so the later check shows that logout removed
        // it.
        assertTrue(hasSession());
        tap(main, R.id.btnExit);
        assertNotNull(awaitStarted(LoginActivity.class));
        assertEquals("", saved("password"));
        assertTrue(waitFor(() -> !hasSession()));   // m=61 ends the session and drops its cookie
    }

    private static void mineTab(MainActivity main) {
        // Opens the fifth tab and waits for its exit button, which shows that the tab's view has
        // been built.
        tap(main, R.id.btn_five);
        assertTrue(waitFor(() -> main.findViewById(R.id.btnExit) != null));
    }

    private static boolean hasSession() {
        // True when the xUtils cookie store holds an SID cookie with a non-empty value.
        for (HttpCookie c : DbCookieStore.INSTANCE.getCookies())
            if (c.getName().equals("SID") && !c.getValue().isEmpty()) return true;
        return false;
    }

    private static int members(RecyclerView rv) {
        // Counts adapter data items rather than laid-out children, so rows scrolled off screen
        // count too.
        return ((TeamAdapter) rv.getAdapter()).getAdapterItemCount();
    }

    /** Scrolls from the top to the end of the list, which asks for the next page (sent after 1 s). */
    private static void loadMore(RecyclerView rv) {
        // Starting from the top makes the long scroll reach the end every time, whatever was
        // scrolled before.
        rv.scrollToPosition(0);
        idleFor(100);
        rv.scrollBy(0, 100000);
        // Idles one second so the delayed page request is sent before the caller starts waiting.
        idleFor(1000);
    }
}
