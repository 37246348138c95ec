/*
 * Connects SearchResultFragment's annotated fields to views in its inflated layout and wires the
 * retry button to retryClick. The constructor looks up each view by id, failing if a required view
 * is missing or has the wrong type. unbind later clears every field and the click listener, so it
 * must run only once.
 */
package com.media.movzy.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.movzy.R;
import com.media.movzy.ui.widget.BetterRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchResultFragment_ViewBinding implements Unbinder {
  private SearchResultFragment target;

  private View retryView;

  @UiThread
  public SearchResultFragment_ViewBinding(final SearchResultFragment target, View source) {
    this.target = target;

    View view;
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ifqs, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.rcyv = Utils.findRequiredViewAsType(source, R.id.ikgr, "field 'rcyv'", BetterRecyclerView.class);
    target.ly_progress = Utils.findRequiredView(source, R.id.ifpk, "field 'ly_progress'");
    view = Utils.findRequiredView(source, R.id.igob, "field 'btnRetry' and method 'retryClick'");
    target.btnRetry = Utils.castView(view, R.id.igob, "field 'btnRetry'", Button.class);
    retryView = view;
    // The debouncing listener drops rapid repeated taps, so retryClick does not start overlapping
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retryClick();
      }
    });
    target.ly_no_data = Utils.findRequiredView(source, R.id.iauq, "field 'ly_no_data'");
    target.ll_adcontainer = Utils.findRequiredViewAsType(source, R.id.ilyq, "field 'll_adcontainer'", LinearLayout.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.icwk, "field 'tv_progress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.rcyv = null;
    target.ly_progress = null;
    target.btnRetry = null;
    target.ly_no_data = null;
    target.ll_adcontainer = null;
    target.tv_progress = null;

    // Removing the listener means the button no longer holds a reference to the fragment.
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
