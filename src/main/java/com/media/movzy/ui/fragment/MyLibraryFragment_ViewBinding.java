// Generated code from Butter Knife. Do not modify!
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
import com.media.movzy.ui.widget.MyScrollView;
import com.media.movzy.view.CircleImageView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Puts the views of a MyLibraryFragment into its fields by id, and clears those fields again
 * through Butter Knife's Unbinder contract.
 */
public class MyLibraryFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set in the constructor and set to null in unbind, so null here
   * means the bindings were already cleared.
   */
  private MyLibraryFragment target;

  /**
   * Must run on the UI thread. Each lookup searches under source with
   * Utils.findRequiredViewAsType, which throws when the id is missing or the view is not of the
   * given class; the quoted string names the field in that error.
   */
  @UiThread
  public MyLibraryFragment_ViewBinding(MyLibraryFragment target, View source) {
    this.target = target;

    // Assignments run in order. If one lookup throws, the fields set before it stay set, and the
    // fields after it stay unset.
    target.civ_user_head = Utils.findRequiredViewAsType(source, R.id.igjf, "field 'civ_user_head'", CircleImageView.class);
    target.tv_last_play = Utils.findRequiredViewAsType(source, R.id.ibxo, "field 'tv_last_play'", TextView.class);
    target.recent_size = Utils.findRequiredViewAsType(source, R.id.iklp, "field 'recent_size'", TextView.class);
    target.tvDownsize = Utils.findRequiredViewAsType(source, R.id.icws, "field 'tvDownsize'", TextView.class);
    target.tv_play_list = Utils.findRequiredViewAsType(source, R.id.inef, "field 'tv_play_list'", TextView.class);
    target.favoritesIcon = Utils.findRequiredViewAsType(source, R.id.iqno, "field 'favoritesIcon'", ImageView.class);
    target.favoritesSize = Utils.findRequiredViewAsType(source, R.id.iehv, "field 'favoritesSize'", TextView.class);
    // The view under this id must be a MyScrollView or a subclass of it, or the type check fails.
    // The same holds for the MyListView and CircleImageView fields.
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.icux, "field 'scroll_view'", MyScrollView.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ifhw, "field 'adContainer'", LinearLayout.class);
    target.tvCreateSong = Utils.findRequiredViewAsType(source, R.id.ilua, "field 'tvCreateSong'", TextView.class);
    target.tvCreateSongNumber = Utils.findRequiredViewAsType(source, R.id.ihsa, "field 'tvCreateSongNumber'", TextView.class);
    target.tvFavoriteSongNumber = Utils.findRequiredViewAsType(source, R.id.ikeh, "field 'tvFavoriteSongNumber'", TextView.class);
    target.tv_me_favorite_song_tip = Utils.findRequiredViewAsType(source, R.id.ilwx, "field 'tv_me_favorite_song_tip'", TextView.class);
    target.rl_pro_info = Utils.findRequiredViewAsType(source, R.id.iabb, "field 'rl_pro_info'", RelativeLayout.class);
    target.tvDownloadTitle = Utils.findRequiredViewAsType(source, R.id.iokq, "field 'tvDownloadTitle'", TextView.class);
    target.tv_dot_down_my_connect = Utils.findRequiredViewAsType(source, R.id.ioaa, "field 'tv_dot_down_my_connect'", TextView.class);
    target.rl_down_my_movies = Utils.findRequiredViewAsType(source, R.id.iooz, "field 'rl_down_my_movies'", RelativeLayout.class);
    target.tv_dot_down_my_movies = Utils.findRequiredViewAsType(source, R.id.ilru, "field 'tv_dot_down_my_movies'", TextView.class);
    target.tv_down_my_movies_size = Utils.findRequiredViewAsType(source, R.id.iovu, "field 'tv_down_my_movies_size'", TextView.class);
    target.tv_down_my_movies_name = Utils.findRequiredViewAsType(source, R.id.ijsl, "field 'tv_down_my_movies_name'", TextView.class);
    target.tv_login = Utils.findRequiredViewAsType(source, R.id.ihqa, "field 'tv_login'", TextView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.ileq, "field 'tv_user_name'", TextView.class);
    target.rl_cloud_music = Utils.findRequiredViewAsType(source, R.id.ieiy, "field 'rl_cloud_music'", RelativeLayout.class);
    target.tv_cloud_music_size = Utils.findRequiredViewAsType(source, R.id.ibhi, "field 'tv_cloud_music_size'", TextView.class);
    target.tv_cloud_m = Utils.findRequiredViewAsType(source, R.id.iiyq, "field 'tv_cloud_m'", TextView.class);
    target.title_create = Utils.findRequiredViewAsType(source, R.id.igwu, "field 'title_create'", TextView.class);
    target.ll_my_playlist_head = Utils.findRequiredViewAsType(source, R.id.iqrc, "field 'll_my_playlist_head'", LinearLayout.class);
    // lv_create and lv_onlineFav are bound as MyListView, so the layout must use that class for
    // both lists.
    target.lv_create = Utils.findRequiredViewAsType(source, R.id.ibqp, "field 'lv_create'", MyListView.class);
    target.iv_create_song_select_type = Utils.findRequiredViewAsType(source, R.id.iaxc, "field 'iv_create_song_select_type'", ImageView.class);
    target.textView_playlist = Utils.findRequiredViewAsType(source, R.id.igew, "field 'textView_playlist'", TextView.class);
    target.ll_online_fav_playlist = Utils.findRequiredViewAsType(source, R.id.iepz, "field 'll_online_fav_playlist'", LinearLayout.class);
    target.iv_favorite_song_select_type = Utils.findRequiredViewAsType(source, R.id.iniv, "field 'iv_favorite_song_select_type'", ImageView.class);
    target.lv_onlineFav = Utils.findRequiredViewAsType(source, R.id.ikwn, "field 'lv_onlineFav'", MyListView.class);
    target.textView_radio = Utils.findRequiredViewAsType(source, R.id.iejb, "field 'textView_radio'", TextView.class);
    target.radio_fav_size = Utils.findRequiredViewAsType(source, R.id.iaiq, "field 'radio_fav_size'", TextView.class);
    target.rl_radio_fav = Utils.findRequiredViewAsType(source, R.id.ijri, "field 'rl_radio_fav'", RelativeLayout.class);
    target.rl_last_playlists = Utils.findRequiredViewAsType(source, R.id.iqlw, "field 'rl_last_playlists'", RelativeLayout.class);
    target.iv_down_video = Utils.findRequiredViewAsType(source, R.id.ikcu, "field 'iv_down_video'", ImageView.class);
    target.rl_down_video = Utils.findRequiredViewAsType(source, R.id.ijnk, "field 'rl_down_video'", RelativeLayout.class);
    target.tv_dot_down_audio = Utils.findRequiredViewAsType(source, R.id.ibch, "field 'tv_dot_down_audio'", TextView.class);
    target.tv_dot_down_audio_size = Utils.findRequiredViewAsType(source, R.id.iijb, "field 'tv_dot_down_audio_size'", TextView.class);
    target.rl_down_audio = Utils.findRequiredViewAsType(source, R.id.ieon, "field 'rl_down_audio'", RelativeLayout.class);
    target.tv_dot_down_video = Utils.findRequiredViewAsType(source, R.id.iegy, "field 'tv_dot_down_video'", TextView.class);
    target.tv_dot_down_video_size = Utils.findRequiredViewAsType(source, R.id.inka, "field 'tv_dot_down_video_size'", TextView.class);
    target.rl_last_played = Utils.findRequiredViewAsType(source, R.id.icxe, "field 'rl_last_played'", RelativeLayout.class);
    target.tv_down_audio_name = Utils.findRequiredViewAsType(source, R.id.ifbj, "field 'tv_down_audio_name'", TextView.class);
    target.tv_down_audio_size = Utils.findRequiredViewAsType(source, R.id.iorr, "field 'tv_down_audio_size'", TextView.class);
    target.tv_down_video_name = Utils.findRequiredViewAsType(source, R.id.iecb, "field 'tv_down_video_name'", TextView.class);
    target.tv_down_video_size = Utils.findRequiredViewAsType(source, R.id.iqvb, "field 'tv_down_video_size'", TextView.class);
    target.ll_into_profile = Utils.findRequiredViewAsType(source, R.id.iaov, "field 'll_into_profile'", LinearLayout.class);
    target.ll_login = Utils.findRequiredViewAsType(source, R.id.inun, "field 'll_login'", LinearLayout.class);
    target.rl_device_music = Utils.findRequiredViewAsType(source, R.id.iiff, "field 'rl_device_music'", RelativeLayout.class);
    target.tv_my_title = Utils.findRequiredViewAsType(source, R.id.ihnp, "field 'tv_my_title'", TextView.class);
    target.rl_favorites = Utils.findRequiredViewAsType(source, R.id.iiih, "field 'rl_favorites'", RelativeLayout.class);
    target.rl_me_create_song = Utils.findRequiredViewAsType(source, R.id.iesk, "field 'rl_me_create_song'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local so the field can be set to null before the views are
    // released.
    MyLibraryFragment target = this.target;
    // Guards against a repeated call, because this.target is null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before the view fields, so a call made during the clearing also fails the guard.
    this.target = null;

    // Each field set in the constructor is set to null here, so the fragment no longer holds views
    // from its old hierarchy. A new binding needs a line in both places, or a view reference is
    // left behind.
    target.civ_user_head = null;
    target.tv_last_play = null;
    target.recent_size = null;
    target.tvDownsize = null;
    target.tv_play_list = null;
    target.favoritesIcon = null;
    target.favoritesSize = null;
    target.scroll_view = null;
    target.adContainer = null;
    target.tvCreateSong = null;
    target.tvCreateSongNumber = null;
    target.tvFavoriteSongNumber = null;
    target.tv_me_favorite_song_tip = null;
    target.rl_pro_info = null;
    target.tvDownloadTitle = null;
    target.tv_dot_down_my_connect = null;
    target.rl_down_my_movies = null;
    target.tv_dot_down_my_movies = null;
    target.tv_down_my_movies_size = null;
    target.tv_down_my_movies_name = null;
    target.tv_login = null;
    target.tv_user_name = null;
    target.rl_cloud_music = null;
    // Clearing order doesn't matter; it follows the constructor only so the two lists are easy to
    // compare.
    target.tv_cloud_music_size = null;
    target.tv_cloud_m = null;
    target.title_create = null;
    target.ll_my_playlist_head = null;
    target.lv_create = null;
    target.iv_create_song_select_type = null;
    target.textView_playlist = null;
    target.ll_online_fav_playlist = null;
    target.iv_favorite_song_select_type = null;
    target.lv_onlineFav = null;
    target.textView_radio = null;
    target.radio_fav_size = null;
    target.rl_radio_fav = null;
    target.rl_last_playlists = null;
    target.iv_down_video = null;
    target.rl_down_video = null;
    target.tv_dot_down_audio = null;
    target.tv_dot_down_audio_size = null;
    target.rl_down_audio = null;
    target.tv_dot_down_video = null;
    target.tv_dot_down_video_size = null;
    target.rl_last_played = null;
    target.tv_down_audio_name = null;
    target.tv_down_audio_size = null;
    target.tv_down_video_name = null;
    target.tv_down_video_size = null;
    target.ll_into_profile = null;
    target.ll_login = null;
    target.rl_device_music = null;
    target.tv_my_title = null;
    target.rl_favorites = null;
    // After this last field, the fragment holds none of the views bound above until a new binding
    // is made.
    target.rl_me_create_song = null;
  }
}
