/*
 * Confirm dialog that shows the given title as its message; confirm closes it and calls onConfirm,
 * while cancel only closes it.
 */
package com.media.movzy.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.data.bean.RadioStation;

/**
 * Asks to confirm deleting one entry (its title is shown); confirm closes and calls onConfirm.
 */
public class DeleteDialog extends Dialog {

    public interface DeleteCallback {
        void onConfirm();

        void onSelected(RadioStation station);
    }

    private DeleteCallback callback;

    /**
     * Only title affects the dialog; it is written into the message view.
     */
    public DeleteDialog(Activity activity, String id, String title, int type, int position) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.dialog_message)).setText(title);
        // Cancelling does not call the callback.
        findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
            dismiss();
            // onSelected is never called from this dialog; only onConfirm is.
            if (callback != null) callback.onConfirm();
        });
    }

    public void setCallback(DeleteCallback callback) {
        this.callback = callback;
    }
}
