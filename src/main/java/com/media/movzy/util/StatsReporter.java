/*
 * Records analytics events locally. Each public method passes a fixed event name and its arguments
 * to record(), which formats them into one line, appends it to a shared list capped at 500 entries
 * and writes it to the debug log. getEvents() hands out a snapshot of that list. The list is
 * guarded by its own monitor, so any thread may record and read at the same time; DownloadLogger
 * also records through the package-private record().
 */
package com.media.movzy.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * The app's analytics reporter. Every report is kept on the device only: it is written to the
 * log and to a bounded in-memory list of the latest events (oldest dropped first). Each public
 * method names one event kind; its arguments are recorded as given.
 */
public class StatsReporter {
    private static final String TAG = "StatsReporter";
    /**
     * Once the list holds this many lines, each new event pushes out the oldest: after the 501st
     * record, entries 2 to 501 remain.
     */
    private static final int MAX_EVENTS = 500;
    /**
     * Static and shared by every caller; all access goes through synchronized(events), since
     * LinkedList itself is not thread-safe.
     */
    private static final LinkedList<String> events = new LinkedList<>();

    /**
     * Package-private, so only classes in this package, such as DownloadLogger, can record under a
     * name of their own choosing.
     */
    static void record(String event, Object... args) {
        // Arrays.deepToString also expands nested arrays: reportSearch("a", new int[]{1, 2}) gives
        // "reportSearch[a, [1, 2]]", and no arguments give "reportSearch[]". A bare null argument
        // arrives as a null array, for which deepToString would print just null, so it is wrapped
        // to give "reportSearch[null]".
        String line = event + Arrays.deepToString(args == null ? new Object[]{null} : args);
        synchronized (events) {
            events.add(line);
            // Checked right after adding, so the size never stays above the cap; removeFirst is
            // constant-time on a LinkedList.
            if (events.size() > MAX_EVENTS) events.removeFirst();
        }
        // Logged outside the lock, so with several threads the log order may differ from the list
        // order, though the line text is the same.
        Log.d(TAG, line);
    }

    /** The recorded events, oldest first, as "name[arg, ...]". */
    public static List<String> getEvents() {
        // Returns an empty list when nothing has been recorded yet.
        synchronized (events) {
            // Copied while the lock is held, so the caller gets a snapshot it can iterate or keep;
            // later records do not change it.
            return new ArrayList<>(events);
        }
    }

    /**
     * Every method from here on only picks the event name, which is the same as the method name;
     * the arguments are recorded in the order given.
     */
    public static void logAddResult(Object... a) { record("logAddResult", a); }
    public static void logArtistPage(Object... a) { record("logArtistPage", a); }
    public static void logDeleteEvent(Object... a) { record("logDeleteEvent", a); }
    public static void logDownloadResult(Object... a) { record("logDownloadResult", a); }
    /**
     * Same name as DownloadLogger.logEvent, and both go through record(), so the list cannot tell
     * which class was called.
     */
    public static void logEvent(Object... a) { record("logEvent", a); }
    public static void logPageEvent(Object... a) { record("logPageEvent", a); }
    public static void logPageShow(Object... a) { record("logPageShow", a); }
    public static void logRadioListClick(Object... a) { record("logRadioListClick", a); }
    public static void logRadioListShow(Object... a) { record("logRadioListShow", a); }
    public static void logRecommendClick(Object... a) { record("logRecommendClick", a); }
    public static void logRecommendShown(Object... a) { record("logRecommendShown", a); }
    /**
     * logScanResult and reportScanResult record under different names, so scan results appear
     * under both in the list.
     */
    public static void logScanResult(Object... a) { record("logScanResult", a); }
    public static void logTabEvent(Object... a) { record("logTabEvent", a); }
    /**
     * Also shared with DownloadLogger.report.
     */
    public static void report(Object... a) { record("report", a); }
    public static void reportAboutClick(Object... a) { record("reportAboutClick", a); }
    public static void reportAboutShow(Object... a) { record("reportAboutShow", a); }
    public static void reportAccountAction(Object... a) { record("reportAccountAction", a); }
    public static void reportAction(Object... a) { record("reportAction", a); }
    /**
     * Lines are not truncated, so the 500-entry cap bounds the number of events, not the memory
     * they take.
     */
    public static void reportAdEvent(Object... a) { record("reportAdEvent", a); }
    public static void reportAdShown(Object... a) { record("reportAdShown", a); }
    public static void reportAdStage(Object... a) { record("reportAdStage", a); }
    public static void reportAppShare(Object... a) { record("reportAppShare", a); }
    public static void reportBrandAdOpen(Object... a) { record("reportBrandAdOpen", a); }
    public static void reportClick(Object... a) { record("reportClick", a); }
    public static void reportClickEvent(Object... a) { record("reportClickEvent", a); }
    public static void reportCloudClick(Object... a) { record("reportCloudClick", a); }
    public static void reportCloudMusicMenuClick(Object... a) { record("reportCloudMusicMenuClick", a); }
    /**
     * Primitives are boxed before recording: reportCount(3, 1500L) gives "reportCount[3, 1500]",
     * with no type marker for the long.
     */
    public static void reportCount(Object... a) { record("reportCount", a); }
    public static void reportCountry(Object... a) { record("reportCountry", a); }
    public static void reportDelete(Object... a) { record("reportDelete", a); }
    public static void reportDeleteClick(Object... a) { record("reportDeleteClick", a); }
    public static void reportDialogShown(Object... a) { record("reportDialogShown", a); }
    public static void reportDiscoveryClick(Object... a) { record("reportDiscoveryClick", a); }
    public static void reportDownNotificationClick(Object... a) { record("reportDownNotificationClick", a); }
    public static void reportDownloadAction(Object... a) { record("reportDownloadAction", a); }
    public static void reportDownloadClick(Object... a) { record("reportDownloadClick", a); }
    public static void reportDownloadPageAction(Object... a) { record("reportDownloadPageAction", a); }
    public static void reportEmailDialogClick(Object... a) { record("reportEmailDialogClick", a); }
    /**
     * A String array passed alone becomes the argument array itself: reportEmailDialogShow(new
     * String[]{"a", "b"}) records "reportEmailDialogShow[a, b]", the same as passing "a" and "b"
     * separately.
     */
    public static void reportEmailDialogShow(Object... a) { record("reportEmailDialogShow", a); }
    public static void reportEntryClick(Object... a) { record("reportEntryClick", a); }
    public static void reportEpisodePlay(Object... a) { record("reportEpisodePlay", a); }
    public static void reportEpisodeSource(Object... a) { record("reportEpisodeSource", a); }
    public static void reportEvent(Object... a) { record("reportEvent", a); }
    public static void reportEventDetail(Object... a) { record("reportEventDetail", a); }
    public static void reportGenreClick(Object... a) { record("reportGenreClick", a); }
    public static void reportGuidePlay(Object... a) { record("reportGuidePlay", a); }
    public static void reportGuideShown(Object... a) { record("reportGuideShown", a); }
    public static void reportHomeAction(Object... a) { record("reportHomeAction", a); }
    public static void reportHomeClick(Object... a) { record("reportHomeClick", a); }
    public static void reportHomeResult(Object... a) { record("reportHomeResult", a); }
    public static void reportHumorClick(Object... a) { record("reportHumorClick", a); }
    public static void reportInviteClick(Object... a) { record("reportInviteClick", a); }
    public static void reportInviteEvent(Object... a) { record("reportInviteEvent", a); }
    public static void reportItemAction(Object... a) { record("reportItemAction", a); }
    public static void reportItemClick(Object... a) { record("reportItemClick", a); }
    public static void reportLibraryCounts(Object... a) { record("reportLibraryCounts", a); }
    public static void reportListAction(Object... a) { record("reportListAction", a); }
    public static void reportListShown(Object... a) { record("reportListShown", a); }
    /**
     * A List passed as one argument is shown through its toString: a list of x, y and z records
     * "reportListSizes[[x, y, z]]".
     */
    public static void reportListSizes(Object... a) { record("reportListSizes", a); }
    public static void reportLoad(Object... a) { record("reportLoad", a); }
    public static void reportLoadResult(Object... a) { record("reportLoadResult", a); }
    public static void reportLocalPlaylistMenuClick(Object... a) { record("reportLocalPlaylistMenuClick", a); }
    public static void reportLocalPlaylistMenuShown(Object... a) { record("reportLocalPlaylistMenuShown", a); }
    public static void reportLocalPlaylistRename(Object... a) { record("reportLocalPlaylistRename", a); }
    public static void reportLoginClick(Object... a) { record("reportLoginClick", a); }
    public static void reportLoginMethod(Object... a) { record("reportLoginMethod", a); }
    public static void reportLoginPage(Object... a) { record("reportLoginPage", a); }
    public static void reportMenuClick(Object... a) { record("reportMenuClick", a); }
    public static void reportMorePageClick(Object... a) { record("reportMorePageClick", a); }
    public static void reportMorePageShow(Object... a) { record("reportMorePageShow", a); }
    public static void reportMovieMode(Object... a) { record("reportMovieMode", a); }
    public static void reportMusicCounts(Object... a) { record("reportMusicCounts", a); }
    public static void reportNoticeClick(Object... a) { record("reportNoticeClick", a); }
    public static void reportNotificationAction(Object... a) { record("reportNotificationAction", a); }
    public static void reportNotificationShown(Object... a) { record("reportNotificationShown", a); }
    public static void reportPage(Object... a) { record("reportPage", a); }
    public static void reportPageAction(Object... a) { record("reportPageAction", a); }
    public static void reportPageEvent(Object... a) { record("reportPageEvent", a); }
    public static void reportPageResult(Object... a) { record("reportPageResult", a); }
    /**
     * reportPageShow and reportPageShown are separate events; records from one never appear under
     * the other's name.
     */
    public static void reportPageShow(Object... a) { record("reportPageShow", a); }
    public static void reportPageShown(Object... a) { record("reportPageShown", a); }
    public static void reportPageView(Object... a) { record("reportPageView", a); }
    public static void reportPermissionResult(Object... a) { record("reportPermissionResult", a); }
    public static void reportPip(Object... a) { record("reportPip", a); }
    public static void reportPlay(Object... a) { record("reportPlay", a); }
    public static void reportPlayAction(Object... a) { record("reportPlayAction", a); }
    public static void reportPlayClick(Object... a) { record("reportPlayClick", a); }
    public static void reportPlayDuration(Object... a) { record("reportPlayDuration", a); }
    /**
     * Non-array arguments are shown through String.valueOf, so passing an exception records its
     * class name and message, not its stack trace.
     */
    public static void reportPlayError(Object... a) { record("reportPlayError", a); }
    public static void reportPlayErrorSimple(Object... a) { record("reportPlayErrorSimple", a); }
    public static void reportPlayResult(Object... a) { record("reportPlayResult", a); }
    public static void reportPlaySession(Object... a) { record("reportPlaySession", a); }
    public static void reportPlayTime(Object... a) { record("reportPlayTime", a); }
    public static void reportPlaylistAction(Object... a) { record("reportPlaylistAction", a); }
    public static void reportPlaylistClick(Object... a) { record("reportPlaylistClick", a); }
    public static void reportPlaylistEvent(Object... a) { record("reportPlaylistEvent", a); }
    public static void reportPlaylistFavorite(Object... a) { record("reportPlaylistFavorite", a); }
    public static void reportPlaylistOpen(Object... a) { record("reportPlaylistOpen", a); }
    public static void reportPlaylistShown(Object... a) { record("reportPlaylistShown", a); }
    public static void reportPlaylistView(Object... a) { record("reportPlaylistView", a); }
    public static void reportPoint(Object... a) { record("reportPoint", a); }
    public static void reportPopupClick(Object... a) { record("reportPopupClick", a); }
    public static void reportPreferenceDialogClick(Object... a) { record("reportPreferenceDialogClick", a); }
    public static void reportPreferenceDialogShow(Object... a) { record("reportPreferenceDialogShow", a); }
    public static void reportProhubShown(Object... a) { record("reportProhubShown", a); }
    public static void reportRadioClick(Object... a) { record("reportRadioClick", a); }
    public static void reportRadioEvent(Object... a) { record("reportRadioEvent", a); }
    public static void reportRegion(Object... a) { record("reportRegion", a); }
    public static void reportResult(Object... a) { record("reportResult", a); }
    public static void reportRewardedShow(Object... a) { record("reportRewardedShow", a); }
    public static void reportRewardedVideoReady(Object... a) { record("reportRewardedVideoReady", a); }
    public static void reportScan(Object... a) { record("reportScan", a); }
    public static void reportScanEvent(Object... a) { record("reportScanEvent", a); }
    public static void reportScanResult(Object... a) { record("reportScanResult", a); }
    public static void reportSearch(Object... a) { record("reportSearch", a); }
    public static void reportSearchClick(Object... a) { record("reportSearchClick", a); }
    public static void reportSearchKeyword(Object... a) { record("reportSearchKeyword", a); }
    public static void reportSearchPoint(Object... a) { record("reportSearchPoint", a); }
    public static void reportSectionClick(Object... a) { record("reportSectionClick", a); }
    public static void reportSectionEvent(Object... a) { record("reportSectionEvent", a); }
    /**
     * Strings are stored without escaping, so reportShare("a, b") and reportShare("a", "b") give
     * the same line.
     */
    public static void reportShare(Object... a) { record("reportShare", a); }
    public static void reportShow(Object... a) { record("reportShow", a); }
    public static void reportSongAction(Object... a) { record("reportSongAction", a); }
    public static void reportSource(Object... a) { record("reportSource", a); }
    public static void reportSourceChoice(Object... a) { record("reportSourceChoice", a); }
    public static void reportSourceDialog(Object... a) { record("reportSourceDialog", a); }
    public static void reportSubtitleOffset(Object... a) { record("reportSubtitleOffset", a); }
    public static void reportSubtitleSwitch(Object... a) { record("reportSubtitleSwitch", a); }
    /**
     * reportTab, reportTabEvent, reportTabSelect and logTabEvent are four distinct event names.
     */
    public static void reportTab(Object... a) { record("reportTab", a); }
    public static void reportTabEvent(Object... a) { record("reportTabEvent", a); }
    public static void reportTabSelect(Object... a) { record("reportTabSelect", a); }
    public static void reportTagPlaylistClick(Object... a) { record("reportTagPlaylistClick", a); }
    public static void reportTagPlaylistOpen(Object... a) { record("reportTagPlaylistOpen", a); }
    public static void reportUserAction(Object... a) { record("reportUserAction", a); }
    public static void reportValue(Object... a) { record("reportValue", a); }
    public static void reportVideoClick(Object... a) { record("reportVideoClick", a); }
    public static void reportVideoEvent(Object... a) { record("reportVideoEvent", a); }
    public static void reportVideoPlay(Object... a) { record("reportVideoPlay", a); }
    /**
     * Recording is synchronous: the call returns after the line is added and logged, so the caller
     * sees its own event in getEvents() right away.
     */
    public static void reportWatch(Object... a) { record("reportWatch", a); }
}
