/*
 * Binds RecentSongsFragment's view fields to an inflated layout and routes taps on the retry
 * button to retryClick. The retry view is found once, cast into btnRetry and kept in retryView, so
 * unbind can remove its click listener. unbind throws on a second call, nulls the fragment's
 * fields and detaches that listener.
 */
package com.media.movzy.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.movzy.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RecentSongsFragment_ViewBinding implements Unbinder {
  private RecentSongsFragment target;

  private View retryView;

  @UiThread
  public RecentSongsFragment_ViewBinding(final RecentSongsFragment target, View source) {
    this.target = target;

    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ifqs, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.rcyv = Utils.findRequiredViewAsType(source, R.id.ikgr, "field 'rcyv'", RecyclerView.class);
    target.ly_progress = Utils.findRequiredView(source, R.id.ifpk, "field 'ly_progress'");
    View view;
    // The failure message names both the field and the method, because this one view serves both.
    view = Utils.findRequiredView(source, R.id.igob, "field 'btnRetry' and method 'retryClick'");
    target.btnRetry = Utils.castView(view, R.id.igob, "field 'btnRetry'", Button.class);
    retryView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the first has been
    // handled, so a fast double tap calls retryClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retryClick();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.iibl, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentSongsFragment target = this.target;
    // A second unbind call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.rcyv = null;
    target.ly_progress = null;
    target.btnRetry = null;
    target.tv_title = null;

    // Removing the listener stops the button from calling retryClick on a fragment whose view
    // fields are now null.
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
