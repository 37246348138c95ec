/*
 * Binds the playlist list view into LocalPlaylistFragment and clears it on unbind. The target is
 * dropped on the first unbind, so a second call throws.
 */
package com.media.movzy.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.movzy.R;
import com.media.movzy.ui.irecyclerview.IRecyclerView;

public class LocalPlaylistFragment_ViewBinding implements Unbinder {
  private LocalPlaylistFragment target;

  @UiThread
  public LocalPlaylistFragment_ViewBinding(LocalPlaylistFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not an IRecyclerView, so a
    // mismatched layout fails at binding time.
    target.mLocalList = Utils.findRequiredViewAsType(source, R.id.iqux, "field 'mLocalList'", IRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalPlaylistFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLocalList = null;
  }
}
