/*
 * Starts the app from its launcher intent, follows each activity it starts in turn, and prints the
 * last screen's class name with the texts of its visible text views. The start test has no
 * assertions, so it passes unless a launch throws.
 */
package com.taldetor.haidiaoyouque;

import static com.taldetor.haidiaoyouque.AppTestSupport.idleFor;
import static com.taldetor.haidiaoyouque.AppTestSupport.launch;
import static com.taldetor.haidiaoyouque.AppTestSupport.nextStarted;
import static com.taldetor.haidiaoyouque.AppTestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start command (README): the backend stand-in on loopback, the app from its launcher, and the screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class Launch extends AppTestSupport {

    @Test
    public void start() {
        Activity screen = launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        Intent[] next = new Intent[1];
        // Lets 3500 ms of scheduled work run first, so a start that the first screen posts with a
        // delay is already queued when the loop polls.
        idleFor(3500);
        // Each pass launches the intent the previous screen started; the loop ends when waitFor
        // sees none, which leaves screen as the last one reached.
        while (waitFor(() -> (next[0] = nextStarted()) != null)) {
            screen = launch(next[0]);
        }
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + screen.getClass().getSimpleName() + "\nTexts:" + texts);
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden or gone view is skipped along with its whole subtree, so texts of invisible
        // children are never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
