/*
 * Binds MovieHomeFragment's four view fields by resource ID and sends retry-button clicks to
 * retryClick; unbind reverses both. Utils fails with an exception when a required view is missing
 * from the layout.
 */
package com.media.movzy.ui.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.movzy.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MovieHomeFragment_ViewBinding implements Unbinder {
  private MovieHomeFragment target;

  private View retryView;

  @UiThread
  public MovieHomeFragment_ViewBinding(final MovieHomeFragment target, View source) {
    this.target = target;

    View view;
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ifqs, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.rcyv = Utils.findRequiredViewAsType(source, R.id.ikgr, "field 'rcyv'", RecyclerView.class);
    target.ly_progress = Utils.findRequiredView(source, R.id.ifpk, "field 'ly_progress'");
    // The retry view is looked up once and kept in retryView so that unbind can clear its click
    // listener. DebouncingOnClickListener drops clicks that follow too quickly.
    view = Utils.findRequiredView(source, R.id.igob, "field 'btnRetry' and method 'retryClick'");
    target.btnRetry = Utils.castView(view, R.id.igob, "field 'btnRetry'", Button.class);
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MovieHomeFragment target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.rcyv = null;
    target.ly_progress = null;
    target.btnRetry = null;

    retryView.setOnClickListener(null);
    retryView = null;
  }
}
