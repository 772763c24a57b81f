package com.taldetor.haidiaoyouque.ui.act;

import static com.taldetor.haidiaoyouque.AppTestSupport.awaitStarted;
import static com.taldetor.haidiaoyouque.AppTestSupport.idleFor;
import static com.taldetor.haidiaoyouque.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.taldetor.haidiaoyouque.AppTestSupport;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
}
