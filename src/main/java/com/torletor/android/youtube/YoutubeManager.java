/*
 * Turns an account-picker result into a YouTube OAuth token through AccountManager, and keeps
 * favourite items as one JSON array string in private shared preferences. Every favourites call
 * reads the whole array, and add and remove write it back whole when it changes. No state besides
 * the Context is held, so separate instances share one stored list. Items match by
 * YoutubeItem.getId(), so addFavourite never stores two entries with the same id.
 */
package com.torletor.android.youtube;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Signs in to YouTube through the device's Google account and keeps the user's favourites.
 */
public class YoutubeManager {

    private static final String TAG = "YoutubeManager";

    public static final String YOUTUBE_SCOPE = "oauth2:https://www.googleapis.com/auth/youtube";

    private static final String SHARED_PREFERENCES_FAVOURITES = "sp_favourites";
    private static final String FAVOURITES = "favourites";

    /**
     * Set by newInstance; every AccountManager and preferences call goes through it.
     */
    Context mContext;

    public interface OnHandleSignInResultListener {
        void onError(Exception e);
        void onSuccess(String token);
        void onFailed();
    }

    public static YoutubeManager newInstance(Context context) {
        YoutubeManager manager = new YoutubeManager();
        manager.mContext = context;
        return manager;
    }

    /**
     * data is the result of choosing an account. The YouTube token for that account is asked for
     * and handed to the listener.
     */
    public void handleSignInResult(Intent data, final OnHandleSignInResultListener listener) {
        String accountName = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        String accountType = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE);
        // Missing data, name or type ends synchronously with onFailed, before any AccountManager
        // call.
        if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(accountType)) {
            listener.onFailed();
            return;
        }

        Account account = new Account(accountName, accountType);
        // false for notifyAuthFailure posts no notification when the token needs user input, and
        // the null handler makes AccountManager run the callback on the main thread.
        AccountManager.get(mContext).getAuthToken(account, YOUTUBE_SCOPE, null, false, new AccountManagerCallback<Bundle>() {
            @Override
            public void run(AccountManagerFuture<Bundle> future) {
                String token;
                try {
                    // getResult throws for failures such as an account that is not on the device,
                    // and every such exception is reported through onError.
                    token = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
                } catch (Exception e) {
                    listener.onError(e);
                    return;
                }
                // A result with no token, as when user action is still needed, ends in onFailed.
                if (token != null) {
                    listener.onSuccess(token);
                } else {
                    listener.onFailed();
                }
            }
        }, null);
    }

    /**
     * Favourites are kept in the order they were added.
     */
    public List<YoutubeItem> getFavourites() {
        // Built fresh from storage on each call, so editing the returned list changes nothing
        // stored.
        List<YoutubeItem> favourites = new ArrayList<YoutubeItem>();
        JSONArray stored = readFavourites();
        for (int i = 0; i < stored.length(); i++) {
            favourites.add(toYoutubeItem(stored.optJSONObject(i)));
        }
        return favourites;
    }

    private YoutubeItem toYoutubeItem(JSONObject json) {
        YoutubeItem item = new YoutubeItem();
        item.setVideoId(json.optString("videoId", null));
        item.setPlaylistId(json.optString("playlistId", null));
        item.setTitle(json.optString("title", null));
        item.setDescription(json.optString("description", null));
        item.setType(json.optString("type", null));
        return item;
    }

    /**
     * An item whose id is already among the favourites is not added again.
     */
    public void addFavourite(YoutubeItem item) {
        JSONArray stored = readFavourites();
        if (indexOfFavourite(stored, item) >= 0) {
            return;
        }
        try {
            // JSONObject.put with a null value leaves the key out, and toYoutubeItem's null
            // fallbacks read it back as null, so null fields survive the round trip.
            stored.put(new JSONObject()
                    .put("videoId", item.getVideoId())
                    .put("playlistId", item.getPlaylistId())
                    .put("title", item.getTitle())
                    .put("description", item.getDescription())
                    .put("type", item.getType()));
        } catch (JSONException e) {
            // On a JSON error nothing is saved.
            Log.e(TAG, "addFavourite", e);
            return;
        }
        saveFavourites(stored);
    }

    public void removeFavourite(YoutubeItem item) {
        JSONArray stored = readFavourites();
        int index = indexOfFavourite(stored, item);
        // Removing an item that is not stored writes nothing.
        if (index >= 0) {
            stored.remove(index);
            saveFavourites(stored);
        }
    }

    public boolean isYoutubeItemInFavourite(YoutubeItem item) {
        return indexOfFavourite(readFavourites(), item) >= 0;
    }

    /**
     * Rebuilds each stored entry as a YoutubeItem and compares its getId() with the item's; it
     * returns the first matching position or -1, scanning the whole list.
     */
    private int indexOfFavourite(JSONArray stored, YoutubeItem item) {
        for (int i = 0; i < stored.length(); i++) {
            if (toYoutubeItem(stored.optJSONObject(i)).getId().equals(item.getId())) {
                return i;
            }
        }
        return -1;
    }

    private JSONArray readFavourites() {
        try {
            // With no stored value the default "[]" gives an empty array. A value that fails to
            // parse is logged and also treated as empty, so the next addFavourite saves an array
            // holding only the new item.
            return new JSONArray(getSharedPreferences().getString(FAVOURITES, "[]"));
        } catch (JSONException e) {
            Log.e(TAG, "readFavourites", e);
            return new JSONArray();
        }
    }

    private void saveFavourites(JSONArray favourites) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a readFavourites right after this already sees the change.
        getSharedPreferences().edit().putString(FAVOURITES, favourites.toString()).apply();
    }

    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(SHARED_PREFERENCES_FAVOURITES, Context.MODE_PRIVATE);
    }
}
