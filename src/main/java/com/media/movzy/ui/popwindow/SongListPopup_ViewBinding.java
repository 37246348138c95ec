/*
 * Binds a SongListPopup's five view fields to views found by id in the inflated layout, checking
 * each view's type and throwing with the field named if one is missing or mismatched. No click
 * listeners are set here; the popup attaches its own. unbind nulls the fields and throws if called
 * twice.
 */
package com.media.movzy.ui.popwindow;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.movzy.R;

public class SongListPopup_ViewBinding implements Unbinder {
  private SongListPopup target;

  @UiThread
  public SongListPopup_ViewBinding(SongListPopup target, View source) {
    this.target = target;

    target.rcyv = Utils.findRequiredViewAsType(source, R.id.ikgr, "field 'rcyv'", RecyclerView.class);
    target.controlProgress = Utils.findRequiredViewAsType(source, R.id.iguy, "field 'controlProgress'", ProgressBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.invv, "field 'tvName'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iqqf, "field 'ivClose'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ifva, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SongListPopup target = this.target;
    // target is cleared before the fields, so a second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyv = null;
    target.controlProgress = null;
    target.tvName = null;
    target.ivClose = null;
    target.ivBack = null;
  }
}
