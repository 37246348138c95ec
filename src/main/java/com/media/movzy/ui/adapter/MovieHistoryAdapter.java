/*
 * Shows watch-later entries as a grid of poster cards, each with a title, an episode badge and a
 * delete button. Tapping a card opens the movie detail screen. The delete button opens a confirm
 * dialog; confirming removes the entry from the local list, toggles it through DownloadManager3
 * and refreshes the whole list. Card size is worked out once per holder from the screen width.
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
import com.media.movzy.data.bean.WatchLaterItem;
import com.media.movzy.data.bean.RadioStation;
import com.media.movzy.downservice.movieservice.DownloadManager3;
import com.media.movzy.mvc.model.SectionBean;
import com.media.movzy.ui.dialogs.DeleteDialog;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.DownloadLogger;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private final int screenWidth;
    private LayoutInflater inflater;
    private List<WatchLaterItem> items = new ArrayList<>();
    private SectionBean section;

    public MovieHistoryAdapter(Activity activity) {
        this.activity = activity;
        screenWidth = DeviceUtils.getScreenWidth(activity);
    }

    /**
     * Replaces the contents with a copy of the given list; callers must notify the adapter
     * themselves.
     */
    public void setItems(List<WatchLaterItem> items){
        this.items.clear();
        this.items.addAll(items);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(inflater == null){
            inflater = LayoutInflater.from(activity);
        }
        View view = inflater.inflate(R.layout.q17size_player, parent, false);
        return new MovieHolder(view);
    }

    /**
     * The position is fixed when the dialog opens, so the size check before removing guards
     * against the list having shrunk in the meantime.
     */
    private void showDeleteDialog(final WatchLaterItem item,final int position){
        DeleteDialog dialog = new DeleteDialog(activity, item.movieId, item.title, 0, 0);
        dialog.setCallback(new DeleteDialog.DeleteCallback() {
            @Override
            public void onConfirm() {
                if(items != null && items.size() > position){
                    items.remove(position);
                }
                // The local removal comes first, then the stored state is toggled, then a full
                // refresh, because every position after the removed one shifts.
                DownloadManager3.getInstance().toggleWatchLater(item);
                notifyDataSetChanged();
                DownloadLogger.logEvent(4, 2);
            }

            @Override
            public void onSelected(RadioStation station) {

            }
        });
        dialog.show();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MovieHolder movieHolder = (MovieHolder)holder;
        WatchLaterItem item = items.get(position);
        movieHolder.titleText.setText(item.title);
        // A videofrom value of 1 hides the info layout; every other value shows it.
        if(item.videofrom == 1){
            movieHolder.infoLayout.setVisibility(View.GONE);
        }else{
            movieHolder.infoLayout.setVisibility(View.VISIBLE);
        }
        ImageLoader.loadImageWithOption(ViewUtils.getAppContext(), movieHolder.poster, item.postUrl, R.mipmap.s11serial_relation);
        // With no new flag the badge is plain: normal colours, the episode text and regular type.
        // With a flag it uses the highlight colours, a localized prefix joined by " · " to the
        // episode text, and bold type.
        if(TextUtils.isEmpty(item.getNew_flag())){
            movieHolder.epsText.setTextColor(activity.getResources().getColor(R.color.cib));
            movieHolder.epsText.setBackgroundColor(activity.getResources().getColor(R.color.cjy));
            movieHolder.epsText.setText(item.getSs_eps());
            movieHolder.epsText.setTypeface(Typeface.DEFAULT);
        }else{
            movieHolder.epsText.setTextColor(activity.getResources().getColor(R.color.cgi));
            movieHolder.epsText.setBackgroundColor(activity.getResources().getColor(R.color.crz));
            movieHolder.epsText.setText(LocalizedStrings.getInstance().getString(444) + " · " + item.getSs_eps());
            movieHolder.epsText.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // Visibility is decided after the styling, so an empty episode text hides the badge even
        // when a new flag would have prefixed it.
        if(TextUtils.isEmpty(item.getSs_eps())){
            movieHolder.epsText.setVisibility(View.GONE);
        }else{
            movieHolder.epsText.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private class MovieHolder extends RecyclerView.ViewHolder{
        View rootView;
        RelativeLayout container;
        ImageView poster;
        TextView epsText;
        TextView titleText;
        AppCompatImageView deleteButton;
        LinearLayout infoLayout;
        LinearLayout tagLayout;
        public MovieHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.ifnl);
            container = view.findViewById(R.id.inrc);
            poster = view.findViewById(R.id.iroc);
            epsText = view.findViewById(R.id.iqgs);
            titleText = view.findViewById(R.id.iibl);
            deleteButton = view.findViewById(R.id.ifae);
            infoLayout = view.findViewById(R.id.ijho);
            tagLayout = view.findViewById(R.id.iihx);

            // Three cards per row: the screen width minus 16 on each side and 32 for the gaps,
            // split by three. For example, 1080 gives (1080 - 64) / 3 = 338. The poster keeps a
            // 182:268 ratio, so its height is 338 * 268 / 182 = 497 with integer division.
            int width = (screenWidth - 16 * 2 - 32) / 3;
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width * 268 / 182;
            container.setLayoutParams(layoutParams);

            // The tag layout takes the same width so it lines up with the poster above it.
            ViewGroup.LayoutParams ratingParams = tagLayout.getLayoutParams();
            ratingParams.width = width;
            ratingParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tagLayout.setLayoutParams(ratingParams);

            bindClicks();
        }


        private void bindClicks(){
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows any moves made after
                    // binding.
                    int position = getLayoutPosition();
                    WatchLaterItem item = items.get(position);
                    showDeleteDialog(item, position);
                    DownloadLogger.logEvent(3, 2);
                }
            });

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    WatchLaterItem item = items.get(position);
                    DownloadLogger.logClick(11, item.movieId + "", item.title, "", "",
                            3, "",
                            "", "", "");
                    ActivityLauncher.openMovieDetail(activity, item.movieId, item.title, 1, 5, "", "", false);
                }
            });
        }
    }
}
