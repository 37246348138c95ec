/*
 * Plain dialog with a transparent window background that shows a single text message and ignores
 * outside touches. setMessage makes the text view visible, sets the text and returns the dialog,
 * so it can be chained with show().
 */
package com.media.movzy.ui.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.media.movzy.R;

public class MessageDialog extends Dialog {
    private TextView messageView;

    public MessageDialog(Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.x15parent_boundary);
        messageView = findViewById(R.id.ifir);
        setCanceledOnTouchOutside(false);
    }

    public MessageDialog setMessage(String msg) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(msg);
        return this;
    }

}
