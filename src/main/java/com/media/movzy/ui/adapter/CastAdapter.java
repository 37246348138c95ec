package com.media.movzy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.data.bean.MovieSeriesDetail;
import com.media.movzy.util.ClickUtils;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows cast entries as poster-and-name cells. Taps go to OnMovieClickListener.
 */
public class CastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<MovieSeriesDetail.MovieTVSeriesMyflixerDetailBean3> movies = new ArrayList<>();
    private OnMovieClickListener listener;

    public CastAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnMovieClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null list is ignored, otherwise the items are copied in. No notify is sent, so the caller
     * must notify for the change to show.
     */
    public void setMovies(List<MovieSeriesDetail.MovieTVSeriesMyflixerDetailBean3> list) {
        if (list != null) {
            movies.clear();
            movies.addAll(list);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null constructor context falls back to the parent's, and the inflater is built once
        // from it.
        if (context == null)
            context = parent.getContext();
        if (inflater == null)
            inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.e8length_rigged, parent, false);
        return new PosterViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PosterViewHolder) bindPoster((PosterViewHolder) holder, position);
    }

    private void bindPoster(PosterViewHolder holder, int position) {
        final MovieSeriesDetail.MovieTVSeriesMyflixerDetailBean3 movie = movies.get(position);
        holder.poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.titleView.setText(movie.star_name);
        // Loads the cover through the application context and shows s11serial_relation on error.
        ImageLoader.loadImageWithError(ViewUtils.getAppContext(), holder.poster, movie.cover, R.mipmap.s11serial_relation);
        // The listener is read at click time, so one set after binding still receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置统一防抖处理
                if (ClickUtils.isDoubleClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onMovieClicked(movie);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    private class PosterViewHolder extends RecyclerView.ViewHolder {
        ImageView poster;
        TextView  titleView;

        public PosterViewHolder(@NonNull View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.iroc);
            titleView = itemView.findViewById(R.id.icpw);
        }
    }


    public interface OnMovieClickListener {
        void onMovieClicked(MovieSeriesDetail.MovieTVSeriesMyflixerDetailBean3 movie);
    }
}
