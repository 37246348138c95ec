/*
 * Shows a login prompt in a centered window that the back key and outside taps cannot close, so
 * only its two buttons dismiss it. The constructor inflates the layout, binds the views and fills
 * them with localized text. Callers may then set an email and a message or banner before calling
 * show. The login button closes the dialog and opens LoginActivity2, passing along the source and
 * any email. The cancel button only closes it. Each show and each button click is reported to
 * StatsReporter.
 */
package com.media.movzy.mvc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.mvc.activity.LoginActivity2;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.DeviceUtils;

/**
 * 注册/登录提示弹窗
 */
public class SignUpPromptDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView loginButton;
    private TextView cancelButton;
    private TextView messageText;
    private ImageView bannerImage;
    private TextView hintText;

    /**
     * Given at construction and put unchanged into the login Intent as the "source" extra.
     */
    private String source;
    /**
     * Stays null until setEmail receives a non-empty value, and empty values never overwrite an
     * earlier one.
     */
    private String email;

    public SignUpPromptDialog(Context context, String source) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        this.source = source;
        setupView();
    }

    private void setupView() {
        // With both flags false, the back key and taps outside the window do nothing, so onClick's
        // two branches are the only ways to dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Inflated with no parent, so the root's own layout size is not applied; show() sets the
        // window width and height instead.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.o15foresee_attributes, null, false);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(dialogView);

        bindViews(dialogView);
    }

    private void bindViews(View view) {
        loginButton = view.findViewById(R.id.ilon);
        cancelButton = view.findViewById(R.id.igjg);
        bannerImage = view.findViewById(R.id.ihwu);
        // The next two labels get their text here and are not kept in fields, so they cannot be
        // changed later.
        messageText = view.findViewById(R.id.ijen);
        ((TextView) view.findViewById(R.id.ikkz)).setText(
                LocalizedStrings.getInstance().getString(528));
        ((TextView) view.findViewById(R.id.ikij)).setText(
                LocalizedStrings.getInstance().getString(387));
        hintText = view.findViewById(R.id.ioqz);

        loginButton.setText(LocalizedStrings.getInstance().getString(418));
        cancelButton.setText(LocalizedStrings.getInstance().getString(637));
        hintText.setText(LocalizedStrings.getInstance().getString(311));

        loginButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        updateHintVisibility();
    }

    private void updateHintVisibility() {
        // The hint is visible only when this localized entry is empty; a null entry or any text
        // hides it, because equalsIgnoreCase returns false for both.
        String hintFlag = LocalizedStrings.getInstance().getString(633);
        if ("".equalsIgnoreCase(hintFlag)) {
            hintText.setVisibility(View.VISIBLE);
        } else {
            hintText.setVisibility(View.GONE);
        }
    }

    public void setEmail(String email) {
        if (TextUtils.isEmpty(email)) return;
        this.email = email;
    }

    /**
     * Either argument may be empty, which leaves that view as the layout defines it; the null
     * checks guard against ids missing from the layout.
     */
    public void setContent(String message, String bannerUrl) {
        if (!TextUtils.isEmpty(message) && messageText != null) {
            messageText.setText(message);
        }
        if (!TextUtils.isEmpty(bannerUrl) && bannerImage != null) {
            ImageLoader.loadCircleImage(App.getAppContext(), bannerImage, bannerUrl, R.drawable.f24billows_recommend);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ilon:
                // The dialog is dismissed before the activity starts, so it does not stay on
                // screen when the user comes back.
                dismiss();
                Intent intent = new Intent(context, LoginActivity2.class);
                intent.putExtra("source", source);
                // The extra is added only after setEmail has stored a value, so LoginActivity2
                // receives no "EMAIL_ACCOUNT" key otherwise.
                if (!TextUtils.isEmpty(email)) {
                    intent.putExtra("EMAIL_ACCOUNT", email);
                }
                context.startActivity(intent);

                StatsReporter.reportClick(1, 1);
                break;
            case R.id.igjg:
                dismiss();
                StatsReporter.reportClick(1, 2);
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Integer division runs before the multiply, so a 1080 px screen gives 216 * 4 = 864, and
        // 1083 px also gives 864.
        params.width = DeviceUtils.getScreenWidth(context) / 5 * 4;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applied after super.show(), because the window attributes are set on the window the
        // dialog has just shown.
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);

        StatsReporter.reportShow(1);
    }
}
