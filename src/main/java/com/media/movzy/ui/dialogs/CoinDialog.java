/*
 * Coin reward prompt on the confirm layout: cancel only closes it; confirm closes it and calls the
 * listener's onComplete.
 */
package com.media.movzy.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.media.movzy.R;

/**
 * Coin reward prompt; confirm closes it and tells the listener the step is complete.
 */
public class CoinDialog extends Dialog {

    public interface Listener {
        void onComplete();
    }

    private Listener listener;

    public CoinDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        // Cancel never reaches the listener, so the host cannot tell a cancel from the user
        // closing the dialog another way.
        findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onComplete();
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
