/*
 * Butter Knife binding for LocalMusicFragment. The constructor looks up each bound view by ID
 * under the given root, casts it and stores it in the fragment's field. Four views (play-all,
 * get-permission, mode switch and filter) get a debouncing click listener that calls onRescan,
 * which ignores rapid repeat taps. Those four views are also kept here so unbind can remove their
 * listeners. unbind clears every field and listener and may run only once.
 */
package com.media.movzy.ui.x;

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

  private View viewChangeMode;

  private View viewPlayAll;

  private View viewFilter;

  private View viewGetPermission;

  @UiThread
  public LocalMusicFragment_ViewBinding(final LocalMusicFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is missing from the layout or the view has another
    // type. The string is the name used in that error.
    target.listDevice = Utils.findRequiredViewAsType(source, R.id.insf, "field 'listDevice'", IRecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.irkb, "field 'tvEmpty'", TextView.class);
    target.tvSongnum = Utils.findRequiredViewAsType(source, R.id.iowi, "field 'tvSongnum'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.iibl, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ijyi, "field 'llPlayall' and method 'onRescan'");
    target.llPlayall = Utils.castView(view, R.id.ijyi, "field 'llPlayall'", LinearLayout.class);
    viewPlayAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRescan(v);
      }
    });
    target.rlSetting = Utils.findRequiredViewAsType(source, R.id.ijaw, "field 'rlSetting'", RelativeLayout.class);
    target.tv_play_all = Utils.findRequiredViewAsType(source, R.id.icvz, "field 'tv_play_all'", TextView.class);
    target.rlGetPer = Utils.findRequiredViewAsType(source, R.id.ipwy, "field 'rlGetPer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ilwf, "field 'tvGetPermission' and method 'onRescan'");
    target.tvGetPermission = Utils.castView(view, R.id.ilwf, "field 'tvGetPermission'", TextView.class);
    viewGetPermission = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRescan(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ikxw, "field 'iv_change_mode' and method 'onRescan'");
    target.iv_change_mode = Utils.castView(view, R.id.ikxw, "field 'iv_change_mode'", ImageView.class);
    viewChangeMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRescan(v);
      }
    });
    // The filter view has no field in the fragment. It is kept only in viewFilter so its listener
    // can be removed.
    view = Utils.findRequiredView(source, R.id.ipeb, "method 'onRescan'");
    viewFilter = view;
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
    LocalMusicFragment target = this.target;
    // A second call fails here because target is cleared on the first call.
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

    // Detaching the listeners drops their references to the fragment, and the view fields are
    // nulled afterwards.
    viewPlayAll.setOnClickListener(null);
    viewPlayAll = null;
    viewGetPermission.setOnClickListener(null);
    viewGetPermission = null;
    viewChangeMode.setOnClickListener(null);
    viewChangeMode = null;
    viewFilter.setOnClickListener(null);
    viewFilter = null;
  }
}
