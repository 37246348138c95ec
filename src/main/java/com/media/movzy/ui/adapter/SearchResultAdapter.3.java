package com.media.movzy.ui.adapter;

import android.app.Activity;
import android.graphics.Typeface;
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
import com.media.movzy.data.bean.MovieResponse;
import com.media.movzy.ui.fragment.SearchFragment;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ClickUtils;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Search result grid. A tap goes either to a detail page or straight to playback, depending on the
 * item's data_type and m_type_2.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int screenWidth;
    private List<MovieResponse.SearchMovieDetailBean2> items = new ArrayList<>();
    private Activity activity;
    private LayoutInflater inflater;
    private String source;
    private OnSearchItemClickListener listener;

    public SearchResultAdapter(Activity activity) {
        this.activity = activity;
        this.screenWidth = com.media.movzy.util.DeviceUtils.getScreenWidth(activity);
    }

    /**
     * A null list is ignored and the previous results stay. Views are not refreshed here.
     */
    public void setItems(List<MovieResponse.SearchMovieDetailBean2> list) {
        if (list != null) {
            items.clear();
            items.addAll(list);
        }
    }

    public void setSource(String source) {
        this.source = source;
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.j21unit_showing, parent, false);
        return new SearchResultHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchResultHolder) {
            bindHolder((SearchResultHolder) holder, position);
        }
    }

    private void bindHolder(SearchResultHolder holder, int position) {
        final MovieResponse.SearchMovieDetailBean2 item = items.get(position);

        holder.rateView.setText(item.rate);
        holder.titleView.setText(item.title);
        ImageLoader.loadImageWithOption(ViewUtils.getAppContext(), holder.posterView,
                item.cover, R.mipmap.s11serial_relation);
        // This is only a first pass. The check on ss_eps below hides the badge again whenever
        // episode text exists.
        if (item.data_type == 1) {
            holder.epsBadge.setVisibility(View.VISIBLE);
        } else {
            holder.epsBadge.setVisibility(View.GONE);
        }
        // An item with a non-empty new_flag gets the other color, a bold typeface and localized
        // string 444 prefixed with " · ". Every branch sets color and typeface, so recycled views
        // are reset.
        if (TextUtils.isEmpty(item.new_flag)) {
            holder.episodeView.setTextColor(activity.getResources().getColor(R.color.cib));
            holder.episodeView.setText(item.ss_eps);
            holder.episodeView.setTypeface(Typeface.DEFAULT);
        } else {
            holder.episodeView.setTextColor(activity.getResources().getColor(R.color.crz));
            holder.episodeView.setText(LocalizedStrings.getInstance().getString(444) + " \u00b7 " + item.ss_eps);
            holder.episodeView.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // This has to run after the badge and style steps above. The badge shows only when
        // data_type is 1 and ss_eps is empty, and the episode line shows only when ss_eps is
        // non-empty.
        if (TextUtils.isEmpty(item.ss_eps)) {
            holder.episodeView.setVisibility(View.GONE);
        } else {
            holder.epsBadge.setVisibility(View.GONE);
            holder.episodeView.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isDoubleClick()) return;
                // The listener is told before the stats report and navigation.
                if (listener != null) listener.itemClick(item);
                // data_type 1 opens the detail page. Other types play directly, and the number
                // passed to the report (1, 3 or 2) matches the last numeric argument of the
                // launch.
                if (item.data_type == 1) {
                    StatsReporter.report(5, item.id, source, SearchFragment.SOURCE_PAGE, 1, item.title);
                    ActivityLauncher.showMovieDetail(activity, item.id, item.title, 1, 7, "", "");
                } else {
                    // m_type_2 must be non-null for items whose data_type is not 1, because equals
                    // is called on it.
                    if (item.m_type_2.equals("tt_mflx")) {
                        StatsReporter.report(5, item.id, source, SearchFragment.SOURCE_PAGE, 3, item.title);
                        ActivityLauncher.openVideoPage(activity, item.id, "", "", 7, 2, item.title, 3, "", "");
                    } else {
                        StatsReporter.report(5, item.id, source, SearchFragment.SOURCE_PAGE, 2, item.title);
                        ActivityLauncher.openVideoPage(activity, item.id, "", "", 7, 1, item.title, 2, "", "");
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnSearchItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnSearchItemClickListener {
        void itemClick(MovieResponse.SearchMovieDetailBean2 searchMovieBean);
    }


    private class SearchResultHolder extends RecyclerView.ViewHolder {
        View overlay;
        RelativeLayout posterContainer;
        ImageView posterView;
        TextView rateView;
        TextView episodeView;
        TextView titleView;
        LinearLayout infoLayout;
        LinearLayout epsBadge;

        public SearchResultHolder(View itemView) {
            super(itemView);
            overlay = itemView.findViewById(R.id.ifnl);
            posterContainer = itemView.findViewById(R.id.inrc);
            posterView = itemView.findViewById(R.id.iroc);
            rateView = itemView.findViewById(R.id.icxn);
            episodeView = itemView.findViewById(R.id.iqgs);
            titleView = itemView.findViewById(R.id.iibl);
            infoLayout = itemView.findViewById(R.id.iihx);
            epsBadge = itemView.findViewById(R.id.ijho);

            // Same sizing as the selection grid. For 1080 the poster is 338 wide and 497 high.
            int itemWidth = (SearchResultAdapter.this.screenWidth - 64) / 3;
            ViewGroup.LayoutParams nrcParams = posterContainer.getLayoutParams();
            nrcParams.width = itemWidth;
            nrcParams.height = itemWidth * 268 / 182;
            posterContainer.setLayoutParams(nrcParams);
            ViewGroup.LayoutParams titleParams = infoLayout.getLayoutParams();
            titleParams.width = itemWidth;
            titleParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            infoLayout.setLayoutParams(titleParams);
        }

    }
}
