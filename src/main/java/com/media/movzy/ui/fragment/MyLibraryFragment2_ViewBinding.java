/*
 * Connects MyLibraryFragment2's seventeen view fields, including two MyListView lists and a
 * SmartRefreshLayout, to views found by id under the given root, and clears them again on unbind.
 * The constructor must run before the fragment touches any of these fields. After unbind every
 * field is null, so any use of them after that point needs a null check.
 */
package com.media.movzy.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.movzy.R;
import com.media.movzy.ui.widget.MyListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyLibraryFragment2_ViewBinding implements Unbinder {
    private MyLibraryFragment2 target;

    @UiThread
    public MyLibraryFragment2_ViewBinding(MyLibraryFragment2 target, View source) {
        // Kept so unbind can find the fragment whose fields it has to clear.
        this.target = target;

        // A missing id or a view of another type makes the lookup fail, which stops binding at
        // that field.
        target.ll_my_playlist_head = Utils.findRequiredViewAsType(source, R.id.iqrc, "field 'll_my_playlist_head'", LinearLayout.class);
        target.tvCreateSong = Utils.findRequiredViewAsType(source, R.id.ilua, "field 'tvCreateSong'", TextView.class);
        target.tvCreateSongNumber = Utils.findRequiredViewAsType(source, R.id.ihsa, "field 'tvCreateSongNumber'", TextView.class);
        target.iv_create_song_select_type = Utils.findRequiredViewAsType(source, R.id.iaxc, "field 'iv_create_song_select_type'", ImageView.class);
        target.lv_create = Utils.findRequiredViewAsType(source, R.id.ibqp, "field 'lv_create'", MyListView.class);
        target.rl_favorites = Utils.findRequiredViewAsType(source, R.id.iiih, "field 'rl_favorites'", RelativeLayout.class);
        target.rl_me_create_song = Utils.findRequiredViewAsType(source, R.id.iesk, "field 'rl_me_create_song'", RelativeLayout.class);
        target.tvFavoriteSong = Utils.findRequiredViewAsType(source, R.id.ilwx, "field 'tvFavoriteSong'", TextView.class);
        target.ll_online_fav_playlist = Utils.findRequiredViewAsType(source, R.id.iepz, "field 'll_online_fav_playlist'", LinearLayout.class);
        target.tvFavoriteSongNumber = Utils.findRequiredViewAsType(source, R.id.ikeh, "field 'tvFavoriteSongNumber'", TextView.class);
        target.lv_onlineFav = Utils.findRequiredViewAsType(source, R.id.ikwn, "field 'lv_onlineFav'", MyListView.class);
        target.iv_favorite_song_select_type = Utils.findRequiredViewAsType(source, R.id.iniv, "field 'iv_favorite_song_select_type'", ImageView.class);
        target.favoritesIcon = Utils.findRequiredViewAsType(source, R.id.iqno, "field 'favoritesIcon'", ImageView.class);
        target.favoritesSize = Utils.findRequiredViewAsType(source, R.id.iehv, "field 'favoritesSize'", TextView.class);
        target.title_create = Utils.findRequiredViewAsType(source, R.id.igwu, "field 'title_create'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.ihbz, "field 'title'", TextView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ifqs, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyLibraryFragment2 target = this.target;
        // Unbinding twice throws, because the target is set to null before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The same seventeen fields bound above are released, so the fragment no longer holds the
        // views or lists.
        target.ll_my_playlist_head = null;
        target.tvCreateSong = null;
        target.tvCreateSongNumber = null;
        target.iv_create_song_select_type = null;
        target.lv_create = null;
        target.rl_favorites = null;
        target.rl_me_create_song = null;
        target.tvFavoriteSong = null;
        target.ll_online_fav_playlist = null;
        target.tvFavoriteSongNumber = null;
        target.lv_onlineFav = null;
        target.iv_favorite_song_select_type = null;
        target.favoritesIcon = null;
        target.favoritesSize = null;
        target.title_create = null;
        target.title = null;
        target.smartRefreshLayout = null;
    }
}
