/*
 * Displays search results as a three-column grid of posters, each with a rating, a title and an
 * episode line. A tap opens either a movie detail page or a video page, depending on the item's
 * type. Rows come from setItems, which copies entries into the adapter's own list. The constructor
 * also requests a native ad and then reads NativeAdManager.latestAd. Source strings from setSource
 * and setPageSource are read at click time for stats reports, and the optional listener hears each
 * tap before navigation starts.
 */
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
import com.media.movzy.mvc.ad.mopub.NativeAdManager;
import com.media.movzy.ui.fragment.SearchFragment;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ClickUtils;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Filled by setMovies and read by bindMovieHolder; getItemCount counts items, not this list.
     */
    private List<MovieResponse.SearchMovieDetailBean2> movies = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Taken once in the constructor; every holder sizes its poster from this value.
     */
    private final int screenWidth;
    private Activity activity;
    private String pageSource;
    NativeAd nativeAd;
    /**
     * Backs the grid; getItemCount and bindHolder both read this list.
     */
    private List<MovieResponse.SearchMovieDetailBean2> items = new ArrayList<>();
    private String source;
    private OnSearchItemClickListener listener;

    public SearchResultAdapter(Activity activity) {
        this.activity = activity;
        screenWidth = DeviceUtils.getScreenWidth(activity);
        loadAd();
        nativeAd = NativeAdManager.latestAd;
    }

    /**
     * Copies entries into the adapter's own list; a null argument leaves the previous contents in
     * place.
     */
    public void setMovies(List<MovieResponse.SearchMovieDetailBean2> movies) {
        if (movies != null) {
            this.movies.clear();
            this.movies.addAll(movies);
        }
    }

    /**
     * A null list is ignored and the previous results stay. The RecyclerView is not notified here,
     * so the caller must refresh it.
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

    /**
     * Every position gets the default view type, so SearchResultHolder is the only holder this
     * adapter creates.
     */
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
        // Any holder of another type is left unbound.
        if (holder instanceof SearchResultHolder) {
            bindHolder((SearchResultHolder) holder, position);
        }
    }

    private void bindAdHolder(AdHolder holder, int position) {
        bindAd(holder.adContainer);
    }

    /**
     * Reads movies instead of items and uses pageSource for stats. It passes 4 to ActivityLauncher
     * where bindHolder passes 7, and it reports type 2 for both non-type-1 branches.
     */
    private void bindMovieHolder(MovieHolder holder, int position) {
        final MovieResponse.SearchMovieDetailBean2 movie = movies.get(position);
        holder.rateText.setText(movie.rate);
        holder.titleText.setText(movie.title);
        ImageLoader.loadImageWithOption(ViewUtils.getAppContext(), holder.poster, movie.cover, R.mipmap.s11serial_relation);
        if (movie.data_type == 1) {
            holder.badgeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.badgeLayout.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (movie.data_type == 1) {
                    StatsReporter.report(5, movie.id, pageSource, SearchFragment.searchSource, 1, movie.title);
                    ActivityLauncher.showMovieDetail(activity, movie.id, movie.title, 1, 4, "", "");
                } else {
                    StatsReporter.report(5, movie.id, pageSource, SearchFragment.searchSource, 2, movie.title);
                    // m_type_2 must be non-null for items whose data_type is not 1; only the value
                    // "tt_mflx" chooses the first openVideoPage variant.
                    if (movie.m_type_2.equals("tt_mflx"))
                        ActivityLauncher.openVideoPage(activity, movie.id, "", "", 4, 2, movie.title, 3, "", "");
                    else
                        ActivityLauncher.openVideoPage(activity, movie.id, "", "", 4, 1, movie.title, 2, "", "");
                }

            }
        });

    }

    private void bindHolder(SearchResultHolder holder, int position) {
        final MovieResponse.SearchMovieDetailBean2 item = items.get(position);

        holder.rateView.setText(item.rate);
        holder.titleView.setText(item.title);
        ImageLoader.loadImageWithOption(ViewUtils.getAppContext(), holder.posterView,
                item.cover, R.mipmap.s11serial_relation);
        if (item.data_type == 1) {
            holder.epsBadge.setVisibility(View.VISIBLE);
        } else {
            holder.epsBadge.setVisibility(View.GONE);
        }
        // With an empty new_flag the episode text is shown plainly in one color. Otherwise
        // localized string 444 is put in front, joined by a middle dot, as in "<444> · ss_eps", in
        // bold and in a second color.
        if (TextUtils.isEmpty(item.new_flag)) {
            holder.episodeView.setTextColor(activity.getResources().getColor(R.color.cib));
            holder.episodeView.setText(item.ss_eps);
            holder.episodeView.setTypeface(Typeface.DEFAULT);
        } else {
            holder.episodeView.setTextColor(activity.getResources().getColor(R.color.crz));
            holder.episodeView.setText(LocalizedStrings.getInstance().getString(444) + " \u00b7 " + item.ss_eps);
            holder.episodeView.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // This runs after the data_type check, so an item with episode text hides the badge even
        // when data_type is 1. The badge therefore shows only for type 1 items with empty ss_eps.
        if (TextUtils.isEmpty(item.ss_eps)) {
            holder.episodeView.setVisibility(View.GONE);
        } else {
            holder.epsBadge.setVisibility(View.GONE);
            holder.episodeView.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A quick second tap is dropped before the listener or navigation sees it.
                if (ClickUtils.isDoubleClick()) return;
                // The listener hears the tap first, then navigation runs whether or not a listener
                // is set.
                if (listener != null) listener.itemClick(item);
                if (item.data_type == 1) {
                    StatsReporter.report(5, item.id, source, SearchFragment.searchSource, 1, item.title);
                    ActivityLauncher.showMovieDetail(activity, item.id, item.title, 1, 7, "", "");
                } else {
                    // The "tt_mflx" branch reports type 3 and opens the video page with the values
                    // 2 and 3; other items report type 2 and use 1 and 2.
                    if (item.m_type_2.equals("tt_mflx")) {
                        StatsReporter.report(5, item.id, source, SearchFragment.searchSource, 3, item.title);
                        ActivityLauncher.openVideoPage(activity, item.id, "", "", 7, 2, item.title, 3, "", "");
                    } else {
                        StatsReporter.report(5, item.id, source, SearchFragment.searchSource, 2, item.title);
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

    private class MovieHolder extends RecyclerView.ViewHolder {
        View root;
        RelativeLayout posterLayout;
        ImageView poster;
        TextView rateText;
        TextView titleText;
        LinearLayout infoLayout;
        LinearLayout badgeLayout;

        public MovieHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.ifnl);
            posterLayout = itemView.findViewById(R.id.inrc);
            poster = itemView.findViewById(R.id.iroc);
            rateText = itemView.findViewById(R.id.icxn);
            titleText = itemView.findViewById(R.id.iibl);
            infoLayout = itemView.findViewById(R.id.iihx);
            badgeLayout = itemView.findViewById(R.id.ijho);

            // Example: a screen width of 1080 gives (1080 - 64) / 3 = 338, and a poster height of
            // 268 * 338 / 182 = 497 in integer math.
            int width = (screenWidth - 64) / 3;
            ViewGroup.LayoutParams posterParams = posterLayout.getLayoutParams();
            posterParams.width = width;
            posterParams.height = 268 * width / 182;
            posterLayout.setLayoutParams(posterParams);

            ViewGroup.LayoutParams infoParams = infoLayout.getLayoutParams();
            infoParams.width = width;
            // The info block matches the poster's width and grows to fit its text.
            infoParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            infoLayout.setLayoutParams(infoParams);

        }
    }

    /**
     * Holds the container that bindAd fills with a native ad.
     */
    private class AdHolder extends RecyclerView.ViewHolder {
        LinearLayout adContainer;

        public AdHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.ilpq);
        }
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

            // The same sizing as MovieHolder: a width of 1080 gives 338 wide; 338 * 268 / 182 also
            // truncates to 497, so the two orders of operations agree here.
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

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    /**
     * Builds a MoPubNative loader through the shared NativeAdManager and starts a request. The
     * constructor reads latestAd straight after this call, so the ad it keeps can be one the
     * manager held earlier.
     */
    private void loadAd() {
        MoPubNative mpn = NativeAdManager.getInstance().createLoaderWithLatestAd(activity, "YOUR_MOPUB_AD_UNIT_ID");
        NativeAdManager.getInstance().requestAd(mpn);
    }

    private void bindAd(LinearLayout adContainer) {
        // An ad is rendered only if one was captured at construction; with null, the container is
        // left untouched.
        AdapterHelper adapterHelper = new AdapterHelper(activity, 0, 3);
        if (nativeAd != null) {
            NativeAdManager.getInstance().showAd(adContainer, nativeAd, adapterHelper);
        }
    }

}
