/*
 * Drives the app's start under Robolectric against the in-memory backend from AppTestSupport. Each
 * test seeds backend.db or the saved login, launches SplashActivity, lets the looper run and
 * checks which screen the splash starts next. The version-check tests raise the configured version
 * so that the splash offers an update. They then follow either the storage-permission branch or
 * the download branch.
 */
package com.taldetor.haidiaoyouque.ui.act;

import static com.taldetor.haidiaoyouque.AppTestSupport.awaitStarted;
import static com.taldetor.haidiaoyouque.AppTestSupport.awaitToast;
import static com.taldetor.haidiaoyouque.AppTestSupport.idleFor;
import static com.taldetor.haidiaoyouque.AppTestSupport.launch;
import static com.taldetor.haidiaoyouque.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.taldetor.haidiaoyouque.AppTestSupport;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        // Advances the looper clock 3500 ms before looking for the next screen, and awaitStarted
        // then waits for its intent.
        idleFor(3500);
        Intent login = awaitStarted(LoginActivity.class);
        assertNotNull(login);
        assertEquals(0, ShadowToast.shownToastCount());   // Umeng's init finds its asms library
    }

    @Test
    public void aCancelledUpdatePermissionRequestClosesTheSplash() {
        // A version of 99 and a download URL in the backend's config make the version check find
        // an update to offer.
        backend.db.getJSONObject("config").getJSONObject("version").fluentPut("verson", 99).put("downloadurl", "app.apk");
        SplashActivity splash;
        synchronized (backend) {   // storage is refused by the time the update is offered
            splash = launch(SplashActivity.class);
            // The permission is denied while the backend is still held, so it is already refused
            // when the update is offered.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Waits until the splash has asked for a permission with request code 1002, the code that
        // the result below is delivered with.
        assertTrue(waitFor(() -> shadowOf(splash).getLastRequestedPermission() != null
                && shadowOf(splash).getLastRequestedPermission().requestCode == 1002));
        splash.onRequestPermissionsResult(1002, new String[0], new int[0]);   // what the system sends for a cancelled request
        // The refused-storage toast is shown, and the splash finishes instead of going on to
        // another screen.
        assertEquals("读写SD卡权限已被拒绝，无法升级新版本", awaitToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSavedUserGoesFromSplashToTheMainTabs() {
        // Saving the seed account's mobile and password makes the splash log in on its own instead
        // of opening the login screen.
        HaidiaoyouqueApp.getInstance().writeConfig(Backend.SEED_MOBILE, Backend.SEED_PASSWORD);
        launch(SplashActivity.class);
        idleFor(3500);
        Intent main = awaitStarted(MainActivity.class);
        assertNotNull(main);
        // Launching the intent checks that the main tabs can be built from exactly what the splash
        // sent.
        launch(main);
    }

    @Test
    public void anUpdateWhoseDownloadFailsSaysSoAndGoesOn() {
        // Version 999 makes an update due, and the download from this loopback address on port 1
        // fails, as the toast below shows.
        backend.db.getJSONObject("config").getJSONObject("version").fluentPut("verson", 999)
                .put("downloadurl", "http://127.0.0.1:1/app.apk");
        // Mounted external storage lets the update get past the storage check to the download
        // itself.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        launch(SplashActivity.class);
        idleFor(3500);
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        // The positive button accepts the update and starts the download.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("下载失败，请检查您的网络", awaitToast());
        // After the failure the dialog is closed, and the start carries on to login because no
        // user is saved.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNotNull(awaitStarted(LoginActivity.class));
    }
}
