/*
 * Shows movie search results as a grid of fixed-size cells, one layout per item. Callers fill the
 * list with replaceMovies, which does not call any notify method itself, so the caller must
 * refresh the RecyclerView afterwards. bindItem fills each cell's poster, title, rating and
 * subtitle, and wires a click handler. On click, the handler notifies the optional listener,
 * reports stats, and opens either a detail page or a video page, chosen by data_type and m_type_2.
 * The static section, page and module names are shared by every instance and are read at click
 * time, not at bind time.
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
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ClickUtils;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so a value set for one screen is what every adapter instance reports until it is set
     * again.
     */
    public static String sectionName, pageName, moduleName;
    private List<MovieResponse.SearchMovieDetailBean2> movies = new ArrayList<>();
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Read once in the constructor, then used by every view holder to size its poster and info
     * column.
     */
    private final int screenWidth;
    private MovieClickListener itemClickListener;
    private String keyword;


    public MovieSearchAdapter(Activity activity) {
        this.activity = activity;
        screenWidth = DeviceUtils.getScreenWidth(activity);

    }

    /**
     * A null list is ignored and the current contents stay. A non-null list, even an empty one,
     * replaces the contents. The elements are copied into the adapter's own list, so later changes
     * to the caller's list do not reach it.
     */
    public void replaceMovies(List<MovieResponse.SearchMovieDetailBean2> list) {
        if (list != null) {
            this.movies.clear();
            this.movies.addAll(list);
        }
    }



    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    @Override
    public int getItemViewType(int position) {
        // Every position gets the base class's default type, which matches the single layout that
        // onCreateViewHolder inflates.
        return super.getItemViewType(position);


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Created on the first call and reused for every later holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }

        // attachToRoot is false because RecyclerView attaches the view itself. Passing parent
        // still gives the view the correct layout params.
        View view = inflater.inflate(R.layout.j21unit_showing, parent, false);

        return new MovieViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MovieViewHolder) {

            bindItem((MovieViewHolder) holder, position);
        }

    }

    /**
     * bindItem
     *
     * @param holder movie viewholder
     */
    private void bindItem(MovieViewHolder holder, int position) {
        final MovieResponse.SearchMovieDetailBean2 movie = movies.get(position);

        holder.rating.setText(movie.rate);
        holder.title.setText(movie.title);

        ImageLoader.loadImageWithOption(ViewUtils.getAppContext(), holder.poster, movie.cover, R.mipmap.s11serial_relation);


        // With no new_flag, the subtitle is the plain episode text in regular type. With new_flag
        // set, it is bold, uses the other color and is prefixed with localized string 444 and " ·
        // ".
        if (TextUtils.isEmpty(movie.new_flag)) {
            holder.subtitle.setTextColor(activity.getResources().getColor(R.color.cib));
            holder.subtitle.setText(movie.ss_eps);
            holder.subtitle.setTypeface(Typeface.DEFAULT);
        } else {
            holder.subtitle.setTextColor(activity.getResources().getColor(R.color.crz));
            holder.subtitle.setText(LocalizedStrings.getInstance().getString(444) + " · " + movie.ss_eps);
            holder.subtitle.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // For data_type 1 the subtitle text becomes pub_date, but it keeps the color and typeface
        // chosen above. Other items hide the subtitle when ss_eps is empty, even if new_flag added
        // a prefix.
        if (movie.data_type == 1) {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(movie.pub_date);
        } else {
            if (TextUtils.isEmpty(movie.ss_eps)) {
                holder.subtitle.setVisibility(View.GONE);
            } else {
                holder.subtitle.setVisibility(View.VISIBLE);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A double click returns before the listener, the stats calls and the navigation,
                // so none of them run.
                if(ClickUtils.isDoubleClick()) return;

                // The listener runs before stats and navigation, so it sees every accepted click.
                if(itemClickListener != null){
                    itemClickListener.itemClick(movie);
                }

                // data_type 1 reports tag "1" and opens the detail page. All other items first
                // report a search click and then report tag "2".
                if (movie.data_type == 1) {
                    StatsReporter.report(1, movie.id, movie.title, "", "", "1", pageName, moduleName, sectionName);

                    ActivityLauncher.showMovieDetail(activity, movie.id, movie.title, 1, 1, "", "");
                } else {


                    StatsReporter.reportSearchClick(movie.id, movie.title, 7, 10, 2);
                    StatsReporter.report(1, movie.id, movie.title, "", "", "2", pageName, moduleName, sectionName);

                    // "tt_mflx" items open the video page with arguments 2 and 3. Every other item
                    // uses 1 and 2.
                    if (movie.m_type_2.equals("tt_mflx")) {
                        ActivityLauncher.openVideoPage(activity, movie.id, "", "", 1, 2, movie.title, 3, "", "");

                    } else {
                        ActivityLauncher.openVideoPage(activity, movie.id, "", "", 1, 1, movie.title, 2, "", "");

                    }

                }
            }
        });


    }


    @Override
    public int getItemCount() {
        return movies.size();
    }


    private class MovieViewHolder extends RecyclerView.ViewHolder {
        View itemRoot;
        RelativeLayout posterLayout;
        ImageView poster;
        TextView rating;
        TextView subtitle;
        TextView title;
        LinearLayout infoLayout;
        LinearLayout extraLayout;

        public MovieViewHolder(View itemView) {
            super(itemView);

            itemRoot = itemView.findViewById(R.id.ifnl);
            posterLayout = itemView.findViewById(R.id.inrc);

            poster = itemView.findViewById(R.id.iroc);
            rating = itemView.findViewById(R.id.icxn);
            subtitle = itemView.findViewById(R.id.iqgs);
            title = itemView.findViewById(R.id.iibl);

            infoLayout = itemView.findViewById(R.id.iihx);
            extraLayout = itemView.findViewById(R.id.ijho);

            // Three cells share the width left after 64 pixels are taken off. Height keeps a
            // 182:268 ratio, and the multiplication happens before the division to keep precision.
            // Example: screenWidth 1080 gives (1080-64)/3 = 338, and 338*268/182 = 497.
            int width = (screenWidth - 64) / 3;
            ViewGroup.LayoutParams params = posterLayout.getLayoutParams();
            params.width = width;
            int height = width;
            height = height * 268 / 182;
            params.height = height;

            posterLayout.setLayoutParams(params);

            // Matches the info column to the poster width so the text lines up under the image.
            ViewGroup.LayoutParams params2 = infoLayout.getLayoutParams();
            params2.width = width;
            params2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            infoLayout.setLayoutParams(params2);

        }
    }


    /**
     * May be null, in which case clicks skip the callback but still navigate.
     */
    public void setItemClickListener(MovieClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * movie item click listener
     */
    public interface MovieClickListener {
        /**
         * Called with the clicked bean before stats and navigation run.
         */
        void itemClick(MovieResponse.SearchMovieDetailBean2 movie);
    }
}
