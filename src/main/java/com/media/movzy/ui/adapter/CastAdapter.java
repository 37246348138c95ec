/*
 * Shows cast members as fixed-size cards, sized once per holder from the screen width captured in
 * the constructor. setData replaces the cast items and stores page and source tags. When a card is
 * tapped, the click handler passes those tags, with the member's id and name, to StatsReporter,
 * and then ActivityLauncher opens that artist's detail screen with id, name and cover. Neither
 * setter notifies RecyclerView, so the caller must call a notify method after setData or
 * setMovies. A separate list of movie beans and the click listener feed bindPoster, which fills a
 * PosterViewHolder.
 */
package com.media.movzy.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.data.bean.CastListResponse;
import com.media.movzy.data.bean.MovieSeriesDetail;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ClickUtils;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class CastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Filled by setMovies and read by bindPoster; getItemCount does not count it.
     */
    private List<MovieSeriesDetail.MovieTVSeriesMyflixerDetailBean3> movies = new ArrayList<>();
    private OnMovieClickListener listener;
    /**
     * The list the adapter counts and binds; setData replaces its contents wholesale.
     */
    private List<CastListResponse.DataBeanX.DataBean> items = new ArrayList<>();
    private Activity activity;
    private String pageTag;
    private String sourceTag;
    private String keyword;
    private String subKey;
    private String listName;
    /**
     * Read once here, so a rotation or resize after construction does not change card sizes.
     */
    private final int screenWidth;


    public CastAdapter(Activity activity) {
        this.activity = activity;
        this.screenWidth = DeviceUtils.getScreenWidth(activity);
    }


    public void setListener(OnMovieClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null list is ignored and keeps the previous movies; a non-null list replaces them by
     * copying into the adapter's own list.
     */
    public void setMovies(List<MovieSeriesDetail.MovieTVSeriesMyflixerDetailBean3> list) {
        if (list != null) {
            movies.clear();
            movies.addAll(list);
        }
    }

    /**
     * Copies list into items, so later changes to the caller's list are not seen; list must be
     * non-null because addAll is called on it. keyword, subKey and listName are only stored.
     */
    public void setData(List<CastListResponse.DataBeanX.DataBean> list, String sourceTag, String keyword,
                        String subKey, String listName, String pageTag) {
        this.sourceTag = sourceTag;
        this.keyword = keyword;
        this.subKey = subKey;
        this.pageTag = pageTag;
        this.listName = listName;
        items.clear();
        items.addAll(list);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's id parsed as an int, or 0 when the id is empty; a
        // non-numeric id would throw NumberFormatException. With no items the default type is
        // returned.
        if (items.size() > 0) {
            return TextUtils.isEmpty(items.get(position).getId()) ? 0 : Integer.parseInt(items.get(position).getId());
        } else {
            return super.getItemViewType(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created lazily on first use and reused; viewType is not consulted, so
        // every row gets a CastHolder.
        if (inflater == null) inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.s21event_with, parent, false);
        return new CastHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CastHolder) {
            CastHolder castHolder = (CastHolder) holder;
            bindItem(castHolder, position);
        }
    }

    private void bindPoster(PosterViewHolder holder, int position) {
        // position indexes movies, not items, so it must be valid for the movies list.
        final MovieSeriesDetail.MovieTVSeriesMyflixerDetailBean3 movie = movies.get(position);
        holder.poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.titleView.setText(movie.star_name);
        ImageLoader.loadImageWithError(ViewUtils.getAppContext(), holder.poster, movie.cover, R.mipmap.s11serial_relation);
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

    private void bindItem(CastHolder holder, int position) {
        // Runs on each bind, so the click listener below captures this row's item and replaces any
        // listener left from an earlier use of the holder.
        final CastListResponse.DataBeanX.DataBean item = items.get(position);
        holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.title.setText(item.getStar_name());
        String logo = item.getCover();
        ImageLoader.loadImageWithOption(ViewUtils.getAppContext(), holder.cover,
                logo, R.mipmap.s11serial_relation);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fast repeated taps are dropped before reporting, so one tap produces one stats
                // event and one launch.
                if (ClickUtils.isDoubleClick()) return;
                // The report carries the tags stored by setData; before setData runs they are
                // null.
                StatsReporter.report(14, item.getId() + "", item.getStar_name(),
                        "", "", 3, pageTag, sourceTag, "", "");
                ActivityLauncher.openArtistDetail(activity, item.getId(), item.getStar_name(), item.getCover());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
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


    private class CastHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        ImageView cover;
        TextView title;
        LinearLayout container;

        public CastHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.inrc);
            cover = itemView.findViewById(R.id.iroc);
            title = itemView.findViewById(R.id.iibl);
            container = itemView.findViewById(R.id.iihx);
            // Card height follows the screen width, three cards per row
            int rootHeight = (CastAdapter.this.screenWidth - 160) / 3 * 268 / 182;
            // For a 1080 px screen the line above gives (1080 - 160) / 3 = 306, then 306 * 268 /
            // 182 = 450 px in integer math; a 720 px screen subtracts 140 instead, giving (720 -
            // 140) / 3 = 193 and 193 * 268 / 182 = 284.
            if (CastAdapter.this.screenWidth == 720) {
                rootHeight = (CastAdapter.this.screenWidth - 140) / 3 * 268 / 182;
            }
            ViewGroup.LayoutParams rootParam = root.getLayoutParams();
            // Width keeps a fixed ratio to height: 720 px screens use 90/115 (284 gives 222), all
            // others 87/115 (450 gives 340).
            if (CastAdapter.this.screenWidth == 720) {
                rootParam.width = rootHeight * 90 / 115;
            } else {
                rootParam.width = rootHeight * 87 / 115;
            }
            rootParam.height = rootHeight;
            root.setLayoutParams(rootParam);
        }
    }

    /**
     * Callback for bindPoster taps, set through setListener; called only when a listener is set
     * and the tap is not a double click.
     */
    public interface OnMovieClickListener {
        void onMovieClicked(MovieSeriesDetail.MovieTVSeriesMyflixerDetailBean3 movie);
    }
}
