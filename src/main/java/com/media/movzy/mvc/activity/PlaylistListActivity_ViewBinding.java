/*
 * Wires PlaylistListActivity's ButterKnife fields. The constructor finds four required views,
 * assigns them to the activity's fields and adds debounced click listeners that call onViewClicked
 * and retryClick. unbind undoes this by clearing the fields and both listeners, and it can run
 * only once.
 */
package com.media.movzy.mvc.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.movzy.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PlaylistListActivity_ViewBinding implements Unbinder {
  private PlaylistListActivity target;

  private View imvRightView;

  private View btnRetryView;

  @UiThread
  public PlaylistListActivity_ViewBinding(PlaylistListActivity target) {
    // With no source given, the window's decor view is used, so setContentView must run before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaylistListActivity_ViewBinding(final PlaylistListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent from the layout;
    // castView then checks the type.
    view = Utils.findRequiredView(source, R.id.ijcu, "field 'imvRight' and method 'onViewClicked'");
    target.imvRight = Utils.castView(view, R.id.ijcu, "field 'imvRight'", ImageView.class);
    imvRightView = view;
    // The debouncing listener ignores rapid repeat clicks before it calls the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rcyv = Utils.findRequiredViewAsType(source, R.id.ikgr, "field 'rcyv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.igob, "field 'btnRetry' and method 'retryClick'");
    target.btnRetry = Utils.castView(view, R.id.igob, "field 'btnRetry'", Button.class);
    btnRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryClick();
      }
    });
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ifqs, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistListActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvRight = null;
    target.rcyv = null;
    target.btnRetry = null;
    target.smartRefreshLayout = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // click handlers.
    imvRightView.setOnClickListener(null);
    imvRightView = null;
    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
  }
}
