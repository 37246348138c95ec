/*
 * Shows a guide image loaded from imageUrl with cancel and play buttons. Play closes the dialog
 * and calls onPlayClick; cancel only closes it.
 */
package com.media.movzy.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.media.movzy.R;
import com.media.movzy.util.ImageLoader;

/**
 * Guide picture with a play button; play closes the dialog and calls the listener.
 */
public class MusicGuideDialog extends Dialog {

    public interface OnPlayClickListener {
        void onPlayClick();
    }

    private OnPlayClickListener listener;

    public MusicGuideDialog(Activity activity, String imageUrl) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_image);
        // The image URL is passed to ImageLoader.loadImageConditional with its flag set to false.
        ImageLoader.loadImageConditional(activity, findViewById(R.id.dialog_image), imageUrl, false);
        findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
        // Dismissal comes before the callback, so the listener may start playback with no dialog
        // left on screen.
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onPlayClick();
        });
    }

    public void setOnPlayClickListener(OnPlayClickListener listener) {
        this.listener = listener;
    }
}
