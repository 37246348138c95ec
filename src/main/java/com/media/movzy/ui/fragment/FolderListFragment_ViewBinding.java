/*
 * Binds the fragment's RecyclerView field to the view with id ipff in the inflated layout and
 * clears it again on unbind. unbind can run once per binding, and a second call throws
 * IllegalStateException because target is already null.
 */
package com.media.movzy.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.movzy.R;

public class FolderListFragment_ViewBinding implements Unbinder {
  private FolderListFragment target;

  @UiThread
  public FolderListFragment_ViewBinding(FolderListFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.ipff, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FolderListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
