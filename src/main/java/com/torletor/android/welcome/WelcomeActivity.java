/*
 * First-run tutorial screen: a five-page swipeable pager of tutorial fragments, with a row of five
 * indicator images tinted to show the current page. Its button handler records in shared
 * preferences that the tutorial was seen, then replaces itself with the main screen. The static
 * check lets other code read that same flag with its own Context. It also hands sign-in activity
 * results to the YouTube manager and logs the outcome.
 */
package com.torletor.android.welcome;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.torletor.android.BaseActivity;
import com.torletor.android.MainActivity;
import com.torletor.android.R;
import com.torletor.android.youtube.YoutubeManager;

import java.util.ArrayList;

public class WelcomeActivity extends BaseActivity
		implements WelcomeTutorialFragment.OnFragmentInteractionListener,
		GoogleApiClient.OnConnectionFailedListener {

	private static final String TAG = "WelcomeActivity";

	/**
	 * Key in the SHARED_PREFERENCES_WMS file; the writer and the static reader both use this pair,
	 * so changing either name makes the tutorial show again.
	 */
	public static final String SHARED_PREFERENCES_WELCOME_VIEWED = "welcome_viewed";
	public static final String SHARED_PREFERENCES_WMS = "sp_wms";

	/**
	 * Must equal the number of indicator views added in onCreate and the cases in getItem, or
	 * pages and dots fall out of step.
	 */
	private static final int NUM_PAGES = 5;

	private ViewPager mPager;
	private PagerAdapter mPagerAdapter;

	private ArrayList<ImageView> mPageIndicator;

	SharedPreferences mSharedPreferences;

	/**
	 * Records the selected page and repaints the dots; currentPage stays 0 until the first
	 * selection event.
	 */
	public class WelcomeScreenOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

		private int currentPage;

		@Override
		public void onPageSelected(int position) {
			currentPage = position;

			setPageIndicator(currentPage);
		}

		public final int getCurrentPage() { return currentPage; }

	}

	private WelcomeScreenOnPageChangeListener mOnPageChangeListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_welcome);

		// Assumes the BaseActivity theme supplies a support action bar; if it returns null this
		// line throws.
		getSupportActionBar().hide();

		// Instantiate a ViewPager and a PagerAdapter.
		mPager = findViewById(R.id.welcome_screen_fragment_pager);
		mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(mPagerAdapter);

		// [ Block - Page change indicator]
		mOnPageChangeListener = new WelcomeScreenOnPageChangeListener();
		mPager.setOnPageChangeListener(mOnPageChangeListener);

		// List order defines the page each dot stands for: index 0 is page 0, and so on up to 4.
		mPageIndicator = new ArrayList<ImageView>();
		mPageIndicator.add(findViewById(R.id.welcome_screen_page_indicator_0));
		mPageIndicator.add(findViewById(R.id.welcome_screen_page_indicator_1));
		mPageIndicator.add(findViewById(R.id.welcome_screen_page_indicator_2));
		mPageIndicator.add(findViewById(R.id.welcome_screen_page_indicator_3));
		mPageIndicator.add(findViewById(R.id.welcome_screen_page_indicator_4));
		// Paints the first dot active right away, so the row is correct before the user swipes.
		setPageIndicator(0);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only results with this request code are forwarded; all others are left to the superclass
		// call above.
		if (requestCode == 49582) {
			// A fresh YoutubeManager is made for each result; all three outcomes are only logged
			// here, and the token is not stored.
			YoutubeManager.newInstance(getContext()).handleSignInResult(data, new YoutubeManager.OnHandleSignInResultListener() {
				@Override
				public void onError(Exception e) {
					Log.d(TAG, "handleSignInResult onError() -> " + e.getMessage());
				}

				@Override
				public void onSuccess(String token) {
					Log.d(TAG, "handleSignInResult onSuccess()");
				}

				@Override
				public void onFailed() {
					Log.d(TAG, "handleSignInResult onFailed()");
				}
			});
		}
	}

	private void setPageIndicator(int position) {
		Log.d(TAG, "setPageIndicator: " + position);
		// A dot's position comes from indexOf, which returns the first match. For position 2 the
		// third dot gets the activated colour and the rest the normal colour; a position outside
		// 0–4 leaves all dots normal.
		for(ImageView imageView : mPageIndicator) {
			if (mPageIndicator.indexOf(imageView) == position) {
				imageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.welcomeActivityPageIndicatorActivated));
			} else {
				imageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.welcomeActivityPageIndicator));
			}
		}
	}

	@Override
	public void onFragmentInteraction(Uri uri) {

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.d(TAG, "onConnectionFailed:" + connectionResult);
	}

	/**
	 * The flag is saved before leaving. finish() drops this screen from the back stack, so Back
	 * from the main screen does not return here.
	 */
	public void onButtonClicked() {
		saveWelcomeActivityDisplayed(true);

		Intent intent = new Intent(getContext(), MainActivity.class);
		startActivity(intent);
		finish();
	}

	private void saveWelcomeActivityDisplayed(final boolean displayed) {
		// apply() updates the in-memory prefs at once and writes to disk in the background; it
		// never reports failure.
		getSharedPreferences().edit().putBoolean(SHARED_PREFERENCES_WELCOME_VIEWED, displayed).apply();
	}

	public static boolean isWelcomeActivityAlreadyDisplayed(final Context context) {
		// Returns false when the file or key does not exist yet, so a first launch counts as not
		// yet viewed.
		return context.getSharedPreferences(SHARED_PREFERENCES_WMS, MODE_PRIVATE).getBoolean(SHARED_PREFERENCES_WELCOME_VIEWED, false);
	}

	/**
	 * Caches the preferences on first use; this overload takes no arguments and always opens the
	 * SHARED_PREFERENCES_WMS file in private mode.
	 */
	private SharedPreferences getSharedPreferences() {
		if (mSharedPreferences == null) {
			mSharedPreferences = getContext().getSharedPreferences(SHARED_PREFERENCES_WMS, Context.MODE_PRIVATE);
		}

		return mSharedPreferences;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports a screen view each time the activity comes to the foreground, not only on
		// creation.
		sendGoogleAnalyticsTracking("WelcomeActivity");
	}

	/**
	 * A simple pager adapter that represents 5 WelcomeTutorialFragment objects, in
	 * sequence.
	 */
	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch(position) {
				case 0:
					return WelcomeTutorialFragment.newInstance(getString(R.string.welcome_title_welcome), getString(R.string.welcome_text_welcome), R.mipmap.welcome_icon_welcome);
				case 1:
					return WelcomeTutorialFragment.newInstance(getString(R.string.welcome_title_up2date), getString(R.string.welcome_text_up2date), R.mipmap.welcome_icon_up2date);
				case 2:
					return WelcomeTutorialFragment.newInstance(getString(R.string.welcome_title_personalize), getString(R.string.welcome_text_personalize), R.mipmap.welcome_icon_personalize);
				case 3:
					return WelcomeTutorialFragment.newInstance(getString(R.string.welcome_title_share), getString(R.string.welcome_text_share), R.mipmap.welcome_icon_share);
				case 4:
					// Only the last page passes the extra true flag to the fragment.
					return WelcomeTutorialFragment.newInstance(getString(R.string.welcome_title_lock), getString(R.string.welcome_text_lock), R.mipmap.welcome_icon_lock, true);
				// getCount limits positions to 0 through 4, so the pager only asks for those.
				default:
					return WelcomeTutorialFragment.newInstance("","", 0);
			}
		}

		@Override
		public int getCount() {
			return NUM_PAGES;
		}
	}
}
