/*
 * Looks up the back button, the fragment container and the title view of FolderActivity by id,
 * casting each to its field type, and nulls them on unbind. The one-argument constructor binds
 * against the window's decor view, and a missing id or wrong view type fails at bind time.
 */
package com.media.movzy.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.movzy.R;

public class FolderActivity_ViewBinding implements Unbinder {
  private FolderActivity target;

  @UiThread
  public FolderActivity_ViewBinding(FolderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FolderActivity_ViewBinding(FolderActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ifva, "field 'ivBack'", ImageView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.iqeo, "field 'flContainer'", FrameLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.iibl, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FolderActivity target = this.target;
    // The target reference is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.flContainer = null;
    target.tvTitle = null;
  }
}
