package com.media.movzy.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

/**
 * Binding of BaseBatchFragment, which declares no bound views; MydlFragment_ViewBinding builds on it.
 */
public class BaseBatchFragment_ViewBinding implements Unbinder {

    @UiThread
    public BaseBatchFragment_ViewBinding(BaseBatchFragment target, View source) {
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
