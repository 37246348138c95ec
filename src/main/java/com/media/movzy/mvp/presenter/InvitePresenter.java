/*
 * Backs the invite screen: it fetches or reuses the user's own invite code, redeems a code typed
 * by the user, checks how many invitations have become active, and binds each share or copy
 * button. Each click binder wraps the view's clicks in a three-second throttleFirst and adds the
 * disposable to the presenter; most also record a statistics event whose first argument is a
 * numeric channel id, together with the code. The code is cached in preferences under INVITE_CODE,
 * which loadInviteCode writes and checkInviteReward reads, so the reward check does nothing until
 * a code is stored.
 */
package com.media.movzy.mvp.presenter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.facebook.CallbackManager;
import com.jakewharton.rxbinding2.view.RxView;
import com.media.movzy.base.App;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.CheckInvitedResponse;
import com.media.movzy.data.bean.InviteActiveResponse;
import com.media.movzy.data.bean.InviteCodeResponse;
import com.media.movzy.data.event.ICallback;
import com.media.movzy.mvp.view.StatusView;
import com.media.movzy.ui.dialogs.CopySuccessDialog;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.ShareUtils;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ToastUtils;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import retrofit2.Call;
import retrofit2.Response;

public class InvitePresenter extends BasePresenter<StatusView> {

    private Activity activity;
    /**
     * Created once per presenter and shared by the link share callback and handleActivityResult.
     */
    CallbackManager callbackManager;
    public InvitePresenter(Activity activity, StatusView view) {
        super(view);
        this.activity = activity;
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Shares the fixed app link through the Facebook share helper; the code is only recorded in
     * statistics, not put into the link. A toast appears only when the callback reports success;
     * failure shows nothing.
     */
    public void bindOneLinkShare(View view, String inviteCode) {
        if (activity == null) return;
        addDisposable(RxView.clicks(view)
                .throttleFirst(3L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object aVoid) throws Exception {
                    StatsReporter.reportInviteClick(2, inviteCode);
                    ShareUtils.shareLinkToFacebook(activity, callbackManager, "https://at.umeng.com/onelink/Dq8Xvy", new ShareUtils.ShareCallback() {
                        @Override
                        public void onShareResult(boolean success) {
                            if (success) {
                                ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(296));
                            }
                        }
                    });
                }
            }));
    }

    public void bindCopyInvite(View view,  String inviteCode) {
        if (activity == null) return;
        addDisposable(RxView.clicks(view)
                .throttleFirst(3L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object aVoid) throws Exception {
                        // Puts the share text with its suffix on the clipboard, records channel 3,
                        // then shows a confirmation dialog, which is built fresh on each click.
                        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
                        cmb.setText(ShareUtils.buildShareTextWithSuffix(inviteCode));
                        StatsReporter.reportInviteClick(3, inviteCode);
                        CopySuccessDialog copySuccessDialog = new CopySuccessDialog(activity);
                        if (!copySuccessDialog.isShowing()) {
                            copySuccessDialog.show();
                        }
                    }
                }));
    }

    public void bindCopyText(View view,  String inviteCode) {
        if (activity == null) return;

        addDisposable(RxView.clicks(view)
                .throttleFirst(3L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object aVoid) throws Exception {
                            // Passes the plain share text to ShareUtils.createRemotePlaylist, then
                            // records channel 4.
                            String shareText = ShareUtils.buildShareTextPlain(inviteCode);
                            ShareUtils.createRemotePlaylist(activity, shareText);
                            StatsReporter.reportInviteClick(4, inviteCode);
                        }
                }));
    }

    public void bindOpenShare(View view,  String inviteCode) {
        addDisposable(RxView.clicks(view)
                .throttleFirst(3L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) throws Exception {
                        // The email and SMS binders pass the raw code to ShareUtils, which builds
                        // the message; channels 6 and 7 are recorded after that call returns.
                        ShareUtils.shareByEmail(activity, inviteCode);
                        StatsReporter.reportInviteClick(6, inviteCode);
                    }
                }));
    }

    public void bindFriendShare(View view, String inviteCode) {
        if (activity == null) return;
        addDisposable(RxView.clicks(view)
                .throttleFirst(3L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) throws Exception {
                        ShareUtils.shareBySms(activity, inviteCode);
                        StatsReporter.reportInviteClick(7, inviteCode);
                    }
                }));
    }

    public void bindFacebookInvite(View view,  String inviteCode) {
        addDisposable(RxView.clicks(view)
                .throttleFirst(3L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) throws Exception {
                        // The share text is built from the code and passed to ShareUtils.noOp;
                        // channel 8 is recorded afterwards.
                        ShareUtils.noOp(activity, ShareUtils.buildShareText(inviteCode));
                        StatsReporter.reportInviteClick(8, inviteCode);
                    }
                }));
    }

    public void bindCopyInviteMessage(View view, String inviteCode) {
        addDisposable(RxView.clicks(view)
                .throttleFirst(3L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) throws Exception {
                        // Localized string 8 is used as a format with the code as its only
                        // argument; with code AB12 and a format holding one %s, AB12 takes the
                        // place of %s. A newline and the fixed share link are appended before the
                        // text goes to the clipboard.
                        String format = LocalizedStrings.getInstance().getString(8);
                        String plainText = String.format(format, inviteCode);

                        plainText = plainText + " \n https://at.umeng.com/onelink/Dq8Xvy";
                        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
                        cmb.setText(plainText);
                        StatsReporter.reportInviteClick(9, inviteCode);
                        ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(542));
                    }
                }));
    }

    public void bindSendInviteIntent(View view, String inviteCode) {
        addDisposable(RxView.clicks(view)
                .throttleFirst(3L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) throws Exception {
                        // Builds the same text as bindCopyInviteMessage but sends it as text/plain
                        // through an app chooser titled with localized string 331; no statistics
                        // event is recorded.
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");

                        String format = LocalizedStrings.getInstance().getString(8);
                        String plainText = String.format(format, inviteCode);

                        plainText = plainText + " \n https://at.umeng.com/onelink/Dq8Xvy";
                        sendIntent.putExtra(Intent.EXTRA_TEXT, plainText);
                        activity.startActivity(Intent.createChooser(sendIntent, LocalizedStrings.getInstance().getString(331)));
                    }
                }));
    }

    public void bindInviteCodeSubmit(EditText editText, View view) {
        addDisposable(RxView.clicks(view)
                .throttleFirst(3L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) throws Exception {
                        // The typed code is trimmed and recorded as channel 10 even when empty;
                        // only a non-empty code is sent for activation.
                        String inputCode = editText.getText().toString().trim();
                        StatsReporter.reportInviteClick(10, inputCode);
                        if (!TextUtils.isEmpty(inputCode)) {
                            activateInviteCode(inputCode);
                        }
                    }
                }));
    }

    public void bindCheckInvited(View view) {
        addDisposable(RxView.clicks(view)
                .throttleFirst(3L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) throws Exception {
                        // Lets the user re-run the reward check on demand.
                        checkInviteReward();
                    }
                }));
    }

    /**
     * Asks the server how many invitations for the stored code are active. It returns at once if
     * the activity is null or no code is stored yet. For a body with data, a positive current
     * count is turned into VIP hours, the historical count is saved under INVITE_CODE_ACTIVE and
     * shown, and localized message 217 is displayed; the same message is shown on network failure.
     */
    public void checkInviteReward() {
        if (activity == null) return;
        final String inviteCode = PrefsUtil.getString(activity, "INVITE_CODE", "");
        if (!TextUtils.isEmpty(inviteCode)) {
            DataSource.checkInvitedCoins(inviteCode, new ICallback<CheckInvitedResponse>() {
                @Override
                public void onResponse(Call<CheckInvitedResponse> call, Response<CheckInvitedResponse> response) {
                    super.onResponse(call, response);
                    if (response.isSuccessful() && response != null) {
                        CheckInvitedResponse body = (CheckInvitedResponse) response.body();
                        if (body != null) {
                            CheckInvitedResponse.DataBean dataBean = body.getData();
                            // A body without data ends the callback with no message.
                            if (dataBean == null) return;

                            int history_active_count = dataBean.getHistory_active_count();
                            int coins_nows_active_count = dataBean.getCoins_nows_active_count();
                            // Only a positive current count grants hours: 2 newly active
                            // invitations call grantVipHours(true, 2), while 0 grants nothing but
                            // still updates the stored history count.
                            if (dataBean != null && coins_nows_active_count > 0) {
                                ShareUtils.grantVipHours(true, coins_nows_active_count);
                            }
                            PrefsUtil.putInt(activity, "INVITE_CODE_ACTIVE", history_active_count);
                            view.showStatus(history_active_count);
                            view.showMessage(LocalizedStrings.getInstance().getString(217));
                        }
                    }
                }

                @Override
                public void onFailure(Call<CheckInvitedResponse> call, Throwable t) {
                    super.onFailure(call, t);
                    view.showMessage(LocalizedStrings.getInstance().getString(217));
                }
            });
        }
    }

    /**
     * Sends a code typed by the user for redemption and shows the server's message in each branch
     * that has a body. An invite_result of 1 marks the device as already invited and clears the
     * status view; a channel_flag of 1 separately caches a localized channel name.
     */
    private void activateInviteCode(String inviteCode) {
        DataSource.inviteActive(inviteCode, new ICallback<InviteActiveResponse>() {
            @Override
            public void onResponse(Call<InviteActiveResponse> call, Response<InviteActiveResponse> response) {
                super.onResponse(call, response);
                // A body without data still shows its message; onFailure shows nothing.
                if (response.isSuccessful()) {
                    InviteActiveResponse body = (InviteActiveResponse) response.body();
                    if (body != null) {
                        Log.d("activeInviteCode", body.getMsg() + "");
                        if (body.getData() != null) {
                            InviteActiveResponse.DataBean dataBean = body.getData();
                            if (dataBean != null && dataBean.getInvite_result() == 1) {
                                // Set only when the result is 1; other results leave the flag as
                                // it was.
                                PrefsUtil.putBoolean(activity, "ALREADY_INVITED", true);
                                view.clearStatus();
                                view.showMessage(body.getMsg() + "");
                            } else {
                                view.showMessage(body.getMsg() + "");
                            }

                            if (dataBean != null && dataBean.getChannel_flag() == 1) {
                                CacheUtils.putCache(App.getInstance().getApplicationContext(), "CHANNEL_NAME", LocalizedStrings.getInstance().getString(641));
                            }

                        } else {
                            view.showMessage(body.getMsg() + "");
                        }
                    }
                } else {
                    InviteActiveResponse body = (InviteActiveResponse) response.body();
                    if (body != null) {
                        view.showMessage(body.getMsg() + "");
                    }
                }
            }
            @Override
            public void onFailure(Call<InviteActiveResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Must be called from the hosting activity's onActivityResult so the shared CallbackManager
     * can deliver share results to bindOneLinkShare's callback.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the user's own invite code through view.showError, which receives either the code or
     * the literal "error". A code already in preferences is shown without a network call;
     * otherwise the first element of the server's data list is used and, when non-empty, cached
     * under INVITE_CODE so later calls and checkInviteReward reuse it.
     */
    public void loadInviteCode() {
        view.showLoading();
        if (activity == null) return;
        String inviteCode = PrefsUtil.getString(activity, "INVITE_CODE", "");

        if (!TextUtils.isEmpty(inviteCode)) {
            view.showError(inviteCode);
            view.hideLoading();
            return;
        }

        DataSource.getInviteCode(new ICallback<InviteCodeResponse>() {
            @Override
            public void onResponse(Call<InviteCodeResponse> call, Response<InviteCodeResponse> response) {
                super.onResponse(call, response);
                // Loading is hidden before the result is examined, so every response ends the
                // loading state.
                if (view != null) {
                    view.hideLoading();
                }
                if (response == null || !response.isSuccessful()) {
                    if (view != null) {
                        view.showError("error");
                    }
                    return;
                }

                InviteCodeResponse body = (InviteCodeResponse) response.body();
                // A missing body, an empty data list or a blank code all end in the literal
                // "error" with nothing cached, so the next call asks the server again.
                if (body != null && body.getData() != null && body.getData().size() > 0) {
                    InviteCodeResponse.DataBean dataBean = (InviteCodeResponse.DataBean) body.getData().get(0);
                    String invite_code = dataBean.getInvite_code();
                    if (!TextUtils.isEmpty(invite_code)) {
                        PrefsUtil.putString(activity, "INVITE_CODE", invite_code);
                        if (view != null) {
                            view.showError(invite_code);
                        }
                    } else {
                        if (view != null) {
                            view.showError("error");
                        }
                    }
                } else {
                    if (view != null) {
                        view.showError("error");
                    }
                }
            }

            @Override
            public void onFailure(Call<InviteCodeResponse> call, Throwable t) {
                super.onFailure(call, t);
                if (view != null) {
                    view.hideLoading();
                    view.showError("error");
                }
            }
        });
    }

    /**
     * Copies only the bare code, shows localized confirmation 254 and records channel 1.
     */
    public void bindCopyInviteCode(View view,  String inviteCode) {
        addDisposable(RxView.clicks(view)
                .throttleFirst(3L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) throws Exception {
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
                        clipboard.setText("" + inviteCode);
                        // The qualified this is needed because the parameter named view hides the
                        // presenter's view field inside this method.
                        if (InvitePresenter.this.view != null) {
                            InvitePresenter.this.view.showMessage(LocalizedStrings.getInstance().getString(254));
                        }
                        StatsReporter.reportInviteClick(1, "" + inviteCode);
                    }
                }));
    }
}
