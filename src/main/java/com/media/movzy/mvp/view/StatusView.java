/*
 * Callbacks for message and error text, an integer status count, and clearing the status.
 */
package com.media.movzy.mvp.view;

public interface StatusView extends BaseView {
    void showMessage(final String message);

    void showError(final String error);

    void showStatus(final int count);

    void clearStatus();

}
