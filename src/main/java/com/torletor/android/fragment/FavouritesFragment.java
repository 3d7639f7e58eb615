/*
 * Shows the stored favourites in a list. The adapter shares mFavourites by reference. Each add or
 * remove that the adapter reports makes the fragment reread every favourite from YoutubeManager
 * into that same list and notify the adapter, so the rows follow the stored order.
 */
package com.torletor.android.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;

import com.torletor.android.adapter.PageAdapter;
import com.torletor.android.youtube.YoutubeItem;
import com.torletor.android.youtube.YoutubeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the favourites that YoutubeManager keeps, and reloads them when a row's menu changes them.
 */
public class FavouritesFragment extends ListFragment {

    public interface OnFavouritesChangedListener {
        void onAdded(YoutubeItem item);
        void onRemoved(YoutubeItem item);
    }

    /**
     * Handed to PageAdapter once; reloadFavourites refills it in place rather than replacing it,
     * so the adapter keeps seeing the current contents.
     */
    private final List<YoutubeItem> mFavourites = new ArrayList<YoutubeItem>();

    private PageAdapter mAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mAdapter = new PageAdapter(getActivity(), mFavourites);
        mAdapter.setOnFavouritesChangedListener(new OnFavouritesChangedListener() {
            @Override
            public void onAdded(YoutubeItem item) {
                reloadFavourites();
            }

            @Override
            public void onRemoved(YoutubeItem item) {
                reloadFavourites();
            }
        });
        setListAdapter(mAdapter);
        // The adapter must already exist here, since reloadFavourites ends by notifying it.
        reloadFavourites();
    }

    private void reloadFavourites() {
        mFavourites.clear();
        mFavourites.addAll(YoutubeManager.newInstance(getActivity()).getFavourites());
        mAdapter.notifyDataSetChanged();
    }
}
