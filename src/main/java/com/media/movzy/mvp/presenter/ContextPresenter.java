/*
 * Pairs a NoopView, handed to BasePresenter, with a Context kept in a field for this presenter's
 * lifetime.
 */
package com.media.movzy.mvp.presenter;

import android.content.Context;

import com.media.movzy.mvp.view.NoopView;

public class ContextPresenter extends BasePresenter<NoopView> {
    private Context context;

    public ContextPresenter(Context context ,NoopView view) {
        super(view);
        this.context = context;
    }
}
