/*
 * Stands in for the platform media store in tests: the provider keeps one audio table in an
 * in-memory SQLite database, and addSong writes a real WAV file and inserts its row through the
 * app's content resolver. install must run before any code queries the store, since it registers
 * the provider under the media authority. Column names in the table match the MediaStore.Audio
 * constants that addSong fills, so queries written against MediaStore resolve here unchanged.
 */
package com.media.movzy.local;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The device's media store for the tests: an audio table on SQLite under the "media" authority, filled with real files. */
public class DeviceMedia extends ContentProvider {
    private SQLiteDatabase db;

    public static void install() {
        // Registers this provider under the media store's own authority, so every resolver call to
        // a MediaStore URI reaches this table.
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
    }

    /** Writes a small audio file at dir/name and inserts its row; returns the file's path. */
    public static String addSong(String dir, String name, String artist, boolean music) throws IOException {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), dir);
        // The folder name becomes the last part of the file's path, which is what folder-based
        // screens group songs by.
        folder.mkdirs();
        File f = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            int data = 16000 * 30; // 30 s of silence: a moving clock plays a track through far faster than in real time
            // 44 bytes for the WAV header, then the sample data.
            java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            // PCM (1), mono (1), 8000 Hz, byte rate 16000 = 8000 x 1 channel x 2 bytes, block
            // align 2, 16 bits; the RIFF size is 36 + data, the whole file minus its first 8
            // bytes. 480000 data bytes / 16000 bytes per second = 30 s.
            b.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(data);
            out.write(b.array());
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
        v.put(MediaStore.Audio.Media.DATA, f.getAbsolutePath());
        // The stored duration comes from the name's length, not the file: "Blue.mp3" has 8
        // characters, so 8000 ms.
        v.put(MediaStore.Audio.Media.DURATION, 1000L * name.length());
        v.put(MediaStore.Audio.Media.SIZE, f.length());
        // IS_MUSIC is stored as 1 or 0, so a scan that filters on it can leave out files such as
        // ringtones.
        v.put(MediaStore.Audio.Media.IS_MUSIC, music ? 1 : 0);
        v.put(MediaStore.Audio.Media.ARTIST, artist);
        v.put(MediaStore.Audio.Media.TITLE_KEY, name.toLowerCase());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
        return f.getAbsolutePath();
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so the table lasts only as long as this
        // provider.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _display_name TEXT, _data TEXT, duration INTEGER, _size INTEGER, is_music INTEGER, artist TEXT, title_key TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // The URI is ignored: every query, whatever its path, reads the same audio table.
        return db.query("audio", projection, selection, args, null, null, sort);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The inserted row id is appended to the caller's URI; SQLite's insert gives -1 on
        // failure, so a failed insert still returns a URI, ending in -1.
        return Uri.withAppendedPath(uri, String.valueOf(db.insert("audio", null, values)));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("audio", selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("audio", values, selection, args);
    }
}
