/*
 * Binds the ListView in PodcastSubscribedFragment's layout to mListView and clears it on unbind. A
 * second unbind throws.
 */
package com.media.movzy.ui.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.movzy.R;

public class PodcastSubscribedFragment_ViewBinding implements Unbinder {
  private PodcastSubscribedFragment target;

  @UiThread
  public PodcastSubscribedFragment_ViewBinding(PodcastSubscribedFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks a ListView with this id.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.iifj, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PodcastSubscribedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
