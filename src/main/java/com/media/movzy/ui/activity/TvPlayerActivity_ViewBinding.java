// Generated code from Butter Knife. Do not modify!
package com.media.movzy.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.google.android.exoplayer2.ui.PlayerView;
import com.media.movzy.R;
import com.media.movzy.view.ListViewForScrollView;
import com.media.movzy.view.videogesture.ShowChangeLayout;
import com.media.movzy.view.videogesture.VideoGestureRelativeLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Same bind-and-clear scheme for TvPlayerActivity, over a larger set of views that includes a
 * ScrollView, a RecyclerView and a ListViewForScrollView; no click listeners are attached here, so
 * unbind only nulls fields.
 */
public class TvPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Set by the second constructor and nulled in unbind; null means the bindings are gone.
   */
  private TvPlayerActivity target;

  /**
   * Convenience form: the decor view of the activity's window is the root, so every id must be
   * findable somewhere in the window at the moment this runs.
   */
  @UiThread
  public TvPlayerActivity_ViewBinding(TvPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source view can be any root that contains these ids, which lets the binding be built
   * against a view other than the decor view.
   */
  @UiThread
  public TvPlayerActivity_ViewBinding(TvPlayerActivity target, View source) {
    // Stored first so unbind can reach the activity; it plays no part in the lookups.
    this.target = target;

    // Each call throws IllegalStateException, with the quoted field description in its message,
    // when the id is missing from source or the view is not of the given class, so the constructor
    // either binds every field or stops at the first failure with the earlier fields already set.
    target.player_view = Utils.findRequiredViewAsType(source, R.id.ieab, "field 'player_view'", PlayerView.class);
    target.startOrStop = Utils.findRequiredViewAsType(source, R.id.ikvg, "field 'startOrStop'", ImageView.class);
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.igob, "field 'btn_retry'", Button.class);
    target.control_progress_bar = Utils.findRequiredViewAsType(source, R.id.ieqj, "field 'control_progress_bar'", ProgressBar.class);
    target.ly_button = Utils.findRequiredViewAsType(source, R.id.ioej, "field 'ly_button'", LinearLayout.class);
    target.end_time = Utils.findRequiredViewAsType(source, R.id.igjx, "field 'end_time'", TextView.class);
    target.progressCurrentTime = Utils.findRequiredViewAsType(source, R.id.ilvw, "field 'progressCurrentTime'", TextView.class);
    target.progressSeekBar = Utils.findRequiredViewAsType(source, R.id.ifef, "field 'progressSeekBar'", SeekBar.class);
    // No class argument, so whatever view sits under ifkh is accepted unchecked and stored as a
    // View.
    target.view_progress_bar = Utils.findRequiredView(source, R.id.ifkh, "field 'view_progress_bar'");
    target.ly_screen_da = Utils.findRequiredViewAsType(source, R.id.ibhz, "field 'ly_screen_da'", LinearLayout.class);
    target.iv_screen_da = Utils.findRequiredViewAsType(source, R.id.ijwc, "field 'iv_screen_da'", ImageView.class);
    target.rl_control = Utils.findRequiredViewAsType(source, R.id.iibb, "field 'rl_control'", RelativeLayout.class);
    target.ib_cast = Utils.findRequiredViewAsType(source, R.id.ibrg, "field 'ib_cast'", ImageView.class);
    // scroll_view must be a ScrollView or a subclass of it; AndroidX NestedScrollView extends
    // FrameLayout, not ScrollView, and would fail this check.
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.icux, "field 'scroll_view'", ScrollView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.ifva, "field 'iv_back'", ImageView.class);
    target.iv_back2 = Utils.findRequiredViewAsType(source, R.id.igrk, "field 'iv_back2'", ImageView.class);
    target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.iqej, "field 'tv_title2'", TextView.class);
    target.iv_stars = Utils.findRequiredViewAsType(source, R.id.ioji, "field 'iv_stars'", ImageView.class);
    target.tv_stars_num = Utils.findRequiredViewAsType(source, R.id.icxn, "field 'tv_stars_num'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.iibl, "field 'tv_title'", TextView.class);
    target.tv_movie_info1 = Utils.findRequiredViewAsType(source, R.id.igpn, "field 'tv_movie_info1'", TextView.class);
    target.tv_movie_info2 = Utils.findRequiredViewAsType(source, R.id.igpu, "field 'tv_movie_info2'", TextView.class);
    target.tv_movie_info3 = Utils.findRequiredViewAsType(source, R.id.igqf, "field 'tv_movie_info3'", TextView.class);
    target.tv_movie_info4 = Utils.findRequiredViewAsType(source, R.id.igov, "field 'tv_movie_info4'", TextView.class);
    target.tv_movie_info5 = Utils.findRequiredViewAsType(source, R.id.igow, "field 'tv_movie_info5'", TextView.class);
    // Bound as a RecyclerView only; this binding sets no adapter or layout manager on it.
    target.rcyv = Utils.findRequiredViewAsType(source, R.id.ikgr, "field 'rcyv'", RecyclerView.class);
    // Despite the ll_ prefix, the view must be a RelativeLayout, and the field must be declared to
    // hold one.
    target.ll_down = Utils.findRequiredViewAsType(source, R.id.iiie, "field 'll_down'", RelativeLayout.class);
    target.ib_save_favorite = Utils.findRequiredViewAsType(source, R.id.igai, "field 'ib_save_favorite'", ImageView.class);
    target.ib_share = Utils.findRequiredViewAsType(source, R.id.iksj, "field 'ib_share'", ImageView.class);
    target.ll_ad_view = Utils.findRequiredViewAsType(source, R.id.ilpq, "field 'll_ad_view'", LinearLayout.class);
    target.scl = Utils.findRequiredViewAsType(source, R.id.ijbp, "field 'scl'", ShowChangeLayout.class);
    target.ll_adcontainer = Utils.findRequiredViewAsType(source, R.id.ilyq, "field 'll_adcontainer'", LinearLayout.class);
    target.iv_banner_close = Utils.findRequiredViewAsType(source, R.id.ilyu, "field 'iv_banner_close'", ImageView.class);
    target.rl_banner_all = Utils.findRequiredViewAsType(source, R.id.iqbx, "field 'rl_banner_all'", RelativeLayout.class);
    target.iv_native_close = Utils.findRequiredViewAsType(source, R.id.ilxa, "field 'iv_native_close'", ImageView.class);
    target.rl_native_all = Utils.findRequiredViewAsType(source, R.id.inup, "field 'rl_native_all'", RelativeLayout.class);
    target.iv_movie_subtitle = Utils.findRequiredViewAsType(source, R.id.ifle, "field 'iv_movie_subtitle'", ImageView.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.ifol, "field 'tv_subtitle'", TextView.class);
    // ib_tv is checked as an ImageView, so an ImageButton, which extends ImageView, also passes.
    target.ib_tv = Utils.findRequiredViewAsType(source, R.id.iply, "field 'ib_tv'", ImageView.class);
    target.ll_ad_stop_view = Utils.findRequiredViewAsType(source, R.id.igzb, "field 'll_ad_stop_view'", LinearLayout.class);
    target.ly_VG = Utils.findRequiredViewAsType(source, R.id.ifwz, "field 'ly_VG'", VideoGestureRelativeLayout.class);
    target.ly_movie_info = Utils.findRequiredViewAsType(source, R.id.iner, "field 'ly_movie_info'", LinearLayout.class);
    target.ivScreenLock = Utils.findRequiredViewAsType(source, R.id.iosa, "field 'ivScreenLock'", ImageView.class);
    target.rl_playerview_container = Utils.findRequiredViewAsType(source, R.id.ijob, "field 'rl_playerview_container'", RelativeLayout.class);
    // The listview field must be declared as ListViewForScrollView or a supertype of it, since the
    // cast result is assigned directly.
    target.listview = Utils.findRequiredViewAsType(source, R.id.iagr, "field 'listview'", ListViewForScrollView.class);
  }

  /**
   * Clears the fields in the same order the constructor bound them, after guarding against a
   * second call.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reading the target into a local and nulling the field before the field writes makes a
    // repeated unbind fail fast with IllegalStateException.
    TvPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the references are dropped; the views stay in the window, and the activity's fields
    // read null afterwards.
    target.player_view = null;
    target.startOrStop = null;
    target.btn_retry = null;
    target.control_progress_bar = null;
    target.ly_button = null;
    target.end_time = null;
    target.progressCurrentTime = null;
    target.progressSeekBar = null;
    target.view_progress_bar = null;
    target.ly_screen_da = null;
    target.iv_screen_da = null;
    target.rl_control = null;
    target.ib_cast = null;
    target.scroll_view = null;
    target.iv_back = null;
    target.iv_back2 = null;
    target.tv_title2 = null;
    target.iv_stars = null;
    target.tv_stars_num = null;
    target.tv_title = null;
    target.tv_movie_info1 = null;
    target.tv_movie_info2 = null;
    target.tv_movie_info3 = null;
    target.tv_movie_info4 = null;
    target.tv_movie_info5 = null;
    target.rcyv = null;
    target.ll_down = null;
    target.ib_save_favorite = null;
    target.ib_share = null;
    target.ll_ad_view = null;
    target.scl = null;
    target.ll_adcontainer = null;
    target.iv_banner_close = null;
    target.rl_banner_all = null;
    target.iv_native_close = null;
    target.rl_native_all = null;
    target.iv_movie_subtitle = null;
    target.tv_subtitle = null;
    target.ib_tv = null;
    target.ll_ad_stop_view = null;
    target.ly_VG = null;
    target.ly_movie_info = null;
    target.ivScreenLock = null;
    target.rl_playerview_container = null;
    // listview was the last field bound, so after this line the activity holds no view reference
    // set by this binding.
    target.listview = null;
  }
}
