/*
 * Presents the login choices and carries a Google sign-in through to a stored user session.
 * Tapping the first option shows a loading state and starts Google sign-in with requestCode.
 * onActivityResult passes the returned account to loginWithGoogle, which calls the login/sign-up
 * API. syncUserInfo then fetches the profile for the returned uid, saves it with the favorite
 * playlist id, and finishes every activity tracked by AppManager. The second option and the
 * settings text both open LoginActivity2. Page views and clicks are reported with the source taken
 * from the intent.
 */
package com.media.movzy.mvc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.core.AppManager;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.mvc.model.UserBean;
import com.media.movzy.mvc.model.UserResponse;
import com.media.movzy.mvc.user.UserDataManager;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.ui.dialogs.LoadingDialog;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.GoogleSignInHelper;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;

public class LoginActivity extends BaseInitialActivity implements View.OnClickListener {

  /**
   * Passed to startSignIn and matched in onActivityResult. The two must agree, or the sign-in
   * result is ignored.
   */
  private int requestCode = 101;// 用于Google登录
  private ImageView ivBack;
  private TextView tvHint;
  private LinearLayout llFirstOption;
  private LinearLayout llSecondOption;
  private TextView tvSettings;
  private GoogleSignInHelper signInHelper;
  private TextView tvAgreement;
  /**
   * Entry-point label from the intent's "source" extra. It goes with every stats report here and
   * is forwarded to LoginActivity2.
   */
  private String source;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registering with AppManager lets finishAllActivities close this screen once login succeeds.
    AppManager.addActivity(this);
    setContentView(R.layout.p4cudgel_quaver);
    source = getIntent().getStringExtra("source");

    StatsReporter.reportLoginPage(source);
    signInHelper = GoogleSignInHelper.getInstance(this);
    initViews();
  }

  private void initViews() {
    ivBack = findViewById(R.id.ifva);
    tvHint = findViewById(R.id.iabq);
    llFirstOption = findViewById(R.id.iexs);
    llSecondOption = findViewById(R.id.ipac);
    tvSettings = findViewById(R.id.ihlw);
    tvAgreement = findViewById(R.id.ioer);
    ivBack.setOnClickListener(this);
    llFirstOption.setOnClickListener(this);
    llSecondOption.setOnClickListener(this);
    tvSettings.setOnClickListener(this);
    tvSettings.setText(LocalizedStrings.getInstance().getString(324));
    ((TextView) findViewById(R.id.ibjz)).setText(
        LocalizedStrings.getInstance().getString(433));
    ((TextView) findViewById(R.id.iarj)).setText(
        LocalizedStrings.getInstance().getString(315));
    // These helpers run only after every view field is found, since each one reads the bound
    // fields.
    showHint();
    equalizeWidths();
    setAgreementSpans();
  }

  /**
   * Click codes sent from this screen: 3 for the second option, 5 for the first option, 6 for the
   * settings text, 8 for the agreement link and 9 for the service link.
   */
  private void reportClick(int type) {
    StatsReporter.reportLoginClick(source, type);
  }

  private void showHint() {
    // The hint uses the first format string when either the DOWNLOAD_MODE preference or the cached
    // PRIORITY_SWITCH_STATUS flag is true. Both default to false, so with neither stored the other
    // string is used. Either string receives the app name.
    boolean downloadMode = PrefsUtil.getBoolean(App.getAppContext(), "DOWNLOAD_MODE", false);
    boolean prioritySwitchStatus = (boolean) CacheUtils.getCache(App.getAppContext(),
        "PRIORITY_SWITCH_STATUS", false);
    if (downloadMode || prioritySwitchStatus) {
      tvHint.setText(String.format(
          LocalizedStrings.getInstance().getString(439),
          ViewUtils.getString(R.string.app_name)));
    } else {
      tvHint.setText(String.format(
          LocalizedStrings.getInstance().getString(273), ViewUtils.getString(R.string.app_name)));
    }
  }

  /*
   * Gives both login options the width of the wider one.
   * */
  private void equalizeWidths() {
    // UNSPECIFIED specs of size 0 let each option measure its natural content width before any
    // layout pass. For example, widths of 240 and 310 px give both options 310 px.
    int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    llFirstOption.measure(w, h);
    int width1 = llFirstOption.getMeasuredWidth();

    llSecondOption.measure(w, h);
    int width2 = llSecondOption.getMeasuredWidth();
    ViewGroup.LayoutParams params1 = llFirstOption.getLayoutParams();
    ViewGroup.LayoutParams params2 = llSecondOption.getLayoutParams();
    if (width1 > width2) {
      params1.width = width1;
      params2.width = width1;
    } else {
      params1.width = width2;
      params2.width = width2;
    }
    // Setting the params back requests a new layout with the shared width.
    llFirstOption.setLayoutParams(params1);
    llSecondOption.setLayoutParams(params2);
  }

  /*
   * Builds the agreement text with clickable links to the agreement and service pages.
   */
  private void setAgreementSpans() {
    String agreement1Value = LocalizedStrings.getInstance().getString(694);
    String agreement2Value = LocalizedStrings.getInstance().getString(693);
    String agreement3Value = LocalizedStrings.getInstance().getString(692);
    String agreement4Value = LocalizedStrings.getInstance().getString(691);
    String agreement5Value = LocalizedStrings.getInstance().getString(690);
    // The sentence is built in order: the lead string, the linked agreement string, the joining
    // string, the linked service string and an optional trailing string, with single spaces
    // between them.
    tvAgreement.setText(agreement1Value + " ");
    SpannableString agreementLink = new SpannableString(agreement2Value);
    agreementLink.setSpan(new ClickableSpan() {
      @Override
      public void onClick(View view) {
        Intent browserIntent = new Intent(activityContext, BrowserActivity.class);
        browserIntent.putExtra(BrowserActivity.EXTRA_URL,
            ViewUtils.getString(R.string.Agreement));
        activityContext.startActivity(browserIntent);
        reportClick(8);
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Keeps the default link styling from super and overrides only the color.
        ds.setColor(App.getAppContext().getResources().getColor(R.color.cbi));
      }
    }, 0, agreementLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvAgreement.append(agreementLink);
    tvAgreement.append(" " + agreement3Value + " ");
    SpannableString serviceLink = new SpannableString(agreement4Value);
    serviceLink.setSpan(new ClickableSpan() {
      @Override
      public void onClick(View view) {
        Intent browserIntent = new Intent(activityContext, BrowserActivity.class);
        browserIntent.putExtra(BrowserActivity.EXTRA_URL, ViewUtils.getString(R.string.Service));
        activityContext.startActivity(browserIntent);
        reportClick(9);
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(App.getAppContext().getResources().getColor(R.color.cbi));
      }
    }, 0, serviceLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvAgreement.append(serviceLink);
    // Trailing text only for the Korean locale
    if ("values-ko-rKR".equalsIgnoreCase(LocalizedStrings.getInstance().getString(633))) {
      tvAgreement.append(" " + agreement5Value);
    }
    // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
    tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ifva:
        finish();
        break;
      case R.id.iexs:
        // This loading state is dismissed in onResume when control returns from the sign-in
        // screen, and also in onActivityResult before the server login starts.
        showLoading();
        // An already signed-in account is signed out first, so startSignIn always runs from a
        // signed-out state. Both branches fetch a fresh helper instance before starting.
        if (signInHelper.isSignedIn()) {
          signInHelper.signOut();
          signInHelper = GoogleSignInHelper.getInstance(this);
          signInHelper.startSignIn(requestCode);
        } else {
          signInHelper = GoogleSignInHelper.getInstance(this);
          signInHelper.startSignIn(requestCode);
        }
        reportClick(5);
        StatsReporter.reportLoginMethod("2");
        break;
      // This option and the settings text open LoginActivity2 with the same source. Only the
      // reported click code differs, 3 versus 6.
      case R.id.ipac:
        Intent intent = new Intent(activityContext, LoginActivity2.class);
        intent.putExtra("source", source);
        activityContext.startActivity(intent);
        reportClick(3);
        break;
      case R.id.ihlw:
        Intent emailLoginIntent = new Intent(activityContext, LoginActivity2.class);
        emailLoginIntent.putExtra("source", source);
        activityContext.startActivity(emailLoginIntent);
        reportClick(6);
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    dismissLoading();
  }

  /**
   * Runs the server login for a Google account behind its own loading dialog. The photo URL
   * contributes only its path, or an empty string when the account has no photo.
   */
  private void loginWithGoogle(GoogleSignInAccount account) {
    LoadingDialog loadingDialog = new LoadingDialog(activityContext);
    loadingDialog.setMessage(ViewUtils.getString(R.string.text_loading));
    loadingDialog.show();
    MovzyApi.loginSignUp(2, account.getEmail(), "PASSWORD_PLACEHOLDER", 1, account.getId(),
        account.getPhotoUrl() != null ? account.getPhotoUrl().getPath() : "", account.getDisplayName(),
        new ApiCallback3() {
          @Override
          public void onSuccess(int code, String json) {
            dismissDialog(loadingDialog);
            FavoritePlaylistResponse response = JsonUtils.parseJson(json,
                FavoritePlaylistResponse.class);
            // A response with data passes its uid and favorite playlist id on to syncUserInfo.
            // Otherwise only a plain toast is shown.
            if (response.data != null) {
              syncUserInfo(response);
            } else {
              ToastUtils.showToast("data is null");
            }
          }

          @Override
          public void onFailed(int code, String json) {
            dismissDialog(loadingDialog);
            // Only failure code -2 produces a localized toast. Any other code just closes the
            // dialog.
            if (code == -2) {
              ToastUtils.showToast(
                  LocalizedStrings.getInstance().getString(334));
            }
          }
        });
  }

  /**
   * Second login step: fetches the profile for the uid from loginSignUp. It saves the uid,
   * favorite playlist id and profile together, then closes every tracked activity, including this
   * one, and logs the success event.
   */
  private void syncUserInfo(FavoritePlaylistResponse response) {
    LoadingDialog loadingDialog = new LoadingDialog(activityContext);
    loadingDialog.setMessage(ViewUtils.getString(R.string.text_loading));
    loadingDialog.show();
    String uid = response.data.uid;
    String favId = response.data.fav_plid;
    MovzyApi.getUserInfo(uid, new ApiCallback3() {
      @Override
      public void onSuccess(int code, String json) {
        dismissDialog(loadingDialog);
        UserBean user = JsonUtils.parseJson(json, UserResponse.class).data;
        if (user != null) {
          UserDataManager.saveUserInfo(uid, favId, user);
          AppManager.finishAllActivities();
          EventTracker.trackEvent("User_Login_Success");
        } else {
          ToastUtils.showToast("data is null");
        }
      }

      @Override
      public void onFailed(int code, String json) {
        dismissDialog(loadingDialog);
        if (code == -2) {
          ToastUtils.showToast(
              LocalizedStrings.getInstance().getString(334));
        }
      }
    });
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results for other request codes are ignored. A null account from getAccountFromIntent skips
    // the server login entirely.
    if (requestCode == this.requestCode) {
      GoogleSignInAccount account = signInHelper.getAccountFromIntent(data);
      if (account != null) {
        // Only exceptions thrown synchronously while starting loginWithGoogle are caught and shown
        // as a toast. Failures reported later through the API callbacks are handled inside those
        // callbacks.
        try {
          dismissLoading();
          loginWithGoogle(account);
        } catch (Exception e) {
          ToastUtils.showToast(e.getMessage());
        }
      }
    }
  }
}
