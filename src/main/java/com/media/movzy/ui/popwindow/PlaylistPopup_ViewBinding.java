/*
 * Connects a PlaylistPopup to its inflated layout: each annotated view is looked up by id, checked
 * against the field's type and stored on the popup, and the mode row, clear row and close text get
 * click listeners that call onPopClick. A missing or mistyped view throws with the field named in
 * the message. unbind nulls the fields, removes the listeners and throws if called a second time.
 */
package com.media.movzy.ui.popwindow;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.movzy.R;

public class PlaylistPopup_ViewBinding implements Unbinder {
  private PlaylistPopup target;

  /**
   * Kept only so unbind can detach the listener set on this view.
   */
  private View viewPlayTypeCtn;

  private View viewClearCtn;

  private View viewClose;

  @UiThread
  public PlaylistPopup_ViewBinding(PlaylistPopup target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click source; castView then checks the type.
    view = Utils.findRequiredView(source, R.id.infc, "field 'mLlPlayTypeCtn' and method 'onPopClick'");
    target.mLlPlayTypeCtn = Utils.castView(view, R.id.infc, "field 'mLlPlayTypeCtn'", LinearLayout.class);
    viewPlayTypeCtn = view;
    // The debouncing listener ignores further clicks arriving in quick succession, so a double tap
    // switches mode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPopClick(v);
      }
    });
    target.mIvPlayList = Utils.findRequiredViewAsType(source, R.id.ioqx, "field 'mIvPlayList'", ImageView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.ilbb, "field 'mTvType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icho, "field 'mLlClearCtn' and method 'onPopClick'");
    target.mLlClearCtn = Utils.castView(view, R.id.icho, "field 'mLlClearCtn'", LinearLayout.class);
    viewClearCtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPopClick(v);
      }
    });
    // Set during bind, before the popup's setupList checks it for null and attaches the adapter.
    target.mRlList = Utils.findRequiredViewAsType(source, R.id.ibrq, "field 'mRlList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.igjg, "field 'mTvClose' and method 'onPopClick'");
    target.mTvClose = Utils.castView(view, R.id.igjg, "field 'mTvClose'", TextView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPopClick(v);
      }
    });
    target.tv_clear = Utils.findRequiredViewAsType(source, R.id.ifkw, "field 'tv_clear'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistPopup target = this.target;
    // target is nulled before the fields, so a second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlPlayTypeCtn = null;
    target.mIvPlayList = null;
    target.mTvType = null;
    target.mLlClearCtn = null;
    target.mRlList = null;
    target.mTvClose = null;
    target.tv_clear = null;

    // Removing the listeners drops the views' references to the popup captured by the anonymous
    // listeners.
    viewPlayTypeCtn.setOnClickListener(null);
    viewPlayTypeCtn = null;
    viewClearCtn.setOnClickListener(null);
    viewClearCtn = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
