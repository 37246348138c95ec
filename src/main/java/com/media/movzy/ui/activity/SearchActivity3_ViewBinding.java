/*
 * Looks up SearchActivity3's five bound views by id under a root view, defaulting to the window's
 * decor view, and nulls them on unbind. No click listeners are attached, and unbind may run only
 * once, since a second call throws.
 */
package com.media.movzy.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.movzy.R;
import com.media.movzy.ui.widget.ClearEditText;

public class SearchActivity3_ViewBinding implements Unbinder {

  private SearchActivity3 target;

  @UiThread
  public SearchActivity3_ViewBinding(SearchActivity3 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity3_ViewBinding(SearchActivity3 target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.ifju, "field 'toolbar'",
        Toolbar.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.ilbv, "field 'et_search'",
        ClearEditText.class);
    // Bound as a plain View, so no type cast is checked for this field.
    target.iv_search_downdoad = Utils.findRequiredView(source, R.id.ibqy, "field 'iv_search_downdoad'");
    target.tv_search_context = Utils.findRequiredViewAsType(source, R.id.inlz, "field 'tv_search_context'",
        TextView.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.ijfv, "field 'tv_cancel'",
        TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity3 target = this.target;
    // target is cleared first, so a repeated unbind fails immediately.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.et_search = null;
    target.iv_search_downdoad = null;
    target.tv_search_context = null;
    target.tv_cancel = null;
  }
}
