/*
 * Wires FeedbackFragment to its layout. The constructor finds the three views by id, casts them
 * into the fragment's fields and makes the submit view call onViewClicked through a debouncing
 * listener. unbind reverses all of it and may run only once.
 */
package com.media.movzy.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.movzy.R;

public class FeedbackFragment_ViewBinding implements Unbinder {
  private FeedbackFragment target;

  /**
   * Kept so unbind can detach the click listener set on it; the fragment has no field for this
   * view.
   */
  private View submitView;

  @UiThread
  public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
    this.target = target;

    View view;
    target.mEtDesc = Utils.findRequiredViewAsType(source, R.id.ipwo, "field 'mEtDesc'", EditText.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.iicl, "field 'mEtEmail'", EditText.class);
    target.tv_remove_ads = Utils.findRequiredViewAsType(source, R.id.iizb, "field 'tv_remove_ads'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iaxj, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtDesc = null;
    target.mEtEmail = null;
    target.tv_remove_ads = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
