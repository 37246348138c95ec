// Generated code from Butter Knife. Do not modify!
package com.media.movzy.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.media.movzy.R;
import com.media.movzy.newplayer.YoutubePlayerView;
import com.media.movzy.ui.irecyclerview.IRecyclerView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the views of YoutubeVideoActivity and wires three of them to click handlers, keeping those
 * three views so that unbind can detach the listeners after the activity's fields are cleared.
 */
public class YoutubeVideoActivity_ViewBinding implements Unbinder {
  private YoutubeVideoActivity target;

  /**
   * Saved copies of the clickable views; unbind needs them because it nulls the activity's fields
   * first.
   */
  private View view7f0a01ed;

  private View view7f0a022a;

  private View view7f0a00a6;

  @UiThread
  public YoutubeVideoActivity_ViewBinding(YoutubeVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so that the anonymous listeners below can call back into the activity.
   */
  @UiThread
  public YoutubeVideoActivity_ViewBinding(final YoutubeVideoActivity target, View source) {
    this.target = target;

    View view;
    target.playerView = Utils.findRequiredViewAsType(source, R.id.ikih, "field 'playerView'", YoutubePlayerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.ifju, "field 'toolbar'", Toolbar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.ifgx, "field 'listView'", IRecyclerView.class);
    // The view is first found unchecked and then cast by castView, so the same uncast reference
    // can be kept and given a listener; a wrong type still throws IllegalStateException.
    view = Utils.findRequiredView(source, R.id.ijhf, "field 'ivPlay' and method 'onPlayingClick'");
    target.ivPlay = Utils.castView(view, R.id.ijhf, "field 'ivPlay'", ImageButton.class);
    view7f0a01ed = view;
    // Butter Knife's debouncing listener ignores a click that arrives before the previous
    // debounced click has been released by a post to the main thread, so a quick double tap fires
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayingClick(p0);
      }
    });
    // ivCover calls the same onPlayingClick as ivPlay and passes the clicked view, so the handler
    // can tell the two apart.
    view = Utils.findRequiredView(source, R.id.ikvc, "field 'ivCover' and method 'onPlayingClick'");
    target.ivCover = Utils.castView(view, R.id.ikvc, "field 'ivCover'", ImageView.class);
    view7f0a022a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayingClick(p0);
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.icba, "field 'seekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.ianz, "field 'ivGoWeb' and method 'onClickListener'");
    target.ivGoWeb = Utils.castView(view, R.id.ianz, "field 'ivGoWeb'", ImageView.class);
    view7f0a00a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClickListener takes no argument, so the clicked view is dropped here.
        target.onClickListener();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.ifkh, "field 'progressBar'", ProgressBar.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.igqz, "field 'tvCurrent'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.iixi, "field 'tvTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YoutubeVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerView = null;
    target.toolbar = null;
    target.listView = null;
    target.ivPlay = null;
    target.ivCover = null;
    target.seekBar = null;
    target.ivGoWeb = null;
    target.progressBar = null;
    target.tvCurrent = null;
    target.tvTotal = null;

    // Listeners are removed through the saved references, which still point at the views even
    // though the activity's fields are already null.
    view7f0a01ed.setOnClickListener(null);
    view7f0a01ed = null;
    view7f0a022a.setOnClickListener(null);
    view7f0a022a = null;
    view7f0a00a6.setOnClickListener(null);
    view7f0a00a6 = null;
  }
}
