/*
 * Robolectric tests of launch and navigation: first-run routing to the welcome tutorial, finishing
 * on back and up, returning to the parent when started from a notification, and analytics logging.
 * markWelcomeDisplayed and logged are static so that other test classes can reuse them.
 */
package com.torletor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import com.torletor.android.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    public static void markWelcomeDisplayed() {
        // Writes the flag whose presence, as firstRunShowsWelcomeThenFavourites shows, stops
        // MainActivity redirecting; commit() is synchronous, so an activity built next sees it.
        RuntimeEnvironment.getApplication().getSharedPreferences(WelcomeActivity.SHARED_PREFERENCES_WMS, Context.MODE_PRIVATE)
                .edit().putBoolean(WelcomeActivity.SHARED_PREFERENCES_WELCOME_VIEWED, true).commit();
    }

    @Test
    public void firstRunShowsWelcomeThenFavourites() {
        // With no flag stored, MainActivity finishes itself and the intent it starts targets
        // WelcomeActivity.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(first.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        markWelcomeDisplayed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.isFinishing());
        // Once the flag is set nothing is started and the fragment's list view exists.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNotNull(main.findViewById(android.R.id.list));
    }

    @Test
    public void backAndUpFinishWithoutNotification() {
        markWelcomeDisplayed();
        MainActivity back = Robolectric.buildActivity(MainActivity.class).setup().get();
        back.onBackPressed();
        assertTrue(back.isFinishing());
        // Without the notification extra, back only finishes and starts no other activity.
        assertNull(shadowOf(back).getNextStartedActivity());

        MainActivity up = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Up, sent as the home item, is consumed and finishes the activity too.
        assertTrue(up.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(up.isFinishing());
    }

    @Test
    public void backFromNotificationStartsParent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .putExtra(BaseActivity.EXTRA_STARTED_FROM_NOTIFICATION, true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        welcome.onBackPressed();
        assertTrue(welcome.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tracksConversionAndScreenView() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Creating WelcomeActivity alone must produce both log lines: the conversion id under
        // AdWordsConversion and a screen view under Tracker.
        assertTrue(logged("AdWordsConversion", "YOUR_CONVERSION_ID"));
        assertTrue(logged("Tracker", "View: WelcomeActivity"));
    }

    public static boolean logged(String tag, String text) {
        // Scans the captured lines for the tag and returns true at the first message containing
        // text; lines pile up over a test, so earlier calls also count.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
