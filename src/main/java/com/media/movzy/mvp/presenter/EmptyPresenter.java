/*
 * Binds a PlainView to BasePresenter and adds no behavior of its own.
 */
package com.media.movzy.mvp.presenter;

import com.media.movzy.mvp.view.PlainView;

public class EmptyPresenter extends BasePresenter<PlainView> {
    
    public EmptyPresenter(PlainView view) {
        super(view);
    }
}
