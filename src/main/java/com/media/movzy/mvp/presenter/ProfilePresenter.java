/*
 * Connects a ViewTag view to the base presenter with no added behaviour.
 */
package com.media.movzy.mvp.presenter;

import com.media.movzy.mvp.view.ViewTag;

public class ProfilePresenter extends BasePresenter<ViewTag> {
    public ProfilePresenter(ViewTag view) {
        super(view);
    }
}
