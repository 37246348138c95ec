/*
 * Connects TopicListFragment's fields to views in the inflated layout in the ButterKnife style.
 * The constructor looks up each required view by id in source, stores it on the target, and makes
 * the retry button call retryClick through a debounced listener. unbind clears the fields and that
 * listener, and throws if it is called a second time.
 */
package com.media.movzy.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.movzy.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TopicListFragment_ViewBinding implements Unbinder {
  private TopicListFragment target;

  /**
   * Kept only so that unbind can detach the retry button's click listener.
   */
  private View retryView;

  @UiThread
  public TopicListFragment_ViewBinding(final TopicListFragment target, View source) {
    this.target = target;

    target.rcyv = Utils.findRequiredViewAsType(source, R.id.ianf, "field 'rcyv'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.igob, "field 'btnRetry' and method 'retryClick'");
    target.btnRetry = Utils.castView(view, R.id.igob, "field 'btnRetry'", Button.class);
    retryView = view;
    // The debounced listener drops rapid repeated taps, so a double tap starts a single reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryClick();
      }
    });
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ifqs, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.icwk, "field 'tvProgress'", TextView.class);
    target.ly_progress = Utils.findRequiredViewAsType(source, R.id.ifpk, "field 'ly_progress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicListFragment target = this.target;
    // target is nulled just below, so it acts as the bound flag and a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyv = null;
    target.btnRetry = null;
    target.smartRefreshLayout = null;
    target.tvProgress = null;
    target.ly_progress = null;

    // The listener is removed so that the button no longer holds a reference back to the fragment
    // after unbinding.
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
