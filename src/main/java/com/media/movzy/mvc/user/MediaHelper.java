/*
 * Static UI helpers: starting screens with a JSON string extra, choosing a playback indicator
 * image from whether a background player service is running, and turning a File or DownloadItem
 * into display text such as size, dates, name, type label and media type. None of them keeps
 * state; each call reads only its arguments, plus App.getAppContext() where a Context is needed.
 */
package com.media.movzy.mvc.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.mvc.activity.PlaylistActivity;
import com.media.movzy.mvc.activity.PlaylistListActivity;
import com.media.movzy.mvc.activity.PlaylistDetailActivity;
import com.media.movzy.mvc.activity.SettingsActivity;
import com.media.movzy.util.DateFormatter;
import com.media.movzy.util.FileUtil;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.DeviceUtils;

import java.io.File;

public class MediaHelper {

    /**
     * Same target screen and extra key as startSearchActivity. The data string is passed on
     * unchanged, and no new-task flag is added, so callers pass an Activity context.
     */
    public static void startPlayerActivity(Context context, String data) {
        Intent intent = new Intent(context, PlaylistDetailActivity.class);
        intent.putExtra(PlaylistDetailActivity.EXTRA_JSON_DATA, data);
        context.startActivity(intent);
    }

    /**
     * Opens PlaylistActivity, passing data under its JSON_DATA_KEY extra.
     */
    public static void startDetailActivity(Context context, String data) {
        Intent intent = new Intent(context, PlaylistActivity.class);
        intent.putExtra(PlaylistActivity.JSON_DATA_KEY, data);
        context.startActivity(intent);
    }

    public static void startSearchActivity(Context context, String data) {
        Intent intent = new Intent(context, PlaylistDetailActivity.class);
        intent.putExtra(PlaylistDetailActivity.EXTRA_JSON_DATA, data);
        context.startActivity(intent);
    }

    /**
     * Opens SettingsActivity with data under its EXTRA_JSON_DATA key.
     */
    public static void startSettingsActivity(Context context, String data) {
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.putExtra(SettingsActivity.EXTRA_JSON_DATA, data);
        context.startActivity(intent);
    }

    /**
     * Opens PlaylistListActivity with data under its EXTRA_JSON_DATA key.
     */
    public static void startListActivity(Context context, String data) {
        Intent intent = new Intent(context, PlaylistListActivity.class);
        intent.putExtra(PlaylistListActivity.EXTRA_JSON_DATA, data);
        context.startActivity(intent);
    }

    /**
     * Toggle the background image for playback indicator depending on the
     * state of the background player service
     */
    public static void showPlaybackIndicator(ImageView icon) {
        Context context = App.getAppContext();
        boolean isRunning;
        // Check whether the background player service is running
        isRunning = DeviceUtils.isServiceRunning(context, "com.media.movzy.newplayer.player.BackgroundPlayer");
        // The radio service is checked only when the main player service is not running; either
        // one running counts as playing.
        if (!isRunning) {
            // Check existence of background radio player service
            isRunning = DeviceUtils.isServiceRunning(context, "com.media.movzy.newplayer.player.radio.BackgroundRadioPlayer");
        }
        // If the service is running, show the "playing" animation
        if (isRunning) {
            icon.setImageResource(R.drawable.z16stop_positions);
            // The cast requires that drawable to be an AnimationDrawable; start() then cycles its
            // frames.
            AnimationDrawable frameAnimation = (AnimationDrawable) icon.getDrawable();
            frameAnimation.start();
        } else {
            icon.setImageResource(R.drawable.c9group_tracked);
        }
    }

    public static String getFileSizeText(File file) {
        // Get the file size
        long fileSize = file.length();
        // Formats the byte count from File.length() for display using the app context.
        return FileUtil.formatFileSize(App.getAppContext(), fileSize);
    }

    public static String getModifiedDateText(File file) {
        return DateFormatter.formatDate(file.lastModified());
    }

    public static String getModifiedTimeText(File file) {
        return DateFormatter.formatTime(file.lastModified());
    }

    /**
     * Get display file name.
     * 1. Get raw file name from database or local file
     * 2. Trim origin id
     * 3. Trim file format
     */
    public static String getDisplayFileName(DownloadItem downloadItem, File file) {
        // The stored name is preferred. Only when it is null or empty is the file's own name used,
        // with everything up to and including the first "=ytb" removed; for example
        // "abc=ytbSong.mp3" becomes "Song.mp3". If nothing follows "=ytb", the whole name is kept.
        String rawFileName = downloadItem.getFileName();
        if (TextUtils.isEmpty(downloadItem.getFileName())) {
            rawFileName = file.getName();
            if (rawFileName.contains("=ytb")) {
                int startOfName = rawFileName.indexOf("=ytb") + 4;
                if (rawFileName.length() > startOfName) {
                    rawFileName = rawFileName.substring(startOfName, rawFileName.length());
                }
            }
        }
        // Trim the file extension
        int lastIndexOfDot = rawFileName.lastIndexOf(".");
        if (lastIndexOfDot != -1) {
            rawFileName = rawFileName.substring(0, lastIndexOfDot);
        }
        return rawFileName;
    }

    public static String getThumbnailPath(File file) {
        // Builds the path of hqdefault.jpg in the file's own folder; whether that file exists is
        // not checked.
        return file.getParent() + "/hqdefault.jpg";
    }

    public static String getFileTypeLabel(File file) {
        int lastIndexOfDot = file.getName().lastIndexOf(".");
        // With no dot, lastIndexOf gives -1 and substring starts at 0, so the whole upper-cased
        // name becomes the label.
        String currentFormat = file.getName().substring(lastIndexOfDot + 1, file.getName().length()).toUpperCase();
        // An extension equal to localized string 640, ignoring case, is replaced by localized
        // string 666.
        if (currentFormat.equalsIgnoreCase(LocalizedStrings.getInstance().getString(640))) {
            currentFormat = LocalizedStrings.getInstance().getString(666);
        }
        return currentFormat;
    }

    public static String getMediaType(File file) {
        int lastIndexOfDot = file.getName().lastIndexOf(".");
        String currentFormat = file.getName().substring(lastIndexOfDot + 1, file.getName().length()).toUpperCase();
        String mediaType = "mp3";
        // "folder" in any case returns the upper-cased "FOLDER", mp4 returns lower-case "mp4", and
        // anything else, including a name without a dot, returns "mp3".
        if ("folder".equalsIgnoreCase(currentFormat)) mediaType = currentFormat;
        else if ("mp4".equalsIgnoreCase(currentFormat)) mediaType = "mp4";
        return mediaType;
    }

    public static String getTrimmedYoutubeId(DownloadItem downloadItem) {
        String youtubeId = downloadItem.getYoutubeId();
        String trimmedYoutubeId = "";
        // Drops the last three characters of a non-empty id, so an 11-character id yields its
        // first 8. A null or empty id yields "", and an id shorter than three characters makes
        // substring throw.
        if (!TextUtils.isEmpty(youtubeId)) trimmedYoutubeId = youtubeId.substring(0, youtubeId.length() - 3);
        return trimmedYoutubeId;
    }

}
