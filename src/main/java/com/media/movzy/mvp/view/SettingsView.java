/*
 * Callbacks for an error text, a single switch state, and two boolean option flags.
 */
package com.media.movzy.mvp.view;

public interface SettingsView extends BaseView {
    void showError(String localizedMessage);

    void setSwitchState(boolean isChecked);

    void setOptions(boolean isEnabled,boolean enabled);
}
