/*
 * Robolectric tests of WelcomeActivity. They cover the five tutorial pages (titles, icons, and a
 * button only on the last), the page indicator dots, and the last-page button that records the
 * tutorial as seen and opens MainActivity. They also check each outcome of handleSignInResult
 * through WelcomeActivity's log.
 */
package com.torletor.android.welcome;

import static com.torletor.android.MainActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletor.android.MainActivity;
import com.torletor.android.R;
import com.torletor.android.youtube.YoutubeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void tutorialPagesDotsAndButton() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.welcome_screen_fragment_pager);
        // Five pages, with dot 0 highlighted at the start.
        assertEquals(5, pager.getAdapter().getCount());
        assertActivatedDot(activity, 0);

        String[] titles = {"Welcome", "Up to date", "Personalize", "Share", "Lock"};
        for (int page = 0; page < 5; page++) {
            // false turns off smooth scrolling, and idling runs pending main-thread work so the
            // page's fragment has its view.
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            // The test relies on instantiateItem handing back the fragment already shown for that
            // page.
            View view = ((WelcomeTutorialFragment) pager.getAdapter().instantiateItem(pager, page)).getView();
            assertEquals(titles[page], ((TextView) view.findViewById(R.id.welcome_tutorial_title)).getText().toString());
            assertNotNull(((ImageView) view.findViewById(R.id.welcome_tutorial_icon)).getDrawable());
            // Only page 4, the last one, may show the button.
            assertEquals(page == 4, view.findViewById(R.id.welcome_tutorial_button).getVisibility() == View.VISIBLE);
            if (page == 3) {
                assertActivatedDot(activity, 3);
            }
        }

        // Looking at every page does not count as seen; only the button press sets the flag.
        assertFalse(WelcomeActivity.isWelcomeActivityAlreadyDisplayed(activity));
        View lastPage = ((WelcomeTutorialFragment) pager.getAdapter().instantiateItem(pager, 4)).getView();
        lastPage.findViewById(R.id.welcome_tutorial_button).performClick();
        assertTrue(WelcomeActivity.isWelcomeActivityAlreadyDisplayed(activity));
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertActivatedDot(WelcomeActivity activity, int activated) {
        // The dots are found as the siblings of the first indicator. Each must carry an SRC_ATOP
        // filter: the activated colour for the current page and the plain colour otherwise.
        ViewGroup dots = (ViewGroup) activity.findViewById(R.id.welcome_screen_page_indicator_0).getParent();
        for (int i = 0; i < 5; i++) {
            int colour = ContextCompat.getColor(activity, i == activated
                    ? R.color.welcomeActivityPageIndicatorActivated : R.color.welcomeActivityPageIndicator);
            assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_ATOP),
                    ((ImageView) dots.getChildAt(i)).getColorFilter());
        }
    }

    @Test
    public void signInResultBranches() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AccountManager accountManager = AccountManager.get(activity);
        Account known = new Account("user@example.com", "com.google");
        // Registers an account with a token stored for the YouTube scope, so getAuthToken for it
        // succeeds.
        accountManager.addAccountExplicitly(known, null, null);
        accountManager.setAuthToken(known, YoutubeManager.YOUTUBE_SCOPE, "token-1");

        activity.onActivityResult(1, 0, account(known));
        shadowOf(Looper.getMainLooper()).idle();
        // Log lines pile up across calls, so this negative check has to come before any call that
        // logs.
        assertFalse(logged("WelcomeActivity", "handleSignInResult"));

        activity.onActivityResult(49582, 0, account(known));
        shadowOf(Looper.getMainLooper()).idle();
        // The known account's token arrives through the main-thread callback, hence the idle
        // before checking.
        assertTrue(logged("WelcomeActivity", "handleSignInResult onSuccess()"));

        // Null data fails synchronously, so no idling is needed.
        activity.onActivityResult(49582, 0, null);
        assertTrue(logged("WelcomeActivity", "handleSignInResult onFailed()"));

        // An account that was never added makes getResult throw, which is reported as onError.
        activity.onActivityResult(49582, 0, account(new Account("nobody@example.com", "com.google")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("WelcomeActivity", "handleSignInResult onError()"));
    }

    private static Intent account(Account account) {
        // Builds a result carrying just the account name and type extras that handleSignInResult
        // reads.
        return new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name)
                .putExtra(AccountManager.KEY_ACCOUNT_TYPE, account.type);
    }
}
