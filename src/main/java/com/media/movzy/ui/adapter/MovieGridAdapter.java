/*
 * Shows a list of MovieRecord entries as poster tiles in a three-column grid, ending with a "more"
 * tile. setMovies copies the records and appends a marker record with id "-100". onBindViewHolder
 * passes each GridItemHolder to the bindItem overload that draws either that tile or a poster with
 * title and rating. Taps are guarded against double clicks, report a stats event and then open the
 * history page, a detail page or a video page. The items list and ItemHolder form a second binding
 * path that reads MovieItem objects by position.
 */
package com.media.movzy.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.data.bean.MovieItem;
import com.media.movzy.data.bean.MovieRecord;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ClickUtils;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read only by the ItemHolder binding; getItemCount counts movies, not this list.
     */
    private List<MovieItem> items = new ArrayList<>();

    private LayoutInflater inflater;

    private Activity activity;

    /**
     * Taken from the device once per adapter; both holder classes compute their column width from
     * it.
     */
    private final int screenWidth;

    public MovieGridAdapter(Activity activity) {
        this.activity = activity;
        // This constructor leaves type at 0, so the more tile reports event source 3.
        screenWidth = DeviceUtils.getScreenWidth(activity);
    }

    private List<MovieRecord> movies = new ArrayList<>();
    private boolean showLoadMore = true;
    private int type;
    /**
     * type only chooses the source code reported when the more tile is tapped: 0 gives 3, any
     * other value gives 4.
     */
    public MovieGridAdapter(Activity activity,int type) {
        this.activity = activity;
        this.type = type;
        screenWidth = DeviceUtils.getScreenWidth(activity);
    }

    /**
     * Replaces the previous records. No change notification is sent here, so the grid shows the
     * new list only after the adapter is notified. A null list throws at addAll.
     */
    public void setMovies(List<MovieRecord> list) {
        movies.clear();
        movies.addAll(list);
        // trailing "more" tile
        if(list.size()>0) {
            MovieRecord movieRecord = new MovieRecord();
            // bindItem matches this exact id; any real record with id "-100" would also be drawn
            // as the more tile.
            movieRecord.setMovieId("-100");
            movies.add(movieRecord);
        }
    }

    public void setItems(List<MovieItem> movieItems) {
        items.clear();
        items.addAll(movieItems);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Created lazily on the first holder and reused for every later one.
        if(inflater==null) {
            inflater = LayoutInflater.from(activity);
        }
        View main = inflater.inflate(R.layout.l13betrayed_banish, parent, false);
        GridItemHolder viewHolder = new GridItemHolder(main);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof GridItemHolder){
            bindItem((GridItemHolder)holder,position);
        }
    }

    /**
     * Binds a MovieItem from items at the same position. videofrom 2 reports and opens with source
     * 3, any other value with source 2.
     */
    private void bindItem(ItemHolder holder, int position) {
        final MovieItem movie = items.get(position);
        holder.rate.setText(movie.rate);

        holder.title.setText(movie.title);

        ImageLoader.loadImageWithOption(ViewUtils.getAppContext(), holder.cover, movie.postUrl, R.mipmap.s11serial_relation);

        // The badge view is always hidden for this item type.
        holder.badge.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (movie.videofrom == 2) {
                    StatsReporter.reportVideoClick(4, movie.movieId, movie.title, "", "",
                            3);
                    ActivityLauncher. openVideoPage(activity, movie.movieId, "", "", 5, movie.videofrom, movie.title, 3, "", "");
                } else {
                    StatsReporter.reportVideoClick(4, movie.movieId, movie.title, "", "",
                            2);
                    ActivityLauncher. openVideoPage(activity, movie.movieId, "", "", 5, movie.videofrom, movie.title, 2, "", "");
                }
            }
        });
    }

    /**
     * Holders are recycled between the marker tile and poster tiles. Each branch therefore sets
     * the visibility and scale type that the other branch may have changed.
     */
    private void bindItem(GridItemHolder holder,int position){
        final MovieRecord movieRecord = movies.get(position);
        if(TextUtils.equals(movieRecord.getMovieId(),"-100")){
            holder.titleText.setText("");
            holder.rateText.setVisibility(View.GONE);
            holder.rateLayout.setVisibility(View.GONE);
            holder.cover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.cover.setBackgroundColor(activity.getResources().getColor(R.color.cjn));
            ImageLoader.loadCircleResource(ViewUtils.getAppContext(),holder.cover,R.drawable.e3inviolate_rendered);
            holder.itemView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // ClickUtils.isDoubleClick filters rapid repeat taps so the page is not opened
                    // twice.
                    if(ClickUtils.isDoubleClick()){
                        return;
                    }
                    // type 0 reports event source 3 and any other type reports 4. The tile opens
                    // the history page.
                    if(type==0) {
                        StatsReporter.reportEvent(5, "", "", "", "", 3);
                    }else{
                        StatsReporter.reportEvent(5, "", "", "", "", 4);
                    }
                    ActivityLauncher.openHistoryPage(activity);
                }
            });
        }else {
            // moreIcon is only ever shown here, never hidden. With showLoadMore starting true, its
            // visibility is left as the layout sets it.
            if (!showLoadMore) {
                holder.moreIcon.setVisibility(View.VISIBLE);
            }

            holder.rateLayout.setVisibility(View.VISIBLE);
            holder.rateText.setVisibility(View.VISIBLE);
            holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // An empty rate hides the rating area. A single character such as "8" becomes "8.0"
            // and is written back into the record, so a later bind sees length 3 and leaves it as
            // is.
            if(TextUtils.isEmpty(movieRecord.rate) ){
                holder.rateLayout.setVisibility(View.GONE);
            }else if(movieRecord.rate.length()==1){
                movieRecord.rate = movieRecord.rate+".0";
            }
            holder.rateText.setText(movieRecord.rate);
            holder.titleText.setText(movieRecord.title);

            ImageLoader.loadImageWithOption(ViewUtils.getAppContext(),
                    holder.cover, movieRecord.postUrl, R.mipmap.s11serial_relation);

            // The lambda captures this record, so the tap acts on the record bound most recently
            // to the holder.
            holder.itemView.setOnClickListener(v -> onMovieClick(movieRecord,v));
        }

    }
    /**
     * A videofrom of 0 reports source 3 and opens the detail page. Any other value reports source
     * 4 and opens the video page with the same arguments.
     */
    private void onMovieClick(MovieRecord movie, View v){
        if(ClickUtils.isDoubleClick()){
            return;
        }
        if(movie.videofrom==0) {
            StatsReporter.reportEvent(4, movie.movieId, movie.title, "", "", 3);
            ActivityLauncher.showMovieDetail(activity, movie.movieId, movie.title, 1, 5, "", "");
        }else{
            StatsReporter.reportEvent(4, movie.movieId, movie.title, "", "", 4);
            if(movie.videofrom==2){
                ActivityLauncher.openVideoPage(activity,movie.movieId,"","", 5,movie.videofrom,movie.title,4,
                        "", "");
            }else{
                ActivityLauncher.openVideoPage(activity,movie.movieId,"","", 5,movie.videofrom,movie.title,4,
                        "", "");
            }
        }

    }
    @Override
    public int getItemCount() {
        // Includes the marker tile, so it is one more than the records passed to setMovies
        // whenever that list was non-empty.
        return movies.size();
    }



    private class ItemHolder extends RecyclerView.ViewHolder {

        View container;
        RelativeLayout imageContainer;
        ImageView cover;
        TextView rate;
        TextView title;
        LinearLayout bottomBar;
        View badge;

        public ItemHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ifnl);
            imageContainer = itemView.findViewById(R.id.inrc);
            cover = itemView.findViewById(R.id.iroc);
            rate = itemView.findViewById(R.id.icxn);
            title = itemView.findViewById(R.id.iibl);
            bottomBar = itemView.findViewById(R.id.iihx);
            badge = itemView.findViewById(R.id.ijho);


            // Width is (screenWidth - 144) / 3 and height keeps the 182:268 poster ratio. On a
            // 1080px screen that gives 312 wide and 312 * 268 / 182 = 459 tall after truncation.
            int width = (screenWidth - 72 * 2) / 3;
            ViewGroup.LayoutParams lp = imageContainer.getLayoutParams();
            lp.width = width;
            lp.height = width * 268 / 182;
            imageContainer.setLayoutParams(lp);

            // The bottom bar is aligned to the poster width and wraps its content vertically.
            ViewGroup.LayoutParams bottomLp = bottomBar.getLayoutParams();
            bottomLp.width = width;
            bottomLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            bottomBar.setLayoutParams(bottomLp);
        }
    }

    private class GridItemHolder extends RecyclerView.ViewHolder {
        View rootView;
        RelativeLayout container;
        ImageView cover;
        TextView rateText;
        TextView titleText;
        AppCompatImageView moreIcon;
        LinearLayout rateLayout;
        LinearLayout infoLayout;

        public GridItemHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.ifnl);
            container = itemView.findViewById(R.id.inrc);
            cover = itemView.findViewById(R.id.iroc);
            rateText = itemView.findViewById(R.id.icxn);
            titleText = itemView.findViewById(R.id.iibl);
            infoLayout = itemView.findViewById(R.id.iihx);
            moreIcon = itemView.findViewById(R.id.iaxg);
            rateLayout = itemView.findViewById(R.id.ijho);
            // three columns; the poster keeps a 182:268 aspect ratio
            int w = (screenWidth - 160)/3;
            // On a 1080px screen w = 920 / 3 = 306. Multiplying before dividing gives 306 * 268 /
            // 182 = 450 instead of losing precision early.
            ViewGroup.LayoutParams gridLayoutParams = container.getLayoutParams();
            gridLayoutParams.width = w ;
            gridLayoutParams.height = w *268/182;
            container.setLayoutParams(gridLayoutParams);
            // The info row matches the poster width so titles wrap under their own column.
            ViewGroup.LayoutParams gridLayoutParams2 = infoLayout.getLayoutParams();
            gridLayoutParams2.width = w ;
            gridLayoutParams2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            infoLayout.setLayoutParams(gridLayoutParams2);
        }

    }
}
