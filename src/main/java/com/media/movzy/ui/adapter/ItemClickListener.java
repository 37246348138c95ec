/*
 * Generic callback reporting a tapped position, its data and view.
 */
package com.media.movzy.ui.adapter;

import android.view.View;

public interface ItemClickListener<T> {
    public void onItemClick(int position, T data, View view);
}
