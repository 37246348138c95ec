/*
 * Shows the shared confirm layout offering a reward; each button dismisses the dialog and then
 * reports the choice to the listener given at construction, which may be null.
 */
package com.media.movzy.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.media.movzy.R;

/**
 * Offers a rewarded video: confirm and cancel close it and call the listener.
 */
public class RewardDialog extends Dialog {

    public interface RewardDialogListener {
        void onConfirm();

        void onCancel();
    }

    public RewardDialog(Activity activity, final RewardDialogListener listener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        // The back key does not reach this code: no cancel listener is set, so onCancel runs only
        // from this button.
        findViewById(R.id.dialog_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onCancel();
        });
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onConfirm();
        });
    }
}
