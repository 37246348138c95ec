/*
 * Shows movie records as poster cards with a title and an optional rating badge, for one category
 * fixed at construction. Tapping a card opens a detail page or a video page, chosen by the
 * record's videofrom value. The menu button reports the category, the record and the position to
 * an optional listener. Card width is set once per holder from the screen width.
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
import com.media.movzy.data.bean.MovieRecord;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ClickUtils;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class RatingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<MovieRecord> items = new ArrayList<>();
    private final int screenWidth;
    private LayoutInflater inflater;
    private int category;
    private RatingActionListener listener;
    private boolean enabled = true;

    public RatingAdapter(Activity activity,int category) {
        this.activity = activity;
        this.category = category;
        screenWidth = DeviceUtils.getScreenWidth(activity);
    }

    public void setListener(RatingActionListener listener){
        this.listener = listener;
    }


    /**
     * Copies the list into the adapter's own list; callers must notify the adapter.
     */
    public void setItems(List<MovieRecord> items){
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(inflater == null){
            inflater = LayoutInflater.from(activity);
        }
        View view = inflater.inflate(R.layout.n21register_ratings, parent, false);
        return new RatingHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof RatingHolder){
            bindRatingHolder((RatingHolder)holder, position);
        }
    }

    private void bindRatingHolder(RatingHolder holder, int position){
        final MovieRecord bean = items.get(position);
        // Both views are reset to visible first, because a recycled holder may still be GONE from
        // an earlier empty rating.
        holder.ratingLayout.setVisibility(View.VISIBLE);
        holder.rateText.setVisibility(View.VISIBLE);
        holder.poster.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // An empty rate hides the whole rating layout.
        if(TextUtils.isEmpty(bean.rate)){
            holder.ratingLayout.setVisibility(View.GONE);
        }else{
            // show single-digit ratings with one decimal place
            if(bean.rate.length() == 1){
                // The padded value is written back into the record, so "7" stays "7.0" for
                // anything else that uses the same object.
                bean.rate = bean.rate + ".0";
            }
        }

        holder.rateText.setText(bean.rate);
        holder.titleText.setText(bean.title);
        ImageLoader.loadImageWithOption(ViewUtils.getAppContext(), holder.poster, bean.postUrl, R.mipmap.s11serial_relation);
        holder.itemView.setOnClickListener(v -> openMovie(bean, v));

       // position is the value at bind time, and the listener receives that value even if the row
       // has moved since.
       holder.menuButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if(listener != null){
                   listener.onItemClick(category, bean, position);
               }
           }
       });

    }

    private void openMovie(MovieRecord record, View view){
        // Rapid repeat taps are dropped here, before any navigation.
        if(ClickUtils.isDoubleClick()){
            return;
        }
        // A videofrom value of 0 opens the movie detail; every other value, 2 included, opens the
        // video page with the same arguments.
        if(record.videofrom == 0){
            ActivityLauncher.showMovieDetail(activity, record.movieId, record.title, 1, 5, "", "");
        }else if (record.videofrom == 2){
            ActivityLauncher.openVideoPage(activity, record.movieId, "", "", 5, record.videofrom, record.title, 4, "", "");
        }else{
            ActivityLauncher.openVideoPage(activity, record.movieId, "", "", 5, record.videofrom, record.title, 4, "", "");
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private class RatingHolder extends RecyclerView.ViewHolder{

        View rootView;
        RelativeLayout posterContainer;
        ImageView poster;
        TextView rateText;
        TextView titleText;
        LinearLayout infoLayout;
        AppCompatImageView menuButton;
        LinearLayout ratingLayout;

        public RatingHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.ifnl);
            posterContainer = itemView.findViewById(R.id.inrc);
            poster = itemView.findViewById(R.id.iroc);
            rateText = itemView.findViewById(R.id.icxn);
            titleText = itemView.findViewById(R.id.iibl);
            infoLayout = itemView.findViewById(R.id.iihx);
            menuButton = itemView.findViewById(R.id.iaxg);
            ratingLayout = itemView.findViewById(R.id.ijho);

            // Like the history grid but with 64 on each side: on a 1080-wide screen (1080 - 128 -
            // 32) / 3 = 306, and the height is 306 * 268 / 182 = 450.
            int width = (screenWidth - 64 * 2 - 32) / 3;
            ViewGroup.LayoutParams layoutParams = posterContainer.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width * 268 / 182;
            posterContainer.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams ratingParams = infoLayout.getLayoutParams();
            ratingParams.width = width;
            ratingParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            infoLayout.setLayoutParams(ratingParams);

        }
    }

    /**
     * Implemented by the host to handle the menu button; type receives the adapter's category.
     */
    public interface RatingActionListener{
        void onItemClick(int type, MovieRecord movieRecord, int position);
    }
}
