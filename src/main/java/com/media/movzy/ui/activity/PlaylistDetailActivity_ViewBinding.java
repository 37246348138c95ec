// Generated code from Butter Knife. Do not modify!
package com.media.movzy.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.media.movzy.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the views of the activity's layout into its fields and attaches click handlers that
 * forward to the activity; unbind() reverses both and can run only once. Each lookup goes through
 * Butter Knife's Utils, which throws IllegalStateException naming the quoted field or method when
 * the id is missing or the view has the wrong type.
 */
public class PlaylistDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind() can clear the activity's fields; a null here means unbind() has already
   * run.
   */
  private PlaylistDetailActivity target;

  /**
   * The view fields here and below keep each view that got a click listener, so unbind() can still
   * detach it after the activity's own fields are nulled; two of them belong to views that are
   * bound to no activity field.
   */
  private View view7f0a0283;

  private View view7f0a02aa;

  private View view7f0a0208;

  private View view7f0a00e4;

  private View view7f0a0165;

  private View view7f0a017f;

  private View view7f0a0180;

  private View view7f0a01fa;

  private View view7f0a0142;

  private View view7f0a01eb;

  private View view7f0a00f0;

  private View view7f0a0297;

  private View view7f09045e;

  private View view7f0a014e;

  @UiThread
  public PlaylistDetailActivity_ViewBinding(PlaylistDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaylistDetailActivity_ViewBinding(final PlaylistDetailActivity target, View source) {
    this.target = target;

    // Temporary holder reused for each view that needs both a field and a click listener.
    View view;
    // findRequiredView returns a plain View; findRequiredViewAsType on the next lines also checks
    // the type, so a layout change that swaps a widget class fails here instead of at the
    // activity's first use.
    target.mRlCtn = Utils.findRequiredView(source, R.id.ikeo, "field 'mRlCtn'");
    target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.iiux, "field 'mAppbarLayout'", AppBarLayout.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.icjr, "field 'mTvDesc'", TextView.class);
    // The description names both the field and the method, so an error for this id names both.
    view = Utils.findRequiredView(source, R.id.inpv, "field 'mVEdit' and method 'OnClickListener'");
    target.mVEdit = view;
    // Kept apart from target.mVEdit because unbind() nulls the activity fields before it removes
    // the listeners.
    view7f0a0283 = view;
    // Butter Knife's debouncing listener ignores later clicks on any debounced view until its
    // re-enable, posted on the main thread, has run. A fast double tap therefore reaches the
    // activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener except one calls the same activity method with the clicked view, so the
        // activity must tell the buttons apart from the view it receives.
        target.OnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ioiz, "field 'ly_add_to_download' and method 'OnClickListener'");
    target.ly_add_to_download = view;
    view7f0a02aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.iifj, "field 'mListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ijyi, "field 'mPlayAll' and method 'OnClickListener'");
    // Looked up untyped first, because the same view also gets the listener; castView then checks
    // that it is a LinearLayout before it is stored.
    target.mPlayAll = Utils.castView(view, R.id.ijyi, "field 'mPlayAll'", LinearLayout.class);
    view7f0a0208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    target.rootAnimation = Utils.findRequiredViewAsType(source, R.id.iokj, "field 'rootAnimation'", CoordinatorLayout.class);
    target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.iprg, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.ihbz, "field 'mTvTitle'", TextView.class);
    target.mTvSongs = Utils.findRequiredViewAsType(source, R.id.iowi, "field 'mTvSongs'", TextView.class);
    // Bound as a plain View, so the activity can only show, hide or otherwise treat it as a
    // generic view.
    target.loading = Utils.findRequiredView(source, R.id.iesb, "field 'loading'");
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iajy, "field 'mIvCover'", ImageView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.ijcu, "field 'mIvRight'", ImageView.class);
    target.mIvSave = Utils.findRequiredViewAsType(source, R.id.iogw, "field 'mIvSave'", ImageView.class);
    target.tv_share_title = Utils.findRequiredViewAsType(source, R.id.inlr, "field 'tv_share_title'", TextView.class);
    target.mVAddToplaylist = Utils.findRequiredView(source, R.id.ilup, "field 'mVAddToplaylist'");
    target.ly_all_search_view = Utils.findRequiredView(source, R.id.ikfs, "field 'ly_all_search_view'");
    target.ly_all_edit_child_view = Utils.findRequiredView(source, R.id.iinw, "field 'ly_all_edit_child_view'");
    target.ly_all_edit_view = Utils.findRequiredView(source, R.id.iayn, "field 'ly_all_edit_view'");
    view = Utils.findRequiredView(source, R.id.icih, "field 'favParent' and method 'OnClickListener'");
    target.favParent = view;
    view7f0a00e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    target.mIvDrop = Utils.findRequiredViewAsType(source, R.id.iazh, "field 'mIvDrop'", ImageView.class);
    target.mTvSave = Utils.findRequiredViewAsType(source, R.id.iexb, "field 'mTvSave'", TextView.class);
    target.search_right_download = Utils.findRequiredViewAsType(source, R.id.icvi, "field 'search_right_download'", RelativeLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.ifju, "field 'mToolbar'", Toolbar.class);
    target.mCbExit = Utils.findRequiredViewAsType(source, R.id.infy, "field 'mCbExit'", CheckBox.class);
    target.tv_select_num = Utils.findRequiredViewAsType(source, R.id.illj, "field 'tv_select_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ighr, "field 'edit_search' and method 'OnClickListener'");
    target.edit_search = view;
    view7f0a0165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    target.tv_search_context = Utils.findRequiredViewAsType(source, R.id.inlz, "field 'tv_search_context'", TextView.class);
    target.tv_search_num = Utils.findRequiredViewAsType(source, R.id.iraz, "field 'tv_search_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.igsa, "field 'tv_edit_cancel' and method 'OnClickListener'");
    // Same find-then-cast pattern as mPlayAll, here for a TextView.
    target.tv_edit_cancel = Utils.castView(view, R.id.igsa, "field 'tv_edit_cancel'", TextView.class);
    view7f0a017f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    target.tv_select_title = Utils.findRequiredViewAsType(source, R.id.ieeq, "field 'tv_select_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.igsg, "field 'ly_share' and method 'OnClickListener'");
    target.ly_share = view;
    view7f0a0180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    target.tv_play_all = Utils.findRequiredViewAsType(source, R.id.icvz, "field 'tv_play_all'", TextView.class);
    target.tv_add_to_download = Utils.findRequiredViewAsType(source, R.id.ikho, "field 'tv_add_to_download'", TextView.class);
    target.tv_download = Utils.findRequiredViewAsType(source, R.id.ikui, "field 'tv_download'", TextView.class);
    target.iv_add_to_download = Utils.findRequiredViewAsType(source, R.id.ijbf, "field 'iv_add_to_download'", AppCompatImageView.class);
    target.tv_select = Utils.findRequiredViewAsType(source, R.id.iglr, "field 'tv_select'", TextView.class);
    target.ly_go_link = Utils.findRequiredView(source, R.id.ifcx, "field 'ly_go_link'");
    view = Utils.findRequiredView(source, R.id.ijpq, "field 'tv_gosearch' and method 'OnClickListener'");
    target.tv_gosearch = Utils.castView(view, R.id.ijpq, "field 'tv_gosearch'", TextView.class);
    view7f0a01fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    target.iv_save_list = Utils.findRequiredViewAsType(source, R.id.ijei, "field 'iv_save_list'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.ifoj, "field 'ly_download_all' and method 'OnClickListener'");
    target.ly_download_all = view;
    view7f0a0142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    target.tv_save_list = Utils.findRequiredViewAsType(source, R.id.ifoi, "field 'tv_save_list'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ijfv, "field 'tv_cancel' and method 'OnClickListener'");
    target.tv_cancel = Utils.castView(view, R.id.ijfv, "field 'tv_cancel'", TextView.class);
    view7f0a01eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icrv, "field 'ly_add_save_list' and method 'OnClickListener'");
    target.ly_add_save_list = view;
    view7f0a00f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.inyv, "field 'error' and method 'OnClickListener'");
    target.error = view;
    view7f0a0297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.igob, "field 'btn_retry'", Button.class);
    target.ly_botton_download_view = Utils.findRequiredView(source, R.id.ijfq, "field 'ly_botton_download_view'");
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ifhw, "field 'adContainer'", LinearLayout.class);
    // The id is given as a raw number and no field is bound. The view is held only in view7f09045e
    // so that its listener can be removed later.
    view = Utils.findRequiredView(source, 2131297374, "method 'onViewClicked'");
    view7f09045e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked takes no view, unlike OnClickListener, so this handler cannot tell which
        // view fired it; only this view is bound to it.
        target.onViewClicked();
      }
    });
    // A method-only binding: the activity never receives this view as a field, and its clicks go
    // to the shared OnClickListener.
    view = Utils.findRequiredView(source, R.id.ifva, "method 'OnClickListener'");
    view7f0a014e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistDetailActivity target = this.target;
    // A second unbind() fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding drops its reference to the activity even though
    // the lines below use the local copy.
    this.target = null;

    // After this the activity's view fields read null, so any code that touches them after
    // unbinding gets a NullPointerException rather than a detached view.
    target.mRlCtn = null;
    target.mAppbarLayout = null;
    target.mTvDesc = null;
    target.mVEdit = null;
    target.ly_add_to_download = null;
    target.mListView = null;
    target.mPlayAll = null;
    target.rootAnimation = null;
    target.mCollapsingToolbar = null;
    target.mTvTitle = null;
    target.mTvSongs = null;
    target.loading = null;
    target.mIvCover = null;
    target.mIvRight = null;
    target.mIvSave = null;
    target.tv_share_title = null;
    target.mVAddToplaylist = null;
    target.ly_all_search_view = null;
    target.ly_all_edit_child_view = null;
    target.ly_all_edit_view = null;
    target.favParent = null;
    target.mIvDrop = null;
    target.mTvSave = null;
    target.search_right_download = null;
    target.mToolbar = null;
    target.mCbExit = null;
    target.tv_select_num = null;
    target.edit_search = null;
    target.tv_search_context = null;
    target.tv_search_num = null;
    target.tv_edit_cancel = null;
    target.tv_select_title = null;
    target.ly_share = null;
    target.tv_play_all = null;
    target.tv_add_to_download = null;
    target.tv_download = null;
    target.iv_add_to_download = null;
    target.tv_select = null;
    target.ly_go_link = null;
    target.tv_gosearch = null;
    target.iv_save_list = null;
    target.ly_download_all = null;
    target.tv_save_list = null;
    target.tv_cancel = null;
    target.ly_add_save_list = null;
    target.error = null;
    target.btn_retry = null;
    target.ly_botton_download_view = null;
    target.adContainer = null;

    // Each anonymous listener captures the activity, so removing it breaks the reference from the
    // view back to the activity; the view fields are then nulled too.
    view7f0a0283.setOnClickListener(null);
    view7f0a0283 = null;
    view7f0a02aa.setOnClickListener(null);
    view7f0a02aa = null;
    view7f0a0208.setOnClickListener(null);
    view7f0a0208 = null;
    view7f0a00e4.setOnClickListener(null);
    view7f0a00e4 = null;
    view7f0a0165.setOnClickListener(null);
    view7f0a0165 = null;
    view7f0a017f.setOnClickListener(null);
    view7f0a017f = null;
    view7f0a0180.setOnClickListener(null);
    view7f0a0180 = null;
    view7f0a01fa.setOnClickListener(null);
    view7f0a01fa = null;
    view7f0a0142.setOnClickListener(null);
    view7f0a0142 = null;
    view7f0a01eb.setOnClickListener(null);
    view7f0a01eb = null;
    view7f0a00f0.setOnClickListener(null);
    view7f0a00f0 = null;
    view7f0a0297.setOnClickListener(null);
    view7f0a0297 = null;
    view7f09045e.setOnClickListener(null);
    view7f09045e = null;
    view7f0a014e.setOnClickListener(null);
    view7f0a014e = null;
  }
}
