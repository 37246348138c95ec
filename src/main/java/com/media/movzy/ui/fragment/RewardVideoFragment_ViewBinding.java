/*
 * Wires RewardVideoFragment to its layout. The constructor looks up eight views by id, casts them
 * into the fragment's fields and attaches debouncing click listeners to the watch-video and invite
 * views. Both listeners call onViewClicked with the clicked view, so the fragment can switch on
 * its id. unbind clears the fields and both listeners, and throws if the bindings were already
 * cleared.
 */
package com.media.movzy.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.movzy.R;
import com.media.movzy.ui.widget.ProgressLineView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RewardVideoFragment_ViewBinding implements Unbinder {
  private RewardVideoFragment target;

  /**
   * Held only so unbind can remove its click listener; the fragment has no field for the invite
   * view.
   */
  private View inviteView;

  private View watchVideoView;

  @UiThread
  public RewardVideoFragment_ViewBinding(final RewardVideoFragment target, View source) {
    this.target = target;

    View view;
    target.progressLine = Utils.findRequiredViewAsType(source, R.id.ifho, "field 'progressLine'", ProgressLineView.class);
    target.tvITitle = Utils.findRequiredViewAsType(source, R.id.ijkn, "field 'tvITitle'", TextView.class);
    target.tvInvite = Utils.findRequiredViewAsType(source, R.id.iapz, "field 'tvInvite'", TextView.class);
    target.tvAllFull = Utils.findRequiredViewAsType(source, R.id.iirz, "field 'tvAllFull'", TextView.class);
    // The watch-video view is both a bound field and a click target, so it is found once and then
    // cast separately into tvWatchVideo.
    view = Utils.findRequiredView(source, R.id.irbp, "field 'tvWatchVideo' and method 'onViewClicked'");
    target.tvWatchVideo = Utils.castView(view, R.id.irbp, "field 'tvWatchVideo'", TextView.class);
    watchVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.iibl, "field 'tv_title'", TextView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.inyb, "field 'swipeRefresh'", SmartRefreshLayout.class);
    target.banner_container = Utils.findRequiredViewAsType(source, R.id.ifhw, "field 'banner_container'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iiwu, "method 'onViewClicked'");
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLine = null;
    target.tvITitle = null;
    target.tvInvite = null;
    target.tvAllFull = null;
    target.tvWatchVideo = null;
    target.tv_title = null;
    target.swipeRefresh = null;
    target.banner_container = null;

    // Listeners are removed from the held views after the fields are cleared, and each held
    // reference is then dropped.
    watchVideoView.setOnClickListener(null);
    watchVideoView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
  }
}
