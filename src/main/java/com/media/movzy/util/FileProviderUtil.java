package com.media.movzy.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * content:// links for sharing app files with other apps, through the FileProvider declared with the
 * authority "&lt;package&gt;.fileprovider".
 */
public class FileProviderUtil {

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
