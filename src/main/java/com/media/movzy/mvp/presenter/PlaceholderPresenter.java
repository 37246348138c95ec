/*
 * Binds a BlankView to BasePresenter without adding any behavior.
 */
package com.media.movzy.mvp.presenter;

import com.media.movzy.mvp.view.BlankView;

public class PlaceholderPresenter extends BasePresenter<BlankView> {
    
    public PlaceholderPresenter(BlankView view) {
        super(view);
    }
}
