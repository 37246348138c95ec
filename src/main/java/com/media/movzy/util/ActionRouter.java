/*
 * Routes a notification or notice action, named by a flag string, to a screen, the player, an
 * external viewer or the rewarded-ad dialog. handleAction takes ActionParams and reports the
 * action before routing, but only when both the flag and the job id are non-empty.
 * handleActionData takes a NoticeResponse.DataBean, inserts a requested song into the shared
 * DataSource.playList, and reports the click with a numeric type after routing. Flags are matched
 * exactly and case-sensitively. A null or unknown flag launches nothing. Both entry points share
 * showRewardedAdDialog for the "noads" flag.
 */
package com.media.movzy.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.media.movzy.base.App;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.ActionParams;
import com.media.movzy.data.bean.NoticeResponse;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.Song;
import com.media.movzy.mvc.ad.mopub.InterstitialAdManager;
import com.media.movzy.mvc.ad.mopub.RewardedVideoManager;
import com.media.movzy.mvc.activity.DownloadPageActivity;
import com.media.movzy.mvc.activity.DownloadListActivity;
import com.media.movzy.ui.activity.SearchResultActivity2;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.activity.MediaListActivity;
import com.media.movzy.ui.activity.SearchActivity;
import com.media.movzy.ui.dialogs.RewardDialog;
import com.mopub.mobileads.MoPubRewardedVideos;

public class ActionRouter {

    /**
     * Routing happens only for a non-null flag, and an unmatched flag falls through every branch
     * without effect.
     */
    public static void handleAction(Context context, ActionParams params) {
        String flag = params.getFlag();

        // Any exception from reporting is swallowed, so a reporting failure never blocks the
        // navigation below.
        if (!TextUtils.isEmpty(flag) && !TextUtils.isEmpty(params.getJobid())) {
            try {
                StatsReporter.reportNotificationAction(flag, params.getJobid(), params.getText());
            } catch (Exception e) {
                // ignore
                System.out.println();
            }
        }

        if (flag != null) {
            if (flag.equals("mainpage")) {
                                ActivityLauncher.openMainActivity(context);

            } else if (flag.equals("playlist")) {
                String pid = params.getPid();
                // The song name doubles as the collection title; the pid is passed through
                // unchanged.
                ActivityLauncher.openCollectionPage(context, params.getSongname(), pid, 0, -1);
            } else if (flag.equals("playsong")) {
                String sid = params.getSid();
                String songname = params.getSongname();
                // The name fills three Song fields and the sid identifies the track. The one-song
                // list is prepared before it is handed to the player; DataSource.playList is left
                // untouched here.
                Song song = new Song(songname, songname, "", songname, sid);
                PlayList playList = new PlayList(song);
                playList.prepare();
                ActivityLauncher.notifyToPlayer(context, playList, params.getType());
            } else if (flag.equals("msgbox")) {
                ActivityLauncher.openMessageBox(context);
            } else if (flag.equals("searchresult")) {
                String word = params.getWord();
                Intent intent = new Intent(context, SearchResultActivity2.class);
                intent.putExtra("search_string", word);
                // The playlist id goes in as the string "0", not an int, alongside the search
                // word.
                intent.putExtra("playlist_id", "0");
                context.startActivity(intent);
            } else if (flag.equals("search")) {
                context.startActivity(new Intent(context, SearchActivity.class));
            } else if (flag.equals("offlineaudio")) {
                context.startActivity(new Intent(context, DownloadPageActivity.class));
            } else if (flag.equals("offlinevideo")) {
                context.startActivity(new Intent(context, DownloadListActivity.class));
            } else if (flag.equals("recently")) {
                ActivityLauncher.recentPlaylistEntry(context);
            } else if (flag.equals("favorite")) {
                ActivityLauncher.openFavorites(context);
            } else if (flag.equals("signup")) {
                ActivityLauncher.openSourcePage(context, "5");
            } else if (flag.equals("noads")) {
                // A dialog needs an Activity, so a non-Activity context ignores this flag.
                // Interstitials are switched off before the dialog opens, so they stay off even if
                // the user cancels.
                if (context instanceof Activity) {
                    InterstitialAdManager.adsEnabled = false;
                    showRewardedAdDialog((Activity)context);
                }
            } else if (flag.equals("interurl")){
                // The last argument is "9" here and "8" in handleActionData.
                MediaListActivity.start(context, params.getUrl(), "", MediaListActivity.TYPE_MOVIE_LIST, "9");
            } else if (flag.equals("url")){
                Uri uri = Uri.parse(params.getUrl());
                // When no installed app can handle ACTION_VIEW for the URI, the exception is
                // caught and nothing is shown.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    // No app can handle this URI.
                }
            } else if (flag.equals("playmtype")) {
                ActivityLauncher.openMovieDetail(context, params.getMid(), params.getMname(), 1, 8, "", "", false);
            } else if (flag.equals("playTT")) {
                // The episode comes from the params here, while handleActionData always passes
                // "1".
                ActivityLauncher.openMediaItem(context, params.getTTid(), params.getTTeps(), 8, 1, params.getTTname(), 2, "", "");
            } else if (flag.equals("flixerTT")) {
                ActivityLauncher.openMediaItem(context, params.getTTid(), params.getTTeps(), 8, 2, params.getTTname(), 3, "", "");
            } else if (flag.equals("homemtype")) {
                // A tab switch is possible only on MainActivity; from any other context these
                // flags do nothing.
                if (context instanceof MainActivity) {
                    ((MainActivity)context).switchTab(0);
                }
            } else if (flag.equals("homeTT")) {
                if (context instanceof MainActivity) {
                    ((MainActivity)context).switchTab(1);
                }
            }
        }
    }

    /**
     * Handles the same flags as handleAction with these differences: a song is inserted into the
     * shared playlist, the episode for TT flags is fixed at "1", and the report is sent after
     * routing instead of before.
     */
    public static void handleActionData(Context context, NoticeResponse.DataBean params) {
        String flag = params.getFlag();

        // target type reported together with the job id
        int type = 0;

        // The type stays 0 for flags that do not set it, including playTT and every unrecognized
        // flag.
        if (flag != null) {
            if (flag.equals("mainpage")) {
                                ActivityLauncher.openMainActivity(context);

            } else if (flag.equals("playlist")) {
                type = 3;
                // String concatenation turns the pid into text whatever its type; a null reference
                // would become "null".
                String pid = params.getPid() + "";
                ActivityLauncher.openCollectionPage(context, params.getSongname(), pid, 0, -1);
            } else if (flag.equals("playsong")) {
                type = 4;
                String sid = params.getSid();
                String songname = params.getSongname();
                // An empty song name falls back to the notice text, so the song still gets a
                // title.
                if (TextUtils.isEmpty(songname)) {
                    songname = params.getText();
                }
                Song song = new Song(songname, songname, "", songname, sid);
                PlayList playList = new PlayList(song);
                playList.prepare();
                // The shared list is created lazily. An index of -1 means nothing is selected and
                // is raised to 0 so the insert has a valid position. Example: a new list has
                // playingIndex -1, which becomes 0, and the song is added at 0.
                if (DataSource.playList == null) {
                    DataSource.playList = new PlayList();
                }
                if (DataSource.playList.playingIndex == -1) {
                    DataSource.playList.playingIndex++;
                }
                DataSource.playList.addSong(song, DataSource.playList.playingIndex);
                // The whole shared list is played, not the one-song list built above, with the
                // fixed arguments -2, false, 115, 1 and null.
                ActivityLauncher.playPlaylistWithAd(context, DataSource.playList, params.getType(), -2, false, 115, 1, null);
            } else if (flag.equals("msgbox")) {
                ActivityLauncher.openMessageBox(context);
            } else if (flag.equals("searchresult")) {
                String word = params.getWord();
                Intent intent = new Intent(context, SearchResultActivity2.class);
                intent.putExtra("search_string", word);
                intent.putExtra("playlist_id", "0");
                context.startActivity(intent);
            } else if (flag.equals("search")) {
                context.startActivity(new Intent(context, SearchActivity.class));
            } else if (flag.equals("offlineaudio")) {
                context.startActivity(new Intent(context, DownloadPageActivity.class));
            } else if (flag.equals("offlinevideo")) {
                context.startActivity(new Intent(context, DownloadListActivity.class));
            } else if (flag.equals("recently")) {
                ActivityLauncher.recentPlaylistEntry(context);
            } else if (flag.equals("favorite")) {
                ActivityLauncher.openFavorites(context);
            } else if (flag.equals("signup")) {
                ActivityLauncher.openSourcePage(context, "5");
            } else if (flag.equals("noads")) {
                if (context instanceof Activity) {
                    InterstitialAdManager.adsEnabled = false;
                    showRewardedAdDialog((Activity)context);
                }
            } else if (flag.equals("interurl")){
                MediaListActivity.start(context, params.getUrl(), "", MediaListActivity.TYPE_MOVIE_LIST, "8");
            } else if (flag.equals("url")){
                Uri uri = Uri.parse(params.getUrl());
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    // No app can handle this URI.
                }
            } else if (flag.equals("playmtype")) {
                type = 1;
                ActivityLauncher.openMovieDetail(context, params.getMid(), params.getMname(), 1, 8, "", "", false);
            } else if (flag.equals("playTT")) {
                ActivityLauncher.openMediaItem(context, params.getTTid(), "1", 8, 1, params.getTTname(), 2, "", "");
            } else if (flag.equals("flixerTT")) {
                type = 2;
                ActivityLauncher.openMediaItem(context, params.getTTid(), "1", 8, 2, params.getTTname(), 3, "", "");
            } else if (flag.equals("homemtype")) {
                if (context instanceof MainActivity) {
                    ((MainActivity)context).switchTab(0);
                }
            } else if (flag.equals("homeTT")) {
                if (context instanceof MainActivity) {
                    ((MainActivity)context).switchTab(1);
                }
            }

            // The report runs for every non-null flag, with no check on the job id. If a branch
            // above throws, no report is sent.
            StatsReporter.reportNoticeClick(params.getJobid(), type);
        }
    }

    /**
     * On confirm, readiness is reported only when a rewarded video is loaded, but showVideo is
     * called in either case. Cancel does nothing.
     */
    private static void showRewardedAdDialog(Activity activity) {
        RewardDialog rewardDialog = new RewardDialog(activity, new RewardDialog.RewardDialogListener() {
            @Override
            public void onConfirm() {
                if (MoPubRewardedVideos.hasRewardedVideo("YOUR_MOPUB_REWARDED_AD_UNIT_ID")) {
                    StatsReporter.reportRewardedVideoReady(2);
                }
                RewardedVideoManager.getInstance().showVideo();
            }

            @Override
            public void onCancel() {

            }
        });
        rewardDialog.show();
        // This cache flag is written on every show, after the dialog opens, not only the first
        // time.
        CacheUtils.putCache(App.getAppContext(), "ADTIME_REWARDED_FIRST_SHOW", true);
    }

}
