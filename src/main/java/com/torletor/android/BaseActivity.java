/*
 * Supplies the behavior shared by the app's activities: onCreate fetches the analytics tracker
 * from the application object and reports an ad conversion, and subclasses later pass screen names
 * to sendGoogleAnalyticsTracking, which sends through that tracker. The Up button and the Back key
 * both lead to goBack. When the launching intent carries the notification flag, goBack starts the
 * parent activity before finishing, so the user lands on that parent instead of leaving the app.
 * shareVideo offers a video's watch link to other apps through the system chooser.
 */
package com.torletor.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.torletor.android.google_analytics.AnalyticsApplication;
import com.torletor.android.youtube.YoutubeItem;

/**
 * Base activity class to extend in order to share behavior between activities.
 */
public class BaseActivity  extends AppCompatActivity {

    private static final String TAG = "BaseActivity";
    /**
     * Intent extra key read by goBack; senders set it to true when opening the activity from a
     * notification, and a missing extra reads as false.
     */
    public final static String EXTRA_STARTED_FROM_NOTIFICATION = "startedFromNotification";

    Context mContext;
    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        //track google adwords
        String currencyLabel = "0.00"; // Label for currency
        boolean repeatable = false; // Whether or not the conversion is repeatable
        // Runs on every onCreate, including recreation after a configuration change; repeatable is
        // false so the conversion is reported as non-repeatable.
        AdWordsConversionReporter.reportWithConversionId(getApplicationContext(),
                "YOUR_CONVERSION_ID", "YOUR_CONVERSION_LABEL", currencyLabel, repeatable);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public Context getContext() {
        // Lazily caches the activity itself, so the returned context is always this activity.
        if (mContext == null){
            mContext = this;
        }
        return mContext;
    }



    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        boolean handled =false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar Up arrow takes the same path as the Back key, so both follow the
                // notification rule in goBack.
                goBack();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed()");
        // goBack finishes the activity itself, so the superclass back handling is not invoked.
        goBack();
    }

    /*
    * If an activity has been launched because clicking on a notification, make parentActivity launch first
    * and then display this activity
    */
    public boolean goBack(){
        boolean startedFromNotification = getIntent().getBooleanExtra(EXTRA_STARTED_FROM_NOTIFICATION, false);
        Log.d(TAG, "startedFromNotification" + startedFromNotification);
        if (startedFromNotification) {
            // Resolves the parent declared in the manifest metadata; null when none is declared,
            // in which case the activity just finishes.
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            if (upIntent != null) {
                Log.d(TAG, "Parent Activity: " + upIntent.toUri(0));
                startActivity(upIntent);
                // Finishing after startActivity leaves the parent as the visible screen, so Back
                // from a notification-opened screen shows the parent rather than the previous app.
                this.finish();
            }else{
                this.finish();
            }
        }else{
            this.finish();
        }
        return true;
    }


    public void shareVideo(YoutubeItem entry){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        // Appends the video id to the watch-page address so receiving apps get a playable link.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://www.youtube.com/watch?v="+entry.getVideoId());
        startActivity(Intent.createChooser(shareIntent, "Share " + entry.getTitle()));
    }

    public void sendGoogleAnalyticsTracking(String screenName){
        // mTracker is assigned in onCreate, so calls made before that, or when the application
        // returns no tracker, only log.
        if (mTracker != null) {
            Log.d(TAG, "Setting screen name: " + screenName);
            // The name is prefixed, so passing Favourites reports the screen as View: Favourites.
            mTracker.setScreenName("View: " + screenName);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }else{
            Log.d(TAG, "mTracker is NULL");
        }
    }
}
