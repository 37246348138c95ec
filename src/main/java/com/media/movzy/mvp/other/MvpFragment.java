/*
 * Fragment base whose presenter is created in onViewCreated, after the superclass has handled the
 * view, and detached in onDestroyView. Its lifetime therefore follows the view, so every
 * recreation of the view builds a new presenter.
 */
package com.media.movzy.mvp.other;

import android.os.Bundle;
import android.view.View;

import com.media.movzy.mvp.presenter.BasePresenter;

public abstract class MvpFragment<P extends BasePresenter> extends com.media.movzy.base.BaseFragment {
    protected P presenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Create Presenter
     */
    protected abstract P createPresenter();
}
