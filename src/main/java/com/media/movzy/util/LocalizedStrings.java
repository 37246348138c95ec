/*
 * Holds localized strings read from a JSON text file stored under a directory for the current app
 * version. The file is parsed into a LanguageStringResponse. getInstance creates the object and
 * loads the file once, and lookups then read from the parsed map. If the file is missing or
 * unreadable, every lookup returns an empty string.
 */
package com.media.movzy.util;

import android.text.TextUtils;

import com.media.movzy.data.bean.LanguageStringResponse;
import com.media.movzy.mvc.utils.JsonUtils;

import java.io.File;

public class LocalizedStrings {

    private static LocalizedStrings instance;
    private LanguageStringResponse strings;

    public static LocalizedStrings getInstance() {
        if (instance == null) {
            // Locks on DownloadManager2.class, the same monitor GoogleSignInHelper uses, so these
            // two initialisations never run at the same time.
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new LocalizedStrings();
                    // The file is read inside the lock, so the first caller pays for the disk read
                    // and JSON parse.
                    instance.load();
                }
            }
        }
        return instance;
    }

    public void load() {
        try {
            // For version code 42, the path is the language path, then "/42/", then "42" followed
            // by the app code and ".txt".
            String path = FileNameHelper.getLanguagePath()
                    + File.separator + DeviceUtils.getVersionCode(ViewUtils.getAppContext()) + File.separator;
            String file = DeviceUtils.getVersionCode(ViewUtils.getAppContext()) + AppInfo.getAppCode() + ".txt";

            File toLoad = new File(path + file);
            String stringsPayload = FileUtils.readTextFile(toLoad);
            // Any exception leaves strings as it was, which is null on the first load, so
            // getString falls back to "".
            strings = JsonUtils.fromJson(stringsPayload, LanguageStringResponse.class);
        } catch (Exception e){

        }
    }

    public String getString(String key) {
        if (strings != null) {
            // Only the data.android section of the response is searched for keys.
            return strings.data.android.get(key);
        } else {
            return "";
        }
    }

    public String getString(int key) {
        // Numeric keys are turned into string keys, so 5 looks up "string5".
        return getString("string" + key);
    }

    public boolean hasCachedData() {
        // Checks the directory of the previous version code: for version 42 it tests the "41"
        // folder.
        String path = FileNameHelper.getLanguagePath()
                + File.separator + (DeviceUtils.getVersionCode(ViewUtils.getAppContext())-1) + File.separator;
        return FileUtil.fileExists(new File(path).getAbsolutePath());
    }

    public static boolean isEnglishVariant() {
        if (!TextUtils.isEmpty(DeviceUtils.getLocaleString())) {
            // Only these four exact locale strings count. "en_IN" or plain "en" returns false.
            if (TextUtils.equals(DeviceUtils.getLocaleString(), "en_US")) {
                return true;
            } else if (TextUtils.equals(DeviceUtils.getLocaleString(), "en_GB")) {
                return true;
            } else if (TextUtils.equals(DeviceUtils.getLocaleString(), "en_AU")) {
                return true;
            } else if (TextUtils.equals(DeviceUtils.getLocaleString(), "en_CA")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEnglish() {
        if (!TextUtils.isEmpty(DeviceUtils.getLocaleString())) {
            // A substring test, so any locale containing "en_", such as "en_IN", returns true.
            if (DeviceUtils.getLocaleString().contains("en_")) {
                return true;
            }
        }
        return false;
    }

}
