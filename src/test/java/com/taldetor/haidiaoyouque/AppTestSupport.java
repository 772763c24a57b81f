package com.taldetor.haidiaoyouque;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.igexin.sdk.PushManager;
import com.taldetor.basezkkj.util.ConfigPrefs;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.act.LoginActivity;
import com.taldetor.haidiaoyouque.ui.act.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * What the screen tests share, as their superclass: the backend stand-in on loopback for each test, waiting on
 * replies, started screens, toasts.
 */
public abstract class AppTestSupport {

    /** The backend stand-in of the running test. */
    protected Backend backend;

    /**
     * Starts the backend stand-in on a free loopback port and points the app at it; the host grants the
     * permissions asked. The preferences ConfigPrefs bound and the push client registered in an earlier test are let go, as in a new process.
     */
    @Before
    public void startBackend() {
        try {
            // The field is static and outlives the test's application; clearing it lets the next
            // test bind its own preferences.
            Field prefs = ConfigPrefs.class.getDeclaredField("prefs");
            prefs.setAccessible(true);
            prefs.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Read again after the reset, so nothing read from an earlier test's preferences is left.
        HaidiaoyouqueApp.getInstance().readConfig();
        PushManager.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Port 0 gives each test a free port, so tests never share a server.
        backend = Backend.start(0).pointApp();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Pulls the list to refresh while its page 1 goes unanswered: the emptied list gives way to the empty view. */
    public void refreshUnanswered(RecyclerView list) throws IOException {
        // Backlog 1 and no accept: the connection is queued but never answered, so page 1 stays
        // pending.
        try (ServerSocket held = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Both URLs point at the silent socket until pointApp below restores them.
            ServerUrls.loginUrl = ServerUrls.plugUrl = "http://127.0.0.1:" + held.getLocalPort() + "/";
            ((XRefreshView) list.getParent()).startRefresh();
            idleFor(600);
            // Checked while the socket is still open, that is, while the request is still
            // unanswered.
            assertEquals(View.GONE, list.getVisibility());
        }
        backend.pointApp();
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive on other threads); false on time-out. */
    public static boolean waitFor(BooleanSupplier condition) {
        // 1000 turns of 10 ms, about 10 s, before giving up.
        for (int i = 0; i < 1000; i++) {
            // Idled before each check, so replies posted to the main looper are handled first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption counts as a time-out.
                return false;
            }
        }
        return false;
    }

    /** Lets the main looper's clock run on, for animations and delayed posts. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity of the given class, and returns its intent. */
    public static Intent awaitStarted(Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Drains the started queue: intents for other classes are dropped, not kept for a
            // later call.
            while ((i = nextStarted()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Null when no matching start came before waitFor gave up.
        return found[0];
    }

    /** Creates, starts and resumes the screen the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start and resume in order.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** Text of the latest toast: the app's own toast view (dialog_action_tip) or a plain one. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View view = toast.getView();
        // Only the app's toast layout has tv_content; other toasts fall through to their plain
        // text.
        if (view != null && view.findViewById(R.id.tv_content) != null) {
            return ((TextView) view.findViewById(R.id.tv_content)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast and returns its text. */
    public static String awaitToast() {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return toast();
    }

    /** Logs the seed user in as a user does (LoginActivity, m=60), then opens the main tabs and waits for the profile (m=200). */
    public static MainActivity login() {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.phone)).setText(Backend.SEED_MOBILE);
        ((EditText) login.findViewById(R.id.password)).setText(Backend.SEED_PASSWORD);
        tap(login, R.id.btn_login);
        MainActivity main = launch(awaitStarted(MainActivity.class));
        // The wait's result is not checked, so on a time-out the screen is returned anyway.
        waitFor(() -> HaidiaoyouqueApp.getInstance().getUserInfo() != null);
        return main;
    }

    /**
     * Taps a view as a user does, once the screen has caught up with what came before; xUtils drops an @Event
     * click within 300 ms (wall clock) of the last one, a pause a user's taps have anyway.
     */
    public static void tap(View view) {
        try {
            // lastClickTime is static; zeroing it puts the next click well past the 300 ms window.
            Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Pending posts run first, so the click lands on the state the earlier steps left.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
