/*
 * Robolectric tests of the favourites screen. Before each test the welcome flag is set and two
 * favourites are stored, one of them added twice, and then MainActivity is built so its
 * FavouritesFragment loads them. The tests open a row's menu by clicking its row_item_action view
 * and taking the newest dialog. They press buttons through DialogsTest.press, which also runs
 * posted main-thread work.
 */
package com.torletor.android;

import static com.torletor.android.dialoge.DialogsTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torletor.android.adapter.PageAdapter;
import com.torletor.android.fragment.FavouritesFragment;
import com.torletor.android.youtube.YoutubeItem;
import com.torletor.android.youtube.YoutubeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /**
     * Two items of different kinds, which the test expects to be kept as separate favourites.
     */
    private final YoutubeItem first = YoutubeItem.newVideoInstance("v1", "First video");
    private final YoutubeItem second = YoutubeItem.newPlaylistInstance("p2", "v2", "Second playlist");

    private MainActivity activity;

    @Before
    public void startWithTwoFavourites() {
        MainActivityTest.markWelcomeDisplayed();
        YoutubeManager manager = YoutubeManager.newInstance(RuntimeEnvironment.getApplication());
        manager.addFavourite(first);
        manager.addFavourite(second);
        // addFavourite must ignore this repeat of first, which is why the list below counts 2
        // rows, not 3.
        manager.addFavourite(first);
        // setup() takes the activity through its start, so the fragment's list is filled before
        // each test body runs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void listShowsFavouritesAndRowMenuRemoves() {
        ListAdapter adapter = ((ListView) activity.findViewById(android.R.id.list)).getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("First video", title(adapter, 0));
        assertEquals("Second playlist", title(adapter, 1));

        AlertDialog menu = openRowMenu(adapter.getView(0, null, null));
        assertEquals("Remove from Favourites", menu.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The positive button on a stored item removes it. The fragment's listener then reloads,
        // leaving one row, with the second item moved to position 0.
        press(menu, DialogInterface.BUTTON_POSITIVE);

        assertFalse(YoutubeManager.newInstance(activity).isYoutubeItemInFavourite(first));
        assertEquals(1, adapter.getCount());
        assertEquals("Second playlist", title(adapter, 0));
    }

    @Test
    public void rowMenuAddsToFavourites() {
        YoutubeItem third = YoutubeItem.newVideoInstance("v3", "Third video");
        final List<YoutubeItem> added = new ArrayList<YoutubeItem>();
        // A standalone adapter over an item that is not stored yet, so its menu offers adding,
        // with a listener that records what it reports.
        PageAdapter adapter = new PageAdapter(activity, new ArrayList<YoutubeItem>(Collections.singletonList(third)));
        adapter.setOnFavouritesChangedListener(new FavouritesFragment.OnFavouritesChangedListener() {
            @Override
            public void onAdded(YoutubeItem item) {
                added.add(item);
            }

            @Override
            public void onRemoved(YoutubeItem item) {
            }
        });

        AlertDialog menu = openRowMenu(adapter.getView(0, null, null));
        assertEquals("Add to Favourites", menu.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(menu, DialogInterface.BUTTON_POSITIVE);

        assertTrue(YoutubeManager.newInstance(activity).isYoutubeItemInFavourite(third));
        assertEquals(128753, activity.mYoutubeVideoAction);
        // The listener is called exactly once, with the added item.
        assertEquals(Collections.singletonList(third), added);
    }

    @Test
    public void shareStartsChooserWithWatchUrl() {
        ListAdapter adapter = ((ListView) activity.findViewById(android.R.id.list)).getAdapter();
        // The neutral button of row 1, the playlist, must share a watch URL built from its video
        // id v2, not from the playlist id p2.
        press(openRowMenu(adapter.getView(1, null, null)), DialogInterface.BUTTON_NEUTRAL);
        assertSharedText("https://www.youtube.com/watch?v=v2");

        // Sharing a plain video directly through the activity gives the same URL form.
        activity.shareVideo(first);
        assertSharedText("https://www.youtube.com/watch?v=v1");
    }

    private void assertSharedText(String text) {
        // getNextStartedActivity takes intents off the queue in order, so each call checks the
        // next share.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static String title(ListAdapter adapter, int position) {
        // A null convertView makes getView build a fresh row each time.
        return ((TextView) adapter.getView(position, null, null).findViewById(R.id.text)).getText().toString();
    }

    private static AlertDialog openRowMenu(View row) {
        row.findViewById(R.id.row_item_action).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
