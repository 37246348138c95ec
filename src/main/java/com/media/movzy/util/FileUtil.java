package com.media.movzy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * File helpers for the download folders: listings, sizes and counts as display text, names made safe for the
 * file system, recursive delete and small image/file writes.
 */
public class FileUtil {
    /** Script text from the home config (HomeConfigBean.initjs), kept for the process. */
    public static String initScript;

    /** Every file under the music download folder, including each download's own sub-folder. */
    public static List<File> listFiles(Context context) {
        return collect(new File(getDownloadDir(context)), true, new ArrayList<File>());
    }

    public static List<File> getMovieFiles(Context context) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        return collect(new File(root + FileNameHelper.getMoviesPath(context)), true, new ArrayList<File>());
    }

    /** Files directly inside the folder (no sub-folders); empty when the folder is missing. */
    public static List<File> listFilesIn(String path) {
        return collect(new File(path), false, new ArrayList<File>());
    }

    private static List<File> collect(File dir, boolean deep, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) return out;
        for (File f : files) {
            if (f.getName().startsWith(".")) continue;
            if (f.isDirectory()) {
                if (deep) collect(f, true, out);
            } else {
                out.add(f);
            }
        }
        return out;
    }

    /** Absolute path of the music download folder. */
    public static String getDownloadDir(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + FileNameHelper.getDownloadMusicPath(context);
    }

    /** kind is a MediaStore.Images.Thumbnails kind (1 = MINI); null when no frame can be read. */
    public static Bitmap loadThumbnail(String path, int kind) {
        return ThumbnailUtils.createVideoThumbnail(path, kind);
    }

    public static String formatSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    public static String formatSize(long size) {
        return formatSize(ViewUtils.getAppContext(), size);
    }

    public static String formatFileSize(Context context, long size) {
        return formatSize(context, size);
    }

    public static String getFreeSize(File dir) {
        return formatSize(dir.getFreeSpace());
    }

    public static String getTotalSize(File dir) {
        return formatSize(dir.getTotalSpace());
    }

    /** View counts: 950 -> "950", 12345 -> "12.3K", 4560000 -> "4.6M", then "B". */
    public static String formatCount(long count) {
        if (count < 1000) return String.valueOf(count);
        if (count < 1000000) return String.format(Locale.US, "%.1fK", count / 1000.0);
        if (count < 1000000000) return String.format(Locale.US, "%.1fM", count / 1000000.0);
        return String.format(Locale.US, "%.1fB", count / 1000000000.0);
    }

    public static String formatCount(String count) {
        return TextUtils.isEmpty(count) ? "0" : formatCount(Long.parseLong(count.trim()));
    }

    /** Replaces characters a file name cannot hold (\ / : * ? " < > | and line breaks) with a space. */
    public static String sanitizeName(String name) {
        return name == null ? null : name.replaceAll("[\\\\/:*?\"<>|\\r\\n]", " ").trim();
    }

    /** File name without folder and extension. */
    public static String getFileName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String getFolderName(String path) {
        return new File(path).getName();
    }

    /** Number of music files directly inside the folder. */
    public static int getSongCount(String path) {
        int count = 0;
        for (File f : listFilesIn(path)) {
            if (Utility.getFileType(f.getName()) == Utility.FileType.MUSIC) count++;
        }
        return count;
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /** Deletes the folder with everything in it; true when nothing is left. */
    public static boolean deleteDirectory(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        return !file.exists() || file.delete();
    }

    /** Writes the bitmap as JPEG into the app cache folder and returns its path, or null on failure. */
    public static String saveBitmap(Context context, String fileName, Bitmap bitmap) {
        File file = new File(FileNameHelper.getAppCachePath(context), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /** A shuffled copy; the given list is left as it was. */
    public static <T> List<T> shuffle(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.shuffle(copy);
        return copy;
    }
}
