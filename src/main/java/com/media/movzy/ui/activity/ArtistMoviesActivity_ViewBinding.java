/*
 * Binds the eight view fields of ArtistMoviesActivity by looking up each id in the source view and
 * casting it to the field's type, and nulls them again on unbind. The one-argument constructor
 * uses the window's decor view as the source, so it only finds views once the content view is set.
 * findRequiredViewAsType fails at bind time if an id is missing or the view has another type, and
 * its message carries the quoted field name.
 */
package com.media.movzy.ui.activity;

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

public class ArtistMoviesActivity_ViewBinding implements Unbinder {
  private ArtistMoviesActivity target;

  @UiThread
  public ArtistMoviesActivity_ViewBinding(ArtistMoviesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArtistMoviesActivity_ViewBinding(ArtistMoviesActivity target, View source) {
    this.target = target;

    // These ids must match the @BindView annotations on the activity's fields.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.ifva, "field 'iv_back'", ImageView.class);
    target.iv_icon_play = Utils.findRequiredViewAsType(source, R.id.illz, "field 'iv_icon_play'", ImageView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.ikzp, "field 'toolbar_title'", TextView.class);
    target.iv_item = Utils.findRequiredViewAsType(source, R.id.iroc, "field 'iv_item'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.invv, "field 'tv_name'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.iibl, "field 'tv_title'", TextView.class);
    target.rl_rec = Utils.findRequiredViewAsType(source, R.id.ilyg, "field 'rl_rec'", RecyclerView.class);
    target.ly_progress = Utils.findRequiredViewAsType(source, R.id.ifpk, "field 'ly_progress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtistMoviesActivity target = this.target;
    // The target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.iv_icon_play = null;
    target.toolbar_title = null;
    target.iv_item = null;
    target.tv_name = null;
    target.tv_title = null;
    target.rl_rec = null;
    target.ly_progress = null;
  }
}
