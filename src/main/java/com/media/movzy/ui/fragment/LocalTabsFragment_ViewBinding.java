/*
 * Binds the tab strip and pager of LocalTabsFragment by id and nulls both on unbind. The target is
 * dropped on the first unbind, so a second call throws.
 */
package com.media.movzy.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.media.movzy.R;

public class LocalTabsFragment_ViewBinding implements Unbinder {
  private LocalTabsFragment target;

  @UiThread
  public LocalTabsFragment_ViewBinding(LocalTabsFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has another type, so the
    // layout must contain both views.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.iqxj, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.ikci, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalTabsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
