/*
 * Connects TrendingFragment's view fields to the views under the given layout root and sends
 * clicks on btnRetry to target.retryClick through a debouncing listener, which ignores rapid
 * repeat clicks. ButterKnife.bind in TrendingFragment.onCreateView creates this binding. The
 * constructor fails if a required view is missing or has the wrong type. unbind clears each bound
 * field and removes the retry listener; a second unbind throws because target has already been set
 * to null.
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

public class TrendingFragment_ViewBinding implements Unbinder {
  private TrendingFragment target;

  /**
   * Kept so unbind can remove the retry listener from the same view.
   */
  private View retryButtonView;

  @UiThread
  public TrendingFragment_ViewBinding(final TrendingFragment target, View source) {
    this.target = target;

    View view;
    target.rcyv = Utils.findRequiredViewAsType(source, R.id.ikgr, "field 'rcyv'", RecyclerView.class);
    target.ly_progress = Utils.findRequiredView(source, R.id.ifpk, "field 'ly_progress'");
    // One lookup serves both the btnRetry field and the retryClick handler.
    view = Utils.findRequiredView(source, R.id.igob, "field 'btnRetry' and method 'retryClick'");
    // The found view is cast to Button, and binding fails if it is not one.
    target.btnRetry = Utils.castView(view, R.id.igob, "field 'btnRetry'", Button.class);
    retryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retryClick();
      }
    });
    target.ly_search = Utils.findRequiredView(source, R.id.ifnl, "field 'ly_search'");
    target.tv_s_title = Utils.findRequiredViewAsType(source, R.id.ibun, "field 'tv_s_title'", TextView.class);
    target.tv_search_text = Utils.findRequiredViewAsType(source, R.id.iivj, "field 'tv_search_text'", TextView.class);
    target.tv_hot = Utils.findRequiredViewAsType(source, R.id.ikhv, "field 'tv_hot'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendingFragment target = this.target;
    // target being null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyv = null;
    target.ly_progress = null;
    target.btnRetry = null;
    target.ly_search = null;
    target.tv_s_title = null;
    target.tv_search_text = null;
    target.tv_hot = null;

    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
