package com.media.movzy.mvp.view;

/**
 * Marker interface for views
 */
public interface ViewTag {
}
