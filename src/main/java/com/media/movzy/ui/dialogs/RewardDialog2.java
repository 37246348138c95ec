package com.media.movzy.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.media.movzy.R;

/**
 * Notice shown when there are not enough coins; one button closes it.
 */
public class RewardDialog2 extends Dialog {

    public RewardDialog2(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> dismiss());
    }
}
