/*
 * Binds FolderMusicFragment's layout views to its fields and routes four clickable views to
 * onRescan. The constructor looks up each view in the inflated source, assigns the fields and
 * installs debouncing click listeners. It keeps its own references to the clickable views so
 * unbind can detach them later. unbind nulls the fragment fields, removes the listeners, and can
 * run only once per binding.
 */
package com.media.movzy.ui.fragment;

import android.view.View;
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

public class FolderMusicFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; that null is how a second unbind is detected.
   */
  private FolderMusicFragment target;

  /**
   * The clickable views are held here only so that unbind can clear their listeners.
   */
  private View playAllView;

  private View rescanView;

  private View rescanSecondView;

  private View rescanThirdView;

  @UiThread
  public FolderMusicFragment_ViewBinding(final FolderMusicFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception if the id is missing from the layout or has
    // another type, so the layout must contain every bound id.
    target.listDevice = Utils.findRequiredViewAsType(source, R.id.insf, "field 'listDevice'", IRecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.irkb, "field 'tvEmpty'", TextView.class);
    target.tvSongnum = Utils.findRequiredViewAsType(source, R.id.iowi, "field 'tvSongnum'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.iibl, "field 'tv_title'", TextView.class);
    // The play-all row is both a field and a click target, so it is found as a plain View, cast
    // for the field and kept for its listener.
    view = Utils.findRequiredView(source, R.id.ijyi, "field 'llPlayall' and method 'onRescan'");
    target.llPlayall = Utils.castView(view, R.id.ijyi, "field 'llPlayall'", LinearLayout.class);
    playAllView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding to onRescan.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRescan(v);
      }
    });
    target.ll_manager = Utils.findRequiredViewAsType(source, R.id.igyf, "field 'll_manager'", LinearLayout.class);
    target.rlSetting = Utils.findRequiredViewAsType(source, R.id.ijaw, "field 'rlSetting'", RelativeLayout.class);
    target.tv_play_all = Utils.findRequiredViewAsType(source, R.id.icvz, "field 'tv_play_all'", TextView.class);
    target.rlGetPer = Utils.findRequiredViewAsType(source, R.id.ipwy, "field 'rlGetPer'", RelativeLayout.class);
    // These three views have click handlers but no fields, so they are stored only for unbinding.
    view = Utils.findRequiredView(source, R.id.ilwf, "method 'onRescan'");
    rescanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRescan(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ipeb, "method 'onRescan'");
    rescanSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRescan(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ikxw, "method 'onRescan'");
    rescanThirdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRescan(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FolderMusicFragment target = this.target;
    // Calling unbind a second time throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listDevice = null;
    target.tvEmpty = null;
    target.tvSongnum = null;
    target.tv_title = null;
    target.llPlayall = null;
    target.ll_manager = null;
    target.rlSetting = null;
    target.tv_play_all = null;
    target.rlGetPer = null;

    // Removing the listeners drops the views' hold on the fragment through the anonymous
    // listeners.
    playAllView.setOnClickListener(null);
    playAllView = null;
    rescanView.setOnClickListener(null);
    rescanView = null;
    rescanSecondView.setOnClickListener(null);
    rescanSecondView = null;
    rescanThirdView.setOnClickListener(null);
    rescanThirdView = null;
  }
}
