/*
 * Builds the subtitle panel from two inputs: the language beans given at construction, whose
 * l_display names fill one list, and the cues pushed later through setSubtitles, which refill a
 * second list backed by the cues field. setPlayPosition keeps the cue list scrolled to playback.
 * The play-click listener set through setOnPlayClickListener receives cue taps, and also a pause
 * when the user starts dragging the cue list. Window size and gravity are applied in show from the
 * orientation and height fixed at construction.
 */
package com.media.movzy.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.avery.subtitle.model.Subtitle;
import com.media.movzy.R;
import com.media.movzy.data.bean.SubtitleResponse;
import com.media.movzy.view.SrtView.SrtView;

import java.util.ArrayList;
import java.util.List;

/**
 * Subtitle picker for the players: a language list (tap picks one), an on/off switch, and the
 * loaded cues; tapping a cue hands its start time to the play-click listener so the host can
 * shift the subtitle timing. Earlier / later / reset / report buttons go to the host's listeners.
 * In landscape it sits at the right side, otherwise at the bottom with the given height.
 */
public class SubtitleDialog extends Dialog {

    public interface OnSubtitleListener {
        void onSubtitleSelected(SubtitleResponse.MovieSubittleInfoBean2 bean);

        void onSubtitleSwitch(boolean enabled);

        void onRestoreWindow();
    }

    private final Activity activity;
    private final int orientation;
    private final int height;
    private final ListView lines;
    /**
     * Backing list of cueAdapter: it is cleared and refilled in place rather than replaced, so the
     * adapter keeps seeing the same list.
     */
    private final List<Subtitle> cues = new ArrayList<>();
    private final ArrayAdapter<Subtitle> cueAdapter;
    private SrtView.OnPlayClickListener playListener;

    public SubtitleDialog(Activity activity, int orientation, List<SubtitleResponse.MovieSubittleInfoBean2> subtitles,
                          int height, OnSubtitleListener listener) {
        // Short form: subtitles switched on, with an empty movie id and title.
        this(activity, true, "", "", orientation, subtitles, height, listener);
    }

    public SubtitleDialog(Activity activity, boolean enabled, String movieId, String title, int orientation,
                          final List<SubtitleResponse.MovieSubittleInfoBean2> subtitles, int height,
                          final OnSubtitleListener listener) {
        super(activity, R.style.NoBackGroundDialog);
        this.activity = activity;
        this.orientation = orientation;
        this.height = height;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_subtitle);
        ((TextView) findViewById(R.id.subtitle_title)).setText(title);
        CheckBox switchView = findViewById(R.id.subtitle_switch);
        switchView.setChecked(enabled);
        switchView.setOnCheckedChangeListener((button, checked) -> listener.onSubtitleSwitch(checked));
        findViewById(R.id.subtitle_close).setOnClickListener(v -> listener.onRestoreWindow());
        List<String> names = new ArrayList<>();
        for (SubtitleResponse.MovieSubittleInfoBean2 bean : subtitles) {
            names.add(bean.l_display);
        }
        ListView langs = findViewById(R.id.subtitle_langs);
        langs.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        // The tapped position indexes the subtitles list directly, because names was built from it
        // in the same order.
        langs.setOnItemClickListener((parent, view, position, id) -> listener.onSubtitleSelected(subtitles.get(position)));
        lines = findViewById(R.id.subtitle_lines);
        cueAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, cues);
        lines.setAdapter(cueAdapter);
        lines.setOnItemClickListener((parent, view, position, id) -> {
            // Passes the tapped cue's start time in milliseconds; nothing happens until
            // setOnPlayClickListener has been called.
            if (playListener != null) playListener.onPlayClick(cues.get(position).start.mseconds);
        });
        lines.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                // Only a drag started by the finger pauses playback; the fling and idle states do
                // not.
                if (state == SCROLL_STATE_TOUCH_SCROLL && playListener != null) playListener.onPause();
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    public void setSubtitles(List<Subtitle> subtitles, long position) {
        cues.clear();
        // A null list leaves the cue list empty rather than failing.
        if (subtitles != null) cues.addAll(subtitles);
        cueAdapter.notifyDataSetChanged();
        // The scroll runs after the adapter is notified, so the selection indexes the new cues.
        setPlayPosition(position);
    }

    /** Scrolls the cue list to the cue shown at this time (ms). */
    public void setPlayPosition(long position) {
        // Picks the first cue that has not ended by position: with cues ending at 1000, 3000 and
        // 5000 ms and position 2500, row 1 is selected. Cues without an end are skipped, and if
        // every cue ended earlier the list stays where it was.
        for (int i = 0; i < cues.size(); i++) {
            Subtitle cue = cues.get(i);
            if (cue.end != null && cue.end.mseconds >= position) {
                lines.setSelection(i);
                return;
            }
        }
    }

    public void setOnPlayClickListener(SrtView.OnPlayClickListener listener) {
        playListener = listener;
    }

    public void setOnEarlierClickListener(View.OnClickListener listener) {
        findViewById(R.id.subtitle_earlier).setOnClickListener(listener);
    }

    public void setOnLaterClickListener(View.OnClickListener listener) {
        findViewById(R.id.subtitle_later).setOnClickListener(listener);
    }

    public void setOnResetClickListener(View.OnClickListener listener) {
        findViewById(R.id.subtitle_reset).setOnClickListener(listener);
    }

    public void setOnReportClickListener(View.OnClickListener listener) {
        findViewById(R.id.subtitle_report).setOnClickListener(listener);
    }

    @Override
    public void show() {
        super.show();
        // Size and gravity are set again on every show, after super.show.
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the panel takes half the screen width and the full height at the end
            // edge, for example 540 of 1080 px.
            params.width = width / 2;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            win.setGravity(Gravity.END);
        } else {
            params.width = width;
            // In portrait the constructor's height is taken off the screen height, so a 1920 px
            // screen minus 600 leaves a 1320 px panel at the bottom.
            params.height = activity.getResources().getDisplayMetrics().heightPixels - height;
            win.setGravity(Gravity.BOTTOM);
        }
        win.setAttributes(params);
    }
}
