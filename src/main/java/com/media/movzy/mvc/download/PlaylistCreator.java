/*
 * Creates a user playlist on the server while a loading dialog is shown. The user id comes from
 * preferences, and both API callbacks first dismiss the dialog, then show a toast and send a stats
 * report. On success the new playlist id is also stored locally on a background thread, and
 * invalid input returns before any dialog appears.
 */
package com.media.movzy.mvc.download;

import android.content.Context;
import android.text.TextUtils;

import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.api.ApiResultCallback;
import com.media.movzy.data.bean.CreatePlaylistResponse;
import com.media.movzy.mvc.user.UserDataManager;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.ui.dialogs.LoadingDialog;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;

public class PlaylistCreator {

    /**
     * Returns silently when the context is null or the name is empty; no dialog, request or
     * callback follows.
     */
    private void createPlaylist(Context context, final String playlistName, final ApiResultCallback callback) {

        if (context == null || TextUtils.isEmpty(playlistName)) {
            return;

        }

        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(ViewUtils.getString(R.string.text_loading));
        loadingDialog.show();
        // Falls back to an empty string when no id is stored, and the request is sent anyway.
        final String userId = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
        MovzyApi.userCreatePlaylist(userId, playlistName, new ApiCallback3() {
            @Override
            public void onSuccess(int status, String response) {
                // The dialog is dismissed first on both the success and the failure path.
                dismissDialog(loadingDialog);
                final CreatePlaylistResponse responseObj = JsonUtils.fromJson(response, CreatePlaylistResponse.class);
                // A response that arrives but lacks data or a non-empty playlist_id is treated
                // like onFailed, with the same toast and report.
                if (responseObj != null && responseObj.data != null && !TextUtils.isEmpty(responseObj.data.playlist_id)) {
                    ToastUtils.showMessage(LocalizedStrings.getInstance().getString(40));
                    // The success report differs from the failure reports only in its third value,
                    // "2" here and "1" there.
                    StatsReporter.report("2", "1", "2", playlistName);

                    // The local store write and the tracking event run off the callback thread.
                    ThreadUtils.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            UserDataManager.addCollectPlaylist(userId, playlistName,
                                    responseObj.data.playlist_id);
                            EventTracker.track("CollectCreatePlaylist");
                        }
                    });
                } else {
                    ToastUtils.showMessage(LocalizedStrings.getInstance().getString(121));
                    StatsReporter.report("2", "1", "1", playlistName);
                }

            }

            @Override
            public void onFailed(int errCode, String response) {
                dismissDialog(loadingDialog);
                StatsReporter.report("2", "1", "1", playlistName);
                ToastUtils.showMessage(LocalizedStrings.getInstance().getString(121));
            }
        });

    }

    /**
     * Skips the call when the dialog is null or no longer showing.
     */
    private static void dismissDialog(final LoadingDialog loadingDialog) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
