package com.media.movzy.mvc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.bean.FavoritePlaylistResponse;
import com.media.movzy.mvc.core.AppManager;
import com.media.movzy.mvc.core.EventTracker;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.model.UserBean;
import com.media.movzy.mvc.model.UserInfoResponse;
import com.media.movzy.mvc.user.UserDataManager;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.mvc.utils.ToastUtils;
import com.media.movzy.ui.dialogs.LoadingDialog;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.GoogleSignInHelper;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;

public class LoginActivity extends BaseInitialActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView descText;
    private LinearLayout googleLoginLayout;
    private LinearLayout emailLoginLayout;
    private TextView actionText, policyText;

    private GoogleSignInHelper googleSignInHelper;

    private String source;
    private int requestCode = 101;


    private void reportClick(int action) {
        StatsReporter.reportLoginClick(source, action);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = getIntent().getStringExtra("source");
        StatsReporter.reportSource(source);
        AppManager.addActivity(this);
        setContentView(R.layout.h3full_incense);

        googleSignInHelper = GoogleSignInHelper.getInstance(this);
        checkPlayBackMode();

    }

    @Override
    protected void initData() {

    }

    private void checkPlayBackMode() {
        backButton = (ImageView) findViewById(R.id.ifva);
        descText = (TextView) findViewById(R.id.iabq);
        googleLoginLayout = (LinearLayout) findViewById(R.id.iore);
        emailLoginLayout = (LinearLayout) findViewById(R.id.iofi);
        actionText = (TextView) findViewById(R.id.ihqa);
        policyText = (TextView) findViewById(R.id.ioer);

        TextView gglLg = (TextView) findViewById(R.id.ibjz);
        gglLg.setText(LocalizedStrings.getInstance().getString(460));

        TextView emLg = (TextView) findViewById(R.id.iarj);
        emLg.setText(LocalizedStrings.getInstance().getString(290));

        backButton.setOnClickListener(this);
        googleLoginLayout.setOnClickListener(this);
        emailLoginLayout.setOnClickListener(this);
        actionText.setOnClickListener(this);

        actionText.setText(LocalizedStrings.getInstance().getString(361));

        isActivityAlive();


        equalizeWidths();
        setupPolicyText();
    }

    private void isActivityAlive() {
        boolean downloadMode = PrefsUtil.getBoolean(App.getAppContext(), "DOWNLOAD_MODE", false);
        boolean prioritySwitch = (boolean) CacheUtils.getCache(App.getAppContext(), "PRIORITY_SWITCH_STATUS", false);
        if (downloadMode || prioritySwitch) {
            descText.setText(String.format(LocalizedStrings.getInstance().getString(434), ViewUtils.getString2(R.string.app_name)));
        } else {
            descText.setText(String.format(LocalizedStrings.getInstance().getString(515), ViewUtils.getString2(R.string.app_name)));
        }
    }

    private void equalizeWidths() {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        googleLoginLayout.measure(widthSpec, heightSpec);
        final int glWidth = googleLoginLayout.getMeasuredWidth();
        emailLoginLayout.measure(widthSpec, heightSpec);
        final int elWidth = emailLoginLayout.getMeasuredWidth();
        ViewGroup.LayoutParams glLayoutParams = googleLoginLayout.getLayoutParams();
        ViewGroup.LayoutParams emLayoutParams = emailLoginLayout.getLayoutParams();
        if (glWidth > elWidth) {
            glLayoutParams.width = glWidth;
            emLayoutParams.width = glWidth;
        } else {
            glLayoutParams.width = elWidth;
            emLayoutParams.width = elWidth;
        }
        googleLoginLayout.setLayoutParams(glLayoutParams);
        emailLoginLayout.setLayoutParams(emLayoutParams);
    }

    private void setupPolicyText() {
        String agreeText = LocalizedStrings.getInstance().getString(694);
        String policyString = LocalizedStrings.getInstance().getString(693);
        String andString = LocalizedStrings.getInstance().getString(692);
        String serviceString = LocalizedStrings.getInstance().getString(691);
        String koString = LocalizedStrings.getInstance().getString(690);
        policyText.setText(agreeText + " ");

        SpannableString policySpannableString = new SpannableString(policyString);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activityContext, BrowserActivity.class);
                intent.putExtra("BUNDLE_URL", ViewUtils.getString2(R.string.Agreement));
                activityContext.startActivity(intent);
                reportClick(8);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(App.getAppContext().getResources().getColor(R.color.cbi));
            }
        };
        policySpannableString.setSpan(clickableSpan, 0, policySpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyText.append(policySpannableString);
        policyText.append(" " + andString + " ");

        SpannableString serviceSpannableString = new SpannableString(serviceString);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activityContext, BrowserActivity.class);
                intent.putExtra("BUNDLE_URL", ViewUtils.getString2(R.string.Service));
                activityContext.startActivity(intent);
                reportClick(9);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(App.getAppContext().getResources().getColor(R.color.cbi));
            }
        };
        serviceSpannableString.setSpan(clickableSpan2, 0, serviceSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyText.append(serviceSpannableString);
        if ("values-ko-rKR".equalsIgnoreCase(LocalizedStrings.getInstance().getString(633))) {
            policyText.append(" " + koString);
        }
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ifva: {
                finish();
                break;
            }
            case R.id.iofi: {
                Intent intent = new Intent(LoginActivity.this.activityContext, EmailActivity.class);
                intent.putExtra("source", source);
                LoginActivity.this.activityContext.startActivity(intent);
                reportClick(2);
                break;
            }
            case R.id.ihqa: {
                ActivityLauncher.openSourcePage(this.activityContext, source);
                reportClick(7);
                break;
            }
            case R.id.iore: {
                showLoading();
                if (googleSignInHelper.isSignedIn()) {
                    googleSignInHelper.signOut();
                    googleSignInHelper = GoogleSignInHelper.getInstance(this);
                    googleSignInHelper.startSignIn(requestCode);
                } else {
                    googleSignInHelper.startSignIn(requestCode);
                }

                googleSignInHelper.startSignIn(requestCode);
                reportClick(4);
                StatsReporter.reportEvent("1");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        dismissLoading();
    }

    //Case GG Login
    private void loginWithGoogle(GoogleSignInAccount account) {
        final LoadingDialog loadingDialog = new LoadingDialog(activityContext);
        loadingDialog.setMessage(ViewUtils.getString2(R.string.text_loading));
        loadingDialog.show();

        int loginType = 2;
        int channel = 1;
        String userPwd = "YOUR_LOGIN_PASSWORD";

        // the account may have no profile photo
        String photoPath = account.getPhotoUrl() != null ? account.getPhotoUrl().getPath() : "";

        MovzyApi.loginThirdParty(loginType, account.getEmail(), userPwd, channel, account.getId(), photoPath, account.getDisplayName(), new ApiCallback3() {
            @Override
            public void onSuccess(int code, String res) {
                dismissDialog(loadingDialog);

                FavoritePlaylistResponse response = JsonUtils.fromJson(res, FavoritePlaylistResponse.class);
                if (response.data != null) {
                    saveLoginUser(response);
                } else {
                    ToastUtils.show("data is null");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                dismissDialog(loadingDialog);

                if (code == -2) {
                    ToastUtils.show(LocalizedStrings.getInstance().getString(334));
                }
            }
        });
    }

    //保存登录用户
    private void saveLoginUser(FavoritePlaylistResponse response) {
        final LoadingDialog loadingDialog = new LoadingDialog(activityContext);
        loadingDialog.setMessage(ViewUtils.getString2(R.string.text_loading));
        loadingDialog.show();

        /*保存登录后的基本信息*/
        final String uid = response.data.uid;
        final String favPlid = response.data.fav_plid;
        MovzyApi.fetchUserInfo(uid, new ApiCallback3() {
            @Override
            public void onSuccess(int code, String res) {
                dismissDialog(loadingDialog);

                UserInfoResponse infoResponse = JsonUtils.fromJson(res, UserInfoResponse.class);
                UserBean userBean = infoResponse.data;
                if (userBean != null) {
                    UserDataManager.saveUserInfo(uid, favPlid, userBean);

                    AppManager.finishAllActivities();
                    EventTracker.track("User_Login_Success");
                } else {
                    ToastUtils.show("data is null");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                dismissDialog(loadingDialog);
                if(code == -2){
                    ToastUtils.show(LocalizedStrings.getInstance().getString(334));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == this.requestCode) {
            GoogleSignInAccount acct = googleSignInHelper.getAccountFromIntent(data);

            if (acct != null) {
                try {
                    dismissLoading();
                    loginWithGoogle(acct);
                } catch (Exception e) {
                    ToastUtils.show(e.getMessage());
                }
            }
        }
    }
}
