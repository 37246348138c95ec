/*
 * Feeds a Spinner with video streams, labelling each row with a localized prefix followed by the
 * stream's resolution. Both the closed spinner view and the drop-down rows are built by bindView.
 * The closed view is bound to the spinner's selected position rather than the position passed in,
 * so it shows the current choice.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.util.LocalizedStrings;

import java.util.List;

import org.schabi.newpipe.extractor.stream.VideoStream;

public class ResolutionAdapter extends BaseAdapter {

    private final Context context;
    private final List<VideoStream> streams;

    public ResolutionAdapter(final Context context, final List<VideoStream> streams) {
        this.context = context;
        this.streams = streams;
    }

    @Override
    public int getCount() {
        // The stream list must be non-null; it is used as given.
        return streams.size();
    }

    @Override
    public Object getItem(final int position) {
        return streams.get(position);
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        return bindView(position, convertView, parent, true);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // The parent must be a Spinner for this cast; with item 2 selected, the closed view shows
        // stream 2 whatever position is asked for.
        return bindView(((Spinner) parent).getSelectedItemPosition(), convertView, parent, false);
    }

    private View bindView(final int position, final View givenView, final ViewGroup parent,
                          final boolean dropDown) {
        View view = givenView;
        // A recycled view is reused as is; a new one is inflated only when none is given.
        if (view == null) {
            // The parent supplies layout parameters, and attachToRoot is false because the spinner
            // adds the view itself.
            view = LayoutInflater.from(context).inflate(R.layout.i9chunk_conspired, parent, false);
        }

        // The layout must contain a TextView with the platform id text1.
        final TextView textView = view.findViewById(android.R.id.text1);
        final VideoStream stream = (VideoStream) getItem(position);
        // A stream with resolution "720p" is shown as the fetched prefix, a space, then "720p".
        textView.setText(LocalizedStrings.getInstance().getString(208) + " " + stream.resolution);

        return view;
    }

    @Override
    public long getItemId(final int position) {
        // The id is just the position.
        return position;
    }

}
