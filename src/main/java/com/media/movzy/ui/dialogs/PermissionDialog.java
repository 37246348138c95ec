package com.media.movzy.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.media.movzy.R;

/**
 * Explains why a permission is needed before the system prompt; either button closes it and
 * calls the listener. Not cancelable, so one of the buttons is always used.
 */
public class PermissionDialog extends Dialog {

    public interface PermissionDialogListener {
        void onConfirm();

        void onCancel();
    }

    public PermissionDialog(Activity activity, String message, final PermissionDialogListener listener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        setCancelable(false);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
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
