/*
 * Shows video entries as fixed-size cards, three per screen width, each with a title and a cover
 * image. A tap on a card opens MoviePlayerActivity with that video's details and the source string
 * given to setItems. The adapter keeps its own copy of the items, and the card size is computed
 * from the screen width read once at construction.
 */
package com.media.movzy.ui.x;

import android.app.Activity;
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
import com.media.movzy.data.bean.VideoInfoResponse;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<VideoInfoResponse.VideoInfo> items = new ArrayList<>();
    private Activity activity;
    /**
     * Read once, so every holder is sized from the width at construction time even if the screen
     * size changes later.
     */
    private final int screenWidth;
    private String source;


    public VideoCardAdapter(Activity activity) {
        this.activity = activity;
        screenWidth = DeviceUtils.getScreenWidth(activity);
    }

    /**
     * A null list keeps the current items but still replaces source. No notify is called, so the
     * caller must refresh the adapter for the change to show.
     */
    public void setItems(List<VideoInfoResponse.VideoInfo> items,String source) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
        this.source = source;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default, so every position uses the single CardHolder type.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created on first use from the activity.
        if (inflater == null) inflater = LayoutInflater.from(activity);
        return new CardHolder(inflater.inflate(R.layout.j21unit_showing, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CardHolder) {
            bindItem((CardHolder) holder, position);
        }
    }

    private void bindItem(CardHolder vh, int position) {
        VideoInfoResponse.VideoInfo info = items.get(position);

        vh.titleText.setText(info.title);

        ImageLoader.loadImageWithOption(ViewUtils.getAppContext(), vh.coverImage, info.cover, R.mipmap.s11serial_relation);

        // The listener captures this position's item and the source current at bind time and
        // passes them to the player.
        View.OnClickListener onclickListener =  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoviePlayerActivity.start(activity,info.video_link,info.title,info.genres,
                        info.release,info.description,source);
            }
        };
        vh.itemView.setOnClickListener(onclickListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private class CardHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        LinearLayout infoLayout;
        LinearLayout detailLayout;
        RelativeLayout coverContainer;
        ImageView coverImage;
        TextView ratingText;
        TextView yearText;
        TextView genreText;
        View rootView;

        public CardHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.ifnl);
            coverContainer = itemView.findViewById(R.id.inrc);
            coverImage = itemView.findViewById(R.id.iroc);
            yearText = itemView.findViewById(R.id.ikhe);
            genreText = itemView.findViewById(R.id.iqgs);
            ratingText = itemView.findViewById(R.id.icxn);
            titleText = itemView.findViewById(R.id.iibl);
            infoLayout = itemView.findViewById(R.id.iihx);
            detailLayout = itemView.findViewById(R.id.ijho);

            // Detail and rating views are always hidden in these cards.
            detailLayout.setVisibility(View.GONE);
            ratingText.setVisibility(View.GONE);

            // three cards per screen width, cover keeps a 182:268 aspect ratio
            int width = screenWidth / 3;
            ViewGroup.LayoutParams coverParams = coverContainer.getLayoutParams();
            coverParams.width = width;
            // Multiplies before dividing to keep precision. For a 1080-pixel screen, width is 360
            // and height is 360*268/182 = 530 after integer truncation.
            coverParams.height = width * 268 / 182;
            coverContainer.setLayoutParams(coverParams);
            ViewGroup.LayoutParams textParams = infoLayout.getLayoutParams();
            // The text block matches the cover width and wraps its content in height.
            textParams.width = width;
            textParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            infoLayout.setLayoutParams(textParams);
        }
    }
}
