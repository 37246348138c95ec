package com.media.movzy.mvc.api;

/**
 * Confirm button of a prompt dialog; code and arg are chosen by the dialog.
 */
public interface ConfirmCallback {
    void onConfirm(int code, Object arg);
}
