/*
 * Shows episode data as a single row. The adapter reports one item whenever its list is non-empty,
 * and that row holds a horizontal RecyclerView backed by an EpisodeCardAdapter. The context can be
 * replaced by the parent's context when the first view is created, and the inflater is created
 * once and then reused.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.data.bean.EpisodeListResponse;
import com.media.movzy.util.LocalizedStrings;

import java.util.ArrayList;
import java.util.List;

public class EpisodeRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int screenWidth;
    /**
     * The adapter keeps its own copy of the episodes, because setItems copies into this list
     * rather than keeping the caller's list.
     */
    private List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private OnEpisodeClickListener listener;

    public EpisodeRowAdapter(Context context) {
        this.context = context;
        this.screenWidth = com.media.movzy.util.DeviceUtils.getScreenWidth(context);
    }

    /**
     * A null list is ignored and the current items stay. No notify call is made here, so callers
     * must refresh the RecyclerView themselves.
     */
    public void setItems(List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2> list) {
        if (list != null) {
            items.clear();
            items.addAll(list);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Falls back to the parent's context only when no context was passed to the constructor.
        if (context == null) {
            context = parent.getContext();
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View view = inflater.inflate(R.layout.o20unleashed_requires, parent, false);
        return new EpisodeRowHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EpisodeRowHolder) {
            bindHolder((EpisodeRowHolder) holder, position);
        }
    }

    public void setOnEpisodeClickListener(OnEpisodeClickListener listener) {
        this.listener = listener;
    }

    private void bindHolder(EpisodeRowHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Any non-empty list gives one row. For example, three episodes give a count of 1 and an
        // empty list gives 0.
        return items.isEmpty() ? 0 : 1;
    }

    public interface OnEpisodeClickListener {
        void onItemClick(EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2 item, int position);
    }

    private class EpisodeRowHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        TextView titleView;
        RecyclerView recyclerView;
        TextView headerView;

        EpisodeCardAdapter episodeAdapter;

        public EpisodeRowHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.iibl);
            container = itemView.findViewById(R.id.inxz);
            headerView = itemView.findViewById(R.id.iarz);
            headerView.setVisibility(View.VISIBLE);

            recyclerView = itemView.findViewById(R.id.ikgr);

            // Built with the adapter's context, which onCreateViewHolder has already filled in
            // before any holder exists.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            episodeAdapter = new EpisodeCardAdapter(context);
            recyclerView.setAdapter(episodeAdapter);


            // The header text comes from the localized string table by numeric key. It is set once
            // per holder, because nothing later in this adapter changes it.
            headerView.setText(LocalizedStrings.getInstance().getString(443));
        }

    }
}
