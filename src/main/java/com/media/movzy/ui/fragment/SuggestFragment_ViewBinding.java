/*
 * Binds SuggestFragment's RecyclerView by id into mListView in the constructor and nulls it in
 * unbind, which throws if the bindings were already cleared; no click listeners are attached.
 */
package com.media.movzy.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.movzy.R;

public class SuggestFragment_ViewBinding implements Unbinder {
  private SuggestFragment target;

  @UiThread
  public SuggestFragment_ViewBinding(SuggestFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.ijej, "field 'mListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
