/*
 * Modal centred dialog whose only control is an OK button that closes it, showing a message built
 * around a link. The caller sets the text through setMessage after construction. Back and outside
 * taps do not close it.
 */
package com.media.movzy.mvc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.LocalizedStrings;

public class ResultDialog extends Dialog implements
        View.OnClickListener {
    private Context context;
    private TextView messageText;
    private TextView okButton;

    public ResultDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        // With both flags false, the OK button is the only way to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.w7topic_minimum, null, false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        initViews(view);
    }

    private void initViews(View view) {
        messageText = view.findViewById(R.id.inqp);
        okButton = view.findViewById(R.id.ilon);
        okButton.setOnClickListener(this);
    }

    /**
     * Skips null or empty input, and a missing message view, leaving the layout's text in place.
     * One localized string is compared, ignoring case, with "values-ko-rKR". On a match the text
     * is the thanks string, a space, the link and a full stop. Otherwise a space and a second
     * localized string follow the link instead of the stop. For link "a.b", a match gives
     * "<thanks> a.b.".
     */
    public void setMessage(String link) {
        if (TextUtils.isEmpty(link) || messageText == null) {
            return;
        }
        String thanksStr = LocalizedStrings.getInstance().getString(541);
        if ("values-ko-rKR".equalsIgnoreCase(LocalizedStrings.getInstance().getString(633))){
            messageText.setText(thanksStr + " " + link + ".");
        }else {
            String successStr = LocalizedStrings.getInstance().getString(519);
            messageText.setText(thanksStr + " " + link + " " + successStr);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ilon:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        // Sized after super.show() to three quarters of screen width, with height wrapping the
        // content, and centred.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DeviceUtils.getScreenWidth(context) / 4 * 3;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }
}
