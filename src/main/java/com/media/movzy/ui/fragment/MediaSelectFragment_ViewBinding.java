/*
 * Fills each bound view field of MediaSelectFragment by looking up its resource id in the given
 * root view and casting it to the field's type. unbind later sets every field to null and drops
 * the target reference.
 */
package com.media.movzy.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.movzy.R;

public class MediaSelectFragment_ViewBinding implements Unbinder {
  private MediaSelectFragment target;

  @UiThread
  public MediaSelectFragment_ViewBinding(MediaSelectFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, using the quoted field name in its message, if the view is
    // missing or has the wrong type, so every field is non-null after the constructor.
    target.recycleview = Utils.findRequiredViewAsType(source, R.id.ikgr, "field 'recycleview'", RecyclerView.class);
    target.ll_add_to = Utils.findRequiredViewAsType(source, R.id.ikvz, "field 'll_add_to'", LinearLayout.class);
    target.ll_delete = Utils.findRequiredViewAsType(source, R.id.iluw, "field 'll_delete'", LinearLayout.class);
    target.tv_title_tip = Utils.findRequiredViewAsType(source, R.id.iqkv, "field 'tv_title_tip'", TextView.class);
    target.tv_select_num = Utils.findRequiredViewAsType(source, R.id.illj, "field 'tv_select_num'", TextView.class);
    target.ll_select_all = Utils.findRequiredViewAsType(source, R.id.ihgj, "field 'll_select_all'", LinearLayout.class);
    target.tv_select_tip = Utils.findRequiredViewAsType(source, R.id.iley, "field 'tv_select_tip'", TextView.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.ibpa, "field 'tv_delete'", TextView.class);
    target.tv_download = Utils.findRequiredViewAsType(source, R.id.ikui, "field 'tv_download'", TextView.class);
    target.iv_check_all = Utils.findRequiredViewAsType(source, R.id.ikzg, "field 'iv_check_all'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaSelectFragment target = this.target;
    // Clearing target first means a second unbind call throws here instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleview = null;
    target.ll_add_to = null;
    target.ll_delete = null;
    target.tv_title_tip = null;
    target.tv_select_num = null;
    target.ll_select_all = null;
    target.tv_select_tip = null;
    target.tv_delete = null;
    target.tv_download = null;
    target.iv_check_all = null;
  }
}
