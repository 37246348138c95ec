/*
 * Binds PlaylistActivity's annotated fields and click handlers to views found under a root view,
 * and undoes this in unbind. Each required lookup throws with the quoted description if the id is
 * missing or the view has the wrong type. Clicks on the right icon and the retry button reach
 * onViewClicked and retryClick through debouncing listeners.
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

public class PlaylistActivity_ViewBinding implements Unbinder {
  private PlaylistActivity target;

  /**
   * The clicked views are kept so that unbind can remove their listeners after the activity fields
   * are cleared.
   */
  private View viewImvRight;

  private View viewBtnRetry;

  @UiThread
  public PlaylistActivity_ViewBinding(PlaylistActivity target) {
    // Uses the window's decor view as the root, so setContentView must run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaylistActivity_ViewBinding(final PlaylistActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ijcu, "field 'imvRight' and method 'onViewClicked'");
    target.imvRight = Utils.castView(view, R.id.ijcu, "field 'imvRight'", ImageView.class);
    viewImvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.rcyv = Utils.findRequiredViewAsType(source, R.id.ikgr, "field 'rcyv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.igob, "field 'btnRetry' and method 'retryClick'");
    target.btnRetry = Utils.castView(view, R.id.igob, "field 'btnRetry'", Button.class);
    viewBtnRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retryClick();
      }
    });
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ifqs, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistActivity target = this.target;
    // unbind may run only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvRight = null;
    target.rcyv = null;
    target.btnRetry = null;
    target.smartRefreshLayout = null;

    viewImvRight.setOnClickListener(null);
    viewImvRight = null;
    viewBtnRetry.setOnClickListener(null);
    viewBtnRetry = null;
  }
}
