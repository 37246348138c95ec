/*
 * Builds a title-less dialog from the shared confirm layout with its input field made visible and,
 * when text is given, prefilled. The four-argument constructor sets a title and wires both buttons
 * to close the dialog and then pass the field's current text to the listener. The other
 * constructors leave the buttons to the caller, who wires them with setPositiveListener and
 * setNegativeListener.
 */
package com.media.movzy.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.media.movzy.R;

/**
 * Text input dialog. Callers either set click listeners on the two buttons and read
 * getInputView themselves, or pass an OnInputListener that gets the text when either button
 * closes the dialog.
 */
public class InputDialog extends Dialog {

    public interface OnInputListener {
        void onConfirm(String text);

        void onCancel(String text);
    }

    private final EditText input;

    public InputDialog(Context context) {
        this(context, null);
    }

    public InputDialog(Context context, String text) {
        super(context);
        // Window features must be requested before setContentView adds content, because Android
        // rejects the request once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        input = findViewById(R.id.dialog_input);
        input.setVisibility(View.VISIBLE);
        if (text != null) {
            input.setText(text);
            // Places the cursor after the prefilled text, e.g. "abc" puts it at index 3, so typing
            // appends.
            input.setSelection(text.length());
        }
    }

    public InputDialog(Context context, String title, String text, final OnInputListener listener) {
        this(context, text);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        // The listener is required here, since both lambdas call it directly.
        setPositiveListener(v -> {
            // The dialog is dismissed before the listener runs; the EditText still holds the text,
            // so reading it afterwards is unaffected.
            dismiss();
            listener.onConfirm(input.getText().toString());
        });
        setNegativeListener(v -> {
            dismiss();
            listener.onCancel(input.getText().toString());
        });
    }

    public View getInputView() {
        return input;
    }

    public void setPositiveListener(View.OnClickListener listener) {
        findViewById(R.id.dialog_confirm).setOnClickListener(listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        findViewById(R.id.dialog_cancel).setOnClickListener(listener);
    }
}
