/*
 * Works out where downloaded music, movies, series, subtitles, language strings and cache files
 * are kept, creates each folder when missing and returns its path as a string. The public-download
 * helpers return paths relative to the storage root, while the app-folder helpers return absolute
 * paths. Most helpers catch any exception and still return a fallback string, so a returned path
 * does not prove the folder exists.
 */
package com.media.movzy.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.media.movzy.R;

import java.io.File;

public class FileNameHelper {
	public static final String PACKAGE_NAME = "com.media.movzy";
	public static final String MATE_MUSIC_DIR = "/MateMusic";
	public static final String MY_MOVIES_DIR = "/MyMovies";
	public static final String MY_TV_SERIES_DIR = "/MyTVSeries";
	public static final String MY_SUBTITLE_DIR = "/MySubtitle";
	public static final String MY_LANGUAGE_DIR = "/MyLanguageString";
	public static final String APP_CODE = "3721";
	/**
	 * Resolved in the static initializer, so ViewUtils.getAppContext() must already return a
	 * usable context the first time any member of this class is touched; otherwise class loading
	 * fails with ExceptionInInitializerError.
	 */
	public static final int APP_ID =
			ViewUtils.getAppContext().getResources().getInteger(R.integer.APP_ID);
	public static String moreText = "";
	public static String cachedValueJ = "";
	public static String cachedValueK = "";
	public static String cachedValueL = "";

	/**
	 * The path is the package_name string resource with /MateMusic appended, handed to File as is;
	 * mkdirs is tried once and the absolute path is returned whether or not it succeeded.
	 */
	public static String getMateMusicPath(Context context) {

		String appMusicPath = ViewUtils.getString(R.string.package_name) + MATE_MUSIC_DIR;
		File packDirFile = new File(appMusicPath);
		if (!packDirFile.exists()) {
			packDirFile.mkdirs();
		}
		return packDirFile.getAbsolutePath();
	}

	public static String getDownloadMusicPath(Context context) {
		// 获取SD卡路径
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		File packDirFile = new File(path + "/" + Environment.DIRECTORY_DOWNLOADS + MATE_MUSIC_DIR);
		// An empty .nomedia file tells the Android media scanner to skip this folder, so its files
		// stay out of system galleries and players.
		File noMediaFile = new File(path + "/" + Environment.DIRECTORY_DOWNLOADS + MATE_MUSIC_DIR + "/.nomedia");
		try {
		if (!packDirFile.exists()) {
				packDirFile.mkdirs();
			}
		if (!noMediaFile.exists()) {
				noMediaFile.createNewFile();
			}
		// Returns only the part below the storage root, "/Download/MateMusic", so callers must add
		// the root themselves; the catch returns the same string, so the result alone does not
		// show whether creation worked.
		return "/" + Environment.DIRECTORY_DOWNLOADS + MATE_MUSIC_DIR;
		} catch (Exception e) {
			return "/" + Environment.DIRECTORY_DOWNLOADS + MATE_MUSIC_DIR;
		}

	}

	/**
	 * Same steps as getDownloadMusicPath, for the MyTVSeries folder; getMoviesPath below does the
	 * same for MyMovies.
	 */
	public static String getTvSeriesPath(Context context) {
		// 获取SD卡路径
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		File packDirFile = new File(path + "/" + Environment.DIRECTORY_DOWNLOADS + MY_TV_SERIES_DIR);
		File noMediaFile = new File(path + "/" + Environment.DIRECTORY_DOWNLOADS + MY_TV_SERIES_DIR + "/.nomedia");
		try {
			if (!packDirFile.exists()) {
				packDirFile.mkdirs();
			}
			if (!noMediaFile.exists()) {
				noMediaFile.createNewFile();
			}
			return "/" + Environment.DIRECTORY_DOWNLOADS + MY_TV_SERIES_DIR;
		} catch (Exception e) {
			return "/" + Environment.DIRECTORY_DOWNLOADS + MY_TV_SERIES_DIR;
		}

	}

	public static String getMoviesPath(Context context) {
		// 获取SD卡路径
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		File packDirFile = new File(path + "/" + Environment.DIRECTORY_DOWNLOADS + MY_MOVIES_DIR);
		File noMediaFile = new File(path + "/" + Environment.DIRECTORY_DOWNLOADS + MY_MOVIES_DIR + "/.nomedia");
		try {
			if (!packDirFile.exists()) {
				packDirFile.mkdirs();
			}
			if (!noMediaFile.exists()) {
				noMediaFile.createNewFile();
			}
			return "/" + Environment.DIRECTORY_DOWNLOADS + MY_MOVIES_DIR;
		} catch (Exception e) {
			return "/" + Environment.DIRECTORY_DOWNLOADS + MY_MOVIES_DIR;
		}

	}

	public static String getSubtitlePath(){
		Context context = ViewUtils.getAppContext();
		// getExternalFilesDir can return null when shared storage is unavailable; exists() then
		// throws NullPointerException, and the catch returns the public-root fallback, for example
		// <root>/Download/MySubtitle.
		File packDirFile = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		String sdCardRootPath  = Environment.getExternalStorageDirectory().getAbsolutePath();
		try {
			if (!packDirFile.exists()) {
				packDirFile.mkdirs();
			}
			if (packDirFile != null) {
				return packDirFile.getAbsolutePath();
			} else {
				return sdCardRootPath + "/" + Environment.DIRECTORY_DOWNLOADS + MY_SUBTITLE_DIR;
			}
		} catch (Exception e) {
			return sdCardRootPath + "/" + Environment.DIRECTORY_DOWNLOADS + MY_SUBTITLE_DIR;
		}

	}

	public static String getLanguagePath(){
		Context context = ViewUtils.getAppContext();
		File packDirFile = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		String sdCardRootPath  = Environment.getExternalStorageDirectory().getAbsolutePath();
		try {
			if (!packDirFile.exists()) {
				packDirFile.mkdirs();
			}
			if (packDirFile != null) {
				// MY_LANGUAGE_DIR already starts with a slash, so the result looks like
				// .../files/Download//MyLanguageString; only the parent folder is created here.
				return packDirFile.getAbsolutePath() + File.separator + MY_LANGUAGE_DIR;
			} else {
				return sdCardRootPath + "/" + Environment.DIRECTORY_DOWNLOADS + MY_LANGUAGE_DIR;
			}
		} catch (Exception e) {
			return sdCardRootPath + "/" + Environment.DIRECTORY_DOWNLOADS + MY_LANGUAGE_DIR;
		}

	}

	public static String getCachePath(Context context) {
		File packDirFile = null;
		// Uses the app files Download folder when shared storage is mounted or built in, and
		// otherwise the app external cache folder.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
			packDirFile = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		} else {
			packDirFile = context.getExternalCacheDir();
		}

		try {
			if (!packDirFile.exists()) {
				packDirFile.mkdirs();
			}

			if (packDirFile != null) {
				return packDirFile.getAbsolutePath();
			} else {
				// When no folder can be resolved the bare string "/MateMusic" comes back, not a
				// path inside app storage.
				return MATE_MUSIC_DIR;
			}
		} catch (Exception e) {
			return MATE_MUSIC_DIR;
		}
	}

	public static String getMoviesCachePath(Context context) {
		File packDirFile = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
			packDirFile = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
		} else {
			packDirFile = context.getExternalCacheDir();
		}

		try {
			if (!packDirFile.exists()) {
				packDirFile.mkdirs();
			}

			if (packDirFile != null) {
				return packDirFile.getAbsolutePath();
			} else {
				return MATE_MUSIC_DIR;
			}
		} catch (Exception e) {
			return MATE_MUSIC_DIR;
		}
	}


	public static String getSdCardMusicPath(Context context) {
		// 获取SD卡路径
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		// Creates <root>/MateMusic directly at the storage root, but returns only "/MateMusic",
		// relative to that root.
		File packDirFile = new File(path + MATE_MUSIC_DIR);
		try {
			if (!packDirFile.exists()) {
				packDirFile.mkdirs();
			}
			return MATE_MUSIC_DIR;
		} catch (Exception e) {
			return MATE_MUSIC_DIR;
		}
	}


	public static String getAppCachePath(Context context) {
		File packDirFile =null;
		// Always uses the app external cache folder, with no check of the mount state.
		packDirFile = context.getExternalCacheDir();
		try {
			if (!packDirFile.exists()) {
				packDirFile.mkdirs();
			}

			if (packDirFile != null) {
				return packDirFile.getAbsolutePath();
			} else {
				return MATE_MUSIC_DIR;
			}
		} catch (Exception e) {
			return MATE_MUSIC_DIR;
		}
	}

	public static String getTempDirName() {
		return ".playTemp";
	}

	public static boolean isExternalStorageMounted() {
		// True only for the exact MEDIA_MOUNTED state; read-only media reports
		// MEDIA_MOUNTED_READ_ONLY and so yields false.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}

		return false;
	}


	public static void openUri(final Context context, String uri) {
		// Intent to open the link in a browser
		Uri httpLink = Uri.parse(uri);
		// ACTION_VIEW lets the system choose an app for the URI; if no app can handle it,
		// startActivity throws ActivityNotFoundException, which is not caught here.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, httpLink);
		context.startActivity(browserIntent);

	}
}
