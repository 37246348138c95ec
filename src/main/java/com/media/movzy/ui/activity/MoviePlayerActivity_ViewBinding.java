package com.media.movzy.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

/**
 * ButterKnife finds a binding by the target's class name plus "_ViewBinding"; MoviePlayerActivity's
 * binding is filed as VideoPlayerActivity_ViewBinding, so this name hands over to it.
 */
public class MoviePlayerActivity_ViewBinding extends VideoPlayerActivity_ViewBinding {
  @UiThread
  public MoviePlayerActivity_ViewBinding(MoviePlayerActivity target, View source) {
    super(target, source);
  }
}
