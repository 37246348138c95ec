/*
 * Binds LocalTabActivity's annotated fields to views looked up by id under a root view and wires
 * the back icon and task row to the activity's click handlers. The one-argument constructor uses
 * the window's decor view as that root. unbind nulls the fields, detaches both listeners and may
 * run only once, since a second call throws.
 */
package com.media.movzy.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.media.movzy.R;

public class LocalTabActivity_ViewBinding implements Unbinder {

  private LocalTabActivity target;
  /**
   * The clicked views are kept here so unbind can detach their listeners after the activity's own
   * fields are nulled.
   */
  private View ivBackView;
  private View rlDoingView;

  @UiThread
  public LocalTabActivity_ViewBinding(LocalTabActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalTabActivity_ViewBinding(final LocalTabActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description when the id is absent from the
    // layout.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.ieps, "field 'toolbar'",
        Toolbar.class);
    view = Utils.findRequiredView(source, R.id.ifva, "field 'ivBack' and method 'onBackClick'");
    target.ivBack = Utils.castView(view, R.id.ifva, "field 'ivBack'",
        ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores further clicks until the current one has been handled on the
    // main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.iane, "field 'tvTitle'",
        TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.iqxj, "field 'tabLayout'",
        TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.ikci, "field 'viewPager'",
        ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iqqo, "field 'rlDoing' and method 'onclickToTask'");
    target.rlDoing = Utils.castView(view, R.id.iqqo, "field 'rlDoing'",
        RelativeLayout.class);
    rlDoingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickToTask();
      }
    });
    target.tvDoingNum = Utils.findRequiredViewAsType(source, R.id.igsj, "field 'tvDoingNum'",
        TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalTabActivity target = this.target;
    // target is cleared before anything else, so a repeated unbind fails immediately instead of
    // touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.rlDoing = null;
    target.tvDoingNum = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlDoingView.setOnClickListener(null);
    rlDoingView = null;
  }
}
