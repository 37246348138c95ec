/*
 * Connects DownloadListFragment's fields to views in the inflated layout in the ButterKnife style.
 * The constructor looks up each required view by id in source, stores it on the target, and gives
 * three of the views debounced click listeners. The ipfo and irrf views both forward to
 * onClickEditAll, which tells them apart by view id, while iqrv forwards to onClickDeleteChoose.
 * unbind undoes all of this by clearing the target's fields and the listeners. A second unbind
 * call throws.
 */
package com.media.movzy.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.movzy.R;
import com.media.movzy.ui.irecyclerview.IRecyclerView;

public class DownloadListFragment_ViewBinding implements Unbinder {
  private DownloadListFragment target;

  /**
   * These three references are kept only so that unbind can detach the click listeners.
   */
  private View  editAllView;
  private View  deleteChooseView;
  private View  shuffleAllView;

  @UiThread
  public DownloadListFragment_ViewBinding(final DownloadListFragment target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType throw when the id is absent from source, and the
    // quoted text names the field in that error.
    target.listView = Utils.findRequiredViewAsType(source, R.id.iifj, "field 'listView'", IRecyclerView.class);
    View view;
    view =  Utils.findRequiredView(source, R.id.ipfo, "field 'btnEditAll' and method 'onClickEditAll'");
    target.btnEditAll = Utils.castView(view, R.id.ipfo, "field 'btnEditAll'", TextView.class);
    editAllView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditAll(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iqrv, "field 'btnDeleteChoose' and method 'onClickDeleteChoose'");
    target.btnDeleteChoose = Utils.castView(view, R.id.iqrv, "field 'btnDeleteChoose'", TextView.class);
    deleteChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeleteChoose();
      }
    });
    target.tv_sh_all =   Utils.findRequiredViewAsType(source, R.id.ipen, "field 'tv_sh_all'", TextView.class);
    View viewx;
    viewx = Utils.findRequiredView(source, R.id.irrf, "field 'shuffleAll' and method 'onClickEditAll'");
    target.shuffleAll =   viewx;
    shuffleAllView = viewx;
    viewx.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditAll(p0);
      }
    });

  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadListFragment target = this.target;
    // target doubles as the bound flag: it is nulled below, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;


    target.listView = null;
    target.btnEditAll = null;
    target.btnDeleteChoose    = null;
    target.tv_sh_all  =  null;
    target.shuffleAll =null;
    // The listeners are removed as well as the fields nulled, because the views may outlive the
    // fragment and their listeners would otherwise still call it.
    editAllView.setOnClickListener(null);
    editAllView = null;
    deleteChooseView.setOnClickListener(null);
    deleteChooseView = null;
    shuffleAllView.setOnClickListener(null);
    shuffleAllView = null;
  }
}
