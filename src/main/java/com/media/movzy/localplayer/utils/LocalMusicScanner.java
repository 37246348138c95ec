package com.media.movzy.localplayer.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.media.movzy.localplayer.LocalMusic;

import java.util.ArrayList;
import java.util.List;

/** Reads the device's music files from the MediaStore audio table. */
public class LocalMusicScanner {

    /**
     * One LocalMusic (no id, leaderId -1) per MediaStore track marked as music, named by its
     * file name. The list is empty when the store gives no cursor.
     */
    public static List<LocalMusic> scanMusic(Context context) {
        List<LocalMusic> list = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE};
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"}, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                list.add(new LocalMusic(null, cursor.getString(0), cursor.getString(1), cursor.getLong(2), cursor.getLong(3), -1));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
