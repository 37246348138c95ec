/*
 * Wires LocalMusicFragment to its layout: the constructor looks up each required view, stores it
 * in the fragment's fields, and sends clicks on four views to onRescan. unbind later clears those
 * fields and listeners, and it can run only once per binding.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.movzy.R;
import com.media.movzy.ui.irecyclerview.IRecyclerView;

public class LocalMusicFragment_ViewBinding implements Unbinder {
  private LocalMusicFragment target;

  private View llPlayallView;

  private View tvGetPermissionView;

  private View ivChangeModeView;

  /**
   * Holds the ipeb view, which has a click handler but no matching field in the fragment.
   */
  private View menuView;

  /**
   * findRequiredView throws when an id is missing from source, so the layout must contain every id
   * used here. Debouncing listeners ignore a click that follows another too quickly.
   */
  @UiThread
  public LocalMusicFragment_ViewBinding(LocalMusicFragment target, View source) {
    this.target = target;

    View view;
    target.listDevice = Utils.findRequiredViewAsType(source, R.id.insf, "field 'listDevice'", IRecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.irkb, "field 'tvEmpty'", TextView.class);
    target.tvSongnum = Utils.findRequiredViewAsType(source, R.id.iowi, "field 'tvSongnum'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.iibl, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ijyi, "field 'llPlayall' and method 'onRescan'");
    target.llPlayall = Utils.castView(view, R.id.ijyi, "field 'llPlayall'", LinearLayout.class);
    llPlayallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRescan(p0);
      }
    });
    target.rlSetting = Utils.findRequiredViewAsType(source, R.id.ijaw, "field 'rlSetting'", RelativeLayout.class);
    target.tv_play_all = Utils.findRequiredViewAsType(source, R.id.icvz, "field 'tv_play_all'", TextView.class);
    target.rlGetPer = Utils.findRequiredViewAsType(source, R.id.ipwy, "field 'rlGetPer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ilwf, "field 'tvGetPermission' and method 'onRescan'");
    target.tvGetPermission = Utils.castView(view, R.id.ilwf, "field 'tvGetPermission'", TextView.class);
    tvGetPermissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRescan(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ikxw, "field 'iv_change_mode' and method 'onRescan'");
    target.iv_change_mode = Utils.castView(view, R.id.ikxw, "field 'iv_change_mode'", ImageView.class);
    ivChangeModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRescan(p0);
      }
    });
    // Only the click is bound here, so a tap on ipeb reaches onRescan and opens the filter menu.
    view = Utils.findRequiredView(source, R.id.ipeb, "method 'onRescan'");
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRescan(p0);
      }
    });
  }

  /**
   * A second call throws because target is already null. The fragment's view fields are nulled so
   * no stale views stay referenced.
   */
  @Override
  @CallSuper
  public void unbind() {
    LocalMusicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listDevice = null;
    target.tvEmpty = null;
    target.tvSongnum = null;
    target.tv_title = null;
    target.llPlayall = null;
    target.rlSetting = null;
    target.tv_play_all = null;
    target.rlGetPer = null;
    target.tvGetPermission = null;
    target.iv_change_mode = null;

    // Each listener captured the fragment, so removing the listeners releases it from views that
    // may outlive the binding.
    llPlayallView.setOnClickListener(null);
    llPlayallView = null;
    tvGetPermissionView.setOnClickListener(null);
    tvGetPermissionView = null;
    ivChangeModeView.setOnClickListener(null);
    ivChangeModeView = null;
    menuView.setOnClickListener(null);
    menuView = null;
  }
}
