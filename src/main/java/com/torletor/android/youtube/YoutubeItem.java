/*
 * Plain holder for a YouTube video or playlist entry. The factory methods fill only the fields
 * they take and set the type tag. getId prefers the playlist id over the video id, and the
 * thumbnail address is built from the video id. That is why playlist items also store their first
 * video's id.
 */
package com.torletor.android.youtube;

public class YoutubeItem {
    /**
     * Type tags compared by string; newVideoInstance sets TYPE_VIDEO and newPlaylistInstance sets
     * TYPE_PLAYLIST.
     */
    static public String TYPE_VIDEO = "video";
    static public String TYPE_PLAYLIST = "playlist";

    /**
     * Fields are package-visible; fields a factory does not set stay null.
     */
    String videoId;
    String playlistId;
    String title;
    String description;
    String type;

    static public YoutubeItem newVideoInstance(final String videoId, final String title, final String description) {
        YoutubeItem item = new YoutubeItem();
        item.setVideoId(videoId);
        item.setTitle(title);
        item.setDescription(description);
        item.setType(TYPE_VIDEO);
        return item;
    }

    static public YoutubeItem newVideoInstance(final String videoId) {
        YoutubeItem item = new YoutubeItem();
        item.setVideoId(videoId);
        item.setType(TYPE_VIDEO);
        return item;
    }

    static public YoutubeItem newVideoInstance(final String videoId, final String title) {
        YoutubeItem item = new YoutubeItem();
        item.setVideoId(videoId);
        item.setTitle(title);
        item.setType(TYPE_VIDEO);
        return item;
    }

    /**
     * Storing the first video's id lets getThumbnailUrl return a real image for a playlist.
     */
    static public YoutubeItem newPlaylistInstance(final String playlistId, final String firstVideoId, final String title) {
        YoutubeItem item = new YoutubeItem();
        item.setPlaylistId(playlistId);
        item.setVideoId(firstVideoId);
        item.setTitle(title);
        item.setType(TYPE_PLAYLIST);
        return item;
    }

    /**
     * With a video id "abc" this gives the ytimg vi/abc/default.jpg address; with a null id it
     * falls back to a fixed default path.
     */
    public String getThumbnailUrl() {
        if (getVideoId() != null) {
            return "https://i.ytimg.com/vi/" + getVideoId() + "/default.jpg";
        } else {
            return "https://i.ytimg.com/vi/default.jpg";
        }
    }

    /**
     * A non-empty playlist id wins: playlistId "P1" with videoId "V1" gives "P1". With an empty
     * playlist id it gives "V1". If both are null or empty it returns "" rather than null.
     */
    public String getId() {
        if (getPlaylistId() != null && !getPlaylistId().isEmpty()) {
            return getPlaylistId();
        } else if (getVideoId() != null && !getVideoId().isEmpty()) {
            return getVideoId();
        }
        return "";
    }

    public String getVideoId() {
        return videoId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
