/*
 * Binds SearchHotFragment's six view fields by resource ID and sets no listeners. Utils fails with
 * an exception when a required view is missing from the layout, and unbind sets the fields back to
 * null.
 */
package com.media.movzy.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.movzy.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchHotFragment_ViewBinding implements Unbinder {
  private SearchHotFragment target;

  @UiThread
  public SearchHotFragment_ViewBinding(SearchHotFragment target, View source) {
    this.target = target;

    target.mTagsLayout = Utils.findRequiredViewAsType(source, R.id.ifpc, "field 'mTagsLayout'", TagFlowLayout.class);
    target.mTvClear = Utils.findRequiredViewAsType(source, R.id.ifkw, "field 'mTvClear'", TextView.class);
    target.tv_trend = Utils.findRequiredViewAsType(source, R.id.icgq, "field 'tv_trend'", TextView.class);
    target.tv_history = Utils.findRequiredViewAsType(source, R.id.ieox, "field 'tv_history'", TextView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.iebi, "field 'mRecyclerview'", RecyclerView.class);
    target.mLlHistory = Utils.findRequiredViewAsType(source, R.id.ibai, "field 'mLlHistory'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHotFragment target = this.target;
    // Unbinding twice throws, because target was set to null on the first call; since no click
    // listeners were attached, only the fields need clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTagsLayout = null;
    target.mTvClear = null;
    target.tv_trend = null;
    target.tv_history = null;
    target.mRecyclerview = null;
    target.mLlHistory = null;
  }
}
