/*
 * Routes the launch: on a first run it starts WelcomeActivity and closes itself, and once the
 * tutorial counts as seen it puts a FavouritesFragment into the content view.
 */
package com.torletor.android;

import android.content.Intent;
import android.os.Bundle;

import com.torletor.android.fragment.FavouritesFragment;
import com.torletor.android.welcome.WelcomeActivity;

/**
 * The launcher. Shows the welcome tutorial until it has been completed once, then the favourites.
 */
public class MainActivity extends BaseActivity {

    int mYoutubeVideoAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The return after finish() matters, because the fragment must not be added to an activity
        // that is already closing.
        if (!WelcomeActivity.isWelcomeActivityAlreadyDisplayed(this)) {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
            return;
        }

        // On recreation the fragment manager restores the existing fragment, so adding one again
        // would stack a second list over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new FavouritesFragment())
                    .commit();
        }
    }

    public void setYoutubeVideoAction(int youtubeVideoAction) {
        mYoutubeVideoAction = youtubeVideoAction;
    }
}
