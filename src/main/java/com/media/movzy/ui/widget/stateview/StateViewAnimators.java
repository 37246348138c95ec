/*
 * Interface for supplying animators that show or hide a given view.
 */
package com.media.movzy.ui.widget.stateview;

import android.animation.Animator;
import android.view.View;

public interface StateViewAnimators {

    public Animator createShowAnimator(View view);

    public Animator createHideAnimator(View view);
}
