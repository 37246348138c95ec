/*
 * Builds a nickname editor on the shared confirm layout and reveals its input field; setNickname
 * pre-fills the field and setListener chooses who hears the result. Both buttons dismiss first and
 * then call the listener, which may be unset, in which case the dialog only closes.
 */
package com.media.movzy.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.media.movzy.R;

/**
 * Edits the nickname: confirm passes the trimmed input, cancel just closes.
 */
public class NicknameDialog extends Dialog {

    public interface Listener {
        void onConfirm(String text);

        void onCancel();
    }

    private final EditText input;
    private Listener listener;

    public NicknameDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        input = findViewById(R.id.dialog_input);
        input.setVisibility(View.VISIBLE);
        findViewById(R.id.dialog_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onCancel();
        });
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
            dismiss();
            // The text is trimmed, so " abc " arrives as "abc", and input of only spaces arrives
            // as an empty string.
            if (listener != null) listener.onConfirm(input.getText().toString().trim());
        });
    }

    public void setNickname(String nickname) {
        input.setText(nickname);
        // Puts the cursor after the last character of the pre-filled text.
        input.setSelection(input.getText().length());
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
