/*
 * Builds the action menu for one video, opened from a list row. At construction it asks
 * YoutubeManager whether the item is already a favourite and offers Remove or Add to match. That
 * choice reflects the favourites at the moment the dialog is built. After changing favourites
 * through YoutubeManager, it calls the optional listener's onRemoved or onAdded so the caller can
 * refresh. Share sends the watch link to a system chooser started from the given context.
 */
package com.torletor.android.dialoge;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.torletor.android.MainActivity;
import com.torletor.android.fragment.FavouritesFragment;
import com.torletor.android.youtube.YoutubeItem;
import com.torletor.android.youtube.YoutubeManager;

public class RowItemMenuDialog extends AlertDialog.Builder {

    /**
     * Kept beside the builder's own getContext because the MainActivity check and startActivity
     * use the caller's context.
     */
    Context mContext;

    private static final String TAG = "RowItemMenuDialog";

    public RowItemMenuDialog(Context context, final YoutubeItem item, FavouritesFragment.OnFavouritesChangedListener onFavouritesChangedListener) {
        super(context);

        mContext = context;

        setMessage(item.getTitle());

        if (isYoutubeItemInFavourites(item)) {
            setPositiveButton("Remove from Favourites", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.d(TAG, "Remove from Favourites");
                    // Storage changes before the listener runs, so a listener that reloads
                    // favourites already sees the item removed.
                    YoutubeManager.newInstance(getContext()).removeFavourite(item);
                    //notify listener
                    if (onFavouritesChangedListener != null){
                        onFavouritesChangedListener.onRemoved(item);
                    }
                }
            });
        }else{
            setPositiveButton("Add to Favourites", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.d(TAG, "Add to Favourites");
                    // Only a MainActivity host records the action code; any other host adds the
                    // favourite without it.
                    if (mContext instanceof MainActivity){
                        // action code for adding a video to favourites
                        ((MainActivity)mContext).setYoutubeVideoAction(128753);
                    }
                    // Storage changes before onAdded runs, so a reloading listener already sees
                    // the new favourite.
                    YoutubeManager.newInstance(getContext()).addFavourite(item);
                    //notify listener
                    if (onFavouritesChangedListener != null){
                        onFavouritesChangedListener.onAdded(item);
                    }
                }
            });
        }

        // Share is offered whether or not the item is a favourite.
        setNeutralButton("Share", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "Share");
                shareVideo(item);
            }
        });

        setNegativeButton("Cancel", null);
    }

    private boolean isYoutubeItemInFavourites(YoutubeItem item){
        // Builds a fresh YoutubeManager for this lookup, as the button handlers also do, instead
        // of holding one.
        return YoutubeManager.newInstance(getContext()).isYoutubeItemInFavourite(item);
    }

    public void shareVideo(YoutubeItem entry){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://www.youtube.com/watch?v="+entry.getVideoId());
        // The chooser title carries the video title, so a video titled My Clip shows Share My
        // Clip.
        mContext.startActivity(Intent.createChooser(shareIntent, "Share " + entry.getTitle()));

    }
}
