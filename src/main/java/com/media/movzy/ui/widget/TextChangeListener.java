package com.media.movzy.ui.widget;

import android.text.TextWatcher;

/**
 * Text watcher handed to ClearEditText.setListener.
 */
public interface TextChangeListener extends TextWatcher {
}
