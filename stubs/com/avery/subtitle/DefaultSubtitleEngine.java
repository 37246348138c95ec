// Stand-in for the subtitle engine's DefaultSubtitleEngine (com.avery.subtitle, not served), in the app's ExoPlayer form:
// parses an SRT file and reports the cue at the bound player's position (plus an offset) on the main thread.
package com.avery.subtitle;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.avery.subtitle.model.Subtitle;
import com.avery.subtitle.model.Time;
import com.google.android.exoplayer2.Player;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefaultSubtitleEngine implements SubtitleEngine {
    private static final Pattern TIME = Pattern.compile("(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");
    private final Handler main = new Handler(Looper.getMainLooper());
    private Player player;
    private long offset;
    private List<Subtitle> subtitles;
    private Subtitle current;
    private boolean started;
    private int generation;
    private OnSubtitlePreparedListener preparedListener;
    private OnSubtitleChangeListener changeListener;

    private final Runnable tick = new Runnable() {
        @Override public void run() {
            if (!started) return;
            if (player != null && subtitles != null) {
                Subtitle cue = find(player.getCurrentPosition() + offset);
                if (cue != current) {
                    current = cue;
                    if (changeListener != null) changeListener.onSubtitleChanged(cue);
                }
            }
            main.postDelayed(this, 100);
        }
    };

    public void bindToMediaPlayer(Player player) { this.player = player; }

    /** Milliseconds added to the player position when picking the cue. */
    public void setTimeOffset(long millis) { offset = millis; }

    /** Server offsets in seconds: a positive forward wins, otherwise a positive delay moves cues later. */
    public void setTimeOffset(double forward, double delay) {
        offset = forward > 0 ? (long) (forward * 1000) : delay > 0 ? -(long) (delay * 1000) : 0;
    }

    @Override public void setSubtitlePath(final String path) {
        final int gen = ++generation;
        subtitles = null;
        current = null;
        new Thread("subtitle-parser") {
            @Override public void run() {
                try (InputStream in = new FileInputStream(path)) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) bytes.write(buf, 0, n);
                    final List<Subtitle> list = parse(bytes.toString("UTF-8"));
                    main.post(new Runnable() {
                        @Override public void run() {
                            if (gen != generation) return;
                            subtitles = list;
                            if (preparedListener != null) preparedListener.onSubtitlePrepared(list);
                        }
                    });
                } catch (IOException e) {
                    Log.w("SubtitleEngine", "cannot read " + path, e);
                }
            }
        }.start();
    }

    @Override public void start() {
        started = true;
        main.removeCallbacks(tick);
        main.post(tick);
    }

    @Override public void destroy() {
        started = false;
        main.removeCallbacks(tick);
        generation++;
        player = null;
        subtitles = null;
        current = null;
    }

    @Override public void setOnSubtitlePreparedListener(OnSubtitlePreparedListener listener) { preparedListener = listener; }

    @Override public void setOnSubtitleChangeListener(OnSubtitleChangeListener listener) { changeListener = listener; }

    private Subtitle find(long pos) {
        for (Subtitle s : subtitles) {
            if (s.start.mseconds > pos) break;
            if (pos <= s.end.mseconds) return s;
        }
        return null;
    }

    static List<Subtitle> parse(String text) {
        List<Subtitle> list = new ArrayList<>();
        String[] lines = text.replace("\uFEFF", "").split("\r\n|\r|\n");
        for (int i = 0; i < lines.length; i++) {
            Matcher m = TIME.matcher(lines[i]);
            if (!m.find()) continue;
            Subtitle s = new Subtitle();
            s.node = list.size() + 1;
            s.start = new Time(ms(m, 1));
            s.end = new Time(ms(m, 5));
            StringBuilder sb = new StringBuilder();
            while (i + 1 < lines.length && !lines[i + 1].trim().isEmpty()) sb.append(sb.length() > 0 ? "\n" : "").append(lines[++i]);
            s.content = sb.toString();
            list.add(s);
        }
        Collections.sort(list, new Comparator<Subtitle>() {
            @Override public int compare(Subtitle a, Subtitle b) { return Long.compare(a.start.mseconds, b.start.mseconds); }
        });
        return list;
    }

    private static long ms(Matcher m, int g) {
        return ((Long.parseLong(m.group(g)) * 60 + Long.parseLong(m.group(g + 1))) * 60 + Long.parseLong(m.group(g + 2))) * 1000
                + Long.parseLong((m.group(g + 3) + "00").substring(0, 3));
    }
}
