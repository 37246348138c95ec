/*
 * Binds the activity's annotated fields and click handlers by looking up each view id under a root
 * view and assigning the result to the matching field. The back arrow and the three delete labels
 * also get click listeners that forward to onViewClicked. unbind reverses all of this. It can run
 * only once per instance, because the target is cleared on the first call.
 */
package com.media.movzy.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.movzy.R;

/**
 * Keeps the activity and the four clickable views so that unbind can null the fields and detach
 * the listeners later.
 */
public class RecentPlaylistActivity_ViewBinding implements Unbinder {
  private RecentPlaylistActivity target;

  private View viewIvBack;

  private View viewTvTitleMovieDelete;

  private View viewTvTitleTvDelete;

  private View viewTvTitleMusicDelete;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this is built.
   */
  @UiThread
  public RecentPlaylistActivity_ViewBinding(RecentPlaylistActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecentPlaylistActivity_ViewBinding(final RecentPlaylistActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing under source. The description string becomes
    // part of that error message.
    view = Utils.findRequiredView(source, R.id.ifva, "field 'ivBack' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView before it is assigned.
    target.ivBack = Utils.castView(view, R.id.ifva, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // Repeat clicks are dropped until the first click has been handled, so a double tap cannot
    // open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handlers are found and type-checked in one call.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.ikzp, "field 'toolbarTitle'", TextView.class);
    target.ivIconPlay = Utils.findRequiredViewAsType(source, R.id.illz, "field 'ivIconPlay'", ImageView.class);
    target.redPoint = Utils.findRequiredViewAsType(source, R.id.ifpw, "field 'redPoint'", TextView.class);
    target.lyHeaderAll = Utils.findRequiredViewAsType(source, R.id.ihhe, "field 'lyHeaderAll'", LinearLayout.class);
    target.tvTitleMovie = Utils.findRequiredViewAsType(source, R.id.inea, "field 'tvTitleMovie'", TextView.class);
    // The three delete labels follow the same find, cast, keep and listen sequence as the back
    // arrow.
    view = Utils.findRequiredView(source, R.id.ijxx, "field 'tvTitleMovieDelete' and method 'onViewClicked'");
    target.tvTitleMovieDelete = Utils.castView(view, R.id.ijxx, "field 'tvTitleMovieDelete'", TextView.class);
    viewTvTitleMovieDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvMovies = Utils.findRequiredViewAsType(source, R.id.ifyc, "field 'rvMovies'", RecyclerView.class);
    target.rlMovies = Utils.findRequiredViewAsType(source, R.id.igpe, "field 'rlMovies'", RelativeLayout.class);
    target.tvTitleTv = Utils.findRequiredViewAsType(source, R.id.ickc, "field 'tvTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ilfw, "field 'tvTitleTvDelete' and method 'onViewClicked'");
    target.tvTitleTvDelete = Utils.castView(view, R.id.ilfw, "field 'tvTitleTvDelete'", TextView.class);
    viewTvTitleTvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvTv = Utils.findRequiredViewAsType(source, R.id.ifuk, "field 'rvTv'", RecyclerView.class);
    target.rlTvs = Utils.findRequiredViewAsType(source, R.id.inov, "field 'rlTvs'", RelativeLayout.class);
    target.tvTitleMusic = Utils.findRequiredViewAsType(source, R.id.ikwf, "field 'tvTitleMusic'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ijui, "field 'tvTitleMusicDelete' and method 'onViewClicked'");
    target.tvTitleMusicDelete = Utils.castView(view, R.id.ijui, "field 'tvTitleMusicDelete'", TextView.class);
    viewTvTitleMusicDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvMusic = Utils.findRequiredViewAsType(source, R.id.infn, "field 'rvMusic'", RecyclerView.class);
    target.rlMusic = Utils.findRequiredViewAsType(source, R.id.ipka, "field 'rlMusic'", RelativeLayout.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ifhw, "field 'adContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentPlaylistActivity target = this.target;
    // A second unbind call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.toolbarTitle = null;
    target.ivIconPlay = null;
    target.redPoint = null;
    target.lyHeaderAll = null;
    target.tvTitleMovie = null;
    target.tvTitleMovieDelete = null;
    target.rvMovies = null;
    target.rlMovies = null;
    target.tvTitleTv = null;
    target.tvTitleTvDelete = null;
    target.rvTv = null;
    target.rlTvs = null;
    target.tvTitleMusic = null;
    target.tvTitleMusicDelete = null;
    target.rvMusic = null;
    target.rlMusic = null;
    target.adContainer = null;

    // Removing the listeners means the views no longer hold references that call back into the
    // activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvTitleMovieDelete.setOnClickListener(null);
    viewTvTitleMovieDelete = null;
    viewTvTitleTvDelete.setOnClickListener(null);
    viewTvTitleTvDelete = null;
    viewTvTitleMusicDelete.setOnClickListener(null);
    viewTvTitleMusicDelete = null;
  }
}
