/*
 * Renders a list of videos as rows holding a thumbnail, a title and an action icon. getView
 * inflates one row layout and caches its child views in a Holder stored as the view's tag. When a
 * row is reused, getView refills that Holder from the entry at the given position. Thumbnails go
 * through one ImageLoader created per adapter. The action icon opens RowItemMenuDialog with the
 * listener given to setOnFavouritesChangedListener, so favourite changes reach the caller only if
 * that listener was set.
 */
package com.torletor.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletor.android.R;
import com.torletor.android.dialoge.RowItemMenuDialog;
import com.torletor.android.fragment.FavouritesFragment;
import com.torletor.android.utils.imageloader.ImageLoader;
import com.torletor.android.utils.imageloader.ImageLoaderListener;
import com.torletor.android.youtube.YoutubeItem;

import java.util.List;

/**
 * Adapter showing a list of videos.
 */
public class PageAdapter extends ArrayAdapter<YoutubeItem> {

    private final LayoutInflater inflater;

    Context mContext;

    ImageLoader  mImageLoader;

    /**
     * Forwarded to each row's menu dialog; it may stay null, in which case the dialog changes
     * favourites without notifying anyone.
     */
    FavouritesFragment.OnFavouritesChangedListener mOnFavouritesChangedListener;

    public PageAdapter(Context context, List<YoutubeItem> objects) {
        super(context, 0, objects);

        // getView reads entries from this reference directly rather than through getItem.
        mEntries = objects;
        mContext = context;
        inflater = LayoutInflater.from(context);

        mImageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public YoutubeItem getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getViewTypeCount() {
        // A single row type keeps recycled views interchangeable, so any convertView handed back
        // can be cast to Holder.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        //all rows share one type
        return 0;
    }

    private final List<YoutubeItem> mEntries;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // position comes from the list view and stays below the count reported by getCount.
        YoutubeItem entry = mEntries.get(position);

        Holder holder;
        if (convertView == null) {
            // Requires the adapter's context to be an Activity; any other Context makes this cast
            // throw ClassCastException.
            LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
            // Passing parent with attachToRoot false applies the row root's layout params without
            // adding the view to the list here.
            convertView = inflater.inflate(getLayoutRes(type), parent, false);


            holder = new Holder();
            holder.thumbnailImageView = convertView.findViewById(R.id.thumbnail);
            holder.label = convertView.findViewById(R.id.text);
            holder.rowItemAction = convertView.findViewById(R.id.row_item_action);
            // The tint is set once at inflation and persists on the recycled ImageView, so
            // rebinding does not repeat it.
            holder.rowItemAction.setColorFilter(ContextCompat.getColor(mContext, R.color.colorPrimary));

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Null entries skip binding entirely.
        if (entry != null) {
            // A new listener replaces the previous one on every bind, so a recycled row opens the
            // menu for its current entry.
            holder.rowItemAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new RowItemMenuDialog(mContext, entry, mOnFavouritesChangedListener).create().show();
                }
            });

            holder.label.setText(entry.getTitle());

            // Both callbacks return their input unchanged, so the loaded bitmap is shown as is.
            mImageLoader.DisplayImage(entry.getThumbnailUrl(), holder.thumbnailImageView, new ImageLoaderListener() {
                @Override
                public ImageView onImageLoaded(ImageView imageView, Bitmap bitMap) {
                    return imageView;
                }

                @Override
                public Bitmap onImageProcessing(ImageView imageView, Bitmap bitmap) {
                    return bitmap;
                }
            }, 300);
        }

        return convertView;
    }


    public void setOnFavouritesChangedListener(FavouritesFragment.OnFavouritesChangedListener onFavouritesChangedListener){
        mOnFavouritesChangedListener = onFavouritesChangedListener;
    }

    /**
     * Returns the layout resource for the given row type
     *
     * @param adapterType the row type
     */
    private int getLayoutRes(int adapterType) {
        // Every type falls to the default branch and gets the one row layout.
        switch (adapterType) {

            default:
                return R.layout.video_list_item;
        }
    }

    static class Holder {
        TextView label;
        ImageView rowItemAction;
        ImageView thumbnailImageView;


    }
}
