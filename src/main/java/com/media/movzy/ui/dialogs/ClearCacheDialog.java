/*
 * Two-button confirm dialog whose title, message and confirm text can each be replaced. A null
 * argument keeps the layout's own text. Either button closes the dialog first and then calls
 * onConfirm or onCancel on the listener, if one is set.
 */
package com.media.movzy.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.media.movzy.R;

/**
 * Two-button prompt (optional title, message and confirm text); each button closes it and calls
 * the matching listener method.
 */
public class ClearCacheDialog extends Dialog {

    public interface ActionListener {
        void onConfirm();

        void onCancel();
    }

    private ActionListener listener;

    public ClearCacheDialog(Context context) {
        // Passing nulls leaves all three texts as defined in dialog_confirm.
        this(context, null, null, null);
    }

    public ClearCacheDialog(Context context, String title, String message, String confirmText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        TextView confirm = findViewById(R.id.dialog_confirm);
        // Each text is set only when its argument is non-null, so callers can override one field
        // alone.
        if (title != null) ((TextView) findViewById(R.id.dialog_title)).setText(title);
        if (message != null) ((TextView) findViewById(R.id.dialog_message)).setText(message);
        if (confirmText != null) confirm.setText(confirmText);
        findViewById(R.id.dialog_cancel).setOnClickListener(v -> {
            // Dismissing before calling the listener means the listener may open another dialog
            // without this one still showing.
            dismiss();
            if (listener != null) listener.onCancel();
        });
        confirm.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onConfirm();
        });
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }
}
