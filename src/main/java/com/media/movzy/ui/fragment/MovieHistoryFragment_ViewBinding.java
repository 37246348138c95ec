/*
 * Connects MovieHistoryFragment's six bound fields to views found by id in the fragment layout,
 * and routes clicks on the retry button to retryClick. unbind clears every field and detaches the
 * click listener. It may run only once; a second call throws IllegalStateException.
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

public class MovieHistoryFragment_ViewBinding implements Unbinder {
  private MovieHistoryFragment target;

  private View retryView;

  @UiThread
  public MovieHistoryFragment_ViewBinding(final MovieHistoryFragment target, View source) {
    this.target = target;

    View view;
    target.rcyv = Utils.findRequiredViewAsType(source, R.id.ikgr, "field 'rcyv'", RecyclerView.class);
    target.ly_progress = Utils.findRequiredView(source, R.id.ifpk, "field 'ly_progress'");
    // One lookup serves both the btnRetry field and the click handler, and castView then checks
    // that the view is a Button.
    view = Utils.findRequiredView(source, R.id.igob, "field 'btnRetry' and method 'retryClick'");
    target.btnRetry = Utils.castView(view, R.id.igob, "field 'btnRetry'", Button.class);
    // Kept so unbind can remove the listener, which would otherwise keep holding the fragment.
    retryView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // runs retryClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryClick();
      }
    });
    target.tv_select_all = Utils.findRequiredViewAsType(source, R.id.iirh, "field 'tv_select_all'", TextView.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.ibpa, "field 'tv_delete'", TextView.class);
    target.ly_button = Utils.findRequiredViewAsType(source, R.id.ioej, "field 'ly_button'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MovieHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyv = null;
    target.ly_progress = null;
    target.btnRetry = null;
    target.tv_select_all = null;
    target.tv_delete = null;
    target.ly_button = null;

    retryView.setOnClickListener(null);
    retryView = null;
  }
}
