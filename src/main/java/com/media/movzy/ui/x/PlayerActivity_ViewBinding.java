/*
 * Butter Knife binding for PlayerActivity that finds the player's controls, seek bar, time labels,
 * cover, toolbar views and layouts by ID and assigns them to the activity's fields. No click
 * listeners are attached here. unbind only nulls the fields and throws if called a second time.
 */
package com.media.movzy.ui.x;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.movzy.R;

public class PlayerActivity_ViewBinding implements Unbinder {
  private PlayerActivity target;

  @UiThread
  public PlayerActivity_ViewBinding(PlayerActivity target) {
    // Uses the window's decor view as the search root. This constructor must therefore run after
    // the activity's content view is set, or the required-view lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayerActivity_ViewBinding(PlayerActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call fails with an exception if the view is absent or of another
    // type, naming the field in the message.
    target.controlRepeat = Utils.findRequiredViewAsType(source, R.id.inqg, "field 'controlRepeat'", ImageButton.class);
    target.controlBackward = Utils.findRequiredViewAsType(source, R.id.igyu, "field 'controlBackward'", ImageButton.class);
    target.controlForward = Utils.findRequiredViewAsType(source, R.id.iofw, "field 'controlForward'", ImageButton.class);
    target.controlShuffle = Utils.findRequiredViewAsType(source, R.id.ikgg, "field 'controlShuffle'", ImageButton.class);
    target.controlPlaybackPitch = Utils.findRequiredViewAsType(source, R.id.ilgz, "field 'controlPlaybackPitch'", ImageButton.class);
    target.progressSeekBar = Utils.findRequiredViewAsType(source, R.id.ifef, "field 'progressSeekBar'", SeekBar.class);
    target.end_time = Utils.findRequiredViewAsType(source, R.id.igjx, "field 'end_time'", TextView.class);
    target.progressCurrentTime = Utils.findRequiredViewAsType(source, R.id.ilvw, "field 'progressCurrentTime'", TextView.class);
    target.playPauseButton = Utils.findRequiredViewAsType(source, R.id.ilpf, "field 'playPauseButton'", ImageButton.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.ikzp, "field 'toolbar_title'", TextView.class);
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.ikvc, "field 'iv_cover'", ImageView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.ifva, "field 'iv_back'", ImageView.class);
    target.playback_controls = Utils.findRequiredViewAsType(source, R.id.inij, "field 'playback_controls'", RelativeLayout.class);
    target.ll_bar = Utils.findRequiredViewAsType(source, R.id.iijh, "field 'll_bar'", LinearLayout.class);
    target.ly_all = Utils.findRequiredViewAsType(source, R.id.ings, "field 'ly_all'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind fail at the check above.
    this.target = null;

    target.controlRepeat = null;
    target.controlBackward = null;
    target.controlForward = null;
    target.controlShuffle = null;
    target.controlPlaybackPitch = null;
    target.progressSeekBar = null;
    target.end_time = null;
    target.progressCurrentTime = null;
    target.playPauseButton = null;
    target.toolbar_title = null;
    target.iv_cover = null;
    target.iv_back = null;
    target.playback_controls = null;
    target.ll_bar = null;
    target.ly_all = null;
  }
}
