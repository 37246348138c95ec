/*
 * Binds MyLibraryActivity's back icon, title, play icon and banner container from a root view and
 * clears them again in unbind, which throws if called twice.
 */
package com.media.movzy.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.movzy.R;

public class MyLibraryActivity_ViewBinding implements Unbinder {
  private MyLibraryActivity target;

  @UiThread
  public MyLibraryActivity_ViewBinding(MyLibraryActivity target) {
    // Uses the activity window's decor view as the root when none is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLibraryActivity_ViewBinding(MyLibraryActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is absent or the view has another
    // type.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.ifva, "field 'iv_back'", ImageView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.ikzp, "field 'toolbar_title'", TextView.class);
    target.iv_icon_play = Utils.findRequiredViewAsType(source, R.id.illz, "field 'iv_icon_play'", ImageView.class);
    target.banner_container = Utils.findRequiredViewAsType(source, R.id.ifhw, "field 'banner_container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLibraryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what makes a second call fail at the check above.
    this.target = null;

    target.iv_back = null;
    target.toolbar_title = null;
    target.iv_icon_play = null;
    target.banner_container = null;
  }
}
