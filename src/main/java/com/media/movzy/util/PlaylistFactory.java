/*
 * Creates the two built-in playlists, favorite and recently played, as new PlayList objects told
 * apart only by their fixed name and favorite flag; each call returns a fresh object.
 */
package com.media.movzy.util;

import android.content.Context;

import com.media.movzy.data.bean.PlayList;

public class PlaylistFactory {
    public final static String KEY_FAVORITE = "_KEY_FAVORITE";
    public final static String KEY_RECENTLY = "_KEY_RECENTLY";

    public static PlayList createFavoritePlaylist(Context context) {
        PlayList result = new PlayList();
        result.favorite = true;
        result.name = KEY_FAVORITE;

        return result;
    }

    public static PlayList createRecentlyPlaylist(Context context) {
        PlayList result = new PlayList();
        result.favorite = false;
        result.name = KEY_RECENTLY;

        return result;
    }

}
