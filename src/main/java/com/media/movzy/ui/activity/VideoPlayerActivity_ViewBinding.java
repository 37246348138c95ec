/*
 * Assigns 39 view fields of MoviePlayerActivity by looking each id up under a root view and
 * casting it to the expected class. unbind sets the same 39 fields to null in the same order. No
 * listeners are attached here, so unbinding only drops the view references, and a second unbind
 * throws.
 */
package com.media.movzy.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.media.movzy.R;
import com.media.movzy.ui.widget.MyTypeTextView;
import com.media.movzy.view.videogesture.ShowChangeLayout;
import com.media.movzy.view.videogesture.VideoGestureRelativeLayout;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that marks the binding as used up.
   */
  private MoviePlayerActivity target;

  @UiThread
  public VideoPlayerActivity_ViewBinding(MoviePlayerActivity target) {
    // With no root given, lookups run under the activity window's decor view, so the content view
    // has to be set before this runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayerActivity_ViewBinding(MoviePlayerActivity target, View source) {
    this.target = target;

    // The playback surface is an ExoPlayer PlayerView. Each typed lookup throws an
    // IllegalStateException naming the field if the id is missing or the view is not of the given
    // class.
    target.player_view = Utils.findRequiredViewAsType(source, R.id.ieab, "field 'player_view'", PlayerView.class);
    target.rl_control = Utils.findRequiredViewAsType(source, R.id.iibb, "field 'rl_control'", RelativeLayout.class);
    target.rl_playerview_container = Utils.findRequiredViewAsType(source, R.id.ijob, "field 'rl_playerview_container'", RelativeLayout.class);
    target.progressCurrentTime = Utils.findRequiredViewAsType(source, R.id.ilvw, "field 'progressCurrentTime'", TextView.class);
    target.progressSeekBar = Utils.findRequiredViewAsType(source, R.id.ifef, "field 'progressSeekBar'", SeekBar.class);
    target.end_time = Utils.findRequiredViewAsType(source, R.id.igjx, "field 'end_time'", TextView.class);
    target.iv_screen_da = Utils.findRequiredViewAsType(source, R.id.ijwc, "field 'iv_screen_da'", ImageView.class);
    target.ly_screen_da = Utils.findRequiredViewAsType(source, R.id.ibhz, "field 'ly_screen_da'", LinearLayout.class);
    // iv_back uses the ifva id that the GenreListActivity and MyLibraryActivity bindings also use;
    // each binding looks it up only in its own root, so they do not clash.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.ifva, "field 'iv_back'", ImageView.class);
    target.iv_back2 = Utils.findRequiredViewAsType(source, R.id.igrk, "field 'iv_back2'", ImageView.class);
    target.startOrStop = Utils.findRequiredViewAsType(source, R.id.ikvg, "field 'startOrStop'", ImageView.class);
    target.control_progress_bar = Utils.findRequiredViewAsType(source, R.id.ieqj, "field 'control_progress_bar'", ProgressBar.class);
    // btn_retry shares the igob id with GenreListActivity's retry button; ids are resolved per
    // layout here, so the two stay separate.
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.igob, "field 'btn_retry'", Button.class);
    target.rl_more_info = Utils.findRequiredViewAsType(source, R.id.iohh, "field 'rl_more_info'", RelativeLayout.class);
    target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.iqej, "field 'tv_title2'", TextView.class);
    // view_progress_bar and player_mask use the untyped lookup, so they stay plain View references
    // and may be any view class in the layout.
    target.view_progress_bar = Utils.findRequiredView(source, R.id.ifkh, "field 'view_progress_bar'");
    target.ly_button = Utils.findRequiredViewAsType(source, R.id.ioej, "field 'ly_button'", LinearLayout.class);
    target.ll_down = Utils.findRequiredViewAsType(source, R.id.iiie, "field 'll_down'", RelativeLayout.class);
    target.ib_save_favorite = Utils.findRequiredViewAsType(source, R.id.igai, "field 'ib_save_favorite'", ImageView.class);
    target.ib_share = Utils.findRequiredViewAsType(source, R.id.iksj, "field 'ib_share'", ImageView.class);
    target.ll_adcontainer = Utils.findRequiredViewAsType(source, R.id.ilyq, "field 'll_adcontainer'", LinearLayout.class);
    target.rl_banner_all = Utils.findRequiredViewAsType(source, R.id.iqbx, "field 'rl_banner_all'", RelativeLayout.class);
    target.iv_banner_close = Utils.findRequiredViewAsType(source, R.id.ilyu, "field 'iv_banner_close'", ImageView.class);
    target.ll_ad_stop_view = Utils.findRequiredViewAsType(source, R.id.igzb, "field 'll_ad_stop_view'", LinearLayout.class);
    target.iv_native_close = Utils.findRequiredViewAsType(source, R.id.ilxa, "field 'iv_native_close'", ImageView.class);
    target.ib_cast = Utils.findRequiredViewAsType(source, R.id.ibrg, "field 'ib_cast'", ImageView.class);
    target.ib_tv = Utils.findRequiredViewAsType(source, R.id.iply, "field 'ib_tv'", ImageView.class);
    target.rl_native_all = Utils.findRequiredViewAsType(source, R.id.inup, "field 'rl_native_all'", RelativeLayout.class);
    target.iv_movie_subtitle = Utils.findRequiredViewAsType(source, R.id.ifle, "field 'iv_movie_subtitle'", ImageView.class);
    target.player_mask = Utils.findRequiredView(source, R.id.iepl, "field 'player_mask'");
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.ifol, "field 'tv_subtitle'", TextView.class);
    target.tv_progress_message = Utils.findRequiredViewAsType(source, R.id.ieax, "field 'tv_progress_message'", TextView.class);
    // tv_already_down must be the project's MyTypeTextView rather than just a TextView, or the
    // cast check throws.
    target.tv_already_down = Utils.findRequiredViewAsType(source, R.id.iaqo, "field 'tv_already_down'", MyTypeTextView.class);
    // The WebView, VideoGestureRelativeLayout and ShowChangeLayout fields are cast the same way,
    // so a layout that swaps in another class fails here at bind time.
    target.webview = Utils.findRequiredViewAsType(source, R.id.inkx, "field 'webview'", WebView.class);
    target.control_progress_bar2 = Utils.findRequiredViewAsType(source, R.id.ifrw, "field 'control_progress_bar2'", LinearLayout.class);
    target.ly_VG = Utils.findRequiredViewAsType(source, R.id.ifwz, "field 'ly_VG'", VideoGestureRelativeLayout.class);
    target.scl = Utils.findRequiredViewAsType(source, R.id.ijbp, "field 'scl'", ShowChangeLayout.class);
    target.ivScreenLock = Utils.findRequiredViewAsType(source, R.id.iosa, "field 'ivScreenLock'", ImageView.class);
    // lv_movie_more is only bound as a RecyclerView; its adapter and layout manager are left to
    // the activity.
    target.lv_movie_more = Utils.findRequiredViewAsType(source, R.id.iacj, "field 'lv_movie_more'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoviePlayerActivity target = this.target;
    // Reading target into a local and clearing the field before the views are set to null makes a
    // second call throw at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is set to null here, so a field added to one list has to
    // be added to the other.
    target.player_view = null;
    target.rl_control = null;
    target.rl_playerview_container = null;
    target.progressCurrentTime = null;
    target.progressSeekBar = null;
    target.end_time = null;
    target.iv_screen_da = null;
    target.ly_screen_da = null;
    target.iv_back = null;
    target.iv_back2 = null;
    target.startOrStop = null;
    target.control_progress_bar = null;
    target.btn_retry = null;
    target.rl_more_info = null;
    target.tv_title2 = null;
    target.view_progress_bar = null;
    target.ly_button = null;
    target.ll_down = null;
    target.ib_save_favorite = null;
    target.ib_share = null;
    target.ll_adcontainer = null;
    target.rl_banner_all = null;
    target.iv_banner_close = null;
    target.ll_ad_stop_view = null;
    target.iv_native_close = null;
    target.ib_cast = null;
    target.ib_tv = null;
    target.rl_native_all = null;
    target.iv_movie_subtitle = null;
    target.player_mask = null;
    target.tv_subtitle = null;
    target.tv_progress_message = null;
    target.tv_already_down = null;
    target.webview = null;
    target.control_progress_bar2 = null;
    target.ly_VG = null;
    target.scl = null;
    target.ivScreenLock = null;
    target.lv_movie_more = null;
  }
}
