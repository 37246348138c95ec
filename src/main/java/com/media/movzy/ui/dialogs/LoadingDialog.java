/*
 * Frameless progress dialog with an optional text line; it sets its layout in the constructor and
 * shows only when it was built on an Activity that is not finishing.
 */
package com.media.movzy.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.media.movzy.R;

public class LoadingDialog extends Dialog {
    TextView messageView;
    private Context context;

	public LoadingDialog(@NonNull Context context) {
		// The content is set in the constructor, so messageView is found at once and setMessage
		// works before show.
		super(context, R.style.progress_dialog_no_frame);
        this.context = context;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.y24dotage_unnerved);

        messageView = findViewById(R.id.icwk);
	}

    /**
     * A null or empty message hides the text line instead of showing it blank; a non-empty one
     * makes the line visible again.
     */
    public void setMessage(String message) {
        if(TextUtils.isEmpty(message) || messageView == null) {
            messageView.setVisibility(View.GONE);
            return;    
        }
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        if(TextUtils.isEmpty(message) || messageView == null) {
            messageView.setVisibility(View.GONE);
            return;
        }
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the text overloads, this one leaves visibility unchanged, so a line hidden by an
     * earlier empty message stays hidden.
     */
    public void setMessage(@StringRes int resId) {
        if(messageView != null) {
            messageView.setText(resId);
        }
    }
    
    @Override
    public void show() {
        // Any context that is not an Activity, such as an application context, makes show do
        // nothing.
        if(!(context instanceof Activity)) {
            return;
        }
        if(((Activity) context).isFinishing()) {
            return;
        }
        super.show();
    }
    
    @Override
    public void dismiss() {
        super.dismiss();
    }
}
