/*
 * Fills DiscoveryActivity's view fields from a root view and attaches a click listener to the back
 * image that calls onClicksListener. unbind sets those fields to null and removes the listener,
 * and it may run only once.
 */
package com.media.movzy.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.movzy.R;

public class DiscoveryActivity_ViewBinding implements Unbinder {
  private DiscoveryActivity activity;

  /**
   * The back image is kept here so unbind can detach its listener.
   */
  private View view;

  @UiThread
  public DiscoveryActivity_ViewBinding(DiscoveryActivity activity) {
    // When no root is given, views are looked up under the activity window's decor view.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public DiscoveryActivity_ViewBinding(DiscoveryActivity activity, View source) {
    this.activity = activity;

    View view;
    activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.ikfb, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iprf, "field 'ivBack' and method 'onClicksListener'");
    activity.ivBack = Utils.castView(view, R.id.iprf, "field 'ivBack'", ImageView.class);
    this.view = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, then passes the tapped view to
    // onClicksListener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClicksListener(clicked);
      }
    });
    activity.listView = Utils.findRequiredViewAsType(source, R.id.iebi, "field 'listView'", RecyclerView.class);
    activity.loading = Utils.findRequiredView(source, R.id.iesb, "field 'loading'");
    activity.error = Utils.findRequiredView(source, R.id.inyv, "field 'error'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryActivity activity = this.activity;
    // A second unbind throws, because the first one cleared the activity reference.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.tvTitle = null;
    activity.ivBack = null;
    activity.listView = null;
    activity.loading = null;
    activity.error = null;

    view.setOnClickListener(null);
    view = null;
  }
}
