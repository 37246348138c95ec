/*
 * Binds the list, retry button, title, back view and refresh layout of RadioListActivity by id,
 * and routes the retry button's clicks to retryClick. The click goes through a
 * DebouncingOnClickListener, which suppresses rapid repeated clicks. unbind nulls the fields and
 * detaches that listener; a second unbind throws because the target is cleared on the first.
 */
package com.media.movzy.ui.activity;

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

public class RadioListActivity_ViewBinding implements Unbinder {
  private RadioListActivity target;

  /**
   * Kept so that unbind can remove the click listener from this same view.
   */
  private View retryView;

  @UiThread
  public RadioListActivity_ViewBinding(RadioListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RadioListActivity_ViewBinding(final RadioListActivity target, View source) {
    this.target = target;

    target.rcyv = Utils.findRequiredViewAsType(source, R.id.ikgr, "field 'rcyv'", RecyclerView.class);
    View view;
    // One lookup serves both the field and the click binding, and the description names both for
    // the error message.
    view = Utils.findRequiredView(source, R.id.igob, "field 'btnRetry' and method 'retryClick'");
    target.btnRetry = Utils.castView(view, R.id.igob, "field 'btnRetry'", Button.class);
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryClick();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.iibl, "field 'tv_title'", TextView.class);
    // Bound as a plain View with no cast, since the field is declared as View.
    target.iv_back = Utils.findRequiredView(source, R.id.ifva, "field 'iv_back'");
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ifqs, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RadioListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyv = null;
    target.btnRetry = null;
    target.tv_title = null;
    target.iv_back = null;
    target.smartRefreshLayout = null;

    // The listener is removed so the view no longer holds a listener that references the target.
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
