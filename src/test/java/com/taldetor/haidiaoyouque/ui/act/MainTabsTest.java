/*
 * Tests that each of the main screen's five tab buttons becomes selected when clicked, that the
 * push client gets an id, and that the nickname shows.
 */
package com.taldetor.haidiaoyouque.ui.act;

import static com.taldetor.haidiaoyouque.AppTestSupport.login;
import static com.taldetor.haidiaoyouque.AppTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.TextView;

import com.taldetor.haidiaoyouque.AppTestSupport;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;


/** The main screen: five tabs switched by their buttons, the push client registered. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends AppTestSupport {

    @Test
    public void theTabButtonsSwitchBetweenTheFiveFragments() {
        MainActivity main = login();
        assertTrue(waitFor(() -> !TextUtils.isEmpty(HaidiaoyouqueApp.getInstance().getClientId())));
        // btn_first comes last, so the first tab is the one visible at the end.
        int[] buttons = {R.id.btn_second, R.id.btn_third, R.id.btn_four, R.id.btn_five, R.id.btn_first};
        for (int id : buttons) {
            main.findViewById(id).performClick();
            assertTrue(waitFor(() -> main.findViewById(id).isSelected()));
        }
        List<Fragment> shown = main.getSupportFragmentManager().getFragments();
        assertTrue(shown.size() == 5);
        for (Fragment f : shown) {
            assertTrue(f.isAdded());
            // Passes only when the first fragment is shown and each other fragment is hidden; the
            // message names the failing fragment.
            assertFalse(f.getClass().getSimpleName(), f.isHidden() == (f == shown.get(0)));
        }
        String nick = HaidiaoyouqueApp.getInstance().getUserInfo().getUsername();
        // The nickname is bound asynchronously, so it is polled.
        assertTrue(waitFor(() -> nick.equals(((TextView) main.findViewById(R.id.tv_nickname)).getText().toString())));
    }
}
