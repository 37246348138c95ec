/*
 * A scrolling list of radio stations shows each station's logo, name and genres. The holder of the
 * list calls setItems to supply the stations, and getItemCount reads that same list. Each row view
 * is inflated once, its holder wires two click listeners, and binding fills the row in place.
 * Tapping a row saves its station through RadioHistoryUtils, and tapping the menu button opens
 * RadioOptionsDialog. Each tap also sends an event to StatsReporter with the station name.
 */
package com.media.movzy.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.data.bean.RadioStation;
import com.media.movzy.mvc.model.SectionBean;
import com.media.movzy.ui.popwindow.RadioOptionsDialog;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.RadioHistoryUtils;
import com.media.movzy.util.StatsReporter;

import java.util.ArrayList;
import java.util.List;

public class RadioAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list, so the list shows zero rows until setItems is called.
     */
    private List<RadioStation> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private SectionBean model;
    private String tag;

    public RadioAdapter3(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list are what
     * getItemCount and binding see.
     */
    public void setItems(List<RadioStation> items) {
        this.items = items;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null constructor context falls back to the parent's context, which later clicks and
        // image loads also use.
        if (context == null) {
            context = parent.getContext();
        }
        // Created on the first call and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View view = inflater.inflate(R.layout.c17height_idiom, parent, false);
        return new RadioViewHolder(view);
    }

    private void showOptionsDialog(final RadioStation station) {
        // The context must be an Activity for this cast to succeed; the listener's callbacks are
        // empty, so the dialog's outcome is not acted on here.
        RadioOptionsDialog dialog = new RadioOptionsDialog((Activity) context, station, 1);
        dialog.setListener(new RadioOptionsDialog.RadioOptionListener() {
            @Override
            public void onOptionSelected() {}
            @Override
            public void onCancel() {}
            @Override
            public void onStateChanged(boolean isFavorite) {}
        });
        dialog.show();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RadioViewHolder h = (RadioViewHolder) holder;
        RadioStation item = items.get(position);
        try {
            if (item.logo100x100 != null) {
                ImageLoader.loadImageWithOption(context, h.logoView, item.logo100x100, R.mipmap.s11serial_relation);
            } else {
                // Writes empty strings into the station itself, so a later bind of the same item
                // takes the loader branch with "" instead of this one.
                item.logo100x100 = "";
                item.logo300x300 = "";
            }
            h.nameView.setText(item.radio_name);
            h.genreView.setText(item.genres);
        } catch (Exception e) {
            // ignore
        }
        // Runs even when binding above threw and the exception was ignored.
        h.logoView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private class RadioViewHolder extends RecyclerView.ViewHolder {
        public final ImageView logoView;
        public final TextView nameView;
        public final TextView genreView;
        private final View rootView;
        private final View menuButton;

        public RadioViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            logoView = itemView.findViewById(R.id.ihow);
            nameView = itemView.findViewById(R.id.iibl);
            genreView = itemView.findViewById(R.id.ikxa);
            menuButton = itemView.findViewById(R.id.ighn);
            // Listeners are attached once per holder; each reads its position at click time, so a
            // recycled holder acts on the row it currently shows.
            bindClicks();
        }

        private void bindClicks() {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = getLayoutPosition();
                    RadioStation station = items.get(adapterPosition);
                    RadioHistoryUtils.addFavorite(context, station);
                    StatsReporter.reportRadioEvent(3, 4, "", "", station.radio_name);
                }
            });
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getLayoutPosition();
                    RadioStation station = items.get(pos);
                    showOptionsDialog(station);
                    StatsReporter.reportRadioEvent(3, 5, "", "", station.radio_name);
                }
            });
        }
    }
}
