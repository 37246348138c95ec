/*
 * Links DownloadListActivity's annotated fields to views found in its layout and sends clicks on
 * three views to its onClick. The one-argument constructor looks views up in the window's decor
 * view, so the activity's content must be set before it runs. unbind clears the activity's view
 * fields and the click listeners, and a second call throws IllegalStateException.
 */
package com.media.movzy.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.movzy.R;

public class DownloadListActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, where a null value marks the bindings as already cleared.
   */
  private DownloadListActivity target;

  /**
   * The three clickable views are kept only so unbind can detach their listeners.
   */
  private View viewBack;

  private View viewSuspend;

  private View viewEmptied;

  @UiThread
  public DownloadListActivity_ViewBinding(DownloadListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadListActivity_ViewBinding(final DownloadListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted text names the
    // field in that error.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.ihai, "field 'mListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ibfj, "field 'll_sus' and method 'onClick'");
    target.ll_sus = view;
    viewSuspend = view;
    // ButterKnife's DebouncingOnClickListener drops a click that follows another too closely, so a
    // quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iivv, "field 'll_emptied' and method 'onClick'");
    target.ll_emptied = view;
    viewEmptied = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.error = Utils.findRequiredView(source, R.id.inyv, "field 'error'");
    target.tvError = Utils.findRequiredViewAsType(source, R.id.igjc, "field 'tvError'", TextView.class);
    target.mTvSus = Utils.findRequiredViewAsType(source, R.id.ibpc, "field 'mTvSus'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.ihbz, "field 'title'", TextView.class);
    target.tv_emptied = Utils.findRequiredViewAsType(source, R.id.iexp, "field 'tv_emptied'", TextView.class);
    target.ivSus = Utils.findRequiredViewAsType(source, R.id.iocs, "field 'ivSus'", ImageView.class);
    // This view has no field in the activity, and only its click is bound.
    view = Utils.findRequiredView(source, R.id.ifva, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields means a repeated call fails at the check above.
    this.target = null;

    target.mListView = null;
    target.ll_sus = null;
    target.ll_emptied = null;
    target.error = null;
    target.tvError = null;
    target.mTvSus = null;
    target.title = null;
    target.tv_emptied = null;
    target.ivSus = null;

    viewSuspend.setOnClickListener(null);
    viewSuspend = null;
    viewEmptied.setOnClickListener(null);
    viewEmptied = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
