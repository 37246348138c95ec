/*
 * Classifies a path as video, music or other by the text after its last dot, matched against two
 * fixed extension sets.
 */
package com.media.movzy.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Media kind of a file, judged by its extension.
 */
public class Utility {
    public enum FileType {VIDEO, MUSIC, OTHER}

    private static final Set<String> VIDEO = new HashSet<>(Arrays.asList(
            "mp4", "m4v", "mkv", "webm", "3gp", "avi", "mov", "flv", "ts", "wmv", "mpg", "mpeg"));
    private static final Set<String> MUSIC = new HashSet<>(Arrays.asList(
            "mp3", "m4a", "aac", "wav", "flac", "ogg", "opus", "wma", "amr", "mid"));

    public static FileType getFileType(String path) {
        // A null path or one with no dot is OTHER, and so is a dot inside a folder name:
        // "/a.b/file" gives the extension "b/file", which is in neither set.
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot < 0) return FileType.OTHER;
        // Locale.US keeps the lower-casing the same on every device locale, so "clip.MKV" gives
        // "mkv" and then VIDEO.
        String ext = path.substring(dot + 1).toLowerCase(Locale.US);
        if (VIDEO.contains(ext)) return FileType.VIDEO;
        if (MUSIC.contains(ext)) return FileType.MUSIC;
        return FileType.OTHER;
    }
}
