/*
 * Binds the video list view into PagedVideoFragment by id and clears it on unbind. The target is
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

public class PagedVideoFragment_ViewBinding implements Unbinder {
  private PagedVideoFragment target;

  @UiThread
  public PagedVideoFragment_ViewBinding(PagedVideoFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or is not an IRecyclerView, so the layout must contain it.
    target.listView = Utils.findRequiredViewAsType(source, R.id.iifj, "field 'listView'", IRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PagedVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
