/*
 * Shows saved FavoriteItem entries as a grid of poster cells, each with a title, an optional
 * episode badge and a flag row. setMovies fills the adapter's own list, onBindViewHolder styles
 * each cell from it, and the view holder's click handlers read the same list by layout position.
 * Tapping the cover opens a detail or video page depending on videofrom. Tapping the more button
 * opens a DeleteDialog whose confirm removes the entry, passes it to
 * DownloadManager3.toggleFavorite and redraws the whole grid.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.data.bean.FavoriteItem;
import com.media.movzy.data.bean.RadioStation;
import com.media.movzy.downservice.movieservice.DownloadManager3;
import com.media.movzy.downservice.movieservice.TvDownloadManager;
import com.media.movzy.mvc.model.SectionBean;
import com.media.movzy.ui.dialogs.DeleteDialog;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Owned by the adapter and never replaced; setMovies copies entries into it, so the caller's
     * list object is not kept.
     */
    private List<FavoriteItem> movies = new ArrayList<>();
    /**
     * Read once in the constructor; every view holder sizes its cell from this value.
     */
    private  final  int screenWidth ;
    private Activity activity;
    private SectionBean sectionBean;
    public DownloadAdapter2(Activity activity) {
        this.activity = activity;
        screenWidth = DeviceUtils.getScreenWidth(activity);
    }

    /**
     * Replaces the content without notifying RecyclerView, so the caller must call a notify method
     * afterwards for the grid to redraw; a null list throws from addAll.
     */
    public void setMovies(List<FavoriteItem> list) {
        movies.clear();
        movies.addAll(list);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Created on the first holder and reused for all later ones.
        if(inflater==null) {
            inflater = LayoutInflater.from(activity);
        }
        View main = inflater.inflate(R.layout.n11title_rendered, parent, false);
        MovieViewHolder viewHolder = new MovieViewHolder(main);
        return viewHolder;
    }
    /**
     * position is the layout position at the time of the tap; the dialog's callback keeps both it
     * and the entry.
     */
    private void showDeleteDialog(final FavoriteItem movie, final int position) {
        DeleteDialog deleteDialog = new DeleteDialog(activity,movie.movieId,movie.title,0,0);
        deleteDialog.setCallback(new DeleteDialog.DeleteCallback() {
            @Override
            public void onConfirm() {
                // A position past the end removes nothing, but the toggle below still runs with
                // the captured entry.
                if(movies!=null && movies.size()>position){
                    movies.remove(position);
                }
                DownloadManager3.getInstance().toggleFavorite(movie);
                // A full refresh rather than a single-item removal, so every visible cell rebinds
                // and later cells shift up by one.
                notifyDataSetChanged();
                StatsReporter.reportAction(4, 2);
            }

            @Override
            public void onSelected(RadioStation movie) {

            }
        });
        deleteDialog.show();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MovieViewHolder movieViewHolder = (MovieViewHolder) holder;
        FavoriteItem movieRecord = movies.get(position);
        movieViewHolder.titleText.setText(movieRecord.title);
        // Only videofrom 1 hides the flag row; 0, 2 and any other value show it.
        if(movieRecord.videofrom==1){
            movieViewHolder.flagLayout.setVisibility(View.GONE);
        }else {
            movieViewHolder.flagLayout.setVisibility(View.VISIBLE);
        }

        ImageLoader.loadImageWithOption(ViewUtils.getAppContext(),
                movieViewHolder.cover, movieRecord.postUrl, R.mipmap.s11serial_relation);
        // An empty new_flag gives the plain badge with only the episode text; a non-empty one
        // switches colors, goes bold and puts localized string 444 before it, so ss_eps "E5"
        // becomes that string, then " · ", then "E5".
        if(TextUtils.isEmpty(movieRecord.getNew_flag())){

            movieViewHolder.epsText.setTextColor(activity.getResources().getColor(R.color.cib));
            movieViewHolder.epsText.setBackgroundColor(activity.getResources().getColor(R.color.cjy));
            movieViewHolder.epsText.setText(movieRecord.getSs_eps());
            movieViewHolder.epsText.setTypeface(Typeface.DEFAULT);
        }else{
            movieViewHolder.epsText.setTextColor(activity.getResources().getColor(R.color.cgi));
            movieViewHolder.epsText.setBackgroundColor(activity.getResources().getColor(R.color.crz));
            movieViewHolder.epsText.setText(LocalizedStrings.getInstance().getString(444)+" · "+movieRecord.getSs_eps());
            movieViewHolder.epsText.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Visibility depends only on ss_eps, so an entry with a new flag but empty episode text
        // still hides the badge.
        if(TextUtils.isEmpty(movieRecord.getSs_eps())){
            movieViewHolder.epsText.setVisibility(View.GONE);
        }else {
            movieViewHolder.epsText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    private class MovieViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        RelativeLayout coverContainer;
        ImageView cover;
        TextView epsText;
        TextView titleText;
        AppCompatImageView moreButton;
        LinearLayout flagLayout;
        LinearLayout infoLayout;

        public MovieViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.ifnl);
            coverContainer = itemView.findViewById(R.id.inrc);
            cover = itemView.findViewById(R.id.iroc);
            epsText = itemView.findViewById(R.id.iqgs);
            titleText = itemView.findViewById(R.id.iibl);
            moreButton = itemView.findViewById(R.id.ifae);
            flagLayout = itemView.findViewById(R.id.ijho);
            infoLayout = itemView.findViewById(R.id.iihx);
            // three columns; the poster keeps a 182:268 aspect ratio
            int w = (screenWidth - 64)/3;
            ViewGroup.LayoutParams gridLayoutParams = coverContainer.getLayoutParams();
            gridLayoutParams.width = w ;
            // Example: a 1080-pixel screen gives w = 1016 / 3 = 338 and a height of 338 * 268 /
            // 182 = 497; multiplying before dividing keeps the integer ratio from collapsing to 1.
            gridLayoutParams.height = w *268/182;
            coverContainer.setLayoutParams(gridLayoutParams);

            ViewGroup.LayoutParams gridLayoutParams2 = infoLayout.getLayoutParams();
            gridLayoutParams2.width = w ;
            gridLayoutParams2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            infoLayout.setLayoutParams(gridLayoutParams2);
            // Listeners are set once per holder and look up the entry at click time, so a recycled
            // holder needs no new listeners.
            setListeners();

        }

        private void setListeners() {
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    FavoriteItem movie = movies.get(position);
                    showDeleteDialog(movie,position);
                    StatsReporter.reportAction(3, 2);
                }
            });
            coverContainer.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    FavoriteItem movie = movies.get(position);

                    // videofrom 0 opens the movie detail page with the raw movieId; any other
                    // value strips the extension from movieId and opens the video page, passing 3
                    // for videofrom 2 and 2 for every other value.
                    if(movie.videofrom==0){
                        StatsReporter.reportAction(2, 2);
                        ActivityLauncher.showMovieDetail(activity,movie.movieId,movie.title, 1, 3,
                                "", "");
                    }else{
                        String uid = TvDownloadManager.getInstance().stripExtension(movie.movieId);
                        if(movie.videofrom==2){
                            ActivityLauncher.openVideoPage(activity, uid,"","", 3,movie.videofrom,movie.title, 3,
                                    "", "");
                        }else {
                            ActivityLauncher.openVideoPage(activity, uid,"","", 3,movie.videofrom,movie.title, 2,
                                    "", "");
                        }
                    }
                }
            });
        }

    }
}
