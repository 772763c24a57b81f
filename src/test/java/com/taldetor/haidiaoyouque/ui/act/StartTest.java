package com.taldetor.haidiaoyouque.ui.act;

import static com.taldetor.haidiaoyouque.AppTestSupport.awaitStarted;
import static com.taldetor.haidiaoyouque.AppTestSupport.awaitToast;
import static com.taldetor.haidiaoyouque.AppTestSupport.idleFor;
import static com.taldetor.haidiaoyouque.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.taldetor.haidiaoyouque.AppTestSupport;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The start: splash, version check, auto-login, then login or the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void aNewUserIsSentFromSplashToLogin() {
        launch(SplashActivity.class);
        idleFor(3500);
        Intent login = awaitStarted(LoginActivity.class);
        assertNotNull(login);
        assertEquals(0, ShadowToast.shownToastCount());   // Umeng's init finds its asms library
    }

    @Test
    public void aSavedUserGoesFromSplashToTheMainTabs() {
        HaidiaoyouqueApp.getInstance().writeConfig(Backend.SEED_MOBILE, Backend.SEED_PASSWORD);
        launch(SplashActivity.class);
        idleFor(3500);
        Intent main = awaitStarted(MainActivity.class);
        assertNotNull(main);
        launch(main);
    }

    @Test
    public void anUpdateWhoseDownloadFailsSaysSoAndGoesOn() {
        backend.db.getJSONObject("config").getJSONObject("version").fluentPut("verson", 999)
                .put("downloadurl", "http://127.0.0.1:1/app.apk");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        launch(SplashActivity.class);
        idleFor(3500);
        assertTrue(AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("下载失败，请检查您的网络", awaitToast());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNotNull(awaitStarted(LoginActivity.class));
    }
}
