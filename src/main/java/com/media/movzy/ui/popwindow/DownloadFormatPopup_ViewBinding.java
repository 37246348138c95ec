/*
 * Connects a DownloadFormatPopup to its inflated layout: each annotated view is looked up by id,
 * checked against the field's type and stored on the popup, and clicks on the two format rows and
 * the download button are routed to onPopClick. A missing or mistyped view throws, naming the
 * field in the message. unbind clears the fields and listeners and may run only once.
 */
package com.media.movzy.ui.popwindow;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.movzy.R;

public class DownloadFormatPopup_ViewBinding implements Unbinder {
  private DownloadFormatPopup target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View viewLyMp3;

  private View viewLyMp4;

  private View viewDownload;

  @UiThread
  public DownloadFormatPopup_ViewBinding(DownloadFormatPopup target, View source) {
    this.target = target;

    View view;
    target.tvMp3 = Utils.findRequiredViewAsType(source, R.id.ijnb, "field 'tvMp3'", TextView.class);
    target.tvMp4 = Utils.findRequiredViewAsType(source, R.id.ieeh, "field 'tvMp4'", TextView.class);
    // One lookup serves both the field and the click source; castView then checks the type.
    view = Utils.findRequiredView(source, R.id.ikwk, "field 'lyMp3' and method 'onPopClick'");
    target.lyMp3 = Utils.castView(view, R.id.ikwk, "field 'lyMp3'", LinearLayout.class);
    viewLyMp3 = view;
    // DebouncingOnClickListener ignores further clicks that arrive in quick succession, so rapid
    // taps on a row call onPopClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPopClick(v);
      }
    });
    target.mp3Cb = Utils.findRequiredViewAsType(source, R.id.ikux, "field 'mp3Cb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ikwp, "field 'lyMp4' and method 'onPopClick'");
    target.lyMp4 = Utils.castView(view, R.id.ikwp, "field 'lyMp4'", LinearLayout.class);
    viewLyMp4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPopClick(v);
      }
    });
    target.mp4Cb = Utils.findRequiredViewAsType(source, R.id.ibub, "field 'mp4Cb'", CheckBox.class);
    target.tv_download_a = Utils.findRequiredViewAsType(source, R.id.ikcj, "field 'tv_download_a'", TextView.class);
    // The download button has no field on the popup; only its listener is set.
    view = Utils.findRequiredView(source, R.id.ieux, "method 'onPopClick'");
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPopClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadFormatPopup target = this.target;
    // target is nulled before the fields, so a second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMp3 = null;
    target.tvMp4 = null;
    target.lyMp3 = null;
    target.mp3Cb = null;
    target.lyMp4 = null;
    target.mp4Cb = null;
    target.tv_download_a = null;

    // Removing the listeners drops the views' references to the popup that the anonymous listeners
    // captured.
    viewLyMp3.setOnClickListener(null);
    viewLyMp3 = null;
    viewLyMp4.setOnClickListener(null);
    viewLyMp4 = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
  }
}
