/*
 * Reuses the ChangeBounds animator for a view's position and size change, but sets it to 500 ms
 * with fast-out-slow-in easing.
 */
package com.media.movzy.util;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.transition.ChangeBounds;
import android.transition.TransitionValues;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

@SuppressLint("NewApi")
public class SmoothBoundsTransition extends ChangeBounds {

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues,
            TransitionValues endValues) {
        Animator createAnimator = super.createAnimator(sceneRoot, startValues, endValues);
        // The parent runs first, so a null animator from ChangeBounds is caught here too;
        // returning null means this view is not animated.
        if (startValues == null || endValues == null || createAnimator == null) {
            return null;
        }
        createAnimator.setDuration(500);
        createAnimator.setInterpolator(AnimationUtils.loadInterpolator(sceneRoot.getContext(),
                android.R.interpolator.fast_out_slow_in));
        return createAnimator;

    }

}
