// Generated code from Butter Knife. Do not modify!
package com.media.movzy.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.google.android.exoplayer2.ui.PlayerView;
import com.media.movzy.R;
import com.media.movzy.ui.widget.MyTypeTextView;
import com.media.movzy.view.videogesture.ShowChangeLayout;
import com.media.movzy.view.videogesture.VideoGestureRelativeLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the views of TvPlayerActivity2 to its fields once, at construction, and clears them again
 * in unbind; it attaches no listeners, so unbind only has fields to null.
 */
public class TvPlayerActivity2_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it becomes null in unbind, which is also how a second unbind call is
   * detected.
   */
  private TvPlayerActivity2 target;

  /**
   * Uses the window's decor view as the search root, so every id below is looked up across the
   * whole window; the window must already hold its content, or the required lookups fail.
   */
  @UiThread
  public TvPlayerActivity2_ViewBinding(TvPlayerActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Runs every lookup eagerly: if an id is absent from source, or its view is not of the requested
   * class, Butter Knife throws IllegalStateException naming the field, so a layout change that
   * drops or retypes one of these views fails here, at bind time.
   */
  @UiThread
  public TvPlayerActivity2_ViewBinding(TvPlayerActivity2 target, View source) {
    this.target = target;

    // Assignments go straight into the activity's fields, so those fields must not be private, and
    // their declared types must accept the class passed as the last argument.
    target.player_view = Utils.findRequiredViewAsType(source, R.id.ieab, "field 'player_view'", PlayerView.class);
    target.rl_playerview_container = Utils.findRequiredViewAsType(source, R.id.ijob, "field 'rl_playerview_container'", RelativeLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.ifva, "field 'iv_back'", ImageView.class);
    target.iv_back2 = Utils.findRequiredViewAsType(source, R.id.igrk, "field 'iv_back2'", ImageView.class);
    target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.iqej, "field 'tv_title2'", TextView.class);
    target.control_progress_bar = Utils.findRequiredViewAsType(source, R.id.ieqj, "field 'control_progress_bar'", ProgressBar.class);
    target.end_time = Utils.findRequiredViewAsType(source, R.id.igjx, "field 'end_time'", TextView.class);
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.igob, "field 'btn_retry'", Button.class);
    target.startOrStop = Utils.findRequiredViewAsType(source, R.id.ikvg, "field 'startOrStop'", ImageView.class);
    target.progressSeekBar = Utils.findRequiredViewAsType(source, R.id.ifef, "field 'progressSeekBar'", SeekBar.class);
    // A second seek bar, bound separately from progressSeekBar under its own id iowx; both must be
    // present in the layout.
    target.progressSeekBarPip = Utils.findRequiredViewAsType(source, R.id.iowx, "field 'progressSeekBarPip'", SeekBar.class);
    target.progressCurrentTime = Utils.findRequiredViewAsType(source, R.id.ilvw, "field 'progressCurrentTime'", TextView.class);
    target.ly_button = Utils.findRequiredViewAsType(source, R.id.ioej, "field 'ly_button'", LinearLayout.class);
    target.ly_screen_da = Utils.findRequiredViewAsType(source, R.id.ibhz, "field 'ly_screen_da'", LinearLayout.class);
    target.iv_screen_da2 = Utils.findRequiredViewAsType(source, R.id.ibby, "field 'iv_screen_da2'", ImageView.class);
    target.iv_screen_da = Utils.findRequiredViewAsType(source, R.id.ijwc, "field 'iv_screen_da'", ImageView.class);
    target.iv_movie_subtitle = Utils.findRequiredViewAsType(source, R.id.ifle, "field 'iv_movie_subtitle'", ImageView.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.ifol, "field 'tv_subtitle'", TextView.class);
    target.tv_down = Utils.findRequiredViewAsType(source, R.id.ifxw, "field 'tv_down'", ImageView.class);
    target.ll_ad_stop_view = Utils.findRequiredViewAsType(source, R.id.igzb, "field 'll_ad_stop_view'", LinearLayout.class);
    target.iv_native_close = Utils.findRequiredViewAsType(source, R.id.ilxa, "field 'iv_native_close'", ImageView.class);
    target.ll_adcontainer = Utils.findRequiredViewAsType(source, R.id.ilyq, "field 'll_adcontainer'", LinearLayout.class);
    target.iv_banner_close = Utils.findRequiredViewAsType(source, R.id.ilyu, "field 'iv_banner_close'", ImageView.class);
    target.rl_native_all = Utils.findRequiredViewAsType(source, R.id.inup, "field 'rl_native_all'", RelativeLayout.class);
    target.rl_banner_all = Utils.findRequiredViewAsType(source, R.id.iqbx, "field 'rl_banner_all'", RelativeLayout.class);
    target.next_player = Utils.findRequiredViewAsType(source, R.id.iajk, "field 'next_player'", ImageButton.class);
    target.ivScreenLock = Utils.findRequiredViewAsType(source, R.id.iosa, "field 'ivScreenLock'", ImageView.class);
    target.tv_x_speed = Utils.findRequiredViewAsType(source, R.id.iqqb, "field 'tv_x_speed'", TextView.class);
    // The type check uses MyTypeTextView, so a plain TextView under iaqo would fail the bind.
    target.tv_already_down = Utils.findRequiredViewAsType(source, R.id.iaqo, "field 'tv_already_down'", MyTypeTextView.class);
    target.ly_VG = Utils.findRequiredViewAsType(source, R.id.ifwz, "field 'ly_VG'", VideoGestureRelativeLayout.class);
    target.scl = Utils.findRequiredViewAsType(source, R.id.ijbp, "field 'scl'", ShowChangeLayout.class);
    // Only existence is checked here; no class is given, so any view type under ifkh is accepted
    // and the field receives it as a plain View.
    target.view_progress_bar = Utils.findRequiredView(source, R.id.ifkh, "field 'view_progress_bar'");
    target.iv_pip = Utils.findRequiredViewAsType(source, R.id.iowp, "field 'iv_pip'", ImageView.class);
    target.rl_control = Utils.findRequiredViewAsType(source, R.id.iibb, "field 'rl_control'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field cleared before anything else, so a repeated
    // unbind throws instead of clearing an already cleared activity again.
    TvPlayerActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's view fields read null, so activity code that runs after unbind
    // must check them before use.
    target.player_view = null;
    target.rl_playerview_container = null;
    target.iv_back = null;
    target.iv_back2 = null;
    target.tv_title2 = null;
    target.control_progress_bar = null;
    target.end_time = null;
    target.btn_retry = null;
    target.startOrStop = null;
    target.progressSeekBar = null;
    target.progressSeekBarPip = null;
    target.progressCurrentTime = null;
    target.ly_button = null;
    target.ly_screen_da = null;
    target.iv_screen_da2 = null;
    target.iv_screen_da = null;
    target.iv_movie_subtitle = null;
    target.tv_subtitle = null;
    target.tv_down = null;
    target.ll_ad_stop_view = null;
    target.iv_native_close = null;
    target.ll_adcontainer = null;
    target.iv_banner_close = null;
    target.rl_native_all = null;
    target.rl_banner_all = null;
    target.next_player = null;
    target.ivScreenLock = null;
    target.tv_x_speed = null;
    target.tv_already_down = null;
    target.ly_VG = null;
    target.scl = null;
    target.view_progress_bar = null;
    target.iv_pip = null;
    target.rl_control = null;
  }
}
