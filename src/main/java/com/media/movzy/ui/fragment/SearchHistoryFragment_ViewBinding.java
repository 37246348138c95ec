/*
 * Connects SearchHistoryFragment's view fields to the views under the given layout root and sends
 * clicks on one view to target.onClickListener through a debouncing listener, which ignores rapid
 * repeat clicks. The constructor fails if a required view is missing or has the wrong type. unbind
 * clears each bound field and removes the click listener; a second unbind throws because target
 * has already been set to null.
 */
package com.media.movzy.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.movzy.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchHistoryFragment_ViewBinding implements Unbinder {
  private SearchHistoryFragment target;

  /**
   * Kept so unbind can remove the listener from the same view it was set on.
   */
  private View clickView;

  @UiThread
  public SearchHistoryFragment_ViewBinding(final SearchHistoryFragment target, View source) {
    this.target = target;

    View view;
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.igfj, "field 'flowLayout'", TagFlowLayout.class);
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.ibai, "field 'llHistory'", LinearLayout.class);
    target.flow_layout_hot = Utils.findRequiredViewAsType(source, R.id.ibse, "field 'flow_layout_hot'", TagFlowLayout.class);
    target.tv_h_title = Utils.findRequiredViewAsType(source, R.id.ikec, "field 'tv_h_title'", TextView.class);
    target.tv_history = Utils.findRequiredViewAsType(source, R.id.ieox, "field 'tv_history'", TextView.class);
    view = Utils.findRequiredView(source, R.id.irnq, "method 'onClickListener'");
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHistoryFragment target = this.target;
    // target being null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowLayout = null;
    target.llHistory = null;
    target.flow_layout_hot = null;
    target.tv_h_title = null;
    target.tv_history = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
