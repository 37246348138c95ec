/*
 * Connects the player activity's view fields to the views of its layout and disconnects them
 * again. Each field is looked up by ID under a root view and cast to its declared type. unbind
 * drops the target and nulls every field, and may be called only once.
 */
package com.media.movzy.ui.x;

import android.view.View;
import android.widget.Button;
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

public class MoviePlayerActivity_ViewBinding implements Unbinder {
  private MoviePlayerActivity target;

  @UiThread
  public MoviePlayerActivity_ViewBinding(MoviePlayerActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set for the
    // lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoviePlayerActivity_ViewBinding(MoviePlayerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field when the ID is
    // absent or the view has another type, so a layout change fails here at once rather than later
    // as a null view.
    target.player_view = Utils.findRequiredViewAsType(source, R.id.ieab, "field 'player_view'", PlayerView.class);
    target.progressSeekBar = Utils.findRequiredViewAsType(source, R.id.ifef, "field 'progressSeekBar'", SeekBar.class);
    target.end_time = Utils.findRequiredViewAsType(source, R.id.igjx, "field 'end_time'", TextView.class);
    target.progressCurrentTime = Utils.findRequiredViewAsType(source, R.id.ilvw, "field 'progressCurrentTime'", TextView.class);
    target.startOrStop = Utils.findRequiredViewAsType(source, R.id.ikvg, "field 'startOrStop'", ImageView.class);
    target.rl_control = Utils.findRequiredViewAsType(source, R.id.iibb, "field 'rl_control'", RelativeLayout.class);
    target.tv_tltle = Utils.findRequiredViewAsType(source, R.id.ipbq, "field 'tv_tltle'", TextView.class);
    target.tv_sub = Utils.findRequiredViewAsType(source, R.id.iijq, "field 'tv_sub'", TextView.class);
    target.tv_genres = Utils.findRequiredViewAsType(source, R.id.ilfq, "field 'tv_genres'", TextView.class);
    target.tv_release = Utils.findRequiredViewAsType(source, R.id.ihiq, "field 'tv_release'", TextView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.icvp, "field 'tv_description'", TextView.class);
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.igob, "field 'btn_retry'", Button.class);
    target.ly_button = Utils.findRequiredViewAsType(source, R.id.ioej, "field 'ly_button'", LinearLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.ifva, "field 'iv_back'", ImageView.class);
    target.control_progress_bar = Utils.findRequiredViewAsType(source, R.id.ieqj, "field 'control_progress_bar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoviePlayerActivity target = this.target;
    // A second unbind reaches this check and throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these fields nulled the activity holds no views; code that runs after unbind, such as a
    // timer callback, must check them for null.
    target.player_view = null;
    target.progressSeekBar = null;
    target.end_time = null;
    target.progressCurrentTime = null;
    target.startOrStop = null;
    target.rl_control = null;
    target.tv_tltle = null;
    target.tv_sub = null;
    target.tv_genres = null;
    target.tv_release = null;
    target.tv_description = null;
    target.btn_retry = null;
    target.ly_button = null;
    target.iv_back = null;
    target.control_progress_bar = null;
  }
}
