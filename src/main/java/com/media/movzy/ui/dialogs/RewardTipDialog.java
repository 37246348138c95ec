package com.media.movzy.ui.dialogs;

import android.content.Context;

import com.media.movzy.util.LocalizedStrings;

/**
 * ConfirmDialog with a cancel callback: confirm calls onConfirm, cancelling (back key or outside
 * tap) calls onCancel.
 */
public class RewardTipDialog extends ConfirmDialog {

    public interface OnDialogListener {
        void onConfirm();

        void onCancel();
    }

    public RewardTipDialog(Context context, String title, String content, final OnDialogListener listener) {
        super(context, title, content, LocalizedStrings.getInstance().getString(210));
        setListener(listener::onConfirm);
        setOnCancelListener(dialog -> listener.onCancel());
    }
}
