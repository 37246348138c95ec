/*
 * Assigns GenreListActivity's four view fields from a root view, failing at lookup if an id is
 * missing or the view has the wrong type. unbind sets them to null and may be called only once.
 */
package com.media.movzy.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.movzy.R;

public class GenreListActivity_ViewBinding implements Unbinder {
  private GenreListActivity target;

  @UiThread
  public GenreListActivity_ViewBinding(GenreListActivity target) {
    // Uses the window's decor view as the search root when none is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GenreListActivity_ViewBinding(GenreListActivity target, View source) {
    this.target = target;

    target.rcyv = Utils.findRequiredViewAsType(source, R.id.ikgr, "field 'rcyv'", RecyclerView.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.igob, "field 'btnRetry'", Button.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.iibl, "field 'tv_title'", TextView.class);
    target.iv_back = Utils.findRequiredView(source, R.id.ifva, "field 'iv_back'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GenreListActivity target = this.target;
    // Clearing target first makes any later unbind call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyv = null;
    target.btnRetry = null;
    target.tv_title = null;
    target.iv_back = null;
  }
}
