/*
 * Shows the shared confirm layout as a one-button guide and clears the guide preference when it
 * goes away.
 */
package com.media.movzy.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.media.movzy.R;
import com.media.movzy.util.PrefsUtil;

/**
 * First-start guide. Once closed, SHOW_STARTS_GUIDE is cleared so ShareUtils.showStartGuide does
 * not show it again.
 */
public class StartGuideDialog extends Dialog {

    public StartGuideDialog(final Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> dismiss());
        // A dismiss listener fires however the dialog closes, by the button or by the back key, so
        // the flag is cleared either way.
        setOnDismissListener(d -> PrefsUtil.putBoolean(activity, "SHOW_STARTS_GUIDE", false));
    }
}
