/*
 * Adds no methods, so it carries only the BaseView loading callbacks.
 */
package com.media.movzy.mvp.view;

public interface BlankView extends BaseView {

}
