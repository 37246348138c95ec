/*
 * Binds the holder container of TaskPointActivity by id as a FrameLayout and nulls it on unbind;
 * the one-argument constructor binds against the window's decor view.
 */
package com.media.movzy.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.movzy.R;

public class TaskPointActivity_ViewBinding implements Unbinder {
  private TaskPointActivity target;

  @UiThread
  public TaskPointActivity_ViewBinding(TaskPointActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskPointActivity_ViewBinding(TaskPointActivity target, View source) {
    this.target = target;

    target.holder = Utils.findRequiredViewAsType(source, R.id.ilev, "field 'holder'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskPointActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.holder = null;
  }
}
