/*
 * Binds BaseListFragment's view fields to the views of an inflated layout and clears them again.
 * The constructor looks up each view by id, failing when one is missing, and casts those declared
 * as specific types. unbind nulls every field and the stored target.
 */
package com.media.movzy.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.movzy.R;

public class BaseListFragment_ViewBinding implements Unbinder {
  private BaseListFragment target;

  @UiThread
  public BaseListFragment_ViewBinding(BaseListFragment target, View source) {
    this.target = target;

    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.ilky, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.iebi, "field 'recyclerView'", RecyclerView.class);
    target.loading = Utils.findRequiredView(source, R.id.iesb, "field 'loading'");
    target.error = Utils.findRequiredView(source, R.id.inyv, "field 'error'");
    target.tv_create_n = Utils.findRequiredViewAsType(source, R.id.ifee, "field 'tv_create_n'", TextView.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.ibpa, "field 'tv_delete'", TextView.class);
    target.tv_addto = Utils.findRequiredViewAsType(source, R.id.ihhx, "field 'tv_addto'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseListFragment target = this.target;
    // A second unbind call throws instead of clearing an already cleared fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so any later unbind hits the check
    // above.
    this.target = null;

    target.mSwipeLayout = null;
    target.recyclerView = null;
    target.loading = null;
    target.error = null;
    target.tv_create_n = null;
    target.tv_delete = null;
    target.tv_addto = null;
  }
}
