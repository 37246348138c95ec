/*
 * Provides an email and password sign-in form. onCreate takes the source and an optional prefilled
 * email from the intent and builds the views, clear buttons and register link; onNewIntent refills
 * the email when the activity is reused. login checks both fields, showing an error icon and text
 * per field, and only when both pass does doLogin send the request. A successful response leads to
 * fetchUserInfo, which loads the profile for the returned uid, saves it and calls
 * AppManager.refreshAppState. handleLoginFailed turns failure codes into a field error, a
 * registration dialog or a network toast.
 */
package com.media.movzy.mvc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.bean.FavoritePlaylistResponse;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.core.AppManager;
import com.media.movzy.mvc.common.EmailValidator;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.mvc.dialog.EmailDialog;
import com.media.movzy.mvc.dialog.LinkInputDialog;
import com.media.movzy.mvc.model.UserResponse;
import com.media.movzy.mvc.user.UserDataManager;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.ui.dialogs.LoadingDialog;
import com.media.movzy.util.DownloadLogger;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.ViewUtils;

public class LoginActivity2 extends BaseInitialActivity implements View.OnClickListener {
    /**
     * Intent extra key for an email to prefill; read in both onCreate and onNewIntent.
     */
    public static final String EMAIL_ACCOUNT_KEY = "EMAIL_ACCOUNT";
    private CheckBox showPasswordCheckBox;
    private TextView passwordErrorText;
    /**
     * Holds the email from the intent or the last trimmed field value. It is used by fillEmail,
     * the forgot-password dialog and the EmailDialog shown for code 502.
     */
    private String email;
    private ImageView backImage;
    private TextView registerText;
    private EditText emailEdit;
    private ImageView emailStateImage;
    private EditText passwordEdit;
    private TextView emailErrorText;
    private ImageView passwordStateImage;
    private ImageView clearEmailImage;
    private ImageView clearPasswordImage;
    private TextView forgotPasswordText;
    private TextView loginText;
    /**
     * Taken from the launching intent and forwarded unchanged to LoginActivity by the register
     * link.
     */
    private String source;

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Registered like LoginActivity, so refreshAppState closes this form after a login.
        AppManager.addActivity(this);
        setContentView(R.layout.k23loading_banish);
        this.source = getIntent().getStringExtra("source");
        this.email = getIntent().getStringExtra(EMAIL_ACCOUNT_KEY);
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance gets the new extra. If it is missing or empty, fillEmail leaves
        // whatever the field already holds.
        this.email = intent.getStringExtra(EMAIL_ACCOUNT_KEY);
        fillEmail();
    }

    private void initViews() {
        this.backImage = findViewById(R.id.ifva);
        this.emailEdit = findViewById(R.id.iqas);
        this.emailStateImage = findViewById(R.id.ifix);
        this.emailErrorText = findViewById(R.id.inrw);
        this.showPasswordCheckBox = findViewById(R.id.ipjn);
        this.passwordEdit = findViewById(R.id.ilra);
        this.clearPasswordImage = findViewById(R.id.ihvi);
        this.clearEmailImage = findViewById(R.id.ijkb);
        this.passwordStateImage = findViewById(R.id.ilqh);
        this.passwordErrorText = findViewById(R.id.ifsx);
        this.forgotPasswordText = findViewById(R.id.iivx);
        this.loginText = findViewById(R.id.ihqa);
        this.registerText = findViewById(R.id.iffe);
        this.backImage.setOnClickListener(this);
        this.showPasswordCheckBox.setOnClickListener(this);
        this.forgotPasswordText.setOnClickListener(this);
        this.loginText.setOnClickListener(this);
        this.clearPasswordImage.setOnClickListener(this);
        this.clearEmailImage.setOnClickListener(this);
        this.loginText.setText(LocalizedStrings.getInstance().getString(421));
        this.forgotPasswordText.setText(LocalizedStrings.getInstance().getString(438));
        ((TextView) findViewById(R.id.iqkb)).setText(LocalizedStrings.getInstance().getString(676));
        ((TextView) findViewById(R.id.icnz)).setText(LocalizedStrings.getInstance().getString(596));
        ((TextView) findViewById(R.id.iibl)).setText(LocalizedStrings.getInstance().getString(433));
        initTextWatchers();
        fillEmail();
        initRegisterText();
    }

    // Shows each clear button only while its field has text.
    private void initTextWatchers() {
        this.passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    LoginActivity2.this.clearPasswordImage.setVisibility(View.GONE);
                } else {
                    LoginActivity2.this.clearPasswordImage.setVisibility(View.VISIBLE);
                }
            }
        });
        this.emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    LoginActivity2.this.clearEmailImage.setVisibility(View.GONE);
                } else {
                    LoginActivity2.this.clearEmailImage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Does nothing for a null or empty email; otherwise it places the cursor after the last
     * character.
     */
    private void fillEmail() {
        if (!TextUtils.isEmpty(this.email)) {
            this.emailEdit.setText(this.email);
            this.emailEdit.setSelection(this.email.length());
        }
    }

    /**
     * The clickable part is appended after the plain label and its trailing space.
     * LinkMovementMethod is needed for taps on the span to reach onClick.
     */
    private void initRegisterText() {
        String label = LocalizedStrings.getInstance().getString(325);
        String linkText = LocalizedStrings.getInstance().getString(324);
        this.registerText.setText(label + " ");
        SpannableString spannableString = new SpannableString(linkText);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                DownloadLogger.logEvent(4, "", "");
                Intent intent = new Intent(LoginActivity2.this.activityContext, LoginActivity.class);
                intent.putExtra("source", LoginActivity2.this.source);
                LoginActivity2.this.activityContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                // Colours only the link part; the plain label keeps the TextView's own colour.
                textPaint.setColor(App.getAppContext().getResources().getColor(R.color.cbi));
            }
        }, 0, linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.registerText.append(spannableString);
        this.registerText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();
        DownloadLogger.flush();
    }

    @Override
    public void onClick(View view) {
        // Back finishes, the login text validates and submits, each clear image empties its field,
        // and the checkbox toggles password visibility.
        switch (view.getId()) {
            case R.id.ifva:
                finish();
                return;
            case R.id.ihqa:
                login();
                return;
            case R.id.ihvi:
                this.passwordEdit.setText("");
                return;
            case R.id.iivx:
                DownloadLogger.logEvent(3, "", "");
                // The forgot-password dialog is prefilled with the trimmed field text, which also
                // replaces the stored email.
                this.email = this.emailEdit.getText().toString().trim();
                LinkInputDialog linkInputDialog = new LinkInputDialog(this.activityContext);
                linkInputDialog.setLinkText(this.email);
                linkInputDialog.show();
                return;
            case R.id.ijkb:
                this.emailEdit.setText("");
                return;
            case R.id.ipjn:
                // Checked shows the password as plain text and unchecked masks it; the cursor is
                // then put back at the end.
                this.passwordEdit.setTransformationMethod(this.showPasswordCheckBox.isChecked() ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                this.passwordEdit.setSelection(this.passwordEdit.length());
                return;
            default:
                return;
        }
    }

    // Validates the email and password fields and sends the login request when both are valid.
    private void login() {
        boolean valid;
        // Clears errors from an earlier attempt first, so only problems found in this pass are
        // shown.
        resetInputState();
        this.email = this.emailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(this.email)) {
            this.emailStateImage.setImageResource(R.drawable.i14delay_week);
            this.emailErrorText.setText(LocalizedStrings.getInstance().getString(521));
            DownloadLogger.logEvent(2, "2", "Enter an email address.");
            valid = false;
        } else if (!EmailValidator.isValid(this.email)) {
            this.emailStateImage.setImageResource(R.drawable.i14delay_week);
            this.emailErrorText.setText(LocalizedStrings.getInstance().getString(536));
            DownloadLogger.logEvent(2, "2", "Invalid email.");
            valid = false;
        } else {
            valid = true;
        }
        // The password is checked even when the email failed, so both errors can show at once; for
        // example, an empty email with password "abc" marks only the email and sends nothing. A
        // password of only spaces counts as empty, and the trimmed value is what gets sent.
        String password = this.passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            this.passwordStateImage.setImageResource(R.drawable.i14delay_week);
            this.passwordErrorText.setText(LocalizedStrings.getInstance().getString(524));
            DownloadLogger.logEvent(2, "2", "Enter a password.");
            valid = false;
        }
        if (valid) {
            doLogin(this.email, password);
        }
    }

    /**
     * Code 502 marks the email field and offers EmailDialog for the typed email. Code 503 marks
     * the password field with an incorrect-credentials message. Code -2 shows a network toast. Any
     * other code, such as 500, is only logged with the server message, and the fields keep the
     * non-error state set by login.
     */
    private void handleLoginFailed(int code, String message) {
        if (code != 502) {
            if (code != 503) {
                if (code == -2) {
                    DownloadLogger.logEvent(2, "2", "Network error");
                    ToastUtils.show(LocalizedStrings.getInstance().getString(334));
                    return;
                }
                DownloadLogger.logEvent(2, "2", message);
            } else if (code == 503) {
                DownloadLogger.logEvent(2, "2", "email or password incorrect.");
                this.emailStateImage.setVisibility(View.GONE);
                this.passwordStateImage.setVisibility(View.VISIBLE);
                this.passwordStateImage.setImageResource(R.drawable.i14delay_week);
                this.passwordErrorText.setText(LocalizedStrings.getInstance().getString(684));
            }
        } else if (code == 502) {
            DownloadLogger.logEvent(2, "2", "Email has not been registered!");
            this.passwordStateImage.setVisibility(View.GONE);
            this.emailStateImage.setVisibility(View.VISIBLE);
            this.emailStateImage.setImageResource(R.drawable.i14delay_week);
            this.emailErrorText.setText("");
            EmailDialog emailDialog = new EmailDialog(this.activityContext);
            emailDialog.setEmail(this.email);
            emailDialog.show();
        }
    }

    /**
     * Called before the fields are checked and after a successful login request, so that both
     * fields show the non-error icon with empty error text until a check fails.
     */
    private void resetInputState() {
        this.emailStateImage.setVisibility(View.VISIBLE);
        this.emailStateImage.setImageResource(R.drawable.h19slider_overlay);
        this.emailErrorText.setText("");
        this.passwordStateImage.setVisibility(View.VISIBLE);
        this.passwordStateImage.setImageResource(R.drawable.h19slider_overlay);
        this.passwordErrorText.setText("");
    }

    /**
     * Each request gets its own dialog, closed in both callbacks before any other handling.
     */
    private void doLogin(String email, String password) {
        final LoadingDialog waitDialog = new LoadingDialog(this.activityContext);
        waitDialog.setMessage(ViewUtils.getString(R.string.text_loading));
        waitDialog.show();
        MovzyApi.loginSignUp(2, email, password, 0, "", "", "", new ApiCallback3() {
            @Override
            public void onSuccess(int code, String response) {
                DownloadLogger.logEvent(2, "1", "success");
                LoginActivity2.this.dismissDialog(waitDialog);
                LoginActivity2.this.resetInputState();
                // A response whose data is null only shows a toast, and no user data changes.
                FavoritePlaylistResponse favoritePlaylistResponse = JsonUtils.fromJson(response, FavoritePlaylistResponse.class);
                if (favoritePlaylistResponse.data != null) {
                    // The logout runs before the new user's details are fetched and saved.
                    UserDataManager.logout(false);
                    LoginActivity2.this.fetchUserInfo(favoritePlaylistResponse);
                    return;
                }
                ToastUtils.show("data is null");
            }

            @Override
            public void onFailed(int code, String message) {
                LoginActivity2.this.dismissDialog(waitDialog);
                LoginActivity2.this.handleLoginFailed(code, message);
            }
        });
    }

    /**
     * The uid and favourite playlist id are captured from the login response before the async
     * call, then saved together with the profile once it arrives.
     */
    private void fetchUserInfo(FavoritePlaylistResponse favoritePlaylistResponse) {
        final LoadingDialog waitDialog = new LoadingDialog(this.activityContext);
        waitDialog.setMessage(ViewUtils.getString(R.string.text_loading));
        waitDialog.show();
        final String uid = favoritePlaylistResponse.data.uid;
        final String favPlaylistId = favoritePlaylistResponse.data.fav_plid;
        MovzyApi.getUserInfo(uid, new ApiCallback3() {
            @Override
            public void onSuccess(int code, String response) {
                LoginActivity2.this.dismissDialog(waitDialog);
                UserResponse userResponse = JsonUtils.fromJson(response, UserResponse.class);
                if (userResponse.data != null) {
                    UserDataManager.saveUserInfo(uid, favPlaylistId, userResponse.data);
                    // Runs only after the user info is saved; event tracking follows.
                    AppManager.refreshAppState();
                    EventTracker.trackEvent("User_Login_Success");
                    return;
                }
                ToastUtils.show("data is null");
            }

            @Override
            public void onFailed(int code, String message) {
                LoginActivity2.this.dismissDialog(waitDialog);
                // Failures other than -2 only close the dialog and show nothing.
                if (code == -2) {
                    ToastUtils.show(LocalizedStrings.getInstance().getString(334));
                }
            }
        });
    }
}
