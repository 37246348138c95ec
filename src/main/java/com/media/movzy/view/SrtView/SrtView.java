package com.media.movzy.view.SrtView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.avery.subtitle.model.Subtitle;

import java.util.List;

/**
 * Scrollable list of a video's subtitle lines. Tapping a line hands its start time (ms) to the listener, so the
 * player can align the subtitles with it; starting to scroll by touch tells the listener to pause.
 */
public class SrtView extends ListView {
    private OnPlayClickListener listener;

    public interface OnPlayClickListener {
        boolean onPlayClick(long time);

        void onPause();
    }

    public SrtView(Context context) {
        this(context, null);
    }

    public SrtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Subtitle line = (Subtitle) parent.getItemAtPosition(position);
                if (listener != null && line != null && line.start != null) listener.onPlayClick(line.start.mseconds);
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (state == SCROLL_STATE_TOUCH_SCROLL && listener != null) listener.onPause();
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    public void setSubtitles(List<Subtitle> subtitles) {
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, subtitles));
    }

    public void setOnPlayClickListener(OnPlayClickListener listener) {
        this.listener = listener;
    }
}
