/*
 * Activity base that links a presenter to the BaseView loading callbacks. createPresenter runs
 * before super.onCreate, so the presenter already exists during that call. It is detached after
 * super.onDestroy, and showLoading and hideLoading map onto the inherited progress-dialog helpers.
 */
package com.media.movzy.mvp.other;

import android.os.Bundle;

import com.media.movzy.base.BaseActivity;
import com.media.movzy.mvp.presenter.BasePresenter;
import com.media.movzy.mvp.view.BaseView;

public abstract class MvpActivity<P extends BasePresenter> extends BaseActivity implements BaseView {
    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    protected abstract P createPresenter();

    @Override
    public void showLoading() {
        showProgressDialog("");
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }
}
