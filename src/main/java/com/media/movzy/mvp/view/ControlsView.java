/*
 * One callback that enables or disables the controls, chooses whether to animate, and sets their
 * visibility.
 */
package com.media.movzy.mvp.view;

public interface ControlsView extends BaseView {
    void setControlsEnabled(final boolean enabled, final boolean animated, final boolean visible);
}
