/*
 * Unit tests pinning how YoutubeItem builds thumbnail URLs from video ids and which id getId picks
 * for playlist items.
 */
package com.torletor.android.youtube;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class YoutubeItemTest {

    @Test
    public void thumbnailUrl() {
        assertEquals("https://i.ytimg.com/vi/abc/default.jpg", YoutubeItem.newVideoInstance("abc").getThumbnailUrl());
        // A null video id drops the id path segment entirely.
        assertEquals("https://i.ytimg.com/vi/default.jpg", YoutubeItem.newVideoInstance(null).getThumbnailUrl());
    }

    @Test
    public void idPrefersPlaylistAndSkipsEmptyIds() {
        assertEquals("list", YoutubeItem.newPlaylistInstance("list", "video", "Title").getId());
        assertEquals("video", YoutubeItem.newPlaylistInstance("", "video", "Title").getId());
        // With no usable playlist id and an empty video id, getId returns an empty string rather
        // than null.
        assertEquals("", YoutubeItem.newPlaylistInstance(null, "", "Title").getId());
    }
}
