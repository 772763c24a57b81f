/*
 * Starts a JDK HttpServer on a free loopback port for each test, serving whatever body the test
 * last set, and runs a BaseActivity subclass against it. Each test calls reply with a JSON or
 * other body and a request code. It then checks what the activity recorded, the latest toast's
 * text or the latest alert dialog's message.
 */
package com.taldetor.basezkkj.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;
import com.taldetor.basezkkj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.http.RequestParams;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** BaseActivity's reply routing, through a real request to a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Records outcomes instead of acting on them: jump2Login only sets a flag, and respSuccess
     * runs the base behaviour first and then stores the code and reply as m:result.
     */
    public static class ProbeActivity extends BaseActivity {
        String success;
        boolean jumped;

        @Override
        protected void jump2Login() {
            jumped = true;
        }

        @Override
        protected void respSuccess(int m, String result) {
            super.respSuccess(m, result);
            success = m + ":" + result;
        }

        void post(int m) {
            requestHttp(new RequestParams(url), m, true);
        }
    }

    /**
     * Static so the static ProbeActivity can read it; setUp sets it in each test to the port the
     * server got.
     */
    private static String url;
    private HttpServer server;
    /**
     * Volatile because the server's handler thread reads what the test thread wrote.
     */
    private volatile String body;
    private ProbeActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Every path gets the same body with status 200 and its exact byte length.
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        activity = Robolectric.buildActivity(ProbeActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void reply(String json, int m) throws InterruptedException {
        body = json;
        // Resetting toasts first keeps a toast from an earlier reply in the same test from ending
        // the wait at once.
        ShadowToast.reset();
        activity.post(m);
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each turn so
        // the reply gets handled. It stops on a recorded success or a toast. It also stops once
        // the latest alert dialog is not a ProgressDialog, for example when the maintenance dialog
        // has taken its place.
        for (int i = 0; i < 500 && activity.success == null && ShadowToast.getLatestToast() == null
                && ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the text from the tv_content view inside the app's own toast layout.
        return ((TextView) toast.getView().findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void successPassesTheRawReplyWithTheRequestCode() throws Exception {
        reply("{\"state\":1,\"obj\":{\"a\":2}}", 7);
        assertEquals("7:{\"state\":1,\"obj\":{\"a\":2}}", activity.success);
    }

    @Test
    public void stateZeroToastsTheServerInfoOrAFallback() throws Exception {
        reply("{\"state\":0,\"info\":\"密码错误\"}", 1);
        assertEquals("密码错误", toastText());
        // A second reply in the same test works because reply resets toasts. success stays null,
        // since state 0 never reaches respSuccess.
        reply("{\"state\":0}", 1);
        assertEquals("未知错误", toastText());
        assertNull(activity.success);
    }

    @Test
    public void stateHundredToastsAndGoesToLogin() throws Exception {
        reply("{\"state\":100,\"info\":\"请先登录\"}", 1);
        assertEquals("请先登录", toastText());
        assertTrue(activity.jumped);
    }

    @Test
    public void stateNinetyNineShowsTheMaintenanceDialog() throws Exception {
        reply("{\"state\":99,\"info\":\"系统维护中\"}", 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("系统维护中", shadowOf(dialog).getMessage().toString());
        assertNull(activity.success);
    }

    @Test
    public void maintenanceAndLoginRepliesWithoutInfoShowTheFallback() throws Exception {
        reply("{\"state\":100}", 1);
        assertEquals("未知错误", toastText());
        assertTrue(activity.jumped);
        reply("{\"state\":99}", 1);
        assertEquals("未知错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aBodyThatIsNotJsonIsIllegalData() throws Exception {
        reply("<html>oops</html>", 1);
        assertEquals("非法数据", toastText());
    }
}
